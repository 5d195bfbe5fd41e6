/*
 * Stand-in for the PribetraSDK library and the devices behind it: login and the XML protocols of
 * JNITransfer (1 config, 2 search, 3 online manager, 4 system event, 6 record query, 7 summary
 * info), answered from the stand-in devices with the project's own converters.
 */
package pribetra.sdkstub;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.DOMForXml;
import pribetra.nvms.mpldcp.DeviceSearchParam;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.mpldcp.MPLDCPDeviceOnlineManager;
import pribetra.nvms.mpldcp.MPLDCPDeviceSearch;
import pribetra.nvms.mpldcp.MPLDCPGetDeviceSummaryInfo;
import pribetra.nvms.mpldcp.MPLDCPRecordQuery;
import pribetra.nvms.mpldcp.MPLDCPSystemEv;
import pribetra.nvms.mpldcp.MPLDCProtocol;
import pribetra.nvms.mpldcp.Tag;
import pribetra.nvms.mpldcp.UserParam;
import pribetra.nvr.playback.RecordQueryCondition;
import pribetra.nvr.playback.RecordQueryResult;
import pribetra.nvr.playback.RecordTimeSegment;

@Implements(JNITransfer.class)
public class ShadowJNITransfer
{
	@Implementation
	protected static int login(PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo)
	{
		if (p_objPribetraDeviceBaseInfo == null)
		{
			return StandIn.RET_FAILED;
		}
		return StandIn.login(p_objPribetraDeviceBaseInfo.getDeviceIP(), p_objPribetraDeviceBaseInfo.getDevicePort(),
				p_objPribetraDeviceBaseInfo.getUserID(), p_objPribetraDeviceBaseInfo.getPassword());
	}

	/**
	 * The device at that address as login sees it (State 4, or 2 without cameras when the
	 * credentials fail), or null when nothing answers.
	 */
	@Implementation
	protected static PribetraDeviceBaseInfo manualSearch(PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo)
	{
		int nRet = login(p_objPribetraDeviceBaseInfo);
		if (nRet == StandIn.RET_FAILED)
		{
			return null;
		}
		StandInDevice objDevice = StandIn.find(p_objPribetraDeviceBaseInfo.getDeviceIP(),
				p_objPribetraDeviceBaseInfo.getDevicePort());
		PribetraDeviceBaseInfo objInfo = objDevice.getBaseInfo(nRet == StandIn.RET_OK);
		objInfo.setUserID(p_objPribetraDeviceBaseInfo.getUserID());
		objInfo.setPassword(p_objPribetraDeviceBaseInfo.getPassword());
		objInfo.setState(nRet == StandIn.RET_OK ? 4 : 2);
		return objInfo;
	}

	@Implementation
	protected static boolean validate(PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo)
	{
		return login(p_objPribetraDeviceBaseInfo) == StandIn.RET_OK;
	}

	@Implementation
	protected static String dataChange(String p_data)
	{
		return answer(p_data);
	}

	@Implementation
	protected static String dataChangeDeviceList(String p_data)
	{
		return answer(p_data);
	}

	/**
	 * The answer carries the request's ProtocolType and is a bare XML body.
	 */
	private static String answer(String p_strRequest)
	{
		DOMForXml objDOMForXml = new DOMForXml();
		Tag tagRoot = objDOMForXml.createTagTree(objDOMForXml.getRootNodeFromXmlDoc(objDOMForXml
				.getStringStream(p_strRequest)));
		if (tagRoot.getAttribute("ProtocolType").equals("7"))
		{
			// 概要信息的解析器不读 DeviceInfoEx，这里直接读
			return answerSummaryInfo(tagRoot.getFirstChild());
		}
		MPLDCProtocol objRequest = MPLDCPConverter.convert(p_strRequest);
		MPLDCProtocol objAnswer;
		switch (objRequest.getProtocolType())
		{
			case 1:
				objAnswer = answerConfig((MPLDCPDeviceConfig) objRequest);
				break;
			case 2:
				objAnswer = answerSearch((MPLDCPDeviceSearch) objRequest);
				break;
			case 3:
				objAnswer = answerOnlineManager((MPLDCPDeviceOnlineManager) objRequest);
				break;
			case 6:
				objAnswer = answerRecordQuery((MPLDCPRecordQuery) objRequest);
				break;
			default:
				MPLDCPSystemEv objSystemEv = new MPLDCPSystemEv();
				objSystemEv.setOperateType(((MPLDCPSystemEv) objRequest).getOperateType());
				objAnswer = objSystemEv;
				break;
		}
		return MPLDCPConverter.convert(objAnswer);
	}

	private static MPLDCPDeviceConfig answerConfig(MPLDCPDeviceConfig p_objRequest)
	{
		MPLDCPDeviceConfig objAnswer = new MPLDCPDeviceConfig();
		objAnswer.setOperateType(p_objRequest.getOperateType());
		objAnswer.setDevcieConfigID(p_objRequest.getDevcieConfigID());
		PribetraDeviceInfo objInfo = p_objRequest.getDeviceinfo();
		objAnswer.setDeviceinfo(objInfo == null ? new PribetraDeviceInfo() : objInfo);
		int nRet = objInfo == null ? StandIn.RET_FAILED
				: StandIn.login(objInfo.getDeviceIp(), objInfo.getDevicePort(), objInfo.getUserName(), objInfo.getUserPassword());
		if (nRet == StandIn.RET_OK)
		{
			StandIn.find(objInfo.getDeviceIp(), objInfo.getDevicePort()).answerConfig(p_objRequest, objAnswer);
		}
		else
		{
			objAnswer.setResult(nRet);
			objAnswer.setErrorDescription(nRet == StandIn.RET_PASSWORD ? "TK_PasswordError" : "TK_ConnectDeviceFailed");
		}
		return objAnswer;
	}

	/**
	 * Operate types: 1 start, 2 stop, 3 search type, 4 IP ranges, 5 user params, 8 percent (50
	 * more per poll up to 100), 6 and 9 the devices found since the start.
	 */
	private static MPLDCPDeviceSearch answerSearch(MPLDCPDeviceSearch p_objRequest)
	{
		MPLDCPDeviceSearch objAnswer = new MPLDCPDeviceSearch();
		objAnswer.setOperateType(p_objRequest.getOperateType());
		synchronized (StandIn.class)
		{
			switch (p_objRequest.getOperateType())
			{
				case 1:
					StandIn.s_bSearchStarted = true;
					StandIn.s_nSearchPercent = 0;
					break;
				case 3:
					StandIn.s_nSearchType = p_objRequest.getSearchType();
					break;
				case 4:
					StandIn.s_listSearchParam = p_objRequest.getDeviceSearchParamList();
					break;
				case 5:
					StandIn.s_listUserParam = p_objRequest.getUserParamList();
					break;
				case 8:
					if (StandIn.s_bSearchStarted)
					{
						StandIn.s_nSearchPercent = Math.min(100, StandIn.s_nSearchPercent + 50);
					}
					break;
				case 6:
				case 9:
					if (StandIn.s_bSearchStarted)
					{
						objAnswer.setDeviceBaseInfoList(findDevices());
					}
					break;
				default:
					break;
			}
			objAnswer.setSearchType(StandIn.s_nSearchType);
			objAnswer.setSearchPercent(StandIn.s_nSearchPercent);
		}
		return objAnswer;
	}

	// 广播找到全部设备；IP段搜索只找段内且端口相同的
	private static List<PribetraDeviceBaseInfo> findDevices()
	{
		List<PribetraDeviceBaseInfo> listFound = new ArrayList<PribetraDeviceBaseInfo>();
		for (StandInDevice objDevice : StandIn.getDevices())
		{
			PribetraDeviceBaseInfo objInfo = objDevice.getBaseInfo(false);
			boolean bFound = StandIn.s_nSearchType != 2;
			for (DeviceSearchParam objParam : StandIn.s_listSearchParam)
			{
				long lIP = toNumber(objInfo.getDeviceIP());
				bFound |= toNumber(objParam.getDeviceIPBegin()) <= lIP && lIP <= toNumber(objParam.getDeviceIPEnd())
						&& objParam.getSearchDevicePort() == objInfo.getDevicePort();
			}
			if (!bFound)
			{
				continue;
			}
			objInfo.setState(2);
			for (UserParam objUser : StandIn.s_listUserParam)
			{
				if (objDevice.opens(objUser.getUserName(), objUser.getPassword()))
				{
					objInfo = objDevice.getBaseInfo(true);
					objInfo.setUserID(objUser.getUserName());
					objInfo.setPassword(objUser.getPassword());
					objInfo.setState(4);
					break;
				}
			}
			listFound.add(objInfo);
		}
		return listFound;
	}

	// "a.b.c.d" → 数值；不是 IPv4 时为 -1
	private static long toNumber(String p_strIP)
	{
		String[] strParts = p_strIP.trim().split("\\.");
		if (strParts.length != 4)
		{
			return -1;
		}
		long lValue = 0;
		try
		{
			for (String strPart : strParts)
			{
				lValue = lValue * 256 + Integer.parseInt(strPart);
			}
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
		return lValue;
	}

	/**
	 * Operate types: 3 add, 4 delete (by device ID), 5 delete all, 8 set the list, 6 and 9 the
	 * monitored devices with their State from address and credentials; others are accepted.
	 */
	private static MPLDCPDeviceOnlineManager answerOnlineManager(MPLDCPDeviceOnlineManager p_objRequest)
	{
		MPLDCPDeviceOnlineManager objAnswer = new MPLDCPDeviceOnlineManager();
		objAnswer.setOperateType(p_objRequest.getOperateType());
		synchronized (StandIn.class)
		{
			switch (p_objRequest.getOperateType())
			{
				case 3:
				case 8:
					if (p_objRequest.getOperateType() == 8)
					{
						StandIn.s_listOnline.clear();
					}
					for (PribetraDeviceBaseInfo objInfo : p_objRequest.getDeviceAddList())
					{
						removeOnline(objInfo.getDeviceId());
						StandIn.s_listOnline.add(objInfo);
					}
					break;
				case 4:
					for (PribetraDeviceBaseInfo objInfo : p_objRequest.getDeviceDeleteList())
					{
						removeOnline(objInfo.getDeviceId());
					}
					break;
				case 5:
					StandIn.s_listOnline.clear();
					break;
				case 6:
				case 9:
					for (PribetraDeviceBaseInfo objInfo : StandIn.s_listOnline)
					{
						objInfo.setState(StandIn.getState(objInfo.getDeviceIP(), objInfo.getDevicePort(),
								objInfo.getUserID(), objInfo.getPassword()));
					}
					objAnswer.setDeviceStatusList(new ArrayList<PribetraDeviceBaseInfo>(StandIn.s_listOnline));
					break;
				default:
					break;
			}
			return objAnswer;
		}
	}

	private static void removeOnline(String p_strDeviceId)
	{
		for (int i = StandIn.s_listOnline.size() - 1; i >= 0; i--)
		{
			if (StandIn.s_listOnline.get(i).getDeviceId().equals(p_strDeviceId))
			{
				StandIn.s_listOnline.remove(i);
			}
		}
	}

	/**
	 * The recorded segments of the condition's camera inside its time range, as one result; no
	 * result when there are none.
	 */
	private static MPLDCPRecordQuery answerRecordQuery(MPLDCPRecordQuery p_objRequest)
	{
		MPLDCPRecordQuery objAnswer = new MPLDCPRecordQuery();
		objAnswer.setOperateType(p_objRequest.getOperateType());
		PribetraDeviceInfo objInfo = p_objRequest.getDeviceinfo();
		objAnswer.setDeviceinfo(objInfo == null ? new PribetraDeviceInfo() : objInfo);
		RecordQueryCondition objCondition = p_objRequest.getRecordQueryCondition();
		int nRet = objInfo == null ? StandIn.RET_FAILED
				: StandIn.login(objInfo.getDeviceIp(), objInfo.getDevicePort(), objInfo.getUserName(), objInfo.getUserPassword());
		objAnswer.setReturnValue(nRet);
		if (nRet != StandIn.RET_OK || objCondition == null)
		{
			return objAnswer;
		}
		StandInDevice objDevice = StandIn.find(objInfo.getDeviceIp(), objInfo.getDevicePort());
		StandInDevice.Stream objStream = objDevice.getStream(objCondition.getCameraId(), 1);
		RecordQueryResult objResult = new RecordQueryResult();
		for (long[] segment : objDevice.getRecords(objCondition.getCameraId(),
				StandIn.toMillis(objCondition.getRecordBeginTime()), StandIn.toMillis(objCondition.getRecordEndTime())))
		{
			RecordTimeSegment objSegment = new RecordTimeSegment();
			objSegment.setBeginTime(segment[0] / 1000);
			objSegment.setEndTime(segment[1] / 1000);
			objSegment.setRecordBeginTime(StandIn.toTimeStruct(segment[0]));
			objSegment.setRecordEndTime(StandIn.toTimeStruct(segment[1]));
			objSegment.setRecordDataLength((segment[1] - segment[0]) / 8 * objStream.m_nBitrate);
			objResult.getTimeSegmentList().add(objSegment);
		}
		if (!objResult.getTimeSegmentList().isEmpty())
		{
			objAnswer.getRecordQueryResultList().add(objResult);
		}
		return objAnswer;
	}

	/**
	 * Protocol 7: ReturnValue 0 and the device's DeviceBaseInfo with CameraNum and Camera
	 * children (which the converter's writer leaves out), or the login error.
	 */
	private static String answerSummaryInfo(Tag p_tagRequest)
	{
		PribetraDeviceBaseInfo objRequestInfo = new PribetraDeviceBaseInfo();
		for (Tag tagChild : p_tagRequest.getChildList())
		{
			if (tagChild.getTagName().equals("DeviceInfoEx"))
			{
				objRequestInfo.setDeviceIP(tagChild.getAttribute("IP"));
				objRequestInfo.setDevicePort(Integer.parseInt(tagChild.getAttribute("Port")));
				objRequestInfo.setUserID(tagChild.getAttribute("User"));
				objRequestInfo.setPassword(tagChild.getAttribute("Password"));
				objRequestInfo.setDeviceId(tagChild.getAttribute("DeviceID"));
			}
		}
		MPLDCPGetDeviceSummaryInfo objAnswer = new MPLDCPGetDeviceSummaryInfo();
		objAnswer.setProtocolType(7);
		objAnswer.setOperateType(Integer.parseInt(p_tagRequest.getAttribute("OperateType")));
		objAnswer.setDeviceinfo(objRequestInfo);
		int nRet = login(objRequestInfo);
		objAnswer.setReturnValue(nRet);
		PribetraDeviceBaseInfo objInfo = null;
		if (nRet == StandIn.RET_OK)
		{
			objInfo = StandIn.find(objRequestInfo.getDeviceIP(), objRequestInfo.getDevicePort()).getBaseInfo(true);
			objInfo.setUserID(objRequestInfo.getUserID());
			objInfo.setPassword(objRequestInfo.getPassword());
			objInfo.setState(4);
			objAnswer.getDeviceStatusList().add(objInfo);
		}

		DOMForXml objDOMForXml = new DOMForXml();
		Tag tagAnswer = objDOMForXml.createTagTree(objDOMForXml.getRootNodeFromXmlDoc(objDOMForXml
				.getStringStream(MPLDCPConverter.convert(objAnswer))));
		for (Tag tagChild : tagAnswer.getFirstChild().getChildList())
		{
			if (objInfo != null && tagChild.getTagName().equals("DeviceBaseInfo"))
			{
				tagChild.setAttribute("CameraNum", String.valueOf(objInfo.getCameraNum()));
				for (String strName : objInfo.getCameraNameList())
				{
					Tag tagCamera = new Tag("Camera");
					tagCamera.setAttribute("Name", strName);
					tagChild.addChildTag(tagCamera);
				}
			}
		}
		return tagAnswer.getXmlBody();
	}
}
