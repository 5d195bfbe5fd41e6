/*
 * Turns a list of strings into single-line, centred TextViews for an adapter view, drawing the row
 * at the selected position in red and every other row in white. The adapter keeps the caller's
 * list reference, so changes to that list show once the view is refreshed. setSelectItem only
 * records an index, which getView reads the next time it runs.
 */
package pribetra.nvr.playback;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PlayBackItemGridViewAdapter extends BaseAdapter
{
	private Context m_context;
	private ArrayList<String> m_listItem = new ArrayList<String>();	
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;
	
	public PlayBackItemGridViewAdapter(Context context, ArrayList<String> p_listItem)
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
		
		// Styling is set only on new views, because recycled views already carry it.
		if(convertView == null)
		{			
			tv = new TextView(this.m_context);
			tv.setGravity(Gravity.CENTER);	
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setTextAppearance(m_context, android.R.style.TextAppearance_Medium);
			tv.setPadding(8, 6, 8, 6);
		}
		else
		{
			tv = (TextView)convertView;
		}
		
		tv.setText(m_listItem.get(position));
		
		// Both branches set a colour because a recycled view may still be red from an earlier row.
		if(position == selectItem)
		{
			tv.setTextColor(Color.RED);
		}
		else
		{
			tv.setTextColor(Color.WHITE);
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
