/*
 * Settings row with a grey title placed above a single-line EditText, plus helpers that make the
 * field read-only or set its input type, hint, right-hand icon and length limit. The displayed
 * text comes from the row value's name, while reading it back copies the typed text into both
 * value and name. Only the ID-and-name constructor builds the EditText, so these helpers need a
 * row made by it.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class TextRow extends BaseRow {

	private EditText m_edText;

	public TextRow(Context context) {
		super(context);
		if (isInEditMode()) {
			return;
		}

	}

	public TextRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}

	}

	public TextRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}

	}

	public TextRow(Context context, String p_strRowID, String p_strRowName) {
		super(context);
		if (isInEditMode()) {
			return;
		}

		// The row container itself takes no focus, leaving focus to its EditText.
		setFocusable(false);
		setFocusableInTouchMode(false);
		setGravity(Gravity.CENTER);

		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 108));

		m_edText = new EditText(context);
		// Id 2 anchors the title's ABOVE rule.
		m_edText.setId(2);
		RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		m_edText.setLayoutParams(layoutParamsText);
		m_edText.setSingleLine(true);
		m_edText.setBackgroundColor(Color.TRANSPARENT);
		// Every TextRow's EditText has id 2, so saved states would share one key; with saving off,
		// the shown text comes only from setViewText.
		m_edText.setSaveEnabled(false);
		// 以省略号结尾
		m_edText.setEllipsize(TextUtils.TruncateAt.END);

		m_tvTitle = new TextView(context);
		RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParamsTitle.setMargins(10, 10, 10, 0);
		layoutParamsTitle.addRule(RelativeLayout.ABOVE, 2);
		m_tvTitle.setLayoutParams(layoutParamsTitle);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(14.5F);
		m_tvTitle.setTextColor(Color.rgb(105, 105, 105));
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);

		this.addView(m_tvTitle);
		this.addView(m_edText);

		this.setID(p_strRowID);
		this.setName(p_strRowName);

	}

	/*
	 * 限制输入的最大长度，为-1时不限制
	 */
	public void setLength(int p_nMaxLength) {
		// -1 leaves existing filters in place. Any other value replaces all filters with one
		// LengthFilter, so 5 caps input at 5 characters.
		if (p_nMaxLength != -1) {
			m_edText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(p_nMaxLength) });
		}
	}

	/**
	 * 设置文本右边的图标。
	 */
	public void setDrawableRight(Drawable p_Res) {
		m_edText.setCompoundDrawablesWithIntrinsicBounds(null, null, p_Res, null);

	}

	/**
	 * 设置是否可编辑
	 * 
	 * @param p_bEditable
	 *            为true时可编辑,false时不可编辑
	 */
	public void setEditable(boolean p_bEditable) {
		// Turning off click, focus and cursor together stops the field from taking input, while
		// its text stays visible and can still be set in code.
		m_edText.setClickable(p_bEditable);
		m_edText.setFocusable(p_bEditable);
		m_edText.setFocusableInTouchMode(p_bEditable);
		m_edText.setCursorVisible(p_bEditable);
	}

	/**
	 * 设置是输入类型，例如电话号码
	 * 
	 * @param p_nInputType
	 *            输入类型，具体看InputType
	 */
	public void setInputType(int p_nInputType) {
		m_edText.setInputType(p_nInputType);
	}

	/**
	 * 设置文本为空时显示的提示内容。
	 * 
	 * @param p_strText
	 *            提示内容。
	 */
	public void setHint(String p_strText) {
		m_edText.setHint(p_strText);
	}

	/**
	 * setHint功能重载，通过资源ID设置
	 * 
	 * @param p_nResId
	 *            提示内容资源ID。
	 */
	public void setHint(int p_nResId) {
		m_edText.setHint(getContext().getString(p_nResId));
	}

	/**
	 * 具体的赋值操作，不同的控件的赋值方式可能都不相同，需要自定义
	 */
	@Override
	public void setViewText() {
		// Shows the value name rather than the raw value.
		m_edText.setText(m_objRowValue.getValueName());

	}

	/********************************************************************************************************
	 * 获取输入字符的最大长度--------传入一个MPLDCPDeviceConfig，拿到对应key的对象
	 * 
	 * @param p_MPLDCPDeviceConfig
	 *            Config
	 * @param p_strID
	 *            KEY
	 * @return 最大长度，没有时为-1
	 **********************************************************************************************************/
	public int getTextLength(MPLDCPDeviceConfig p_MPLDCPDeviceConfig, String p_strID) {
		int m_nLength = -1;

		ArrayList<String> listLength = p_MPLDCPDeviceConfig.getValueList(p_strID);

		// Only the first entry of the key's list is used. An empty list or a null or empty entry
		// gives -1, and a non-numeric entry throws NumberFormatException. For example, ["32"]
		// returns 32, ready for setLength.
		if (listLength.size() > 0) {
			String strLength = listLength.get(0);
			if (strLength != null && !strLength.equals("")) {
				m_nLength = Integer.parseInt(strLength);
			}
		}
		return m_nLength;
	}

	/**
	 * 根据控件的不同,设置不同的值
	 */
	@Override
	public String getValue() {
		// Copies the typed text into both value and name, so setViewText would show it back
		// unchanged.
		String strValue = m_edText.getText().toString();
		m_objRowValue.setValue(strValue);
		m_objRowValue.setValueName(strValue);
		return strValue;

	}

}
