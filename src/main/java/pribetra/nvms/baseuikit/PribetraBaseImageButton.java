/*
 * ImageButton subclass whose two constructors, for code and for layout inflation, only forward to
 * ImageButton unchanged.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class PribetraBaseImageButton extends ImageButton {

	public PribetraBaseImageButton(Context context) {
		super(context);
	}

	public PribetraBaseImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
