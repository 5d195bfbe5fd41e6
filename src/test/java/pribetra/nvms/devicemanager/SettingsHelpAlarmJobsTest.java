/*
 * Robolectric tests drive the phone program from its start through the settings screen, the about
 * and help screens, and the alarm flow. Each test either starts from AppStart.startPhone or
 * launches a screen directly. It then clicks views and takes the activity each click started
 * through AppStart.follow. Alarms are fed straight into the application's CMS alarm manager or
 * come from devices added through the manual add screen. The state the tests share is the
 * application object: its default preferences ("OpenAlarmFlag", "RecordMode"), its alarm list and
 * its alarm pop-up window. The @After method shuts the polling and the alarm manager down between
 * tests.
 */
package pribetra.nvms.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pribetra.AppStart;
import pribetra.nvms.alarm.AlarmInfoActivity;
import pribetra.nvms.alarm.AlarmInfoActivity2;
import pribetra.nvms.alarm.AlarmInfoEx;
import pribetra.nvms.baseuikit.PribetraBaseGallery;
import pribetra.nvms.baseuikit.PribetraEditText;
import pribetra.nvms.system.InViewApplication;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.EmptyRowOther;
import pribetra.nvms.viewkit.PribetraUI;
import pribetra.nvms.viewkit.SelectRow;
import pribetra.nvr.playback.TestButton;

/** The jobs for settings, about and help, and for alarms, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpAlarmJobsTest
{
	private InViewApplication app()
	{
		// The Robolectric application cast to the program's application class; the cast throws
		// ClassCastException if the manifest names any other class.
		return (InViewApplication) RuntimeEnvironment.getApplication();
	}

	private SharedPreferences prefs()
	{
		// The default preferences of the same application the screens run in, so the tests read
		// back the values the settings screen stored.
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	@After
	public void stopThreads()
	{
		// Both are stopped after every test so that their threads do not keep running into the
		// next test's new application.
		AppStart.stopPolling();
		app().getCMSAlarmManager().close();
	}

	/** Device list, then its help button: the settings screen. */
	private Activity openSettings(Activity list)
	{
		list.findViewById(R.id.inview_imb_help).performClick();
		return AppStart.follow(list);
	}

	@Test
	public void settingsAboutAndHelp()
	{
		Activity list = AppStart.startPhone();
		Activity settings = openSettings(list);
		// The child with id 3 inside the ShowAlarmIcon row is the toggle; "OpenAlarmFlag" reads
		// false by default, so this first click switches it on.
		View toggle = settings.findViewById(R.id.inviewsettinghelp_item_ShowAlarmIcon).findViewById(3);
		toggle.performClick();
		assertTrue(prefs().getBoolean("OpenAlarmFlag", false));
		// an alarm shows the icon; switched off, no page shows it again
		app().getCMSAlarmManager().handleAlarm(alarm("D1", 2));
		AppStart.idle();
		assertTrue(app().getPopupWindowShowAlarm().isShowing());
		// The second click switches the flag off; the screen is then closed and reopened, and the
		// main looper runs a full second so that any delayed show would already have happened.
		toggle.performClick();
		assertFalse(prefs().getBoolean("OpenAlarmFlag", true));
		settings.finish();
		AppStart.back(list, settings);
		settings = openSettings(list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(app().getPopupWindowShowAlarm().isShowing());

		// The row starts on PlayAndRecord; the dialog lists CacheRecord then PlayAndRecord, and
		// item i stores RecordMode i + 1, so item 0 gives 1 and item 1 gives 2.
		SelectRow mode = (SelectRow) settings.findViewById(R.id.inviewsettinghelp_item_RecordMode);
		assertEquals(settings.getString(R.string.TK_PlayAndRecord), mode.getText());
		String[] names = { settings.getString(R.string.TK_CacheRecord), settings.getString(R.string.TK_PlayAndRecord) };
		for (int i = 0; i < 2; i++)
		{
			// Child id 2 of the row opens the choice dialog, and the latest dialog is the one it
			// just showed.
			mode.findViewById(2).performClick();
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(i);
			AppStart.idle();
			assertEquals(names[i], mode.getText());
			assertEquals(i + 1, prefs().getInt("RecordMode", 0));
		}

		settings.findViewById(R.id.inviewsettinghelp_item_AboutInView).performClick();
		Activity about = AppStart.follow(settings);
		assertEquals("1.0", ((EmptyRowOther) about.findViewById(R.id.aboutinview_item_Version)).getText());
		EmptyRowOther update = (EmptyRowOther) about.findViewById(R.id.aboutinview_item_Update);
		// The update row shows the same text before the click as the toast shows after it.
		assertEquals("No update found", update.getText());
		update.performClick();
		assertEquals("No update found", ShadowToast.getTextOfLatestToast());

		// Help opens from the settings screen, which is still running under the about screen.
		settings.findViewById(R.id.inviewsettinghelp_item_Instructions).performClick();
		Activity help = AppStart.follow(settings);
		assertTrue(((TextView) help.findViewById(R.id.inviewhelp_Context)).getText().toString().startsWith("InView help"));
	}

	/** Adds a stand-in device through the device list's manual add screen. */
	private void addDevice(Activity list, String ip, String password)
	{
		// Tag "3" on the device list opens the manual add screen, and tag "1" on that screen
		// submits it; the add is done once the success toast appears.
		list.getWindow().getDecorView().findViewWithTag("3").performClick();
		Activity add = AppStart.follow(list);
		((PribetraEditText) add.findViewById(R.id.adddevicebyself_ed_Deviceip)).setText(ip);
		((PribetraEditText) add.findViewById(R.id.adddevicebyself_ed_Password)).setText(password);
		add.getWindow().getDecorView().findViewWithTag("1").performClick();
		AppStart.waitFor(() -> (add.getString(R.string.TK_AddSuccess)).equals(ShadowToast.getTextOfLatestToast()));
		add.finish();
	}

	private void tapAlarmIcon()
	{
		View icon = app().getAlarmIcon();
		// Down and up go to the same point (10, 10), with event times 100 ms apart, so the icon
		// sees a short tap rather than a drag.
		long now = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		AppStart.idle();
		// the finger rests on the icon for about 100 ms
		try
		{
			// A real sleep keeps wall-clock time in step with the event times.
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
			// The interruption is rethrown unchecked so that the helper needs no throws clause.
			throw new IllegalStateException(e);
		}
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10, 0));
		AppStart.idle();
	}

	@Test
	public void alarmsFromTwoDevicesShowIconListAndDetail()
	{
		Activity list = AppStart.startPhone();
		addDevice(list, "127.0.0.2", "admin123");
		addDevice(list, "127.0.0.3", "camera1");
		// Both devices must be online before the icon option is switched on, or their alarms would
		// have nowhere to show.
		AppStart.waitFor(() -> app().getOnLinePribetraDeviceBaseInfo().size() == 2);
		list.findViewById(R.id.inview_imb_help).performClick();
		Activity settings = AppStart.follow(list);
		settings.findViewById(R.id.inviewsettinghelp_item_ShowAlarmIcon).findViewById(3).performClick();

		// 127.0.0.2 raises two alarms and a repeat of its first, 127.0.0.3 one
		AppStart.waitFor(() -> app().getAlarmInfoExList().size() == 3 && app().getPopupWindowShowAlarm().isShowing());
		// The tap opens the alarm list above the settings screen, which is why the list is
		// followed from settings.
		tapAlarmIcon();
		Activity alarms = AppStart.follow(settings);
		ViewGroup rows = (ViewGroup) alarms.findViewById(R.id.linearlayout_alarminfolist);
		ArrayList<String> titles = new ArrayList<String>();
		View cameraRow = null;
		// Only every second child holds an alarm's title: with two alarms the list has three
		// children, so rows alternate with another view.
		for (int i = 0; i < rows.getChildCount(); i += 2)
		{
			ArrayList<View> found = new ArrayList<View>();
			// The match is on the shared address prefix, so the title of either device's row is
			// found; get(0) throws if a row has no such text.
			rows.getChildAt(i).findViewsWithText(found, "127.0.0.", View.FIND_VIEWS_WITH_TEXT);
			String title = ((TextView) found.get(0)).getText().toString();
			titles.add(title);
			cameraRow = title.startsWith("127.0.0.3") ? rows.getChildAt(i) : cameraRow;
		}
		// The titles are sorted because the order of rows is not fixed by the test; the assertion
		// compares the sorted list.
		titles.sort(null);
		assertEquals("[127.0.0.2 (Security alarm), 127.0.0.2 (Security alarm), 127.0.0.3 (Security alarm)]", titles.toString());

		cameraRow.performClick();
		Activity detail = AppStart.follow(alarms);
		assertEquals("127.0.0.3", ((PribetraEditText) detail.findViewById(R.id.alarminfodetail_ed_AlarmDeviceIP)).getText());
		assertEquals("Front door", ((PribetraEditText) detail.findViewById(R.id.alarminfodetail_ed_AlarmSourceName)).getText());
		assertEquals("1", ((PribetraEditText) detail.findViewById(R.id.alarminfodetail_ed_AlarmSourceID)).getText());
		assertEquals("Camera masked", ((PribetraEditText) detail.findViewById(R.id.alarminfodetail_ed_AlarmType)).getText());
	}

	/**
	 * Every alarm built here has the same IP, major type 1 and source "1". Only the device id and
	 * minor type vary, so two calls with equal arguments make a repeat and any change makes a new
	 * alarm.
	 */
	private static AlarmInfoEx alarm(String deviceId, int minor)
	{
		AlarmInfoEx info = new AlarmInfoEx();
		info.setDeviceId(deviceId);
		info.setDeviceIp("127.0.0.2");
		info.setMajorType(1);
		info.setMinorType(minor);
		info.setSourceId("1");
		return info;
	}

	/** A repeat within 10 s is dropped; Back from the alarm list clears the alarms and hides the icon. */
	@Test
	public void repeatDroppedAndBackFromListClears()
	{
		Activity list = AppStart.startPhone();
		app().getCMSAlarmManager().handleAlarm(alarm("D1", 2));
		// The same device and minor type a second time is a repeat and is dropped; minor 1 is a
		// new alarm, so 2 of the 3 remain.
		app().getCMSAlarmManager().handleAlarm(alarm("D1", 2));
		app().getCMSAlarmManager().handleAlarm(alarm("D1", 1));
		AppStart.idle();
		assertEquals(2, app().getAlarmInfoExList().size());
		assertTrue(app().getPopupWindowShowAlarm().isShowing());

		tapAlarmIcon();
		Activity alarms = AppStart.follow(list);
		// Two alarm rows make three children, with one view between them.
		assertEquals(3, ((ViewGroup) alarms.findViewById(R.id.linearlayout_alarminfolist)).getChildCount());
		alarms.onBackPressed();
		assertEquals(0, app().getAlarmInfoExList().size());
		assertFalse(app().isShowingAlarmIcon());
		assertFalse(app().getPopupWindowShowAlarm().isShowing());
	}

	/** The alarm icon opens the list on every tap, not only on the first ones. */
	@Test
	public void everyTapOnTheAlarmIconOpensTheList() throws InterruptedException
	{
		Activity list = AppStart.startPhone();
		// Each pass uses a new device id (D1, D2, D3), so no alarm is dropped as a repeat and each
		// pass really shows the icon.
		for (int i = 1; i <= 3; i++)
		{
			app().getCMSAlarmManager().handleAlarm(alarm("D" + i, 2));
			AppStart.waitFor(() -> app().getPopupWindowShowAlarm().isShowing());
			tapAlarmIcon();
			// getNextStartedActivity takes the intent off the queue, so each pass checks only the
			// list opened by its own tap.
			assertEquals(AlarmInfoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
			// the hold counter's thread ends one 200 ms tick after the release
			Thread.sleep(300);
		}
	}

	/** Registered screens that no screen opens. */
	@Test
	public void screensOpenedByNoScreenOpen()
	{
		Activity menu = AppStart.launch(new Intent(app(), HelpInstructionsActivity.class));
		menu.findViewById(R.id.inviewhelpinstructions_DeviceConfig).performClick();
		Activity content = AppStart.follow(menu);
		// The device-config topic opens a gallery of five pages.
		assertEquals(5, ((PribetraBaseGallery) content.findViewById(R.id.inviewhelpinstructionscontent_Gallery)).getAdapter().getCount());

		// The alarm is put on the list before the screen starts, so its adapter holds exactly that
		// one row.
		app().getAlarmInfoExList().add(alarm("D1", 2));
		Activity alarms2 = AppStart.launch(new Intent(app(), AlarmInfoActivity2.class));
		assertEquals(1, ((android.widget.ListView) alarms2.findViewById(R.id.alarminfo_ListView_AlarmInfoList)).getAdapter().getCount());

		for (Class<?> screen : new Class<?>[] { MulticastDemoActivity.class, PribetraUI.class, TestButton.class })
		{
			// These screens are only checked to get through their start without finishing
			// themselves.
			assertFalse(AppStart.launch(new Intent(app(), screen)).isFinishing());
		}
	}
}
