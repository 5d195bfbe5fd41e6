/*
 * A clickable row 50 pixels high that shows its name as centered, single-line black text, ending
 * in an ellipsis when the name is too long; setName stores the name in the row id object and in
 * the text view.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

public class PadButtonRow extends BaseRow {

	/** 显示文本的TextView */
	private TextView m_tvText;

	/**
	 * 文字居中显示的按钮Row
	 * 
	 * @param context
	 * @param p_RowId
	 *            此Row的ID
	 * @param p_RowName
	 *            此Row的标题
	 */
	public PadButtonRow(Context context, String p_RowId, String p_RowName) {
		super(context);

		// In the layout editor nothing is built, so the text view stays null and the id and name
		// are not set.
		if (!isInEditMode()) {
			this.setGravity(Gravity.CENTER_VERTICAL);

			this.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 50));

			this.setBackgroundResource(R.drawable.deviceconfigitembackground);

			this.setClickable(true);

			// 设置Row的显示文字的View
			m_tvText = new TextView(context);

			RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParamsText.addRule(RelativeLayout.CENTER_IN_PARENT);
			m_tvText.setLayoutParams(layoutParamsText);

			m_tvText.setGravity(Gravity.CENTER);
			m_tvText.setSingleLine(true);
			m_tvText.setEllipsize(TextUtils.TruncateAt.END);
			// The size is in scaled pixels.
			m_tvText.setTextSize(20f);

			m_tvText.setTextColor(Color.BLACK);

			this.addView(m_tvText);

			setID(p_RowId);
			setName(p_RowName);
		}
	}

	/**
	 * 设置Row的显示标题文字
	 * 
	 * @param p_strRowName
	 *            Row的标题文字
	 */
	@Override
	public void setName(String p_strRowName) {
		// Needs the text view created by the constructor, so calling it in edit mode throws.
		m_objRowID.setRowName(p_strRowName);

		// 设置Row的显示文字
		m_tvText.setText(p_strRowName);
	}

	/**
	 * Left empty, because the text is set through setName.
	 */
	@Override
	public void setViewText() {

	}

}
