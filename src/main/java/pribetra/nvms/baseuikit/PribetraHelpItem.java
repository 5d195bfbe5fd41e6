/*
 * Clickable help entry showing a line of text with an image under it, inflated from one layout.
 * The XML constructor reads the text and an optional bottom drawable from
 * PribetraDeclareStyleable; setters change both afterwards. The context-only constructor builds no
 * child views, so its setters have nothing to work on.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

public class PribetraHelpItem extends LinearLayout
{
	private TextView m_tvTitle;
	private ImageView m_imvBottom;
	
	public PribetraHelpItem(Context context)
	{
		super(context);
		if(isInEditMode()) 
		{
			return;
		}
	}
	
	public PribetraHelpItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		if(isInEditMode()) 
		{
			return;
		}
		
		setBackgroundResource(R.drawable.inviewhelpitembutton_bg);
		// Made clickable so the item takes touches and its background can show its pressed look.
		setClickable(true);
		
		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View itemView = inflate.inflate(R.layout.inviewhelpinstructionsitemlayout, null);
		
		m_tvTitle 	= (TextView)itemView.findViewById(R.id.inviewhelpinstructionsitem_ItemTitle);
		
		m_imvBottom = (ImageView)itemView.findViewById(R.id.inviewhelpinstructionsitem_ItemIcon);
		
		TypedArray typedarrayPribetraHelpItem = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);  
		
		String strText 		 = typedarrayPribetraHelpItem.getString(R.styleable.PribetraDeclareStyleable_text);
		Drawable drawableBottom = typedarrayPribetraHelpItem.getDrawable(R.styleable.PribetraDeclareStyleable_drawableBottom);
		
		m_tvTitle.setText(strText);

		// Without a drawableBottom attribute the image keeps whatever the inflated layout gives
		// it.
		if (drawableBottom != null) 
		{
			setDrawableBottom(drawableBottom);
		}
		
		addView(itemView);
		
		typedarrayPribetraHelpItem.recycle();
	}
	
	public void setText(String p_strText)
	{
		m_tvTitle.setText(p_strText);
	}
	
	public void setText(int p_nResId)
	{
		// Resource form: TextView looks up the string id itself.
		m_tvTitle.setText(p_nResId);
	}
	
	public String getText()
	{
		return m_tvTitle.getText().toString();
	}
	
	public void setDrawableBottom(Drawable p_Res)
	{
		m_imvBottom.setImageDrawable(p_Res);
	}
	
	public void setDrawableBottom(int p_nResId)
	{
		m_imvBottom.setImageResource(p_nResId);
	}
	
}
