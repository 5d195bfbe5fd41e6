/*
 * Sends device online-management commands across JNI in the same way as DeviceDetectManager. Each
 * call builds a fresh MPLDCPDeviceOnlineManager, sets a numeric operate type and an optional
 * device list, serializes it with MPLDCPConverter, exchanges it through JNITransfer.dataChange and
 * converts the reply back. The single-device overloads of addDevice and deleteDevice wrap their
 * argument in a one-element list and delegate to the list versions, so every add and every delete
 * goes through one request path. The class has no fields and so keeps no state between calls.
 */
package pribetra.nvms.devicemanager;

import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceOnlineManager;

public class DeviceOnlineManager {

	/**
	 * Type 7 is the same code DeviceDetectManager uses for its listener, but here it travels in an
	 * MPLDCPDeviceOnlineManager request, so the reply is read as that type.
	 */
	public  int addDeviceListener( )
	{
		MPLDCPDeviceOnlineManager deviceOnlineManager = new MPLDCPDeviceOnlineManager();
		deviceOnlineManager.setOperateType(7);	
		String strDeviceParam = MPLDCPConverter.convert(deviceOnlineManager);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		// The cast throws ClassCastException if the reply converts to anything other than an
		// MPLDCPDeviceOnlineManager.
		MPLDCPDeviceOnlineManager objMPLDCPDeviceOnlineManager= (MPLDCPDeviceOnlineManager)MPLDCPConverter.convert(strResult);
		return objMPLDCPDeviceOnlineManager.getReturnValue();
		
	}

	/**
	 * 启动运行服务
	 */
	public int startService()
	{
		MPLDCPDeviceOnlineManager deviceOnlineManager = new MPLDCPDeviceOnlineManager();
		deviceOnlineManager.setOperateType(1);
		String strDeviceParam = MPLDCPConverter.convert(deviceOnlineManager);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceOnlineManager objMPLDCPDeviceOnlineManager= (MPLDCPDeviceOnlineManager)MPLDCPConverter.convert(strResult);
		return objMPLDCPDeviceOnlineManager.getReturnValue();
		
		
	}

	/**
	 * 停止运行服务
	 */
	public int stopService()
	{
		MPLDCPDeviceOnlineManager deviceOnlineManager = new MPLDCPDeviceOnlineManager();
		deviceOnlineManager.setOperateType(2);
		String strDeviceParam = MPLDCPConverter.convert(deviceOnlineManager);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceOnlineManager objMPLDCPDeviceOnlineManager= (MPLDCPDeviceOnlineManager)MPLDCPConverter.convert(strResult);
		return objMPLDCPDeviceOnlineManager.getReturnValue();
		
	}
	
	/**
	 * 添加设备
	 * @param p_objDeviceInfoList 设备信息列表
	 */
	public int addDevice(List<PribetraDeviceBaseInfo>p_objDeviceInfoList)
	{		
		MPLDCPDeviceOnlineManager deviceOnlineManager = new MPLDCPDeviceOnlineManager();
		deviceOnlineManager.setDeviceAddList(p_objDeviceInfoList);
		// Type 3 adds the devices placed in the add list on the line above.
		deviceOnlineManager.setOperateType(3);
		String strDeviceParam = MPLDCPConverter.convert(deviceOnlineManager);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceOnlineManager objMPLDCPDeviceOnlineManager= (MPLDCPDeviceOnlineManager)MPLDCPConverter.convert(strResult);
		return objMPLDCPDeviceOnlineManager.getReturnValue();
		
		
	}
	

	/**
	 * 添加设备
	 * @param p_objDeviceInfoList 设备信息
	 */
	public int addDevice( PribetraDeviceBaseInfo p_objDeviceInfoList)
	{
		// Wraps the single device so the add goes through the list overload. A null argument
		// yields a one-element list holding null, not an empty list.
		List<PribetraDeviceBaseInfo> objDeviceBaseInfoList  =  new ArrayList<PribetraDeviceBaseInfo>();
		objDeviceBaseInfoList.add(p_objDeviceInfoList);
		return addDevice(objDeviceBaseInfoList);
		
	}
	
	/**
	 * 删除所有设备
	 */
	public int deleteAllDevice()
	{
		MPLDCPDeviceOnlineManager deviceOnlineManager = new MPLDCPDeviceOnlineManager();
		// Type 5 sets no device list; the delete-all command carries only its code.
		deviceOnlineManager.setOperateType(5);
		String strDeviceParam = MPLDCPConverter.convert(deviceOnlineManager);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceOnlineManager objMPLDCPDeviceOnlineManager= (MPLDCPDeviceOnlineManager)MPLDCPConverter.convert(strResult);
		
		return objMPLDCPDeviceOnlineManager.getReturnValue();
	}
	
	/**
	 * 删除设备
	 * @param  p_DeviceId 设备ID
	 */
	public int deleteDevice (String p_DeviceId  )
	{
		// Only the id is set on this new info object, so its other fields stay at their defaults
		// and the id is the sole device data in the delete request.
		PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = new PribetraDeviceBaseInfo();
		objPribetraDeviceBaseInfo.setDeviceId(p_DeviceId);
		List<PribetraDeviceBaseInfo> objDeviceBaseInfoList  =  new ArrayList<PribetraDeviceBaseInfo>();
		objDeviceBaseInfoList.add(objPribetraDeviceBaseInfo);
		return deleteDevice(objDeviceBaseInfoList);
		
	}

	
	/**
	 * 删除设备
	 * @param  p_objDeviceInfoList 设备信息
	 */
	public int deleteDevice(List<PribetraDeviceBaseInfo>p_objDeviceInfoList)
	{	
		MPLDCPDeviceOnlineManager deviceOnlineManager = new MPLDCPDeviceOnlineManager();
		deviceOnlineManager.setDeviceDeleteList(p_objDeviceInfoList);
		// Deletes use their own list setter and type 4, separate from the add list and type 3 used
		// by addDevice.
		deviceOnlineManager.setOperateType(4);
		String strDeviceParam = MPLDCPConverter.convert(deviceOnlineManager);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceOnlineManager objMPLDCPDeviceOnlineManager= (MPLDCPDeviceOnlineManager)MPLDCPConverter.convert(strResult);
		
		// The reply's return code is returned unchanged.
		return objMPLDCPDeviceOnlineManager.getReturnValue();
	}
	
	/**
	 * 删除设备
	 * @param  p_objDeviceInfo 设备信息
	 */
	public int deleteDevice( PribetraDeviceBaseInfo p_objDeviceInfo)
	{
		// Uses the same one-element wrapping as addDevice, so single-object deletes and id-based
		// deletes both reach the list overload.
		List<PribetraDeviceBaseInfo> objDeviceBaseInfoList  =  new ArrayList<PribetraDeviceBaseInfo>();
		objDeviceBaseInfoList.add(p_objDeviceInfo);
		return deleteDevice(objDeviceBaseInfoList);

	}
	
	/**
	 * 获得所有设备
	 * @return 设备列表
	 */
	public  List<PribetraDeviceBaseInfo> getDevices()
	{
		MPLDCPDeviceOnlineManager  deviceOnlineManager = new MPLDCPDeviceOnlineManager();
		deviceOnlineManager.setOperateType(9);
		String strDeviceParam = MPLDCPConverter.convert(deviceOnlineManager);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceOnlineManager objMPLDCPDeviceOnlineManager= (MPLDCPDeviceOnlineManager)MPLDCPConverter.convert(strResult);
		// Device lists here come from the reply's status list, not the base info list that
		// DeviceDetectManager reads.
		return objMPLDCPDeviceOnlineManager.getDeviceStatusList();
	}
	
	/**
	 * 获取被动状态返回设备信息
	 * @return 设备列表
	 */
	public  List<PribetraDeviceBaseInfo>  getDevicesByListener( )
	{
		MPLDCPDeviceOnlineManager  deviceOnlineManager = new MPLDCPDeviceOnlineManager();
		// Type 6 asks for the listener results instead of the full list fetched with type 9.
		deviceOnlineManager.setOperateType(6);
		String strDeviceParam = MPLDCPConverter.convert(deviceOnlineManager);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceOnlineManager objMPLDCPDeviceOnlineManager= (MPLDCPDeviceOnlineManager)MPLDCPConverter.convert(strResult);
		return objMPLDCPDeviceOnlineManager.getDeviceStatusList();
	}
	
	/**
	 * 设置监听设备
	 * @param p_objDeviceInfoList 设备列表
	 */
	public  int setDevices(List<PribetraDeviceBaseInfo>p_objDeviceInfoList)
	{
		MPLDCPDeviceOnlineManager deviceOnlineManager = new MPLDCPDeviceOnlineManager();
		// setDevices reuses the add-list setter but sends type 8, so the same request field
		// carries a different command than addDevice's type 3.
		deviceOnlineManager.setDeviceAddList(p_objDeviceInfoList);
		deviceOnlineManager.setOperateType(8);
		String strDeviceParam = MPLDCPConverter.convert(deviceOnlineManager);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceOnlineManager objMPLDCPDeviceOnlineManager= (MPLDCPDeviceOnlineManager)MPLDCPConverter.convert(strResult);
		return objMPLDCPDeviceOnlineManager.getReturnValue();
		
		

	}
	
	
	
}
