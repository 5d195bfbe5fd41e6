/*
 * Holds a device search message: operate type, return value, search type and progress, plus lists
 * of search parameters, users and found devices. The constructor sets protocolType to 2 to mark
 * this message kind. Users are matched by user name and password together, and devices by
 * deviceId. Adding a device whose deviceId is already present updates the stored entry instead of
 * adding a second one.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

public class MPLDCPDeviceSearch extends MPLDCProtocol {
	
	private int operateType;
	private int returnValue;
	private int searchType;
	private int searchPercent;
	/**
	 * The lists start empty so the add and delete helpers work before any setter is called. The
	 * setters store the given list itself, and a null list makes those helpers throw.
	 */
	private List<DeviceSearchParam> deviceSearchParamList = new java.util.ArrayList<DeviceSearchParam>();
	private List<UserParam> userParamList = new java.util.ArrayList<UserParam>();
	private List<PribetraDeviceBaseInfo> deviceBaseInfoList = new java.util.ArrayList<PribetraDeviceBaseInfo>();

	public MPLDCPDeviceSearch()
	{
		// protocolType is inherited from MPLDCProtocol; 2 identifies this message type.
		protocolType = 2;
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

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int p_searchType) {
		this.searchType = p_searchType;
	}

	public int getSearchPercent() {
		return searchPercent;
	}

	public void setSearchPercent(int p_searchPercent) {
		this.searchPercent = p_searchPercent;
	}

	public List<DeviceSearchParam> getDeviceSearchParamList() {
		return this.deviceSearchParamList;
	}

	public void setDeviceSearchParamList(List<DeviceSearchParam> deviceSearchParamlist) {
		this.deviceSearchParamList = deviceSearchParamlist;
	}

	public List<UserParam> getUserParamList() {
		return this.userParamList;
	}

	public void setUserParamList(List<UserParam> userParamlist) {
		this.userParamList = userParamlist;
	}

	public List<PribetraDeviceBaseInfo> getDeviceBaseInfoList() {
		return this.deviceBaseInfoList;
	}

	public void setDeviceBaseInfoList(List<PribetraDeviceBaseInfo> deviceBaseInfolist) {
		this.deviceBaseInfoList = deviceBaseInfolist;
	}


	/**
	 * Adds the user only if no stored user has the same name and password. A match changes
	 * nothing, and a user with the same name but another password is added as a separate entry.
	 */
	public void addUser(UserParam p_User)
	{
		boolean bfind = false;
		for (UserParam user: userParamList)
		{
			// The argument's name and password are the receivers of equals, so null values in
			// p_User throw NullPointerException once the list is non-empty.
			if (p_User.getUserName().equals(user.getUserName())
				&& p_User.getPassword().equals(user.getPassword()))
			{
				bfind = true;
			}
		}
		if (bfind == false)
		{
			userParamList.add(p_User);
		}
	}
	
	/**
	 * Removes only the first user matching on both name and password; the break stops the loop
	 * right after the removal shifts the remaining entries.
	 */
	public void deleteUser(UserParam p_User)
	{
		for (int i = 0; i < userParamList.size(); i++)
		{
			UserParam user = userParamList.get(i);
			if (p_User.getUserName().equals(user.getUserName())
					&& p_User.getPassword().equals(user.getPassword()))
			{
				userParamList.remove(i);
				break;
			}
			
		}
	}
	
	public void deleteAllUser()
	{
		userParamList.clear();
	}

	
	public void deleteAllDeviceBaseInfo()
	{
		deviceBaseInfoList.clear();
	}
	
    /**
     * Removes the first device with an equal deviceId; stored entries must have a non-null
     * deviceId, because equals is called on them.
     */
    public void deleteDeviceBaseInfo(PribetraDeviceBaseInfo p_DeviceBaseInfo){
		
		for(int i=0; i<deviceBaseInfoList.size(); i++){
			PribetraDeviceBaseInfo BaseInfo = deviceBaseInfoList.get(i);
			
			if(BaseInfo.getDeviceId().equals(p_DeviceBaseInfo.getDeviceId())){
				deviceBaseInfoList.remove(i);
				break;
			}
		}
	}
    
    
    /**
     * Treats deviceId as the key. On a match, every other field is copied onto the stored object,
     * so the list keeps its original instance; the camera name list is shared, not copied.
     */
    public void addDeviceBaseInfo(PribetraDeviceBaseInfo p_PribetraDeviceBaseInfo){
    	boolean bfind=false;
    	for(int i=0; i<deviceBaseInfoList.size(); i++){
			PribetraDeviceBaseInfo BaseInfo = deviceBaseInfoList.get(i);
			
			if(BaseInfo.getDeviceId().equals(p_PribetraDeviceBaseInfo.getDeviceId())){
				bfind=true;
				
				BaseInfo.setDeviceName(p_PribetraDeviceBaseInfo.getDeviceName());
		        BaseInfo.setDevicePort(p_PribetraDeviceBaseInfo.getDevicePort());
		        BaseInfo.setDeviceType(p_PribetraDeviceBaseInfo.getDeviceType());
		        BaseInfo.setPassword(p_PribetraDeviceBaseInfo.getPassword());
		        BaseInfo.setUserID(p_PribetraDeviceBaseInfo.getUserID());
		        BaseInfo.setState(p_PribetraDeviceBaseInfo.getState());
		        BaseInfo.setDeviceIP(p_PribetraDeviceBaseInfo.getDeviceIP());
		        BaseInfo.setCameraNum(p_PribetraDeviceBaseInfo.getCameraNum());
		        BaseInfo.setCameraNameList(p_PribetraDeviceBaseInfo.getCameraNameList());
			}
		}
    	// A new device is added by reference, so later changes to the caller's object show in this
    	// list.
    	if(bfind==false)
		   deviceBaseInfoList.add(p_PribetraDeviceBaseInfo);
    }
    
    /**
     * Search parameters are appended with no duplicate check, unlike users and devices.
     */
    public void addDeviceParam(DeviceSearchParam p_SearchParam){
    	deviceSearchParamList.add(p_SearchParam);
    }

}
