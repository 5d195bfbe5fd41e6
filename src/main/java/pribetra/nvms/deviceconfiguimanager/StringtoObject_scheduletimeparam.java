/*
 * Turns an XML text describing a camera's recording schedule into a ScheduleTimeParam object.
 * convert wraps the string in a stream with DOMForXml, takes the root element and builds a Tag
 * tree from it, then hands the root tag to parserScheduleTimeParam. That method reads the root's
 * own attributes and sends each child list, matched by tag name, to parserScheduleWeek or
 * parserScheduleTimeSegment, which each return a new ArrayList. The class keeps no state between
 * calls; the constants are the element and attribute names the parsers match. Numbers are read
 * with Integer.parseInt or Long.parseLong, so one non-numeric value throws NumberFormatException
 * and ends the whole conversion.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pribetra.nvms.mpldcp.DOMForXml;
import pribetra.nvms.mpldcp.Tag;

public class StringtoObject_scheduletimeparam
{
	/*<ScheduleTimeParam>*/
	public final static String CONST_NODE_SCHEDULETIMEPARAM = "ScheduleTimeParam";
	/**
	 * CameraId is parsed into an int, while DeviceId is stored as the raw attribute string.
	 */
	public final static String CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID = "CameraId";
	public final static String CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID = "DeviceId";
	/*<ScheduleWeekList> */
	public final static String CONST_NODE_SCHEDULEWEEK_LIST = "ScheduleWeekList";
	/*<ScheduleWeek>*/
	public final static String CONST_NODE_SCHEDULEWEEK = "ScheduleWeek";
	/**
	 * WeekDay is parsed as an int for each child of the week list.
	 */
	public final static String CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY = "WeekDay";
	/*<ScheduleTime>*/
	public final static String CONST_NODE_SCHEDULETIME_LIST = "ScheduleTimeList";
	public final static String CONST_NODE_SCHEDULETIME = "ScheduleTime";
	/**
	 * StartTime and EndTime are parsed as long values for each entry under a ScheduleTimeList.
	 */
	public final static String CONST_NODE_SCHEDULETIME_ATTR_STARTTIME = "StartTime";
	public final static String CONST_NODE_SCHEDULETIME_ATTR_ENDTIME = "EndTime";
	/*<ScheduleTimeSegmentList>*/
	public final static String CONST_NODE_SCHEDULETIMESEGMENT_LIST = "ScheduleTimeSegmentList";
	public final static String CONST_NODE_SCHEDULETIMESEGMENT = "ScheduleTimeSegment";
	/**
	 * BeginTime and EndTime are parsed as long values for each child of the segment list.
	 */
	public final static String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_BEGINTIME = "BeginTime";
	public final static String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_ENDTIME = "EndTime";
	
	/**
	 * The root tag is taken to be the ScheduleTimeParam element itself; its name is not checked
	 * before its attributes are read.
	 */
	public ScheduleTimeParam convert(String p_strInfo)
	{
		ScheduleTimeParam objScheduleTimeParam = null;
		
		DOMForXml domforXml = new DOMForXml();
		
		InputStream isXml = domforXml.getStringStream(p_strInfo);
		Element elementRoot_xml = domforXml.getRootNodeFromXmlDoc(isXml);
		Tag root_tag = domforXml.createTagTree(elementRoot_xml);
		
		objScheduleTimeParam = parserScheduleTimeParam(root_tag);
		
		return objScheduleTimeParam;
	}	
	
	private ScheduleTimeParam parserScheduleTimeParam(Tag p_objScheduleTimeParamTag)
	{
		ScheduleTimeParam objScheduleTimeParam = new ScheduleTimeParam();
		
		// If CameraId is not integer text, parseInt throws here and no object is returned.
		objScheduleTimeParam.setCameraId(Integer.parseInt(p_objScheduleTimeParamTag.getAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID)));
		objScheduleTimeParam.setDeviceId(p_objScheduleTimeParamTag.getAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID));
		
		List<Tag> tagList = p_objScheduleTimeParamTag.getChildList();
		
		// Children with any other name are skipped. If a list name appears twice, the setter runs
		// again and the later list replaces the earlier one. If neither appears, the setters are
		// never called.
		for(int i=0; i<tagList.size(); i++)
		{
			Tag objTag = tagList.get(i);
			if(objTag.getTagName().equals(CONST_NODE_SCHEDULEWEEK_LIST))
			{
				objScheduleTimeParam.setScheduleWeekList(parserScheduleWeek(objTag));
			}
			else if(objTag.getTagName().equals(CONST_NODE_SCHEDULETIMESEGMENT_LIST))
			{
				objScheduleTimeParam.setScheduleTimeSegmentList(parserScheduleTimeSegment(objTag));
			}
		}
		
		return objScheduleTimeParam;
	}
	
	/**
	 * Every direct child of the week list is treated as a ScheduleWeek, whatever its tag name.
	 */
	private ArrayList<ScheduleWeek> parserScheduleWeek(Tag p_objScheduleWeekTag)
	{
		ArrayList<ScheduleWeek> listScheduleWeek = new ArrayList<ScheduleWeek>();
		
		List<Tag> listScheduleWeekTag = p_objScheduleWeekTag.getChildList();
		for(int j=0; j<listScheduleWeekTag.size(); j++)
		{
			Tag objScheduleWeekTag = listScheduleWeekTag.get(j);
			ScheduleWeek objScheduleWeek = new ScheduleWeek();
			 
			objScheduleWeek.setWeekDay(Integer.parseInt(objScheduleWeekTag.getAttribute(CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY)));
			
			List<Tag> listScheduleTimeListTag = objScheduleWeekTag.getChildList();
			ArrayList<ScheduleTime> listScheduleTime = new ArrayList<ScheduleTime>();
			// Only ScheduleTimeList children add entries. Two such children are merged into one
			// list in document order, and a week with none gets an empty list rather than null.
			for(int i=0; i<listScheduleTimeListTag.size(); i++)
			{
				Tag objScheduleTimeListTag = listScheduleTimeListTag.get(i);
				if(objScheduleTimeListTag.getTagName().equals(CONST_NODE_SCHEDULETIME_LIST))
				{
					List<Tag> listScheduleTimeTag = objScheduleTimeListTag.getChildList();
					for(int k=0; k<listScheduleTimeTag.size(); k++)
					{
						Tag objScheduleTimeTag = listScheduleTimeTag.get(k);
						ScheduleTime objScheduleTime = new ScheduleTime();
						objScheduleTime.setStartTime(Long.parseLong(objScheduleTimeTag.getAttribute(CONST_NODE_SCHEDULETIME_ATTR_STARTTIME)));
						objScheduleTime.setEndTime(Long.parseLong(objScheduleTimeTag.getAttribute(CONST_NODE_SCHEDULETIME_ATTR_ENDTIME)));
						listScheduleTime.add(objScheduleTime);
					}
				}
			}
			
			objScheduleWeek.setScheduleTimeList(listScheduleTime);
			listScheduleWeek.add(objScheduleWeek);
		}
		
		return listScheduleWeek;
	}
	
	/**
	 * Every child is read as a segment without a name check; a list tag with no children yields an
	 * empty list.
	 */
	private ArrayList<ScheduleTimeSegment> parserScheduleTimeSegment(Tag p_objScheduleTimeSegmentTag)
	{
		ArrayList<ScheduleTimeSegment> listScheduleTimeSegment = new ArrayList<ScheduleTimeSegment>();
		  
		List<Tag> listScheduleTimeSegmentTag = p_objScheduleTimeSegmentTag.getChildList();
		for(int i=0; i<listScheduleTimeSegmentTag.size(); i++)
		{
			Tag objScheduleTimeSegmentTag = listScheduleTimeSegmentTag.get(i);
			ScheduleTimeSegment  objScheduleTimeSegment = new ScheduleTimeSegment ();
			objScheduleTimeSegment.setBeginTime(Long.parseLong(objScheduleTimeSegmentTag.getAttribute(CONST_NODE_SCHEDULETIMESEGMENT_ATTR_BEGINTIME)));
			objScheduleTimeSegment.setEndTime(Long.parseLong(objScheduleTimeSegmentTag.getAttribute(CONST_NODE_SCHEDULETIMESEGMENT_ATTR_ENDTIME)));
			listScheduleTimeSegment.add(objScheduleTimeSegment);
		}
		return listScheduleTimeSegment;
	}
}
