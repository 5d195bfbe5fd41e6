/*
 * Holds the bounds of a playback seek bar, both as Calendar objects and as second counts, together
 * with a recording's begin and end values as ints. The class does no conversion between the
 * Calendar and second forms, so callers set each form themselves and keep them consistent.
 */
package pribetra.nvr.playback;

import java.util.Calendar;

public class RecordSecond
{
	/**
	 * Both Calendars hold the time the object was created until a setter replaces them.
	 */
	private Calendar m_objPlaySeekBarBeginTime = Calendar.getInstance();
	private Calendar m_objPlaySeekBarEndTime = Calendar.getInstance();
	
	private int m_nPlaySeekBarBeginTimeSecond;
	private int m_nPlaySeekBarEndTimeSecond;
	
	private int m_nRecordBeginTime;
	private int m_nRecordEndTime;
	
	public int getRecordBeginTime()
	{
		return m_nRecordBeginTime;
	}

	public void setRecordBeginTime(int m_nRecordBeginTime)
	{
		this.m_nRecordBeginTime = m_nRecordBeginTime;
	}

	public int getRecordEndTime()
	{
		return m_nRecordEndTime;
	}

	public void setRecordEndTime(int m_nRecordEndTime)
	{
		this.m_nRecordEndTime = m_nRecordEndTime;
	}

	public Calendar getPlaySeekBarBeginTime()
	{
		return m_objPlaySeekBarBeginTime;
	}
	
	public void setPlaySeekBarBeginTime(Calendar m_objPlaySeekBarBeginTime)
	{
		// Keeps the caller's Calendar reference, so later changes the caller makes to it show
		// here.
		this.m_objPlaySeekBarBeginTime = m_objPlaySeekBarBeginTime;
	}

	public Calendar getPlaySeekBarEndTime()
	{
		return m_objPlaySeekBarEndTime;
	}

	public void setPlaySeekBarEndTime(Calendar m_objPlaySeekBarEndCalendar)
	{
		this.m_objPlaySeekBarEndTime = m_objPlaySeekBarEndCalendar;
	}
	
	public int getPlaySeekBarBeginTimeSecond()
	{
		return m_nPlaySeekBarBeginTimeSecond;
	}

	public void setPlaySeekBarBeginTimeSecond(int m_nPlaySeekBarBeginTimeSecond)
	{
		this.m_nPlaySeekBarBeginTimeSecond = m_nPlaySeekBarBeginTimeSecond;
	}

	public int getPlaySeekBarEndTimeSecond()
	{
		return m_nPlaySeekBarEndTimeSecond;
	}

	public void setPlaySeekBarEndTimeSecond(int m_nPlaySeekBarEndTimeSecond)
	{
		this.m_nPlaySeekBarEndTimeSecond = m_nPlaySeekBarEndTimeSecond;
	}
}
