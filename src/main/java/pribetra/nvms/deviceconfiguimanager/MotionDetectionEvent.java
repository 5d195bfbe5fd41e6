/*
 * Bundles the whole motion detection setup of one camera as get/set pairs. Unlike ScheduleWeek,
 * whose list starts empty, the nested parameter and schedule objects and all four action lists
 * start null. Every getter returns the stored object itself, so edits made through it change this
 * event.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.util.ArrayList;

/**
 * The motion detection config of one camera: the event, its detection parameters, its schedule
 * and the actions it triggers. Lists and nested objects stay null until set.
 */
public class MotionDetectionEvent {

	private int m_nCameraId;
	private String m_strDeviceId = "";
	/**
	 * Event and policy ids default to 0, which this class does not tell apart from a real id of 0.
	 */
	private int m_nEventId;
	private int m_nPolicyId;
	/**
	 * Defaults to false, so a new event is disabled until this is set.
	 */
	private boolean m_bMotionDetectionEnableFlag;
	/**
	 * Null until set; reading a field of it before then throws NullPointerException.
	 */
	private MotionDetectionParam m_objMotionDetectionParam;
	private ScheduleTimeParam m_objScheduleTimeParam;
	/**
	 * The four action lists start null rather than empty, so iterating one that was never set
	 * throws. Setting an empty list is therefore different from never setting one.
	 */
	private ArrayList<AlarmOutAction> m_listAlarmOutAction;
	private ArrayList<AlarmRecordAction> m_listAlarmRecordAction;
	private ArrayList<AlarmPTZAction> m_listAlarmPTZAction;
	private ArrayList<AlarmOverlayAction> m_listAlarmOverlayAction;

	public int getCameraId() {
		return m_nCameraId;
	}

	public void setCameraId(int p_nCameraId) {
		m_nCameraId = p_nCameraId;
	}

	public String getDeviceId() {
		return m_strDeviceId;
	}

	public void setDeviceId(String p_strDeviceId) {
		m_strDeviceId = p_strDeviceId;
	}

	public int getEventId() {
		return m_nEventId;
	}

	public void setEventId(int p_nEventId) {
		m_nEventId = p_nEventId;
	}

	public int getPolicyId() {
		return m_nPolicyId;
	}

	public void setPolicyId(int p_nPolicyId) {
		m_nPolicyId = p_nPolicyId;
	}

	public boolean getMotionDetectionEnableFlag() {
		return m_bMotionDetectionEnableFlag;
	}

	public void setMotionDetectionEnableFlag(boolean p_bMotionDetectionEnableFlag) {
		m_bMotionDetectionEnableFlag = p_bMotionDetectionEnableFlag;
	}

	public MotionDetectionParam getMotionDetectionParam() {
		return m_objMotionDetectionParam;
	}

	public void setMotionDetectionParam(MotionDetectionParam p_objMotionDetectionParam) {
		m_objMotionDetectionParam = p_objMotionDetectionParam;
	}

	public ScheduleTimeParam getScheduleTimeParam() {
		return m_objScheduleTimeParam;
	}

	public void setScheduleTimeParam(ScheduleTimeParam p_objScheduleTimeParam) {
		m_objScheduleTimeParam = p_objScheduleTimeParam;
	}

	public ArrayList<AlarmOutAction> getAlarmOutActionList() {
		return m_listAlarmOutAction;
	}

	public void setAlarmOutActionList(ArrayList<AlarmOutAction> p_listAlarmOutAction) {
		m_listAlarmOutAction = p_listAlarmOutAction;
	}

	public ArrayList<AlarmRecordAction> getAlarmRecordActionList() {
		return m_listAlarmRecordAction;
	}

	public void setAlarmRecordActionList(ArrayList<AlarmRecordAction> p_listAlarmRecordAction) {
		m_listAlarmRecordAction = p_listAlarmRecordAction;
	}

	public ArrayList<AlarmPTZAction> getAlarmPTZActionList() {
		return m_listAlarmPTZAction;
	}

	public void setAlarmPTZActionList(ArrayList<AlarmPTZAction> p_listAlarmPTZAction) {
		m_listAlarmPTZAction = p_listAlarmPTZAction;
	}

	public ArrayList<AlarmOverlayAction> getAlarmOverlayActionList() {
		return m_listAlarmOverlayAction;
	}

	public void setAlarmOverlayActionList(ArrayList<AlarmOverlayAction> p_listAlarmOverlayAction) {
		m_listAlarmOverlayAction = p_listAlarmOverlayAction;
	}
}
