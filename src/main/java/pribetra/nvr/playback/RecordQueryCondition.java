/*
 * Serializable holder for a record query's device id, camera id, begin time and end time. Fields
 * start as an empty id, camera 0 and two new TimeStruct objects, so no getter returns null unless
 * a setter was given null. Setters keep the reference they are passed, so a caller that later
 * changes that TimeStruct also changes this condition.
 */
package pribetra.nvr.playback;

import java.io.Serializable;

/**
 * What a record query asks for: the recordings of one camera of a device between two times.
 */
public class RecordQueryCondition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_strDeviceId = "";
	private int m_nCameraId;
	private TimeStruct m_objRecordBeginTime = new TimeStruct();
	private TimeStruct m_objRecordEndTime = new TimeStruct();

	public String getDeviceId()
	{
		return m_strDeviceId;
	}
	public void setDeviceId(String p_strDeviceId)
	{
		this.m_strDeviceId = p_strDeviceId;
	}
	public int getCameraId()
	{
		return m_nCameraId;
	}
	public void setCameraId(int p_nCameraId)
	{
		this.m_nCameraId = p_nCameraId;
	}
	public TimeStruct getRecordBeginTime()
	{
		return m_objRecordBeginTime;
	}
	public void setRecordBeginTime(TimeStruct p_objRecordBeginTime)
	{
		this.m_objRecordBeginTime = p_objRecordBeginTime;
	}
	public TimeStruct getRecordEndTime()
	{
		return m_objRecordEndTime;
	}
	public void setRecordEndTime(TimeStruct p_objRecordEndTime)
	{
		this.m_objRecordEndTime = p_objRecordEndTime;
	}
}
