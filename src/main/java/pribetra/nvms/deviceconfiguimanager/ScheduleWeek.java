/*
 * Holds a weekday number and its time ranges. The list starts empty and is returned live, so
 * ranges can be added in place.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The time ranges of one weekday. The time list starts empty.
 */
public class ScheduleWeek implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Any int is accepted as the weekday; it defaults to 0.
	 */
	private int m_nWeekDay;
	private ArrayList<ScheduleTime> m_listScheduleTime = new ArrayList<ScheduleTime>();

	public int getWeekDay() {
		return m_nWeekDay;
	}

	public void setWeekDay(int p_nWeekDay) {
		m_nWeekDay = p_nWeekDay;
	}

	public ArrayList<ScheduleTime> getScheduleTimeList() {
		return m_listScheduleTime;
	}

	/**
	 * Stores the caller's list itself, so a null here makes the getter return null.
	 */
	public void setScheduleTimeList(ArrayList<ScheduleTime> p_listScheduleTime) {
		m_listScheduleTime = p_listScheduleTime;
	}
}
