package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One user-defined PTZ entry (preset, track or scan) with its typed items; the item list
 * stays null until set.
 */
public class UserDefineParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_strParamType = "";
	private ArrayList<UserDefineParamItem> m_listUserDefineParamItem;

	public String getParamType() {
		return m_strParamType;
	}

	public void setParamType(String p_strParamType) {
		m_strParamType = p_strParamType;
	}

	public ArrayList<UserDefineParamItem> getUserDefineParamItemList() {
		return m_listUserDefineParamItem;
	}

	public void setUserDefineParamItemList(ArrayList<UserDefineParamItem> p_listUserDefineParamItem) {
		m_listUserDefineParamItem = p_listUserDefineParamItem;
	}
}
