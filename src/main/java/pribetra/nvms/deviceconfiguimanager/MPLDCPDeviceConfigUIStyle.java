/*
 * Serializable top-level container for all parsed UIs, with a lookup that picks one UI by its ID.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

public class MPLDCPDeviceConfigUIStyle implements Serializable {

	public static final String INTENT_KEY_DEVICECONFIGUISTYLE = "DeviceConfigUIStyle";
	
	private static final long serialVersionUID = -4140382389017473097L;
	
	private ArrayList<MPLDCPDeviceConfigUI> m_objMPLDCPDeviceConfigUIList;
	
	public ArrayList<MPLDCPDeviceConfigUI> getMPLDCPDeviceConfigUIList() {
		return m_objMPLDCPDeviceConfigUIList;
	}
	
	public void setMPLDCPDeviceConfigUIList(ArrayList<MPLDCPDeviceConfigUI> p_objMPLDCPDeviceConfigUIList) {
		m_objMPLDCPDeviceConfigUIList = p_objMPLDCPDeviceConfigUIList;
	}
	
	/**
	 * Scans the list by index and returns the first non-null UI whose ID equals p_strUIID,
	 * stopping there; it returns null when none match or the list is empty, and the list must have
	 * been set beforehand.
	 */
	public MPLDCPDeviceConfigUI findMPLDCPDeviceConfigUI(String p_strUIID) {
		MPLDCPDeviceConfigUI objMPLDCPDeviceConfigUI = null;
		MPLDCPDeviceConfigUI objTempMPLDCPDeviceConfigUI;
		for ( int i = 0; i < m_objMPLDCPDeviceConfigUIList.size(); i++ ) {
			objTempMPLDCPDeviceConfigUI = m_objMPLDCPDeviceConfigUIList.get(i);
			if (objTempMPLDCPDeviceConfigUI != null && objTempMPLDCPDeviceConfigUI.getID().equals(p_strUIID) ) {
				objMPLDCPDeviceConfigUI = objTempMPLDCPDeviceConfigUI;
				break;
			}
		}
		return objMPLDCPDeviceConfigUI;
	}
}
