/*
 * Draws a horizontal divider. Only the code constructor sets its size to full width and 1 px high,
 * using LinearLayout params, and gives it the LineColor background.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import pribetra.nvms.system.R;

public class PadItemLine extends PribetraBaseView
{
    
    public PadItemLine(Context context)
    {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
        setBackgroundColor(getResources().getColor(R.color.LineColor));
    }

    public PadItemLine(Context context, AttributeSet attrs)
    {
        // The XML constructors add none of the settings above.
        super(context, attrs);
    }
    
    public PadItemLine(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

}
