package pribetra.nvms.mpldcp;

import java.io.Serializable;

/**
 * Base of every protocol message. The protocol type picks the converter in
 * MPLDCPConverterFactory and is written as the root's ProtocolType attribute.
 */
public class MPLDCProtocol implements Serializable {
	private static final long serialVersionUID = 1L;

	protected int protocolType;

	public int getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(int protocolType) {
		this.protocolType = protocolType;
	}
}
