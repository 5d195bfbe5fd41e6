/*
 * CheckBox subclass whose two constructors, for code and for layout inflation, only forward to
 * CheckBox.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class PribetraBaseCheckBox extends CheckBox {

	public PribetraBaseCheckBox(Context context) {
		super(context);
	}

	public PribetraBaseCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
