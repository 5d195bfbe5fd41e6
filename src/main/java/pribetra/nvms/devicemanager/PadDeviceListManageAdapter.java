/*
 * Turns a list of device base records into pre-built device rows for a list view.
 * setPribetraDeviceBaseInfoList builds one row for each non-null record through fillDeviceItem.
 * fillDeviceItem picks an image from the device type and network status and applies the adapter's
 * current height, right icon and icon visibility. getView then hands back those stored rows as
 * they are. Values set with setIconShow or setItemHeight take effect only at the next rebuild,
 * which setRightIcon triggers.
 */
package pribetra.nvms.devicemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.PadDeviceItem;

public class PadDeviceListManageAdapter extends BaseAdapter 
{
	private ArrayList<PribetraDeviceBaseInfo> m_listPribetraDeviceBaseInfo;
	private ArrayList<PadDeviceItem> m_listDeviceItem;
	private Context m_Context;
	
	/**
	 * Applied to rows when they are built, not to rows that already exist.
	 */
	private int m_nItemHeight = 85;
	private boolean m_bIconShow = true;

	private final int DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM 			= R.drawable.ip_doem2;
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM 	= R.drawable.ip_doem3;
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM 		= R.drawable.ip_doem;

	private final int DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA 			= R.drawable.ipcamera2;
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA	= R.drawable.ipcamera3;
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA 	= R.drawable.ipcamera;

	private final int DEVICE_STATE_OFFLINE_IMAGE_DVS 				= R.drawable.dvs2;
	private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS 		= R.drawable.dvs3;
	private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS 			= R.drawable.dvs;
	/**
	 * Resource id for the right-hand icon of every row; set by setRightIcon.
	 */
	private int m_rightIcon;

	public PadDeviceListManageAdapter(Context p_Context)
	{
		m_listPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
		m_listDeviceItem           = new ArrayList<PadDeviceItem>();
		m_Context = p_Context;
	}

	public PadDeviceListManageAdapter(Context p_Context, ArrayList<PribetraDeviceBaseInfo> p_listPribetraDeviceBaseInfo)
	{
		m_listPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
		m_listDeviceItem           = new ArrayList<PadDeviceItem>();
		m_Context = p_Context;
		// The list is stored but no rows are built here, so getCount stays 0 until
		// setPribetraDeviceBaseInfoList or setRightIcon runs.
		m_listPribetraDeviceBaseInfo = p_listPribetraDeviceBaseInfo;
	}

	public void setIconShow(boolean p_bIconShow)
	{
		m_bIconShow = p_bIconShow;
	}

	public void setItemHeight(int p_nItemHeight)
	{
		m_nItemHeight = p_nItemHeight;
	}

	public ArrayList<PribetraDeviceBaseInfo> getPribetraDeviceBaseInfoList()
	{
		return m_listPribetraDeviceBaseInfo;
	}
	
	public void setPribetraDeviceBaseInfoList(ArrayList<PribetraDeviceBaseInfo> m_listPribetraDeviceBaseInfo)
	{
		this.m_listPribetraDeviceBaseInfo = m_listPribetraDeviceBaseInfo;
		m_listDeviceItem.clear();
		// Null records are skipped, so row positions can differ from record indices: for [a, null,
		// b] getCount is 2 and position 1 is b.
		for (int i=0;i<m_listPribetraDeviceBaseInfo.size();i++)
		{
			PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = m_listPribetraDeviceBaseInfo.get(i);
			if (objPribetraDeviceBaseInfo != null)
			{
				PadDeviceItem item = new PadDeviceItem(m_Context);
				fillDeviceItem(item, objPribetraDeviceBaseInfo);
				m_listDeviceItem.add(item);
			}
		}
	}
	@Override
	public int getCount() {
		return m_listDeviceItem.size();
	}

	@Override
	public Object getItem(int position) {
		return m_listDeviceItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// convertView is ignored; each position returns its own stored row object.
		return m_listDeviceItem.get(position);
	}

	public synchronized void fillDeviceItem(PadDeviceItem p_Item, PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo) {
		if (p_objPribetraDeviceBaseInfo != null)
		{
			int  nDeviceType = p_objPribetraDeviceBaseInfo.getDeviceType();
			long nStatus     = p_objPribetraDeviceBaseInfo.getState();
			long nNetStatusMask = 0xffff; 
		
			// low 16 bits hold the network state: 1 offline, 2 online unusable, 4 online usable
			long nNetStatus = (nStatus & nNetStatusMask);
			
			// A device type or status outside the listed cases leaves the row's image as it was.
			switch (nDeviceType)
			{
			case 3:
				// DVS
				switch ((int)nNetStatus)
				{
				case 1:
					p_Item.setDeivceTypeImg(R.drawable.dvs2);
					break;

				case 2:
					p_Item.setDeivceTypeImg(R.drawable.dvs3);
					break;

				case 4:
					p_Item.setDeivceTypeImg(R.drawable.dvs);
					break;

				default:
					break;
				}
				break;

			case 1:
				// IP camera
				switch ((int)nNetStatus)
				{
				case 1:
					p_Item.setDeivceTypeImg(R.drawable.ipcamera2);
					break;

				case 2:
					p_Item.setDeivceTypeImg(R.drawable.ipcamera3);
					break;

				case 4:
					p_Item.setDeivceTypeImg(R.drawable.ipcamera);
					break;

				default:
					break;
				}
				break;

			case 4:
				// IP dome
				switch ((int)nNetStatus)
				{
				case 1:
					p_Item.setDeivceTypeImg(R.drawable.ip_doem2);
					break;

				case 2:
					p_Item.setDeivceTypeImg(R.drawable.ip_doem3);
					break;

				case 4:
					p_Item.setDeivceTypeImg(R.drawable.ip_doem);
					break;

				default:
					break;
				}
				break;
			default:
				break;
			}
			
			p_Item.setHeight(m_nItemHeight);
			p_Item.setRightIconVisivility(m_bIconShow);
			p_Item.setIcon(m_rightIcon);
			p_Item.setPadding(0, 0, 30, 0);
			// An empty device name makes the row show the IP address instead.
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

	public void setRightIcon(int iconPic) 
	{
		m_rightIcon = iconPic;
		// Setting the icon rebuilds every row from the stored list, so the rows also pick up the
		// current height and icon visibility.
		setPribetraDeviceBaseInfoList(m_listPribetraDeviceBaseInfo);
	}
}
