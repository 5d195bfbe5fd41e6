/*
 * Keeps one shared instance holding a DeviceDetectManager and a DeviceOnlineManager, both built
 * when that instance is first created and replaceable through the setters. The two init methods
 * follow the same path: build an MPLDCPSystemEv request with an operate type, turn it into a
 * string with MPLDCPConverter, pass the string through JNITransfer.dataChange, convert the reply
 * string back into an MPLDCPSystemEv and return its return value.
 */
package pribetra.nvms.devicemanager;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPSystemEv;

public class SystemEv {

    
	/**
     * Field Summary: Save DeviceDetectManager object.
     */ 
    private DeviceDetectManager deviceDetectManager;
    
    /**
     * Field Summary: Save DeviceOnlineManager object.
     */
    private DeviceOnlineManager deviceOnlineManager;
    
    
    /**
     * Field Summary: Save the created SystemEv object. 
     */
    private static SystemEv instance = null;
    
    
    private SystemEv(){
    	deviceDetectManager = new DeviceDetectManager();
    	deviceOnlineManager = new DeviceOnlineManager();
    	
    }
    
    
    /**
     * Built on the first call, then the same object is returned on every later call.
     */
    public static SystemEv getInstance(){
    	if (instance == null) {
    		instance = new SystemEv();
		}
    	return instance;
    }
    
    
    public DeviceOnlineManager getDeviceOnlineManager() {
		return deviceOnlineManager;
	}

	public void setDeviceOnlineManager(DeviceOnlineManager deviceOnlineManager) {
		this.deviceOnlineManager = deviceOnlineManager;
	}

	public DeviceDetectManager getDeviceDetectManager() {
		return deviceDetectManager;
	}

	public void setDeviceDetectManager(DeviceDetectManager deviceDetectManager) {
		this.deviceDetectManager = deviceDetectManager;
	}


	/**
     * Method summary: Create DeviceDetectManager native object.
     * 
     * @return int
     */
	public int initDeviceDetectManager(){
		MPLDCPSystemEv systemEv = new MPLDCPSystemEv();
		
		// Operate type 1 asks for the detect manager; initDeviceOnlineManager sends the same
		// request with type 2.
		systemEv.setOperateType(1);
		
		String strDeviceParam = MPLDCPConverter.convert(systemEv);
		
		
		String strResult = JNITransfer.dataChange(strDeviceParam);
		
		// The reply is cast back to MPLDCPSystemEv, so a reply that converts to any other type
		// throws ClassCastException here.
		MPLDCPSystemEv objSystemEv = (MPLDCPSystemEv) MPLDCPConverter.convert(strResult);
		
		int nRet = objSystemEv.getReturnValue();
		
	
        return nRet;
        
	}
	
	
	/**
     * Method summary: Create DeviceOnlineManager native object.
     * 
     * @return int
     */
	public int initDeviceOnlineManager(){
		
		MPLDCPSystemEv systemEv = new MPLDCPSystemEv();
		
		// Type 2 asks for the online manager; everything else matches initDeviceDetectManager.
		systemEv.setOperateType(2);
		
		String strDeviceParam = MPLDCPConverter.convert(systemEv);
		
		
		String strResult = JNITransfer.dataChange(strDeviceParam);
		
		MPLDCPSystemEv objSystemEv = (MPLDCPSystemEv) MPLDCPConverter.convert(strResult);
		
		int nRet = objSystemEv.getReturnValue();
		
	
        return nRet;
        
	}
	
	
}
