package pribetra.nvms.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pribetra.AppStart;
import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.system.InViewApplication;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.BaseRow;
import pribetra.nvms.viewkit.PadSpinner;

/**
 * Tablet jobs T5 (device configuration) and T6 (remote playback), from the live wall's
 * device-config button through the device list, against the stand-in recorder 127.0.0.2.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabletConfigPlayBackJobsTest
{
	@After
	public void stopPolling()
	{
		((InViewApplication) RuntimeEnvironment.getApplication()).setStopCaptureDeviceListFlag(true);
	}

	@Test
	public void t5ConfigReadsSetsAndSwitches()
	{
		Activity config = openDevice(0);
		EditText name = edit(row(config, "ID_DeviceName"));
		AppStart.waitFor(() -> name.getText().toString().equals("Stand-in Recorder"));
		name.setText("Lobby NVR");
		page(config).findViewById(R.id.DeviceConfig_Right_Apply).performClick();
		AppStart.waitFor(() -> config.getString(R.string.TK_SetSucess).equals(ShadowToast.getTextOfLatestToast()));

		click(config, config.getString(R.string.TK_ChunnelConfig));
		click(config, config.getString(R.string.TK_ChannelNameParameter));
		EditText channel = edit(row(config, "ID_ChannelName"));
		AppStart.waitFor(() -> channel.getText().toString().equals("Gate"));
		row(config, "ID_CameraId").performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		AppStart.waitFor(() -> edit(row(config, "ID_ChannelName")).getText().toString().equals("Hall"));

		click(config, config.getString(R.string.TK_DeviceInfoParameter));
		AppStart.waitFor(() -> edit(row(config, "ID_DeviceName")).getText().toString().equals("Lobby NVR"));
		AppStart.screenshot(config, "t5-config");
	}

	@Test
	public void scheduleTimeRefusesEndBeforeStartAndRoundTrips()
	{
		Activity config = openDevice(0);
		click(config, config.getString(R.string.TK_AlarmParameter));
		click(config, config.getString(R.string.TK_MotionDetectionAlarmLinkageParameter));
		AppStart.waitFor(() -> row(config, "ID_Schedule_Time").getValue() != null);
		row(config, "ID_Schedule_Time").performClick();
		AppStart.idle();
		AppStart.screenshot(config, "t5-schedule0");
		pick(config, R.id.scheduletime_spin_Week, 6);
		time(config, R.id.scheduletime_spin_StartTime, 10);
		time(config, R.id.scheduletime_spin_EndTime, 9);
		page(config).findViewById(R.id.scheduletime_btn_Add).performClick();
		assertEquals(config.getString(R.string.TK_Endtimelessbegintime), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		time(config, R.id.scheduletime_spin_EndTime, 17);
		page(config).findViewById(R.id.scheduletime_btn_Add).performClick();
		AppStart.screenshot(config, "t5-schedule1");
		page(config).findViewById(R.id.DeviceConfig_Right_Apply).performClick();
		AppStart.idle();
		AppStart.screenshot(config, "t5-schedule2");
		page(config).findViewById(R.id.DeviceConfig_Right_Apply).performClick();
		AppStart.waitFor(() -> config.getString(R.string.TK_SetSucess).equals(ShadowToast.getTextOfLatestToast()));
		page(config).findViewById(R.id.DeviceConfig_Right_Back).performClick();
		AppStart.idle();
		AppStart.screenshot(config, "t5-schedule3");
		click(config, config.getString(R.string.TK_MotionDetectionAlarmLinkageParameter));
		AppStart.waitFor(() -> row(config, "ID_Schedule_Time").getValue() != null);
		row(config, "ID_Schedule_Time").performClick();
		AppStart.idle();
		AppStart.screenshot(config, "t5-schedule4");
		assertTrue(texts(page(config)).contains(config.getString(R.string.TK_Sat) + "    10:00--17:00"));
	}

	@Test
	public void ptzLinkKeptWhenAppliedWithoutNewPick()
	{
		Activity config = openDevice(0);
		click(config, config.getString(R.string.TK_AlarmParameter));
		click(config, config.getString(R.string.TK_MotionDetectionAlarmLinkageParameter));
		AppStart.waitFor(() -> row(config, "ID_AlarmPTZAction").getValue() != null);
		row(config, "ID_AlarmPTZAction").performClick();
		AppStart.idle();
		AppStart.screenshot(config, "t5-ptz0");
		assertTrue(texts(page(config)).contains("Gate"));
		page(config).findViewById(R.id.DeviceConfig_Right_Apply).performClick();
		AppStart.idle();
		page(config).findViewById(R.id.DeviceConfig_Right_Apply).performClick();
		AppStart.waitFor(() -> config.getString(R.string.TK_SetSucess).equals(ShadowToast.getTextOfLatestToast()));
		click(config, config.getString(R.string.TK_AlarmParameter));
		click(config, config.getString(R.string.TK_MotionDetectionAlarmLinkageParameter));
		AppStart.waitFor(() -> row(config, "ID_AlarmPTZAction").getValue() != null);
		row(config, "ID_AlarmPTZAction").performClick();
		AppStart.idle();
		AppStart.screenshot(config, "t5-ptz1");
		assertTrue(texts(page(config)).contains("Gate"));
	}

	private static void pick(Activity p_activity, int p_nSpinner, int p_nItem)
	{
		page(p_activity).findViewById(p_nSpinner).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(p_nItem);
	}

	private static void time(Activity p_activity, int p_nSpinner, int p_nHour)
	{
		page(p_activity).findViewById(p_nSpinner).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(p_nHour, 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static ArrayList<String> texts(View p_root)
	{
		ArrayList<String> list = new ArrayList<String>();
		if (p_root instanceof TextView)
		{
			list.add(((TextView) p_root).getText().toString());
		}
		if (p_root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) p_root).getChildCount(); i++)
			{
				list.addAll(texts(((ViewGroup) p_root).getChildAt(i)));
			}
		}
		return list;
	}

	/** Stores the stand-in recorder as an earlier add would have, starts the tablet program and opens the device's config (0) or playback (1). */
	private static Activity openDevice(int p_nChoice)
	{
		PribetraDeviceBaseInfo info = new PribetraDeviceBaseInfo();
		info.setDeviceIP("127.0.0.2");
		info.setDevicePort(30001);
		info.setDeviceId("NVR-STANDIN-01");
		info.setDeviceName("Stand-in Recorder");
		info.setDeviceType(3);
		info.setUserID("admin");
		info.setPassword("admin123");
		InViewApplication app = (InViewApplication) RuntimeEnvironment.getApplication();
		DeviceManagerDatasStorageFile.getInstance(app).addDevice(info);

		RuntimeEnvironment.setQualifiers("w1280dp-h800dp");
		Activity live = AppStart.startTablet();
		AppStart.waitFor(() -> app.getAllPribetraDeviceBaseInfo().size() > 0);
		live.findViewById(R.id.pad_livevideo_deviceconfig_btn).performClick();
		Activity list = AppStart.follow(live);
		click(list, "Stand-in Recorder");
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(p_nChoice);
		return AppStart.follow(list);
	}

	/** The page right of the menu. */
	private static View page(Activity p_activity)
	{
		return ((ViewGroup) p_activity.findViewById(R.id.DeviceConfigMainLayout)).getChildAt(1);
	}

	private static BaseRow row(Activity p_activity, String p_strID)
	{
		return find(page(p_activity), BaseRow.class, r -> p_strID.equals(r.getID()));
	}

	private static EditText edit(View p_row)
	{
		return find(p_row, EditText.class, e -> true);
	}

	/** Taps the clickable view that shows this text, as a user would. */
	private static void click(Activity p_activity, String p_strText)
	{
		View view = find(p_activity.getWindow().getDecorView(), TextView.class, t -> t.isShown() && t.getText().toString().equals(p_strText));
		while (!view.isClickable())
		{
			view = (View) view.getParent();
		}
		view.performClick();
		AppStart.idle();
	}

	private static <T extends View> T find(View p_root, Class<T> p_type, Predicate<T> p_test)
	{
		if (p_type.isInstance(p_root) && p_test.test(p_type.cast(p_root)))
		{
			return p_type.cast(p_root);
		}
		if (p_root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) p_root).getChildCount(); i++)
			{
				T found = find(((ViewGroup) p_root).getChildAt(i), p_type, p_test);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
