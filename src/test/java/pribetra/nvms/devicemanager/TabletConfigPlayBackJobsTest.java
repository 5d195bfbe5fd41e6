/*
 * Robolectric tests drive the tablet program through device configuration and remote playback for
 * the recorder at 127.0.0.2. openDevice stores that device, starts the tablet program and goes
 * from the live wall's device-config button to the device list. There it picks the device and each
 * dialog choice in turn, then returns the screen that opened, keeping the list in m_list for the
 * later Back and Home checks. The steps go through small view-tree helpers. find walks a tree
 * depth-first, page takes the right-hand pane, row finds a BaseRow by its ID, click taps the
 * nearest clickable holder of a text, and inWindows searches every window so that pop-ups count.
 * Answers from the device are awaited with AppStart.waitFor on something visible, such as a toast
 * or a field's text, rather than with fixed sleeps.
 */
package pribetra.nvms.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import pribetra.AppStart;
import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.system.InViewApplication;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.BaseRow;
import pribetra.nvms.viewkit.PadSpinner;
import pribetra.nvr.playback.PlayBackItemGridViewAdapter;
import pribetra.nvr.viewofcalendar.DateWidgetDayCell;
import pribetra.sdkstub.StandIn;

/**
 * Tablet jobs for device configuration and remote playback: from the live wall's device-config
 * button through the device list, on the stand-in recorder 127.0.0.2 stored as an earlier add
 * would have.
 */
@RunWith(RobolectricTestRunner.class)
public class TabletConfigPlayBackJobsTest
{
	/**
	 * Set by each openDevice call; it stays null in a test that has not called openDevice.
	 */
	private Activity m_list;

	@After
	public void stopPolling()
	{
		AppStart.stopPolling();
	}

	@Test
	public void configReadsSetsSwitchesAndGoesHome()
	{
		Activity config = openDevice("admin123", 0);
		EditText name = edit(row(config, "ID_DeviceName"));
		// The name field fills in only once the device has answered, so the edit must wait for
		// that answer or it would be overwritten.
		AppStart.waitFor(() -> name.getText().toString().equals("Stand-in Recorder"));
		name.setText("Lobby NVR");
		page(config).findViewById(R.id.DeviceConfig_Right_Apply).performClick();
		AppStart.waitFor(() -> config.getString(R.string.TK_SetSucess).equals(ShadowToast.getTextOfLatestToast()));

		// switch: another camera on the channel page answers with its own name
		click(config, config.getString(R.string.TK_ChunnelConfig));
		click(config, config.getString(R.string.TK_ChannelNameParameter));
		AppStart.waitFor(() -> edit(row(config, "ID_ChannelName")).getText().toString().equals("Gate"));
		// The camera row opens a list dialog; item 1 is the second camera, whose channel name
		// loads as "Hall".
		row(config, "ID_CameraId").performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		AppStart.waitFor(() -> edit(row(config, "ID_ChannelName")).getText().toString().equals("Hall"));

		click(config, config.getString(R.string.TK_DeviceInfoParameter));
		// Reading the device info page again gives the name set above, so the apply reached the
		// device.
		AppStart.waitFor(() -> edit(row(config, "ID_DeviceName")).getText().toString().equals("Lobby NVR"));

		// Home ends the device list as well as the config screen, so the list is finishing
		// afterwards.
		config.findViewById(R.id.DeviceConfig_Left_Home).performClick();
		AppStart.back(m_list, config);
		assertTrue(m_list.isFinishing());
	}

	@Test
	public void playsAPickedDayOfRecordings()
	{
		// the recorder's camera 2 (Hall), chosen before playback
		Activity play = openDevice("admin123", 1, 1);
		TextView time = (TextView) play.findViewById(R.id.pad_playback_tv_TimeValue);
		// The time is a zero-padded "HH:MM:SS" text, so a plain string comparison orders it like
		// the time itself: "00:00:01" only ranks at or above "00:00:01" once a second has played.
		AppStart.waitFor(() -> time.getText().toString().compareTo("00:00:01") >= 0);

		// the calendar marks the days with camera 2's recordings; yesterday's hours play
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		play.findViewById(R.id.pad_playback_imb_showcalendar).performClick();
		AppStart.idle();
		// Only the day of the year is compared; the first cell in any window that matches is
		// taken.
		DateWidgetDayCell day = inWindows(DateWidgetDayCell.class, c -> c.getDate().get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR));
		if (day == null)
		{
			// today is the first of a month whose grid leaves yesterday out
			find(inWindows(DateWidgetDayCell.class, c -> true).getRootView(), Button.class, b -> true).performClick();
			day = inWindows(DateWidgetDayCell.class, c -> c.getDate().get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR));
		}
		// A true cell state marks a day that has recordings for the chosen camera.
		assertTrue(day.getStateOfCell());
		day.performClick();
		AppStart.waitFor(() -> time.getText().toString().compareTo("15:00:01") >= 0);
		play.findViewById(R.id.pad_playback_imb_ItemList).performClick();
		AppStart.idle();
		// The first ListView in any window is the pop-up list of hours opened by the item-list
		// button.
		ListView hours = inWindows(ListView.class, l -> true);
		List<String> listHours = ((PlayBackItemGridViewAdapter) hours.getAdapter()).getItemList();
		// 15:00-17:00:00 ends on the hour: no 17:00~18:00
		assertEquals(Arrays.asList("15:00~16:00", "16:00~17:00"), listHours);
		// Item 0 is the 15:00~16:00 hour, which the seek check below relies on.
		hours.performItemClick(hours.getChildAt(0), 0, 0);

		// pause holds the time, fast forward runs ahead, fast back runs back
		play.findViewById(R.id.pad_playback_imb_StartPause).performClick();
		String strPaused = time.getText().toString();
		idleFor(1200);
		assertEquals(strPaused, time.getText().toString());
		play.findViewById(R.id.pad_playback_imb_StartPause).performClick();
		play.findViewById(R.id.pad_playback_imb_Next).performClick();
		// Fast forward must gain at least 5 s of play time in about 2.1 s of real time, which is
		// more than normal speed gives.
		int nFast = seconds(time);
		idleFor(2100);
		assertTrue(seconds(time) - nFast >= 5);
		play.findViewById(R.id.pad_playback_imb_Pre).performClick();
		int nBack = seconds(time);
		idleFor(2100);
		assertTrue(seconds(time) < nBack);
		play.findViewById(R.id.pad_playback_imb_Pre).performClick();

		// a tap in the middle of the bar seeks to half past
		SeekBar bar = (SeekBar) play.findViewById(R.id.pad_playback_sb_Time);
		// Down and up at the bar's centre pick half of the hour being played, so 15:00~16:00 seeks
		// to 15:30.
		touch(bar, MotionEvent.ACTION_DOWN);
		touch(bar, MotionEvent.ACTION_UP);
		AppStart.waitFor(() -> time.getText().toString().startsWith("15:30"));

		ImageButton frames = (ImageButton) play.findViewById(R.id.pad_playback_imb_OnlyPlayIFrame);
		frames.performClick();
		// The drawable the button shows after the click is compared by the resource it was created
		// from.
		assertEquals(R.drawable.onlyplayiframe_bg, shadowOf(frames.getDrawable()).getCreatedFromResId());

		// a tablet has its memory card mounted with a DCIM folder
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/sdcard/DCIM").mkdirs();
		// The names before the capture are taken away from the names after it, so exactly one new
		// JPEG must remain. It is then deleted so that a later run starts with the same set of
		// files.
		List<String> listBefore = jpegs();
		play.findViewById(R.id.pad_playback_imb_ScreenCapture).performClick();
		List<String> listAfter = jpegs();
		listAfter.removeAll(listBefore);
		assertEquals(1, listAfter.size());
		new File("/sdcard/DCIM/Camera", listAfter.get(0)).delete();

		play.onBackPressed();
		AppStart.back(m_list, play);
	}

	@Test
	public void scheduleTimeRefusesEndBeforeStartDeletesAndRoundTrips()
	{
		Activity config = openDevice("admin123", 0);
		click(config, config.getString(R.string.TK_AlarmParameter));
		click(config, config.getString(R.string.TK_MotionDetectionAlarmLinkageParameter));
		// A non-empty row value means the page's config has arrived from the device.
		AppStart.waitFor(() -> !row(config, "ID_Schedule_Time").getValue().equals(""));
		row(config, "ID_Schedule_Time").performClick();
		AppStart.idle();
		// The stored week starts with an empty Sunday: deleting Monday's range must keep Tuesday's
		String strMonday = config.getString(R.string.TK_Mon) + "    08:00--18:00";
		find(config.getWindow().getDecorView(), TextView.class, t -> t.getText().toString().equals(strMonday)).performLongClick();
		// The positive button of the confirm dialog deletes the range that was long-pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppStart.idle();
		page(config).findViewById(R.id.scheduletime_spin_Week).performClick();
		// The week list starts on Sunday, so item 6 is Saturday, which the assertions below look
		// for.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(6);
		time(config, R.id.scheduletime_spin_StartTime, 10);
		// An end hour of 9 before a start hour of 10 is refused with the message checked next; the
		// range is added only after the end moves to 17.
		time(config, R.id.scheduletime_spin_EndTime, 9);
		page(config).findViewById(R.id.scheduletime_btn_Add).performClick();
		assertEquals(config.getString(R.string.TK_Endtimelessbegintime), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		time(config, R.id.scheduletime_spin_EndTime, 17);
		page(config).findViewById(R.id.scheduletime_btn_Add).performClick();

		// OK hands the schedule to its page, Apply sends the page, Back returns to the alarm group
		page(config).findViewById(R.id.DeviceConfig_Right_Apply).performClick();
		AppStart.idle();
		page(config).findViewById(R.id.DeviceConfig_Right_Apply).performClick();
		AppStart.waitFor(() -> config.getString(R.string.TK_SetSucess).equals(ShadowToast.getTextOfLatestToast()));
		page(config).findViewById(R.id.DeviceConfig_Right_Back).performClick();
		AppStart.idle();
		click(config, config.getString(R.string.TK_MotionDetectionAlarmLinkageParameter));
		// the page's answer holds Saturday's new range (10:00 = 36000 s)
		AppStart.waitFor(() -> row(config, "ID_Schedule_Time").getValue().contains("36000"));
		row(config, "ID_Schedule_Time").performClick();
		// After reopening, Saturday shows the new range, Monday's deleted range is gone and
		// Tuesday's range is still kept.
		assertTrue(texts(page(config)).contains(config.getString(R.string.TK_Sat) + "    10:00--17:00"));
		assertFalse(texts(page(config)).contains(strMonday));
		assertTrue(texts(page(config)).contains(config.getString(R.string.TK_Tue) + "    08:00--18:00"));
	}

	@Test
	public void ptzLinkKeptWhenAppliedWithoutNewPickAndDroppedWhenSwitchedOff()
	{
		Activity config = openDevice("admin123", 0);
		// applied as loaded, then switched off and on again: camera 1 keeps its link; switched off: it has none
		int[] nSwitchClicks = { 0, 2, 1, 0 };
		for (int i = 0; i < nSwitchClicks.length; i++)
		{
			click(config, config.getString(R.string.TK_AlarmParameter));
			click(config, config.getString(R.string.TK_MotionDetectionAlarmLinkageParameter));
			AppStart.waitFor(() -> !row(config, "ID_AlarmPTZAction").getValue().equals(""));
			row(config, "ID_AlarmPTZAction").performClick();
			assertEquals(i < 3, texts(page(config)).contains("Gate"));
			// The first CompoundButton in the pane is camera 1's switch.
			CompoundButton camera1 = find(page(config), CompoundButton.class, b -> true);
			for (int n = 0; n < nSwitchClicks[i]; n++)
			{
				camera1.performClick();
			}
			page(config).findViewById(R.id.DeviceConfig_Right_Apply).performClick();
			AppStart.idle();
			page(config).findViewById(R.id.DeviceConfig_Right_Apply).performClick();
			AppStart.waitFor(() -> config.getString(R.string.TK_SetSucess).equals(ShadowToast.getTextOfLatestToast()));
			// The toast is cleared so that the next pass's wait cannot be met by this pass's
			// success toast.
			ShadowToast.reset();
		}
	}

	@Test
	public void ptzTypeChangedWithoutNameDropsTheOldLinkAndNamesFollowTheirSectionsType()
	{
		Activity config = openDevice("admin123", 0);
		click(config, config.getString(R.string.TK_AlarmParameter));
		click(config, config.getString(R.string.TK_MotionDetectionAlarmLinkageParameter));
		AppStart.waitFor(() -> !row(config, "ID_AlarmPTZAction").getValue().equals(""));
		row(config, "ID_AlarmPTZAction").performClick();
		// camera 2 switched on as a preset, then camera 1's preset "Gate" changed to a track with no name
		AppStart.find(config, CompoundButton.class).get(1).performClick();
		List<PadSpinner> listSpinner = AppStart.find(config, PadSpinner.class);
		listSpinner.get(2).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		listSpinner.get(0).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		// camera 2's names are the presets, not camera 1's tracks
		listSpinner.get(3).performClick();
		// Camera 2's name list holds the presets "Gate" and "Preset2"; item 1 picks "Preset2".
		assertEquals("[Gate, Preset2]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		page(config).findViewById(R.id.DeviceConfig_Right_Apply).performClick();
		AppStart.idle();
		page(config).findViewById(R.id.DeviceConfig_Right_Apply).performClick();
		AppStart.waitFor(() -> config.getString(R.string.TK_SetSucess).equals(ShadowToast.getTextOfLatestToast()));

		// reopened: camera 2 has Preset2, camera 1 no longer has "Gate"
		click(config, config.getString(R.string.TK_AlarmParameter));
		click(config, config.getString(R.string.TK_MotionDetectionAlarmLinkageParameter));
		// The wait ends only when the row's value holds the text "(16,2)" that the new link
		// produces.
		AppStart.waitFor(() -> row(config, "ID_AlarmPTZAction").getValue().contains("(16,2)"));
		row(config, "ID_AlarmPTZAction").performClick();
		assertTrue(texts(page(config)).contains("Preset2"));
		assertFalse(texts(page(config)).contains("Gate"));
	}

	@Test
	public void motionAreaAppliedBeforeTheDeviceAnswersStaysOpen()
	{
		Activity config = openDevice("admin123", 0);
		click(config, config.getString(R.string.TK_AlarmParameter));
		// the stand-in answers nobody while its lock is held: the page's config has not arrived
		synchronized (StandIn.class)
		{
			click(config, config.getString(R.string.TK_MotionDetectionAlarmLinkageParameter));
			row(config, "ID_Motion_Detection_Area").performClick();
			page(config).findViewById(R.id.DeviceConfig_Right_Apply).performClick();
			// After Apply, the pane still shows the motion area page, so it did not close while
			// the config was missing.
			assertTrue(texts(page(config)).contains(config.getString(R.string.TK_MotionDetectionArea)));
		}
		// the late answer closes the wait dialog
		AppStart.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void wrongPasswordReportedOnConfigPage()
	{
		Activity config = openDevice("admin", 0);
		// The null check comes first because no alert may exist until the device has answered.
		AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& config.getString(R.string.TK_PasswordError).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// With the login refused, the name field is never filled.
		assertEquals("", edit(row(config, "ID_DeviceName")).getText().toString());
	}

	/**
	 * Stores the stand-in recorder, starts the tablet program and picks the device's configuration
	 * (0) or playback (1) in the device list, then the camera (0 = camera 1) for playback.
	 */
	private Activity openDevice(String p_strPassword, int... p_nChoices)
	{
		// The device is stored with user "admin" and the given password, so "admin123" logs in and
		// any other password is refused.
		AppStart.storeDevice("127.0.0.2", "NVR-STANDIN-01", "Stand-in Recorder", 3, "admin", p_strPassword);
		InViewApplication app = (InViewApplication) RuntimeEnvironment.getApplication();

		Activity live = AppStart.startTablet();
		// The device list is only opened once the stored device has loaded.
		AppStart.waitFor(() -> app.getAllPribetraDeviceBaseInfo().size() > 0);
		live.findViewById(R.id.pad_livevideo_deviceconfig_btn).performClick();
		m_list = AppStart.follow(live);
		click(m_list, "Stand-in Recorder");
		// Each choice clicks an item in whichever dialog is latest, in order: first the action,
		// then, for playback, the camera.
		for (int nChoice : p_nChoices)
		{
			shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(nChoice);
		}
		return AppStart.follow(m_list);
	}

	/** The page right of the menu. */
	private static View page(Activity p_activity)
	{
		// Child 1 of the main layout is the pane right of the menu; it changes as pages open, so
		// callers fetch it again each time.
		return ((ViewGroup) p_activity.findViewById(R.id.DeviceConfigMainLayout)).getChildAt(1);
	}

	private static BaseRow row(Activity p_activity, String p_strID)
	{
		// The first BaseRow in the pane whose ID equals the one given; null if none, which the
		// callers do not check.
		return find(page(p_activity), BaseRow.class, r -> p_strID.equals(r.getID()));
	}

	private static EditText edit(View p_row)
	{
		return find(p_row, EditText.class, e -> true);
	}

	/** Taps the clickable view that shows this text. */
	private static void click(Activity p_activity, String p_strText)
	{
		// Only shown text views match, so the same text on a hidden page is skipped. The climb
		// stops at the first clickable view, which is the row or button that handles the tap.
		View view = find(p_activity.getWindow().getDecorView(), TextView.class, t -> t.isShown() && t.getText().toString().equals(p_strText));
		while (!view.isClickable())
		{
			view = (View) view.getParent();
		}
		view.performClick();
		AppStart.idle();
	}

	/** Sets a schedule spinner's time in its picker: the hour, minute 0. */
	private static void time(Activity p_activity, int p_nSpinner, int p_nHour)
	{
		page(p_activity).findViewById(p_nSpinner).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The hour is set with minute 0 and confirmed with the positive button, so the schedule
		// sees, for example, 10:00.
		dialog.updateTime(p_nHour, 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void touch(View p_view, int p_nAction)
	{
		// The event lands at the centre of the view and is recycled once dispatched.
		MotionEvent event = MotionEvent.obtain(0, 0, p_nAction, p_view.getWidth() / 2, p_view.getHeight() / 2, 0);
		p_view.dispatchTouchEvent(event);
		event.recycle();
		AppStart.idle();
	}

	/** Lets the player and the screen's time thread run for that long. */
	private static void idleFor(long p_lMillis)
	{
		// The deadline is fixed first and the condition turns true only once it has passed, so
		// idleFor(1200) returns about 1.2 s after the call.
		long lEnd = System.currentTimeMillis() + p_lMillis;
		AppStart.waitFor(() -> System.currentTimeMillis() > lEnd);
	}

	private static int seconds(TextView p_tvTime)
	{
		String[] strFields = p_tvTime.getText().toString().split(":");
		// Needs three fields; "15:30:05" gives 15 × 3600 + 30 × 60 + 5 = 55805.
		return Integer.parseInt(strFields[0]) * 3600 + Integer.parseInt(strFields[1]) * 60 + Integer.parseInt(strFields[2]);
	}

	private static List<String> jpegs()
	{
		String[] strNames = new File("/sdcard/DCIM/Camera").list((dir, name) -> name.endsWith(".jpg"));
		// list gives null when the folder is missing, which becomes an empty list. The names are
		// copied into an ArrayList because removeAll on the fixed list from Arrays.asList cannot
		// remove.
		return new ArrayList<String>(Arrays.asList(strNames == null ? new String[0] : strNames));
	}

	private static ArrayList<String> texts(View p_root)
	{
		ArrayList<String> list = new ArrayList<String>();
		// The root's own text comes before its children's, so every TextView subclass in the tree,
		// buttons and edit fields included, adds its text.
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

	/** The first such view in any window (pop-ups and dialogs included). */
	private static <T extends View> T inWindows(Class<T> p_type, Predicate<T> p_test)
	{
		// The windows are tried in the order WindowManagerGlobal lists them, and the first one
		// holding a match wins.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews())
		{
			T found = find(root, p_type, p_test);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	private static <T extends View> T find(View p_root, Class<T> p_type, Predicate<T> p_test)
	{
		// The root is tested before its children and the children in index order, so the first
		// match in a depth-first walk is returned; null if none matches.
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
