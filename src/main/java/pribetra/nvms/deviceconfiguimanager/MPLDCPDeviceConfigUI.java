/*
 * Models one device configuration UI as an ID plus an ordered list of sections holding rows, and
 * finds a row by its ID across those sections; it is Serializable and names a key constant for
 * passing it whole.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

public class MPLDCPDeviceConfigUI implements Serializable{

	public static final String INTENT_KEY_DEVICECONFIGUI = "DeviceConfigUI";
	
	private static final long serialVersionUID = 4068921114411051473L;
	private String m_strID;
	ArrayList<MPLDCPDeviceConfigUISection> m_objMPLDCPDeviceConfigUISectionList;
	
	public String getID() {
		return m_strID;
	}
	
	public void setID(String p_strID) {
		m_strID = p_strID;
	}
	
	public ArrayList<MPLDCPDeviceConfigUISection> getMPLDCPDeviceConfigUISectionList() {
		return m_objMPLDCPDeviceConfigUISectionList;
	}
	
	public void setMPLDCPDeviceConfigUISectionList(ArrayList<MPLDCPDeviceConfigUISection> p_objMPLDCPDeviceConfigUISectionList) {
		m_objMPLDCPDeviceConfigUISectionList = p_objMPLDCPDeviceConfigUISectionList;
	}
	
	/**
	 * Returns the matching row or null; null sections and rows are skipped, but the section list
	 * itself must be set. The break ends only the inner loop, so later sections are still scanned
	 * and a match there replaces an earlier one: with row "a" in sections 1 and 3, section 3's row
	 * is returned.
	 */
	public MPLDCPDeviceConfigUIRow findMPLDCPDeviceConfigUIRow(String p_strRowID) {
		MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = null;
		
		for ( MPLDCPDeviceConfigUISection objMPLDCPDeviceConfigUISection : m_objMPLDCPDeviceConfigUISectionList ) {
			if ( objMPLDCPDeviceConfigUISection != null ) {
				for ( MPLDCPDeviceConfigUIRow objTempMPLDCPDeviceConfigUIRow : objMPLDCPDeviceConfigUISection.getMPLDCPDeviceConfigUIRowList() ) {
					if ( objTempMPLDCPDeviceConfigUIRow != null && objTempMPLDCPDeviceConfigUIRow.getID().equals(p_strRowID) ) {
						objMPLDCPDeviceConfigUIRow = objTempMPLDCPDeviceConfigUIRow;
						break;
					}
				}
			}
		}
		
		return objMPLDCPDeviceConfigUIRow;
		}
	}
