/*
 * Describes one recorded stretch: its begin and end both as longs and as TimeStructs, a lock flag,
 * a data length and an alarm flag. Because it is Serializable, segment lists can be placed in an
 * Intent extra, and the class defines a key string for that extra.
 */
package pribetra.nvr.playback;

import java.io.Serializable;

public class RecordTimeSegment implements Serializable
{
	public static final String INTENT_KEY_RECORDTIMESEGMENT_LIST = "RecordTimeSegment_List";
	
	/**
	 * A fixed value lets serialized instances still match this class after compatible edits;
	 * change it only when the stored form changes incompatibly.
	 */
	private static final long serialVersionUID = 1129703491654231901L;

	private long m_nBeginTime;
	/**
	 * Serialization needs TimeStruct to be Serializable too, or writing a segment throws
	 * NotSerializableException.
	 */
	private TimeStruct m_objRecordBeginTime;
	private long m_nEndTime;
	private TimeStruct m_objRecordEndTime;
	private boolean m_bIsLock;	
	private long m_nRecordDataLength;
	private boolean m_bIsAlarmRecordFlag;
	
	public long getBeginTime()
	{
		return m_nBeginTime;
	}
	public void setBeginTime(long m_nBeginTime)
	{
		this.m_nBeginTime = m_nBeginTime;
	}
	public TimeStruct getRecordBeginTime()
	{
		return m_objRecordBeginTime;
	}
	public void setRecordBeginTime(TimeStruct m_objRecordBeginTime)
	{
		this.m_objRecordBeginTime = m_objRecordBeginTime;
	}
	public long getEndTime()
	{
		return m_nEndTime;
	}
	public void setEndTime(long m_nEndTime)
	{
		this.m_nEndTime = m_nEndTime;
	}
	public TimeStruct getRecordEndTime()
	{
		return m_objRecordEndTime;
	}
	public void setRecordEndTime(TimeStruct m_objRecordEndTime)
	{
		this.m_objRecordEndTime = m_objRecordEndTime;
	}
	public boolean isLock()
	{
		return m_bIsLock;
	}
	public void setLock(boolean m_bIsLock)
	{
		this.m_bIsLock = m_bIsLock;
	}
	public long getRecordDataLength()
	{
		return m_nRecordDataLength;
	}
	public void setRecordDataLength(long m_nRecordDataLength)
	{
		this.m_nRecordDataLength = m_nRecordDataLength;
	}
	public boolean isAlarmRecordFlag()
	{
		return m_bIsAlarmRecordFlag;
	}
	public void setAlarmRecordFlag(boolean m_bIsAlarmRecordFlag)
	{
		this.m_bIsAlarmRecordFlag = m_bIsAlarmRecordFlag;
	}

}
