/*
 * Backs an Android list of devices with one prebuilt DeviceItem row per PribetraDeviceBaseInfo,
 * kept in two parallel lists indexed alike. Callers feed device snapshots through updateStatus,
 * updateOnlineDevice, resetAdapter or deleteDeviceBaseInfo. Each of these matches devices by
 * device ID, edits both lists at the same index and, for new or changed devices, redraws the row
 * through fillDeviceItem. The boolean results say whether rows were added or removed. The adapter
 * never calls notifyDataSetChanged itself, so refreshing the list view is left to the caller.
 */
package pribetra.nvms.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.system.R;

/**
 * Adapter whose rows are prebuilt DeviceItem views. m_PribetraDeviceBaseInfoList and layoutArrayList
 * are parallel: index i of one matches index i of the other, so every add or remove must touch
 * both at the same index.
 */
public class DeviceManageAdapter extends BaseAdapter
{
	/**
	 * Context handed to every DeviceItem the adapter builds.
	 */
	private Context mcontest;
	private ArrayList<PribetraDeviceBaseInfo> m_PribetraDeviceBaseInfoList;
	private ArrayList<DeviceItem> layoutArrayList;
	/**
	 * Drawable ids for each of three device types in each of three network states; fillDeviceItem
	 * picks one per row.
	 */
	private final int DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM = R.drawable.ip_doem2;
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM = R.drawable.ip_doem3;
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM = R.drawable.ip_doem;
	private final int DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA = R.drawable.ipcamera2;
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA = R.drawable.ipcamera3;
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA = R.drawable.ipcamera;
	private final int DEVICE_STATE_OFFLINE_IMAGE_DVS = R.drawable.dvs2;
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS = R.drawable.dvs3;
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS = R.drawable.dvs;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	boolean checkBoxFlag=false;


    public boolean isCheckBoxFlag() {
    	return checkBoxFlag;
    }
    public void setCheckBoxFlag(boolean checkBoxFlag) {
    	this.checkBoxFlag = checkBoxFlag;
    }
    
    public ArrayList<DeviceItem> getLayoutArrayList() {
    	return layoutArrayList;
    }
    
    /**
     * Replaces the row list alone; the rows must match the device list in count and order, or
     * getView will pair rows with the wrong devices.
     */
    public void setLayoutArrayList(ArrayList<DeviceItem> layoutArrayList) {
    	this.layoutArrayList = layoutArrayList;
    }

	public ArrayList<PribetraDeviceBaseInfo> getPribetraDeviceBaseInfoList() {
		return m_PribetraDeviceBaseInfoList;
	}

	/**
	 * Replaces the device list without rebuilding rows; pair it with setLayoutArrayList so both
	 * lists keep the same length and order.
	 */
	public void setM_PribetraDeviceBaseInfoList(
			ArrayList<PribetraDeviceBaseInfo> m_PribetraDeviceBaseInfoList) {
		this.m_PribetraDeviceBaseInfoList = m_PribetraDeviceBaseInfoList;
	}

	/**
	 * Starts with two empty lists, so getCount() is 0 until an update adds devices.
	 */
	public DeviceManageAdapter(Context p_Context) {
		m_PribetraDeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
		layoutArrayList = new ArrayList<DeviceItem>();
		this.mcontest = p_Context;
	}

	/**
	 * Stores the caller's list itself and builds one row per entry, in the same order, so the
	 * parallel-list invariant holds from the start.
	 */
	public DeviceManageAdapter(ArrayList<PribetraDeviceBaseInfo> p_PribetraDeviceBaseInfoList, Context p_Context) {
		m_PribetraDeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
		layoutArrayList = new ArrayList<DeviceItem>();
		this.mcontest = p_Context;
        m_PribetraDeviceBaseInfoList = p_PribetraDeviceBaseInfoList;
        for (PribetraDeviceBaseInfo objPribetraDeviceBaseInfo : m_PribetraDeviceBaseInfoList) {
            DeviceItem item = new DeviceItem(mcontest);
            fillDeviceItem(item, objPribetraDeviceBaseInfo);
            layoutArrayList.add(item);
        }
    }
	
	@Override
	public int getCount() {
		// Counts rows, not devices; the two match only while the parallel lists stay in step.
		return layoutArrayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Always null; callers must read devices from getPribetraDeviceBaseInfoList() by position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift when a row above is removed.
		return arg0;
	}

	/**
	 * Merges one device snapshot by device ID. Each stored entry with that ID gets the snapshot's
	 * fields copied into it, so the stored object is kept, and the row at that index is redrawn.
	 * With no match, the snapshot object itself is appended with a new row. Returns true only on
	 * an append: with A and B stored, passing B returns false, while passing C returns true and
	 * the count becomes 3.
	 */
	public synchronized boolean updateStatus(PribetraDeviceBaseInfo p_PribetraDeviceBaseInfo) {

	    boolean bnotifyFlag =false;
	    boolean flag = false;
		for (int i = 0; i <m_PribetraDeviceBaseInfoList.size(); i++) {
			PribetraDeviceBaseInfo BaseInfo = m_PribetraDeviceBaseInfoList.get(i);
			if (BaseInfo.getDeviceId().equals(p_PribetraDeviceBaseInfo.getDeviceId())) {
				flag = true;
				BaseInfo.setDeviceName(p_PribetraDeviceBaseInfo.getDeviceName());
				BaseInfo.setDevicePort(p_PribetraDeviceBaseInfo.getDevicePort());
				BaseInfo.setDeviceType(p_PribetraDeviceBaseInfo.getDeviceType());
				BaseInfo.setPassword(p_PribetraDeviceBaseInfo.getPassword());
				BaseInfo.setUserID(p_PribetraDeviceBaseInfo.getUserID());
				BaseInfo.setState(p_PribetraDeviceBaseInfo.getState());
				BaseInfo.setDeviceIP(p_PribetraDeviceBaseInfo.getDeviceIP());
				DeviceItem item = layoutArrayList.get(i);
				fillDeviceItem(item,p_PribetraDeviceBaseInfo);
			}
		}
		if(!flag)
		{
			m_PribetraDeviceBaseInfoList.add(p_PribetraDeviceBaseInfo);
			DeviceItem item=new DeviceItem(mcontest);
			fillDeviceItem(item,p_PribetraDeviceBaseInfo);
            layoutArrayList.add(item);
            bnotifyFlag = true;
		}
		return bnotifyFlag;
	}

	public synchronized boolean updateStatus(ArrayList<PribetraDeviceBaseInfo> p_PribetraDeviceBaseInfoList) {
	    boolean bnotifyFlag =false;
		// Each call re-enters the same monitor, which synchronized allows; the result is true if
		// at least one device was appended.
		for (int i = 0; i <p_PribetraDeviceBaseInfoList.size(); i++) {
			PribetraDeviceBaseInfo p_BaseInfo = p_PribetraDeviceBaseInfoList.get(i);
		    if(updateStatus(p_BaseInfo))
		    {
		        bnotifyFlag =true;
		    }
		}
		return bnotifyFlag;
	}

	/**
	 * Makes the list match p_PribetraDeviceBaseInfoList: drops devices absent from it, then updates
	 * or appends the rest. Returns true if anything was removed or appended; field updates alone
	 * do not set it.
	 */
	public synchronized boolean updateOnlineDevice(ArrayList<PribetraDeviceBaseInfo> p_PribetraDeviceBaseInfoList) 
	{
	    boolean bnotifyFlag =false;
		//首先在列表中查找,不一致的删掉
	    ArrayList<PribetraDeviceBaseInfo> tempDeviceList = new ArrayList<PribetraDeviceBaseInfo>();
		for (int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i++) 
		{
			PribetraDeviceBaseInfo BaseInfo = m_PribetraDeviceBaseInfoList.get(i);
			tempDeviceList.add(BaseInfo);
		}
	
		for (int i = 0; i < tempDeviceList.size(); i++) 
		{
			PribetraDeviceBaseInfo BaseInfo = tempDeviceList.get(i);
			boolean bFlag = false;
			for (PribetraDeviceBaseInfo p_BaseInfo : p_PribetraDeviceBaseInfoList) 
			{
				if (BaseInfo.getDeviceId().equals(p_BaseInfo.getDeviceId())) 
				{
				  bFlag = true;
				}
			}
			if (!bFlag) 
			{
				int index = getIndex(BaseInfo);
				if (index >= 0) 
				{
					// Both lists drop the same index, so each row stays paired with its device.
					m_PribetraDeviceBaseInfoList.remove(index);
					layoutArrayList.remove(index);
				    bnotifyFlag =true;
				}
				
			}
		}
		// 更新设备状态，将不存在的设备添加到List里面来
		if(updateStatus(p_PribetraDeviceBaseInfoList))
		{
		    bnotifyFlag =true;
		}
		
		return bnotifyFlag;
	}

	/**
	 * Removes only the first entry with a matching device ID; the break stops the loop before the
	 * shifted indices are read. An unknown ID changes nothing.
	 */
	public synchronized void deleteDeviceBaseInfo(PribetraDeviceBaseInfo p_PribetraDeviceBaseInfo) {
		for (int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i++) {
			PribetraDeviceBaseInfo BaseInfo = m_PribetraDeviceBaseInfoList.get(i);
			if (BaseInfo.getDeviceId().equals(p_PribetraDeviceBaseInfo.getDeviceId())) {
				m_PribetraDeviceBaseInfoList.remove(i);
				layoutArrayList.remove(i);
				break;
			}
		}
	}

	public synchronized void deleteDeviceBaseInfo(ArrayList<PribetraDeviceBaseInfo> p_PribetraDeviceBaseInfoList) {
		for (int i = 0; i < p_PribetraDeviceBaseInfoList.size(); i++) {
			PribetraDeviceBaseInfo p_BaseInfo = p_PribetraDeviceBaseInfoList.get(i);
			deleteDeviceBaseInfo(p_BaseInfo);
		}
	}

	/**
	 * Sorts the input with arrangeList before clearing, so a caller may even pass the adapter's
	 * own device list. Both lists are then emptied and refilled in place, so references got from
	 * the getters see the new contents. Always returns true.
	 */
	public synchronized boolean resetAdapter(ArrayList<PribetraDeviceBaseInfo> p_PribetraDeviceBaseInfoList) {
		ArrayList<PribetraDeviceBaseInfo> newList = new ArrayList<PribetraDeviceBaseInfo>();
		newList = arrangeList(p_PribetraDeviceBaseInfoList);
		m_PribetraDeviceBaseInfoList.clear();
		layoutArrayList.clear();
			for (PribetraDeviceBaseInfo objPribetraDeviceBaseInfo : newList) {
				m_PribetraDeviceBaseInfoList.add(objPribetraDeviceBaseInfo);
				DeviceItem item=new DeviceItem(mcontest);
				fillDeviceItem(item,objPribetraDeviceBaseInfo);
				layoutArrayList.add(item);

			}

		return true;
	}

	@Override
	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		// Returns the stored row for the position and ignores the recycled view, since each device
		// keeps its own view.
		DeviceItem item=layoutArrayList.get(arg0);
		return item;
	}
	/**
	 * Returns a new list ordered by network state (the low 16 bits of state), highest first, by
	 * insertion. Each device goes before the first entry with a strictly lower value, or else at
	 * the end, so equal values keep their input order. Example: states 1, 4, 2 give [1], then
	 * [4,1], then [4,2,1]. The input list is left unchanged.
	 */
	public synchronized ArrayList<PribetraDeviceBaseInfo> arrangeList(ArrayList<PribetraDeviceBaseInfo> p_PribetraDeviceBaseInfoList) {
		ArrayList<PribetraDeviceBaseInfo> newList = new ArrayList<PribetraDeviceBaseInfo>();
		for (PribetraDeviceBaseInfo objPribetraDeviceBaseInfo : p_PribetraDeviceBaseInfoList) {

			long nStatus = objPribetraDeviceBaseInfo.getState();
			long nNetStatusMask = 0x0000ffff;
			long nNetStatus = nStatus & nNetStatusMask;
			if (newList.size() == 0) {
				newList.add(objPribetraDeviceBaseInfo);
			} else {
				int index = -1;
				for (int i = 0; i < newList.size(); i++) {
				PribetraDeviceBaseInfo info =	newList.get(i);
				long infoStatus = info.getState();
				long infoNewStatus = infoStatus & nNetStatusMask;
					if (nNetStatus > infoNewStatus) {
						index = i;
						break;

					}
				}

				if (index < 0) {
					newList.add(objPribetraDeviceBaseInfo);
				} else {
					newList.add(index, objPribetraDeviceBaseInfo);
				}

			}

		}
		return newList;
	}
	/**
	 * Returns the index of the last entry whose device ID matches, since the loop never breaks, or
	 * -1 when none does. It is not synchronized; its one caller here, updateOnlineDevice, is.
	 */
	public int getIndex(PribetraDeviceBaseInfo p_BaseInfo) 
	{
		boolean bFlag = false;
		int index = 0;
		for (int i = 0; i <m_PribetraDeviceBaseInfoList.size(); i++) 
		{
			PribetraDeviceBaseInfo BaseInfo = m_PribetraDeviceBaseInfoList.get(i);
			if (BaseInfo.getDeviceId().equals(p_BaseInfo.getDeviceId()))
			{
					index = i;
					bFlag = true;
			}
		}
		if (!bFlag) 
		{
			index = -1;
		}
		return index;
	}

	/**
	 * Sets the row icon, a fixed height of 85 and the label from a device snapshot. Only the low
	 * 16 network-status bits of the state choose the icon; a type or status outside the switch
	 * leaves the row's previous icon in place.
	 */
	public synchronized void fillDeviceItem(DeviceItem p_Item, PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo) 
	{
		int nDeviceType = p_objPribetraDeviceBaseInfo.getDeviceType();

		long nStatus = p_objPribetraDeviceBaseInfo.getState();
		long nNetStatusMask = 0x0000ffff;
		long nDeviceStatusMask = 0xffff0000;

		long nNetStatus = nStatus & nNetStatusMask;
		long nDeviceStatus = nStatus & nDeviceStatusMask;

		// device type 4: IP dome, 1: IP camera, 3: DVS; net state 1: offline, 2: online unusable, 4: online usable
		switch (nDeviceType) 
		{
		case 4:
			switch ((int) nNetStatus) 
			{
			case 1:
				p_Item.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM);
				break;
			case 2:
				p_Item.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM);
				break;
			case 4:
				p_Item.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM);
				break;
			default:
				break;
			}
			break;
		case 1:
			switch ((int) nNetStatus) 
			{
			case 1:
				p_Item.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA);
				break;
			case 2:
				p_Item.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA);
				break;
			case 4:
				p_Item.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA);
				break;
			default:
				break;
			}
			break;
		case 3:
			switch ((int) nNetStatus) 
			{
			case 1:
				p_Item.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_DVS);
				break;
			case 2:
				p_Item.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS);
				break;
			case 4:
				p_Item.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		p_Item.setHeight(85);
		// An empty name falls back to the IP as the label; a null name throws NullPointerException
		// here.
		if (p_objPribetraDeviceBaseInfo.getDeviceName().equals("")) {
			p_Item.setIP(p_objPribetraDeviceBaseInfo.getDeviceIP());
		} else {
			p_Item.setIP(p_objPribetraDeviceBaseInfo.getDeviceName());
		}

	}

	

}
