package pribetra.nvms.viewkit;

/**
 * Value of a row: the stored value and the name shown for it.
 */
public class RowValue {
	private String m_strValue = "";
	private String m_strValueName = "";

	public String getValue() {
		return m_strValue;
	}

	public void setValue(String p_strValue) {
		m_strValue = p_strValue;
	}

	public String getValueName() {
		return m_strValueName;
	}

	public void setValueName(String p_strValueName) {
		m_strValueName = p_strValueName;
	}
}
