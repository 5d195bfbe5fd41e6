/*
 * Robolectric tests that drive the local-record screens end to end. Each test first records files
 * through the live video screen, then opens the record list from its launcher entry or the player
 * from a view intent. They check the rows, deletion, the playback controls, and the reaction to
 * card mount and unmount. One test moves a file into the app's own files folder to show that the
 * list reads both folders. emptyFolders runs before and after every test, so no test sees
 * another's files. Helpers read screen state through the resource id an ImageView's drawable was
 * created from and through the first child of each row.
 */
package pribetra.local.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import pribetra.AppStart;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoActivity;
import pribetra.nvms.system.InViewApplication;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.EmptyRow;
import pribetra.nvms.viewkit.Section;

/**
 * Phone job for local records (list, delete, play) from the local records' launcher entry, with
 * files that the phone's live recording (record mode 2) wrote through the stand-in of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalRecordJobsTest
{
	/**
	 * Folder that recording writes to while the card is mounted; record() collects its files from
	 * here.
	 */
	private static final File SDCARD = new File("/sdcard/InViewRecordFiles");
	/**
	 * The app's internal files folder, the second place the list reads files from.
	 */
	private static final File PHONE = new File("/data/data/pribetra.nvms.system/files");

	/** A phone with a memory card and no record files yet. */
	@Before
	@After
	public void emptyFolders()
	{
		// The card is mounted first, so each test starts with one even after a test that removed
		// it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (File dir : new File[] { SDCARD, PHONE })
		{
			// Only files that RecordFileFilter accepts are deleted. listFiles gives null for a
			// missing folder, and the loop guard covers that case.
			File[] files = dir.listFiles(new RecordFileFilter());
			for (int i = 0; files != null && i < files.length; i++)
			{
				files[i].delete();
			}
		}
	}

	@Test
	public void listsAndDeletesRecordedFiles()
	{
		// Two one-second recordings, returned by record() sorted by path.
		List<File> recorded = record(2, "00:00:01");
		// the second one moved to the phone's own memory
		PHONE.mkdirs();
		File moved = new File(PHONE, recorded.get(1).getName());
		assertTrue(recorded.get(1).renameTo(moved));

		Activity records = AppStart.startLauncher(QueryLocalRecordActivity.class);
		AppStart.screenshot(records, "phone-local-list");
		// Expected result: the moved file's row comes before the card file's row, and there is one
		// Section for each folder that holds files.
		assertEquals(List.of(moved.getName(), recorded.get(0).getName()), names(records));
		assertEquals(2, AppStart.find(records, Section.class).size());

		// Row 1 is the card file, given the order checked above. A long press raises the delete
		// dialog, and its positive button confirms the delete.
		AppStart.find(records, EmptyRow.class).get(1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idle();
		AppStart.screenshot(records, "phone-local-deleted");
		assertFalse(recorded.get(0).exists());
		assertEquals(List.of(moved.getName()), names(records));
		// With the card folder empty, its section disappears too.
		assertEquals(1, AppStart.find(records, Section.class).size());
	}

	@Test
	public void playsARecordedFile()
	{
		// A four-second recording; the end time check below allows 3 to 5 s.
		record(1, "00:00:04");
		Activity records = AppStart.startLauncher(QueryLocalRecordActivity.class);
		AppStart.find(records, EmptyRow.class).get(0).performClick();
		Activity player = AppStart.follow(records);
		TextView time = (TextView) player.findViewById(R.id.playback_tv_TimeValue);
		TextView end = (TextView) player.findViewById(R.id.playback_tv_EndTimeValue);
		ImageView start = (ImageView) player.findViewById(R.id.playback_imb_StartPause);
		ImageView video = (ImageView) player.findViewById(R.id.playback_imv_VideoArea);
		// Waits until playback has moved the clock off zero.
		AppStart.waitFor(() -> !time.getText().toString().equals("00:00:00"));
		assertTrue(end.getText().toString().matches("00:00:0[3-5]"));
		AppStart.screenshot(player, "phone-local-playing");

		// The first click pauses, so the play icon shows; the second click resumes, so the pause
		// icon shows.
		start.performClick();
		AppStart.idle();
		assertEquals(R.drawable.playback_play_bg, image(start));
		start.performClick();
		assertEquals(R.drawable.playback_pause_bg, image(start));
		player.findViewById(R.id.playback_imb_OnlyPlayIFrame).performClick();
		assertEquals(R.drawable.onlyplayiframe_bg, image((ImageView) player.findViewById(R.id.playback_imb_OnlyPlayIFrame)));

		// back to the start, then on to the end
		AppStart.drag((SeekBar) player.findViewById(R.id.playback_sb_Time), 0f);
		// After the seek, the play icon coming back means playback ran to the end by itself, and
		// the clock then equals the end time.
		AppStart.waitFor(() -> time.getText().toString().equals("00:00:00"));
		AppStart.waitFor(() -> image(start) == R.drawable.playback_play_bg);
		assertEquals(end.getText(), time.getText());

		// again, fast forward to the end
		start.performClick();
		AppStart.waitFor(() -> image(start) == R.drawable.playback_pause_bg);
		// Fast forward; its button keeps the pressed image while it is active.
		player.findViewById(R.id.playback_imb_Next).performClick();
		assertEquals(R.drawable.next_item_press, image((ImageView) player.findViewById(R.id.playback_imb_Next)));
		AppStart.waitFor(() -> image(start) == R.drawable.playback_play_bg);

		player.findViewById(R.id.playback_imb_Stop).performClick();
		AppStart.idle();
		assertEquals("00:00:00", time.getText().toString());
		// Stop resets the clock to zero and shows the no-video image.
		assertEquals(R.drawable.no_video_sign_max, image(video));
		AppStart.screenshot(player, "phone-local-stopped");

		player.onBackPressed();
		// A back press finishes the player with result code 17. back() hands that result to the
		// list, which still shows its one row.
		assertEquals(17, shadowOf(player).getResultCode());
		AppStart.back(records, player);
		assertEquals(1, AppStart.find(records, EmptyRow.class).size());
	}

	@Test
	public void noFilesThenTheCardComesBackWithOne()
	{
		File file = record(1, "00:00:01").get(0);
		// the card taken out: neither folder has a file to list
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity records = AppStart.startLauncher(QueryLocalRecordActivity.class);
		AppStart.screenshot(records, "phone-local-empty");
		assertTrue(names(records).isEmpty());
		assertTrue(shown(records, R.string.TK_Nodocuments));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The mount broadcast makes the list read again, so the file appears and the no-documents
		// text hides.
		records.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		AppStart.idle();
		assertEquals(List.of(file.getName()), names(records));
		assertFalse(shown(records, R.string.TK_Nodocuments));
	}

	@Test
	public void aRecordOpensFromAViewIntent()
	{
		File file = record(1, "00:00:02").get(0);
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/*");
		// Asks the package manager which activity the manifest offers for viewing a video file,
		// then starts that one directly; the assertion below checks it is LocalPlayBackActivity.
		android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Activity player = AppStart.launch(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
		TextView time = (TextView) player.findViewById(R.id.playback_tv_TimeValue);
		AppStart.waitFor(() -> !time.getText().toString().equals("00:00:00"));
		assertEquals(LocalPlayBackActivity.class, player.getClass());
		player.findViewById(R.id.playback_imb_Stop).performClick();
		AppStart.idle();
	}

	@Test
	public void aLongPressAsksToDeleteAndPlaysNothing()
	{
		record(1, "00:00:01");
		Activity records = AppStart.startLauncher(QueryLocalRecordActivity.class);
		EmptyRow row = AppStart.find(records, EmptyRow.class).get(0);
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Holds the finger past the tap and long-press timeouts plus 100 ms, so the row sees a
		// long press rather than a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		AppStart.idle();
		assertEquals(records.getString(R.string.TK_Deletefile), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The long press must not also start the player.
		assertNull(shadowOf(records).getNextStartedActivity());
	}

	@Test
	public void theCardTakenOutDuringPlayLeavesNoDocuments()
	{
		record(1, "00:00:01");
		Activity records = AppStart.startLauncher(QueryLocalRecordActivity.class);
		AppStart.find(records, EmptyRow.class).get(0).performClick();
		Activity player = AppStart.follow(records);
		// the list waits paused behind the player while the card is taken out
		((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnPause(records);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		player.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
		AppStart.idle();
		player.onBackPressed();
		AppStart.back(records, player);
		assertTrue(names(records).isEmpty());
		assertTrue(shown(records, R.string.TK_Nodocuments));
	}

	@Test
	public void aRecordStartedBeforeMidnightCountsOnPastIt() throws IOException
	{
		File file = record(1, "00:00:04").get(0);
		// the header's begin (after seven ints) set to 23:59:58
		Calendar begin = Calendar.getInstance();
		begin.set(2024, Calendar.MARCH, 9, 23, 59, 58);
		begin.set(Calendar.MILLISECOND, 0);
		try (RandomAccessFile out = new RandomAccessFile(file, "rw"))
		{
			out.seek(28);
			// Eight bytes of milliseconds overwrite the recorded begin time.
			out.writeLong(begin.getTimeInMillis());
		}
		Activity records = AppStart.startLauncher(QueryLocalRecordActivity.class);
		AppStart.find(records, EmptyRow.class).get(0).performClick();
		Activity player = AppStart.follow(records);
		TextView time = (TextView) player.findViewById(R.id.playback_tv_TimeValue);
		// Once the clock is past 0 and 1 s, it must read 2 to 5 s, so a begin time before midnight
		// neither resets nor jumps the count.
		AppStart.waitFor(() -> !time.getText().toString().matches("00:00:0[01]"));
		assertTrue(time.getText().toString(), time.getText().toString().matches("00:00:0[2-5]"));
		player.findViewById(R.id.playback_imb_Stop).performClick();
		AppStart.idle();
	}

	// ---- helpers ----

	private static boolean shown(Activity p_activity, int p_nText)
	{
		// Walks every TextView in the window and matches only shown ones, so a hidden no-documents
		// text counts as not shown.
		for (TextView view : AppStart.find(p_activity, TextView.class))
		{
			if (view.isShown() && view.getText().toString().equals(p_activity.getString(p_nText)))
			{
				return true;
			}
		}
		return false;
	}

	/** Records p_nCount files with the live screen's record button, each until its clock shows p_strTime. */
	private static List<File> record(int p_nCount, String p_strTime)
	{
		// Device settings the live screen connects with; they are set on the application before
		// the screen is launched.
		PribetraDeviceInfo info = new PribetraDeviceInfo();
		info.setDeviceIp("127.0.0.2");
		info.setDevicePort(30001);
		info.setUserName("admin");
		info.setUserPassword("admin123");
		info.setDeviceType(3);
		info.setCameraID(1);
		info.setStreamID(2);
		((InViewApplication) RuntimeEnvironment.getApplication()).setPribetraDeviceInfo(info);
		Activity live = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), LiveVideoActivity.class));
		ImageView play = (ImageView) live.findViewById(R.id.livevideo_imageButton_play);
		View button = live.findViewById(R.id.livevideo_imageButton_record);
		TextView time = (TextView) live.findViewById(R.id.livevideo_TextView_recordtime);
		// Recording starts only once live video is playing, which the stop icon on the play button
		// signals.
		AppStart.waitFor(() -> image(play) == R.drawable.realtimevideo_stop);
		for (int i = 0; i < p_nCount; i++)
		{
			button.performClick();
			// Each recording runs until its clock reads p_strTime, so "00:00:04" records about
			// four seconds.
			AppStart.waitFor(() -> time.getText().toString().equals(p_strTime));
			button.performClick();
			AppStart.idle();
		}
		// Live video is stopped before the folder is listed.
		play.performClick();
		AppStart.idle();
		List<File> files = new ArrayList<File>(List.of(SDCARD.listFiles(new RecordFileFilter())));
		Collections.sort(files);
		// Fails unless each pair of clicks left exactly one file on the card.
		assertEquals(p_nCount, files.size());
		return files;
	}

	private static int image(ImageView p_view)
	{
		// The id of the resource the drawable was created from, compared with R.drawable values.
		return shadowOf(p_view.getDrawable()).getCreatedFromResId();
	}

	/** The file names the rows show. */
	private static List<String> names(Activity p_activity)
	{
		List<String> list = new ArrayList<String>();
		for (EmptyRow row : AppStart.find(p_activity, EmptyRow.class))
		{
			// The first child of a row holds the file name.
			list.add(((TextView) row.getChildAt(0)).getText().toString());
		}
		return list;
	}
}
