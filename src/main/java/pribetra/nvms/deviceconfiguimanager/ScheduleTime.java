/*
 * Holds a start and end pair of longs. Nothing checks that the start comes before the end, and
 * both default to 0.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

/**
 * One time range within a weekday.
 */
public class ScheduleTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private long m_nStartTime;
	private long m_nEndTime;

	public long getStartTime() {
		return m_nStartTime;
	}

	public void setStartTime(long p_nStartTime) {
		m_nStartTime = p_nStartTime;
	}

	public long getEndTime() {
		return m_nEndTime;
	}

	public void setEndTime(long p_nEndTime) {
		m_nEndTime = p_nEndTime;
	}
}
