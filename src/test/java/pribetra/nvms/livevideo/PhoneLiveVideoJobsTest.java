/*
 * Drives the phone's live screen end to end under Robolectric with native graphics, so real pixels
 * can be read from decoded frames and drawn views. Each test stores a device, walks startRecorder,
 * openStreams and openLive to a stream that reports a non-zero FPS, and then works the live
 * Activity held in m_live through clicks and touch gestures. Results are read from what a user
 * would notice: the title text, the drawable resource behind each button, the yellow square's
 * place and size in the frame, toasts, dialogs, audio reaching AudioTrack and files on the memory
 * card. Every input helper ends with AppStart.idle, so the main looper has handled the input
 * before the next assertion runs. Files found through made are collected and deleted in stop,
 * which also leaves the live screen and stops polling after each test.
 */
package pribetra.nvms.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pribetra.AppStart;
import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.system.InViewApplication;
import pribetra.nvms.system.R;
import pribetra.sdkstub.StandIn;

/**
 * The phone's live video jobs (play, PTZ and zoom, listen and talk, snapshot and recording) from
 * the program's start: device list, long-press, Live, the stream list, one stream, then what the
 * live screen offers. Devices are the stand-in recorder (cameras 1 and 2), stored as an earlier
 * manual add would have stored them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneLiveVideoJobsTest
{
	/**
	 * The exact ARGB value the device paints its square with; yellowBox compares pixels to it for
	 * equality, so pixels blended by scaling do not count there.
	 */
	private static final int YELLOW = 0xFFFFD700;

	/**
	 * The live screen under test; stop backs out of it only when it is set and still open.
	 */
	private Activity m_live;
	/**
	 * Every file that made has matched in this test; stop deletes them afterwards.
	 */
	private final List<File> m_listMadeFile = new ArrayList<File>();

	@After
	public void stop()
	{
		// Leaves the screen the way a user would, and idle then runs the work that follows before
		// polling is stopped; a screen that is already finishing is not backed out of twice.
		if (m_live != null && !m_live.isFinishing())
		{
			m_live.onBackPressed();
			AppStart.idle();
		}
		AppStart.stopPolling();
		for (File file : m_listMadeFile)
		{
			// The result of delete is ignored, so a file that is already gone does not fail the
			// teardown.
			file.delete();
		}
	}

	@Test
	public void liveVideoPlayStopAndFullScreen()
	{
		Activity streams = openStreams(startRecorder());
		// Child 1 of the stream list is camera 2's card (openLive picks child p_nCamera - 1), and
		// its child 0 is the card title.
		ViewGroup card = (ViewGroup) ((ViewGroup) streams.findViewById(R.id.streaminfo_Layout_Main)).getChildAt(1);
		assertEquals("Channel Hall", ((TextView) card.getChildAt(0)).getText().toString());
		m_live = openLive(streams, 1, 1);
		TextView title = m_live.findViewById(R.id.livevideo_TextView_CameraTitle);
		assertTrue(title.getText().toString(), title.getText().toString().matches("127\\.0\\.0\\.2 Camera:1 Stream:1 FPS:[1-9]\\d*"));
		Bitmap frame = shownBitmap();
		assertEquals(704, frame.getWidth());
		// x 352 is half of the 704-pixel width, and the camera has not been moved yet, so the
		// square is expected at this point.
		assertEquals(YELLOW, frame.getPixel(352, 288));
		AppStart.screenshot(m_live, "p6_live");

		// The first tap stops playback: the title falls back to "No video" and the button shows
		// the play icon. The second tap restarts it, which the returning FPS text confirms.
		click(R.id.livevideo_imageButton_play);
		assertEquals("No video", title.getText().toString());
		assertEquals(R.drawable.realtimevideo_play, imageOf(R.id.livevideo_imageButton_play));
		click(R.id.livevideo_imageButton_play);
		AppStart.waitFor(() -> title.getText().toString().contains("FPS:"));
		assertEquals(R.drawable.realtimevideo_stop, imageOf(R.id.livevideo_imageButton_play));

		click(R.id.livevideo_imageButton_fullscreen);
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(View.GONE, m_live.findViewById(R.id.livevideo_linearLayout_MediaButton).getVisibility());
		AppStart.screenshot(m_live, "p6_fullscreen");
		// In full screen, back only restores the normal layout; the two asserts after it check
		// that the title is shown again and the Activity has not finished.
		m_live.onBackPressed();
		assertEquals(View.VISIBLE, title.getVisibility());
		assertFalse(m_live.isFinishing());
	}

	@Test
	public void ptzZoom3DDigitalZoomListenAndTalk()
	{
		m_live = openLive(openStreams(startRecorder()), 2, 1);
		View overlay = m_live.findViewById(R.id.livevideo_Imageview_DrawRect_Area);

		// PTZ: a drag to the right pans the camera right, the zoom buttons change its zoom
		Rect box = yellowBox();
		drag(overlay, 20, 20, 40, 20);
		AppStart.waitFor(() -> yellowBox().centerX() > box.centerX() + 20);
		press(R.id.livevideo_imageButton_zoomin);
		AppStart.waitFor(() -> yellowBox().width() > box.width());
		press(R.id.livevideo_imageButton_zoomout);
		AppStart.waitFor(() -> yellowBox().width() == box.width());

		// digital zoom: the picture is cut to a rectangle drawn round the square, which shows larger
		int nShownWidth = shownYellowWidth();
		click(R.id.livevideo_imageButton_image_zoom);
		assertEquals(R.drawable.image_zoom_on, imageOf(R.id.livevideo_imageButton_image_zoom));
		Rect boxNow = yellowBox();
		// Frame pixels to overlay coordinates: an overlay 352 wide gives 0.5, so the 160 by 120
		// frame rectangle around the square is drawn as 80 by 60 on screen.
		float fScale = overlay.getWidth() / 704f;
		drag(overlay, (boxNow.centerX() - 80) * fScale, (boxNow.centerY() - 60) * fScale, (boxNow.centerX() + 80) * fScale, (boxNow.centerY() + 60) * fScale);
		// The cut-out rectangle is far smaller than the frame, so once it fills the view the
		// square must appear more than three times as wide.
		assertTrue(shownYellowWidth() > 3 * nShownWidth);
		AppStart.screenshot(m_live, "p7_digitalzoom");
		click(R.id.livevideo_imageButton_image_zoom);

		// 3D positioning: a drawn rectangle centres and zooms the camera
		click(R.id.livevideo_imageButton_3D);
		assertEquals(R.drawable.threedimentional_on, imageOf(R.id.livevideo_imageButton_3D));
		// Overlay coordinates; after the drag, the camera zoom must more than double the square's
		// width in the frame itself, not only on screen.
		drag(overlay, 10, 10, 60, 50);
		AppStart.waitFor(() -> yellowBox().width() > 2 * box.width());
		AppStart.screenshot(m_live, "p7_3d");
		click(R.id.livevideo_imageButton_3D);

		// listen: the device's sound goes into an AudioTrack
		int[] nAudioBytes = new int[1];
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> nAudioBytes[0] += data.length);
		click(R.id.livevideo_imageButton_audio);
		assertEquals("Sound on", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.audio_on, imageOf(R.id.livevideo_imageButton_audio));
		AppStart.waitFor(() -> nAudioBytes[0] > 8000);

		// talk-back: the microphone's sound reaches the device
		click(R.id.livevideo_imageButton_microphone);
		assertEquals("Talk-back on", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.microphone_on, imageOf(R.id.livevideo_imageButton_microphone));
		AppStart.waitFor(() -> StandIn.find("127.0.0.2", 30001).getTalkBytes() > 0);
		AppStart.screenshot(m_live, "p7_audio_talk");
		click(R.id.livevideo_imageButton_microphone);
		assertEquals(R.drawable.microphone_off, imageOf(R.id.livevideo_imageButton_microphone));
	}

	@Test
	public void snapshotAndRecordingInBothModes() throws IOException
	{
		// a phone has its memory card mounted with a DCIM folder
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The app writes snapshots below DCIM, so the folder is created on the mounted card first.
		new File("/sdcard/DCIM").mkdirs();
		Activity list = startRecorder();
		Activity streams = openStreams(list);
		m_live = openLive(streams, 2, 1);

		// Taken before the tap, as the lower bound for the timestamp in the file name that made
		// looks for.
		String strTime = CommonFunctions.getCurrentTimeString();
		m_live.findViewById(R.id.livevideo_imageButton_screencapture).performClick();
		assertNotNull(m_live.findViewById(R.id.livevideo_ImageView_VideoArea).getAnimation());
		File jpeg = made("/sdcard/DCIM/Camera", "IMG_", strTime, ".jpg");
		assertEquals(704, BitmapFactory.decodeFile(jpeg.getPath()).getWidth());
		// Reads the private sound player by reflection to check that the shutter sound resource
		// was played.
		Object soundPool = ReflectionHelpers.getField(ReflectionHelpers.getField(m_live, "m_playSoundPool"), "m_SoundPool");
		assertTrue(shadowOf((SoundPool) soundPool).wasResourcePlayed(R.raw.paizhao));

		// record mode 2 (the default): the frames go straight into the record file
		strTime = CommonFunctions.getCurrentTimeString();
		record(2000);
		File record = made("/sdcard/InViewRecordFiles", "", strTime, ".pribetra");
		assertTrue(record.length() > 100);
		// The toast already names the file with an .mp4 ending, although the file on the card
		// keeps its .pribetra ending in this mode.
		assertEquals("Recording saved: " + record.getName().replace(".pribetra", ".mp4"), ShadowToast.getTextOfLatestToast());

		// record mode 1, chosen in the settings: the record is converted with a percent dialog
		m_live.onBackPressed();
		AppStart.idle();
		list.findViewById(R.id.inview_imb_help).performClick();
		Activity settings = AppStart.follow(list);
		// View id 2 inside the record mode row opens the mode list; item 0 selects mode 1.
		settings.findViewById(R.id.inviewsettinghelp_item_RecordMode).findViewById(2).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		m_live = openLive(streams, 2, 1);
		strTime = CommonFunctions.getCurrentTimeString();
		AlertDialog dialog = record(1000);
		assertTrue(dialog.isShowing());
		assertEquals("Converting record", shadowOf(dialog).getTitle());
		// The dialog starts at 0% and closes by itself when conversion ends; both the .pribetra
		// and the .mp4 file must then exist with names from this recording's time.
		assertEquals("0%", ((TextView) dialog.findViewById(R.id.waitstautus_textview_precent)).getText().toString());
		AppStart.screenshot(dialog.getWindow().getDecorView(), "p8_converting");
		AppStart.waitFor(() -> !dialog.isShowing());
		made("/sdcard/InViewRecordFiles", "", strTime, ".pribetra");
		File mp4 = made("/sdcard/InViewRecordFiles", "", strTime, ".mp4");
		try (DataInputStream in = new DataInputStream(new FileInputStream(mp4)))
		{
			// readInt reads the first four bytes big-endian; the file must begin with exactly this
			// header value.
			assertEquals(0x504D5034, in.readInt());
		}
		assertEquals("Recording saved: " + mp4.getName(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapWithoutMoveIn3DAndDigitalZoomKeepsPlaying()
	{
		m_live = openLive(openStreams(startRecorder()), 1, 2);
		View overlay = m_live.findViewById(R.id.livevideo_Imageview_DrawRect_Area);
		click(R.id.livevideo_imageButton_3D);
		// Down and up at the same point with no move; in neither mode may this stop the stream or
		// close the screen.
		drag(overlay, 30, 30, 30, 30);
		click(R.id.livevideo_imageButton_3D);
		click(R.id.livevideo_imageButton_image_zoom);
		drag(overlay, 30, 30, 30, 30);
		click(R.id.livevideo_imageButton_image_zoom);
		TextView title = m_live.findViewById(R.id.livevideo_TextView_CameraTitle);
		AppStart.waitFor(() -> title.getText().toString().matches(".*FPS:[1-9].*"));
		assertFalse(m_live.isFinishing());
	}

	@Test
	public void soundStaysOnWhenTheStreamRestartsAfterADrop()
	{
		m_live = openLive(openStreams(startRecorder()), 1, 1);
		int[] nAudioBytes = new int[1];
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> nAudioBytes[0] += data.length);
		click(R.id.livevideo_imageButton_audio);
		LiveVideoImageView video = m_live.findViewById(R.id.livevideo_ImageView_VideoArea);
		// Kept so the restart can be seen: after the drop, a different bitmap object must reach
		// the view.
		Bitmap frame = video.getSrcBitmap();
		StandIn.dropConnections();
		AppStart.waitFor(() -> video.getSrcBitmap() != frame && video.getDrawable() != null);
		// Reset after the restart, so only sound from the new stream counts toward the 8000 bytes.
		nAudioBytes[0] = 0;
		AppStart.waitFor(() -> nAudioBytes[0] > 8000);
		assertEquals(R.drawable.audio_on, imageOf(R.id.livevideo_imageButton_audio));
	}

	@Test
	public void noMemoryCardIsReported()
	{
		m_live = openLive(openStreams(startRecorder()), 1, 2);
		// External storage is never mounted in this test, so both snapshot and record must refuse.
		click(R.id.livevideo_imageButton_screencapture);
		assertEquals("Please insert a memory card.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Clears the latest dialog, so the next assertion can only pass on a dialog shown by the
		// record tap.
		ShadowAlertDialog.reset();
		click(R.id.livevideo_imageButton_record);
		assertEquals("Please insert a memory card.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(R.drawable.startrecord, imageOf(R.id.livevideo_imageButton_record));
	}

	@Test
	public void testPlayerViewScreenOpens()
	{
		Activity screen = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), TestPlayerViewActivity.class));
		ViewGroup grid = screen.findViewById(R.id.testplayerview_rl_PlayerViewLayout);
		// The test player screen must fill its layout with 10 children.
		AppStart.waitFor(() -> grid.getChildCount() == 10);
		AppStart.screenshot(screen, "testplayerview");
	}

	/** Stores the recorder as an earlier manual add would have, then starts the program. */
	private static Activity startRecorder()
	{
		AppStart.storeDevice("127.0.0.2", "NVR-STANDIN-01", "Stand-in Recorder", 3, "admin", "admin123");
		return AppStart.startPhone();
	}

	/** Long-press on the online device, menu Live: the stream list. */
	private static Activity openStreams(Activity p_list)
	{
		ListView lvOnline = p_list.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		// The online list is filled by polling after start-up, so its first row may not exist yet.
		AppStart.waitFor(() -> lvOnline.getChildCount() > 0);
		lvOnline.getChildAt(0).performLongClick();
		// Item 0 of the long-press menu is Live; the stream Activity may start after the click has
		// been handled, which the next wait covers.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppStart.waitFor(() -> shadowOf(p_list).peekNextStartedActivity() != null);
		Activity objStreams = AppStart.follow(p_list);
		ViewGroup layoutMain = objStreams.findViewById(R.id.streaminfo_Layout_Main);
		// The stream list is complete when it has 4 children; the screenshot is taken only after
		// that.
		AppStart.waitFor(() -> layoutMain.getChildCount() == 4);
		AppStart.screenshot(objStreams, "p6_streams");
		return objStreams;
	}

	/** Taps the stream of the camera (a card holds title, line, stream, line, stream) and waits for frames. */
	private static Activity openLive(Activity p_streams, int p_nCamera, int p_nStream)
	{
		ViewGroup layoutMain = p_streams.findViewById(R.id.streaminfo_Layout_Main);
		((ViewGroup) layoutMain.getChildAt(p_nCamera - 1)).getChildAt(2 * p_nStream).performClick();
		Activity objLive = AppStart.follow(p_streams);
		TextView title = objLive.findViewById(R.id.livevideo_TextView_CameraTitle);
		// Returns only once frames arrive, so callers can assert on the picture straight away.
		AppStart.waitFor(() -> title.getText().toString().matches(".*FPS:[1-9].*"));
		return objLive;
	}

	private void click(int p_nId)
	{
		m_live.findViewById(p_nId).performClick();
		// Lets posted work from the click (icon changes, toasts, dialogs) run before the caller
		// asserts.
		AppStart.idle();
	}

	/** Press and release, as the zoom buttons act on touch. */
	private void press(int p_nId)
	{
		View button = m_live.findViewById(p_nId);
		touch(button, MotionEvent.ACTION_DOWN, 5, 5, 0);
		// 100 ms apart at (5, 5) inside the button, so the touch handler sees a complete press.
		touch(button, MotionEvent.ACTION_UP, 5, 5, 100);
	}

	/** A one-finger drag in four steps of 20 ms (a tap when both points are the same). */
	private static void drag(View p_view, float p_fX0, float p_fY0, float p_fX1, float p_fY1)
	{
		touch(p_view, MotionEvent.ACTION_DOWN, p_fX0, p_fY0, 0);
		// The guard skips every move when both points are equal, so a tap is only down and up. For
		// (20,20) to (40,20), moves go to x 25, 30, 35 and 40 at 20, 40, 60 and 80 ms, and up at
		// 100 ms.
		for (int i = 1; i <= 4 && (p_fX0 != p_fX1 || p_fY0 != p_fY1); i++)
		{
			touch(p_view, MotionEvent.ACTION_MOVE, p_fX0 + (p_fX1 - p_fX0) * i / 4, p_fY0 + (p_fY1 - p_fY0) * i / 4, 20 * i);
		}
		touch(p_view, MotionEvent.ACTION_UP, p_fX1, p_fY1, 100);
	}

	private static void touch(View p_view, int p_nAction, float p_fX, float p_fY, long p_lTime)
	{
		long lDown = SystemClock.uptimeMillis();
		// The down time is now and the event time is offset by p_lTime, so one gesture's events
		// carry increasing times.
		MotionEvent event = MotionEvent.obtain(lDown, lDown + p_lTime, p_nAction, p_fX, p_fY, 0);
		p_view.dispatchTouchEvent(event);
		// Returned to the pool only after dispatch; the event must not be used after this.
		event.recycle();
		AppStart.idle();
	}

	private int imageOf(int p_nId)
	{
		// The resource id the button's drawable was made from, which lets icon states be compared
		// as R.drawable ids.
		return shadowOf(((ImageView) m_live.findViewById(p_nId)).getDrawable()).getCreatedFromResId();
	}

	/** The frame the video view shows, as the device painted it. */
	private Bitmap shownBitmap()
	{
		// Copied as ARGB_8888, so getPixel results are compared against YELLOW from a fixed copy
		// while playback goes on.
		return ((LiveVideoImageView) m_live.findViewById(R.id.livevideo_ImageView_VideoArea)).getSrcBitmap().copy(Bitmap.Config.ARGB_8888, false);
	}

	/** Where the device's yellow square is in its frame (placed by pan and tilt, sized by zoom). */
	private Rect yellowBox()
	{
		// Runs pending frame delivery first, so each poll in waitFor sees the latest frame.
		AppStart.idle();
		Bitmap frame = shownBitmap();
		// Starts inverted (left at the width, right at 0), so the first union sets it to that
		// pixel; with no yellow at all it stays inverted, with a negative width.
		Rect box = new Rect(frame.getWidth(), frame.getHeight(), 0, 0);
		// Every second row and column is sampled, so each edge is found to within 2 pixels, at a
		// quarter of the cost.
		for (int y = 0; y < frame.getHeight(); y += 2)
		{
			for (int x = 0; x < frame.getWidth(); x += 2)
			{
				if (frame.getPixel(x, y) == YELLOW)
				{
					box.union(x, y);
				}
			}
		}
		return box;
	}

	/** Width of the yellow square on the screen, across the middle of the video view. */
	private int shownYellowWidth()
	{
		View video = m_live.findViewById(R.id.livevideo_ImageView_VideoArea);
		Bitmap screen = Bitmap.createBitmap(video.getWidth(), video.getHeight(), Bitmap.Config.ARGB_8888);
		video.draw(new Canvas(screen));
		int nWidth = 0;
		for (int x = 0; x < screen.getWidth(); x++)
		{
			int nColor = screen.getPixel(x, screen.getHeight() / 2);
			// The drawn view is scaled, which blends colours, so near-yellow counts by thresholds
			// rather than equality; this is a count of pixels, not a span.
			nWidth += (Color.red(nColor) > 200 && Color.green(nColor) > 150 && Color.blue(nColor) < 80) ? 1 : 0;
		}
		return nWidth;
	}

	/** Taps record, lets it record, taps again; the converting dialog when the mode converts. */
	private AlertDialog record(long p_lMillis)
	{
		TextView time = m_live.findViewById(R.id.livevideo_TextView_recordtime);
		click(R.id.livevideo_imageButton_record);
		assertEquals(R.drawable.recording, imageOf(R.id.livevideo_imageButton_record));
		assertEquals(View.VISIBLE, time.getVisibility());
		// The timer must run at least p_lMillis and show more than zero, so the record holds
		// frames before it is stopped.
		long lEnd = System.currentTimeMillis() + p_lMillis;
		AppStart.waitFor(() -> System.currentTimeMillis() > lEnd && !time.getText().toString().equals("00:00:00"));
		AppStart.screenshot(m_live, "p8_recording");
		// After the reset, the returned dialog can only be one shown on stopping; in mode 2 it is
		// null.
		ShadowAlertDialog.reset();
		click(R.id.livevideo_imageButton_record);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The file the app named from the time of the tap: a name between p_strFrom and now. */
	private File made(String p_strDir, String p_strPrefix, String p_strFrom, String p_strSuffix)
	{
		// The upper bound is taken now; names are compared as strings, which relies on the time
		// strings sorting in time order.
		String strTo = CommonFunctions.getCurrentTimeString();
		for (File file : new File(p_strDir).listFiles())
		{
			String strName = file.getName();
			// Math.max keeps the end at or after the start: for "a.jpg" with prefix "IMG_" this
			// gives substring(4, 4), an empty string, and the equals test below then rejects it.
			String strTime = strName.substring(p_strPrefix.length(), Math.max(p_strPrefix.length(), strName.length() - p_strSuffix.length()));
			// Rebuilding the name checks that prefix and suffix really are there, so a different
			// file type in the folder is not taken.
			if (strName.equals(p_strPrefix + strTime + p_strSuffix) && strTime.compareTo(p_strFrom) >= 0 && strTime.compareTo(strTo) <= 0)
			{
				m_listMadeFile.add(file);
				return file;
			}
		}
		// Also reached when the folder has files but none is named from a time in the window.
		throw new AssertionError("no " + p_strPrefix + "*" + p_strSuffix + " in " + p_strDir);
	}
}
