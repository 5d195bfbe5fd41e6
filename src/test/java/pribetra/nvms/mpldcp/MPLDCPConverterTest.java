/*
 * Checks that two kinds of message come back unchanged after MPLDCPConverter.convert is applied
 * twice. The inner call's output goes straight into the outer call, and the outer result is cast
 * back to the type that went in. One case is a device config whose password and config values hold
 * characters that markup must escape. The other is a record query with nested time structures,
 * whose fields are spot-checked at each level.
 */
package pribetra.nvms.mpldcp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvr.playback.RecordQueryCondition;
import pribetra.nvr.playback.RecordQueryResult;
import pribetra.nvr.playback.RecordTimeSegment;
import pribetra.nvr.playback.TimeStruct;

/**
 * The XML protocol both ways: what Tag writes, DOMForXml parses back to the same values, through
 * the converters the app and the SDK exchange messages with.
 */
public class MPLDCPConverterTest
{
	@Test
	public void messagesComeBackAsTheyWereWritten()
	{
		PribetraDeviceInfo objDeviceInfo = new PribetraDeviceInfo();
		objDeviceInfo.setDeviceIp("127.0.0.2");
		objDeviceInfo.setDevicePort(30001);
		objDeviceInfo.setUserName("admin");
		objDeviceInfo.setUserPassword("a\"<&>'\n\tb");

		// a config value carrying nested, already escaped XML, as the editors' values do
		String strNested = "<MotionDetectionEvent Name=\"a &amp; b &lt;c&gt;\"><Area X=\"1\"/></MotionDetectionEvent>";
		List<String> listValue = new ArrayList<String>();
		// Unlike strNested, this value holds a bare "<", so it is written raw and must be escaped
		// exactly once on the way out.
		listValue.add("x < y");
		List<ConfigItem> listConfigItem = new ArrayList<ConfigItem>();
		listConfigItem.add(new ConfigItem("ID_Schedule_Time", strNested, listValue));
		// The numeric constructor arguments are passed through unchanged; only the config ID,
		// device info and item are asserted afterwards.
		MPLDCPDeviceConfig objConfig = (MPLDCPDeviceConfig) MPLDCPConverter.convert(MPLDCPConverter.convert(
				new MPLDCPDeviceConfig(1, "DeviceConfig_MotionDetectionAlarm", 0, 2, objDeviceInfo, listConfigItem)));
		assertEquals(listConfigItem.get(0), objConfig.findConfigItem("ID_Schedule_Time"));
		assertEquals(objDeviceInfo.getUserPassword(), objConfig.getDeviceinfo().getUserPassword());
		// getDevcieConfigID is the getter's name as it stands.
		assertEquals("DeviceConfig_MotionDetectionAlarm", objConfig.getDevcieConfigID());

		MPLDCPRecordQuery objQuery = new MPLDCPRecordQuery();
		objQuery.setOperateType(1);
		objQuery.setDeviceinfo(objDeviceInfo);
		RecordQueryCondition objCondition = new RecordQueryCondition();
		objCondition.setDeviceId("NVR-STANDIN-01");
		objCondition.setCameraId(2);
		objCondition.setRecordBeginTime(time(2026, 12, 1, 0));
		objCondition.setRecordEndTime(time(2026, 12, 31, 23));
		objQuery.setRecordQueryCondition(objCondition);
		RecordTimeSegment objSegment = new RecordTimeSegment();
		objSegment.setBeginTime(100);
		objSegment.setEndTime(200);
		objSegment.setAlarmRecordFlag(true);
		objSegment.setRecordBeginTime(time(2026, 12, 15, 8));
		objSegment.setRecordEndTime(time(2026, 12, 15, 9));
		RecordQueryResult objResult = new RecordQueryResult();
		objResult.getTimeSegmentList().add(objSegment);
		objQuery.getRecordQueryResultList().add(objResult);

		// As with the config, the query is converted out and back. The lines below check one field
		// at each nesting level: condition, end time, segment, flag, and segment time.
		MPLDCPRecordQuery objBack = (MPLDCPRecordQuery) MPLDCPConverter.convert(MPLDCPConverter.convert(objQuery));
		assertEquals(2, objBack.getRecordQueryCondition().getCameraId());
		assertEquals(31, objBack.getRecordQueryCondition().getRecordEndTime().getDay());
		RecordTimeSegment objSegmentBack = objBack.getRecordQueryResultList().get(0).getTimeSegmentList().get(0);
		assertEquals(200, objSegmentBack.getEndTime());
		assertEquals(true, objSegmentBack.isAlarmRecordFlag());
		assertEquals(9, objSegmentBack.getRecordEndTime().getHour());
	}

	/**
	 * Only year, month, day and hour are set; minute and second keep whatever the TimeStruct
	 * constructor gives them.
	 */
	private static TimeStruct time(int p_nYear, int p_nMonth, int p_nDay, int p_nHour)
	{
		TimeStruct objTimeStruct = new TimeStruct();
		objTimeStruct.setYear(p_nYear);
		objTimeStruct.setMonth(p_nMonth);
		objTimeStruct.setDay(p_nDay);
		objTimeStruct.setHour(p_nHour);
		return objTimeStruct;
	}
}
