/*
 * Java front end to native alarm-center functions in the PribetraSDK library. newJniHandlerID asks
 * the native side for a handle tied to a CMSAlarmManager and stores it, and each other public
 * method forwards that handle plus its arguments to a private native counterpart. Calls made
 * before newJniHandlerID pass the field's initial handle 0.
 */
package pribetra.nvms.alarm;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

/**
 * @Description:CMS报警中心
 */
public class CMSAlarmCenter{
	
	/**
	 * @Title:newJniHandlerID
	 * @Description: 初始化JNIHandleID 
	 * @param p_objCMSAlarmManager
	 * @return:void
	 */
	public void newJniHandlerID(CMSAlarmManager p_objCMSAlarmManager){
		// The manager is handed to native code, and the int it returns becomes the handle used by
		// every later call on this instance.
		m_jniCMSAlarmCenterAddressID = getCMSAlarmCenterAddressID(p_objCMSAlarmManager);
	}
		
	/**
	 * @Title:addDevice
	 * @Description: 增加设备
	 * @param p_objPribetraDeviceBaseInfo
	 * @return:void
	 */
	public void addDevice(PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo){
		addDevice(m_jniCMSAlarmCenterAddressID, p_objPribetraDeviceBaseInfo);
	}
	
	/**
	 * Native counterpart taking the stored handle explicitly, so the public wrapper needs no
	 * handle argument.
	 */
	private native void addDevice(int p_nJniHandlerID, PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo);
	
	/**
	 * @Title:open
	 * @Description: 打开
	 * @return:int
	 */
	public int open(){
		return open(m_jniCMSAlarmCenterAddressID);
	}

	private native int open(int p_nJniHandlerID);
	
	/**
	 * @Title:close
	 * @return:void
	 */
	public void close(){
		close(m_jniCMSAlarmCenterAddressID);
	}

	private native void close(int p_nJniHandlerID);
	
	/**
	 * @Title:removeAll
	 * @Description:删除所有
	 * @return:void
	 */
	public void removeAll(){
		removeAll(m_jniCMSAlarmCenterAddressID);
	}

	private native void removeAll(int p_nJniHandlerID);
	
	/**
	 * @Title:removeDevice
	 * @Description:删除指定设备
	 * @param p_strDeviceID:设备编号
	 * @return:void
	 */
	public void removeDevice(String p_strDeviceID){
		removeDevice(m_jniCMSAlarmCenterAddressID, p_strDeviceID);
	}

	private native void removeDevice(int p_nJniHandlerID, String p_strDeviceID);
	
	//获得连接句柄
	public native int getCMSAlarmCenterAddressID(CMSAlarmManager p_objCMSAlarmManager);

	static{
		// Runs once when the class is initialised, before any native method is called; a missing
		// library makes initialisation fail with UnsatisfiedLinkError.
		System.loadLibrary("PribetraSDK");
	}

	// JNI组件ID
	private int m_jniCMSAlarmCenterAddressID = 0;
	
}
