package pribetra.nvms.mpldcp;

public class Check {

	/**
	 * False when the name holds '<', '>' or '\', true otherwise.
	 */
	public static boolean checkTagName(String tagName) {
		return tagName.indexOf('<') < 0 && tagName.indexOf('>') < 0 && tagName.indexOf('\\') < 0;
	}
}
