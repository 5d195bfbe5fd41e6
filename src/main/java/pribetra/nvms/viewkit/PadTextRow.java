/*
 * Builds a settings row with a left-aligned title and a single-line text field that fills the rest
 * of the width, and maps the field's text to and from the row's stored value. Only the ID-and-name
 * constructor creates the field, so every setter, setViewText and getValue needs a row built that
 * way. getTextLength reads a maximum length from the device configuration. Its result can be
 * passed to setLength, where -1 means no limit.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class PadTextRow extends BaseRow {
	/**
	 * Null unless the row was built with the ID-and-name constructor.
	 */
	private EditText m_edText;

	public PadTextRow(Context context) {
		super(context);
		if (isInEditMode()) {
			return;
		}
	}

	public PadTextRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
	}

	public PadTextRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}
	}

	public PadTextRow(Context context, String p_strRowID, String p_strRowName) {
		super(context);
		if (isInEditMode()) {
			return;
		}
		// The row itself never takes focus, which leaves focus to the text field when it is
		// editable.
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		this.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				50);
		this.setLayoutParams(layoutParams);
		m_tvTitle = new TextView(context);
		// The field's RIGHT_OF rule refers to this id, so the two values must match.
		m_tvTitle.setId(3);
		RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		m_tvTitle.setLayoutParams(layoutParamsTitle);
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle.setPadding(25, 0, 0, 0);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(20f);
		m_tvTitle.setTextColor(Color.BLACK);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		m_edText = new EditText(context);
		RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A MATCH_PARENT width together with RIGHT_OF the title and ALIGN_PARENT_RIGHT makes the
		// field span from the title's right edge to the row's right edge.
		layoutParamsText.addRule(RelativeLayout.RIGHT_OF, 3);
		m_edText.setLayoutParams(layoutParamsText);
		m_edText.setTextSize(20f);
		m_edText.setPadding(30, 0, 30, 0);
		m_edText.setSingleLine(true);
		m_edText.setBackgroundColor(Color.TRANSPARENT);
		m_edText.setGravity(Gravity.RIGHT);
		// Android will not save or restore this field's text with instance state, so its content
		// comes only from setViewText and from typing.
		m_edText.setSaveEnabled(false);
		m_edText.setEllipsize(TextUtils.TruncateAt.END);
		addView(m_tvTitle);
		addView(m_edText);
		setID(p_strRowID);
		setName(p_strRowName);
	}

	/**
	 * -1 is the "no limit" value. Any other value replaces all existing filters with one length
	 * filter: 16 caps input at 16 characters, and 0 blocks all input.
	 */
	public void setLength(int p_nMaxLength) {
		if (p_nMaxLength != -1) {
			InputFilter[] filters = { new InputFilter.LengthFilter(p_nMaxLength) };
			m_edText.setFilters(filters);
		}
	}

	/**
	 * Puts the drawable at the field's right end at its intrinsic size; passing null removes it.
	 */
	public void setDrawableRight(Drawable p_Res) {
		m_edText.setCompoundDrawablesWithIntrinsicBounds(null, null, p_Res,
				null);
	}

	/**
	 * All four flags change together, so false leaves a field that only shows text.
	 */
	public void setEditable(boolean p_bEditable) {
		m_edText.setClickable(p_bEditable);
		m_edText.setFocusable(p_bEditable);
		m_edText.setFocusableInTouchMode(p_bEditable);
		m_edText.setCursorVisible(p_bEditable);
	}

	public void setInputType(int p_nInputType) {
		m_edText.setInputType(p_nInputType);
	}

	public void setHint(String p_strText) {
		m_edText.setHint(p_strText);
	}

	/**
	 * Resolves the string resource through the row's own context.
	 */
	public void setHint(int p_nResId) {
		m_edText.setHint(getContext().getString(p_nResId));
	}

	@Override
	public void setViewText() {
		// Shows the value name, not the raw value; getValue keeps the two equal.
		m_edText.setText(m_objRowValue.getValueName());
	}

	/**
	 * Reads the first entry of the configuration's value list for the ID. An empty list, a null
	 * entry or an empty entry gives -1, and "32" gives 32. Non-numeric text makes Integer.parseInt
	 * throw NumberFormatException. The method reads no state of the row.
	 */
	public int getTextLength(MPLDCPDeviceConfig p_MPLDCPDeviceConfig,
			String p_strID) {

		int nMaxLength = -1;

		ArrayList<String> listLength = p_MPLDCPDeviceConfig
				.getValueList(p_strID);
		if (listLength.size() > 0) {
			String strLength = listLength.get(0);
			if (strLength != null && !strLength.equals("")) {
				nMaxLength = Integer.parseInt(strLength);
			}

		}
		return nMaxLength;
	}

	@Override
	public String getValue() {
		// The text is stored exactly as typed, as both the value and the value name.
		String strValue = m_edText.getText().toString();
		m_objRowValue.setValue(strValue);
		m_objRowValue.setValueName(strValue);
		return strValue;

	}

}
