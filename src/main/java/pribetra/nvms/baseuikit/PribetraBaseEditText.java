/*
 * EditText subclass whose two constructors, for code and for layout inflation, only forward to
 * EditText.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PribetraBaseEditText extends EditText {

	public PribetraBaseEditText(Context context) {
		super(context);
	}

	public PribetraBaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
