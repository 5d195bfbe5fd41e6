/*
 * Feeds a ListView with one ChannelsItem per alarm, titled with the device address and major alarm
 * type name. It keeps a reference to the caller's list, so changes the caller makes appear after
 * notifyDataSetChanged, and setAlarmInfoExList can swap the list entirely.
 */
package pribetra.nvms.alarm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.ChannelsItem;
import pribetra.nvms.system.R;

public class AlarmInfoListAdapter extends BaseAdapter {
	
	private ArrayList<AlarmInfoEx> m_listAlarmInfoEx = new ArrayList<AlarmInfoEx>();
	
	private Context m_context;

	public AlarmInfoListAdapter(Context context,	ArrayList<AlarmInfoEx> p_listAlarmInfoEx) {
		m_context = context;
		// Stores the caller's reference, discarding the field's initial empty list.
		m_listAlarmInfoEx = p_listAlarmInfoEx;
	}

	@Override
	public int getCount() {
		return m_listAlarmInfoEx.size();
	}

	@Override
	public Object getItem(int position) {
		return m_listAlarmInfoEx.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelsItem objItem = null;

		// Recycled views can be cast to ChannelsItem because this adapter returns nothing else
		// from getView.
		if (convertView == null) {
			objItem = new ChannelsItem(m_context, "", "", "", -1,	R.drawable.listviewitemrighticon);
		} else {
			objItem = (ChannelsItem) convertView;
		}

		// 复用的控件也需要刷新标题
		AlarmInfoEx objAlarmInfoEx = m_listAlarmInfoEx.get(position);

		// A null entry leaves a recycled row's earlier title in place.
		if (objAlarmInfoEx != null) {
			AlarmTypeChanslate objAlarmTypeChanslate = new AlarmTypeChanslate(m_context);

			objItem.setTitle(objAlarmInfoEx.getDeviceIp() + " ("	+ objAlarmTypeChanslate.getMajorAlarmTypeName(objAlarmInfoEx.getMajorType()) + ")");
		}

		return objItem;
	}

	public ArrayList<AlarmInfoEx> getAlarmInfoExList() {
		return m_listAlarmInfoEx;
	}

	public void setAlarmInfoExList(ArrayList<AlarmInfoEx> p_listAlarmInfoEx) {
		m_listAlarmInfoEx = p_listAlarmInfoEx;
	}

}
