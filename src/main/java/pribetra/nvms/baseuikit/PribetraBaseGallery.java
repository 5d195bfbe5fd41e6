/*
 * Gallery subclass whose two constructors, for code and for layout inflation, only forward to
 * Gallery.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class PribetraBaseGallery extends Gallery {

	public PribetraBaseGallery(Context context) {
		super(context);
	}

	public PribetraBaseGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
