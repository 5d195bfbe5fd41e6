/*
 * Button subclass whose three constructors only forward to Button, so it acts as a plain Button
 * wherever used.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PribetraBaseButton extends Button {

	public PribetraBaseButton(Context context) {
		super(context);
	}

	public PribetraBaseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PribetraBaseButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
