/*
 * Turns each device search command into one round trip through native code. A fresh
 * MPLDCPDeviceSearch request is tagged with a numeric operate type and any parameters, serialized
 * to a string by MPLDCPConverter, and passed to JNITransfer.dataChange. The reply string is then
 * converted back into an MPLDCPDeviceSearch, and each method hands the caller one field of that
 * reply: the return value, the search percent or the device list. The class has no fields, so it
 * keeps no state between calls and enforces no call order itself.
 */
package pribetra.nvms.devicemanager;

import java.util.List;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.mpldcp.DeviceSearchParam;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceSearch;
import pribetra.nvms.mpldcp.UserParam;

public class DeviceDetectManager {

	

	/**
	 * 启动设备搜索服务
	 */
	public  int startService()
	{
		
		MPLDCPDeviceSearch deviceSearch = new MPLDCPDeviceSearch();
		// Operate type 1 picks the start command. Each method here sends its own code from 1 to 9,
		// and DeviceOnlineManager sends the same codes 1, 2, 6, 7 and 9 from its methods of the
		// same names.
		deviceSearch.setOperateType(1);
		String strDeviceParam = MPLDCPConverter.convert(deviceSearch);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		// The cast expects the reply to convert back to an MPLDCPDeviceSearch; if it converts to
		// any other type, this line throws ClassCastException.
		MPLDCPDeviceSearch objMPLDCPDeviceSearch= (MPLDCPDeviceSearch)MPLDCPConverter.convert(strResult);
		// The return code is passed through unchanged, and this class gives it no meaning of its
		// own.
		return objMPLDCPDeviceSearch.getReturnValue();
		
		
	}
	
	
	/**
	 * 关闭设备搜索服务
	 */
	public  int stopService()
	{
		MPLDCPDeviceSearch deviceSearch = new MPLDCPDeviceSearch();
		deviceSearch.setOperateType(2);
		String strDeviceParam = MPLDCPConverter.convert(deviceSearch);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceSearch objMPLDCPDeviceSearch= (MPLDCPDeviceSearch)MPLDCPConverter.convert(strResult);
		return objMPLDCPDeviceSearch.getReturnValue();
	}
	
	
	/**
	 * 设置搜索方式
	 * @param p_Type	搜索方式
	 */
	public  int setSearchType(int p_Type)
	{
		MPLDCPDeviceSearch deviceSearch = new MPLDCPDeviceSearch();
		deviceSearch.setOperateType(3);
		// p_Type goes into the request as given, with no range check in this method.
		deviceSearch.setSearchType(p_Type);
		String strDeviceParam = MPLDCPConverter.convert(deviceSearch);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceSearch objMPLDCPDeviceSearch= (MPLDCPDeviceSearch)MPLDCPConverter.convert(strResult);
		return objMPLDCPDeviceSearch.getReturnValue();
	}
	
	
	
	/**
	 * 设置搜索IP段
	 * @param p_objDeviceSearchParamList  搜索参数列表
	 */
	public  int  setDetectIPRanges(List<DeviceSearchParam> p_objDeviceSearchParamList )
	{
		MPLDCPDeviceSearch deviceSearch = new MPLDCPDeviceSearch();
		// The range list is put on the request as given; this method does not check or filter it.
		deviceSearch.setDeviceSearchParamList(p_objDeviceSearchParamList);
		deviceSearch.setOperateType(4);
		String strDeviceParam = MPLDCPConverter.convert(deviceSearch);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceSearch objMPLDCPDeviceSearch= (MPLDCPDeviceSearch)MPLDCPConverter.convert(strResult);
		return objMPLDCPDeviceSearch.getReturnValue();
	}
	
	
	/**
	 * 设置设备认证列表
	 * @param p_objUserParamList	用户认证信息列表
	 */
	public  int setDeviceAuthenticationList(List<UserParam> p_objUserParamList )
	{
		MPLDCPDeviceSearch deviceSearch = new MPLDCPDeviceSearch();
		// As with the IP ranges, the credential list is sent as given.
		deviceSearch.setUserParamList(p_objUserParamList);
		deviceSearch.setOperateType(5);
		String strDeviceParam = MPLDCPConverter.convert(deviceSearch);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceSearch objMPLDCPDeviceSearch= (MPLDCPDeviceSearch)MPLDCPConverter.convert(strResult);
		return objMPLDCPDeviceSearch.getReturnValue();
	}
	
	

	/**
	 * 获取被动搜索结果
	 * @return 收到的设备信息
	 */
	public  List<PribetraDeviceBaseInfo> getDevicesByListener()
	{
		MPLDCPDeviceSearch deviceSearch = new MPLDCPDeviceSearch();
		deviceSearch.setOperateType(6);
		String strDeviceParam = MPLDCPConverter.convert(deviceSearch);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceSearch objMPLDCPDeviceSearch= (MPLDCPDeviceSearch)MPLDCPConverter.convert(strResult);
		// Only the device list of the reply is returned, so the caller never sees the reply's
		// return code for this request.
		return objMPLDCPDeviceSearch.getDeviceBaseInfoList();
	}
	
	/**
	 * 开始监听设备
	 */
	public  int addDeviceListener( )
	{
		MPLDCPDeviceSearch deviceSearch = new MPLDCPDeviceSearch();
		deviceSearch.setOperateType(7);	
		String strDeviceParam = MPLDCPConverter.convert(deviceSearch);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceSearch objMPLDCPDeviceSearch= (MPLDCPDeviceSearch)MPLDCPConverter.convert(strResult);
		return objMPLDCPDeviceSearch.getReturnValue();
		
		
	}
	
	/**
	 * 获得搜索百分比
	 * @return 搜到的百分比
	 */
	public  int getSearchPercent()
	{
		MPLDCPDeviceSearch deviceSearch = new MPLDCPDeviceSearch();
		deviceSearch.setOperateType(8);
		String strDeviceParam = MPLDCPConverter.convert(deviceSearch);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceSearch objMPLDCPDeviceSearch= (MPLDCPDeviceSearch)MPLDCPConverter.convert(strResult);
		// The percent is taken from the reply as is; no bounds are enforced here.
		return objMPLDCPDeviceSearch.getSearchPercent();
	}
	
	/**
	 * 获取全部设备
	 * @return 所有设备信息列表
	 */
	public  List<PribetraDeviceBaseInfo>  getDevices()
	{
		MPLDCPDeviceSearch deviceSearch = new MPLDCPDeviceSearch();
		// Type 9 differs from getDevicesByListener only in the code sent; both read the same list
		// field of the reply.
		deviceSearch.setOperateType(9);
		String strDeviceParam = MPLDCPConverter.convert(deviceSearch);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		MPLDCPDeviceSearch objMPLDCPDeviceSearch= (MPLDCPDeviceSearch)MPLDCPConverter.convert(strResult);
		return objMPLDCPDeviceSearch.getDeviceBaseInfoList();
		
	}
	
}
