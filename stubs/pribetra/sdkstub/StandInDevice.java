/*
 * Stand-in for the PribetraSDK library and the devices behind it: one device of devices.xml, with
 * its cameras, recordings, alarms, PTZ positions and its own copy of the configuration
 * (protocol 1).
 */
package pribetra.sdkstub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.mpldcp.Tag;

public class StandInDevice
{
	static class Stream
	{
		String m_strName;
		int m_nWidth;
		int m_nHeight;
		int m_nFps;
		int m_nBitrate;
	}

	static class Camera
	{
		String m_strName;
		ArrayList<Stream> m_listStream = new ArrayList<Stream>();
		int m_nPan;
		int m_nTilt;
		int m_nZoom = 1;
	}

	static class Alarm
	{
		int m_nMajorType;
		int m_nMinorType;
		String m_strSourceId;
		String m_strSourceName;
		long m_lAfter;
	}

	private static final int MAX_ZOOM = 16;

	private String m_strIP;
	private int m_nPort;
	private String m_strDeviceId;
	private String m_strName;
	private int m_nType;
	private String m_strUser;
	private String m_strPassword;
	private ArrayList<Camera> m_listCamera = new ArrayList<Camera>();
	// {摄像机, 开始毫秒, 结束毫秒}
	private ArrayList<long[]> m_listRecord = new ArrayList<long[]>();
	private ArrayList<Alarm> m_listAlarm = new ArrayList<Alarm>();
	private long m_lTalkBytes;
	private long m_lClockOffset;

	private Map<String, List<ConfigItem>> m_mapStartConfig;
	// 页ID，或 页ID/切换行ID=值
	private Map<String, List<ConfigItem>> m_mapConfig;
	// 页 → SWITCH 报告过的切换行
	private Map<String, String> m_mapSwitchRow = new HashMap<String, String>();

	StandInDevice(Tag p_tagDevice, Map<String, List<ConfigItem>> p_mapStartConfig)
	{
		m_strIP = p_tagDevice.getAttribute("IP");
		m_nPort = Integer.parseInt(p_tagDevice.getAttribute("Port"));
		m_strDeviceId = p_tagDevice.getAttribute("DeviceId");
		m_strName = p_tagDevice.getAttribute("Name");
		m_nType = Integer.parseInt(p_tagDevice.getAttribute("Type"));
		m_strUser = p_tagDevice.getAttribute("User");
		m_strPassword = p_tagDevice.getAttribute("Password");
		m_mapStartConfig = p_mapStartConfig;
		m_mapConfig = copyConfig(p_mapStartConfig);

		Calendar objToday = Calendar.getInstance();
		objToday.set(Calendar.HOUR_OF_DAY, 0);
		objToday.set(Calendar.MINUTE, 0);
		objToday.set(Calendar.SECOND, 0);
		objToday.set(Calendar.MILLISECOND, 0);
		for (Tag tagChild : p_tagDevice.getChildList())
		{
			if (tagChild.getTagName().equals("Camera"))
			{
				Camera objCamera = new Camera();
				objCamera.m_strName = tagChild.getAttribute("Name");
				for (Tag tagStream : tagChild.getChildList())
				{
					Stream objStream = new Stream();
					objStream.m_strName = tagStream.getAttribute("Name");
					objStream.m_nWidth = Integer.parseInt(tagStream.getAttribute("Width"));
					objStream.m_nHeight = Integer.parseInt(tagStream.getAttribute("Height"));
					objStream.m_nFps = Integer.parseInt(tagStream.getAttribute("Fps"));
					objStream.m_nBitrate = Integer.parseInt(tagStream.getAttribute("Bitrate"));
					objCamera.m_listStream.add(objStream);
				}
				m_listCamera.add(objCamera);
			}
			else if (tagChild.getTagName().equals("Record"))
			{
				Calendar objDay = (Calendar) objToday.clone();
				objDay.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(tagChild.getAttribute("DaysAgo")));
				long lBegin = objDay.getTimeInMillis() + parseSeconds(tagChild.getAttribute("Begin")) * 1000L;
				long lEnd = objDay.getTimeInMillis() + parseSeconds(tagChild.getAttribute("End")) * 1000L;
				for (String strCamera : tagChild.getAttribute("Camera").split(","))
				{
					m_listRecord.add(new long[] { Integer.parseInt(strCamera.trim()), lBegin, lEnd });
				}
			}
			else if (tagChild.getTagName().equals("Alarm"))
			{
				Alarm objAlarm = new Alarm();
				objAlarm.m_nMajorType = Integer.parseInt(tagChild.getAttribute("Major"));
				objAlarm.m_nMinorType = Integer.parseInt(tagChild.getAttribute("Minor"));
				objAlarm.m_strSourceId = tagChild.getAttribute("Source");
				objAlarm.m_strSourceName = tagChild.getAttribute("SourceName");
				objAlarm.m_lAfter = Long.parseLong(tagChild.getAttribute("After")) * 1000L;
				m_listAlarm.add(objAlarm);
			}
		}
	}

	// "HH:mm:ss" → 秒
	private static int parseSeconds(String p_strTime)
	{
		String[] strFields = p_strTime.split(":");
		return Integer.parseInt(strFields[0]) * 3600 + Integer.parseInt(strFields[1]) * 60
				+ Integer.parseInt(strFields[2]);
	}

	synchronized boolean isAt(String p_strIP, int p_nPort)
	{
		return m_strIP.equals(p_strIP) && m_nPort == p_nPort;
	}

	synchronized boolean opens(String p_strUser, String p_strPassword)
	{
		return m_strUser.equals(p_strUser) && m_strPassword.equals(p_strPassword);
	}

	public synchronized String getIP()
	{
		return m_strIP;
	}

	public synchronized String getDeviceId()
	{
		return m_strDeviceId;
	}

	public synchronized String getName()
	{
		return m_strName;
	}

	/**
	 * Bytes of talk-back sound the device has received.
	 */
	public synchronized long getTalkBytes()
	{
		return m_lTalkBytes;
	}

	synchronized void addTalkBytes(int p_nBytes)
	{
		m_lTalkBytes += p_nBytes;
	}

	synchronized ArrayList<Alarm> getAlarms()
	{
		return m_listAlarm;
	}

	/**
	 * The stream (both from 1) or null when the device has no such camera or stream.
	 */
	synchronized Stream getStream(int p_nCamera, int p_nStream)
	{
		if (p_nCamera < 1 || p_nCamera > m_listCamera.size())
		{
			return null;
		}
		ArrayList<Stream> listStream = m_listCamera.get(p_nCamera - 1).m_listStream;
		return (p_nStream < 1 || p_nStream > listStream.size()) ? null : listStream.get(p_nStream - 1);
	}

	/**
	 * What a search or login learns of the device; camera count and names only when the
	 * credentials opened it.
	 */
	synchronized PribetraDeviceBaseInfo getBaseInfo(boolean p_bWithCameras)
	{
		PribetraDeviceBaseInfo objInfo = new PribetraDeviceBaseInfo();
		objInfo.setDeviceIP(m_strIP);
		objInfo.setDevicePort(m_nPort);
		objInfo.setDeviceId(m_strDeviceId);
		objInfo.setDeviceName(m_strName);
		objInfo.setDeviceType(m_nType);
		if (p_bWithCameras)
		{
			for (Camera objCamera : m_listCamera)
			{
				objInfo.getCameraNameList().add(objCamera.m_strName);
			}
			objInfo.setCameraNum(m_listCamera.size());
		}
		return objInfo;
	}

	/**
	 * The recorded segments {begin, end} of the camera overlapping [from, to), cut to it, in time
	 * order.
	 */
	synchronized ArrayList<long[]> getRecords(int p_nCamera, long p_lFrom, long p_lTo)
	{
		ArrayList<long[]> listSegment = new ArrayList<long[]>();
		for (long[] record : m_listRecord)
		{
			if (record[0] == p_nCamera && record[1] < p_lTo && record[2] > p_lFrom)
			{
				long[] segment = { Math.max(record[1], p_lFrom), Math.min(record[2], p_lTo) };
				int i = 0;
				while (i < listSegment.size() && listSegment.get(i)[0] < segment[0])
				{
					i++;
				}
				listSegment.add(i, segment);
			}
		}
		return listSegment;
	}

	// 云台: {水平, 垂直, 倍数}
	synchronized int[] getPTZ(int p_nCamera)
	{
		Camera objCamera = m_listCamera.get(p_nCamera - 1);
		return new int[] { objCamera.m_nPan, objCamera.m_nTilt, objCamera.m_nZoom };
	}

	/**
	 * Pan and tilt run from -100 to 100 (percent of half the picture), zoom from 1 to 16.
	 */
	synchronized void movePTZ(int p_nCamera, int p_nPan, int p_nTilt, int p_nZoom)
	{
		Camera objCamera = m_listCamera.get(p_nCamera - 1);
		objCamera.m_nPan = Math.max(-100, Math.min(100, objCamera.m_nPan + p_nPan));
		objCamera.m_nTilt = Math.max(-100, Math.min(100, objCamera.m_nTilt + p_nTilt));
		objCamera.m_nZoom = Math.max(1, Math.min(MAX_ZOOM, objCamera.m_nZoom + p_nZoom));
	}

	/**
	 * A 3D positioning: the point (percent of half the view from its centre) becomes the centre,
	 * then the zoom changes by the rate.
	 */
	synchronized void positionPTZ(int p_nCamera, int p_nX, int p_nY, int p_nZoomRate)
	{
		int nZoom = m_listCamera.get(p_nCamera - 1).m_nZoom;
		movePTZ(p_nCamera, p_nX / nZoom, p_nY / nZoom, p_nZoomRate);
	}

	/**
	 * Protocol 1 for a caller already logged in: GET answers the stored items of the page, SET
	 * stores what was sent (ID_Reset "true" brings back the starting pages, ID_Restart changes
	 * nothing), SWITCH (3) answers the page for the value chosen in the row named by the item
	 * changeId. Pages with a switch row keep one copy per row value. An unknown page gives -2.
	 */
	synchronized void answerConfig(MPLDCPDeviceConfig p_objRequest, MPLDCPDeviceConfig p_objAnswer)
	{
		String strPage = p_objRequest.getDevcieConfigID();
		int nOperateType = p_objRequest.getOperateType();
		if (!m_mapConfig.containsKey(strPage) && !strPage.equals("DeviceConfig_StreamInfo")
				&& !strPage.equals("DeviceConfig_ChannelConfig") && !strPage.equals("DeviceConfig_DeviceTime"))
		{
			p_objAnswer.setResult(StandIn.RET_NOT_FOUND);
			p_objAnswer.setErrorDescription(nOperateType == 2 ? "TK_SetError" : "TK_RefreshConfigInfoFailed");
			return;
		}
		if (nOperateType == 3 && !p_objRequest.getConfigItemValue("changeId").equals(""))
		{
			m_mapSwitchRow.put(strPage, p_objRequest.getConfigItemValue("changeId"));
		}
		String strKey = getConfigKey(strPage, p_objRequest);
		List<ConfigItem> listItem = m_mapConfig.get(strKey);
		if (listItem == null)
		{
			// 尚未保存过: 从该页复制；新的切换值只改切换行
			listItem = copyItems(m_mapConfig.get(strPage));
			if (!strKey.equals(strPage))
			{
				putItem(listItem, m_mapSwitchRow.get(strPage), strKey.substring(strKey.indexOf('=') + 1), null);
			}
		}
		listItem = copyItems(listItem);
		if (nOperateType == 2)
		{
			setConfig(strPage, strKey, listItem, p_objRequest.getConfigItemList());
			p_objAnswer.setErrorDescription("TK_SetSucess");
		}
		addDeviceItems(strPage, listItem);
		p_objAnswer.setConfigItemList(listItem);
	}

	private String getConfigKey(String p_strPage, MPLDCPDeviceConfig p_objRequest)
	{
		String strRow = m_mapSwitchRow.get(p_strPage);
		if (strRow == null)
		{
			return p_strPage;
		}
		String strValue = p_objRequest.getConfigItemValue(strRow);
		// 没有指明（摄像机1）或与初始值相同: 该页本身
		if (strValue.equals("") || (m_mapConfig.containsKey(p_strPage) && strValue.equals(findValue(m_mapConfig.get(p_strPage), strRow))))
		{
			return p_strPage;
		}
		return p_strPage + "/" + strRow + "=" + strValue;
	}

	private void setConfig(String p_strPage, String p_strKey, List<ConfigItem> p_listItem, List<ConfigItem> p_listSent)
	{
		if (p_strPage.equals("DeviceConfig_PrivacyMasking"))
		{
			// 遮挡区域 ID_BlindArea_1, _2 ... 是一个列表，整体替换
			for (int i = p_listItem.size() - 1; i >= 0; i--)
			{
				if (p_listItem.get(i).getId().startsWith("ID_BlindArea_"))
				{
					p_listItem.remove(i);
				}
			}
		}
		boolean bReset = false;
		for (ConfigItem objSent : p_listSent)
		{
			String strId = objSent.getId();
			String strValue = objSent.getValue();
			if (strId.equals("changeId") || strId.equals("ID_Restart"))
			{
				continue;
			}
			if (strId.equals("ID_Reset"))
			{
				bReset = "true".equals(strValue);
				continue;
			}
			if (strId.equals("ID_DeviceName"))
			{
				m_strName = strValue;
			}
			else if (strId.equals("ID_ChannelName"))
			{
				Camera objCamera = getCamera(findValue(p_listSent, "ID_CameraId"));
				if (objCamera != null)
				{
					objCamera.m_strName = strValue;
				}
			}
			else if (strId.equals("ID_staticIPAddress") && !strValue.equals(""))
			{
				m_strIP = strValue;
			}
			else if (strId.equals("ID_ControlPort") && !strValue.equals(""))
			{
				m_nPort = Integer.parseInt(strValue);
			}
			else if (strId.equals("ID_DeviceTime") && objSent.getValueList().size() >= 6)
			{
				List<String> listTime = objSent.getValueList();
				m_lClockOffset = StandIn.toMillis(Integer.parseInt(listTime.get(0)), Integer.parseInt(listTime.get(1)),
						Integer.parseInt(listTime.get(2)), Integer.parseInt(listTime.get(3)),
						Integer.parseInt(listTime.get(4)), Integer.parseInt(listTime.get(5))) - System.currentTimeMillis();
			}
			// 没有发来列表的项保留设备的可选值
			putItem(p_listItem, strId, strValue, objSent.getValueList().isEmpty() ? null : objSent.getValueList());
		}
		m_mapConfig.put(p_strKey, copyItems(p_listItem));
		if (bReset)
		{
			m_mapConfig = copyConfig(m_mapStartConfig);
			m_mapSwitchRow.clear();
		}
	}

	/**
	 * The items the device itself knows, put over the stored ones: cameras, streams, name,
	 * address and clock.
	 */
	private void addDeviceItems(String p_strPage, List<ConfigItem> p_listItem)
	{
		ArrayList<String> listCameraName = new ArrayList<String>();
		ArrayList<String> listCameraId = new ArrayList<String>();
		for (int i = 0; i < m_listCamera.size(); i++)
		{
			listCameraName.add(m_listCamera.get(i).m_strName);
			listCameraId.add(String.valueOf(i + 1));
		}
		if (p_strPage.equals("DeviceConfig_StreamInfo"))
		{
			p_listItem.clear();
			putItem(p_listItem, "ID_Channel_Num", String.valueOf(m_listCamera.size()), null);
			for (int i = 0; i < m_listCamera.size(); i++)
			{
				// 标题,:,:编码,:,:宽x高,:,:帧率,:,:码率
				ArrayList<String> listStream = new ArrayList<String>();
				for (Stream objStream : m_listCamera.get(i).m_listStream)
				{
					listStream.add(objStream.m_strName + ",:,:H.264,:,:" + objStream.m_nWidth + "x" + objStream.m_nHeight
							+ ",:,:" + objStream.m_nFps + ",:,:" + objStream.m_nBitrate + "kbps");
				}
				putItem(p_listItem, "ID_Channel_Name_" + (i + 1), listCameraName.get(i), listStream);
			}
		}
		if (p_strPage.equals("DeviceConfig_ChannelConfig"))
		{
			p_listItem.clear();
			putItem(p_listItem, "ID_Channel", String.valueOf(m_listCamera.size()), listCameraName);
		}
		if (p_strPage.equals("DeviceConfig_DeviceTime") || findItem(p_listItem, "ID_DeviceTime") != null)
		{
			Calendar objCalendar = Calendar.getInstance();
			objCalendar.setTimeInMillis(System.currentTimeMillis() + m_lClockOffset);
			ArrayList<String> listTime = new ArrayList<String>();
			listTime.add(String.valueOf(objCalendar.get(Calendar.YEAR)));
			listTime.add(String.valueOf(objCalendar.get(Calendar.MONTH) + 1));
			listTime.add(String.valueOf(objCalendar.get(Calendar.DAY_OF_MONTH)));
			listTime.add(String.valueOf(objCalendar.get(Calendar.HOUR_OF_DAY)));
			listTime.add(String.valueOf(objCalendar.get(Calendar.MINUTE)));
			listTime.add(String.valueOf(objCalendar.get(Calendar.SECOND)));
			putItem(p_listItem, "ID_DeviceTime", "0", listTime);
		}
		ConfigItem objCameraId = findItem(p_listItem, "ID_CameraId");
		if (objCameraId != null)
		{
			if (objCameraId.getValue().equals("") || getCamera(objCameraId.getValue()) == null)
			{
				objCameraId.setValue("1");
			}
			objCameraId.setValueList(listCameraId);
			if (findItem(p_listItem, "ID_ChannelName") != null)
			{
				putItem(p_listItem, "ID_ChannelName", getCamera(objCameraId.getValue()).m_strName, null);
			}
			// 该摄像机的事件和布防时间带它自己的编号
			for (ConfigItem objItem : p_listItem)
			{
				objItem.setValue(objItem.getValue().replaceAll("(<(MotionDetectionEvent|ScheduleTimeParam) CameraId=\")\\d+", "$1" + objCameraId.getValue()));
			}
		}
		else if (findItem(p_listItem, "ID_ChannelName") != null)
		{
			putItem(p_listItem, "ID_ChannelName", m_listCamera.get(0).m_strName, null);
		}
		if (findItem(p_listItem, "ID_AlarmPTZAction") != null)
		{
			// 联动页的第一个可选值是摄像机数
			findItem(p_listItem, "ID_AlarmPTZAction").getValueList().set(0, String.valueOf(m_listCamera.size()));
		}
		if (findItem(p_listItem, "ID_DeviceName") != null)
		{
			putItem(p_listItem, "ID_DeviceName", m_strName, null);
		}
		if (findItem(p_listItem, "ID_DeviceID") != null)
		{
			putItem(p_listItem, "ID_DeviceID", m_strDeviceId, null);
		}
		if (findItem(p_listItem, "ID_DeviceType") != null)
		{
			putItem(p_listItem, "ID_DeviceType", String.valueOf(m_nType), null);
		}
		if (findItem(p_listItem, "ID_staticIPAddress") != null)
		{
			putItem(p_listItem, "ID_staticIPAddress", m_strIP, null);
		}
		if (findItem(p_listItem, "ID_ControlPort") != null)
		{
			putItem(p_listItem, "ID_ControlPort", String.valueOf(m_nPort), null);
		}
	}

	// "1" → 摄像机1；不是设备的摄像机号时为 null
	private Camera getCamera(String p_strCameraId)
	{
		try
		{
			int nCamera = p_strCameraId.equals("") ? 1 : Integer.parseInt(p_strCameraId);
			return (nCamera < 1 || nCamera > m_listCamera.size()) ? null : m_listCamera.get(nCamera - 1);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	private static ConfigItem findItem(List<ConfigItem> p_listItem, String p_strId)
	{
		if (p_listItem != null)
		{
			for (ConfigItem objItem : p_listItem)
			{
				if (objItem.getId().equals(p_strId))
				{
					return objItem;
				}
			}
		}
		return null;
	}

	private static String findValue(List<ConfigItem> p_listItem, String p_strId)
	{
		ConfigItem objItem = findItem(p_listItem, p_strId);
		return objItem == null ? "" : objItem.getValue();
	}

	/**
	 * Replaces the value (and the choices, when given) of the item with that ID, or appends it.
	 */
	private static void putItem(List<ConfigItem> p_listItem, String p_strId, String p_strValue, List<String> p_listValue)
	{
		ConfigItem objItem = findItem(p_listItem, p_strId);
		if (objItem == null)
		{
			objItem = new ConfigItem(p_strId, p_strValue, new ArrayList<String>());
			p_listItem.add(objItem);
		}
		objItem.setValue(p_strValue);
		if (p_listValue != null)
		{
			objItem.setValueList(new ArrayList<String>(p_listValue));
		}
	}

	private static List<ConfigItem> copyItems(List<ConfigItem> p_listItem)
	{
		List<ConfigItem> listCopy = new ArrayList<ConfigItem>();
		if (p_listItem != null)
		{
			for (ConfigItem objItem : p_listItem)
			{
				listCopy.add(new ConfigItem(objItem.getId(), objItem.getValue(), new ArrayList<String>(objItem.getValueList())));
			}
		}
		return listCopy;
	}

	private static Map<String, List<ConfigItem>> copyConfig(Map<String, List<ConfigItem>> p_mapConfig)
	{
		Map<String, List<ConfigItem>> mapCopy = new LinkedHashMap<String, List<ConfigItem>>();
		for (Map.Entry<String, List<ConfigItem>> objEntry : p_mapConfig.entrySet())
		{
			mapCopy.put(objEntry.getKey(), copyItems(objEntry.getValue()));
		}
		return mapCopy;
	}
}
