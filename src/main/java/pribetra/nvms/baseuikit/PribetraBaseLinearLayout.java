/*
 * LinearLayout subclass whose two constructors, for code and for layout inflation, only forward to
 * LinearLayout unchanged.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PribetraBaseLinearLayout extends LinearLayout {

	public PribetraBaseLinearLayout(Context context) {
		super(context);
	}

	public PribetraBaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
