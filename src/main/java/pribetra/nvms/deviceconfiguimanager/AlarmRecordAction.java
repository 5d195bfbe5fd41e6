/*
 * Holds one record action: device, camera and event type ids, a pre-record time and an audio flag.
 * All are stored as given, and the class does not implement Serializable.
 */
package pribetra.nvms.deviceconfiguimanager;

/**
 * Records a camera when the event fires.
 */
public class AlarmRecordAction {

	private String m_strDeviceId = "";
	private int m_nCameraId;
	private int m_nEventTypeId;
	/**
	 * Any int is accepted here, including zero or negative values.
	 */
	private int m_nPreRecordTime;
	/**
	 * Defaults to false, so audio stays off unless set.
	 */
	private boolean m_bIsEnableRecordAudio;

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

	public int getPreRecordTime() {
		return m_nPreRecordTime;
	}

	public void setPreRecordTime(int p_nPreRecordTime) {
		m_nPreRecordTime = p_nPreRecordTime;
	}

	public boolean getIsEnableRecordAudio() {
		return m_bIsEnableRecordAudio;
	}

	public void setIsEnableRecordAudio(boolean p_bIsEnableRecordAudio) {
		m_bIsEnableRecordAudio = p_bIsEnableRecordAudio;
	}
}
