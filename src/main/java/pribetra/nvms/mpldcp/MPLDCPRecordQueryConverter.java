/*
 * Converts record query messages to and from XML text through a Tag tree. Writing builds a root
 * tag with the protocol type and one query tag with operate type and return value, appends device
 * info, the optional condition and one result tag per result, and serializes the tree with
 * Tag.getXmlBody. Reading parses the text with DOMForXml, takes the root's first child as the
 * query tag, and hands each child to a parse helper chosen by its name, skipping names it does not
 * know. Writer and reader share the name constants below, so renaming one changes both directions.
 */
package pribetra.nvms.mpldcp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvr.playback.RecordQueryCondition;
import pribetra.nvr.playback.RecordQueryResult;
import pribetra.nvr.playback.RecordTimeSegment;
import pribetra.nvr.playback.TimeStruct;

/**
 * XML shape: MPLDCProtocol[ProtocolType] > MPLDCPRecordQuery[OperateType, ReturnValue] >
 * DeviceInfoEx, RecordQueryCondition[DeviceId, CameraId] > RecordBeginTime, RecordEndTime, and
 * RecordQueryResult tags > RecordTimeSegment[BeginTime, EndTime, IsLock, RecordDataLength,
 * IsAlarmRecordFlag] > RecordBeginTime, RecordEndTime. Time tags carry every TimeStruct field.
 * Children are read by tag name; numbers must be decimal text.
 */
public class MPLDCPRecordQueryConverter implements IMPLDCPConverter {
	/**
	 * Element names; the reader compares child names to these with equals, so case must match.
	 */
	static final String NODE_MPLDCPROTOCOL = "MPLDCProtocol";
	static final String NODE_MPLDCPRECORDQUERY = "MPLDCPRecordQuery";
	static final String NODE_DEVICEINFOEX = "DeviceInfoEx";
	static final String NODE_RECORDQUERYCONDITION = "RecordQueryCondition";
	static final String NODE_RECORDQUERYRESULT = "RecordQueryResult";
	static final String NODE_RECORDTIMESEGMENT = "RecordTimeSegment";
	static final String NODE_RECORDBEGINTIME = "RecordBeginTime";
	static final String NODE_RECORDENDTIME = "RecordEndTime";

	/**
	 * Attribute names; Tag.getAttribute gives "" for an absent one, which Integer.parseInt and
	 * Long.parseLong reject with NumberFormatException.
	 */
	static final String ATTRIBUTE_PROTOCELTYPE = "ProtocolType";
	static final String ATTRIBUTE_OPERATETYPE = "OperateType";
	static final String ATTRIBUTE_RESULT = "ReturnValue";
	static final String ATTRIBUTE_DEVICEINFOEX_USER = "User";
	static final String ATTRIBUTE_DEVICEINFOEX_PASSWORD = "Password";
	static final String ATTRIBUTE_DEVICEINFOEX_IP = "IP";
	static final String ATTRIBUTE_DEVICEINFOEX_PORT = "Port";
	static final String ATTRIBUTE_DEVICEINFOEX_DEVICEID = "DeviceID";
	static final String ATTRIBUTE_DEVICEID = "DeviceId";
	static final String ATTRIBUTE_CAMERAID = "CameraId";
	static final String ATTRIBUTE_BEGINTIME = "BeginTime";
	static final String ATTRIBUTE_ENDTIME = "EndTime";
	static final String ATTRIBUTE_ISLOCK = "IsLock";
	static final String ATTRIBUTE_RECORDDATALENGTH = "RecordDataLength";
	static final String ATTRIBUTE_ISALARMRECORDFLAG = "IsAlarmRecordFlag";
	static final String ATTRIBUTE_TIMEZONE = "TimeZone";
	static final String ATTRIBUTE_DAYLIGHTSAVINGTIME = "DaylightSavingTime";
	static final String ATTRIBUTE_YEAR = "Year";
	static final String ATTRIBUTE_MONTH = "Month";
	static final String ATTRIBUTE_DAY = "Day";
	static final String ATTRIBUTE_DAYOFWEEK = "DayOfWeek";
	static final String ATTRIBUTE_HOUR = "Hour";
	static final String ATTRIBUTE_MINUTE = "Minute";
	static final String ATTRIBUTE_SECOND = "Second";
	static final String ATTRIBUTE_MILLISECONDS = "Milliseconds";

	@Override
	public String convert(MPLDCProtocol mPLDCProtocol) {
		// The cast throws ClassCastException when any other message class is passed in.
		MPLDCPRecordQuery mPLDCPRecordQuery = (MPLDCPRecordQuery) mPLDCProtocol;
		Tag rootNode = new Tag(NODE_MPLDCPROTOCOL);
		// Root attribute from the message's type, e.g. a new MPLDCPRecordQuery gives
		// ProtocolType="6".
		rootNode.setAttribute(ATTRIBUTE_PROTOCELTYPE, String.valueOf(mPLDCPRecordQuery.getProtocolType()));
		Tag recordQueryNode = new Tag(NODE_MPLDCPRECORDQUERY);
		recordQueryNode.setAttribute(ATTRIBUTE_OPERATETYPE, String.valueOf(mPLDCPRecordQuery.getOperateType()));
		recordQueryNode.setAttribute(ATTRIBUTE_RESULT, String.valueOf(mPLDCPRecordQuery.getReturnValue()));
		// Children go in as DeviceInfoEx, then the condition, then the results; the reader matches
		// by name, not by position.
		fillDeviceInfo(mPLDCPRecordQuery.getDeviceinfo(), recordQueryNode);
		// A null condition writes no RecordQueryCondition tag, and reading such text leaves the
		// condition null.
		if (mPLDCPRecordQuery.getRecordQueryCondition() != null) {
			fillRecordQueryCondition(mPLDCPRecordQuery.getRecordQueryCondition(), recordQueryNode);
		}
		if (mPLDCPRecordQuery.getRecordQueryResultList() != null) {
			// Each result gets its own tag even with no segments, so two results write two tags
			// and read back as two results.
			for (RecordQueryResult recordQueryResult : mPLDCPRecordQuery.getRecordQueryResultList()) {
				fillRecordQueryResult(recordQueryResult, recordQueryNode);
			}
		}
		// The query tag is the root's only child, which the reader's getFirstChild relies on.
		rootNode.addChildTag(recordQueryNode);
		// No XML declaration is written; Tag escapes attribute values, so passwords holding quotes
		// or ampersands come back unchanged.
		return rootNode.getXmlBody();
	}

	/**
	 * Written as MPLDCPDeviceConfigConverter writes it: DeviceID stays empty. Device info must be
	 * set.
	 */
	private void fillDeviceInfo(PribetraDeviceInfo deviceInfoEx, Tag recordQueryNode) {
		Tag deviceInfoEx_tag = new Tag(NODE_DEVICEINFOEX);
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_USER, deviceInfoEx.getUserName());
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_PASSWORD, deviceInfoEx.getUserPassword());
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_IP, deviceInfoEx.getDeviceIp());
		// Port as decimal text, which the reader parses back with Integer.parseInt.
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_PORT, String.valueOf(deviceInfoEx.getDevicePort()));
		// The reader never reads this attribute, so parsed device info keeps whatever DeviceID
		// PribetraDeviceInfo starts with.
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_DEVICEID, "");
		recordQueryNode.addChildTag(deviceInfoEx_tag);
	}

	private void fillRecordQueryCondition(RecordQueryCondition condition, Tag recordQueryNode) {
		Tag conditionTag = new Tag(NODE_RECORDQUERYCONDITION);
		// A null device ID is written as an empty attribute and reads back as "", not null.
		conditionTag.setAttribute(ATTRIBUTE_DEVICEID, condition.getDeviceId());
		conditionTag.setAttribute(ATTRIBUTE_CAMERAID, String.valueOf(condition.getCameraId()));
		// Begin is written before end; a null time leaves its tag out, and reading then leaves
		// that time null.
		fillTimeStruct(NODE_RECORDBEGINTIME, condition.getRecordBeginTime(), conditionTag);
		fillTimeStruct(NODE_RECORDENDTIME, condition.getRecordEndTime(), conditionTag);
		recordQueryNode.addChildTag(conditionTag);
	}

	private void fillRecordQueryResult(RecordQueryResult recordQueryResult, Tag recordQueryNode) {
		Tag resultTag = new Tag(NODE_RECORDQUERYRESULT);
		// A null segment list writes an empty RecordQueryResult element, which reads back as an
		// empty, non-null list.
		if (recordQueryResult.getTimeSegmentList() != null) {
			for (RecordTimeSegment segment : recordQueryResult.getTimeSegmentList()) {
				Tag segmentTag = new Tag(NODE_RECORDTIMESEGMENT);
				// Times and data length are written as decimal text, the two flags as "true" or
				// "false".
				segmentTag.setAttribute(ATTRIBUTE_BEGINTIME, String.valueOf(segment.getBeginTime()));
				segmentTag.setAttribute(ATTRIBUTE_ENDTIME, String.valueOf(segment.getEndTime()));
				segmentTag.setAttribute(ATTRIBUTE_ISLOCK, String.valueOf(segment.isLock()));
				segmentTag.setAttribute(ATTRIBUTE_RECORDDATALENGTH, String.valueOf(segment.getRecordDataLength()));
				segmentTag.setAttribute(ATTRIBUTE_ISALARMRECORDFLAG, String.valueOf(segment.isAlarmRecordFlag()));
				// The structured begin and end times are nested inside the segment tag.
				fillTimeStruct(NODE_RECORDBEGINTIME, segment.getRecordBeginTime(), segmentTag);
				fillTimeStruct(NODE_RECORDENDTIME, segment.getRecordEndTime(), segmentTag);
				resultTag.addChildTag(segmentTag);
			}
		}
		recordQueryNode.addChildTag(resultTag);
	}

	/**
	 * A null time writes no tag.
	 */
	private void fillTimeStruct(String tagName, TimeStruct time, Tag father) {
		if (time == null) {
			return;
		}
		Tag timeTag = new Tag(tagName);
		// All ten fields are written even when zero, since the reader requires each one; e.g. a
		// month of 3 becomes Month="3".
		timeTag.setAttribute(ATTRIBUTE_TIMEZONE, String.valueOf(time.getTimeZone()));
		timeTag.setAttribute(ATTRIBUTE_DAYLIGHTSAVINGTIME, String.valueOf(time.getDaylightSavingTime()));
		timeTag.setAttribute(ATTRIBUTE_YEAR, String.valueOf(time.getYear()));
		timeTag.setAttribute(ATTRIBUTE_MONTH, String.valueOf(time.getMonth()));
		timeTag.setAttribute(ATTRIBUTE_DAY, String.valueOf(time.getDay()));
		timeTag.setAttribute(ATTRIBUTE_DAYOFWEEK, String.valueOf(time.getDayOfWeek()));
		timeTag.setAttribute(ATTRIBUTE_HOUR, String.valueOf(time.getHour()));
		timeTag.setAttribute(ATTRIBUTE_MINUTE, String.valueOf(time.getMinute()));
		timeTag.setAttribute(ATTRIBUTE_SECOND, String.valueOf(time.getSecond()));
		timeTag.setAttribute(ATTRIBUTE_MILLISECONDS, String.valueOf(time.getMilliseconds()));
		father.addChildTag(timeTag);
	}

	@Override
	public MPLDCPRecordQuery convert(String xmlDoc) {
		// Text that does not parse surfaces as IllegalArgumentException; the tree keeps only
		// elements and attributes.
		DOMForXml dOMForXml = new DOMForXml();
		InputStream in = dOMForXml.getStringStream(xmlDoc);
		Element root_node = dOMForXml.getRootNodeFromXmlDoc(in);
		Tag root_tag = dOMForXml.createTagTree(root_node);
		// As in the other converters, the root's first child is the message element.
		Tag query_tag = root_tag.getFirstChild();
		MPLDCPRecordQuery mPLDCPRecordQuery = new MPLDCPRecordQuery();
		// Taken from the text rather than left at the constructor's 6, so the result reports the
		// type the document carries.
		mPLDCPRecordQuery.setProtocolType(Integer.parseInt(root_tag.getAttribute(ATTRIBUTE_PROTOCELTYPE)));
		// A root with no child element leaves query_tag null, and this line then throws
		// NullPointerException.
		mPLDCPRecordQuery.setOperateType(Integer.parseInt(query_tag.getAttribute(ATTRIBUTE_OPERATETYPE)));
		mPLDCPRecordQuery.setReturnValue(Integer.parseInt(query_tag.getAttribute(ATTRIBUTE_RESULT)));
		// Collected apart and set at the end, so the returned list is never null and is empty when
		// no RecordQueryResult tag exists.
		ArrayList<RecordQueryResult> recordQueryResultList = new ArrayList<RecordQueryResult>();
		for (Tag fatherTag : query_tag.getChildList()) {
			// A repeated DeviceInfoEx or RecordQueryCondition tag calls the setter again, so the
			// last one wins.
			if (NODE_DEVICEINFOEX.equals(fatherTag.getTagName())) {
				PribetraDeviceInfo deviceInfoEx = new PribetraDeviceInfo();
				deviceInfoEx.setDeviceIp(fatherTag.getAttribute(ATTRIBUTE_DEVICEINFOEX_IP));
				// Port must be decimal text; an absent or non-numeric Port aborts the whole
				// conversion.
				deviceInfoEx.setDevicePort(Integer.parseInt(fatherTag.getAttribute(ATTRIBUTE_DEVICEINFOEX_PORT)));
				deviceInfoEx.setUserName(fatherTag.getAttribute(ATTRIBUTE_DEVICEINFOEX_USER));
				deviceInfoEx.setUserPassword(fatherTag.getAttribute(ATTRIBUTE_DEVICEINFOEX_PASSWORD));
				mPLDCPRecordQuery.setDeviceinfo(deviceInfoEx);
			} else if (NODE_RECORDQUERYCONDITION.equals(fatherTag.getTagName())) {
				mPLDCPRecordQuery.setRecordQueryCondition(parseRecordQueryCondition(fatherTag));
			} else if (NODE_RECORDQUERYRESULT.equals(fatherTag.getTagName())) {
				// Results keep document order.
				recordQueryResultList.add(parseRecordQueryResult(fatherTag));
			}
		}
		mPLDCPRecordQuery.setRecordQueryResultList(recordQueryResultList);
		return mPLDCPRecordQuery;
	}

	private RecordQueryCondition parseRecordQueryCondition(Tag conditionTag) {
		RecordQueryCondition condition = new RecordQueryCondition();
		// An absent DeviceId becomes "", not null.
		condition.setDeviceId(conditionTag.getAttribute(ATTRIBUTE_DEVICEID));
		condition.setCameraId(Integer.parseInt(conditionTag.getAttribute(ATTRIBUTE_CAMERAID)));
		// Both time tags are optional here; an absent one leaves that time null.
		for (Tag timeTag : conditionTag.getChildList()) {
			if (NODE_RECORDBEGINTIME.equals(timeTag.getTagName())) {
				condition.setRecordBeginTime(parseTimeStruct(timeTag));
			} else if (NODE_RECORDENDTIME.equals(timeTag.getTagName())) {
				condition.setRecordEndTime(parseTimeStruct(timeTag));
			}
		}
		return condition;
	}

	/**
	 * A segment without a RecordBeginTime or RecordEndTime tag keeps that time null.
	 */
	private RecordQueryResult parseRecordQueryResult(Tag resultTag) {
		RecordQueryResult recordQueryResult = new RecordQueryResult();
		ArrayList<RecordTimeSegment> segmentList = new ArrayList<RecordTimeSegment>();
		for (Tag segmentTag : resultTag.getChildList()) {
			// Children of any other name are skipped.
			if (!NODE_RECORDTIMESEGMENT.equals(segmentTag.getTagName())) {
				continue;
			}
			RecordTimeSegment segment = new RecordTimeSegment();
			// Long.parseLong matches the long values the writer emits; e.g. BeginTime="1700" gives
			// 1700L.
			segment.setBeginTime(Long.parseLong(segmentTag.getAttribute(ATTRIBUTE_BEGINTIME)));
			segment.setEndTime(Long.parseLong(segmentTag.getAttribute(ATTRIBUTE_ENDTIME)));
			// Boolean.parseBoolean gives true only for "true" in any case; any other text, absent
			// included, gives false without throwing.
			segment.setLock(Boolean.parseBoolean(segmentTag.getAttribute(ATTRIBUTE_ISLOCK)));
			segment.setRecordDataLength(Long.parseLong(segmentTag.getAttribute(ATTRIBUTE_RECORDDATALENGTH)));
			segment.setAlarmRecordFlag(Boolean.parseBoolean(segmentTag.getAttribute(ATTRIBUTE_ISALARMRECORDFLAG)));
			List<Tag> timeTagList = segmentTag.getChildList();
			for (Tag timeTag : timeTagList) {
				if (NODE_RECORDBEGINTIME.equals(timeTag.getTagName())) {
					segment.setRecordBeginTime(parseTimeStruct(timeTag));
				} else if (NODE_RECORDENDTIME.equals(timeTag.getTagName())) {
					segment.setRecordEndTime(parseTimeStruct(timeTag));
				}
			}
			// Segments keep document order.
			segmentList.add(segment);
		}
		recordQueryResult.setTimeSegmentList(segmentList);
		return recordQueryResult;
	}

	private TimeStruct parseTimeStruct(Tag timeTag) {
		// Every attribute is required: an absent one reads as "" and Integer.parseInt throws,
		// failing the whole conversion.
		TimeStruct time = new TimeStruct();
		time.setTimeZone(Integer.parseInt(timeTag.getAttribute(ATTRIBUTE_TIMEZONE)));
		time.setDaylightSavingTime(Integer.parseInt(timeTag.getAttribute(ATTRIBUTE_DAYLIGHTSAVINGTIME)));
		time.setYear(Integer.parseInt(timeTag.getAttribute(ATTRIBUTE_YEAR)));
		time.setMonth(Integer.parseInt(timeTag.getAttribute(ATTRIBUTE_MONTH)));
		time.setDay(Integer.parseInt(timeTag.getAttribute(ATTRIBUTE_DAY)));
		time.setDayOfWeek(Integer.parseInt(timeTag.getAttribute(ATTRIBUTE_DAYOFWEEK)));
		time.setHour(Integer.parseInt(timeTag.getAttribute(ATTRIBUTE_HOUR)));
		time.setMinute(Integer.parseInt(timeTag.getAttribute(ATTRIBUTE_MINUTE)));
		time.setSecond(Integer.parseInt(timeTag.getAttribute(ATTRIBUTE_SECOND)));
		time.setMilliseconds(Integer.parseInt(timeTag.getAttribute(ATTRIBUTE_MILLISECONDS)));
		return time;
	}
}
