/*
 * Serialises a ScheduleTimeParam into an XML string by building a Tag tree and then asking the
 * root tag for its body. convert creates the ScheduleTimeParam root with DeviceId and CameraId
 * attributes. It then calls fillScheduleWeek and fillScheduleTimeSegment, which each append one
 * list element to that root in that order, so week data comes before segment data.
 * fillScheduleWeek calls fillScheduleTime for each week, which nests a ScheduleTimeList inside
 * every ScheduleWeek. The resulting shape is ScheduleTimeParam > ScheduleWeekList > ScheduleWeek >
 * ScheduleTimeList > ScheduleTime, alongside ScheduleTimeParam > ScheduleTimeSegmentList >
 * ScheduleTimeSegment.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.Tag;

public class ObjecttoString_scheduletimeparam
{
    /**
     * Element and attribute names written into the output; "EndTime" is used by both ScheduleTime
     * and ScheduleTimeSegment, each on its own element.
     */
    public static final String CONST_NODE_SCHEDULETIMEPARAM                              = "ScheduleTimeParam";
    public static final String CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID                = "DeviceId";
    public static final String CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID                = "CameraId";
    public static final String CONST_NODE_SCHEDULEWEEK_LIST                              = "ScheduleWeekList";
    public static final String CONST_NODE_SCHEDULEWEEK                                   = "ScheduleWeek";
    public static final String CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY                      = "WeekDay";
    public static final String CONST_NODE_SCHEDULETIME_LIST                              = "ScheduleTimeList";
    public static final String CONST_NODE_SCHEDULETIME                                   = "ScheduleTime";
    public static final String CONST_NODE_SCHEDULETIME_ATTR_STARTTIME                    = "StartTime";
    public static final String CONST_NODE_SCHEDULETIME_ATTR_ENDTIME                      = "EndTime";
    public static final String CONST_NODE_SCHEDULETIMESEGMENT_LIST                       = "ScheduleTimeSegmentList";
    public static final String CONST_NODE_SCHEDULETIMESEGMENT                            = "ScheduleTimeSegment";
    public static final String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_BEGINTIME             = "BeginTime";
    public static final String CONST_NODE_SCHEDULETIMESEGMENT_ATTR_ENDTIME               = "EndTime";

    public ObjecttoString_scheduletimeparam()
    {

    }

    /**
     * The argument must not be null, because its getters are called at once. Each value becomes an
     * attribute through String.valueOf. getXmlBody is called only after both fill methods have
     * attached their lists, so the returned text covers the complete tree.
     */
    public String convert(ScheduleTimeParam objScheduleTimeParam)
    {
        String xmlString = "";
        Tag rootNode = new Tag(CONST_NODE_SCHEDULETIMEPARAM);
        rootNode.setAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_DEVICEID, String.valueOf(objScheduleTimeParam.getDeviceId()));
        rootNode.setAttribute(CONST_NODE_SCHEDULETIMEPARAM_ATTR_CAMERAID, String.valueOf(objScheduleTimeParam.getCameraId()));

        fillScheduleWeek(objScheduleTimeParam,rootNode);
        fillScheduleTimeSegment(objScheduleTimeParam,rootNode);

        xmlString = rootNode.getXmlBody();
        return xmlString;
    }

    /**
     * A null week list still produces an empty ScheduleWeekList element, so the root always gets
     * this child. Weeks keep list order; for example, a two-week list gives two ScheduleWeek
     * children in that order.
     */
    private void fillScheduleWeek(ScheduleTimeParam objScheduleTimeParam,Tag scheduleTimeTag)
    {
        ArrayList<ScheduleWeek> objScheduleWeekList = objScheduleTimeParam.getScheduleWeekList();
        Tag scheduleWeekListTag = new Tag(CONST_NODE_SCHEDULEWEEK_LIST);
        if (objScheduleWeekList != null)
        {
            for (int i = 0 ; i < objScheduleWeekList.size() ;i++)
            {
                Tag scheduleWeekTag = new Tag(CONST_NODE_SCHEDULEWEEK);
                ScheduleWeek objScheduleWeek = objScheduleWeekList.get(i);
                scheduleWeekTag.setAttribute(CONST_NODE_SCHEDULEWEEK_ATTR_WEEKDAY, String.valueOf(objScheduleWeek.getWeekDay()));
                // Times are nested under the week tag before that tag joins the list, which keeps
                // each time list inside its own week.
                fillScheduleTime(objScheduleWeek,scheduleWeekTag);
                scheduleWeekListTag.addChildTag(scheduleWeekTag);
            }
        }
        scheduleTimeTag.addChildTag(scheduleWeekListTag);
    }
    /**
     * Uses the same null handling as the week level: a null time list leaves an empty
     * ScheduleTimeList under the week. Each ScheduleTime carries its StartTime and EndTime.
     */
    private void fillScheduleTime(ScheduleWeek objScheduleWeek,Tag scheduleWeekTag)
    {
        ArrayList<ScheduleTime> objScheduleTimeList = objScheduleWeek.getScheduleTimeList();
        Tag scheduleTimeListTag = new Tag(CONST_NODE_SCHEDULETIME_LIST);
        if (objScheduleTimeList != null )
        {
            for (int i = 0 ; i < objScheduleTimeList.size() ;i++)
            {
                Tag scheduleTimeTag = new Tag(CONST_NODE_SCHEDULETIME);
                ScheduleTime objScheduleTime = objScheduleTimeList.get(i);
                scheduleTimeTag.setAttribute(CONST_NODE_SCHEDULETIME_ATTR_STARTTIME, String.valueOf(objScheduleTime.getStartTime()));
                scheduleTimeTag.setAttribute(CONST_NODE_SCHEDULETIME_ATTR_ENDTIME, String.valueOf(objScheduleTime.getEndTime()));
                scheduleTimeListTag.addChildTag(scheduleTimeTag);
            }
        }
        scheduleWeekTag.addChildTag(scheduleTimeListTag);
    }

    /**
     * Segments hang directly off the root, not off any week. A null segment list still appends an
     * empty ScheduleTimeSegmentList.
     */
    private void fillScheduleTimeSegment(ScheduleTimeParam objScheduleTimeParam,Tag scheduleTimeTag)
    {
        ArrayList<ScheduleTimeSegment> objScheduleTimeSegmentList = objScheduleTimeParam.getScheduleTimeSegmentList();
        Tag scheduleTimeSegmentListTag = new Tag(CONST_NODE_SCHEDULETIMESEGMENT_LIST);
        if (objScheduleTimeSegmentList != null )
        {
            for (int i = 0 ; i < objScheduleTimeSegmentList.size() ;i++)
            {
                Tag scheduleTimeSegmentTag = new Tag(CONST_NODE_SCHEDULETIMESEGMENT);
                ScheduleTimeSegment objScheduleTimeSegment = objScheduleTimeSegmentList.get(i);
                scheduleTimeSegmentTag.setAttribute(CONST_NODE_SCHEDULETIMESEGMENT_ATTR_BEGINTIME, String.valueOf(objScheduleTimeSegment.getBeginTime()));
                scheduleTimeSegmentTag.setAttribute(CONST_NODE_SCHEDULETIMESEGMENT_ATTR_ENDTIME, String.valueOf(objScheduleTimeSegment.getEndTime()));
                scheduleTimeSegmentListTag.addChildTag(scheduleTimeSegmentTag);
            }
        }
        scheduleTimeTag.addChildTag(scheduleTimeSegmentListTag);
    }
}
