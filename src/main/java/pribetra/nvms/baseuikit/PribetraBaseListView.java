/*
 * ListView subclass whose two constructors, for code and for layout inflation, only forward to
 * ListView.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PribetraBaseListView extends ListView {

	public PribetraBaseListView(Context context) {
		super(context);
	}

	public PribetraBaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
