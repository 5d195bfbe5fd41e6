/*
 * A category heading text view with a fixed height and a theme color.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import pribetra.nvms.system.R;

public class PribetraCategoryTitle extends PribetraBaseTextView {

	public PribetraCategoryTitle(Context p_Context) {
		super(p_Context);
	}

	public PribetraCategoryTitle(Context p_Context, AttributeSet p_attrs) {
		super(p_Context, p_attrs);
	}

	public PribetraCategoryTitle(Context p_Context, AttributeSet p_attrs,
			int p_defStyle) {
		super(p_Context, p_attrs, p_defStyle);
	}

	public PribetraCategoryTitle(Context p_Context, String p_strTitle) {
		super(p_Context);
		// An 80-pixel height and an 8-pixel left margin are set only by this constructor; the
		// other three leave layout and styling to attributes or the base class.
		LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				80);
		_layoutParams.setMargins(8, 0, 0, 0);

		setLayoutParams(_layoutParams);
		setSingleLine();
		setGravity(Gravity.CENTER_VERTICAL);
		// The color comes from a resource, so it follows the app's resource qualifiers rather than
		// a fixed value.
		setTextColor(getResources().getColor(R.color.ItemTitleColor));
		setText(p_strTitle);
	}
}
