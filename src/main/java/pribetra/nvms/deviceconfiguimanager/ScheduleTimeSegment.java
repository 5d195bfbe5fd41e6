/*
 * Holds a begin and end pair of longs. Nothing checks their order, and both default to 0.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

/**
 * One time segment of a schedule.
 */
public class ScheduleTimeSegment implements Serializable {

	private static final long serialVersionUID = 1L;

	private long m_nBeginTime;
	private long m_nEndTime;

	public long getBeginTime() {
		return m_nBeginTime;
	}

	public void setBeginTime(long p_nBeginTime) {
		m_nBeginTime = p_nBeginTime;
	}

	public long getEndTime() {
		return m_nEndTime;
	}

	public void setEndTime(long p_nEndTime) {
		m_nEndTime = p_nEndTime;
	}
}
