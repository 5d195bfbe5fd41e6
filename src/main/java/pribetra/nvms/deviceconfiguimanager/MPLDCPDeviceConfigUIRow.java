/*
 * Describes one row of a config page. The row's value list and logic list both start empty, and
 * the getters return the live lists, so a row is built by adding to them in place. Insertion order
 * is kept.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of a config page: its widget type, config item ID, title key, the values it offers and
 * the show/hide logic tied to its value.
 */
public class MPLDCPDeviceConfigUIRow implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Widget type as a bare int; any value is accepted, and it defaults to 0.
	 */
	private int m_nType;
	/**
	 * ID and title key start as empty strings, not null.
	 */
	private String m_strID = "";
	private String m_strKey = "";
	private ArrayList<MPLDCPDeviceConfigRowValue> m_listMPLDCPDeviceConfigRowValue = new ArrayList<MPLDCPDeviceConfigRowValue>();
	private ArrayList<MPLDCPDeviceConfigRowLogic> m_listMPLDCPDeviceConfigRowLogic = new ArrayList<MPLDCPDeviceConfigRowLogic>();

	public int getType() {
		return m_nType;
	}

	public void setType(int p_nType) {
		m_nType = p_nType;
	}

	public String getID() {
		return m_strID;
	}

	public void setID(String p_strID) {
		m_strID = p_strID;
	}

	public String getKey() {
		return m_strKey;
	}

	public void setKey(String p_strKey) {
		m_strKey = p_strKey;
	}

	public ArrayList<MPLDCPDeviceConfigRowValue> getMPLDCPDeviceConfigRowValueList() {
		return m_listMPLDCPDeviceConfigRowValue;
	}

	/**
	 * Replaces the list with the caller's own, not a copy, so later edits by the caller show here
	 * and a null makes the getter return null.
	 */
	public void setMPLDCPDeviceConfigRowValueList(ArrayList<MPLDCPDeviceConfigRowValue> p_listMPLDCPDeviceConfigRowValue) {
		m_listMPLDCPDeviceConfigRowValue = p_listMPLDCPDeviceConfigRowValue;
	}

	public ArrayList<MPLDCPDeviceConfigRowLogic> getMPLDCPDeviceConfigRowLogicList() {
		return m_listMPLDCPDeviceConfigRowLogic;
	}

	/**
	 * Same as the value list setter: the caller's list is kept as is, null included.
	 */
	public void setMPLDCPDeviceConfigRowLogicList(ArrayList<MPLDCPDeviceConfigRowLogic> p_listMPLDCPDeviceConfigRowLogic) {
		m_listMPLDCPDeviceConfigRowLogic = p_listMPLDCPDeviceConfigRowLogic;
	}
}
