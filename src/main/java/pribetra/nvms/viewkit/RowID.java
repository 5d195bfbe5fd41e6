package pribetra.nvms.viewkit;

/**
 * Identity of a row: its ID and its name (the name of a string resource).
 */
public class RowID {
	private String m_strRowID = "";
	private String m_strRowName = "";

	public String getRowID() {
		return m_strRowID;
	}

	public void setRowID(String p_strRowID) {
		m_strRowID = p_strRowID;
	}

	public String getRowName() {
		return m_strRowName;
	}

	public void setRowName(String p_strRowName) {
		m_strRowName = p_strRowName;
	}
}
