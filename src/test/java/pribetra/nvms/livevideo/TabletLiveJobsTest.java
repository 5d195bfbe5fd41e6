/*
 * Drives the tablet screens under Robolectric with native graphics: the live wall of VideoUnit
 * tiles, the camera picker, device search, system settings and help. Each test stores any devices
 * it needs through storeDevice, starts the program with AppStart.startTablet and keeps the wall in
 * m_wall; tiles are found in its camera area by view id. Tiles get cameras through pick, and
 * gestures go to a tile's overlay through swipe; the effect is read from tile visibility, the
 * yellow mark measured by mark in the decoded frame or the drawn view, toasts, dialogs and stored
 * preferences. After each test, stop ends polling and stops every tile that is still playing.
 */
package pribetra.nvms.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import pribetra.AppStart;
import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.DeviceListAdapter;
import pribetra.nvms.devicemanager.GetDeviceSummaryInfo;
import pribetra.nvms.devicemanager.PadDeviceListManageAdapter;
import pribetra.nvms.devicemanager.VideoUnit;
import pribetra.nvms.system.InViewApplication;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.PadSliderRow;
import pribetra.nvms.viewkit.PadTextRow;

/**
 * Every test runs on the screen size set in screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabletLiveJobsTest
{
	private Activity m_wall;

	/** A tablet screen of 960x600 dp, so that the screenshots read. */
	@Before
	public void screen()
	{
		RuntimeEnvironment.setQualifiers("w960dp-h600dp");
	}

	@After
	public void stop()
	{
		AppStart.stopPolling();
		if (m_wall != null)
		{
			// Only VideoUnit children are checked; other views in the area are skipped.
			ViewGroup area = (ViewGroup) m_wall.findViewById(R.id.pad_livevideo_cameraviewarea);
			for (int i = 0; i < area.getChildCount(); i++)
			{
				// Only tiles that report playing are stopped; empty or stopped tiles are left
				// alone.
				if (area.getChildAt(i) instanceof VideoUnit && ((VideoUnit) area.getChildAt(i)).getIsPlay())
				{
					((VideoUnit) area.getChildAt(i)).stopVideo();
				}
			}
		}
	}

	/** A device stored by an earlier session: what the program's own summary request returns for it. */
	private static void storeDevice(String ip, String user, String password)
	{
		PribetraDeviceBaseInfo info = new PribetraDeviceBaseInfo();
		info.setDeviceIP(ip);
		// Every stored device uses port 30001; the address, user and password come from the test.
		info.setDevicePort(30001);
		info.setUserID(user);
		info.setPassword(password);
		// The summary request goes to the device during setup; if its status list is empty, get(0)
		// throws and the test fails before it starts.
		DeviceManagerDatasStorageFile.getInstance(RuntimeEnvironment.getApplication())
				.addDevice(new GetDeviceSummaryInfo().getDeviceSummaryInfo(info).getDeviceStatusList().get(0));
	}

	private VideoUnit tile(int index)
	{
		ViewGroup area = (ViewGroup) m_wall.findViewById(R.id.pad_livevideo_cameraviewarea);
		for (int i = 0; i < area.getChildCount(); i++)
		{
			// Tiles carry the view id index + 1, so tile(0) is the view with id 1; null is
			// returned when no such tile exists.
			if (area.getChildAt(i) instanceof VideoUnit && ((VideoUnit) area.getChildAt(i)).getId() == index + 1)
			{
				return (VideoUnit) area.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps a tile's "+", picks the camera at position in the online grid, returns to the wall. */
	private void pick(VideoUnit unit, int position)
	{
		// The centre view is the tile's "+"; tapping it opens the camera list as a new Activity,
		// which follow then picks up.
		unit.getCenterView().performClick();
		Activity list = AppStart.follow(m_wall);
		GridView grid = (GridView) list.findViewById(R.id.VideoList_OnLineGridView);
		AppStart.screenshot(list, "tablet-camera-list");
		// The row view is built by the adapter itself, so the click reaches the item listener even
		// where the grid has not laid out that position.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// Returns to the wall, which is where the picked camera is expected to be shown.
		AppStart.back(m_wall, list);
	}

	/** A finger put down at (x, y) of the view, moved by (dx, dy) in two steps and lifted. */
	private static void swipe(View view, int x, int y, int dx, int dy)
	{
		// All events share down time 0 and take increasing event times; dx / 2 uses integer
		// division, so odd distances round toward zero at the midpoint.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		// Waits until no layout is pending after the moves, so the lift is handled against the
		// tile's settled position.
		AppStart.waitFor(() -> !view.isLayoutRequested());
		view.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		AppStart.idle();
	}

	private static boolean shows(VideoUnit unit)
	{
		// Both must hold: the "+" is hidden and the video view has a picture.
		return unit.getCenterView().getVisibility() != View.VISIBLE && unit.getVideoImageView().getDrawable() != null;
	}

	/** The yellow PTZ mark across the middle of a picture: {centre, width} in percent of the picture width. */
	private static int[] mark(Bitmap picture)
	{
		int sum = 0;
		int count = 0;
		for (int x = 0; x < picture.getWidth(); x++)
		{
			if (picture.getPixel(x, picture.getHeight() / 2) == 0xFFFFD700)
			{
				sum += x;
				count++;
			}
		}
		// Mean x and count of yellow pixels on the middle row, in whole percent. For 704 wide with
		// yellow from x 300 to 403: centre 351 * 100 / 704 = 49 and width 104 * 100 / 704 = 14;
		// with no yellow, the result is {-1, 0}.
		return new int[] { count == 0 ? -1 : sum / count * 100 / picture.getWidth(), count * 100 / picture.getWidth() };
	}

	/** What the view shows. */
	private static Bitmap drawn(View view)
	{
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Draws the view as shown, including any scaling from electric zoom, unlike the tile's
		// source bitmap.
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void liveWall()
	{
		storeDevice("127.0.0.2", "admin", "admin123");
		storeDevice("127.0.0.3", "admin", "camera1");
		m_wall = AppStart.startTablet();
		InViewApplication app = (InViewApplication) RuntimeEnvironment.getApplication();
		// Both devices must be online before the four-tile layout is opened and cameras are
		// picked.
		AppStart.waitFor(() -> app.getOnLinePribetraDeviceBaseInfo().size() == 2);
		m_wall.findViewById(R.id.pad_livevideo_fourvideo_btn).performClick();
		AppStart.idle();
		VideoUnit first = tile(0);
		VideoUnit second = tile(1);
		// the recorder's second camera ("Hall") on the first tile, the IP camera on the second
		pick(first, 1);
		pick(second, 4);
		AppStart.waitFor(() -> shows(first) && shows(second));
		assertEquals(2, first.getPribetraDeviceInfo().getCameraID());
		assertEquals("127.0.0.3", second.getPribetraDeviceInfo().getDeviceIp());

		// play/stop acts on the selected (last picked) tile
		View play = m_wall.findViewById(R.id.pad_livevideo_play_btn);
		// Acts on the second tile only: its "+" returns while the first tile keeps playing.
		play.performClick();
		assertEquals(View.VISIBLE, second.getCenterView().getVisibility());
		assertTrue(first.getIsPlay() && !second.getIsPlay());
		play.performClick();
		AppStart.waitFor(() -> shows(second));

		// the first tile dragged one tile to the right changes place with the second
		swipe(first, 10, 10, first.getWidth(), 0);
		assertEquals(0, ((RelativeLayout.LayoutParams) second.getLayoutParams()).leftMargin);
		assertEquals(second.getWidth(), ((RelativeLayout.LayoutParams) first.getLayoutParams()).leftMargin);
		AppStart.screenshot(m_wall, "tablet-live-wall");
	}

	@Test
	public void playActsOnATileGivenACameraAfterItWasMoved()
	{
		storeDevice("127.0.0.2", "admin", "admin123");
		m_wall = AppStart.startTablet();
		InViewApplication app = (InViewApplication) RuntimeEnvironment.getApplication();
		AppStart.waitFor(() -> app.getOnLinePribetraDeviceBaseInfo().size() == 1);
		m_wall.findViewById(R.id.pad_livevideo_fourvideo_btn).performClick();
		AppStart.idle();
		VideoUnit first = tile(0);
		// the empty first tile dragged onto the second cell, then given a camera with its "+"
		swipe(first, 10, 10, first.getWidth(), 0);
		pick(first, 0);
		AppStart.waitFor(() -> shows(first));

		// play/stop stops the moved tile, not the one now in its first cell
		m_wall.findViewById(R.id.pad_livevideo_play_btn).performClick();
		assertEquals(View.VISIBLE, first.getCenterView().getVisibility());
		assertTrue(!first.getIsPlay());
	}

	@Test
	public void tileControls()
	{
		storeDevice("127.0.0.4", "admin", "dome");
		m_wall = AppStart.startTablet();
		InViewApplication app = (InViewApplication) RuntimeEnvironment.getApplication();
		AppStart.waitFor(() -> app.getOnLinePribetraDeviceBaseInfo().size() == 1);
		VideoUnit unit = tile(0);
		pick(unit, 0);
		AppStart.waitFor(() -> shows(unit));

		// Each toggle is checked only through its toast text from the app's strings.
		m_wall.findViewById(R.id.pad_livevideo_voice_btn).performClick();
		assertEquals(m_wall.getString(R.string.TK_AudioEnable), ShadowToast.getTextOfLatestToast());
		m_wall.findViewById(R.id.pad_livevideo_interphone_btn).performClick();
		assertEquals(m_wall.getString(R.string.TK_Microphoneon), ShadowToast.getTextOfLatestToast());

		// snapshot onto the memory card (mounted, with its DCIM folder)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/sdcard/DCIM").mkdirs();
		// Rounded down to the whole second, so a file whose time is stored in whole seconds still
		// counts: 12345678 ms becomes 12345000.
		long start = System.currentTimeMillis() / 1000 * 1000;
		m_wall.findViewById(R.id.pad_livevideo_snapshot_btn).performClick();
		assertNotNull(unit.getVideoImageView().getAnimation());
		assertTrue(new File("/sdcard/DCIM/Camera").listFiles((dir, name) -> name.startsWith("IMG_") && new File(dir, name).lastModified() >= start).length > 0);

		// 3D positioning: a rectangle a quarter of the picture wide around its centre zooms the dome in
		View overlay = unit.getDrawRectImage();
		int w = overlay.getWidth();
		int h = overlay.getHeight();
		m_wall.findViewById(R.id.pad_livevideo_threedimention_btn).performClick();
		// For a 400 by 300 overlay, the drag goes from (150, 112) to (250, 187), a rectangle a
		// quarter of each side, centred.
		swipe(overlay, w * 3 / 8, h * 3 / 8, w / 4, h / 4);
		// Read from the source frame, so it shows the dome's own zoom; the mark must cover more
		// than half the picture width.
		AppStart.waitFor(() -> mark(unit.getVideoImageView().getSrcBitmap())[1] > 50);

		// electric zoom: the tile shows the part of the picture the same rectangle picks; off again, the whole
		int whole = mark(drawn(unit.getVideoImageView()))[1];
		View zoom = m_wall.findViewById(R.id.pad_livevideo_electriczoom_btn);
		zoom.performClick();
		swipe(overlay, w * 3 / 8, h * 3 / 8, w / 4, h / 4);
		AppStart.screenshot(m_wall, "tablet-electric-zoom");
		// Electric zoom changes the drawn width by more than 5 percentage points; switched off,
		// the width comes back within 5.
		assertTrue(Math.abs(mark(drawn(unit.getVideoImageView()))[1] - whole) > 5);
		zoom.performClick();
		assertTrue(Math.abs(mark(drawn(unit.getVideoImageView()))[1] - whole) <= 5);

		// PTZ: a drag to the right turns the dome right, the mark moves right in the picture
		swipe(overlay, w / 2, h / 2, 200, 0);
		AppStart.waitFor(() -> mark(unit.getVideoImageView().getSrcBitmap())[0] > 60);
		AppStart.screenshot(m_wall, "tablet-tile-controls");

		m_wall.findViewById(R.id.pad_livevideo_helpdocument_btn).performClick();
		AppStart.idle();
		// The help dialog is the latest dialog after the tap; its text view must start with the
		// help title.
		TextView help = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pad_helpdocument_context);
		assertTrue(help.getText().toString().startsWith("InView tablet help"));
		AppStart.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tablet-help");
	}

	/** Types the values into the text rows of the search screen's form, top to bottom. */
	private static void type(Activity search, String... values)
	{
		// Values go to the text rows in order, skipping other rows; fewer values than text rows
		// throws ArrayIndexOutOfBoundsException.
		ViewGroup form = (ViewGroup) search.findViewById(R.id.pad_searchdevice_searchtype_layout);
		int n = 0;
		for (int i = 0; i < form.getChildCount(); i++)
		{
			if (form.getChildAt(i) instanceof PadTextRow)
			{
				((EditText) ((ViewGroup) form.getChildAt(i)).getChildAt(1)).setText(values[n++]);
			}
		}
	}

	private static Activity openSearch(Activity wall)
	{
		wall.findViewById(R.id.pad_livevideo_devicesearch_btn).performClick();
		return AppStart.follow(wall);
	}

	/** Starts the search screen's current search and waits until its percent dialog has closed. */
	private static void runSearch(Activity search)
	{
		search.findViewById(R.id.pad_searchdevice_search_btn).performClick();
		// Taken right after the tap, so it is the percent dialog of this search; waiting until it
		// closes means results are in.
		Dialog percent = ShadowDialog.getLatestDialog();
		AppStart.waitFor(() -> !percent.isShowing());
	}

	/** Position of the device among the search results. */
	private static int row(ListView found, String ip)
	{
		ArrayList<PribetraDeviceBaseInfo> list = ((DeviceListAdapter) found.getAdapter()).getPribetraDeviceBaseInfoList();
		for (int i = 0; i < list.size(); i++)
		{
			if (ip.equals(list.get(i).getDeviceIP()))
			{
				return i;
			}
		}
		// Returns -1 when the address is not among the results.
		return -1;
	}

	@Test
	public void deviceSearch()
	{
		m_wall = AppStart.startTablet();
		Activity search = openSearch(m_wall);
		ListView devices = (ListView) search.findViewById(R.id.pad_searchdevice_devices_lv);
		ListView found = (ListView) search.findViewById(R.id.pad_searchdevice_searchresult_lv);

		// manual add of the IP camera
		type(search, "127.0.0.3", "30001", "admin", "camera1");
		// With the form filled, the search button adds the device directly, and the devices list
		// then shows it.
		search.findViewById(R.id.pad_searchdevice_search_btn).performClick();
		AppStart.waitFor(() -> devices.getAdapter().getCount() == 1);
		assertEquals(search.getString(R.string.TK_AddSuccess), ShadowToast.getTextOfLatestToast());

		// a saved account: the automatic search finds all three devices and opens the recorder with it
		ViewGroup accounts = (ViewGroup) search.findViewById(R.id.pad_searchdevice_accounts_layout);
		accounts.getChildAt(0).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.logon_user_et)).setText("admin");
		((EditText) add.findViewById(R.id.logon_password_et)).setText("admin123");
		add.findViewById(R.id.pad_addaccounts_btn_sure).performClick();
		// Saving the account raises the stored account count from 0 to 1.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(search).getInt("Accounts_Num", 0));
		search.findViewById(R.id.pad_searchdevice_autosearch_btn).performClick();
		runSearch(search);
		assertEquals(3, found.getAdapter().getCount());
		int recorder = row(found, "127.0.0.2");
		// The recorder's row must carry state value 4 after the search with the saved account.
		assertEquals(4, ((DeviceListAdapter) found.getAdapter()).getPribetraDeviceBaseInfoList().get(recorder).getState());

		// the recorder checked and added: two devices, stored
		found.performItemClick(found.getChildAt(recorder), recorder, recorder);
		search.findViewById(R.id.pad_searchdevice_search_btn).performClick();
		AppStart.idle();
		assertEquals(2, devices.getAdapter().getCount());
		AppStart.screenshot(search, "tablet-device-search");

		// long-press deletes: the IP camera from the devices; back on the form, the account
		int camera = ((PadDeviceListManageAdapter) devices.getAdapter()).getPribetraDeviceBaseInfoList().get(0).getDeviceIP().equals("127.0.0.3") ? 0 : 1;
		// The long-click listener is called directly with the row view; the positive button of the
		// confirm dialog then deletes.
		devices.getOnItemLongClickListener().onItemLongClick(devices, devices.getChildAt(camera), camera, camera);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idle();
		assertEquals(1, devices.getAdapter().getCount());
		// The delete is also written to device storage, not only to the adapter.
		assertEquals(1, DeviceManagerDatasStorageFile.getInstance(search).getDeviceList().size());
		search.findViewById(R.id.pad_searchdevice_back_btn).performClick();
		// On the form, a long-press on the first account and a confirm remove it, so the stored
		// count goes back to 0.
		accounts.getChildAt(0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idle();
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(search).getInt("Accounts_Num", 0));
	}

	@Test
	public void systemConfig()
	{
		m_wall = AppStart.startTablet();
		m_wall.findViewById(R.id.pad_livevideo_systemconfig_btn).performClick();
		Activity config = AppStart.follow(m_wall);
		PadSliderRow interval = (PadSliderRow) ((ViewGroup) config.findViewById(R.id.TrackInterval)).getChildAt(0);
		ToggleButton save = (ToggleButton) ((ViewGroup) ((ViewGroup) config.findViewById(R.id.SaveLayout)).getChildAt(0)).getChildAt(1);
		ToggleButton alarm = (ToggleButton) ((ViewGroup) ((ViewGroup) config.findViewById(R.id.AlarmSetting)).getChildAt(0)).getChildAt(1);
		// The interval starts at progress 3; setting the seek bar to 27 must show "30" in the
		// row's text field.
		assertEquals(3, interval.getProgress());
		((SeekBar) ((ViewGroup) interval.getChildAt(2)).getChildAt(1)).setProgress(27);
		assertEquals("30", ((EditText) ((ViewGroup) interval.getChildAt(2)).getChildAt(2)).getText().toString());
		save.performClick();
		alarm.performClick();
		assertTrue(save.isChecked() && alarm.isChecked());
		AppStart.screenshot(config, "tablet-system-config");
		// Home finishes the settings screen.
		config.findViewById(R.id.Home).performClick();
		assertTrue(config.isFinishing());
	}

	@Test
	public void playOnAnEmptyTileAsksForACamera()
	{
		m_wall = AppStart.startTablet();
		m_wall.findViewById(R.id.pad_livevideo_play_btn).performClick();
		AppStart.idle();
		assertEquals(m_wall.getString(R.string.TK_SelectDevice), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The tile's wait spinner must stay invisible, since no camera is asked for.
		assertEquals(View.INVISIBLE, tile(0).getWaitProgressBar().getVisibility());
	}

	@Test
	public void wrongPasswordIsReported() throws InterruptedException
	{
		m_wall = AppStart.startTablet();
		Activity search = openSearch(m_wall);
		type(search, "127.0.0.4", "30001", "admin", "wrong");
		search.findViewById(R.id.pad_searchdevice_search_btn).performClick();
		// The add is done with the device, so the failure toast is awaited; afterwards the devices
		// list must still be empty.
		AppStart.waitFor(() -> search.getString(R.string.TK_AddDeviceFailed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) search.findViewById(R.id.pad_searchdevice_devices_lv)).getAdapter().getCount());
		// a port that is no number is refused before anything is asked
		type(search, "127.0.0.4", "30001x", "admin", "dome");
		search.findViewById(R.id.pad_searchdevice_search_btn).performClick();
		// Checked straight after the tap with no wait: the port is rejected before any request.
		assertEquals(search.getString(R.string.TK_Portinvalid), ShadowToast.getTextOfLatestToast());

		// found without an account, the dome asks for one: a wrong password is refused
		search.findViewById(R.id.pad_searchdevice_autosearch_btn).performClick();
		runSearch(search);
		ListView found = (ListView) search.findViewById(R.id.pad_searchdevice_searchresult_lv);
		int dome = row(found, "127.0.0.4");
		// The dome was found without an account, so tapping its row opens a login dialog.
		found.performItemClick(found.getChildAt(dome), dome, dome);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) login.findViewById(R.id.devicelogin_EditText_user)).setText("admin");
		((EditText) login.findViewById(R.id.devicelogin_EditText_pssword)).setText("wrong");
		AppStart.tapWhileTheDeviceIsSlow(() -> {
			login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppStart.idle();
		});
		// Waits for a new dialog to replace the login dialog; its message must be the password
		// error.
		AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != login);
		assertEquals(search.getString(R.string.TK_PasswordError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		AppStart.screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "tablet-wrong-password");
	}

	@Test
	public void ipSegmentSearch()
	{
		m_wall = AppStart.startTablet();
		Activity search = openSearch(m_wall);
		search.findViewById(R.id.pad_searchdevice_segmentsearch_btn).performClick();
		type(search, "127.0.0.1", "127.0.1.20", "30001");
		search.findViewById(R.id.pad_searchdevice_search_btn).performClick();
		// Start and end lie in different subnets (127.0.0 and 127.0.1), so the search is refused
		// with a toast.
		assertEquals(search.getString(R.string.TK_BeginandendIPinonesubnet), ShadowToast.getTextOfLatestToast());

		type(search, "127.0.0.10", "127.0.0.20", "30001");
		runSearch(search);
		AppStart.idle();
		// A range with no devices ends with the not-found toast and an empty result list.
		assertEquals(search.getString(R.string.TK_NotFindedDevices), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) search.findViewById(R.id.pad_searchdevice_searchresult_lv)).getAdapter().getCount());

		// a second search on the same screen ends with its results too
		search.findViewById(R.id.pad_searchdevice_segmentsearch_btn).performClick();
		type(search, "127.0.0.1", "127.0.0.9", "30001");
		runSearch(search);
		assertEquals(3, ((ListView) search.findViewById(R.id.pad_searchdevice_searchresult_lv)).getAdapter().getCount());
	}

	@Test
	public void wallOpenedASecondTime()
	{
		storeDevice("127.0.0.2", "admin", "admin123");
		m_wall = AppStart.startTablet();
		// Back asks for confirmation, and the positive button exits; the capture thread must then
		// end.
		m_wall.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idle();
		InViewApplication app = (InViewApplication) RuntimeEnvironment.getApplication();
		AppStart.waitFor(() -> !app.getCaptureDeviceListThread().isAlive());

		// the program started again in the same process: the wall polls the device list again
		m_wall = AppStart.startTablet();
		// Checked at once after the restart, so the new wall must start polling again in the same
		// process.
		assertTrue(app.getCaptureDeviceListThread().isAlive());
	}
}
