/*
 * A category header row: it inflates listviewcategorytitlelayout and shows a title in its
 * TextView. Only the two constructors without an AttributeSet inflate the view. With the
 * AttributeSet constructor, m_tvCategoryTitle stays null.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

public class ListViewCategoryTitleLayout extends LinearLayout{
	
	private TextView m_tvCategoryTitle = null;
	
	public ListViewCategoryTitleLayout(Context context) {
		super(context);
		
		LayoutInflater objLayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View ListViewCategoryTitleLayout = objLayoutInflater.inflate(R.layout.listviewcategorytitlelayout,null);
		
		m_tvCategoryTitle = (TextView)ListViewCategoryTitleLayout.findViewById(R.id.listviewcategorytitlelayout_Title);
		
		this.addView(ListViewCategoryTitleLayout);
		
	}
	
	public ListViewCategoryTitleLayout(Context context,String strCategoryTitle){
		super(context);
		
		LayoutInflater objLayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View ListViewCategoryTitleLayout = objLayoutInflater.inflate(R.layout.listviewcategorytitlelayout, null);
		
		m_tvCategoryTitle = (TextView)ListViewCategoryTitleLayout.findViewById(R.id.listviewcategorytitlelayout_Title);
		this.addView(ListViewCategoryTitleLayout);
		// The title is set after addView, because setTitle writes to the TextView that was just
		// found.
		setTitle(strCategoryTitle);
		
	}

	public ListViewCategoryTitleLayout(Context context, AttributeSet attrs) {
		// Nothing is inflated here, so setTitle and setSelected need one of the other
		// constructors.
		super(context, attrs);
	}
	
	@Override
	public void setSelected(boolean p_bSelected) {
		// The argument is ignored: the title is always set to not selected. super is not called,
		// so the layout's own selected state stays as it was.
		m_tvCategoryTitle.setSelected(false);
	}
	
	public void setTitle(String p_strTitle){
		m_tvCategoryTitle.setText(p_strTitle);
	}
}
