/*
 * TextView subclass whose three constructors, for code, layout inflation and a default style
 * attribute, only forward to TextView.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PribetraBaseTextView extends TextView {

	public PribetraBaseTextView(Context context) {
		super(context);
	}

	public PribetraBaseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PribetraBaseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
