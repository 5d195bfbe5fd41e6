/*
 * View subclass whose three constructors, for code, layout inflation and a default style
 * attribute, only forward to View.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PribetraBaseView extends View {

	public PribetraBaseView(Context context) {
		super(context);
	}

	public PribetraBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PribetraBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
