package pribetra.nvr.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import pribetra.AppStart;
import pribetra.nvms.baseuikit.ChannelsItem;
import pribetra.nvms.baseuikit.PribetraEditText;
import pribetra.nvms.system.InViewApplication;
import pribetra.nvms.system.R;
import pribetra.nvr.viewofcalendar.DateWidgetDayCell;

/**
 * Phone job for remote playback through the calendar, from the program's start against the
 * stand-in recorder of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhonePlayBackJobsTest
{
	/**
	 * The screen capture is expected to land in the Camera folder, and the test finds it by
	 * comparing that folder's listing before and after.
	 */
	private static final File DCIM = new File("/sdcard/DCIM");
	private static final File CAMERA = new File(DCIM, "Camera");

	@After
	public void stopPolling()
	{
		// JUnit runs this after every test, even a failed one, so AppStart's polling never carries
		// into the next test.
		AppStart.stopPolling();
	}

	@Test
	public void playsADayWithRecordingsAndSeeks()
	{
		Activity calendar = openCalendar(1);
		AppStart.screenshot(calendar, "phone-calendar");
		// For camera 1, today's cell must be pickable (state true).
		assertTrue(cell(calendar, 0).getStateOfCell());
		// a day without recordings can't be picked
		DateWidgetDayCell empty = null;
		for (DateWidgetDayCell c : AppStart.find(calendar, DateWidgetDayCell.class))
		{
			empty = c.getStateOfCell() ? empty : c;
		}
		empty.performClick();
		AppStart.idle();
		// No started activity means the click on the empty day opened nothing.
		assertNull(shadowOf(calendar).peekNextStartedActivity());

		Activity play = play(calendar);
		TextView time = (TextView) play.findViewById(R.id.playback_tv_TimeValue);
		// Playback opens on the first hour, so the end label reads 01:00:00 while the time label
		// starts at 00:00:00.
		assertEquals("01:00:00", text(play, R.id.playback_tv_EndTimeValue));
		AppStart.screenshot(play, "phone-playing");

		// Half of the hour 00:00–01:00 is 00:30:00, which is 1800 seconds; the time read after the
		// drag must lie within 10 seconds of that.
		assertEquals(30 * 60, seek(play, 0.5f), 10);
		AppStart.screenshot(play, "phone-seek");

		ImageView iframe = (ImageView) play.findViewById(R.id.playback_imb_OnlyPlayIFrame);
		iframe.performClick();
		// image compares resource IDs, so this checks which icon the button now shows.
		assertEquals(R.drawable.onlyplayiframe_bg, image(iframe));
		ImageView audio = (ImageView) play.findViewById(R.id.playback_imb_Audio);
		// Audio starts on, and one click switches it off.
		assertEquals(R.drawable.playback_audio_on_bg, image(audio));
		audio.performClick();
		assertEquals(R.drawable.playback_audio_off_bg, image(audio));
		ImageView start = (ImageView) play.findViewById(R.id.playback_imb_StartPause);
		start.performClick();
		AppStart.idle();
		// After pausing, the button shows the play icon.
		assertEquals(R.drawable.playback_play_bg, image(start));
		String strPaused = time.getText().toString();
		// a snapshot of the paused frame onto the memory card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DCIM.mkdirs();
		List<File> before = List.of(CAMERA.exists() ? CAMERA.listFiles() : new File[0]);
		play.findViewById(R.id.playback_imb_ScreenCapture).performClick();
		List<File> made = new ArrayList<File>(List.of(CAMERA.listFiles()));
		made.removeAll(before);
		assertEquals(1, made.size());
		// The saved file must decode as a picture 704 pixels wide, not just exist.
		assertEquals(704, BitmapFactory.decodeFile(made.get(0).getPath()).getWidth());
		// Deleted so that later runs start from the same folder contents.
		made.get(0).delete();
		assertEquals(strPaused, time.getText().toString());
	}

	@Test
	public void hourItemsFromTheListAndOnToTheNextAtTheEnd()
	{
		Activity play = play(openCalendar(1));
		play.findViewById(R.id.playback_imb_ItemList).performClick();
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.playbackitemlist_List);
		// Index 2 of the hour list is 08:00~09:00.
		assertEquals("08:00~09:00", items.getAdapter().getItem(2));
		// 09:20-10:00:00 ends on the hour: no 10:00~11:00
		assertEquals("09:00~10:00", items.getAdapter().getItem(items.getAdapter().getCount() - 1));
		// Picking that item must restart playback within its first ten seconds ("08:00:0x") and
		// move the end label to 09:00:00.
		shadowOf(items).performItemClick(2);
		TextView time = (TextView) play.findViewById(R.id.playback_tv_TimeValue);
		AppStart.waitFor(() -> time.getText().toString().startsWith("08:00:0"));
		assertEquals("09:00:00", text(play, R.id.playback_tv_EndTimeValue));

		// fast forward from just before the hour's end
		seek(play, 0.99f);
		// 0.99 of the hour is 3564 seconds, or 08:59:24. Next then has to move on to the following
		// hour item: the end label becomes 10:00:00 and the time falls within 09:00–09:09.
		play.findViewById(R.id.playback_imb_Next).performClick();
		AppStart.waitFor(() -> text(play, R.id.playback_tv_EndTimeValue).equals("10:00:00"));
		AppStart.waitFor(() -> time.getText().toString().startsWith("09:0"));
		// Pausing stops playback before the test ends.
		play.findViewById(R.id.playback_imb_StartPause).performClick();
		AppStart.idle();
	}

	@Test
	public void aCameraWithoutRecordingsOffersNoDay()
	{
		Activity calendar = openCalendar(4);
		// Camera 4 gets the no-record message, and every cell stays unpickable.
		assertEquals(calendar.getString(R.string.TK_Norecord), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		for (DateWidgetDayCell c : AppStart.find(calendar, DateWidgetDayCell.class))
		{
			assertFalse(c.getStateOfCell());
		}
	}

	@Test
	public void leavingBeforeTheDelayedStartOpensNothing() throws InterruptedException
	{
		Activity calendar = openCalendar(1);
		Activity play = null;
		// the screen opens the recordings 300 ms (real time) after it starts; the second visit,
		// with the screen's classes loaded, is left well before that
		for (int i = 0; i < 2; i++)
		{
			cell(calendar, 0).performClick();
			AppStart.idle();
			play = AppStart.follow(calendar);
			play.onBackPressed();
			AppStart.back(calendar, play);
		}
		// 600 ms is twice the 300 ms delay, so a delayed open that was still pending would have
		// fired by now. idle then runs anything it posted.
		Thread.sleep(600);
		AppStart.idle();
		// m_bOpened is private, so it is read by reflection; false means the recordings were never
		// opened.
		assertFalse((Boolean) ReflectionHelpers.getField(play, "m_bOpened"));
	}

	// ---- helpers ----

	/** Starts the program, adds the recorder by hand, long-press → Playback → that camera's row. */
	private static Activity openCalendar(int p_nCamera)
	{
		// The view tags "3" here and "1" on the add screen are the buttons this flow presses.
		Activity list = AppStart.startPhone();
		list.getWindow().getDecorView().findViewWithTag("3").performClick();
		Activity add = AppStart.follow(list);
		((PribetraEditText) add.findViewById(R.id.adddevicebyself_ed_Deviceip)).setText("127.0.0.2");
		((PribetraEditText) add.findViewById(R.id.adddevicebyself_ed_Password)).setText("admin123");
		add.getWindow().getDecorView().findViewWithTag("1").performClick();
		ListView online = (ListView) list.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		// Waits until the added device shows up as the only online row.
		AppStart.waitFor(() -> online.getChildCount() == 1);
		online.getChildAt(0).performLongClick();
		// Item 2 of the long-press menu is the Playback entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		AppStart.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Activity channels = AppStart.follow(list);
		// The device offers four channels, so p_nCamera runs from 1 to 4 and is turned into a list
		// index by subtracting 1.
		AppStart.waitFor(() -> AppStart.find(channels, ChannelsItem.class).size() == 4);
		AppStart.screenshot(channels, "phone-channels");
		List<ChannelsItem> items = AppStart.find(channels, ChannelsItem.class);
		items.get(p_nCamera - 1).performClick();
		return AppStart.follow(channels);
	}

	/** The cell of the day p_nDaysAgo days before today. */
	private static DateWidgetDayCell cell(Activity p_activity, int p_nDaysAgo)
	{
		// p_nDaysAgo 0 gives today. Matching on both year and day-of-year keeps a cell for the
		// same date in another year from matching.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -p_nDaysAgo);
		for (DateWidgetDayCell c : AppStart.find(p_activity, DateWidgetDayCell.class))
		{
			if (c.getDate().get(Calendar.YEAR) == day.get(Calendar.YEAR)
					&& c.getDate().get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR))
			{
				return c;
			}
		}
		// Null means that day is not shown on the calendar.
		return null;
	}

	/** Picks today and waits until the playback screen's time moves. */
	private static Activity play(Activity p_calendar)
	{
		cell(p_calendar, 0).performClick();
		AppStart.idle();
		Activity play = AppStart.follow(p_calendar);
		// The time label starts at 00:00:00, so any other value means frames are playing.
		AppStart.waitFor(() -> !text(play, R.id.playback_tv_TimeValue).equals("00:00:00"));
		return play;
	}

	private static String text(Activity p_activity, int p_nId)
	{
		return ((TextView) p_activity.findViewById(p_nId)).getText().toString();
	}

	private static int image(ImageView p_view)
	{
		// getCreatedFromResId gives the resource the drawable was loaded from, which lets the test
		// compare it with R.drawable IDs.
		return shadowOf(p_view.getDrawable()).getCreatedFromResId();
	}

	/** Drags the bar to that fraction of the hour; returns the time asked for once playing has gone on from it. */
	private static int seek(Activity p_play, float p_fFraction)
	{
		TextView time = (TextView) p_play.findViewById(R.id.playback_tv_TimeValue);
		AppStart.drag((SeekBar) p_play.findViewById(R.id.playback_sb_Time), p_fFraction);
		// The label is read right after the drag, so it holds the time that was asked for.
		int nTarget = seconds(time);
		// The seek counts as done only once playback has moved past the target but by less than 5
		// seconds.
		AppStart.waitFor(() -> seconds(time) > nTarget && seconds(time) < nTarget + 5);
		return nTarget;
	}

	/** The time label as seconds of the day. */
	private static int seconds(TextView p_time)
	{
		String[] parts = p_time.getText().toString().split(":");
		// The label must be H:M:S with three numeric parts. For example, "08:59:24" gives 8*3600 +
		// 59*60 + 24 = 32364.
		return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
	}
}
