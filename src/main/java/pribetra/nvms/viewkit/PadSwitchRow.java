/*
 * Builds a settings row with a title on the left and a switch on the right, and maps the switch's
 * checked state to and from the row's stored string value. Only the two constructors that take an
 * ID and a name create the child views; they place the title to the left of the switch and then
 * record the ID and name through the base row. setViewText, getValue and
 * setOnCheckedChangeListener all use the switch, so they need a row built by one of those
 * constructors. setViewText copies the stored value into the switch, and getValue writes the
 * switch state back into both the value and its display name.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pribetra.nvms.baseuikit.PribetraBaseSwitchButton;

public class PadSwitchRow extends BaseRow {
	/**
	 * Set only by the ID-and-name constructors; stays null for rows made by the other three.
	 */
	private PribetraBaseSwitchButton m_swbSwitchButton;

	/**
	 * None of the context-only or XML constructors creates the title or the switch, whether or not
	 * the view is in edit mode.
	 */
	public PadSwitchRow(Context context) {
		super(context);
		if (isInEditMode()) {
			return;
		}
	}

	public PadSwitchRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
	}

	public PadSwitchRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}
	}

	/**
	 * Builds a row 50 pixels tall, since RelativeLayout parameters take raw pixels.
	 */
	public PadSwitchRow(Context context, String p_strRowID, String p_strRowName) {

		super(context);
		if (isInEditMode()) {
			return;
		}
		this.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				50);
		this.setLayoutParams(layoutParams);
		m_swbSwitchButton = new PribetraBaseSwitchButton(context);
		// The title's LEFT_OF rule refers to this id, so the two values must stay equal.
		m_swbSwitchButton.setId(3);

		RelativeLayout.LayoutParams layoutParamsSwitchButton = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParamsSwitchButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParamsSwitchButton.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 20-pixel right margin keeps the switch off the row's right edge.
		layoutParamsSwitchButton.setMargins(0, 0, 20, 0);
		m_swbSwitchButton.setLayoutParams(layoutParamsSwitchButton);
		m_tvTitle = new TextView(context);
		RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParamsTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		// The title ends where the switch begins, so a long name is cut with an ellipsis at the
		// end instead of running under the switch.
		layoutParamsTitle.addRule(RelativeLayout.LEFT_OF, 3);
		m_tvTitle.setLayoutParams(layoutParamsTitle);
		m_tvTitle.setPadding(25, 0, 0, 0);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(20f);
		m_tvTitle.setTextColor(Color.BLACK);
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		addView(m_tvTitle);
		addView(m_swbSwitchButton);
		// The ID and name are handed to the base row only after both children are in place.
		setID(p_strRowID);
		setName(p_strRowName);
	}

	/**
	 * Matches the three-argument constructor except that the row fills its parent's height instead
	 * of being 50 pixels tall.
	 */
	public PadSwitchRow(Context context, String p_strRowID,
			String p_strRowName, boolean p_Flag) {

		super(context);
		if (isInEditMode()) {
			return;
		}
		this.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		m_swbSwitchButton = new PribetraBaseSwitchButton(context);
		m_swbSwitchButton.setId(3);

		RelativeLayout.LayoutParams layoutParamsSwitchButton = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParamsSwitchButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParamsSwitchButton.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParamsSwitchButton.setMargins(0, 0, 20, 0);
		m_swbSwitchButton.setLayoutParams(layoutParamsSwitchButton);
		m_tvTitle = new TextView(context);
		RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParamsTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParamsTitle.addRule(RelativeLayout.LEFT_OF, 3);
		m_tvTitle.setLayoutParams(layoutParamsTitle);
		m_tvTitle.setPadding(25, 0, 0, 0);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(20f);
		m_tvTitle.setTextColor(Color.BLACK);
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		addView(m_tvTitle);
		addView(m_swbSwitchButton);
		setID(p_strRowID);
		setName(p_strRowName);
	}

	/**
	 * Forwards the listener straight to the switch; the row keeps no reference to it.
	 */
	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		m_swbSwitchButton.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	@Override
	public void setViewText() {
		// Boolean.parseBoolean returns true only for "true" in any letter case, so a stored "1",
		// "yes", empty string or null leaves the switch off.
		m_swbSwitchButton.setChecked(Boolean.parseBoolean(m_objRowValue
				.getValue()));
	}

	@Override
	public String getValue() {
		// String.valueOf gives "true" or "false", which setViewText parses back to the same state;
		// the value and the value name are both set to that string.
		String strValue = String.valueOf(m_swbSwitchButton.isChecked());
		m_objRowValue.setValue(strValue);
		m_objRowValue.setValueName(strValue);
		return strValue;
	}
}
