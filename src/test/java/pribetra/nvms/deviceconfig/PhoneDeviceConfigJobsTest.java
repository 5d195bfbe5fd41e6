package pribetra.nvms.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pribetra.AppStart;
import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.baseuikit.PribetraSpinner;
import pribetra.nvms.baseuikit.PribetraSpinnerImageButton;
import pribetra.nvms.system.InViewApplication;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.BaseRow;
import pribetra.sdkstub.StandIn;

/**
 * Phone jobs for the device configuration pages, their editors, and date/time and privacy
 * masking: device list → long-press → Config, against the stand-in recorder 127.0.0.2 and dome
 * 127.0.0.4.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneDeviceConfigJobsTest
{
	/**
	 * Toolbar view tags found with findViewWithTag: APPLY sends the page's edits to the device and
	 * REFRESH reads the page back from it.
	 */
	private static final String APPLY = "1";
	private static final String REFRESH = "2";

	/**
	 * JUnit runs this after every test, whether it passed or failed, so the next test does not
	 * start with the previous one's AppStart polling still running.
	 */
	@After
	public void stopPolling()
	{
		AppStart.stopPolling();
	}

	@Test
	public void pagesGetSetRefreshSwitchAndRestart()
	{
		// The menu screen returned here is the root that every page of this test is opened from.
		Activity node = openConfig("127.0.0.2", "admin", "admin123", "NVR-STANDIN-01", 3);
		AppStart.screenshot(node, "phone-menu");
		// a recorder lists the PTZ protocol page, not the dome's
		View ptz = decor(open(node, text(R.string.TK_PTZConfigParameter)));
		// Menu groups have no id, so find matches this page by its title; the recorder's PTZ group
		// holds only the non-dome row.
		assertNotNull(find(ptz, "DeviceConfig_PTZ"));
		assertNull(find(ptz, "DeviceConfig_DomePTZ"));

		Activity info = open(node, "DeviceConfig_DeviceInfo");
		BaseRow name = row(info, "ID_DeviceName");
		assertEquals("Stand-in Recorder", name.getValue());
		edit(name, "Lobby recorder");
		press(info, APPLY);
		assertEquals(text(R.string.TK_SetSucess), ShadowToast.getTextOfLatestToast());
		// The scratch text is typed but never applied, so the Refresh that follows can only show
		// "Lobby recorder" if the earlier Apply reached the device.
		edit(name, "Scratch");
		press(info, REFRESH);
		assertEquals("Lobby recorder", name.getValue());
		AppStart.screenshot(info, "phone-info");

		// a camera picked in the select row switches the page to that camera's name
		Activity channels = open(open(node, text(R.string.TK_ChunnelConfig)), "DeviceConfig_ChannelName");
		// Index 1 picks the second camera; choose waits for the reply that reloads the name row
		// for that camera.
		choose(row(channels, "ID_CameraId"), 1);
		assertEquals("Hall", row(channels, "ID_ChannelName").getValue());
		edit(row(channels, "ID_ChannelName"), "Back hall");
		press(channels, APPLY);
		// Switching to camera 0 and back shows the applied name is kept per camera, not merely
		// left in the edit row.
		choose(row(channels, "ID_CameraId"), 0);
		assertEquals("Gate", row(channels, "ID_ChannelName").getValue());
		choose(row(channels, "ID_CameraId"), 1);
		assertEquals("Back hall", row(channels, "ID_ChannelName").getValue());

		Activity system = open(node, "DeviceConfig_SystemConfig");
		// Cleared so the toast asserted below can only come from the restart's reply.
		ShadowToast.reset();
		row(system, "ID_Restart").performClick();
		assertEquals(text(R.string.TK_SureRestartDevice), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// confirm taps the positive button of the "sure to restart" alert, which sends the
		// restart; waitReply then waits out its progress dialog.
		confirm();
		waitReply();
		assertEquals(text(R.string.TK_SetSucess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void namesOver32BytesRefused()
	{
		Activity node = openConfig("127.0.0.2", "admin", "admin123", "NVR-STANDIN-01", 3);
		Activity info = open(node, "DeviceConfig_DeviceInfo");
		// 33 one-byte letters are one byte over the 32-byte limit, so Apply shows the too-long
		// alert instead of succeeding.
		edit(row(info, "ID_DeviceName"), "A".repeat(33));
		press(info, APPLY);
		assertEquals(text(R.string.TK_InputTooLong), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Refresh still shows the original name, so the refused name was never set on the device.
		press(info, REFRESH);
		assertEquals("Stand-in Recorder", row(info, "ID_DeviceName").getValue());

		// bytes are counted: eleven three-byte characters are too many, 32 letters are not
		Activity channels = open(open(node, text(R.string.TK_ChunnelConfig)), "DeviceConfig_ChannelName");
		// 11 × 3 = 33 bytes, one over the limit although it is only 11 characters; the 32 ASCII
		// letters below take exactly 32 bytes and are accepted.
		edit(row(channels, "ID_ChannelName"), "\u20ac".repeat(11));
		press(channels, APPLY);
		assertEquals(text(R.string.TK_InputTooLong), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		edit(row(channels, "ID_ChannelName"), "B".repeat(32));
		press(channels, APPLY);
		press(channels, REFRESH);
		assertEquals("B".repeat(32), row(channels, "ID_ChannelName").getValue());
	}

	@Test
	public void applyWhileACancelledRefreshStillRunsIsSent()
	{
		Activity node = openConfig("127.0.0.2", "admin", "admin123", "NVR-STANDIN-01", 3);
		Activity info = open(node, "DeviceConfig_DeviceInfo");
		Activity time = open(open(node, text(R.string.TK_DateTimeParameter)), "DeviceConfig_DeviceTime");
		// Covers an ordinary row page and the date/time page, which are separate screens.
		for (Activity page : List.of(info, time))
		{
			ShadowToast.reset();
			// while the test holds the stand-in, the refresh's worker waits for the device
			synchronized (StandIn.class)
			{
				decor(page).findViewWithTag(REFRESH).performClick();
				// Cancelling the wait dialog hands control back while the refresh's worker is
				// still blocked on the device; the Apply tapped next must still be sent.
				ShadowDialog.getLatestDialog().cancel();
				decor(page).findViewWithTag(APPLY).performClick();
			}
			// Waits outside the synchronized block, because the device cannot answer while the
			// test holds the StandIn.class lock.
			AppStart.waitFor(() -> text(R.string.TK_SetSucess).equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void domeMenuAndNewAddressFollowedByStoredDevice()
	{
		// The dome passes its own login, device id and type value; its PTZ group then holds only
		// the dome row.
		Activity node = openConfig("127.0.0.4", "admin", "dome", "DOME-STANDIN-03", 4);
		View ptz = decor(open(node, text(R.string.TK_PTZConfigParameter)));
		assertNull(find(ptz, "DeviceConfig_PTZ"));
		assertNotNull(find(ptz, "DeviceConfig_DomePTZ"));

		Activity network = open(node, text(R.string.TK_NetworkParameter));
		Activity port = open(network, "DeviceConfig_DevicePort");
		// The port is applied first, so the stored device checked below must carry both the new
		// port and the new address.
		edit(row(port, "ID_ControlPort"), "30002");
		press(port, APPLY);
		Activity local = open(network, "DeviceConfig_LocalNetwork");
		assertEquals("127.0.0.4", row(local, "ID_staticIPAddress").getValue());
		edit(row(local, "ID_staticIPAddress"), "127.0.0.5");
		press(local, APPLY);
		// The app rewrites its stored device after the address change; the first stored entry is
		// the only device this test stored.
		PribetraDeviceBaseInfo stored = DeviceManagerDatasStorageFile.getInstance(local).getDeviceList().get(0);
		assertEquals("127.0.0.5", stored.getDeviceIP());
		assertEquals(30002, stored.getDevicePort());
		// the device answers at its new address
		press(local, REFRESH);
		assertEquals("127.0.0.5", row(local, "ID_staticIPAddress").getValue());
	}

	@Test
	public void motionDetectionEditorsReturnTheirEdits()
	{
		Activity node = openConfig("127.0.0.2", "admin", "admin123", "NVR-STANDIN-01", 3);
		Activity alarm = open(open(node, text(R.string.TK_AlarmParameter)), "DeviceConfig_MotionDetectionAlarm");

		Activity schedule = editor(alarm, "ID_Schedule_Time");
		delete(schedule.findViewById(R.id.layout_ScheduleTimeItem), text(R.string.TK_Mon) + "  08:00--18:00");
		// Week index 0 with hours 9 and 12 is read back after the refresh as the TK_Sun range
		// "09:00--12:00".
		addRange(schedule, R.id.scheduletime_spin_Week, R.id.scheduletime_spin_StartTime, R.id.scheduletime_spin_EndTime, 0, 9, 12);
		schedule.findViewById(R.id.scheduletime_btn_Add).performClick();
		save(alarm, schedule);

		// the areas are drawn over stream 2 (the sub stream, 352x288)
		Activity area = editor(alarm, "ID_Motion_Detection_Area");
		ImageView overlay = area.findViewById(R.id.motionarea_imageview_drawRect_area);
		ImageView video = area.findViewById(R.id.motionarea_imageview_video_area);
		// Polls until the device's existing area is drawn near (20, 30) and a video frame has
		// arrived, since both load asynchronously.
		AppStart.waitFor(() -> drawn(overlay, 20, 30) && video.getDrawable() != null);
		assertEquals(352, ((BitmapDrawable) video.getDrawable()).getBitmap().getWidth());
		// Draws a new area from (120, 100) to (180, 150); after the refresh, drawn(overlay2, 118,
		// 120) finds its left edge at x = 120, inside the 116–120 column window.
		drag(overlay, 120, 100, 180, 150);
		area.findViewById(R.id.motionarea_rb_Low).performClick();
		AppStart.screenshot(area, "phone-area");
		save(alarm, area);

		Activity out = editor(alarm, "ID_AlarmOutAction");
		// The second switch in view-tree order; the same index is read back as checked after the
		// refresh.
		views(out, CompoundButton.class).get(1).performClick();
		save(alarm, out);

		Activity ptz = editor(alarm, "ID_AlarmPTZAction");
		// Spinners 2 and 3 are camera 2's type and name, which appear once its switch (index 1) is
		// on; item 1 and item 0 are read back as the track "Patrol".
		views(ptz, CompoundButton.class).get(1).performClick();
		List<PribetraSpinner> spinners = views(ptz, PribetraSpinner.class);
		spinners.get(2).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		spinners.get(3).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		save(alarm, ptz);

		// One Apply sends the edits of all four editors, since each save only returns its edit to
		// this page.
		press(alarm, APPLY);
		assertEquals(text(R.string.TK_SetSucess), ShadowToast.getTextOfLatestToast());
		press(alarm, REFRESH);

		List<String> ranges = texts(editor(alarm, "ID_Schedule_Time").findViewById(R.id.layout_ScheduleTimeItem));
		assertTrue(ranges.contains(text(R.string.TK_Sun) + "  09:00--12:00"));
		assertFalse(ranges.contains(text(R.string.TK_Mon) + "  08:00--18:00"));
		assertTrue(ranges.contains(text(R.string.TK_Tue) + "  08:00--18:00"));
		area = editor(alarm, "ID_Motion_Detection_Area");
		ImageView overlay2 = area.findViewById(R.id.motionarea_imageview_drawRect_area);
		AppStart.waitFor(() -> drawn(overlay2, 20, 30) && drawn(overlay2, 118, 120));
		assertTrue(((RadioButton) area.findViewById(R.id.motionarea_rb_Low)).isChecked());
		// The area editor is closed with save before the next row is tapped, because row and
		// editor both work on the page below the open editor.
		save(alarm, area);
		assertTrue(views(editor(alarm, "ID_AlarmOutAction"), CompoundButton.class).get(1).isChecked());
		ptz = editor(alarm, "ID_AlarmPTZAction");
		spinners = views(ptz, PribetraSpinner.class);
		// camera 1 keeps the preset it had, camera 2 has the track picked
		assertEquals("Gate", spinners.get(1).getText());
		assertEquals("Patrol", spinners.get(3).getText());

		// switched off, camera 1 loses its link; switched off and on again, camera 2 keeps its own
		List<CompoundButton> switches = views(ptz, CompoundButton.class);
		// Camera 1's switch goes off once; camera 2's switch is clicked twice, which leaves it on
		// with its track still picked.
		switches.get(0).performClick();
		switches.get(1).performClick();
		switches.get(1).performClick();
		save(alarm, ptz);
		press(alarm, APPLY);
		press(alarm, REFRESH);
		ptz = editor(alarm, "ID_AlarmPTZAction");
		assertFalse(views(ptz, CompoundButton.class).get(0).isChecked());
		// With camera 1 unlinked its spinners are gone, so camera 2's name spinner moves from
		// index 3 to index 1.
		assertEquals("Patrol", views(ptz, PribetraSpinner.class).get(1).getText());
	}

	@Test
	public void ptzTypeChangedWithoutANameDropsTheOldCommand()
	{
		Activity node = openConfig("127.0.0.2", "admin", "admin123", "NVR-STANDIN-01", 3);
		Activity alarm = open(open(node, text(R.string.TK_AlarmParameter)), "DeviceConfig_MotionDetectionAlarm");
		// camera 1 has the preset Gate: its type becomes Track, no track is picked
		Activity ptz = editor(alarm, "ID_AlarmPTZAction");
		// Spinner 0 is camera 1's type; item 1 is the track type, and no name spinner is then
		// chosen.
		views(ptz, PribetraSpinner.class).get(0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		save(alarm, ptz);
		press(alarm, APPLY);
		press(alarm, REFRESH);
		ptz = editor(alarm, "ID_AlarmPTZAction");
		// camera 1 is no longer linked: no type and name rows are shown
		assertEquals(List.of(), views(ptz, PribetraSpinner.class).stream().map(PribetraSpinner::getText).toList());
		assertFalse(views(ptz, CompoundButton.class).get(0).isChecked());
	}

	@Test
	public void recordScheduleEditorDeletesAndAdds()
	{
		Activity node = openConfig("127.0.0.2", "admin", "admin123", "NVR-STANDIN-01", 3);
		Activity policy = open(node, "DeviceConfig_RecordPolicy");
		Activity record = editor(policy, "ID_Schedule_Record_Policy_Time_Param");
		// The record-policy editor opens with schedule recording selected, as the device reports
		// it.
		assertTrue(((RadioButton) record.findViewById(R.id.schedulerecord_rdbtn_ScheduleRecord)).isChecked());
		delete(record.findViewById(R.id.layout_ScheduleRecordItem), text(R.string.TK_Mon) + "  08:00--18:00");
		// Week index 6 with hours 10 and 17 is read back as the TK_Sat range "10:00--17:00".
		addRange(record, R.id.schedulerecord_spin_Week, R.id.schedulerecord_spin_StartTime, R.id.schedulerecord_spin_EndTime, 6, 10, 17);
		record.findViewById(R.id.schedulerecord_btn_Add).performClick();
		save(policy, record);
		press(policy, APPLY);
		press(policy, REFRESH);

		record = editor(policy, "ID_Schedule_Record_Policy_Time_Param");
		AppStart.screenshot(record, "phone-record");
		List<String> ranges = texts(record.findViewById(R.id.layout_ScheduleRecordItem));
		assertFalse(ranges.contains(text(R.string.TK_Mon) + "  08:00--18:00"));
		// The Tuesday range surviving shows the long-press delete removed only the Monday range.
		assertTrue(ranges.contains(text(R.string.TK_Tue) + "  08:00--18:00"));
		assertTrue(ranges.contains(text(R.string.TK_Sat) + "  10:00--17:00"));
	}

	@Test
	public void dateTimeSetAndSyncedToPhoneClock()
	{
		Activity node = openConfig("127.0.0.2", "admin", "admin123", "NVR-STANDIN-01", 3);
		Activity time = open(open(node, text(R.string.TK_DateTimeParameter)), "DeviceConfig_DeviceTime");
		PribetraSpinner date = time.findViewById(R.id.datetime_spin_Date);
		PribetraSpinner clock = time.findViewById(R.id.datetime_spin_Time);
		// Before any edit, the date row shows the phone's current date in today()'s format.
		assertEquals(today(), date.getText());
		date.m_imbText.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based in updateDate, so month 1 is February and the date reads
		// back as "2024-02-29".
		picker.updateDate(2024, 1, 29);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the dialog's date-set listener, which writes the date into the spinner.
		AppStart.idle();
		pickTime(clock, 14, 5);
		press(time, APPLY);
		assertEquals(text(R.string.TK_SetSucess), ShadowToast.getTextOfLatestToast());
		press(time, REFRESH);
		assertEquals("2024-02-29", date.getText());
		assertEquals("14:05", clock.getText());
		AppStart.screenshot(time, "phone-datetime");

		// The first switch on this page is clicked; after Apply and Refresh the date is the
		// phone's date again, not the 2024 date set above.
		views(time, CompoundButton.class).get(0).performClick();
		press(time, APPLY);
		press(time, REFRESH);
		assertEquals(today(), date.getText());
	}

	@Test
	public void privacyMasksSwitchDrawLimitAndApply()
	{
		Activity node = openConfig("127.0.0.2", "admin", "admin123", "NVR-STANDIN-01", 3);
		Activity blind = open(open(node, text(R.string.TK_ChunnelConfig)), "DeviceConfig_PrivacyMasking");
		ImageView overlay = blind.findViewById(R.id.blindcover_imageview_drawRect_area);
		CheckBox enable = blind.findViewById(R.id.blindcover_button_enable);
		// the device's mask of camera 1 (10%, 10%, 20%, 20%) is drawn
		AppStart.waitFor(() -> drawn(overlay, 20, 30));
		AppStart.screenshot(blind, "phone-masks");

		// Index 1 is the second camera; its mask is edited here while camera 0 keeps the device's
		// mask.
		chooseCamera(blind, 1);
		// A rectangle from (20, 20) to (200, 160) makes Apply show the TK_Warning alert instead of
		// sending.
		drag(overlay, 20, 20, 200, 160);
		press(blind, APPLY);
		assertEquals(text(R.string.TK_Warning), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Reset clears the refused rectangle so that only the smaller one drawn next is applied.
		blind.findViewById(R.id.blindcover_button_reset).performClick();
		drag(overlay, 120, 100, 160, 130);
		// The enable box is clicked once for camera 1, which then reads unchecked below while
		// camera 0 stays checked.
		enable.performClick();
		press(blind, APPLY);
		assertEquals(text(R.string.TK_SetSucess), ShadowToast.getTextOfLatestToast());

		chooseCamera(blind, 0);
		assertTrue(enable.isChecked());
		assertTrue(drawn(overlay, 20, 30));
		// (118, 115) is within two pixels of the left edge x = 120 of the (120, 100)–(160, 130)
		// rectangle, so only camera 1's overlay shows it.
		assertFalse(drawn(overlay, 118, 115));
		chooseCamera(blind, 1);
		assertFalse(enable.isChecked());
		assertTrue(drawn(overlay, 118, 115));
		assertFalse(drawn(overlay, 20, 30));
	}

	/** Stores the device as an earlier add would have, starts the program and opens Config from the long-press menu. */
	private static Activity openConfig(String p_strIP, String p_strUser, String p_strPassword, String p_strDeviceId, int p_nType)
	{
		// The display name is left empty, so the list row is filled from what the device reports.
		AppStart.storeDevice(p_strIP, p_strDeviceId, "", p_nType, p_strUser, p_strPassword);
		Activity list = AppStart.startPhone();
		ListView online = list.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		// The online list fills asynchronously; the long-press needs its first row to exist.
		AppStart.waitFor(() -> online.getChildCount() > 0);
		online.getChildAt(0).performLongClick();
		// Item 1 of the long-press menu is the Config entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The config screen starts asynchronously, so follow is called only once Robolectric has
		// recorded a started activity.
		AppStart.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		return AppStart.follow(list);
	}

	private static String text(int p_nResId)
	{
		return RuntimeEnvironment.getApplication().getString(p_nResId);
	}

	private static View decor(Activity p_activity)
	{
		return p_activity.getWindow().getDecorView();
	}

	private static BaseRow row(Activity p_activity, String p_strID)
	{
		// Fails with the id as its message when no row matches, instead of returning null like
		// find.
		BaseRow objRow = find(decor(p_activity), p_strID);
		assertNotNull(p_strID, objRow);
		return objRow;
	}

	/** The row with that id, or the menu group (which has none) with that title. */
	private static BaseRow find(View p_view, String p_strID)
	{
		List<BaseRow> list = new ArrayList<BaseRow>();
		collect(p_view, BaseRow.class, list);
		for (BaseRow objRow : list)
		{
			// && binds tighter than ||, so a row matches by its id, or, if its id is empty, by the
			// text of its first TextView, which is how menu groups titled with text(...) are
			// found.
			if (p_strID.equals(objRow.getID()) || objRow.getID().equals("")
					&& p_strID.equals(views(objRow, TextView.class).get(0).getText().toString()))
			{
				return objRow;
			}
		}
		return null;
	}

	private static <T extends View> List<T> views(Activity p_activity, Class<T> p_class)
	{
		return views(decor(p_activity), p_class);
	}

	private static <T extends View> List<T> views(View p_view, Class<T> p_class)
	{
		List<T> list = new ArrayList<T>();
		collect(p_view, p_class, list);
		return list;
	}

	/**
	 * Depth-first and pre-order, so list order follows the view tree; index-based picks such as
	 * get(1) rely on this order.
	 */
	private static <T extends View> void collect(View p_view, Class<T> p_class, List<T> p_list)
	{
		if (p_class.isInstance(p_view))
		{
			p_list.add(p_class.cast(p_view));
		}
		// Non-group views end the loop at once, so leaves add at most themselves.
		for (int i = 0; p_view instanceof ViewGroup && i < ((ViewGroup) p_view).getChildCount(); i++)
		{
			collect(((ViewGroup) p_view).getChildAt(i), p_class, p_list);
		}
	}

	/** Taps a row of a config menu or page and starts the screen it opens, after its first reply. */
	private static Activity open(Activity p_activity, String p_strID)
	{
		row(p_activity, p_strID).performClick();
		Activity objNext = AppStart.follow(p_activity);
		// Waits for the page's first reply after building it, so its rows hold device values
		// before the test reads them.
		waitReply();
		return objNext;
	}

	/**
	 * Unlike open, no reply is awaited, because the editor is filled from the page that opens it.
	 */
	private static Activity editor(Activity p_page, String p_strID)
	{
		row(p_page, p_strID).performClick();
		return AppStart.follow(p_page);
	}

	/** OK in an editor, which then returns its edit to the page. */
	private static void save(Activity p_page, Activity p_editor)
	{
		// Tag "1" here is the editor's own OK button, whose value equals APPLY's but which belongs
		// to the editor's window.
		decor(p_editor).findViewWithTag("1").performClick();
		AppStart.back(p_page, p_editor);
	}

	/** Waits until the device's reply has replaced the wait dialog. */
	private static void waitReply()
	{
		// True when no dialog was shown, since instanceof is false for null, when the latest
		// dialog is not a progress dialog, or when it has closed.
		AppStart.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	private static void press(Activity p_activity, String p_strTag)
	{
		decor(p_activity).findViewWithTag(p_strTag).performClick();
		waitReply();
	}

	private static void edit(BaseRow p_row, String p_strText)
	{
		// Sets the row's first EditText directly; the page reads the text only on Apply.
		views(p_row, EditText.class).get(0).setText(p_strText);
	}

	private static void confirm()
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idle runs the click handler posted to the main looper before the caller asserts.
		AppStart.idle();
	}

	private static void choose(BaseRow p_row, int p_nIndex)
	{
		// The row's first PribetraSpinnerImageButton opens its item dialog; the page then fetches
		// the chosen item's values, so the reply is awaited.
		views(p_row, PribetraSpinnerImageButton.class).get(0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(p_nIndex);
		waitReply();
	}

	private static void chooseCamera(Activity p_blind, int p_nIndex)
	{
		p_blind.findViewById(R.id.blindcover_spin_CameraID).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(p_nIndex);
		waitReply();
	}

	/** Weekday, start hour and end hour (minutes 0) of a schedule editor, ready for its Add button. */
	private static void addRange(Activity p_editor, int p_nWeek, int p_nStart, int p_nEnd, int p_nDay, int p_nFrom, int p_nTo)
	{
		((PribetraSpinner) p_editor.findViewById(p_nWeek)).m_imbText.performClick();
		// Day index is the position in the week spinner's item dialog; minutes are always 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(p_nDay);
		pickTime(p_editor.findViewById(p_nStart), p_nFrom, 0);
		pickTime(p_editor.findViewById(p_nEnd), p_nTo, 0);
	}

	private static void pickTime(PribetraSpinner p_spinner, int p_nHour, int p_nMinute)
	{
		p_spinner.m_imbText.performClick();
		TimePickerDialog objDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		objDialog.updateTime(p_nHour, p_nMinute);
		// Positive button plus idle runs the time-set listener, which writes the time into the
		// spinner.
		objDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		AppStart.idle();
	}

	/** Long-press on a range of a schedule editor and Sure. */
	private static void delete(ViewGroup p_items, String p_strRange)
	{
		// Matching is on the whole text, such as the TK_Mon text plus "  08:00--18:00", and only
		// the first match is deleted.
		for (TextView tvRange : views(p_items, TextView.class))
		{
			if (tvRange.getText().toString().equals(p_strRange))
			{
				tvRange.performLongClick();
				confirm();
				// The deleted range must be gone from the list straight after Sure, before any
				// Apply.
				assertFalse(texts(p_items).contains(p_strRange));
				return;
			}
		}
		// Fails the test when the range is missing, rather than passing silently.
		throw new AssertionError("no range " + p_strRange);
	}

	private static List<String> texts(ViewGroup p_items)
	{
		List<String> list = new ArrayList<String>();
		for (TextView tvRange : views(p_items, TextView.class))
		{
			list.add(tvRange.getText().toString());
		}
		return list;
	}

	/**
	 * One down, one move and one up at event times 0, 10 and 20 ms draw a rectangle from the first
	 * point to the second.
	 */
	private static void drag(View p_view, float p_fX0, float p_fY0, float p_fX1, float p_fY1)
	{
		p_view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p_fX0, p_fY0, 0));
		p_view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, p_fX1, p_fY1, 0));
		p_view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, p_fX1, p_fY1, 0));
		AppStart.idle();
	}

	/** Whether the overlay shows a rectangle edge within two pixels of that point. */
	private static boolean drawn(ImageView p_overlay, int p_nX, int p_nY)
	{
		// With no bitmap yet it returns false, which lets waitFor keep polling until the overlay
		// is painted.
		if (!(p_overlay.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) p_overlay.getDrawable()).getBitmap() == null)
		{
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) p_overlay.getDrawable()).getBitmap();
		// Scans the 5 × 5 square around the point; for (20, 30) that is x 18–22 and y 28–32.
		for (int x = p_nX - 2; x <= p_nX + 2; x++)
		{
			for (int y = p_nY - 2; y <= p_nY + 2; y++)
			{
				// Any pixel with non-zero alpha counts as drawn, whatever its colour.
				if (bitmap.getPixel(x, y) >>> 24 != 0)
				{
					return true;
				}
			}
		}
		return false;
	}

	private static String today()
	{
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so 1 is added; February 29, 2024 formats as "2024-02-29".
		return String.format("%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
	}
}
