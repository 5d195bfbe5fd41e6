/*
 * Pairs one row value with two lists of row ids. Both lists start empty, and the getters return
 * the lists themselves, so callers can fill them in place.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * When the row holds this value, the listed rows are shown and hidden.
 */
public class MPLDCPDeviceConfigRowLogic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_strValue = "";
	private ArrayList<String> m_listShowRowID = new ArrayList<String>();
	private ArrayList<String> m_listHideRowID = new ArrayList<String>();

	public String getValue() {
		return m_strValue;
	}

	public void setValue(String p_strValue) {
		m_strValue = p_strValue;
	}

	public ArrayList<String> getShowRowIDList() {
		return m_listShowRowID;
	}

	/**
	 * Stores the caller's list itself, not a copy; passing null makes the getter return null.
	 */
	public void setShowRowIDList(ArrayList<String> p_listShowRowID) {
		m_listShowRowID = p_listShowRowID;
	}

	public ArrayList<String> getHideRowIDList() {
		return m_listHideRowID;
	}

	public void setHideRowIDList(ArrayList<String> p_listHideRowID) {
		m_listHideRowID = p_listHideRowID;
	}
}
