/*
 * Message of protocol type 3 carrying an operate type, a return value and three device lists for
 * adding, deleting and reporting status. The constructor sets the inherited type so a new message
 * is routed as type 3. Each list starts empty rather than null, but its setter can replace it with
 * null. The getters return the live lists, so callers can fill them in place.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

/**
 * Protocol type 3: adds, deletes and lists the devices the SDK keeps online.
 */
public class MPLDCPDeviceOnlineManager extends MPLDCProtocol {

	private int operateType;
	private int returnValue;
	private List<PribetraDeviceBaseInfo> deviceAddList = new ArrayList<PribetraDeviceBaseInfo>();
	private List<PribetraDeviceBaseInfo> deviceDeleteList = new ArrayList<PribetraDeviceBaseInfo>();
	private List<PribetraDeviceBaseInfo> deviceStatusList = new ArrayList<PribetraDeviceBaseInfo>();

	public MPLDCPDeviceOnlineManager() {
		// Set here so every new instance carries type 3; the inherited setter can still change it.
		protocolType = 3;
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int p_operateType) {
		this.operateType = p_operateType;
	}

	public int getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(int p_returnValue) {
		this.returnValue = p_returnValue;
	}

	public List<PribetraDeviceBaseInfo> getDeviceAddList() {
		return deviceAddList;
	}

	public void setDeviceAddList(List<PribetraDeviceBaseInfo> deviceAddList) {
		this.deviceAddList = deviceAddList;
	}

	public List<PribetraDeviceBaseInfo> getDeviceDeleteList() {
		return deviceDeleteList;
	}

	public void setDeviceDeleteList(List<PribetraDeviceBaseInfo> deviceDeleteList) {
		this.deviceDeleteList = deviceDeleteList;
	}

	public List<PribetraDeviceBaseInfo> getDeviceStatusList() {
		return deviceStatusList;
	}

	public void setDeviceStatusList(List<PribetraDeviceBaseInfo> deviceStatusList) {
		this.deviceStatusList = deviceStatusList;
	}
}
