/*
 * Holds one type/value pair of strings for a user-defined entry; both start as empty strings, and
 * the setters store whatever they get, null included.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

/**
 * One typed value of a user-defined entry.
 */
public class UserDefineParamItem implements Serializable {

	/**
	 * Fixed serial version, so serialized items keep their version number across builds.
	 */
	private static final long serialVersionUID = 1L;

	private String m_strParamItemType = "";
	private String m_strParamItemValue = "";

	public String getParamItemType() {
		return m_strParamItemType;
	}

	public void setParamItemType(String p_strParamItemType) {
		m_strParamItemType = p_strParamItemType;
	}

	public String getParamItemValue() {
		return m_strParamItemValue;
	}

	public void setParamItemValue(String p_strParamItemValue) {
		m_strParamItemValue = p_strParamItemValue;
	}
}
