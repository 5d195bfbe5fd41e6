/*
 * Builds a clickable bottom-toolbar button as an icon above a single-line label, kept in the two
 * child-view fields that every setter and getter forwards to. The XML constructor inflates a
 * prepared layout and fills it from the text and drawableTop attributes, while the two String-tag
 * constructors build the icon and label in code. Setters need a constructor that created the
 * children: the one-argument constructor and edit-mode previews leave both fields null.
 */
package pribetra.nvms.baseuikit;

import android.app.Service;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

/**
 * 水平底部工具栏按钮
 * 
 */
public class PribetraBottomToolBarButton extends LinearLayout {

	/**
	 * Label and icon children, either found inside the inflated layout or created directly,
	 * depending on the constructor.
	 */
	private TextView m_tvText;
	private ImageView m_imvIcon;

	public PribetraBottomToolBarButton(Context p_Context) {
		super(p_Context);

		// Layout previews skip all setup, so no children are built.
		if (isInEditMode()) { 
			return;
		}
	}

	public PribetraBottomToolBarButton(Context p_Context, AttributeSet p_attrs) {
		super(p_Context, p_attrs);

		if (isInEditMode()) {
			return;
		}

		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.bottom_toolbar_btn_bg);

		LayoutInflater _inflater;
		View _vLayout;

		_inflater = (LayoutInflater) getContext().getSystemService(
				Service.LAYOUT_INFLATER_SERVICE);

		// With a null root, the layout_ attributes on the inflated root are ignored, and addView
		// later gives it default wrap-content parameters.
		_vLayout = _inflater.inflate(R.layout.bottomtoolbarbuttonlayout, null);// 加载视图资源

		m_tvText = (TextView) _vLayout
				.findViewById(R.id.bottomtoolbar_tv_Text);
		m_imvIcon = (ImageView) _vLayout
				.findViewById(R.id.bottomtoolbar_imv_Icon);

		// A missing text attribute yields null, which leaves the label empty.
		TypedArray _typedarray = p_Context.obtainStyledAttributes(p_attrs,
				R.styleable.PribetraDeclareStyleable);
		String _strText = _typedarray.getString(R.styleable.PribetraDeclareStyleable_text);
		Drawable _d = _typedarray.getDrawable(R.styleable.PribetraDeclareStyleable_drawableTop);

		m_tvText.setText(_strText);

		// The icon is replaced only when the attribute is set, otherwise the inflated layout's own
		// icon stays.
		if (null != _d) {
			setDrawableTop(_d);
		}

		addView(_vLayout);

		// The TypedArray must not be read after recycle, so it runs after both values are applied.
		_typedarray.recycle(); // 释放资源
	}

	/**
	 * The tag lets callers tell toolbar buttons apart; no icon or text is set until the setters
	 * are called.
	 */
	public PribetraBottomToolBarButton(Context p_Context, String p_strTag) {
		super(p_Context);

		if (isInEditMode()) {
			return;
		}

		setClickable(true);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.bottom_toolbar_btn_bg);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		setTag(p_strTag);

		m_imvIcon = new ImageView(p_Context);
		LayoutParams _lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		int _nMargin = 5;

		// Margins are raw pixels: 5 above the icon and 5 - 3 = 2 below it.
		_lp.setMargins(0, _nMargin, 0, _nMargin - 3);
		m_imvIcon.setLayoutParams(_lp);
		m_imvIcon.setAdjustViewBounds(true);
		// The icon fills the width, is only scaled down when larger than the space, and keeps its
		// aspect ratio.
		m_imvIcon.setScaleType(ScaleType.CENTER_INSIDE);

		m_tvText = new TextView(p_Context);
		m_tvText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		m_tvText.setSingleLine(true);
		m_tvText.setGravity(Gravity.CENTER_HORIZONTAL);
		m_tvText.setEllipsize(TruncateAt.MARQUEE);
		m_tvText.setTextSize(11.5f);
		m_tvText.setTextColor(Color.WHITE);

		// Adding the icon before the label in a vertical layout places it on top.
		addView(m_imvIcon);
		addView(m_tvText);
	}

	public PribetraBottomToolBarButton(Context p_Context, String p_strTag,
			int p_nResTitleID, int p_nDrawableTopID) {
		super(p_Context);

		if (isInEditMode()) {
			return;
		}

		setClickable(true);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.bottom_toolbar_btn_bg);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		setTag(p_strTag);

		m_imvIcon = new ImageView(p_Context);
		LayoutParams _lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		int _nMargin = 5;

		_lp.setMargins(0, _nMargin, 0, _nMargin - 3);
		m_imvIcon.setLayoutParams(_lp);
		m_imvIcon.setAdjustViewBounds(true);
		m_imvIcon.setScaleType(ScaleType.CENTER_INSIDE);
		m_imvIcon.setImageResource(p_nDrawableTopID);

		m_tvText = new TextView(p_Context);
		m_tvText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		m_tvText.setSingleLine(true);
		m_tvText.setGravity(Gravity.CENTER_HORIZONTAL);
		m_tvText.setEllipsize(TruncateAt.MARQUEE);
		m_tvText.setTextSize(11.5f);
		m_tvText.setTextColor(Color.WHITE);
		m_tvText.setText(p_nResTitleID);

		addView(m_imvIcon);
		addView(m_tvText);
	}

	public void setText(String p_strText) {
		m_tvText.setText(p_strText);
	}

	public void setText(int p_nResId) {
		m_tvText.setText(p_nResId);
	}

	/**
	 * The label's CharSequence is turned into a plain String, so any styling spans are dropped.
	 */
	public String getText() {
		return (m_tvText.getText().toString());
	}

	public void setDrawableTop(Drawable p_Res) {
		m_imvIcon.setImageDrawable(p_Res);
	}

	public void setDrawableTop(int p_nResId) {
		m_imvIcon.setImageResource(p_nResId);
	}
}
