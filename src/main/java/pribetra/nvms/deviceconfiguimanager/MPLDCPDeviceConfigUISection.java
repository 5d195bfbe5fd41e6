/*
 * Holds a section's title key and an ordered row list. The list starts empty and is returned live,
 * so rows are added in place and keep their insertion order.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A section of a config page: its title key and rows in order.
 */
public class MPLDCPDeviceConfigUISection implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_strKey = "";
	private ArrayList<MPLDCPDeviceConfigUIRow> m_listMPLDCPDeviceConfigUIRow = new ArrayList<MPLDCPDeviceConfigUIRow>();

	public String getKey() {
		return m_strKey;
	}

	public void setKey(String p_strKey) {
		m_strKey = p_strKey;
	}

	public ArrayList<MPLDCPDeviceConfigUIRow> getMPLDCPDeviceConfigUIRowList() {
		return m_listMPLDCPDeviceConfigUIRow;
	}

	/**
	 * Stores the caller's list itself; null here makes the getter return null.
	 */
	public void setMPLDCPDeviceConfigUIRowList(ArrayList<MPLDCPDeviceConfigUIRow> p_listMPLDCPDeviceConfigUIRow) {
		m_listMPLDCPDeviceConfigUIRow = p_listMPLDCPDeviceConfigUIRow;
	}
}
