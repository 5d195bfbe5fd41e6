/*
 * Holds one alarm record as plain get/set pairs with no checks or derived values. The time of the
 * alarm is kept as six separate integer fields rather than one timestamp, so callers build or
 * compare times themselves. Strings start as the empty string, and numbers start at 0.
 */
package pribetra.nvms.alarm;

import java.io.Serializable;

/**
 * One alarm raised by a device: which device and source, its major and minor type (named by
 * AlarmTypeChanslate) and the device's date and time of the alarm (month 1 to 12).
 */
public class AlarmInfoEx implements Serializable {

	/**
	 * Fixed serialization stream id; Java accepts older serialized forms only while this value
	 * stays the same, so keep it when adding fields compatibly.
	 */
	private static final long serialVersionUID = 1L;

	// 设备编号
	private String m_strDeviceId = "";
	// 设备IP
	private String m_strDeviceIp = "";
	// 报警源编号
	private String m_strSourceId = "";
	// 报警源名称
	private String m_strSourceName = "";
	// 报警主类型
	private int m_nMajorType;
	// 报警子类型
	private int m_nMinorType;
	// 报警日期时间
	private int m_nYear;
	/**
	 * Month, day, hour, minute and second are stored exactly as given; nothing checks their
	 * ranges, so 13 for the month or 60 for the second passes through.
	 */
	private int m_nMonth;
	private int m_nDay;
	private int m_nHour;
	private int m_nMinute;
	private int m_nSecond;

	/**
	 * The string getters return the empty string until a setter stores something else, and a
	 * stored null is returned as null.
	 */
	public String getDeviceId() {
		return m_strDeviceId;
	}

	public void setDeviceId(String p_strDeviceId) {
		m_strDeviceId = p_strDeviceId;
	}

	public String getDeviceIp() {
		return m_strDeviceIp;
	}

	public void setDeviceIp(String p_strDeviceIp) {
		m_strDeviceIp = p_strDeviceIp;
	}

	public String getSourceId() {
		return m_strSourceId;
	}

	public void setSourceId(String p_strSourceId) {
		m_strSourceId = p_strSourceId;
	}

	public String getSourceName() {
		return m_strSourceName;
	}

	public void setSourceName(String p_strSourceName) {
		m_strSourceName = p_strSourceName;
	}

	public int getMajorType() {
		return m_nMajorType;
	}

	public void setMajorType(int p_nMajorType) {
		m_nMajorType = p_nMajorType;
	}

	public int getMinorType() {
		return m_nMinorType;
	}

	public void setMinorType(int p_nMinorType) {
		m_nMinorType = p_nMinorType;
	}

	public int getYear() {
		return m_nYear;
	}

	public void setYear(int p_nYear) {
		m_nYear = p_nYear;
	}

	public int getMonth() {
		return m_nMonth;
	}

	public void setMonth(int p_nMonth) {
		m_nMonth = p_nMonth;
	}

	public int getDay() {
		return m_nDay;
	}

	public void setDay(int p_nDay) {
		m_nDay = p_nDay;
	}

	public int getHour() {
		return m_nHour;
	}

	public void setHour(int p_nHour) {
		m_nHour = p_nHour;
	}

	public int getMinute() {
		return m_nMinute;
	}

	public void setMinute(int p_nMinute) {
		m_nMinute = p_nMinute;
	}

	public int getSecond() {
		return m_nSecond;
	}

	public void setSecond(int p_nSecond) {
		m_nSecond = p_nSecond;
	}
}
