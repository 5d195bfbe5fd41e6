/*
 * Pairs a title TextView with a switch from an inflated layout and forwards title, checked state
 * and listener calls to them. The attribute constructor reads title and checked from the
 * PribetraDeclareStyleable attributes. The two string constructors take them as arguments, and the
 * title-only one inflates a different layout resource and leaves the checked state as inflated.
 * The one-argument constructor creates no children, so every other method needs one of the other
 * constructors.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pribetra.nvms.baseuikit.PribetraBaseSwitchButton;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

public class PadSwitchButton extends RelativeLayout
{

	private TextView               m_tvTitle;
	private PribetraBaseSwitchButton m_swbSwitchButton;


	public PadSwitchButton(Context context)
	{
		super(context);
		if (isInEditMode())
		{

		}
		else
		{

		}
	}

	public PadSwitchButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Edit mode skips inflation for the layout editor preview.
		if (isInEditMode())
		{

		}
		else
		{
			LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

			View layout = li.inflate(R.layout.pad_switchbutton, null);
			m_tvTitle = (TextView) layout.findViewById(R.id.sunellswitchbutton_Title);
			m_swbSwitchButton = (PribetraBaseSwitchButton) layout
				.findViewById(R.id.sunellswitchbutton_SwitchButton);

			TypedArray typedarrayPribetraSwitchButton = context.obtainStyledAttributes(attrs,
				R.styleable.PribetraDeclareStyleable);

			String strTitle = typedarrayPribetraSwitchButton.getString(R.styleable.PribetraDeclareStyleable_title);
			// Defaults to unchecked when the checked attribute is absent; a missing title gives
			// null, which setTitle ignores.
			Boolean bSwitchButtonChecked = typedarrayPribetraSwitchButton.getBoolean(R.styleable.PribetraDeclareStyleable_checked, false);
			setTitle(strTitle);
			setChecked(bSwitchButtonChecked);

			this.addView(layout);
			// The TypedArray is recycled only after all its values have been read.
			typedarrayPribetraSwitchButton.recycle();
		}
	}

	public PadSwitchButton(Context context, String p_strTitle, boolean p_bisChecked)
	{
		super(context);
		if (isInEditMode())
		{

		}
		else
		{
			// setMinimumHeight takes pixels, so the row is at least 50 px tall.
			this.setMinimumHeight(50);
			this.setGravity(Gravity.CENTER_VERTICAL);
			LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

			View layout = li.inflate(R.layout.pad_switchbutton, null);

			m_tvTitle = (TextView) layout.findViewById(R.id.sunellswitchbutton_Title);
			m_swbSwitchButton = (PribetraBaseSwitchButton) layout
				.findViewById(R.id.sunellswitchbutton_SwitchButton);

			setTitle(p_strTitle);
			setChecked(p_bisChecked);

			this.addView(layout);
		}
	}

	public PadSwitchButton(Context context, String p_strTitle)
	{
		super(context);
		if (isInEditMode())
		{

		}
		else
		{
			this.setMinimumHeight(50);
			this.setGravity(Gravity.CENTER_VERTICAL);
			LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

			View layout = li.inflate(R.layout.sunellswitchbuttonlayout, null);

			m_tvTitle = (TextView) layout.findViewById(R.id.sunellswitchbutton_Title);
			m_swbSwitchButton = (PribetraBaseSwitchButton) layout
				.findViewById(R.id.sunellswitchbutton_SwitchButton);

			setTitle(p_strTitle);

			this.addView(layout);
		}
	}

	public void setTitle(String p_strTitle)
	{
		// A null or empty title leaves the text already shown unchanged.
		if (p_strTitle == null || p_strTitle.length() == 0)
		{

		}
		else
		{
			m_tvTitle.setText(p_strTitle);
		}
	}

	public void setTitle(int p_nResId)
	{
		m_tvTitle.setText(this.getContext().getString(p_nResId));
	}

	public String getTitle()
	{
		return m_tvTitle.getText().toString();
	}

	public void setChecked(boolean p_bisChecked)
	{
		m_swbSwitchButton.setChecked(p_bisChecked);
	}

	public boolean isChecked()
	{
		return m_swbSwitchButton.isChecked();
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
	{
		m_swbSwitchButton.setOnCheckedChangeListener(listener);
	}

	/**
	 * Boolean.parseBoolean returns true only for "true" in any letter case, so a null value or "1"
	 * leaves the switch unchecked.
	 */
	public void setChecked(MPLDCPDeviceConfig p_MPLDCPDeviceConfig, String p_strID)
	{
		Boolean btogbtnChecked = Boolean.parseBoolean(p_MPLDCPDeviceConfig
			.getConfigItemValue(p_strID));

		setChecked(btogbtnChecked);
	}
}
