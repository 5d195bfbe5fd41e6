/*
 * Button-like row of a text with an image on its right, inflated from one layout. No attributes
 * are read, so text and image come only from the setters after construction. Only the constructor
 * taking attributes builds the child views; an instance from the context-only constructor holds
 * null fields, so every setter fails on it.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

public class PribetraImageButton extends LinearLayout
{
	private TextView m_tvText;
	private ImageView m_imvRight;
	
	public PribetraImageButton(Context context)
	{
		super(context);
		if(isInEditMode()) 
		{
			return;
		}
	}
	
	public PribetraImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		if(isInEditMode()) 
		{
			return;
		}
		
		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View itemView = inflate.inflate(R.layout.imagebuttonlayout, null);
		
		m_tvText	= (TextView)itemView.findViewById(R.id.sunellimagebutton_tv_Text);
		m_imvRight 	= (ImageView)itemView.findViewById(R.id.sunellimagebutton_imv_Pic);
		
		addView(itemView);
	}
	
	public void setDrawableRight(Drawable p_Res)
	{
		m_imvRight.setImageDrawable(p_Res);
	}
	
	/**
	 * Takes a View visibility constant such as View.GONE and changes only the image, with no
	 * padding change to the text.
	 */
	public void setDrawableRightVisibility(int p_nVisibility)
	{
		m_imvRight.setVisibility(p_nVisibility);
	}
	
	public void setDrawableRight(int p_nResId)
	{
		m_imvRight.setImageResource(p_nResId);
	}
	
	public void setText(String p_strText)
	{
		m_tvText.setText(p_strText);
	}
	
	public void setText(int p_nResId)
	{
		m_tvText.setText(p_nResId);
	}
	
	public String getText()
	{
		return m_tvText.getText().toString();
	}
	
}
