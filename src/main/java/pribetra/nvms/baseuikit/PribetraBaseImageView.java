/*
 * ImageView subclass whose three constructors, for code, layout inflation and inflation with a
 * default style attribute, only forward to ImageView.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PribetraBaseImageView extends ImageView {

	public PribetraBaseImageView(Context context) {
		super(context);
	}

	public PribetraBaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PribetraBaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
