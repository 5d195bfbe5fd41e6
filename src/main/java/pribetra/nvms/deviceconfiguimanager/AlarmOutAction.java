/*
 * Holds one alarm output action as a device id plus three integers: output id, event type id and
 * output flag. All are stored as given, with no checks, and the device id starts empty.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

/**
 * Switches an alarm output when the event fires.
 */
public class AlarmOutAction implements Serializable {

	/**
	 * Fixed serialization stream id; keep it when adding fields so older serialized forms still
	 * load.
	 */
	private static final long serialVersionUID = 1L;

	private String m_strDeviceId = "";
	private int m_nAlarmOutId;
	private int m_nEventTypeId;
	private int m_nAlarmOutFlag;

	public String getDeviceId() {
		return m_strDeviceId;
	}

	public void setDeviceId(String p_strDeviceId) {
		m_strDeviceId = p_strDeviceId;
	}

	public int getAlarmOutId() {
		return m_nAlarmOutId;
	}

	public void setAlarmOutId(int p_nAlarmOutId) {
		m_nAlarmOutId = p_nAlarmOutId;
	}

	public int getEventTypeId() {
		return m_nEventTypeId;
	}

	public void setEventTypeId(int p_nEventTypeId) {
		m_nEventTypeId = p_nEventTypeId;
	}

	public int getAlarmOutFlag() {
		return m_nAlarmOutFlag;
	}

	public void setAlarmOutFlag(int p_nAlarmOutFlag) {
		m_nAlarmOutFlag = p_nAlarmOutFlag;
	}
}
