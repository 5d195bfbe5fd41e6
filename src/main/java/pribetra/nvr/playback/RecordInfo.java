/*
 * Holds what identifies one recording: a device id, a camera number, begin and end moments stored
 * as separate year-to-second fields, and lock and alarm flags. The time fields have no getters and
 * are package-private, so code outside this package can set them but not read them.
 * RecordPlayBack.open passes an instance to its native create call.
 */
package pribetra.nvr.playback;

public class RecordInfo
{	
	String m_szDeviceId;		
	int m_nCameraId;	

	int m_nBeginYear;
	int m_nBeginMonth;
	int m_nBeginDay;
	int m_nBeginHour;
	int m_nBeginMinute;
	int m_nBeginSecond;
	
	int m_nEndYear;
	int m_nEndMonth;
	int m_nEndDay;
	int m_nEndHour;
	int m_nEndMinute;
	int m_nEndSecond;
	
	boolean m_bIsLockFile;
	boolean m_bIsAlarm;		
	
	public String getDeviceId()
	{
		return m_szDeviceId;
	}

	public void setDeviceId(String m_szDeviceId)
	{
		this.m_szDeviceId = m_szDeviceId;
	}

	public int getCameraId()
	{
		return m_nCameraId;
	}

	public void setCameraId(int m_nCameraId)
	{
		this.m_nCameraId = m_nCameraId;
	}
	
	public boolean isLockFile()
	{
		return m_bIsLockFile;
	}

	public void setIsLockFile(boolean m_bIsLockFile)
	{
		this.m_bIsLockFile = m_bIsLockFile;
	}

	public boolean isAlarm()
	{
		return m_bIsAlarm;
	}

	public void setIsAlarm(boolean m_bIsAlarm)
	{
		this.m_bIsAlarm = m_bIsAlarm;
	}

	/**
	 * Stores the six values as given, with no range checks; for example, a month of 13 is kept as
	 * is.
	 */
	public void setBeginTime(int p_Year, int p_Month, int p_Day, int p_Hour, int p_Minute, int p_Second)
	{
		m_nBeginYear = p_Year;
		m_nBeginMonth = p_Month;
		m_nBeginDay = p_Day;
		m_nBeginHour = p_Hour;
		m_nBeginMinute = p_Minute;
		m_nBeginSecond = p_Second;		
	}
	
	public void setEndTime(int p_Year, int p_Month, int p_Day, int p_Hour, int p_Minute, int p_Second)
	{
		m_nEndYear = p_Year;
		m_nEndMonth = p_Month;
		m_nEndDay = p_Day;
		m_nEndHour = p_Hour;
		m_nEndMinute = p_Minute;
		m_nEndSecond = p_Second;	
	}
}
