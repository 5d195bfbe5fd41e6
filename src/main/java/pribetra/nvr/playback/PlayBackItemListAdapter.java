/*
 * Works like the grid adapter but for list rows: each string becomes a vertically centred,
 * single-line TextView. The selected position gets a drawable background instead of a text colour.
 * setSelectItem only stores the index, and getView applies it the next time it runs. Like the grid
 * adapter, this one keeps the caller's list reference rather than a copy.
 */
package pribetra.nvr.playback;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pribetra.nvms.system.R;

public class PlayBackItemListAdapter extends BaseAdapter
{
	private Context m_context;
	private ArrayList<String> m_listItem = new ArrayList<String>();	
	/**
	 * -1 matches no position, so no row starts with the selected background.
	 */
	private int selectItem = -1;
	
	public PlayBackItemListAdapter(Context context, ArrayList<String> p_listItem)
	{
		m_context = context;
		m_listItem = p_listItem;
	}
	
	@Override
	public int getCount()
	{
		return m_listItem.size();
	}

	@Override
	public Object getItem(int position)
	{
		return m_listItem.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{			
		TextView tv;
		
		if(convertView == null)
		{			
			tv = new TextView(this.m_context);
			tv.setGravity(Gravity.CENTER_VERTICAL);	
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setTextAppearance(m_context, android.R.style.TextAppearance_Medium);
			// Padding is in pixels: 13 above and below gives list rows more height than the grid
			// cells.
			tv.setPadding(6, 13, 0, 13);			
		}
		else
		{
			tv = (TextView)convertView;
		}
		
		tv.setText(m_listItem.get(position));
		
		if(position == selectItem)		
		{			
	        tv.setBackgroundResource(R.drawable.devicelistitemrighticonbackgroundselector);
		}
		else
		{				
			// Colour 0 is fully transparent, which clears a selector background that a recycled
			// view may still carry.
			tv.setBackgroundColor(0);
		}
		
		return tv;
	}
	
	public void setSelectItem(int selectItem)
	{
		this.selectItem = selectItem;
	}

	public ArrayList<String> getItemList()
	{
		return m_listItem;
	}

	public void setItemList(ArrayList<String> p_listItem)
	{
		m_listItem = p_listItem;
	}

}
