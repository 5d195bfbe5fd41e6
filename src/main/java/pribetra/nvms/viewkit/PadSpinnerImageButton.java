/*
 * Shows a single-line black label with an icon pinned to the right edge. The label is placed left
 * of the icon through the shared view id 2, so long text is cut with an ellipsis before it reaches
 * the icon. The one-argument constructor uses a fixed drawable, text size 20 and 10 px right
 * padding. The string-and-drawable constructor takes both label and icon from its arguments. The
 * attribute constructors create no children, so the setters and getText need one of the other two
 * constructors.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

public class PadSpinnerImageButton extends RelativeLayout {

	private ImageView	m_imvRight;
	private TextView	m_tvText;


	public PadSpinnerImageButton(Context context) {
		super(context);
		// In the layout editor preview no children are created.
		if (isInEditMode()) {

		} else {
			setGravity(Gravity.CENTER_VERTICAL);
			LayoutParams layoutParams = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			setLayoutParams(layoutParams);

			m_imvRight = new ImageView(context);
			// This id is the anchor for the text's LEFT_OF rule below, so both values must change
			// together.
			m_imvRight.setId(2);
			RelativeLayout.LayoutParams layoutParamsImageRight = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Matching the parent's height with CENTER_INSIDE and adjustViewBounds scales the icon
			// down to fit the row without cropping it.
			layoutParamsImageRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParamsImageRight.addRule(RelativeLayout.CENTER_VERTICAL);
			m_imvRight.setLayoutParams(layoutParamsImageRight);
			m_imvRight.setImageResource(R.drawable.pad_sunellspinnerrighticon);
			m_imvRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			m_imvRight.setAdjustViewBounds(true);

			m_tvText = new TextView(context);
			RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParamsText.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParamsText.addRule(RelativeLayout.LEFT_OF, 2);
			m_tvText.setPadding(0, 0, 10, 0);
			// setTextSize with no unit uses scaled pixels, so this is 20 sp.
			m_tvText.setTextSize(20);
			m_tvText.setLayoutParams(layoutParamsText);
			m_tvText.setGravity(Gravity.CENTER_VERTICAL);
			m_tvText.setSingleLine(true);
			m_tvText.setEllipsize(TextUtils.TruncateAt.END);
			m_tvText.setTextColor(0xFF000000);
			// Adding the text before the icon works because RelativeLayout resolves the LEFT_OF
			// rule by id, not by child order.
			this.addView(m_tvText);

			this.addView(m_imvRight);
		}

	}

	public PadSpinnerImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {

		} else {

		}

	}

	public PadSpinnerImageButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {

		} else {

		}

	}

	/**
	 * This differs from the one-arg constructor in that the text keeps its default size and
	 * padding.
	 */
	public PadSpinnerImageButton(Context context, String p_strValueName,
			int p_drawableResID) {
		super(context);
		if (isInEditMode()) {

		} else {
			setGravity(Gravity.CENTER_VERTICAL);
			LayoutParams layoutParams = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			setLayoutParams(layoutParams);
			m_imvRight = new ImageView(context);
			m_imvRight.setId(2);
			RelativeLayout.LayoutParams layoutParamsImageRight = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParamsImageRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParamsImageRight.addRule(RelativeLayout.CENTER_VERTICAL);
			m_imvRight.setLayoutParams(layoutParamsImageRight);
			m_imvRight.setImageResource(p_drawableResID);
			m_imvRight.setPadding(0, 0, 0, 0);
			m_imvRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			m_imvRight.setAdjustViewBounds(true);

			m_tvText = new TextView(context);
			RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParamsText.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParamsText.addRule(RelativeLayout.LEFT_OF, 2);
			m_tvText.setLayoutParams(layoutParamsText);
			m_tvText.setGravity(Gravity.CENTER_VERTICAL);
			m_tvText.setSingleLine(true);
			m_tvText.setEllipsize(TextUtils.TruncateAt.END);
			m_tvText.setTextColor(0xFF000000);
			m_tvText.setText(p_strValueName);
			this.addView(m_tvText);
			this.addView(m_imvRight);
		}

	}

	/**
	 * The label's right edge follows the new icon's width through the LEFT_OF rule.
	 */
	public void setDrawableRight(Drawable p_Res) {
		this.m_imvRight.setImageDrawable(p_Res);
	}

	public void setDrawableRightVisibility(int p_nVisibility) {
		this.m_imvRight.setVisibility(p_nVisibility);
	}

	public void setDrawableRight(int p_nResId) {
		this.m_imvRight.setImageResource(p_nResId);
	}

	public void setText(String p_strText) {
		this.m_tvText.setText(p_strText);
	}

	public void setText(int p_nResId) {
		this.m_tvText.setText(p_nResId);
	}

	/**
	 * Returns the label currently shown, "" if none was set.
	 */
	public String getText() {
		return this.m_tvText.getText().toString();
	}

}
