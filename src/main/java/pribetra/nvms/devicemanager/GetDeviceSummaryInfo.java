/*
 * Sends one summary-info request for a single device and returns the parsed reply. The request
 * object is filled in and converted to a string by MPLDCPConverter. That string is passed to
 * JNITransfer.dataChangeDeviceList, and the returned string is converted back.
 */
package pribetra.nvms.devicemanager;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPGetDeviceSummaryInfo;

public class GetDeviceSummaryInfo {
	
	public MPLDCPGetDeviceSummaryInfo getDeviceSummaryInfo(PribetraDeviceBaseInfo p_objPribetraDeviceInfo){
		/**
		* 构造获取设备概要信息的请求
		*/
		MPLDCPGetDeviceSummaryInfo objMPLDCPGetDeviceSummaryInfo = new MPLDCPGetDeviceSummaryInfo();
		objMPLDCPGetDeviceSummaryInfo.setProtocolType(7);
		objMPLDCPGetDeviceSummaryInfo.setReturnValue(0);
		objMPLDCPGetDeviceSummaryInfo.setOperateType(1);
		objMPLDCPGetDeviceSummaryInfo.setDeviceinfo(p_objPribetraDeviceInfo);					
		String strDeviceParam = MPLDCPConverter.convert(objMPLDCPGetDeviceSummaryInfo); 
		/**
		* 调用JNI接口传输相关的操作指令类
		*/
		String strResult = JNITransfer.dataChangeDeviceList(strDeviceParam);

		/**
		* 将获取结果解析
		*/			
		MPLDCPGetDeviceSummaryInfo objMPLDCPGetDeviceSummaryInfo_New=(MPLDCPGetDeviceSummaryInfo)MPLDCPConverter.convert(strResult);
		
		// The reply is cast to MPLDCPGetDeviceSummaryInfo, so a reply that parses to another type
		// throws ClassCastException.
		return objMPLDCPGetDeviceSummaryInfo_New;
		
	}
	
}
