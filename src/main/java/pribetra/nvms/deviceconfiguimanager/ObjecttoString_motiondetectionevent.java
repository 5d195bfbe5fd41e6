/*
 * Turns a MotionDetectionEvent object graph into an XML string by building a tree of Tag nodes and
 * asking the root for its XML body. convert is the only public entry: it sets the root attributes,
 * then calls one fill helper per section, and each helper creates its own element, copies getter
 * values in as string attributes and attaches the element to the parent it is given. Every nested
 * collection follows one pattern: a wrapper element named with a List suffix, one child element
 * per entry, and a further helper call for deeper levels (week into time slots, overlay action
 * into its OSD info). The class has no instance fields, so one converter can be reused for any
 * number of events.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.Tag;

/**
 * The constants below are the element and attribute names written into the XML, grouped by
 * element; the same attribute text such as CameraId, DeviceId or EventTypeId recurs under several
 * elements because attributes belong to their element, so editing one constant renames that
 * attribute only where that particular constant is used.
 */
public class ObjecttoString_motiondetectionevent {

	/**
	 * Root element name; the five attribute constants after it are all set on the root by convert.
	 */
	public static final String CONST_NODE_MOTIONDETECTIONEVENT = "MotionDetectionEvent";
	public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_CAMERAID = "CameraId";
	public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_DEVICEID = "DeviceId";
	public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_EVENTID = "EventId";
	public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_POLICYID = "PolicyId";
	public static final String CONST_NODE_MOTIONDETECTIONEVENT_ATTR_MOTIONDETECTIONENABLEFLAG = "MotionDetectionEnableFlag";
	
	/**
	 * Element written only when the event holds a MotionDetectionParam; it carries the nine
	 * attributes below and one child, DetectionAreaList.
	 */
	public static final String CONST_NODE_MOTIONDETECTIONPARAM = "MotionDetectionParam";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_CHECKBLOCKNUM = "CheckBlockNum";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_IMAGEFORMATID = "ImageFormatId";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_FRAMEINTERVAL = "FrameInterval";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_SENSITIVITY = "Sensitivity";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_AREAMASKFLAG = "AreaMaskFlag";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOUPCHECKFLAG = "ToUpCheckFlag";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TODOWNCHECKFLAG = "ToDownCheckFlag";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOLEFTCHECKFLAG = "ToLeftCheckFlag";
	public static final String CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TORIGHTCHECKFLAG = "ToRightCheckFlag";
	
	/**
	 * Each constant ending in _LIST names a wrapper element that holds one element of the singular
	 * name per list entry, for example DetectionAreaList around DetectionArea.
	 */
	public static final String CONST_NODE_DETECTIONAREA = "DetectionArea";
	public static final String CONST_NODE_DETECTIONAREA_LIST = "DetectionAreaList";
	public static final String CONST_NODE_DETECTIONAREA_ATTR_TOPX ="TopX";
	public static final String CONST_NODE_DETECTIONAREA_ATTR_TOPY ="TopY";
	public static final String CONST_NODE_DETECTIONAREA_ATTR_WIDTH ="Width";
	public static final String CONST_NODE_DETECTIONAREA_ATTR_HIGH ="High";
	
	/**
	 * Element written only when the event holds a ScheduleTimeParam; its children are
	 * ScheduleWeekList and ScheduleTimeSegmentList.
	 */
	public static final String CONST_NODE_SCHEDULETIMEPARAM = "ScheduleTimeParam";
	public static final String CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID = "CameraId";
	public static final String CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID = "DeviceId";
	
	public static final String CONST_NODE_SCHEDULEWEEK = "ScheduleWeek";
	public static final String CONST_NODE_SCHEDULEWEEK_LIST = "ScheduleWeekList";
	public static final String CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY = "WeekDay";
	
	/**
	 * ScheduleTime elements sit inside each ScheduleWeek, not directly under ScheduleTimeParam.
	 */
	public static final String CONST_NODE_SCHEDULETIME = "ScheduleTime";
	public static final String CONST_NODE_SCHEDULETIME_LIST ="ScheduleTimeList";
	public static final String CONST_NODE_SCHEDULETIME_ATTR_STARTTIME ="StartTime";
	public static final String CONST_NODE_SCHEDULETIME_ATTR_ENDTIME = "EndTime";
	
	public static final String CONST_NODE_SCHEDULETIMESEGMENT = "ScheduleTimeSegment";
	public static final String CONST_NODE_SCHEDULETIMESEGMENT_LIST = "ScheduleTimeSegmentList";
	public static final String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_BEGINTIME ="BeginTime";
	public static final String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_ENDTIME = "EndTime";
	
	/**
	 * The four alarm action list elements are attached straight to the root, and each wrapper is
	 * written even when the event has no entries of that kind.
	 */
	public static final String CONST_NODE_ALARMOUTACTION = "AlarmOutAction";
	public static final String CONST_NODE_ALARMOUTACTION_LIST = "AlarmOutActionList";
	public static final String CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTID = "AlarmOutId";
	public static final String CONST_NODE_ALARMOUTACTION_ATTR_DEVICEID ="DeviceId";
	public static final String CONST_NODE_ALARMOUTACTION_ATTR_EVENTTYPEID = "EventTypeId";
	public static final String CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTFLAG = "AlarmOutFlag";
	
	public static final String CONST_NODE_ALARMRECORDACTION = "AlarmRecordAction";
	public static final String CONST_NODE_ALARMRECORDACTION_LIST = "AlarmRecordActionList";
	public static final String CONST_NODE_ALARMRECORDACTION_ATTR_CAMERAID = "CameraId";
	public static final String CONST_NODE_ALARMRECORDACTION_ATTR_DEVICEID = "DeviceId";
	public static final String CONST_NODE_ALARMRECORDACTION_ATTR_EVENTTYPEID = "EventTypeId";
	public static final String CONST_NODE_ALARMRECORDACTION_ATTR_PRERECORDTIME = "PreRecordTime";
	public static final String CONST_NODE_ALARMRECORDACTION_ATTR_ISENABLERECORDAUDIO = "IsEnableRecordAudio";
	
	public static final String CONST_NODE_ALARMPTZACTION = "AlarmPTZAction";
	public static final String CONST_NODE_ALARMPTZACTION_LIST = "AlarmPTZActionList";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_CAMERAID = "CameraId";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_DEVICEID = "DeviceId";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_COMID = "ComId";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_PTZID ="PtzId";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_EVENTTYPEID = "EventTypeId";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMD = "PtzOperationCmd";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMDLEN = "PtzOperationCmdLen";
	public static final String CONST_NODE_ALARMPTZACTION_ATTR_RESERVE = "Reserve";
	
	public static final String CONST_NODE_ALARMOVERLAYACTION = "AlarmOverlayAction";
	public static final String CONST_NODE_ALARMOVERLAYACTION_LIST = "AlarmOverlayActionList";
	public static final String CONST_NODE_ALARMOVERLAYACTION_ATTR_CAMERAID = "CameraId";
	public static final String CONST_NODE_ALARMOVERLAYACTION_ATTR_DEVICEID = "DeviceId";
	public static final String CONST_NODE_ALARMOVERLAYACTION_ATTR_EVENTTYPEID = "EventTypeId";
	
	
	/**
	 * OSDInfo is written as the single child of each AlarmOverlayAction element.
	 */
	public static final String CONST_NODE_OSDINFO = "OSDInfo";
	public static final String CONST_NODE_OSDINFO_ATTR_TOPX = "TopX";
	public static final String CONST_NODE_OSDINFO_ATTR_TOPY = "TopY";
	public static final String CONST_NODE_OSDINFO_ATTR_OSDTYPE = "OSDInfo";
	public static final String CONST_NODE_OSDINFO_ATTR_OSDENABLEFLAG = "OSDEnableFlag";
	public static final String CONST_NODE_OSDINFO_ATTR_INFO = "Info";
	
	/**
	 * Precondition: objMotionDetectionEvent must not be null, because its getters are called at
	 * once with no check. Nothing is cached between calls; each call rebuilds the whole tree from
	 * the current getter values and returns fresh text.
	 */
	public String convert(MotionDetectionEvent objMotionDetectionEvent) {
		//1 最外的节点
		Tag rootNode = new Tag(CONST_NODE_MOTIONDETECTIONEVENT);
		//2 最外的属性
		rootNode.setAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_CAMERAID, String.valueOf(objMotionDetectionEvent.getCameraId()));
		// DeviceId is handed to setAttribute as the getter returns it, without String.valueOf,
		// unlike the other root attributes.
		rootNode.setAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_DEVICEID, objMotionDetectionEvent.getDeviceId());
		rootNode.setAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_EVENTID, String.valueOf(objMotionDetectionEvent.getEventId()));
		rootNode.setAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_POLICYID, String.valueOf(objMotionDetectionEvent.getPolicyId()));
		rootNode.setAttribute(CONST_NODE_MOTIONDETECTIONEVENT_ATTR_MOTIONDETECTIONENABLEFLAG, String.valueOf(objMotionDetectionEvent.getMotionDetectionEnableFlag()));
		//3 最里面节点
		fillMotionDetectionParam(objMotionDetectionEvent, rootNode);
		// Each helper from the motion parameter call above down to the overlay call attaches its
		// section to rootNode in this call sequence; the motion parameter and schedule sections
		// are left out entirely when their object is null, while each of the four action helpers
		// always adds a list element, possibly with no children.
		fillScheduleTimeParam(objMotionDetectionEvent, rootNode);
		fillAlarmOutAction(objMotionDetectionEvent, rootNode);
		fillAlarmRecordAction(objMotionDetectionEvent, rootNode);
		fillAlarmPTZAction(objMotionDetectionEvent, rootNode);
		fillAlarmOverlayAction(objMotionDetectionEvent, rootNode);
		//4 生成xml字符串
		String xmlString = rootNode.getXmlBody();
		// The text comes entirely from Tag.getXmlBody; this class does no escaping or formatting
		// of its own, so how attribute values appear in the output is decided there.
		return xmlString;
	}

	/**
	 * Unlike the list helpers, a null MotionDetectionParam yields no element at all rather than an
	 * empty one; when present, the element gets its attributes and its DetectionAreaList child
	 * before being attached to rootNode.
	 */
	private void fillMotionDetectionParam(MotionDetectionEvent objMotionDetectionEvent,
			Tag rootNode) {
		MotionDetectionParam objMotionDetectionParam = objMotionDetectionEvent.getMotionDetectionParam();
		// The tag is created before the null check but attached only inside it, so for a null
		// parameter object it is simply dropped.
		Tag motionDetectionParamTag = new Tag(CONST_NODE_MOTIONDETECTIONPARAM);
		//3 填充属性
		if (objMotionDetectionParam != null){
		// All nine attributes pass through String.valueOf, so each value is written in its default
		// Java text form; for example a sensitivity of 5 becomes the attribute text "5".
		motionDetectionParamTag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_CHECKBLOCKNUM, String.valueOf(objMotionDetectionParam.getCheckBlockNum()));
		motionDetectionParamTag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_IMAGEFORMATID, String.valueOf(objMotionDetectionParam.getImageFormatId()));
		motionDetectionParamTag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_FRAMEINTERVAL, String.valueOf(objMotionDetectionParam.getFrameInterval()));
		motionDetectionParamTag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_SENSITIVITY, String.valueOf(objMotionDetectionParam.getSensitivity()));
		motionDetectionParamTag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_AREAMASKFLAG, String.valueOf(objMotionDetectionParam.getAreaMaskFlag()));
		motionDetectionParamTag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOUPCHECKFLAG, String.valueOf(objMotionDetectionParam.getToUpCheckFlag()));
		motionDetectionParamTag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TODOWNCHECKFLAG, String.valueOf(objMotionDetectionParam.getToDownCheckFlag()));
		motionDetectionParamTag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TOLEFTCHECKFLAG, String.valueOf(objMotionDetectionParam.getToLeftCheckFlag()));
		motionDetectionParamTag.setAttribute(CONST_NODE_MOTIONDETECTIONPARAM_ATTR_TORIGHTCHECKFLAG, String.valueOf(objMotionDetectionParam.getToRightCheckFlag()));
		//填充子节点
		fillDetectionArea(objMotionDetectionParam, motionDetectionParamTag);
		
		//4 加到根节点
		rootNode.addChildTag(motionDetectionParamTag);
		}
	}

	/**
	 * Always attaches a DetectionAreaList to the given parent: a null list and an empty list both
	 * give the wrapper with no children, and a list of three areas gives three DetectionArea
	 * children taken in index order. Every entry must be non-null, as its getters are called
	 * without a check.
	 */
	private void fillDetectionArea(MotionDetectionParam objMotionDetectionParam,
			Tag motionDetectionParamNodeTag) {
		//3 填充数据到xml中
		//3.1 得到传过来首节点和集合
		ArrayList<DetectionArea> objDetectionAreaList = objMotionDetectionParam.getDetectionAreaList();
		// The wrapper is created outside the null check so that it is attached in every case.
		Tag detectionAreaListTag = new Tag(CONST_NODE_DETECTIONAREA_LIST);

		if (objDetectionAreaList != null){
			for (int i = 0; i < objDetectionAreaList.size(); i++){
				//3.2 其余节点
				Tag detectionAreaTag = new Tag(CONST_NODE_DETECTIONAREA);
				DetectionArea objDetectionArea = objDetectionAreaList.get(i);
				//3.3 填充数据
				//3.4 属性
				detectionAreaTag.setAttribute(CONST_NODE_DETECTIONAREA_ATTR_TOPX, String.valueOf(objDetectionArea.getTopX()));
				detectionAreaTag.setAttribute(CONST_NODE_DETECTIONAREA_ATTR_TOPY, String.valueOf(objDetectionArea.getTopY()));
				detectionAreaTag.setAttribute(CONST_NODE_DETECTIONAREA_ATTR_WIDTH, String.valueOf(objDetectionArea.getWidth()));
				detectionAreaTag.setAttribute(CONST_NODE_DETECTIONAREA_ATTR_HIGH, String.valueOf(objDetectionArea.getHigh()));
				//3.5 加到集合节点里面
				detectionAreaListTag.addChildTag(detectionAreaTag);
			}
		}
		//3.6 把集合接到首节点上
		motionDetectionParamNodeTag.addChildTag(detectionAreaListTag);
	}

	/**
	 * A null ScheduleTimeParam means no ScheduleTimeParam element is written; otherwise CameraId
	 * and DeviceId are set and both nested lists are added before the element is attached to
	 * rootNode.
	 */
	private void fillScheduleTimeParam(MotionDetectionEvent objMotionDetectionEvent,
			Tag rootNode) {
		ScheduleTimeParam objScheduleTimeParam = objMotionDetectionEvent.getScheduleTimeParam();
		Tag scheduleTimeTag = new Tag(CONST_NODE_SCHEDULETIMEPARAM);
		if (objScheduleTimeParam != null){
			//3.4 属性
			scheduleTimeTag.setAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID,String.valueOf( objScheduleTimeParam.getCameraId()));
			scheduleTimeTag.setAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID,String.valueOf( objScheduleTimeParam.getDeviceId()));
			
			// The week list is added before the segment list; each of the two helpers adds its
			// wrapper even when its own list is null, so a present ScheduleTimeParam always has
			// both list children.
			fillScheduleWeek(objScheduleTimeParam, scheduleTimeTag);
			fillScheduleTimeSegment(objScheduleTimeParam, scheduleTimeTag);
			//4 加到根节点上
			rootNode.addChildTag(scheduleTimeTag);
		}
	}

	/**
	 * Works two levels deep: for each week entry it writes WeekDay and then calls fillScheduleTime
	 * to nest that week's own time list inside it. Example: two weeks, the first with three times
	 * and the second with a null time list, give a ScheduleWeekList with two ScheduleWeek
	 * children, the first holding a ScheduleTimeList of three ScheduleTime elements and the second
	 * an empty ScheduleTimeList.
	 */
	private void fillScheduleWeek(ScheduleTimeParam objScheduleTimeParam,
			Tag scheduleTimeTag) {
		ArrayList<ScheduleWeek> objScheduleWeekList = objScheduleTimeParam.getScheduleWeekList();
		Tag scheduleWeekListTag = new Tag(CONST_NODE_SCHEDULEWEEK_LIST);
		if (objScheduleWeekList != null){
			for (int i = 0; i < objScheduleWeekList.size(); i++){
				Tag scheduleWeekTag = new Tag(CONST_NODE_SCHEDULEWEEK);
				ScheduleWeek objScheduleWeek = objScheduleWeekList.get(i);
				//3.3 填充数据到节点中
				//3.4 属性
				scheduleWeekTag.setAttribute(CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY, String.valueOf(objScheduleWeek.getWeekDay()));
				// The time list is read from this week entry alone, so time slots are never mixed
				// between weeks.
				fillScheduleTime(objScheduleWeek, scheduleWeekTag);
				scheduleWeekListTag.addChildTag(scheduleWeekTag);
			}
		}
		// The week wrapper is attached in every case, including a null or empty week list.
		scheduleTimeTag.addChildTag(scheduleWeekListTag);
	}

	/**
	 * Same wrapper pattern one level down: StartTime and EndTime of each slot are written as
	 * given, with no check of their range or of which comes first, and the wrapper is attached to
	 * the week element even when the slot list is null.
	 */
	private void fillScheduleTime(ScheduleWeek objScheduleWeek,
			Tag scheduleWeekTag) {
		ArrayList<ScheduleTime> objScheduleTimeList = objScheduleWeek.getScheduleTimeList();
		Tag scheduleTimeListTag = new Tag(CONST_NODE_SCHEDULETIME_LIST);
		if (objScheduleTimeList != null){
			for (int i = 0; i < objScheduleTimeList.size(); i++){
				Tag scheduleTimeTag = new Tag(CONST_NODE_SCHEDULETIME);
				ScheduleTime objScheduleTime = objScheduleTimeList.get(i);
				//3.4 属性
				scheduleTimeTag.setAttribute(CONST_NODE_SCHEDULETIME_ATTR_STARTTIME, String.valueOf(objScheduleTime.getStartTime()));
				scheduleTimeTag.setAttribute(CONST_NODE_SCHEDULETIME_ATTR_ENDTIME, String.valueOf(objScheduleTime.getEndTime()));
				scheduleTimeListTag.addChildTag(scheduleTimeTag);
			}
		}
		scheduleWeekTag.addChildTag(scheduleTimeListTag);
	}

	/**
	 * Segments belong to ScheduleTimeParam itself, as a sibling of ScheduleWeekList, and use
	 * BeginTime rather than StartTime as the attribute for the start of a range; a null or empty
	 * list still produces an empty ScheduleTimeSegmentList.
	 */
	private void fillScheduleTimeSegment(ScheduleTimeParam objScheduleTimeParam,
			Tag scheduleTimeTag) {
		ArrayList<ScheduleTimeSegment> objScheduleTimeSegmentList = objScheduleTimeParam.getScheduleTimeSegmentList();
		Tag scheduleTimeSegmentListTag = new Tag(CONST_NODE_SCHEDULETIMESEGMENT_LIST);
		if (objScheduleTimeSegmentList != null){
			for (int i = 0; i < objScheduleTimeSegmentList.size(); i++){
				Tag scheduleTimeSegmentTag = new Tag(CONST_NODE_SCHEDULETIMESEGMENT);
				ScheduleTimeSegment objScheduleTimeSegment = objScheduleTimeSegmentList.get(i);
				//3.4 属性
				scheduleTimeSegmentTag.setAttribute(CONST_NODE_SCHEDULETIMESEGMENT_ATTR_BEGINTIME, String.valueOf(objScheduleTimeSegment.getBeginTime()));
				scheduleTimeSegmentTag.setAttribute(CONST_NODE_SCHEDULETIMESEGMENT_ATTR_ENDTIME,  String.valueOf(objScheduleTimeSegment.getEndTime()));
				//加到集合节点里面
				scheduleTimeSegmentListTag.addChildTag(scheduleTimeSegmentTag);
			}
		}
		scheduleTimeTag.addChildTag(scheduleTimeSegmentListTag);
	}

	/**
	 * Writes one AlarmOutAction per entry carrying its id, device, event type and flag, and
	 * attaches the wrapper to the root whether the list is null, empty or filled; entries must be
	 * non-null.
	 */
	private void fillAlarmOutAction(MotionDetectionEvent objMotionDetectionEvent,
			Tag rootNode) {
		ArrayList<AlarmOutAction> objAlarmOutActionList = objMotionDetectionEvent.getAlarmOutActionList();
		Tag alarmOutActionListTag = new Tag(CONST_NODE_ALARMOUTACTION_LIST);
		if (objAlarmOutActionList != null){
			for (int i = 0; i < objAlarmOutActionList.size(); i++){
				Tag alarmOutActionTag = new Tag(CONST_NODE_ALARMOUTACTION);
				AlarmOutAction objAlarmOutAction = objAlarmOutActionList.get(i);
				//3.4 属性
				alarmOutActionTag.setAttribute(CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTID, String.valueOf(objAlarmOutAction.getAlarmOutId()));
				alarmOutActionTag.setAttribute(CONST_NODE_ALARMOUTACTION_ATTR_DEVICEID, String.valueOf(objAlarmOutAction.getDeviceId()));
				alarmOutActionTag.setAttribute(CONST_NODE_ALARMOUTACTION_ATTR_EVENTTYPEID, String.valueOf(objAlarmOutAction.getEventTypeId()));
				alarmOutActionTag.setAttribute(CONST_NODE_ALARMOUTACTION_ATTR_EVENTTYPEID,  String.valueOf(objAlarmOutAction.getEventTypeId()));
				alarmOutActionTag.setAttribute(CONST_NODE_ALARMOUTACTION_ATTR_ALARMOUTFLAG, String.valueOf(objAlarmOutAction.getAlarmOutFlag()));
				
				//加到集合节点里面
				alarmOutActionListTag.addChildTag(alarmOutActionTag);
			}
		}
		rootNode.addChildTag(alarmOutActionListTag);
	}
	
	/**
	 * Same list pattern for record actions: each entry gives an AlarmRecordAction with camera,
	 * device, event type, pre-record time and audio flag, and the wrapper is always attached to
	 * the root.
	 */
	private void fillAlarmRecordAction(MotionDetectionEvent objMotionDetectionEvent,
			Tag rootNode) {
		ArrayList<AlarmRecordAction> objAlarmRecordActionList = objMotionDetectionEvent.getAlarmRecordActionList();
		Tag alarmRecordActionListTag = new Tag(CONST_NODE_ALARMRECORDACTION_LIST);
		if (objAlarmRecordActionList != null){
			for (int i = 0; i < objAlarmRecordActionList.size(); i++){
				Tag alarmRecordActionTag = new Tag(CONST_NODE_ALARMRECORDACTION);
				AlarmRecordAction objAlarmRecordAction = objAlarmRecordActionList.get(i);
				//3.4 属性
				alarmRecordActionTag.setAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_CAMERAID, String.valueOf(objAlarmRecordAction.getCameraId()));
				alarmRecordActionTag.setAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_DEVICEID, String.valueOf(objAlarmRecordAction.getDeviceId()));
				alarmRecordActionTag.setAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_EVENTTYPEID,String.valueOf( objAlarmRecordAction.getEventTypeId()));
				alarmRecordActionTag.setAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_PRERECORDTIME,String.valueOf(objAlarmRecordAction.getPreRecordTime()));
				alarmRecordActionTag.setAttribute(CONST_NODE_ALARMRECORDACTION_ATTR_ISENABLERECORDAUDIO, String.valueOf(objAlarmRecordAction.getIsEnableRecordAudio()));
				
				//加到集合节点里面
				alarmRecordActionListTag.addChildTag(alarmRecordActionTag);
			}
		}
		rootNode.addChildTag(alarmRecordActionListTag);
	}
	
	/**
	 * Each entry gives one AlarmPTZAction element with seven attributes, including the operation
	 * command and its length as two separate values; the wrapper is attached to the root in every
	 * case.
	 */
	private void fillAlarmPTZAction(MotionDetectionEvent objMotionDetectionEvent,
			Tag rootNode) {
		ArrayList<AlarmPTZAction> objAlarmPTZActionList = objMotionDetectionEvent.getAlarmPTZActionList();
		Tag alarmPTZActionListTag = new Tag(CONST_NODE_ALARMPTZACTION_LIST);
		if (objAlarmPTZActionList != null){
			for (int i = 0; i < objAlarmPTZActionList.size(); i++){
				Tag alarmPTZActionTag = new Tag(CONST_NODE_ALARMPTZACTION);
				AlarmPTZAction objAlarmPTZAction = objAlarmPTZActionList.get(i);
				//3.4 属性
				alarmPTZActionTag.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_CAMERAID, String.valueOf(objAlarmPTZAction.getCameraId()));
				alarmPTZActionTag.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_COMID, String.valueOf(objAlarmPTZAction.getComId()));
				alarmPTZActionTag.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_DEVICEID, String.valueOf(objAlarmPTZAction.getDeviceId()));
				alarmPTZActionTag.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_EVENTTYPEID, String.valueOf(objAlarmPTZAction.getEventTypeId()));
				alarmPTZActionTag.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_PTZID, String.valueOf(objAlarmPTZAction.getPtzId()));
				alarmPTZActionTag.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMD, String.valueOf(objAlarmPTZAction.getPtzOperationCmd()));
				alarmPTZActionTag.setAttribute(CONST_NODE_ALARMPTZACTION_ATTR_PTZOPERATIONCMDLEN, String.valueOf(objAlarmPTZAction.getPtzOperationCmdLen()));
				
				//加到集合节点里面
				alarmPTZActionListTag.addChildTag(alarmPTZActionTag);
			}
		}
		rootNode.addChildTag(alarmPTZActionListTag);
	}
	
	/**
	 * The only action list whose entries get a nested child: for each overlay action the three id
	 * attributes are set, then fillOSDInfo adds its OSDInfo element, and only then is the action
	 * added to the wrapper.
	 */
	private void fillAlarmOverlayAction(MotionDetectionEvent objMotionDetectionEvent,
			Tag rootNode) {
		ArrayList<AlarmOverlayAction> objAlarmOverlayActionList = objMotionDetectionEvent.getAlarmOverlayActionList();
		Tag alarmOverlayActionListTag = new Tag(CONST_NODE_ALARMOVERLAYACTION_LIST);
		if (objAlarmOverlayActionList != null){
			for (int i = 0; i < objAlarmOverlayActionList.size(); i++){
				Tag alarmOverlayActionTag = new Tag(CONST_NODE_ALARMOVERLAYACTION);
				AlarmOverlayAction objAlarmOverlayAction = objAlarmOverlayActionList.get(i);
				//3.4 属性
				alarmOverlayActionTag.setAttribute(CONST_NODE_ALARMOVERLAYACTION_ATTR_CAMERAID, String.valueOf(objAlarmOverlayAction.getCameraId()));
				alarmOverlayActionTag.setAttribute(CONST_NODE_ALARMOVERLAYACTION_ATTR_DEVICEID, String.valueOf(objAlarmOverlayAction.getDeviceId()));
				alarmOverlayActionTag.setAttribute(CONST_NODE_ALARMOVERLAYACTION_ATTR_EVENTTYPEID, String.valueOf(objAlarmOverlayAction.getEventTypeId()));
				
				//填充子节点
				fillOSDInfo(objAlarmOverlayAction, alarmOverlayActionTag);
				//加到集合节点里面
				alarmOverlayActionListTag.addChildTag(alarmOverlayActionTag);
				
			}
		}
		// As with the other action lists, a null list still leaves an empty AlarmOverlayActionList
		// under the root.
		rootNode.addChildTag(alarmOverlayActionListTag);
	}
	
	/**
	 * Adds exactly one OSDInfo child per overlay action, copying position, type, enable flag and
	 * Info text from the action's OSDInfo object; that object must be present, since its getters
	 * are called directly.
	 */
	private void fillOSDInfo(AlarmOverlayAction objAlarmOverlayAction,
								Tag alarmOverlayActionTag) {
		OSDInfo objOsdInfo = objAlarmOverlayAction.getOSDInfo();
		Tag osdInfoTag = new Tag(CONST_NODE_OSDINFO);
		//3.4 属性
		osdInfoTag.setAttribute(CONST_NODE_OSDINFO_ATTR_TOPX, String.valueOf(objOsdInfo.getTopX()));
		osdInfoTag.setAttribute(CONST_NODE_OSDINFO_ATTR_TOPY, String.valueOf(objOsdInfo.getTopY()));
		osdInfoTag.setAttribute(CONST_NODE_OSDINFO_ATTR_OSDTYPE, String.valueOf(objOsdInfo.getOSDType()));
		osdInfoTag.setAttribute(CONST_NODE_OSDINFO_ATTR_OSDENABLEFLAG, String.valueOf(objOsdInfo.getOSDEnableFlag()));
		osdInfoTag.setAttribute(CONST_NODE_OSDINFO_ATTR_INFO, String.valueOf(objOsdInfo.getInfo()));
		// The OSDInfo element is attached to the overlay action element passed in, so each overlay
		// action in the list carries its own copy of its OSD values.
		alarmOverlayActionTag.addChildTag(osdInfoTag);
	}

}
