/*
 * Runs the recording query on the screen's creation and turns its segments into marked calendar
 * days. onCreate takes the device info from the application, installs the click handler, fills the
 * day list, segment list and open day through getRecordList, and only then builds the calendar
 * view from them. A date click message carries year, month and day and starts PlayBackActivity
 * with that day and every kept segment.
 */
package pribetra.nvr.playback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.mpldcp.MPLDCPRecordQuery;
import pribetra.nvms.system.R;
import pribetra.nvr.viewofcalendar.CalendarGenerate;

/**
 * 回放日历：查询当前设备通道的录像，标出有录像的日期，点选一天进入回放
 */
public class BaseCalendarActivity extends PribetraBaseActivity
{
	/**
	 * Every segment that has both structured times, passed whole to PlayBackActivity on any date
	 * click.
	 */
	private ArrayList<RecordTimeSegment> m_objTimeSegmentList = new ArrayList<RecordTimeSegment>();
	/**
	 * The days with recordings; CalendarGenerate marks them and lets only them be clicked.
	 */
	private ArrayList<Calendar> m_setCalendar = new ArrayList<Calendar>();
	/**
	 * Starts at the current time; getRecordList moves it to a found day, so with no recordings the
	 * calendar opens on today.
	 */
	private Calendar m_ClickCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_activityID = "BaseCalendarActivity";
		// Read before getRecordList, which builds the query from it.
		m_objPribetraDeviceInfo = m_objInViewApplication.getPribetraDeviceInfo();
		// Created first because setDateClickHandler receives the m_handler reference as it is at
		// that call.
		initHandler();
		// The query returns its reply directly and finishes before the view is built, so the
		// marked days and open day are ready.
		getRecordList();
		CalendarGenerate objCalendarGenerate = new CalendarGenerate(this, m_setCalendar, m_ClickCalendar);
		objCalendarGenerate.setDateClickHandler(m_handler);
		setContentView(objCalendarGenerate.generateContentView());
		// An empty day list means no usable segment or no reply, and is reported as no recording.
		if (m_setCalendar.size() == 0)
		{
			CommonUIControl.showMessageDialog(this, R.string.TK_TipTitle, true, R.string.TK_Norecord, R.string.TK_Sure);
		}
	}

	private void initHandler()
	{
		m_handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				if (msg.what == PadPlayBackActivity.MSG_CLICKITEM_DATE)
				{
					Calendar objSelCalendar = Calendar.getInstance();
					// clear() zeroes the time fields, so the chosen day is its midnight.
					objSelCalendar.clear();
					// Calendar.set takes a zero-based month, so CLICKMONTH is used as one, e.g. 0
					// for January.
					objSelCalendar.set(msg.getData().getInt("CLICKYEAR"), msg.getData().getInt("CLICKMONTH"), msg.getData().getInt("CLICKDAY"));
					Intent intent = new Intent(BaseCalendarActivity.this, PlayBackActivity.class);
					intent.putExtra("Selected_Calendar", objSelCalendar);
					intent.putExtra("RecordTimeSegment_List", m_objTimeSegmentList);
					startActivity(intent);
				}
			}
		};
	}

	/**
	 * Queries every recording of the camera (years 0 to 3000) and marks the begin and end day of
	 * each segment; the last one found is the day the calendar opens on.
	 */
	private void getRecordList()
	{
		RecordQueryCondition objRecordQueryCondition = new RecordQueryCondition();
		objRecordQueryCondition.setDeviceId(m_objPribetraDeviceInfo.getDeviceID());
		// Device type 3 asks for the device's own camera ID; every other type asks for camera 1.
		objRecordQueryCondition.setCameraId(m_objPribetraDeviceInfo.getDeviceType() == 3 ? m_objPribetraDeviceInfo.getCameraID() : 1);
		TimeStruct objBeginTimeStruct = new TimeStruct();
		// Only the year is set on each bound; the other fields stay as a new TimeStruct has them.
		objBeginTimeStruct.setYear(0);
		objRecordQueryCondition.setRecordBeginTime(objBeginTimeStruct);
		TimeStruct objEndTimeStruct = new TimeStruct();
		objEndTimeStruct.setYear(3000);
		objRecordQueryCondition.setRecordEndTime(objEndTimeStruct);

		MPLDCPRecordQuery objMPLDCPRecordQuery = new RecordQuery().queryRecord(m_objPribetraDeviceInfo, objRecordQueryCondition);
		// A null reply or result list returns with both lists empty.
		if (objMPLDCPRecordQuery == null || objMPLDCPRecordQuery.getRecordQueryResultList() == null)
		{
			return;
		}
		for (RecordQueryResult objRecordQueryResult : objMPLDCPRecordQuery.getRecordQueryResultList())
		{
			for (RecordTimeSegment objRecordTimeSegment : objRecordQueryResult.getTimeSegmentList())
			{
				// Such segments are neither marked nor passed to playback.
				if (objRecordTimeSegment.getRecordBeginTime() == null || objRecordTimeSegment.getRecordEndTime() == null)
				{
					continue;
				}
				m_objTimeSegmentList.add(objRecordTimeSegment);
				addRecordDay(objRecordTimeSegment.getRecordBeginTime());
				addRecordDay(objRecordTimeSegment.getRecordEndTime());
			}
		}
	}

	private void addRecordDay(TimeStruct p_objTimeStruct)
	{
		Calendar objCalendar = Calendar.getInstance();
		objCalendar.clear();
		// TimeStruct months are one-based and Calendar's zero-based; e.g. Month 3, Day 15 becomes
		// set(year, 2, 15), which is March 15.
		objCalendar.set(p_objTimeStruct.getYear(), p_objTimeStruct.getMonth() - 1, p_objTimeStruct.getDay());
		// After clear(), Calendars built for the same day are equal, so each day is listed once
		// even when several segments touch it.
		if (!m_setCalendar.contains(objCalendar))
		{
			m_setCalendar.add(objCalendar);
		}
		// Overwritten on every call, and end is added after begin, so the open day ends as the end
		// day of the last kept segment.
		m_ClickCalendar.setTimeInMillis(objCalendar.getTimeInMillis());
	}
}
