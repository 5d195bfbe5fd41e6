/*
 * Shows the system settings screen: a cruise interval slider and switches for saving the layout
 * and for alarm settings, each added to its own container from the layout, plus a home button that
 * closes the screen. onCreate must bind the views before initLayout and setViewsListener use them.
 */
package pribetra.nvms.devicemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import pribetra.nvms.baseuikit.PadPribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.PadSliderRow;
import pribetra.nvms.viewkit.PadSwitchRow;

public class PadSystemConfigActivity  extends PadPribetraBaseActivity
{
	private PribetraBaseImageButton m_HomeButton;
	private LinearLayout m_seekbarLayout,m_saveLayout,m_alarmLayout;

	@Override
	public void onCreate(Bundle savedInstanceState)  
	{   
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pad_systemconfig);

		findViewsByID();
		initLayout();
		setViewsListener();
	}
	private void findViewsByID()
	{
		m_HomeButton 		= (PribetraBaseImageButton) findViewById(R.id.Home);
		m_seekbarLayout 	= (LinearLayout) findViewById(R.id.TrackInterval);
		m_saveLayout		= (LinearLayout) findViewById(R.id.SaveLayout);
		m_alarmLayout		= (LinearLayout) findViewById(R.id.AlarmSetting);
	}
	private void initLayout()
	{
		//seek-bar about auto cruise Layout.
		PadSliderRow  m_intervalSliderRow = new PadSliderRow(this,"Interval", getString(R.string.TK_Cruise),true);
		m_seekbarLayout.addView(m_intervalSliderRow);
		// save layout switch.
		PadSwitchRow m_saveSwitchRow = new PadSwitchRow(this,"SaveLayout", getString(R.string.TK_Layout), true);
		m_saveLayout.addView(m_saveSwitchRow);
		// alarm Layout.
		PadSwitchRow m_alarmSwitchRow = new PadSwitchRow(this,"AlarmSetting", getString(R.string.TK_AlarmSetting), true);
		m_alarmLayout.addView(m_alarmSwitchRow);
	}
	private void setViewsListener()
	{
		m_HomeButton.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v) 
					{
						// Finishes without setting a result, so the caller receives the default
						// canceled result.
						finish();
					}
				}
				);
	}
}
