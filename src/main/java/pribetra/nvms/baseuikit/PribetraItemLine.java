package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import pribetra.nvms.system.R;

/**
 * Horizontal divider line.
 */
public class PribetraItemLine extends PribetraBaseView 
{
	public PribetraItemLine(Context context)
	{
		super(context);
		
		// Full width, 2 px high. Only this constructor sets the size and colour; the XML
		// constructors leave them to the attributes.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		setBackgroundColor(getResources().getColor(R.color.LineColor));
	}
	
	public PribetraItemLine(Context context, AttributeSet attrs)
	{
		super(context,attrs);
	}
	   
	public PribetraItemLine(Context context, AttributeSet attrs, int defStyle) 
	{
	   super(context, attrs, defStyle);
	}
	
}
