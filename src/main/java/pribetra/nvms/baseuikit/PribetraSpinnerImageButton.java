/*
 * A clickable-looking row built entirely in code: single-line text on the left, cut with an
 * ellipsis at the end, and an icon pinned to the right. Only two constructors create the children:
 * the context-only one uses a default icon, and the one taking a name and drawable id uses the
 * given icon and sets the initial text. The attribute constructors create no children, so the
 * setters need one of the first two. The text is placed left of the view with id 2, which is the
 * icon, so long text stops short of the icon instead of running under it.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

public class PribetraSpinnerImageButton extends RelativeLayout {
	private TextView m_tvText;
	private ImageView m_imvRight;
	
	public PribetraSpinnerImageButton(Context context) {
		super(context);
		if (isInEditMode())
			return;
		
		setGravity(Gravity.CENTER_VERTICAL);
		// Full width with wrapped height.
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		m_imvRight = new ImageView(context);
		// Id 2 is referenced by the LEFT_OF rule on the text; changing one requires changing the
		// other.
		m_imvRight.setId(2);
		RelativeLayout.LayoutParams layoutImageRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutImageRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutImageRight.addRule(RelativeLayout.CENTER_VERTICAL);
		m_imvRight.setLayoutParams(layoutImageRight);
		m_imvRight.setImageResource(R.drawable.sunellspinnerrighticon);
		// Seven pixels of right inset, matching the seven-pixel left inset on the text.
		m_imvRight.setPadding(0, 0, 7, 0);
		// CENTER_INSIDE with adjusted bounds shrinks a large icon to fit the row height while
		// keeping its aspect ratio, and never enlarges a small one.
		m_imvRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		m_imvRight.setAdjustViewBounds(true);
		m_tvText	= new TextView(context);
		
		RelativeLayout.LayoutParams layoutText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutText.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutText.addRule(RelativeLayout.LEFT_OF, 2);
		m_tvText.setLayoutParams(layoutText);
		m_tvText.setGravity(Gravity.CENTER_VERTICAL);
		m_tvText.setSingleLine(true);
		m_tvText.setPadding(7, 0, 0, 0);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		// setTextAppearance also sets a colour, so the black colour must be applied after it to
		// take effect.
		m_tvText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		m_tvText.setTextColor(Color.BLACK);
		
		addView(m_tvText);
		addView(m_imvRight);
	}
	
	public PribetraSpinnerImageButton(Context context, AttributeSet attrs) {
		// Leaves m_tvText and m_imvRight null.
		super(context, attrs);
		if (isInEditMode())
			return;
	}

	/**
	 * Likewise creates no children.
	 */
	public PribetraSpinnerImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode())
			return;
	}
	
	public PribetraSpinnerImageButton(Context context, String p_strValueName, int p_drawableResID) {
		super(context);
		if (isInEditMode())
			return;
		
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		m_imvRight = new ImageView(context);
		m_imvRight.setId(2);
		RelativeLayout.LayoutParams layoutImageRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutImageRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutImageRight.addRule(RelativeLayout.CENTER_VERTICAL);
		m_imvRight.setLayoutParams(layoutImageRight);
		m_imvRight.setImageResource(p_drawableResID);
		m_imvRight.setPadding(0, 0, 7, 0);
		m_imvRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		m_imvRight.setAdjustViewBounds(true);
		m_tvText	= new TextView(context);
		
		RelativeLayout.LayoutParams layoutText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutText.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutText.addRule(RelativeLayout.LEFT_OF, 2);
		m_tvText.setLayoutParams(layoutText);
		m_tvText.setGravity(Gravity.CENTER_VERTICAL);
		m_tvText.setSingleLine(true);
		m_tvText.setPadding(7, 0, 0, 0);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		m_tvText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		m_tvText.setTextColor(Color.BLACK);
		m_tvText.setText(p_strValueName);
		addView(m_tvText);
		addView(m_imvRight);
	}

	public void setDrawableRight(Drawable p_Res) {
		m_imvRight.setImageDrawable(p_Res);
	}

	public void setDrawableRightVisibility(int p_nVisibility) {
		m_imvRight.setVisibility(p_nVisibility);
	}

	public void setDrawableRight(int p_nResId) {
		m_imvRight.setImageResource(p_nResId);
	}


	public void setText(String p_strText) {
		m_tvText.setText(p_strText);
	}

	public void setText(int p_nResId) {
		// The resource id is resolved by the TextView itself.
		m_tvText.setText(p_nResId);
	}

	public String getText() {
		// Returns the full stored text, not the ellipsized form that is drawn.
		return m_tvText.getText().toString();
	}

}
