/*
 * Backs an Android list of devices with two index-aligned lists: device records, and one prebuilt
 * row view per record. Updates merge a record by device ID or append a new record and row.
 * Deletions remove by IP from both lists at the same index. A reset sorts records by network
 * status and rebuilds every row. getView then styles the stored row for a position from that
 * record's type and state; none of these methods calls notifyDataSetChanged, so callers must after
 * each change.
 */
package pribetra.nvms.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.ListViewItemLayout;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.system.R;

public class DeviceListAdapter extends BaseAdapter {
	private Context mcontest;

	
	/**
	 * 定义一些设备状态的常量
	 */
	private final int DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM = R.drawable.ip_doem2;//ip dome 设备未连接时图标
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM = R.drawable.ip_doem3;//ip dome 设备在线不可用时图标
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM = R.drawable.ip_doem;//ip dome 设备连接成功时图标
	private final int DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA = R.drawable.ipcamera2;//ipcamera设备未连接时图标
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA = R.drawable.ipcamera3;//ipcamera设备在线不可用时图标
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA = R.drawable.ipcamera;//ipcamera设备连接成功图标
	private final int DEVICE_STATE_OFFLINE_IMAGE_DVS = R.drawable.dvs2;//dvs设备未连接时图标
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS = R.drawable.dvs3;//dvs设备在线不可用时图标
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS = R.drawable.dvs;//dvs设备连接成功图标
	

	
	/**
	 * The record at index i is drawn by the row at index i of layoutArrayList, and getCount counts
	 * rows, so every add or remove must touch both lists at the same index.
	 */
	private ArrayList<PribetraDeviceBaseInfo> m_PribetraDeviceBaseInfoList;
	private ArrayList<ListViewItemLayout> layoutArrayList;
	
	/**
	 * Applied to a row each time getView draws it, so setItemHeight affects rows only when they
	 * are next drawn.
	 */
	private int m_nItemHeight = 85;
	
	/**
	 * Only stored and returned by its accessors here; getView does not read it.
	 */
	boolean checkBoxFlag = false;  
	
	public boolean isCheckBoxFlag() {
		return checkBoxFlag;
	}

	public void setCheckBoxFlag(boolean checkBoxFlag) {
		this.checkBoxFlag = checkBoxFlag;
	}
	 
	public void setItemHeight(int p_nItemHeight) {
		m_nItemHeight = p_nItemHeight;
	}

	
	public DeviceListAdapter(Context c) {
		m_PribetraDeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
		layoutArrayList = new ArrayList<ListViewItemLayout>();

		mcontest = c;
	}
	
	/**
	 * The given list becomes the backing list, and one row view is made for each device in it.
	 */
	public DeviceListAdapter(ArrayList<PribetraDeviceBaseInfo> p_PribetraDeviceBaseInfoList, Context c) {
		m_PribetraDeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
		layoutArrayList = new ArrayList<ListViewItemLayout>();
		mcontest = c;
		
		 // The caller's list is kept by reference, not copied, so later changes through either
		 // reference affect the other; one row is made per record so the two lists start aligned.
		 m_PribetraDeviceBaseInfoList = p_PribetraDeviceBaseInfoList;
		for (int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i++) {
			layoutArrayList.add(new ListViewItemLayout(mcontest));
		}
		
	}
	
	

	public ArrayList<ListViewItemLayout> getLayoutArrayList() {
		return layoutArrayList;
	}

	/**
	 * Replacing either list alone leaves the other as it was, so callers must keep both lists
	 * matched in length and order.
	 */
	public void setLayoutArrayList(ArrayList<ListViewItemLayout> layoutArrayList) {
		this.layoutArrayList = layoutArrayList;
	}

	public ArrayList<PribetraDeviceBaseInfo> getPribetraDeviceBaseInfoList() {
		return m_PribetraDeviceBaseInfoList;
	}


	public void setM_PribetraDeviceBaseInfoList(ArrayList<PribetraDeviceBaseInfo> m_PribetraDeviceBaseInfoList) {
		this.m_PribetraDeviceBaseInfoList = m_PribetraDeviceBaseInfoList;
	}


	public int getCount() {
		// Counts rows, not records; the two are equal as long as the lists stay aligned.
		return layoutArrayList.size();
	}
	
	public Object getItem(int position) {
		return null;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 局部更新listview内容
	 * 
	 * 注意：如果设备ID相同，则局部更新，如果设备ID不相同则添加到集中管理中
	 * @param  p_PribetraDeviceBaseInfo
	 */
	
	public void updateStatus(PribetraDeviceBaseInfo p_PribetraDeviceBaseInfo) { 
		
		//局部刷新数据
		boolean flag = false;
		// Looks up by device ID, which each stored record must have non-null since equals is
		// called on it; the loop does not stop at a match, so every record with that ID is
		// updated.
		for (int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i++) {
			PribetraDeviceBaseInfo BaseInfo = m_PribetraDeviceBaseInfoList.get(i);
			if(BaseInfo.getDeviceId().equals(p_PribetraDeviceBaseInfo.getDeviceId())) {       //找到对应项
				flag = true;
				// Fields are copied into the stored object rather than replacing it, so its row
				// and position stay the same and any other holder of that object sees the new
				// values.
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
		// No ID matched: the argument itself is appended with a fresh row at the end, without the
		// status ordering that resetAdapter applies.
		if(!flag){
			m_PribetraDeviceBaseInfoList.add(p_PribetraDeviceBaseInfo);
			ListViewItemLayout item = new ListViewItemLayout(mcontest);
			layoutArrayList.add(item);
		}

	}
	
	/**
	 * 局部刷新
	 * @param p_PribetraDeviceBaseInfoList
	 * */
	public void updateStatus(ArrayList<PribetraDeviceBaseInfo> p_PribetraDeviceBaseInfoList) {
		
		// Each entry goes through the single-record merge in order, so when the input repeats an
		// ID, the stored record ends with the last entry's values.
		for (int i = 0; i < p_PribetraDeviceBaseInfoList.size(); i++) {
			PribetraDeviceBaseInfo p_BaseInfo = p_PribetraDeviceBaseInfoList.get(i);
			updateStatus(p_BaseInfo);
		}
	}
	
	public void deleteDeviceBaseInfo(PribetraDeviceBaseInfo p_PribetraDeviceBaseInfo) {
		for (int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i++) {			
			PribetraDeviceBaseInfo BaseInfo = m_PribetraDeviceBaseInfoList.get(i);
			// Matches on IP, not device ID; only the first match is removed, and the break also
			// stops the loop before indexes shift after the removal.
			if(BaseInfo.getDeviceIP().equals(p_PribetraDeviceBaseInfo.getDeviceIP())) { 
				m_PribetraDeviceBaseInfoList.remove(i);
				// The same index is removed from the rows so the two lists stay aligned.
				layoutArrayList.remove(i);
				break;
			}
		}
	}
	
	public void deleteDeviceBaseInfo(ArrayList<PribetraDeviceBaseInfo> p_PribetraDeviceBaseInfoList) {
		// Each entry removes at most one stored record.
		for (int i = 0; i < p_PribetraDeviceBaseInfoList.size(); i++) {
			PribetraDeviceBaseInfo p_BaseInfo = p_PribetraDeviceBaseInfoList.get(i);	
			deleteDeviceBaseInfo(p_BaseInfo);
		}
	}
	
	
	
	/**
	 * 重置适配器状态
	 * 
	 * 注意：按网络状态排序后重建列表
	 * @param  p_PribetraDeviceBaseInfoList
	 */
	public void resetAdapter(ArrayList<PribetraDeviceBaseInfo> p_PribetraDeviceBaseInfoList) {
		ArrayList<PribetraDeviceBaseInfo> _PribetraDeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
		if (p_PribetraDeviceBaseInfoList.size()!=0) {
			for (int i = 0; i < p_PribetraDeviceBaseInfoList.size(); i++) {
				PribetraDeviceBaseInfo adBaseInfo = p_PribetraDeviceBaseInfoList.get(i);
				System.out.println(adBaseInfo.getDeviceIP());
			}
		}
		// Sorting builds a new list first, so clearing the backing list afterwards still works
		// when the caller passes getPribetraDeviceBaseInfoList() itself.
		p_PribetraDeviceBaseInfoList = arrangeList(p_PribetraDeviceBaseInfoList);
		m_PribetraDeviceBaseInfoList.clear();
		layoutArrayList.clear();
		// Empty input leaves both lists empty; every record gets a fresh row, so earlier row views
		// are dropped.
		for (PribetraDeviceBaseInfo objPribetraDeviceBaseInfo : p_PribetraDeviceBaseInfoList) {
			m_PribetraDeviceBaseInfoList.add(objPribetraDeviceBaseInfo);
			ListViewItemLayout item = new ListViewItemLayout(mcontest);
			layoutArrayList.add(item);
		}
	}
	
	
	
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; each position reuses the row built for it, so a row keeps
		// whatever icon it last had when the type or status matches no case below.
		ListViewItemLayout item = layoutArrayList.get(position);
		PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = m_PribetraDeviceBaseInfoList.get(position);
		
		//根据不同的状态选择不同的图标
		int nDeviceType = objPribetraDeviceBaseInfo.getDeviceType();
		long nStatus = objPribetraDeviceBaseInfo.getState();
		long nNetStatusMask = 0xFFFF;
		long nDeviceStatusMask = 0xFFFF0000;
		// The low 16 bits of the state hold the network status; for example, a state of 0x00010004
		// gives 4, which selects the online-usable icon.
		long nNetStatus = nStatus & nNetStatusMask;
		long nDeviceStatus = nStatus & nDeviceStatusMask;
		// 设备类型：1 = IP camera，3 = DVS，4 = IP dome；网络状态：1 = 离线，2 = 在线不可用，4 = 在线可用
		switch (nDeviceType) {
		case 3:{
			switch ((int)nNetStatus) {
			case 1:
				item.setLeftIcon(DEVICE_STATE_OFFLINE_IMAGE_DVS);
				break;
			case 2:
				item.setLeftIcon(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS);
				break;
			case 4:
				item.setLeftIcon(DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS);
				break;
				default:
					break;
			}
		}break;
		case 1:{
			switch ((int)nNetStatus) {
			case 1:
				item.setLeftIcon(DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA);
				break;
			case 2:
				item.setLeftIcon(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA);
				break;
			case 4:
				item.setLeftIcon(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA);
				break;
				default:
					break;
			}
		}break;
		case 4:{
			switch ((int)nNetStatus) {
			case 1:
				item.setLeftIcon(DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM);
				break;
			case 2:
				item.setLeftIcon(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM);
				break;
			case 4:
				item.setLeftIcon(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM);
				break;
				default:
					break;
			}
		}break;
		default:
			break;
		}

		item.setHeight(m_nItemHeight);
		
		//设备名为空时显示IP地址
		if(objPribetraDeviceBaseInfo.getDeviceName().equals("")){
			item.setTitle(objPribetraDeviceBaseInfo.getDeviceIP());
		}else{
			item.setTitle(objPribetraDeviceBaseInfo.getDeviceName());
		}
		return item;
	}
	
	
	
	/**
	 * 对集中管理列表进行排序
	 * @return 要显示的listview的集合
	 */
	public ArrayList<PribetraDeviceBaseInfo> arrangeList(ArrayList<PribetraDeviceBaseInfo> p_PribetraDeviceBaseInfoList) {
		
		// Builds a new list by insertion and leaves the input untouched: each record goes before
		// the first one with a lower network status, otherwise at the end, so higher values come
		// first and the strict comparison keeps equal values in input order. For statuses 1, 4, 2
		// the list becomes [1], then [4, 1] because 4 > 1, then 2 fails against 4 and passes
		// against 1, giving [4, 2, 1].
		ArrayList<PribetraDeviceBaseInfo> newList = new ArrayList<PribetraDeviceBaseInfo>();
		for (PribetraDeviceBaseInfo objPribetraDeviceBaseInfo : p_PribetraDeviceBaseInfoList) {
			
			long nStatus = objPribetraDeviceBaseInfo.getState();
			long nNetStatusMask = 0xFFFF;
			long nNetStatus = nStatus & nNetStatusMask;
			
			if (newList.size()==0) {
				newList.add(objPribetraDeviceBaseInfo);
			}else {
				int index = -1;
				for(int i=0; i<newList.size(); i++){
					PribetraDeviceBaseInfo info = newList.get(i);
					
					long infoStatus = info.getState();
					long infoNewStatus = infoStatus & nNetStatusMask;
					
					if(nNetStatus > infoNewStatus){
						index = i;
						break;
					}
				}
				if(index<0){
					newList.add(objPribetraDeviceBaseInfo);
				}else {
					newList.add(index, objPribetraDeviceBaseInfo);
				}
			}
		}
		return newList;
		
	}

	
}
