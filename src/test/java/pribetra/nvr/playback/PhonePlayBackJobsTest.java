package pribetra.nvr.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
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

import pribetra.AppStart;
import pribetra.nvms.baseuikit.ChannelsItem;
import pribetra.nvms.baseuikit.PribetraEditText;
import pribetra.nvms.system.InViewApplication;
import pribetra.nvms.system.R;
import pribetra.nvr.viewofcalendar.DateWidgetDayCell;

/**
 * Phone job P12 (remote playback through the calendar) from the program's start against the
 * stand-in recorder of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhonePlayBackJobsTest
{
	@After
	public void stopPolling() throws InterruptedException
	{
		InViewApplication app = (InViewApplication) RuntimeEnvironment.getApplication();
		Thread thread = app.getCaptureDeviceListThread();
		app.setStopCaptureDeviceListFlag(true);
		if (thread != null)
		{
			thread.interrupt();
			thread.join(5000);
		}
	}

	@Test
	public void p12PlaysADayWithRecordingsAndSeeks()
	{
		Activity calendar = openCalendar(1);
		AppStart.screenshot(calendar, "p12-calendar");
		DateWidgetDayCell today = cell(calendar, 0);
		DateWidgetDayCell empty = null;
		for (DateWidgetDayCell c : cells(calendar))
		{
			if (!c.getStateOfCell())
			{
				empty = c;
			}
		}
		assertTrue(today.getStateOfCell());
		empty.performClick();
		AppStart.idle();
		assertNull(shadowOf(calendar).peekNextStartedActivity());

		today.performClick();
		AppStart.idle();
		Activity play = AppStart.follow(calendar);
		TextView time = (TextView) play.findViewById(R.id.playback_tv_TimeValue);
		AppStart.waitFor(() -> !time.getText().toString().equals("00:00:00"));
		AppStart.screenshot(play, "p12-playing");

		SeekBar bar = (SeekBar) play.findViewById(R.id.playback_sb_Time);
		drag(bar, 0.5f);
		int nTarget = bar.getProgress();
		AppStart.waitFor(() -> seconds(time) >= nTarget && seconds(time) < nTarget + 5);
		AppStart.screenshot(play, "p12-seek");
	}

	// ---- helpers ----

	/** Starts the program, adds the recorder by hand, long-press → Playback → that camera's row. */
	private static Activity openCalendar(int p_nCamera)
	{
		Activity list = AppStart.startPhone();
		list.getWindow().getDecorView().findViewWithTag("3").performClick();
		Activity add = AppStart.follow(list);
		((PribetraEditText) add.findViewById(R.id.adddevicebyself_ed_Deviceip)).setText("127.0.0.2");
		((PribetraEditText) add.findViewById(R.id.adddevicebyself_ed_Password)).setText("admin123");
		add.getWindow().getDecorView().findViewWithTag("1").performClick();
		ListView online = (ListView) list.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		AppStart.waitFor(() -> online.getChildCount() == 1);
		online.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		AppStart.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Activity channels = AppStart.follow(list);
		ViewGroup rows = (ViewGroup) channels.findViewById(R.id.linearlayout_channels);
		AppStart.waitFor(() -> rows.getChildCount() > 0);
		AppStart.screenshot(channels, "p12-channels");
		List<View> items = new ArrayList<View>();
		for (int i = 0; i < rows.getChildCount(); i++)
		{
			if (rows.getChildAt(i) instanceof ChannelsItem)
			{
				items.add(rows.getChildAt(i));
			}
		}
		items.get(p_nCamera - 1).performClick();
		return AppStart.follow(channels);
	}

	private static List<DateWidgetDayCell> cells(Activity p_activity)
	{
		List<DateWidgetDayCell> list = new ArrayList<DateWidgetDayCell>();
		collect(p_activity.getWindow().getDecorView(), list);
		return list;
	}

	private static void collect(View p_view, List<DateWidgetDayCell> p_list)
	{
		if (p_view instanceof DateWidgetDayCell)
		{
			p_list.add((DateWidgetDayCell) p_view);
		}
		else if (p_view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++)
			{
				collect(((ViewGroup) p_view).getChildAt(i), p_list);
			}
		}
	}

	/** The cell of the day p_nDaysAgo days before today. */
	private static DateWidgetDayCell cell(Activity p_activity, int p_nDaysAgo)
	{
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -p_nDaysAgo);
		for (DateWidgetDayCell c : cells(p_activity))
		{
			if (c.getDate().get(Calendar.YEAR) == day.get(Calendar.YEAR)
					&& c.getDate().get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR))
			{
				return c;
			}
		}
		return null;
	}

	/** A finger put down on the bar away from its thumb, moved to that fraction of its width and lifted. */
	private static void drag(SeekBar p_bar, float p_fFraction)
	{
		int nWidth = p_bar.getWidth() - p_bar.getPaddingLeft() - p_bar.getPaddingRight();
		float x = p_bar.getPaddingLeft() + nWidth * p_fFraction;
		float xDown = p_bar.getThumb().getBounds().centerX() < nWidth / 2 ? p_bar.getWidth() - 1 : 0;
		float y = p_bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		p_bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xDown, y, 0));
		p_bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0));
		p_bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
		AppStart.idle();
	}

	/** The time label as seconds of the day. */
	private static int seconds(TextView p_time)
	{
		String[] parts = p_time.getText().toString().split(":");
		return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
	}
}
