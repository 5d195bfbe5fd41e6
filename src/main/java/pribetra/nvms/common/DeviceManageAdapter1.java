/*
 * Android list adapter that shows one DeviceItem row per PribetraDeviceBaseInfo, like
 * DeviceManageAdapter, but refreshed only wholesale. setPribetraDeviceBaseInfoList copies the
 * given devices into a new list and builds a fresh row list through fillDeviceItem. getCount,
 * getItem and getView then read those rows by position. No method adds or removes a single device,
 * so every change goes through a full reset.
 */
package pribetra.nvms.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.system.R;

public class DeviceManageAdapter1 extends BaseAdapter
{
	/**
	 * Context used to build each DeviceItem.
	 */
	private Context m_Context;
	private ArrayList<PribetraDeviceBaseInfo> m_listPribetraDeviceBaseInfo;
	private ArrayList<DeviceItem> m_listDeviceItem;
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
	* 获取设备信息列表
	*/
	public ArrayList<PribetraDeviceBaseInfo> getPribetraDeviceBaseInfoList()
	{
		return m_listPribetraDeviceBaseInfo;
	}

	/**
	* 设置设备信息列表
	*/
	public void setPribetraDeviceBaseInfoList(ArrayList<PribetraDeviceBaseInfo> p_listPribetraDeviceBaseInfo)
	{
		//填充设备列表信息
		ArrayList<PribetraDeviceBaseInfo> tempListPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
		// Copies references into a new list, so later adds or removes on the caller's list do not
		// reach the adapter, though edits to the device objects do; a null argument throws
		// NullPointerException here.
		for (PribetraDeviceBaseInfo objPribetraDeviceBaseInfo : p_listPribetraDeviceBaseInfo)
		{
			tempListPribetraDeviceBaseInfo.add(objPribetraDeviceBaseInfo);
		}
		
		// Assigned as a new list rather than cleared, so a list got earlier from the getter keeps
		// the old devices.
		m_listPribetraDeviceBaseInfo = tempListPribetraDeviceBaseInfo;

		//填充设备列表视图
		ArrayList<DeviceItem> tempListDeviceItem = new ArrayList<DeviceItem>();
		for (int i = 0;i<m_listPribetraDeviceBaseInfo.size();i++)
		{
			PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = m_listPribetraDeviceBaseInfo.get(i);
			// A null entry stays in the device list but gets no row, after which row positions no
			// longer line up with device positions.
			if (objPribetraDeviceBaseInfo != null)
			{
				DeviceItem item = new DeviceItem(m_Context);
				fillDeviceItem(item, objPribetraDeviceBaseInfo);
				tempListDeviceItem.add(item);
			}
		}

		m_listDeviceItem = tempListDeviceItem;
	}

	/**
	 * Starts with two empty lists, so getCount() is 0 until setPribetraDeviceBaseInfoList runs.
	 */
	public DeviceManageAdapter1(Context p_Context)
	{
		m_listPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
		m_listDeviceItem = new ArrayList<DeviceItem>();
		m_Context = p_Context;
	}

	/**
	 * Keeps the caller's list without copying and builds no rows. getCount() stays 0 until
	 * setPribetraDeviceBaseInfoList is called.
	 */
	public DeviceManageAdapter1(Context p_Context, ArrayList<PribetraDeviceBaseInfo> p_listPribetraDeviceBaseInfo)
	{
		m_listPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
		m_listDeviceItem = new ArrayList<DeviceItem>();
		m_Context = p_Context;
		m_listPribetraDeviceBaseInfo = p_listPribetraDeviceBaseInfo;
    }
	
	public int getCount()
	{
		// Counts rows, which can be fewer than devices when null entries were skipped.
		return m_listDeviceItem.size();
	}

	public Object getItem(int arg0)
	{
		// Returns the row view, not the device; an out-of-range position throws
		// IndexOutOfBoundsException.
		return m_listDeviceItem.get(arg0);
	}

	public long getItemId(int arg0)
	{
		return arg0;
	}

	public View getView(final int arg0, View arg1, ViewGroup arg2)
	{


		// Ignores the recycled view, since each position keeps its own prebuilt row.
		return m_listDeviceItem.get(arg0);
	}

	public synchronized void fillDeviceItem(DeviceItem p_Item, PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo)
	{
		// A null device leaves the row untouched. Only the low 16 network-status bits of the state
		// are read.
		if (p_objPribetraDeviceBaseInfo != null)
		{
			int nDeviceType = p_objPribetraDeviceBaseInfo.getDeviceType();

			long nStatus = p_objPribetraDeviceBaseInfo.getState();
			long nNetStatusMask = 0x0000ffff;

			long nNetStatus = nStatus & nNetStatusMask;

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
			// An empty name falls back to the IP as the label.
			if (p_objPribetraDeviceBaseInfo.getDeviceName().equals(""))
			{
				p_Item.setIP(p_objPribetraDeviceBaseInfo.getDeviceIP());
			}
			else
			{
				p_Item.setIP(p_objPribetraDeviceBaseInfo.getDeviceName());
			}
		}
	}
}
