/*
 * Holds a device summary message for MPLDCPGetDeviceSummaryInfoConverter: the operate type and
 * return value, a single device record, and a list of device records.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

public class MPLDCPGetDeviceSummaryInfo extends MPLDCProtocol {

	private int operateType;
	private int returnValue;
	/**
	 * The converter serialises this record as DeviceInfoEx and calls its getters without a null
	 * check. It stays null after parsing.
	 */
	private PribetraDeviceBaseInfo deviceinfo;
	/**
	 * Starts as an empty list, so an object whose list was never set serialises with no
	 * DeviceBaseInfo elements. The setter stores the given reference.
	 */
	private ArrayList<PribetraDeviceBaseInfo> deviceStatusList = new ArrayList<PribetraDeviceBaseInfo>();
	public int getOperateType() {
		return operateType;
	}
	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}
	public int getReturnValue() {
		return returnValue;
	}
	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}
	public PribetraDeviceBaseInfo getDeviceinfo() {
		return deviceinfo;
	}
	public void setDeviceinfo(PribetraDeviceBaseInfo deviceinfo) {
		this.deviceinfo = deviceinfo;
	}
	public ArrayList<PribetraDeviceBaseInfo> getDeviceStatusList() {
		return deviceStatusList;
	}
	public void setDeviceStatusList(ArrayList<PribetraDeviceBaseInfo> deviceStatusList) {
		this.deviceStatusList = deviceStatusList;
	}	
	
}
