/*
 * Labelled text field: a title above one of two EditTexts from the same inflated layout, an
 * editable one or a non-editable one, picked once at construction and held in m_edText. The XML
 * constructor reads title, text, hint, cursor, password, input type and maximum length from
 * PribetraDeclareStyleable. Setters then work on whichever EditText was picked. A device config
 * object can fill the field and its length limit, taking the limit from the first entry of that
 * item's value list.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

public class PribetraEditText extends LinearLayout
{
	private TextView m_tvTitle;
	private EditText m_edText;
	
	public PribetraEditText(Context context)
	{
		this(context, null);
	}
	
	public PribetraEditText(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		
		if(isInEditMode())
		{
			return;
		}
		
		TypedArray typedarrayPribetraEditText = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);
		
		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View itemView = inflate.inflate(R.layout.sunelledittetxlayout, null);
		
		boolean bEditable = typedarrayPribetraEditText.getBoolean(R.styleable.PribetraDeclareStyleable_editable,true);
		
		m_tvTitle 	= (TextView)itemView.findViewById(R.id.sunelledittext_Title);
		
		if (bEditable == true) 
		{
			// Only the chosen EditText is made visible below; the other keeps whatever visibility
			// the layout gives it.
			m_edText 	= (EditText)itemView.findViewById(R.id.sunelledittext_Text);
		}
		else 
		{
			m_edText 	= (EditText)itemView.findViewById(R.id.sunelledittext_NOEditableText);
		}
		
		m_edText.setVisibility(View.VISIBLE);
		
		String strTitle = typedarrayPribetraEditText.getString(R.styleable.PribetraDeclareStyleable_title);
		String strText 	= typedarrayPribetraEditText.getString(R.styleable.PribetraDeclareStyleable_text);
		String strHint 	= typedarrayPribetraEditText.getString(R.styleable.PribetraDeclareStyleable_hint);
		
		boolean bCursorVisible 	= typedarrayPribetraEditText.getBoolean(R.styleable.PribetraDeclareStyleable_cursorVisible,true);
		boolean bPassword 		= typedarrayPribetraEditText.getBoolean(R.styleable.PribetraDeclareStyleable_password,false);
		
		// Read as a plain string: only "number" and "numberDecimal" change the keyboard, any other
		// value keeps the layout's input type.
		String strInputType 	= typedarrayPribetraEditText.getString(R.styleable.PribetraDeclareStyleable_inputType);
		
		// -1 is the "no limit" marker that setLength skips.
		int nMaxLength 			= typedarrayPribetraEditText.getInt(R.styleable.PribetraDeclareStyleable_maxLength, -1);
		
		if (strInputType != null) 
		{
			if (strInputType.equals("number")) 
			{
				m_edText.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			else if (strInputType.equals("numberDecimal")) 
			{
				m_edText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
		}
		
		setLength(nMaxLength);
		
		// Runs after the input-type step, so password wins; for example inputType "number" with
		// password true ends as a text password field.
		if (bPassword) 
		{
			m_edText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		
		m_tvTitle.setText(strTitle);
		// Opaque light grey for the hint text.
		m_edText.setHintTextColor(Color.argb(0xff, 0xbb, 0xbb, 0xbb));	
		m_edText.setHint(strHint);
		m_edText.setText(strText);
		m_edText.setCursorVisible(bCursorVisible);
		
		addView(itemView);
		
		typedarrayPribetraEditText.recycle();
		
		m_edText.clearFocus();
	}
	
	/**
	 * Code constructor: does not check isInEditMode, and sets a minimum height of 108 pixels and
	 * vertical centred layout, which the XML constructor leaves to attributes.
	 */
	public PribetraEditText(Context context,String p_strTitle,boolean p_bEditable)
	{
		super(context);
		setMinimumHeight(108);
		
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		
		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View itemView = inflate.inflate(R.layout.sunelledittetxlayout, null);
		
		m_tvTitle 	= (TextView)itemView.findViewById(R.id.sunelledittext_Title);
		
		if (p_bEditable == true) 
		{
			m_edText 	= (EditText)itemView.findViewById(R.id.sunelledittext_Text);
		}
		else 
		{
			m_edText 	= (EditText)itemView.findViewById(R.id.sunelledittext_NOEditableText);
		}
		
		m_edText.setVisibility(View.VISIBLE);
		
		m_tvTitle.setText(p_strTitle);
		m_edText.setText("Northwind "+"Northwind"+"Northwind"+"Northwind"+"Northwind"+"Northwind"+"Northwind"+"Northwind"+"Northwind"+"Northwind"+"Northwind"+"Northwind"+"Northwind");
		
		addView(itemView);
	}
	
	/**
	 * Replaces all input filters on the field with one length filter; -1 leaves any earlier
	 * filters, including an earlier limit, in place.
	 */
	public void setLength(int p_nMaxLength)
	{
		if (p_nMaxLength != -1) 
		{
			m_edText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(p_nMaxLength) });
		}
	}
	
	public void setDrawableRight(Drawable p_Res)
	{
		m_edText.setCompoundDrawablesWithIntrinsicBounds(null, null, p_Res, null);
	}
	
	public void setTitle(String p_strTitle)
	{
		m_tvTitle.setText(p_strTitle);
	}

	public void setTitle(int p_nResId)
	{
		m_tvTitle.setText(getContext().getString(p_nResId));
	}
	
	public String getTitle()
	{
		return m_tvTitle.getText().toString();
	}
	
	public void setHint(String p_strText)
	{
		m_edText.setHint(p_strText);
	}
	
	public void setHint(int p_nResId)
	{
		m_edText.setHint(getContext().getString(p_nResId));
	}
	
	public void setText(String p_strText)
	{
		m_edText.setText(p_strText);
	}
	
	public void setText(int p_nResId)
	{
		m_edText.setText(getContext().getString(p_nResId));
	}
	
	public String getText()
	{
		return m_edText.getText().toString();
	}
	
	/**
	 * Fills the field with the config value stored under p_strID, then limits its length from the
	 * same item's value list through getTextLength.
	 */
	public void setText(MPLDCPDeviceConfig p_MPLDCPDeviceConfig,String p_strID)
	{
		setText(p_MPLDCPDeviceConfig.getConfigItemValue(p_strID));
		setLength(getTextLength(p_MPLDCPDeviceConfig,p_strID));
	}
	
	/**
	 * Returns the first entry of the item's value list as a number, or -1 when the list is empty
	 * or that entry is null or "". Example: a list whose first entry is "32" gives 32, so
	 * setLength caps input at 32 characters; text that is not a number throws
	 * NumberFormatException.
	 */
	public int getTextLength(MPLDCPDeviceConfig p_MPLDCPDeviceConfig,String p_strID)
	{
		int nMaxLength = -1;
		
		ArrayList<String> listLength = p_MPLDCPDeviceConfig.getValueList(p_strID);
		
		if (listLength.size() > 0) 
		{
			String strLength = listLength.get(0);
			
			if (strLength != null) 
			{
				if (strLength.equals("")) 
				{
					nMaxLength = -1;
				}
				else 
				{
					nMaxLength = Integer.parseInt(strLength);
				}
			}
		}
		
		return nMaxLength;
	}
}
