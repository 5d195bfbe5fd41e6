/*
 * Shows a device's channels from the values of its ID_Channel config item and opens
 * BaseCalendarActivity for the one chosen. The chosen camera ID is set on the device-info object
 * taken from the application, not put in the intent. getUIValue only names the config and the
 * device, and the bottom toolbar is hidden, so nothing on this screen is edited.
 */
package pribetra.nvms.deviceconfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import pribetra.nvms.baseuikit.ChannelsItem;
import pribetra.nvms.baseuikit.PribetraBaseView;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;
import pribetra.nvr.playback.BaseCalendarActivity;

/**
 * 本类为通道列表界面
 */
public class ChannelsActivity extends PribetraDeviceConfigActivity {
	protected static final String INTENT_KEY_CAMERAID = "CameraID";
	private LinearLayout m_linearlayoutChannels = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.channels);
		super.onCreate(savedInstanceState);

		setTitle(R.string.TK_Channel);
		setBottomToolBarVisibility(View.GONE);
		initObjPribetraDeviceInfo();

		manualRefresh();
	}

	void initObjPribetraDeviceInfo() {
		m_objPribetraDeviceInfo = m_objInViewApplication.getPribetraDeviceInfo();
	}

	void findViewsByID() {
		m_linearlayoutChannels = (LinearLayout) findViewById(R.id.linearlayout_channels);
	}

	@Override
	protected MPLDCPDeviceConfig getUIValue() {
		MPLDCPDeviceConfig objMPLDCPDeviceConfig = new MPLDCPDeviceConfig();
		objMPLDCPDeviceConfig.setDevcieConfigID("DeviceConfig_ChannelConfig");
		objMPLDCPDeviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);
		return objMPLDCPDeviceConfig;
	}

	@Override
	protected void setUIValue(MPLDCPDeviceConfig p_MPLDCPDeviceConfig) {
		ConfigItem objConfigItemChannels = p_MPLDCPDeviceConfig.findConfigItem("ID_Channel");
		int nSize = objConfigItemChannels.getValueList().size();
		// A single channel skips the list: camera 1 is chosen and this screen finishes, so Back
		// returns past it.
		if (nSize == 1) {
			m_objPribetraDeviceInfo.setCameraID(1);
			Intent intent = new Intent(ChannelsActivity.this, BaseCalendarActivity.class);
			startActivity(intent);
			finish();
		} else {

			// Views are looked up only on this path, right before the list is rebuilt; earlier
			// rows are removed so a refresh does not add them twice.
			findViewsByID();

			m_linearlayoutChannels.removeAllViews();

			for (int i = 0; i < nSize; i++) {
				String strValue = objConfigItemChannels.getValueList().get(i);
				ChannelsItem channelsItem;
				// An empty value falls back to the row's position, so the third row reads as the
				// channel prefix plus 3.
				if (strValue.equals("")) {
					channelsItem = new ChannelsItem(this, String.valueOf(i + 1), getString(R.string.TK_ChannelPrefix) + String.valueOf(i + 1), "", -1,
							R.drawable.listviewitemrighticon);
				} else {
					channelsItem = new ChannelsItem(this, String.valueOf(i + 1), getString(R.string.TK_ChannelPrefix) + strValue, "", -1,
							R.drawable.listviewitemrighticon);
				}
				m_linearlayoutChannels.addView(channelsItem);

				// A final copy is captured by the listener. The camera ID is the 1-based position,
				// not the shown label, and this screen stays open beneath the calendar.
				final int nCamerId = i + 1;
				channelsItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						m_objPribetraDeviceInfo.setCameraID(nCamerId);
						Intent intent = new Intent(ChannelsActivity.this, BaseCalendarActivity.class);
						startActivity(intent);
					}
				});

				// A 2-pixel line goes between rows, with none after the last; with zero values the
				// list stays empty.
				if (i < nSize - 1) {
					PribetraBaseView viewLine = new PribetraBaseView(this);
					viewLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
					viewLine.setBackgroundColor(getResources().getColor(R.color.LineColor));
					m_linearlayoutChannels.addView(viewLine);
				}
			}
		}
	}
}
