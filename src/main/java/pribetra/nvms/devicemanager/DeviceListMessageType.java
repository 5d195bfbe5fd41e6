/*
 * Int codes for messages about the device list being refreshed and an NVR going offline or coming
 * back online.
 */
package pribetra.nvms.devicemanager;

public class DeviceListMessageType {

    /** 刷新设备列表 */
    public final static  int  MSG_REFRESH_DEVICELIST =2 ;

	/** nvr 离线*/
    public final static  int MSG_NVROFFLINE =6 ;

    
    /** nvr 重新上线*/
    public final static  int MSG_NVRONLINEAGAIN =7 ;



}
