package pribetra.nvms.mpldcp;

/**
 * Turns one protocol message type into its XML body and back. Implementations may narrow the
 * return type of convert(String) to their own message class.
 */
public interface IMPLDCPConverter {
	String convert(MPLDCProtocol mPLDCProtocol);

	MPLDCProtocol convert(String xmlDoc);
}
