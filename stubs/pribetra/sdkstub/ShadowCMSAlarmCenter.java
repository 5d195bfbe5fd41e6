/*
 * Stand-in for the PribetraSDK library and the devices behind it: the alarm center. While open,
 * each watched device that the watched login opens raises the alarms of its settings, each once,
 * "After" seconds after the open, as an AlarmInfoEx passed to CMSAlarmManager.handleAlarm from a
 * thread of the stand-in.
 */
package pribetra.sdkstub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pribetra.nvms.alarm.AlarmInfoEx;
import pribetra.nvms.alarm.CMSAlarmCenter;
import pribetra.nvms.alarm.CMSAlarmManager;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

@Implements(CMSAlarmCenter.class)
public class ShadowCMSAlarmCenter
{
	static class Center
	{
		CMSAlarmManager m_objManager;
		ArrayList<PribetraDeviceBaseInfo> m_listWatched = new ArrayList<PribetraDeviceBaseInfo>();
		Thread m_thread;
		long m_lOpenTime;
		// 已报的告警: 设备ID/序号
		HashSet<String> m_setRaised = new HashSet<String>();
	}

	@Implementation
	protected int getCMSAlarmCenterAddressID(CMSAlarmManager p_objCMSAlarmManager)
	{
		Center c = new Center();
		c.m_objManager = p_objCMSAlarmManager;
		int nHandle = StandIn.newHandle();
		StandIn.putSession(nHandle, c);
		return nHandle;
	}

	@Implementation
	protected void addDevice(int p_nJniHandlerID, PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo)
	{
		Center c = StandIn.getSession(p_nJniHandlerID, Center.class);
		if (c != null)
		{
			synchronized (c)
			{
				remove(c, p_objPribetraDeviceBaseInfo.getDeviceId());
				c.m_listWatched.add(p_objPribetraDeviceBaseInfo);
			}
		}
	}

	@Implementation
	protected void removeDevice(int p_nJniHandlerID, String p_strDeviceID)
	{
		Center c = StandIn.getSession(p_nJniHandlerID, Center.class);
		if (c != null)
		{
			synchronized (c)
			{
				remove(c, p_strDeviceID);
			}
		}
	}

	private static void remove(Center c, String p_strDeviceID)
	{
		for (int i = c.m_listWatched.size() - 1; i >= 0; i--)
		{
			if (c.m_listWatched.get(i).getDeviceId().equals(p_strDeviceID))
			{
				c.m_listWatched.remove(i);
			}
		}
	}

	@Implementation
	protected void removeAll(int p_nJniHandlerID)
	{
		Center c = StandIn.getSession(p_nJniHandlerID, Center.class);
		if (c != null)
		{
			synchronized (c)
			{
				c.m_listWatched.clear();
			}
		}
	}

	/**
	 * Starts raising the alarms, counted from now: 0, or -1 for an unknown handle. Opening again
	 * while open changes nothing.
	 */
	@Implementation
	protected int open(final int p_nJniHandlerID)
	{
		final Center c = StandIn.getSession(p_nJniHandlerID, Center.class);
		if (c == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (c)
		{
			if (c.m_thread == null)
			{
				c.m_lOpenTime = System.currentTimeMillis();
				c.m_setRaised.clear();
				c.m_thread = new Thread("StandInAlarmCenter")
				{
					@Override
					public void run()
					{
						raiseAlarms(p_nJniHandlerID, c, this);
					}
				};
				c.m_thread.setDaemon(true);
				c.m_thread.start();
			}
		}
		return StandIn.RET_OK;
	}

	@Implementation
	protected void close(int p_nJniHandlerID)
	{
		Center c = StandIn.getSession(p_nJniHandlerID, Center.class);
		if (c != null)
		{
			synchronized (c)
			{
				c.m_thread = null;
			}
		}
	}

	// 每200毫秒检查一次到时的告警，直到关闭
	private static void raiseAlarms(int p_nHandle, Center c, Thread p_thread)
	{
		while (StandIn.getSession(p_nHandle, Center.class) == c)
		{
			ArrayList<AlarmInfoEx> listAlarm = new ArrayList<AlarmInfoEx>();
			synchronized (c)
			{
				if (c.m_thread != p_thread)
				{
					return;
				}
				long lElapsed = System.currentTimeMillis() - c.m_lOpenTime;
				for (PribetraDeviceBaseInfo objWatched : c.m_listWatched)
				{
					StandInDevice objDevice = StandIn.find(objWatched.getDeviceIP(), objWatched.getDevicePort());
					if (objDevice == null || !objDevice.opens(objWatched.getUserID(), objWatched.getPassword()))
					{
						continue;
					}
					ArrayList<StandInDevice.Alarm> listDeviceAlarm = objDevice.getAlarms();
					for (int i = 0; i < listDeviceAlarm.size(); i++)
					{
						StandInDevice.Alarm objAlarm = listDeviceAlarm.get(i);
						String strKey = objDevice.getDeviceId() + "/" + i;
						if (objAlarm.m_lAfter <= lElapsed && c.m_setRaised.add(strKey))
						{
							listAlarm.add(createAlarmInfo(objDevice, objAlarm));
						}
					}
				}
			}
			for (AlarmInfoEx objAlarmInfo : listAlarm)
			{
				c.m_objManager.handleAlarm(objAlarmInfo);
			}
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	private static AlarmInfoEx createAlarmInfo(StandInDevice p_objDevice, StandInDevice.Alarm p_objAlarm)
	{
		AlarmInfoEx objAlarmInfo = new AlarmInfoEx();
		objAlarmInfo.setDeviceId(p_objDevice.getDeviceId());
		objAlarmInfo.setDeviceIp(p_objDevice.getIP());
		objAlarmInfo.setSourceId(p_objAlarm.m_strSourceId);
		objAlarmInfo.setSourceName(p_objAlarm.m_strSourceName);
		objAlarmInfo.setMajorType(p_objAlarm.m_nMajorType);
		objAlarmInfo.setMinorType(p_objAlarm.m_nMinorType);
		Calendar objCalendar = Calendar.getInstance();
		objAlarmInfo.setYear(objCalendar.get(Calendar.YEAR));
		objAlarmInfo.setMonth(objCalendar.get(Calendar.MONTH) + 1);
		objAlarmInfo.setDay(objCalendar.get(Calendar.DAY_OF_MONTH));
		objAlarmInfo.setHour(objCalendar.get(Calendar.HOUR_OF_DAY));
		objAlarmInfo.setMinute(objCalendar.get(Calendar.MINUTE));
		objAlarmInfo.setSecond(objCalendar.get(Calendar.SECOND));
		return objAlarmInfo;
	}
}
