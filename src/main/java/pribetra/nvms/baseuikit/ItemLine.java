/*
 * A thin horizontal divider: 2 pixels high, full parent width, filled with the LineColor resource.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import pribetra.nvms.system.R;

public class ItemLine extends PribetraBaseView {
	
	public ItemLine(Context context) {
		super(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));
		this.setBackgroundColor(this.getResources().getColor(R.color.LineColor));
	}

	public ItemLine(Context context, AttributeSet attrs) {
		// Unlike the single-argument constructor, this one sets no size or color.
		super(context, attrs);
	}

	public ItemLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
