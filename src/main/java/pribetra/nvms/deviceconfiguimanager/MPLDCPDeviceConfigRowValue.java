package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

/**
 * One value a row offers and the key of its display name.
 */
public class MPLDCPDeviceConfigRowValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_strValue = "";
	private String m_strKey = "";

	public String getValue() {
		return m_strValue;
	}

	public void setValue(String p_strValue) {
		m_strValue = p_strValue;
	}

	public String getKey() {
		return m_strKey;
	}

	public void setKey(String p_strKey) {
		m_strKey = p_strKey;
	}
}
