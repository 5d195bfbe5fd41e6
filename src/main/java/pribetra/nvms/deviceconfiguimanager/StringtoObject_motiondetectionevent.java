/*
 * Turns an XML string that describes a motion-detection event into a MotionDetectionEvent object
 * graph. The public convert method parses the text into a Tag tree through DOMForXml. It then
 * hands the root to parserMotionDetectionEvent, which reads the root's attributes and sends each
 * known child element to its own private parser. Each parser builds one model object, or a list of
 * them, from a single Tag and returns it, so no state is shared between calls. Numeric attributes
 * go through Integer.parseInt or Long.parseLong, so any value those cannot read throws a
 * NumberFormatException that no method here catches, and convert fails as a whole.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pribetra.nvms.mpldcp.DOMForXml;
import pribetra.nvms.mpldcp.Tag;

/**
 * Holds no fields, so one instance can be reused for any number of convert calls.
 */
public class StringtoObject_motiondetectionevent {
	
	/**
	 * Attribute names read from the root MotionDetectionEvent element; each constant's string must
	 * match the XML exactly, because lookups compare names with equals.
	 */
	public static final String CONST_NODE_MOTIONDETECTIONEVENT							= "MotionDetectionEvent";
	public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_EVENTID				= "EventId";
	public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_POLICYID			= "PolicyId";
	public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_DEVICEID			= "DeviceId";
	public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_CAMERAID			= "CameraId";
	public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_MOTIONDETECTIONENABLEFLAG
																						= "MotionDetectionEnableFlag";

	/**
	 * Attributes of the MotionDetectionParam element; the four direction flags and AreaMaskFlag
	 * are read as booleans, the rest as ints.
	 */
	public static final String CONST_NODE_MOTIONDETECTIONPARAM							= "MotionDetectionParam";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOUPCHECKFLAG		= "ToUpCheckFlag";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TODOWNCHECKFLAG		= "ToDownCheckFlag";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOLEFTCHECKFLAG		= "ToLeftCheckFlag";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TORIGHTCHECKFLAG	= "ToRightCheckFlag";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_AREAMASKFLAG		= "AreaMaskFlag";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_CHECKBLOCKNUM		= "CheckBlockNum";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_SENSITIVITY			= "Sensitivity";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_IMAGEFORMATID		= "ImageFormatId";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_FRAMEINTERVAL		= "FrameInterval";

	/**
	 * DetectionAreaList must be the first child of MotionDetectionParam; its DetectionArea
	 * children carry integer TopX, TopY, Width and High.
	 */
	public static final String CONST_NODE_DETECTIONAREA_LIST							= "DetectionAreaList";
	public static final String CONST_NODE_DETECTIONAREA									= "DetectionArea";
	public static final String CONST_NODE_DETECTIONAREA_ATTR_TOPX						= "TopX";
	public static final String CONST_NODE_DETECTIONAREA_ATTR_TOPY						= "TopY";
	public static final String CONST_NODE_DETECTIONAREA_ATTR_WIDTH						= "Width";
	public static final String CONST_NODE_DETECTIONAREA_ATTR_HIGH						= "High";

	/**
	 * Schedule element names; ScheduleTimeParam holds a week list and a segment list, and each
	 * week nests its own time list.
	 */
	public static final String CONST_NODE_SCHEDULETIMEPARAM								= "ScheduleTimeParam";
	public static final String CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID				= "CameraId";
	public static final String CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID				= "DeviceId";

	/**
	 * Start and end times inside a week are read as longs, not ints.
	 */
	public static final String CONST_NODE_SCHEDULEWEEK_LIST								= "ScheduleWeekList";
	public static final String CONST_NODE_SCHEDULEWEEK									= "ScheduleWeek";
	public static final String CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY						= "WeekDay";
	public static final String CONST_NODE_SCHEDULETIME_LIST								= "ScheduleTimeList";
	public static final String CONST_NODE_SCHEDULETIME									= "ScheduleTime";
	public static final String CONST_NODE_SCHEDULETIME_ATTR_STARTTIME					= "StartTime";
	public static final String CONST_NODE_SCHEDULETIME_ATTR_ENDTIME						= "EndTime";

	/**
	 * Segment begin and end times are also read as longs.
	 */
	public static final String CONST_NODE_SCHEDULETIMESEGMENT_LIST						= "ScheduleTimeSegmentList";
	public static final String CONST_NODE_SCHEDULETIMESEGMENT							= "ScheduleTimeSegment";
	public static final String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_BEGINTIME			= "BeginTime";
	public static final String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_ENDTIME				= "EndTime";

	/**
	 * Alarm-out actions; AlarmOutFlag is parsed as an int rather than a boolean.
	 */
	public static final String CONST_NODE_ALARMOUTACTION_LIST							= "AlarmOutActionList";
	public static final String CONST_NODE_ALARMOUTACTION								= "AlarmOutAction";
	public static final String CONST_NODE_ALARMOUTACTION_ATTR_EVENTTYPEID				= "EventTypeId";
	public static final String CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTFLAG				= "AlarmOutFlag";
	public static final String CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTID				= "AlarmOutId";
	public static final String CONST_NODE_ALARMOUTACTION_ATTR_DEVICEID					= "DeviceId";

	/**
	 * Record actions; IsEnableRecordAudio is the only boolean attribute in this group.
	 */
	public static final String CONST_NODE_ALARMRECORDACTION_LIST						= "AlarmRecordActionList";
	public static final String CONST_NODE_ALARMRECORDACTION								= "AlarmRecordAction";
	public static final String CONST_NODE_ALARMRECORDACTION_ATTR_EVENTTYPEID			= "EventTypeId";
	public static final String CONST_NODE_ALARMRECORDACTION_ATTR_CAMERAID				= "CameraId";
	public static final String CONST_NODE_ALARMRECORDACTION_ATTR_DEVICEID				= "DeviceId";
	public static final String CONST_NODE_ALARMRECORDACTION_ATTR_PRERECORDTIME			= "PreRecordTime";
	public static final String CONST_NODE_ALARMRECORDACTION_ATTR_ISENABLERECORDAUDIO	= "IsEnableRecordAudio";

	/**
	 * PTZ actions; the operation command is kept as a string and its length is parsed separately
	 * as an int.
	 */
	public static final String CONST_NODE_ALARMPTZACTION_LIST												= "AlarmPTZActionList";
	public static final String CONST_NODE_ALARMPTZACTION													= "AlarmPTZction";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_EVENTTYPEID									= "EventTypeId";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_COMID											= "ComId";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMD								= "PtzOperationCmd";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMDLEN							= "PtzOperationCmdLen";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_PTZID											= "PtzId";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_CAMERAID										= "CameraId";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_DEVICEID										= "DeviceId";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_RESERVE										= "Reserve";

	/**
	 * Overlay actions; each one carries an OSDInfo element read as its first child.
	 */
	public static final String CONST_NODE_ALARMOVERLAYACTION_LIST											= "AlarmOverlayActionList";
	public static final String CONST_NODE_ALARMOVERLAYACTION												= "AlarmOverlayAction";
	public static final String CONST_NODE_ALARMOVERLAYACTION_ATTR_EVENTTYPEID								= "EventTypeId";
	public static final String CONST_NODE_ALARMOVERLAYACTION_ATTR_CAMERAID									= "CameraId";
	public static final String CONST_NODE_ALARMOVERLAYACTION_ATTR_DEVICEID									= "DeviceId";

	/**
	 * OSDInfo attributes; the type is read as an int from the attribute named by
	 * CONST_NODE_OSDINFO_ATTR_OSDTYPE.
	 */
	public static final String CONST_NODE_OSDINFO																	= "OSDInfo";
	public static final String CONST_NODE_OSDINFO_ATTR_OSDTYPE														= "OSDInfo";
	public static final String CONST_NODE_OSDINFO_ATTR_OSDENABLEFLAG												= "OSDEnableFlag";
	public static final String CONST_NODE_OSDINFO_ATTR_TOPX															= "TopX";
	public static final String CONST_NODE_OSDINFO_ATTR_TOPY															= "TopY";
	public static final String CONST_NODE_OSDINFO_ATTR_INFO															= "Info";
	
	
	
	/**
	 * Runs the pipeline string, stream, root element, Tag tree, model; each step feeds the next,
	 * so their order cannot change.
	 */
	public MotionDetectionEvent convert(String xmlString){
		DOMForXml dOMForXml = new DOMForXml();

		InputStream is = dOMForXml.getStringStream(xmlString);

		Element rootNode = dOMForXml.getRootNodeFromXmlDoc(is);

		Tag root_tag = dOMForXml.createTagTree(rootNode);

		MotionDetectionEvent objMotionDetectionEvent;
		// The root's own tag name is checked inside the parser, so any well-formed document with a
		// different root gives back an empty MotionDetectionEvent instead of an error.
		objMotionDetectionEvent = this.parserMotionDetectionEvent(root_tag);
		
		return objMotionDetectionEvent;
		

	}

	/**
	 * Reads the root attributes and then walks its direct children, matching each by tag name;
	 * names it does not know are skipped without error.
	 */
	private MotionDetectionEvent parserMotionDetectionEvent(Tag p_objRootTag) {
		MotionDetectionEvent objMotionDetectionEvent = new MotionDetectionEvent();
		Tag rootTag = p_objRootTag;

		// A root with another name leaves every field at the default the MotionDetectionEvent
		// constructor gives it.
		if (!p_objRootTag.getTagName().equals(CONST_NODE_MOTIONDETECTIONEVENT)) {

			return objMotionDetectionEvent;
		}

		// EventId, PolicyId and CameraId must be decimal integers; for example "12" gives 12,
		// while "" or "12a" throws NumberFormatException.
		objMotionDetectionEvent.setEventId(Integer.parseInt(rootTag
				.getAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_EVENTID)));
		objMotionDetectionEvent.setPolicyId(Integer.parseInt(rootTag
				.getAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_POLICYID)));
		// DeviceId is stored as the raw attribute string, so no numeric format is required.
		objMotionDetectionEvent.setDeviceId(rootTag
				.getAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_DEVICEID));
		objMotionDetectionEvent.setCameraId(Integer.parseInt(rootTag
				.getAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_CAMERAID)));
		// Boolean.parseBoolean gives true only for "true" in any case; "TRUE" gives true, while
		// "1", "yes" or a null value give false.
		objMotionDetectionEvent
				.setMotionDetectionEnableFlag(Boolean
						.parseBoolean(rootTag
								.getAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_MOTIONDETECTIONENABLEFLAG)));

		// Children are visited in document order; if two children have the same name, the later
		// one's result replaces the earlier one's through the same setter.
		List<Tag> childList = p_objRootTag.getChildList();

		for (int i = 0; i < childList.size(); i++) {

			Tag childTag = childList.get(i);

			// Each branch passes the whole child Tag to its parser, which reads that element's
			// attributes or its children.
			if (childTag.getTagName().equals(CONST_NODE_MOTIONDETECTIONPARAM)) {
				objMotionDetectionEvent
						.setMotionDetectionParam(this
								.parserMotionDetectionParam(childTag));
			} else if (childTag.getTagName().equals(
					CONST_NODE_SCHEDULETIMEPARAM)) {
				objMotionDetectionEvent
						.setScheduleTimeParam(this
								.parserScheduleTimeParam(childTag));
			} else if (childTag.getTagName().equals(
					CONST_NODE_ALARMOUTACTION_LIST)) {
				objMotionDetectionEvent.setAlarmOutActionList(this
						.parserAlarmOutAction(childTag));
			} else if (childTag.getTagName().equals(
					CONST_NODE_ALARMRECORDACTION_LIST)) {
				objMotionDetectionEvent.setAlarmRecordActionList(this
						.parserAlarmRedcordAction(childTag));
			} else if (childTag.getTagName().equals(
					CONST_NODE_ALARMPTZACTION_LIST)) {
				objMotionDetectionEvent.setAlarmPTZActionList(this
						.parserAlarmPTZAction(childTag));
			} else if (childTag.getTagName().equals(
					CONST_NODE_ALARMOVERLAYACTION_LIST)) {
				objMotionDetectionEvent.setAlarmOverlayActionList(this
						.parserAlarmOverlayAction(childTag));
			}

		}
		
		return objMotionDetectionEvent;
	}

	/**
	 * Reads nine scalar attributes and then the detection areas from the element's first child
	 * only.
	 */
	private MotionDetectionParam parserMotionDetectionParam(
			Tag p_objMotionDetectionParamTag) {
		MotionDetectionParam objMotionDetectionParam = new MotionDetectionParam();
		Tag childTag = p_objMotionDetectionParamTag;

		// All five flags follow parseBoolean rules, so a missing or odd value quietly becomes
		// false.
		objMotionDetectionParam
				.setToUpCheckFlag(Boolean.parseBoolean(childTag
						.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOUPCHECKFLAG)));
		objMotionDetectionParam
				.setToDownCheckFlag(Boolean.parseBoolean(childTag
						.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TODOWNCHECKFLAG)));
		objMotionDetectionParam
				.setToLeftCheckFlag(Boolean.parseBoolean(childTag
						.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOLEFTCHECKFLAG)));
		objMotionDetectionParam
				.setToRightCheckFlag(Boolean.parseBoolean(childTag
						.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TORIGHTCHECKFLAG)));
		objMotionDetectionParam.setAreaMaskFlag(Boolean.parseBoolean(childTag
				.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_AREAMASKFLAG)));
		// CheckBlockNum, Sensitivity, ImageFormatId and FrameInterval are required integers; any
		// one that fails to parse aborts the whole conversion.
		objMotionDetectionParam.setCheckBlockNum(Integer.parseInt(childTag
				.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_CHECKBLOCKNUM)));
		objMotionDetectionParam.setSensitivity(Integer.parseInt(childTag
				.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_SENSITIVITY)));
		objMotionDetectionParam
				.setImageFormatId(Integer
						.parseInt(childTag
								.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_IMAGEFORMATID)));
		objMotionDetectionParam.setFrameInterval(Integer.parseInt(childTag
				.getAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_FRAMEINTERVAL)));

		// Only index 0 is looked at; by the List contract, an element with no children throws
		// IndexOutOfBoundsException here, and a DetectionAreaList placed after another child is
		// never found.
		Tag detectionAreaListTag = p_objMotionDetectionParamTag.getChildList().get(0);

		// When the first child has another name, the scalars parsed above are kept but
		// setDetectionAreaList is never called.
		if (!detectionAreaListTag.getTagName().equals(
				CONST_NODE_DETECTIONAREA_LIST)) {
			return objMotionDetectionParam;
		}

		List<Tag> childList = detectionAreaListTag.getChildList();

		ArrayList<DetectionArea> listDetectionArea = new ArrayList<DetectionArea>();

		// Unlike the action parsers, this loop checks each child's name, so stray elements inside
		// the list are skipped rather than parsed.
		for (int i = 0; i < childList.size(); i++) {
			
			Tag areaTag = childList.get(i);

			// For example, a list holding DetectionArea, Comment, DetectionArea yields a list of
			// two areas.
			if (areaTag.getTagName().equals(CONST_NODE_DETECTIONAREA)) {
				DetectionArea objDetectionArea = new DetectionArea();
				objDetectionArea.setTopX(Integer.parseInt(areaTag
						.getAttribute(CONST_NODE_DETECTIONAREA_ATTR_TOPX)));
				objDetectionArea.setTopY(Integer.parseInt(areaTag
						.getAttribute(CONST_NODE_DETECTIONAREA_ATTR_TOPY)));
				objDetectionArea.setWidth(Integer.parseInt(areaTag
						.getAttribute(CONST_NODE_DETECTIONAREA_ATTR_WIDTH)));
				objDetectionArea.setHigh(Integer.parseInt(areaTag
						.getAttribute(CONST_NODE_DETECTIONAREA_ATTR_HIGH)));

				listDetectionArea.add(objDetectionArea);
			}

		}

		// An empty DetectionAreaList still sets an empty list, which differs from the unset case
		// above.
		objMotionDetectionParam.setDetectionAreaList(listDetectionArea);
		
		return objMotionDetectionParam;
	}

	/**
	 * CameraId must be an integer and DeviceId stays a string; the two known child lists are then
	 * sent on by name.
	 */
	private ScheduleTimeParam parserScheduleTimeParam(
			Tag p_objScheduleTimeParamTag) {
		ScheduleTimeParam objScheduleTimeParam = new ScheduleTimeParam();
		Tag scheduleTimeParamTag = p_objScheduleTimeParamTag;

		objScheduleTimeParam
				.setCameraId(Integer.parseInt(scheduleTimeParamTag
						.getAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID)));
		objScheduleTimeParam.setDeviceId(scheduleTimeParamTag
				.getAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID));

		// A child named neither ScheduleWeekList nor ScheduleTimeSegmentList is ignored, and a
		// repeated one replaces the earlier result.
		List<Tag> childList = p_objScheduleTimeParamTag.getChildList();

		for (int i = 0; i < childList.size(); i++) {
			Tag childTag = childList.get(i);

			if (childTag.getTagName().equals(CONST_NODE_SCHEDULEWEEK_LIST)) {
				objScheduleTimeParam.setScheduleWeekList(this
						.parserScheduleWeek(childTag));
			} else if (childTag.getTagName().equals(
					CONST_NODE_SCHEDULETIMESEGMENT_LIST)) {
				objScheduleTimeParam.setScheduleTimeSegmentList(this
						.parserScheduleTimeSegment(childTag));
			}

		}
		
		return objScheduleTimeParam;
	}

	/**
	 * Builds one ScheduleWeek per child of the list, without checking the child's tag name, so
	 * every child must carry an integer WeekDay.
	 */
	private ArrayList<ScheduleWeek> parserScheduleWeek(
			Tag p_objScheduleWeekTag) {
		ArrayList<ScheduleWeek> listScheduleWeek = new ArrayList<ScheduleWeek>();

		List<Tag> childList = p_objScheduleWeekTag.getChildList();

		// Output order follows document order; WeekDay values are not sorted or checked for
		// repeats.
		for (int j = 0; j < childList.size(); j++) {
			Tag weekTag = childList.get(j);
			ScheduleWeek objScheduleWeek = new ScheduleWeek();
			objScheduleWeek
					.setWeekDay(Integer.parseInt(weekTag
							.getAttribute(CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY)));

			List<Tag> weekChildList = weekTag.getChildList();

			// A fresh list per week means a week with no ScheduleTimeList still ends up with an
			// empty time list rather than none.
			ArrayList<ScheduleTime> listScheduleTime = new ArrayList<ScheduleTime>();
			for (int i = 0; i < weekChildList.size(); i++) {
				Tag weekChildTag = weekChildList.get(i);
				// Only ScheduleTimeList children feed the times, and each such list appends to the
				// same collection; two lists of two entries each give four ScheduleTime objects.
				if (weekChildTag.getTagName().equals(
						CONST_NODE_SCHEDULETIME_LIST)) {

					List<Tag> timeList = weekChildTag.getChildList();

					// Every child of the time list is read as a ScheduleTime regardless of its
					// name, and StartTime and EndTime must both parse as longs.
					for (int k = 0; k < timeList.size(); k++) {
						Tag timeTag = timeList.get(k);
						ScheduleTime objScheduleTime = new ScheduleTime();
						// The start and end values are stored as given; nothing here checks that
						// start comes before end.
						objScheduleTime
								.setStartTime(Long.parseLong(timeTag
										.getAttribute(CONST_NODE_SCHEDULETIME_ATTR_STARTTIME)));
						objScheduleTime
								.setEndTime(Long.parseLong(timeTag
										.getAttribute(CONST_NODE_SCHEDULETIME_ATTR_ENDTIME)));
						listScheduleTime.add(objScheduleTime);
					}
				}
			}
			// The time list is attached only after all of the week's children are read, so it
			// holds entries from every ScheduleTimeList in that week.
			objScheduleWeek.setScheduleTimeList(listScheduleTime);
			listScheduleWeek.add(objScheduleWeek);

		}
		
		return listScheduleWeek;
	}

	/**
	 * Each child becomes one segment without a name check; BeginTime and EndTime are longs and
	 * their order is not checked.
	 */
	private ArrayList<ScheduleTimeSegment> parserScheduleTimeSegment(
			Tag p_objScheduleTimeSegmentTag) {
		ArrayList<ScheduleTimeSegment> listScheduleTimeSegment = new ArrayList<ScheduleTimeSegment>();
		List<Tag> childList = p_objScheduleTimeSegmentTag.getChildList();

		for (int i = 0; i < childList.size(); i++) {
			Tag childTag = childList.get(i);
			ScheduleTimeSegment objScheduleTimeSegment = new ScheduleTimeSegment();

			objScheduleTimeSegment
					.setBeginTime(Long.parseLong(childTag
							.getAttribute(CONST_NODE_SCHEDULETIMESEGMENT_ATTR_BEGINTIME)));
			objScheduleTimeSegment
					.setEndTime(Long.parseLong(childTag
							.getAttribute(CONST_NODE_SCHEDULETIMESEGMENT_ATTR_ENDTIME)));

			listScheduleTimeSegment.add(objScheduleTimeSegment);

		}
		
		return listScheduleTimeSegment;
	}

	/**
	 * Every child of AlarmOutActionList becomes one AlarmOutAction in document order, with no
	 * tag-name check.
	 */
	private ArrayList<AlarmOutAction> parserAlarmOutAction(
			Tag p_objAlarmOutActionTag) {
		ArrayList<AlarmOutAction> listAlarmOutAction = new ArrayList<AlarmOutAction>();
		List<Tag> childList = p_objAlarmOutActionTag.getChildList();

		for (int i = 0; i < childList.size(); i++) {
			Tag childTag = childList.get(i);
			// DeviceId is kept as text while AlarmOutId, AlarmOutFlag and EventTypeId must all be
			// integers.
			AlarmOutAction objAlarmOutAction = new AlarmOutAction();
			objAlarmOutAction
					.setDeviceId(childTag
							.getAttribute(CONST_NODE_ALARMOUTACTION_ATTR_DEVICEID));
			objAlarmOutAction
					.setAlarmOutId(Integer.parseInt(childTag
							.getAttribute(CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTID)));
			// A flag written as "true" fails here with NumberFormatException, because this value
			// goes through parseInt.
			objAlarmOutAction
					.setAlarmOutFlag(Integer.parseInt(childTag
							.getAttribute(CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTFLAG)));
			objAlarmOutAction
					.setEventTypeId(Integer.parseInt(childTag
							.getAttribute(CONST_NODE_ALARMOUTACTION_ATTR_EVENTTYPEID)));

			listAlarmOutAction.add(objAlarmOutAction);

		}
		
		return listAlarmOutAction;
	}

	/**
	 * Maps each child to an AlarmRecordAction; CameraId, PreRecordTime and EventTypeId are ints
	 * and DeviceId stays a string.
	 */
	private ArrayList<AlarmRecordAction> parserAlarmRedcordAction(
			Tag p_objAlarmRecordActionTag) {
		ArrayList<AlarmRecordAction> listAlarmRecordAction = new ArrayList<AlarmRecordAction>();
		List<Tag> childList = p_objAlarmRecordActionTag.getChildList();

		for (int i = 0; i < childList.size(); i++) {
			Tag childTag = childList.get(i);
			AlarmRecordAction objAlarmRecordAction = new AlarmRecordAction();
			objAlarmRecordAction
					.setDeviceId(childTag
							.getAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_DEVICEID));
			objAlarmRecordAction
					.setCameraId(Integer.parseInt(childTag
							.getAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_CAMERAID)));
			objAlarmRecordAction
					.setPreRecordTime(Integer.parseInt(childTag
							.getAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_PRERECORDTIME)));
			objAlarmRecordAction
					.setEventTypeId(Integer.parseInt(childTag
							.getAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_EVENTTYPEID)));
			// A missing or non-"true" audio flag becomes false rather than an error.
			objAlarmRecordAction
					.setIsEnableRecordAudio(Boolean
							.parseBoolean(childTag
									.getAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_ISENABLERECORDAUDIO)));

			listAlarmRecordAction.add(objAlarmRecordAction);

		}
		
		return listAlarmRecordAction;
	}

	/**
	 * Each child becomes one AlarmPTZAction; five integer attributes must parse, and DeviceId and
	 * the command stay strings.
	 */
	private ArrayList<AlarmPTZAction> parserAlarmPTZAction(
			Tag p_objAlarmPTZActionTag) {
		ArrayList<AlarmPTZAction> listAlarmPTZAction = new ArrayList<AlarmPTZAction>();
		List<Tag> childList = p_objAlarmPTZActionTag.getChildList();
		for (int i = 0; i < childList.size(); i++) {
			Tag childTag = childList.get(i);
			AlarmPTZAction objAlarmPTZAction = new AlarmPTZAction();
			objAlarmPTZAction.setDeviceId(childTag
					.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_DEVICEID));
			objAlarmPTZAction
					.setCameraId(Integer.parseInt(childTag
							.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_CAMERAID)));
			objAlarmPTZAction.setComId(Integer.parseInt(childTag
					.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_COMID)));
			objAlarmPTZAction
					.setEventTypeId(Integer.parseInt(childTag
							.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_EVENTTYPEID)));
			objAlarmPTZAction.setPtzId(Integer.parseInt(childTag
					.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_PTZID)));
			// The command string is stored as-is; nothing compares its length with
			// PtzOperationCmdLen.
			objAlarmPTZAction.setPtzOperationCmd(childTag
					.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMD));
			objAlarmPTZAction
					.setPtzOperationCmdLen(Integer.parseInt(childTag
							.getAttribute(CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMDLEN)));

			listAlarmPTZAction.add(objAlarmPTZAction);
		}
		
		return listAlarmPTZAction;
	}

	/**
	 * Each overlay action reads three attributes of its own and then its OSD settings from its
	 * first child element.
	 */
	private ArrayList<AlarmOverlayAction> parserAlarmOverlayAction(
			Tag p_objAlarmOverlayTag) {
		ArrayList<AlarmOverlayAction> listAlarmOverlayAction = new ArrayList<AlarmOverlayAction>();
		List<Tag> childList = p_objAlarmOverlayTag.getChildList();

		for (int i = 0; i < childList.size(); i++) {
			Tag childTag = childList.get(i);
			AlarmOverlayAction objAlarmOverlayAction = new AlarmOverlayAction();
			objAlarmOverlayAction.setDeviceId(childTag
					.getAttribute(CONST_NODE_ALARMOVERLAYACTION_ATTR_DEVICEID));
			objAlarmOverlayAction
					.setCameraId(Integer.parseInt(childTag
							.getAttribute(CONST_NODE_ALARMOVERLAYACTION_ATTR_CAMERAID)));
			objAlarmOverlayAction
					.setEventTypeId(Integer.parseInt(childTag
							.getAttribute(CONST_NODE_ALARMOVERLAYACTION_ATTR_EVENTTYPEID)));
			// The same child Tag is passed down, and parserOSDInfo looks at that Tag's first child
			// for the OSDInfo element.
			objAlarmOverlayAction.setOSDInfo(this.parserOSDInfo(childTag));

			listAlarmOverlayAction.add(objAlarmOverlayAction);
		}
		
		return listAlarmOverlayAction;
	}

	/**
	 * Returns a default OSDInfo when the overlay's first child is not an OSDInfo element, so OSD
	 * data placed in a later child is never read.
	 */
	private OSDInfo parserOSDInfo(Tag p_objAlarmOverlayTag) {
		OSDInfo objOSDInfo = new OSDInfo();
		// Only the first child is checked; this method never looks for a matching element further
		// along.
		Tag osdTag = p_objAlarmOverlayTag.getFirstChild();

		if (!osdTag.getTagName().equals(CONST_NODE_OSDINFO)) {
			return objOSDInfo;
		}

		// The type, TopX and TopY must be integers, and any of them failing to parse aborts the
		// whole conversion.
		objOSDInfo.setOSDType(Integer.parseInt(osdTag
				.getAttribute(CONST_NODE_OSDINFO_ATTR_OSDTYPE)));
		objOSDInfo
				.setOSDEnableFlag(Boolean.parseBoolean(osdTag
						.getAttribute(CONST_NODE_OSDINFO_ATTR_OSDENABLEFLAG)));
		objOSDInfo.setTopX(Integer.parseInt(osdTag
				.getAttribute(CONST_NODE_OSDINFO_ATTR_TOPX)));
		objOSDInfo.setTopY(Integer.parseInt(osdTag
				.getAttribute(CONST_NODE_OSDINFO_ATTR_TOPY)));
		// The display text is copied unchanged from the Info attribute.
		objOSDInfo.setInfo(osdTag.getAttribute(CONST_NODE_OSDINFO_ATTR_INFO));
		
		return objOSDInfo;
	}
	
	
	
	
	
	

}
