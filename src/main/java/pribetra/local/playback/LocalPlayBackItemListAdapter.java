/*
 * Shows each File in a list as one centred, single-line TextView holding the file name; the row
 * whose position equals the selected index is drawn red and all others white. The list is held by
 * reference: it is set by the constructor or setItemList, and getItemList hands back that same
 * object. Changes to the selection or the list show only when the views are drawn again.
 */
package pribetra.local.playback;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地回放文件列表Adapter
 **/
public class LocalPlayBackItemListAdapter extends BaseAdapter 
{
    private Context m_context;
    private ArrayList<File> m_listItem = new ArrayList<File>();
    /**
     * -1 matches no position, so no row is red until setSelectItem is called.
     */
    private int selectItem = -1;
    
    /** 构造方法 */
    public LocalPlayBackItemListAdapter(Context context, ArrayList<File> p_listItem) 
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
        // The position doubles as the id, so an id follows the row's place, not the file.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        TextView tv;
        
        // Styling is applied only when a view is first created; a recycled view keeps it, so only
        // text and colour are set on every call.
        if (convertView == null) 
        {
            tv = new TextView(m_context);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextAppearance(m_context, android.R.style.TextAppearance_Medium);
            tv.setPadding(8, 6, 8, 6);
        }
        else 
        {
            tv = (TextView) convertView;
        }
        
        tv.setText(m_listItem.get(position).getName());
        // Both branches set a colour because a recycled view may still be red from the row it
        // showed before.
        if (position == selectItem)
        {
            tv.setTextColor(0xffff0000);
        }
        else
        {
            tv.setTextColor(0xffffffff);
        }
        
        return tv;
    }
    
    /**
     * 设置选中项
     * @param selectItem  
     *           int类型的参数，选中的项号
     */
    public void setSelectItem(int selectItem)
    {
        // Only stores the index; rows change colour the next time getView runs for them.
        this.selectItem = selectItem;
    }
    
    /**
     * 返回记录文件列表
     * @return ArrayList<File> :记录文件列表
     */
    public ArrayList<File> getItemList()
    {
        return m_listItem;
    }

    /**
     * 设置记录文件列表
     * @param p_listItem : 记录文件列表
     */
    public void setItemList(ArrayList<File> p_listItem)
    {
        this.m_listItem = p_listItem;
    }
}
