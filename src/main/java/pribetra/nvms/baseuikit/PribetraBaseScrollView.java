/*
 * ScrollView subclass whose two constructors, for code and for layout inflation, only forward to
 * ScrollView.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PribetraBaseScrollView extends ScrollView {

	public PribetraBaseScrollView(Context context) {
		super(context);
	}

	public PribetraBaseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
