/*
 * Settings row with a title on the left and a switch on the right, whose checked state is stored
 * in the row value as the string "true" or "false". Only the XML-attribute constructor and the
 * ID-and-name constructor create the child views. The other two constructors leave
 * m_swbSwitchButton null, so every method here needs a row built by one of those two.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pribetra.nvms.baseuikit.PribetraBaseSwitchButton;
import pribetra.nvms.system.R;

public class SwitchRow extends BaseRow {

	private PribetraBaseSwitchButton m_swbSwitchButton;

	public SwitchRow(Context context) {
		super(context);
		// Returns early in the layout editor so no child views are built there.
		if (isInEditMode()) {
			return;
		}
	}

	public SwitchRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}

	}

	public SwitchRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
		setGravity(Gravity.CENTER_VERTICAL);

		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 80));

		m_swbSwitchButton = new PribetraBaseSwitchButton(context);
		// Id 3 is what the title's LEFT_OF rule refers to, so the two must stay in step.
		m_swbSwitchButton.setId(3);
		RelativeLayout.LayoutParams layoutParamsSwitchButton = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParamsSwitchButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParamsSwitchButton.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParamsSwitchButton.setMargins(0, 0, 10, 0);
		m_swbSwitchButton.setLayoutParams(layoutParamsSwitchButton);

		m_tvTitle = new TextView(context);
		RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParamsTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		// Pinned between the left edge and the switch, so a long title ends in an ellipsis instead
		// of running under the switch.
		layoutParamsTitle.addRule(RelativeLayout.LEFT_OF, 3);
		m_tvTitle.setLayoutParams(layoutParamsTitle);
		m_tvTitle.setPadding(10, 0, 0, 0);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(17F);
		m_tvTitle.setTextColor(Color.BLACK);
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);

		this.addView(m_tvTitle);
		this.addView(m_swbSwitchButton);

		// 获取SwitchRow相关属性,如果需要相关属性,此处获取
		TypedArray typedarraySwitchRow = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);
		// The title comes from the styleable title attribute in the layout XML.
		String strTitle = typedarraySwitchRow.getString(R.styleable.PribetraDeclareStyleable_title);
		this.setName(strTitle);

		// TypedArray instances are pooled, so each must be recycled once its values are read.
		typedarraySwitchRow.recycle();

	}

	public SwitchRow(Context context, String p_strRowID, String p_strRowName) {
		super(context);
		if (isInEditMode()) {
			return;
		}
		setGravity(Gravity.CENTER_VERTICAL);

		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 80));

		m_swbSwitchButton = new PribetraBaseSwitchButton(context);
		m_swbSwitchButton.setId(3);
		RelativeLayout.LayoutParams layoutParamsSwitchButton = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParamsSwitchButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParamsSwitchButton.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParamsSwitchButton.setMargins(0, 0, 10, 0);
		m_swbSwitchButton.setLayoutParams(layoutParamsSwitchButton);

		m_tvTitle = new TextView(context);
		RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParamsTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParamsTitle.addRule(RelativeLayout.LEFT_OF, 3);
		m_tvTitle.setLayoutParams(layoutParamsTitle);
		m_tvTitle.setPadding(10, 0, 0, 0);
		m_tvTitle.setSingleLine(true);
		// Rows built in code use 14.5sp grey titles instead of the XML constructor's 17sp black,
		// and take their ID and name from the arguments.
		m_tvTitle.setTextSize(14.5F);
		m_tvTitle.setTextColor(Color.rgb(105, 105, 105));
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);

		this.addView(m_tvTitle);
		this.addView(m_swbSwitchButton);

		this.setID(p_strRowID);
		this.setName(p_strRowName);

	}

	/*
	 * 设置按钮的监听事件
	 */
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		m_swbSwitchButton.setOnCheckedChangeListener(listener);
	}

	/**
	 * 赋值.
	 */
	@Override
	public void setViewText() {
		// Boolean.parseBoolean yields true only for "true" in any letter case; any other value,
		// such as "1000", or null leaves the switch off.
		m_swbSwitchButton.setChecked(Boolean.parseBoolean(m_objRowValue.getValue()));

	}

	/**
	 * 根据控件的不同,设置不同的值
	 */
	@Override
	public String getValue() {
		// Writes the state into both the value and the name of the row value, so a later
		// getValueName returns the same "true" or "false".
		String strValue = String.valueOf(m_swbSwitchButton.isChecked());
		m_objRowValue.setValue(strValue);
		m_objRowValue.setValueName(strValue);
		return strValue;
	}

	/*
	 * 此处判断SwitchButton，是否选择此项
	 * 
	 * @return boolean true 选择，false未选择
	 */
	public boolean isChecked() {
		return m_swbSwitchButton.isChecked();
	}

	/*
	 * 设置SwitchButton，选择或取消选择
	 * 
	 * @param p_bisChecked，true选择,false取消选择
	 */
	public void setChecked(boolean p_bisChecked) {
		m_swbSwitchButton.setChecked(p_bisChecked);
	}

}
