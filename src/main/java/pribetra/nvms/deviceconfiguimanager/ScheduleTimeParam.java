/*
 * Holds a device and camera id and two schedule lists. Both lists start null rather than empty,
 * and the getters return the stored lists themselves.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The weekly schedule of one camera; both lists stay null until set.
 */
public class ScheduleTimeParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_strDeviceId = "";
	private int m_nCameraId;
	/**
	 * Null until set, so iterating either list unset throws NullPointerException. The setters keep
	 * the caller's list, not a copy, so the caller's later edits show through.
	 */
	private ArrayList<ScheduleWeek> m_listScheduleWeek;
	private ArrayList<ScheduleTimeSegment> m_listScheduleTimeSegment;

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

	public ArrayList<ScheduleWeek> getScheduleWeekList() {
		return m_listScheduleWeek;
	}

	public void setScheduleWeekList(ArrayList<ScheduleWeek> p_listScheduleWeek) {
		m_listScheduleWeek = p_listScheduleWeek;
	}

	public ArrayList<ScheduleTimeSegment> getScheduleTimeSegmentList() {
		return m_listScheduleTimeSegment;
	}

	public void setScheduleTimeSegmentList(ArrayList<ScheduleTimeSegment> p_listScheduleTimeSegment) {
		m_listScheduleTimeSegment = p_listScheduleTimeSegment;
	}
}
