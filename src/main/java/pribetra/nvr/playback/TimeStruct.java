/*
 * Serializable holder for a date and time of day plus time-zone and daylight-saving values;
 * equality and hashing look only at the calendar date.
 */
package pribetra.nvr.playback;

import java.io.Serializable;

public class TimeStruct implements Serializable{
	
	/**
	 * Pins the serialization version; changing it makes previously serialized instances fail to
	 * read back.
	 */
	private static final long serialVersionUID = 1625847534924393574L;
	private int m_nTimeZone;
	private int m_nDaylightSavingTime;
	private int m_nYear;
	private int m_nMonth;
	private int m_nDay;
	private int m_nDayOfWeek;
	private int m_nHour;
	private int m_nMinute;
	private int m_nSecond;
	private int m_nMilliseconds;
	public int getTimeZone() {
		return m_nTimeZone;
	}
	public void setTimeZone(int m_nTimeZone) {
		this.m_nTimeZone = m_nTimeZone;
	}
	public int getDaylightSavingTime() {
		return m_nDaylightSavingTime;
	}
	public void setDaylightSavingTime(int m_nDaylightSavingTime) {
		this.m_nDaylightSavingTime = m_nDaylightSavingTime;
	}
	public int getYear() {
		return m_nYear;
	}
	public void setYear(int m_nYear) {
		this.m_nYear = m_nYear;
	}
	public int getMonth() {
		return m_nMonth;
	}
	public void setMonth(int m_nMonth) {
		this.m_nMonth = m_nMonth;
	}
	public int getDay() {
		return m_nDay;
	}
	public void setDay(int m_nDay) {
		this.m_nDay = m_nDay;
	}
	public int getDayOfWeek() {
		return m_nDayOfWeek;
	}
	public void setDayOfWeek(int m_nDayOfWeek) {
		this.m_nDayOfWeek = m_nDayOfWeek;
	}
	public int getHour() {
		return m_nHour;
	}
	public void setHour(int m_nHour) {
		this.m_nHour = m_nHour;
	}
	public int getMinute() {
		return m_nMinute;
	}
	public void setMinute(int m_nMinute) {
		this.m_nMinute = m_nMinute;
	}
	public int getSecond() {
		return m_nSecond;
	}
	public void setSecond(int m_nSecond) {
		this.m_nSecond = m_nSecond;
	}
	public int getMilliseconds() {
		return m_nMilliseconds;
	}
	public void setMilliseconds(int m_nMilliseconds) {
		this.m_nMilliseconds = m_nMilliseconds;
	}
	/**
	 * Equal when year, month and day match; time zone, daylight saving, weekday and time of day
	 * are ignored, so instances differing only in hour compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TimeStruct))
			return false;
		TimeStruct objTimeStruct = (TimeStruct) o;
		return m_nYear == objTimeStruct.getYear() && m_nMonth == objTimeStruct.getMonth()
				&& m_nDay == objTimeStruct.getDay();
	}
	
	/**
	 * Product of the three date fields, consistent with equals; any zero field gives 0, and year
	 * 100, month 3, day 15 gives 4500.
	 */
	@Override
	    public int hashCode() {
			return m_nYear * m_nMonth * m_nDay;
	    }

}
