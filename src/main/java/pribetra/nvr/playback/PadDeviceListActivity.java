/*
 * Builds one clickable row per stored device and routes a tap through up to two dialogs, either to
 * the configuration screen or to the playback screen. onCreate inflates the layout and fills
 * m_layoutDevices once, and each row's listener captures its own device and display name.
 * showDeviceMenu copies the stored fields into a fresh PribetraDeviceInfo with camera 1. For a
 * device of type 3, showCameraMenu replaces the camera id before startPlayBack sends the object as
 * the "DeviceInfo" extra. Only the configuration screen is started for a result, and
 * onActivityResult closes this list when that result is RESULT_HOME.
 */
package pribetra.nvr.playback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PadPribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.devicemanager.PadDeviceConfigActivity;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.PadPlayBackItem;

/**
 * Tablet list of the known devices. A tapped row offers the device's configuration or its
 * remote playback.
 */
public class PadDeviceListActivity extends PadPribetraBaseActivity
{
	/**
	 * Request code for the configuration screen; onActivityResult checks only the result code, not
	 * this value.
	 */
	private static final int REQUEST_DEVICECONFIG = 1;
	private static final int RESULT_HOME = 314;
	/**
	 * Rows are only appended to this container, in initDeviceList, so the list is not refreshed
	 * while the screen lives.
	 */
	private LinearLayout m_layoutDevices;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pad_devicelist);

		m_layoutDevices = (LinearLayout) findViewById(R.id.pad_devicelist_layout_Devices);

		// Must come after setContentView and the findViewById above, since initDeviceList adds
		// rows to m_layoutDevices.
		initDeviceList();
	}

	private void initDeviceList()
	{
		ArrayList<PribetraDeviceBaseInfo> listPribetraDeviceBaseInfo = m_objInViewApplication.getAllPribetraDeviceBaseInfo();
		// Rows keep the list's order; an empty list leaves the container with no rows.
		for (int i = 0; i < listPribetraDeviceBaseInfo.size(); i++)
		{
			final PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = listPribetraDeviceBaseInfo.get(i);
			if (objPribetraDeviceBaseInfo == null)
			{
				// Null entries get no row, so there can be fewer rows than list entries.
				continue;
			}
			// An empty device name shows the device IP instead.
			final String strDeviceName = objPribetraDeviceBaseInfo.getDeviceName().equals("") ? objPribetraDeviceBaseInfo
					.getDeviceIP() : objPribetraDeviceBaseInfo.getDeviceName();
			PadPlayBackItem item = new PadPlayBackItem(this);
			// State 4: device online and available.
			item.setDeivceTypeImg(objPribetraDeviceBaseInfo.getState() == 4 ? R.drawable.ipcamera : R.drawable.ipcamera2);
			item.setIP(strDeviceName);
			item.setHeight(85);
			item.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The captured final locals make each row open the menu for its own device,
					// not the last one in the loop.
					showDeviceMenu(objPribetraDeviceBaseInfo, strDeviceName);
				}
			});
			m_layoutDevices.addView(item);
		}
	}

	/**
	 * 0 opens the configuration for result, 1 the remote playback.
	 */
	private void showDeviceMenu(final PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo, final String p_strDeviceName)
	{
		// A new object is built on each tap, so a camera picked in one tap's channel menu does not
		// carry over to the next tap.
		final PribetraDeviceInfo objPribetraDeviceInfo = new PribetraDeviceInfo();
		objPribetraDeviceInfo.setDeviceIp(p_objPribetraDeviceBaseInfo.getDeviceIP());
		objPribetraDeviceInfo.setUserName(p_objPribetraDeviceBaseInfo.getUserID());
		objPribetraDeviceInfo.setUserPassword(p_objPribetraDeviceBaseInfo.getPassword());
		objPribetraDeviceInfo.setDeviceID(p_objPribetraDeviceBaseInfo.getDeviceId());
		objPribetraDeviceInfo.setDevicePort(p_objPribetraDeviceBaseInfo.getDevicePort());
		objPribetraDeviceInfo.setDeviceType(p_objPribetraDeviceBaseInfo.getDeviceType());
		// Default camera, kept for every device that is not type 3; for type 3, showCameraMenu
		// overwrites it with the picked channel.
		objPribetraDeviceInfo.setCameraID(1);

		String[] itemList = new String[]
		{ getString(R.string.TK_DeviceConfigTitle), getString(R.string.TK_RemotePlayback) };
		new AlertDialog.Builder(this).setTitle(R.string.TK_PleaseChoose)
				.setItems(itemList, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent;
						// which is the index into itemList: 0 is the configuration, 1 is playback.
						if (which == 0)
						{
							intent = new Intent(PadDeviceListActivity.this, PadDeviceConfigActivity.class);
							intent.putExtra("DeviceInfo", objPribetraDeviceInfo);
							intent.putExtra("DeviceName", p_strDeviceName);
							// Only the configuration screen receives the display name; playback
							// gets the device info alone.
							startActivityForResult(intent, REQUEST_DEVICECONFIG);
						}
						else if (objPribetraDeviceInfo.getDeviceType() == 3)
						{
							showCameraMenu(p_objPribetraDeviceBaseInfo, objPribetraDeviceInfo);
						}
						else
						{
							startPlayBack(objPribetraDeviceInfo);
						}
					}
				}).create().show();
	}

	/**
	 * A recorder (type 3) plays back the camera picked here, named as the phone's channel list
	 * names it; other devices play camera 1.
	 */
	private void showCameraMenu(PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo, final PribetraDeviceInfo p_objPribetraDeviceInfo)
	{
		ArrayList<String> listCameraName = p_objPribetraDeviceBaseInfo.getCameraNameList();
		// The array length comes from getCameraNum, and the name list is read at each index below
		// that, so it must hold at least that many names. An empty name falls back to the 1-based
		// number, so an empty third name shows the prefix followed by 3.
		String[] itemList = new String[p_objPribetraDeviceBaseInfo.getCameraNum()];
		for (int i = 0; i < itemList.length; i++)
		{
			itemList[i] = getString(R.string.TK_ChannelPrefix) + (listCameraName.get(i).equals("") ? String.valueOf(i + 1) : listCameraName.get(i));
		}
		new AlertDialog.Builder(this).setTitle(R.string.TK_Channel)
				.setItems(itemList, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// which is 0-based and camera ids are 1-based, so the first item plays
						// camera 1.
						p_objPribetraDeviceInfo.setCameraID(which + 1);
						startPlayBack(p_objPribetraDeviceInfo);
					}
				}).create().show();
	}

	private void startPlayBack(PribetraDeviceInfo p_objPribetraDeviceInfo)
	{
		Intent intent = new Intent(PadDeviceListActivity.this, PadPlayBackActivity.class);
		intent.putExtra("DeviceInfo", p_objPribetraDeviceInfo);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Home in the configuration returns 314: back to the live video screen.
		if (resultCode == RESULT_HOME)
		{
			// Any other result, such as a plain back from the configuration screen, leaves this
			// list open as it was.
			finish();
		}
	}
}
