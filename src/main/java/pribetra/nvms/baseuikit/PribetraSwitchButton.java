/*
 * Wraps an inflated title-and-switch row in a LinearLayout, so callers set the label and the
 * checked state through this view instead of reaching into the inflated children. Each constructor
 * inflates the same layout outside the layout editor, finds the two children into fields, may
 * apply an initial title and state, and then adds the row. Every setter and getter after that
 * forwards to those two fields, so the lookups must have run first. The config-based setChecked
 * turns a stored string into a boolean and then takes the same path as the plain setter.
 */
package pribetra.nvms.baseuikit;

import android.app.Service;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

/**
 * Labelled switch row: a title TextView and a PribetraBaseSwitchButton inflated from
 * sunellswitchbuttonlayout and added as this layout's only child.
 */
public class PribetraSwitchButton extends LinearLayout {
	/**
	 * Label view found in the inflated row. setTitle and getTitle read and write it directly.
	 */
	private TextView m_tvTitle;
	/**
	 * Inner switch that holds the real checked state. isChecked, both setChecked overloads and the
	 * listener setter all forward to it.
	 */
	private PribetraBaseSwitchButton m_swbSwitchButton;

	/******************************************************************************
	 * 名称：PribetraSwitchButton
	 * 功能：构造函数
	 * 输入：无
	 * 输出：无 
	 * 返回：无
	 *****************************************************************************/
	public PribetraSwitchButton(Context context) {
		super(context);
		// The layout editor preview skips inflation and shows an empty layout.
		if (isInEditMode())
		{
			return;
		}
		// Unlike the two title constructors, this one sets no minimum height or gravity and no
		// title, so the row keeps the layout's own sizing and text.
		LayoutInflater _LayoutInflater = (LayoutInflater)getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops the root element's XML layout attributes. addView below
		// then gives the row this LinearLayout's default layout parameters.
		View vPribetraSwitchButton = _LayoutInflater.inflate(R.layout.sunellswitchbuttonlayout, null);
		
		m_tvTitle = (TextView)vPribetraSwitchButton.findViewById(R.id.sunellswitchbutton_Title);
		m_swbSwitchButton = (PribetraBaseSwitchButton)vPribetraSwitchButton.findViewById(R.id.sunellswitchbutton_SwitchButton);
		
		addView(vPribetraSwitchButton);
	}
	
	/******************************************************************************
	 * 名称：PribetraSwitchButton
	 * 功能：构造函数
	 * 输入：Context context,AttributeSet attrs
	 * 输出：无 
	 * 返回：无
	 *****************************************************************************/
	public PribetraSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor nothing is inflated and the fields stay unset, so the preview does
		// not show the title or state from the attributes.
		if(!isInEditMode())
		{
			LayoutInflater _LayoutInflater = (LayoutInflater)getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			View vPribetraSwitchButton = _LayoutInflater.inflate(R.layout.sunellswitchbuttonlayout, null);
			
			m_tvTitle = (TextView)vPribetraSwitchButton.findViewById(R.id.sunellswitchbutton_Title);							
			m_swbSwitchButton = (PribetraBaseSwitchButton)vPribetraSwitchButton.findViewById(R.id.sunellswitchbutton_SwitchButton);
			
			TypedArray _TypedArrayPribetraSwitchButton = context.obtainStyledAttributes(attrs,R.styleable.PribetraDeclareStyleable);	
					
			// getString gives null when the title attribute is absent. setTitle ignores that, so
			// the layout's own text stays.
			String strTitle = _TypedArrayPribetraSwitchButton.getString(R.styleable.PribetraDeclareStyleable_title);
			// A missing checked attribute defaults to false. The boxed value is unboxed when it is
			// passed to setChecked.
			Boolean bSwitchButtonChecked = _TypedArrayPribetraSwitchButton.getBoolean(R.styleable.PribetraDeclareStyleable_checked,false);						
			
			// These calls must follow the findViewById lookups because both methods dereference
			// the fields. They run before anyone can call setOnCheckedChangeListener on this view,
			// so a listener registered through it never sees this initial value.
			setTitle(strTitle);
			setChecked(bSwitchButtonChecked);
			
			addView(vPribetraSwitchButton);
			_TypedArrayPribetraSwitchButton.recycle();			
		}		
	}
	
	/******************************************************************************
	 * 名称：PribetraSwitchButton
	 * 功能：构造函数
	 * 输入：Context context,String p_strTitle,boolean p_bisChecked
	 * 输出：无 
	 * 返回：无
	 *****************************************************************************/
	public PribetraSwitchButton(Context context,String p_strTitle,boolean p_bisChecked) {
		super(context);
		if(!isInEditMode())
		{
			// setMinimumHeight takes pixels, so 50 is a raw pixel floor that does not scale with
			// screen density. Centre-vertical gravity aligns the row within that height.
			setMinimumHeight(50);
			setGravity(Gravity.CENTER_VERTICAL);
			LayoutInflater _LayoutInflater = (LayoutInflater)getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			View vPribetraSwitchButton = _LayoutInflater.inflate(R.layout.sunellswitchbuttonlayout, null);
			
			m_tvTitle = (TextView)vPribetraSwitchButton.findViewById(R.id.sunellswitchbutton_Title);							
			m_swbSwitchButton = (PribetraBaseSwitchButton)vPribetraSwitchButton.findViewById(R.id.sunellswitchbutton_SwitchButton);
			
			setTitle(p_strTitle);
			setChecked(p_bisChecked);
			
			addView(vPribetraSwitchButton);			
		}		
	}

	/******************************************************************************
	 * 名称：PribetraSwitchButton
	 * 功能：构造函数
	 * 输入：Context context,String p_strTitle
	 * 输出：无 
	 * 返回：无
	 *****************************************************************************/
	public PribetraSwitchButton(Context context,String p_strTitle) {
		// Same as the three-argument form, but the checked state stays as the layout defines it.
		super(context);
		if(!isInEditMode())
		{
			setMinimumHeight(50);
			setGravity(Gravity.CENTER_VERTICAL);
			LayoutInflater _LayoutInflater = (LayoutInflater)getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			View vPribetraSwitchButton = _LayoutInflater.inflate(R.layout.sunellswitchbuttonlayout, null);
			
			m_tvTitle = (TextView)vPribetraSwitchButton.findViewById(R.id.sunellswitchbutton_Title);							
			m_swbSwitchButton = (PribetraBaseSwitchButton)vPribetraSwitchButton.findViewById(R.id.sunellswitchbutton_SwitchButton);
			
			setTitle(p_strTitle);
			
			addView(vPribetraSwitchButton);			
		}		
	}
	
	/******************************************************************************
	 * 名称：setTitle
	 * 功能：设置开关按钮标题
	 * 输入：String p_strTitle
	 * 输出：无 
	 * 返回：无
	 *****************************************************************************/
	public void setTitle(String p_strTitle)
	{
		// Null and empty strings are both ignored rather than clearing the label. For example,
		// setTitle("A") followed by setTitle("") still shows "A".
		if (p_strTitle == null || p_strTitle.length() == 0)
		{
			return;
		}
		
		m_tvTitle.setText(p_strTitle);
	}
	
	/******************************************************************************
	 * 名称：setTitle
	 * 功能：设置开关按钮标题
	 * 输入：int p_nResId
	 * 输出：无 
	 * 返回：无
	 *****************************************************************************/
	public void setTitle(int p_nResId)
	{
		// Unlike the String overload, this one has no empty check. The resolved resource string is
		// set even when it is empty.
		m_tvTitle.setText(getContext().getString(p_nResId));
	}
	
	/******************************************************************************
	 * 名称：getTitle
	 * 功能：获得开关按钮标题
	 * 输入：无
	 * 输出：无 
	 * 返回：String
	 *****************************************************************************/
	public String getTitle()
	{
		// Returns the label as currently displayed. That is the layout's default text if no
		// non-empty title was ever set.
		return m_tvTitle.getText().toString();
	}
	
	/******************************************************************************
	 * 名称：setChecked
	 * 功能：设置开关按钮选中状态
	 * 输入：boolean p_bisChecked
	 * 输出：无 
	 * 返回：无
	 *****************************************************************************/
	public void setChecked(boolean p_bisChecked)
	{
		m_swbSwitchButton.setChecked(p_bisChecked);
	}
	
	/******************************************************************************
	 * 名称：isChecked
	 * 功能：获得开关按钮选中状态
	 * 输入：无
	 * 输出：无 
	 * 返回：boolean
	 *****************************************************************************/
	public boolean isChecked()
	{
		return m_swbSwitchButton.isChecked();
	}
	
	/******************************************************************************
	 * 名称：setOnCheckedChangeListener
	 * 功能：设置开关按钮监听事件
	 * 输入：OnCheckedChangeListener listener - 监听事件
	 * 输出：无 
	 * 返回：无
	 *****************************************************************************/
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
	{
		// The listener is registered on the inner switch, not on this layout.
		m_swbSwitchButton.setOnCheckedChangeListener(listener);
	}
	
	/******************************************************************************
	 * 名称：setChecked
	 * 功能：设置开关按钮状态
	 * 输入：MPLDCPDeviceConfig p_MPLDCPDeviceConfig - 配置xml
	 * 		 String p_strID - 配置ID
	 * 输出：无 
	 * 返回：无
	 *****************************************************************************/
	public void setChecked(MPLDCPDeviceConfig p_MPLDCPDeviceConfig,String p_strID)
	{	
		// Boolean.parseBoolean is true only for "true" in any letter case, and null, "1" or "yes"
		// all give false. For example, a stored "TRUE" checks the switch, while "1" unchecks it.
		Boolean btogbtnChecked = Boolean.parseBoolean(p_MPLDCPDeviceConfig.getConfigItemValue(p_strID));
		setChecked(btogbtnChecked);
	}
}
