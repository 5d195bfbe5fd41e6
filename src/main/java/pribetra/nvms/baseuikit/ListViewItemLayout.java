/*
 * A list row with a left icon, a title and a right icon, inflated from
 * devicesearchlistviewitemlayout. It also holds an item ID and a checked flag. Icons are given as
 * resource IDs, where -1 hides the icon. Hiding the left icon adds 20 px of left padding to the
 * title, and showing it again sets that padding back to 0.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

public class ListViewItemLayout extends LinearLayout{
	
	//Components
	private ImageView m_ImgLeftIcon = null;
	private ImageView m_ImgRightIcon = null;
	private TextView m_tvTitle = null;
	
	//Members
	private String m_strItemID = "";
	/**
	 * Changed only by switchCheckStatus; changing it does not alter any view.
	 */
	private boolean m_IsChecked = false;
	
	public ListViewItemLayout(Context context) {
		super(context);
		
		setGravity(Gravity.CENTER_VERTICAL);
		
		LayoutInflater objLayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View itemView = objLayoutInflater.inflate(R.layout.devicesearchlistviewitemlayout,null);
		
		m_tvTitle = (TextView)itemView.findViewById(R.id.listviewitemlayout_Title);
		m_ImgLeftIcon = (ImageView)itemView.findViewById(R.id.listviewitemlayout_LeftIcon);
		m_ImgRightIcon = (ImageView)itemView.findViewById(R.id.listviewitemlayout_RightIcon);
		
		this.addView(itemView);
		
	}
	
	public ListViewItemLayout(Context context,int p_nHeight,String p_strTitle,String p_strSummary,int p_nLeftIcon, int p_nRightIcon){
		super(context);
		
		setGravity(Gravity.CENTER_VERTICAL);
		
		// Applied as a minimum height, so the content can still make the row taller.
		setHeight(p_nHeight);
		
		LayoutInflater objLayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View itemView = objLayoutInflater.inflate(R.layout.devicesearchlistviewitemlayout, null);
		
		m_tvTitle = (TextView)itemView.findViewById(R.id.listviewitemlayout_Title);
		m_ImgLeftIcon = (ImageView)itemView.findViewById(R.id.listviewitemlayout_LeftIcon);
		m_ImgRightIcon = (ImageView)itemView.findViewById(R.id.listviewitemlayout_RightIcon);
		
		this.addView(itemView);
		
		// These setters must run after the child views are found, because each one writes to them.
		setTitle(p_strTitle);	
		setLeftIcon(p_nLeftIcon);
		setRightIcon(p_nRightIcon);
	}

	public ListViewItemLayout(Context context, AttributeSet attrs) {
		// Nothing is inflated here, so the child views stay null and the setters need another
		// constructor.
		super(context, attrs);
	}
	
	public ListViewItemLayout(Context context,String p_strID,int p_nHeight,String p_strTitle,String p_strSummary,int p_nLeftIcon, int p_nRightIcon){
		super(context);
		
		setGravity(Gravity.CENTER_VERTICAL);
		
		setHeight(p_nHeight);
		
		// The ID is stored before inflation; getItemID does not depend on the views.
		setItemID(p_strID);
		
		LayoutInflater objLayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View itemView = objLayoutInflater.inflate(R.layout.devicesearchlistviewitemlayout, null);
		
		m_tvTitle = (TextView)itemView.findViewById(R.id.listviewitemlayout_Title);
		m_ImgLeftIcon = (ImageView)itemView.findViewById(R.id.listviewitemlayout_LeftIcon);
		m_ImgRightIcon = (ImageView)itemView.findViewById(R.id.listviewitemlayout_RightIcon);
		
		this.addView(itemView);
		
		setTitle(p_strTitle);	
		setLeftIcon(p_nLeftIcon);
		setRightIcon(p_nRightIcon);
	}	
	
	public void switchCheckStatus(){
		if(m_IsChecked)
			m_IsChecked = false;
		else
			m_IsChecked = true;
	}
	
	public boolean getCheckedStatus(){
		return m_IsChecked;
	}
	
	public void setItemID(String p_strID){
		m_strItemID = p_strID; 
	}
	
	public String getItemID(){
		return m_strItemID;
	}
	
	//set iemlayout height
	public void setHeight(int p_nHeight){
		this.setMinimumHeight(p_nHeight);
	}
	
	//set item left icon
	public void setLeftIcon(int p_nLeftIcon){
		
		try{
		// -1 means no icon. Hiding goes through setLeftIconVisibility so the title's padding is
		// adjusted as well.
		if(p_nLeftIcon == -1){
			setLeftIconVisibility(View.GONE);
		}
		else
		{
			m_ImgLeftIcon.setImageResource(p_nLeftIcon);
		}
		}
		catch (Exception e){
			// Any exception while setting the image also hides the icon, with the same padding
			// change.
			setLeftIconVisibility(View.GONE);
		}
	}
		
	//set item title
	public void setTitle(String p_strTitle){
		// p_strTitle must not be null. An empty title hides the TextView if it was visible and
		// always clears its text.
		if(p_strTitle.equals("")){
			 if(m_tvTitle.getVisibility() == View.VISIBLE)
					setTitleVisibility(View.GONE);
					 m_tvTitle.setText("");
		}
		else
		{
			if(m_tvTitle.getVisibility() == View.VISIBLE)
				m_tvTitle.setText(p_strTitle);
			else
			{
				// A hidden title is shown again before its text is set.
				setTitleVisibility(View.VISIBLE);
				m_tvTitle.setText(p_strTitle);
			}
		}
	}
	
	public String getTitle(){
		return m_tvTitle.getText().toString();
	}
	
	//set item right icon
	public void setRightIcon(int p_nRightIcon){
		
		try{
			// The right icon is hidden directly. Unlike the left icon, this changes no padding.
			if(p_nRightIcon == -1){
				m_ImgRightIcon.setVisibility(View.GONE);
			}
			else
			{
				m_ImgRightIcon.setImageResource(p_nRightIcon);
			}
		}
		catch (Exception e){
			m_ImgRightIcon.setVisibility(View.GONE);
		}
	}
			
	public void setLeftIconVisibility(int p_nVisibility){
			
		/* Visible Gone Invisible -> int
		* 0	   8	 4 */
		switch (m_ImgLeftIcon.getVisibility()){
		case View.VISIBLE:
			if(p_nVisibility == View.VISIBLE | p_nVisibility == View.INVISIBLE)
			{
				
			}
			else if (p_nVisibility == View.GONE) {
				m_tvTitle.setPadding(20,m_tvTitle.getPaddingTop(),m_tvTitle.getPaddingRight(),m_tvTitle.getPaddingBottom());
			}
			break;
		case View.INVISIBLE:
			// INVISIBLE to VISIBLE does nothing in this branch. It falls through to the GONE case
			// below, which sets the padding to 0.
			if(p_nVisibility == View.VISIBLE)
			{
				
			}
			else if (p_nVisibility == View.GONE) {
				m_tvTitle.setPadding(20,m_tvTitle.getPaddingTop(),m_tvTitle.getPaddingRight(),m_tvTitle.getPaddingBottom());
			}
			// fall through
		case View.GONE:
			// Reached from GONE, or by falling through from INVISIBLE. In both cases a VISIBLE or
			// INVISIBLE request resets the left padding to 0.
			if(p_nVisibility == View.VISIBLE | p_nVisibility == View.INVISIBLE)
			{
				m_tvTitle.setPadding(0,m_tvTitle.getPaddingTop(),m_tvTitle.getPaddingRight(),m_tvTitle.getPaddingBottom());
			}
			break;
		}
		
		// The visibility is applied only after the padding, because the switch needs the icon's
		// old visibility.
		m_ImgLeftIcon.setVisibility(p_nVisibility);
	}
	
	public void setTitleVisibility(int p_nVisibility){
		m_tvTitle.setVisibility(p_nVisibility);
	}
	
	public void setRightIconVisibility(int p_nVisibility){
		// Unlike setLeftIconVisibility, this leaves the title padding unchanged.
		m_ImgRightIcon.setVisibility(p_nVisibility);
	}
}
