/*
 * Holds one device's connection and descriptive data as get/set pairs. It adds value-based equals
 * and hashCode over every field, so two separately built objects with the same data match in lists
 * and hash collections. Strings start empty and the camera name list starts as an empty list, so
 * getters return null only after a setter stores null.
 */
package pribetra.nvms.baseuikit;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One device as the device list, the search and the SDK know it: address, login, type, state and
 * camera names. Two objects are equal when all their values are.
 */
public class PribetraDeviceBaseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_strDeviceIP = "";
	private String m_strDeviceName = "";
	private String m_strUserID = "";
	private String m_strPassword = "";
	private String m_strDeviceId = "";
	// 低16位为状态：1 离线，2 在线不可用，4 在线可用
	private long m_nState;
	private int m_nDevicePort;
	private int m_nDeviceType;
	/**
	 * Kept apart from the name list; nothing here keeps this count equal to the list's size.
	 */
	private int m_nCameraNum;
	/**
	 * The getter hands out this list itself and the setter stores the caller's list, so edits
	 * through either side change this object's equality and hash.
	 */
	private ArrayList<String> m_CameraNameList = new ArrayList<String>();

	public String getDeviceIP() {
		return m_strDeviceIP;
	}

	public void setDeviceIP(String p_strDeviceIP) {
		m_strDeviceIP = p_strDeviceIP;
	}

	public String getDeviceName() {
		return m_strDeviceName;
	}

	public void setDeviceName(String p_strDeviceName) {
		m_strDeviceName = p_strDeviceName;
	}

	public String getUserID() {
		return m_strUserID;
	}

	public void setUserID(String p_strUserID) {
		m_strUserID = p_strUserID;
	}

	public String getPassword() {
		return m_strPassword;
	}

	public void setPassword(String p_strPassword) {
		m_strPassword = p_strPassword;
	}

	public String getDeviceId() {
		return m_strDeviceId;
	}

	public void setDeviceId(String p_strDeviceId) {
		m_strDeviceId = p_strDeviceId;
	}

	public long getState() {
		return m_nState;
	}

	public void setState(long p_nState) {
		m_nState = p_nState;
	}

	public int getDevicePort() {
		return m_nDevicePort;
	}

	public void setDevicePort(int p_nDevicePort) {
		m_nDevicePort = p_nDevicePort;
	}

	public int getDeviceType() {
		return m_nDeviceType;
	}

	public void setDeviceType(int p_nDeviceType) {
		m_nDeviceType = p_nDeviceType;
	}

	public int getCameraNum() {
		return m_nCameraNum;
	}

	public void setCameraNum(int p_nCameraNum) {
		m_nCameraNum = p_nCameraNum;
	}

	public ArrayList<String> getCameraNameList() {
		return m_CameraNameList;
	}

	public void setCameraNameList(ArrayList<String> p_CameraNameList) {
		m_CameraNameList = p_CameraNameList;
	}

	@Override
	public boolean equals(Object p_obj) {
		// The same reference is equal at once. instanceof also rejects null, so equals(null) is
		// false.
		if (this == p_obj) {
			return true;
		}
		if (!(p_obj instanceof PribetraDeviceBaseInfo)) {
			return false;
		}
		PribetraDeviceBaseInfo other = (PribetraDeviceBaseInfo) p_obj;
		// Strings and the name list go through isEqual, so a null field matches only another null;
		// the lists compare element by element, in order.
		return isEqual(m_strDeviceIP, other.m_strDeviceIP) && isEqual(m_strDeviceName, other.m_strDeviceName)
				&& isEqual(m_strUserID, other.m_strUserID) && isEqual(m_strPassword, other.m_strPassword)
				&& isEqual(m_strDeviceId, other.m_strDeviceId) && m_nState == other.m_nState
				&& m_nDevicePort == other.m_nDevicePort && m_nDeviceType == other.m_nDeviceType
				&& m_nCameraNum == other.m_nCameraNum && isEqual(m_CameraNameList, other.m_CameraNameList);
	}

	@Override
	public int hashCode() {
		int nHash = 17;
		// Mixes exactly the fields that equals compares, so equal objects get equal hashes;
		// changing one method means changing the other.
		Object[] values = { m_strDeviceIP, m_strDeviceName, m_strUserID, m_strPassword, m_strDeviceId,
				m_CameraNameList };
		for (Object value : values) {
			nHash = 31 * nHash + (value == null ? 0 : value.hashCode());
		}
		// Folds the 64-bit state into 32 bits by xoring its high and low halves, e.g. 0x100000004
		// gives 1 ^ 4 = 5.
		nHash = 31 * nHash + (int) (m_nState ^ (m_nState >>> 32));
		nHash = 31 * nHash + m_nDevicePort;
		nHash = 31 * nHash + m_nDeviceType;
		return 31 * nHash + m_nCameraNum;
	}

	/**
	 * Null-tolerant equality: two nulls match, and a null never matches a non-null.
	 */
	private static boolean isEqual(Object p_objA, Object p_objB) {
		return p_objA == null ? p_objB == null : p_objA.equals(p_objB);
	}
}
