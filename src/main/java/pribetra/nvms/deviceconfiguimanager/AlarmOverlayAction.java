/*
 * Ties a device, camera and event type to one OSDInfo that holds the overlay. This class does not
 * implement Serializable.
 */
package pribetra.nvms.deviceconfiguimanager;

/**
 * Overlays text on a camera when the event fires.
 */
public class AlarmOverlayAction {

	private String m_strDeviceId = "";
	private int m_nCameraId;
	private int m_nEventTypeId;
	/**
	 * Null until setOSDInfo is called; the setter keeps the caller's object, so later edits to it
	 * show through here.
	 */
	private OSDInfo m_objOSDInfo;

	public String getDeviceId() {
		return m_strDeviceId;
	}

	public void setDeviceId(String p_strDeviceId) {
		m_strDeviceId = p_strDeviceId;
	}

	public int getCameraId() {
		return m_nCameraId;
	}

	public void setCameraId(int p_nCameraId) {
		m_nCameraId = p_nCameraId;
	}

	public int getEventTypeId() {
		return m_nEventTypeId;
	}

	public void setEventTypeId(int p_nEventTypeId) {
		m_nEventTypeId = p_nEventTypeId;
	}

	public OSDInfo getOSDInfo() {
		return m_objOSDInfo;
	}

	public void setOSDInfo(OSDInfo p_objOSDInfo) {
		m_objOSDInfo = p_objOSDInfo;
	}
}
