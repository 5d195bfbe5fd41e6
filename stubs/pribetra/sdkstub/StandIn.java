/*
 * Stand-in for the PribetraSDK library and the devices behind it: the devices of devices.xml, the
 * configuration they start from (deviceconfig.xml), the open handles and the search and online
 * manager state. Each Robolectric test starts it again from the settings.
 */
package pribetra.sdkstub;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.DOMForXml;
import pribetra.nvms.mpldcp.DeviceSearchParam;
import pribetra.nvms.mpldcp.Tag;
import pribetra.nvms.mpldcp.UserParam;
import pribetra.nvr.playback.TimeStruct;

public class StandIn
{
	static final int RET_OK = 0;
	// 地址上没有设备应答，或句柄无效
	static final int RET_FAILED = -1;
	// 设备没有该摄像机、码流、配置页或录像
	static final int RET_NOT_FOUND = -2;
	// 设备应答，但用户名或密码错误
	static final int RET_PASSWORD = -507;

	private static boolean s_bLoaded = false;
	private static Object s_objActivityThread;
	private static ArrayList<StandInDevice> s_listDevice = new ArrayList<StandInDevice>();
	private static HashMap<Integer, Object> s_mapSession = new HashMap<Integer, Object>();
	private static int s_nNextHandle = 1;

	// 设备搜索（协议2）
	static int s_nSearchType;
	static List<DeviceSearchParam> s_listSearchParam = new ArrayList<DeviceSearchParam>();
	static List<UserParam> s_listUserParam = new ArrayList<UserParam>();
	static boolean s_bSearchStarted;
	static int s_nSearchPercent;
	// 在线管理的设备（协议3）
	static ArrayList<PribetraDeviceBaseInfo> s_listOnline = new ArrayList<PribetraDeviceBaseInfo>();

	/**
	 * Called under the class lock by every entry: loads the settings on first use and again for
	 * each new test (Robolectric gives each its own ActivityThread, already set when the
	 * Application is made), dropping the sessions of the last one (their threads end by
	 * themselves). getApplication() is not used: it locks while the Application is made.
	 */
	private static void ensureLoaded()
	{
		Object objActivityThread = RuntimeEnvironment.getActivityThread();
		if (s_bLoaded && objActivityThread == s_objActivityThread)
		{
			return;
		}
		s_bLoaded = true;
		s_objActivityThread = objActivityThread;
		s_mapSession.clear();
		s_nSearchType = 0;
		s_listSearchParam = new ArrayList<DeviceSearchParam>();
		s_listUserParam = new ArrayList<UserParam>();
		s_bSearchStarted = false;
		s_nSearchPercent = 0;
		s_listOnline = new ArrayList<PribetraDeviceBaseInfo>();

		// 所有设备共用的初始配置: Page[ID] > ConfigItem[ID, Value] > Item[Value]
		LinkedHashMap<String, List<ConfigItem>> mapConfig = new LinkedHashMap<String, List<ConfigItem>>();
		for (Tag tagPage : loadXml("deviceconfig.xml").getChildList())
		{
			List<ConfigItem> listItem = new ArrayList<ConfigItem>();
			for (Tag tagItem : tagPage.getChildList())
			{
				ArrayList<String> listValue = new ArrayList<String>();
				for (Tag tagValue : tagItem.getChildList())
				{
					listValue.add(tagValue.getAttribute("Value"));
				}
				listItem.add(new ConfigItem(tagItem.getAttribute("ID"), tagItem.getAttribute("Value"), listValue));
			}
			mapConfig.put(tagPage.getAttribute("ID"), listItem);
		}

		s_listDevice = new ArrayList<StandInDevice>();
		for (Tag tagDevice : loadXml("devices.xml").getChildList())
		{
			s_listDevice.add(new StandInDevice(tagDevice, mapConfig));
		}
	}

	private static Tag loadXml(String p_strName)
	{
		InputStream in = StandIn.class.getResourceAsStream("/pribetra/sdkstub/" + p_strName);
		if (in == null)
		{
			return new Tag(p_strName);
		}
		DOMForXml objDOMForXml = new DOMForXml();
		return objDOMForXml.createTagTree(objDOMForXml.getRootNodeFromXmlDoc(in));
	}

	static synchronized int newHandle()
	{
		ensureLoaded();
		return s_nNextHandle++;
	}

	static synchronized void putSession(int p_nHandle, Object p_objSession)
	{
		ensureLoaded();
		s_mapSession.put(p_nHandle, p_objSession);
	}

	/**
	 * The session of that handle when it is of the given kind, else null (0 and closed handles
	 * included).
	 */
	static synchronized <T> T getSession(int p_nHandle, Class<T> p_class)
	{
		ensureLoaded();
		Object objSession = s_mapSession.get(p_nHandle);
		return p_class.isInstance(objSession) ? p_class.cast(objSession) : null;
	}

	static synchronized void removeSession(int p_nHandle)
	{
		ensureLoaded();
		s_mapSession.remove(p_nHandle);
	}

	/**
	 * A network drop: every open handle stops answering; new logins and opens work at once.
	 */
	public static synchronized void dropConnections()
	{
		ensureLoaded();
		s_mapSession.clear();
	}

	static synchronized ArrayList<StandInDevice> getDevices()
	{
		ensureLoaded();
		return new ArrayList<StandInDevice>(s_listDevice);
	}

	/**
	 * The device answering at that address, or null.
	 */
	public static synchronized StandInDevice find(String p_strIP, int p_nPort)
	{
		ensureLoaded();
		for (StandInDevice objDevice : s_listDevice)
		{
			if (objDevice.isAt(p_strIP, p_nPort))
			{
				return objDevice;
			}
		}
		return null;
	}

	/**
	 * 0 when a device answers and the user and password open it, -507 when they don't, -1 when
	 * nothing answers.
	 */
	static int login(String p_strIP, int p_nPort, String p_strUser, String p_strPassword)
	{
		StandInDevice objDevice = find(p_strIP, p_nPort);
		if (objDevice == null)
		{
			return RET_FAILED;
		}
		return objDevice.opens(p_strUser, p_strPassword) ? RET_OK : RET_PASSWORD;
	}

	/**
	 * State as the device list reads it: 4 usable, 2 answers but the credentials fail, 1 no
	 * device.
	 */
	static long getState(String p_strIP, int p_nPort, String p_strUser, String p_strPassword)
	{
		int nRet = login(p_strIP, p_nPort, p_strUser, p_strPassword);
		return nRet == RET_OK ? 4 : (nRet == RET_PASSWORD ? 2 : 1);
	}

	/**
	 * Local time, month 1 to 12.
	 */
	static TimeStruct toTimeStruct(long p_lMillis)
	{
		Calendar objCalendar = Calendar.getInstance();
		objCalendar.setTimeInMillis(p_lMillis);
		TimeStruct objTimeStruct = new TimeStruct();
		objTimeStruct.setYear(objCalendar.get(Calendar.YEAR));
		objTimeStruct.setMonth(objCalendar.get(Calendar.MONTH) + 1);
		objTimeStruct.setDay(objCalendar.get(Calendar.DAY_OF_MONTH));
		objTimeStruct.setDayOfWeek(objCalendar.get(Calendar.DAY_OF_WEEK) - 1);
		objTimeStruct.setHour(objCalendar.get(Calendar.HOUR_OF_DAY));
		objTimeStruct.setMinute(objCalendar.get(Calendar.MINUTE));
		objTimeStruct.setSecond(objCalendar.get(Calendar.SECOND));
		objTimeStruct.setMilliseconds(objCalendar.get(Calendar.MILLISECOND));
		return objTimeStruct;
	}

	static long toMillis(TimeStruct p_objTimeStruct)
	{
		return toMillis(p_objTimeStruct.getYear(), p_objTimeStruct.getMonth(), p_objTimeStruct.getDay(),
				p_objTimeStruct.getHour(), p_objTimeStruct.getMinute(), p_objTimeStruct.getSecond());
	}

	/**
	 * Local time, month 1 to 12; fields out of range roll over (month 0 is December of the year
	 * before).
	 */
	static long toMillis(int p_nYear, int p_nMonth, int p_nDay, int p_nHour, int p_nMinute, int p_nSecond)
	{
		Calendar objCalendar = Calendar.getInstance();
		objCalendar.clear();
		objCalendar.set(p_nYear, p_nMonth - 1, p_nDay, p_nHour, p_nMinute, p_nSecond);
		return objCalendar.getTimeInMillis();
	}
}
