/*
 * A thin vertical divider for placing between toolbar buttons.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import pribetra.nvms.system.R;

public class PribetraButtonSeparatorLine extends PribetraBaseView {

	public PribetraButtonSeparatorLine(Context p_Context) {
		super(p_Context);

		// Only the code constructor fixes the 5 by 45 pixel size and divider background; the XML
		// constructors take both from attributes.
		setLayoutParams(new LinearLayout.LayoutParams(5,45));
		setBackgroundResource(R.drawable.bottomtoolbarline_bg);
	}

	public PribetraButtonSeparatorLine(Context p_Context, AttributeSet p_attrs) {
		super(p_Context, p_attrs);
	}

	public PribetraButtonSeparatorLine(Context p_Context, AttributeSet p_attrs,
			int p_defStyle) {
		super(p_Context, p_attrs, p_defStyle);
	}
}
