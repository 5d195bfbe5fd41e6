/*
 * Holds one PTZ action: the device, camera, port and PTZ ids, the event type, and a command string
 * with a separate length field. Every value is stored as given, with no checks.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

/**
 * Runs a PTZ command when the event fires. equals is identity: lists find the very object added.
 */
public class AlarmPTZAction implements Serializable {

	/**
	 * Fixed serialization stream id; keep it when adding fields compatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String m_strDeviceId = "";
	private int m_nCameraId;
	private int m_nComId;
	private int m_nPtzId;
	private int m_nEventTypeId;
	private String m_strPtzOperationCmd = "";
	/**
	 * Its own field, never derived from the command string; nothing here keeps it equal to the
	 * string's length, so a setter of one leaves the other unchanged.
	 */
	private int m_nPtzOperationCmdLen;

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

	public int getComId() {
		return m_nComId;
	}

	public void setComId(int p_nComId) {
		m_nComId = p_nComId;
	}

	public int getPtzId() {
		return m_nPtzId;
	}

	public void setPtzId(int p_nPtzId) {
		m_nPtzId = p_nPtzId;
	}

	public int getEventTypeId() {
		return m_nEventTypeId;
	}

	public void setEventTypeId(int p_nEventTypeId) {
		m_nEventTypeId = p_nEventTypeId;
	}

	public String getPtzOperationCmd() {
		return m_strPtzOperationCmd;
	}

	public void setPtzOperationCmd(String p_strPtzOperationCmd) {
		m_strPtzOperationCmd = p_strPtzOperationCmd;
	}

	public int getPtzOperationCmdLen() {
		return m_nPtzOperationCmdLen;
	}

	public void setPtzOperationCmdLen(int p_nPtzOperationCmdLen) {
		m_nPtzOperationCmdLen = p_nPtzOperationCmdLen;
	}
}
