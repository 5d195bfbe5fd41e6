package pribetra.nvms.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pribetra.AppStart;
import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.devicemanager.GetDeviceSummaryInfo;
import pribetra.nvms.devicemanager.VideoUnit;
import pribetra.nvms.system.InViewApplication;
import pribetra.nvms.system.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabletLiveJobsTest
{
	private Activity m_wall;

	@After
	public void stop()
	{
		((InViewApplication) RuntimeEnvironment.getApplication()).setStopCaptureDeviceListFlag(true);
		if (m_wall != null)
		{
			ViewGroup area = (ViewGroup) m_wall.findViewById(R.id.pad_livevideo_cameraviewarea);
			for (int i = 0; i < area.getChildCount(); i++)
			{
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
		info.setDevicePort(30001);
		info.setUserID(user);
		info.setPassword(password);
		DeviceManagerDatasStorageFile.getInstance(RuntimeEnvironment.getApplication())
				.addDevice(new GetDeviceSummaryInfo().getDeviceSummaryInfo(info).getDeviceStatusList().get(0));
	}

	private VideoUnit tile(int index)
	{
		ViewGroup area = (ViewGroup) m_wall.findViewById(R.id.pad_livevideo_cameraviewarea);
		for (int i = 0; i < area.getChildCount(); i++)
		{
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
		unit.getCenterView().performClick();
		Activity list = AppStart.follow(m_wall);
		GridView grid = (GridView) list.findViewById(R.id.VideoList_OnLineGridView);
		AppStart.screenshot(list, "t1-list");
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		AppStart.back(m_wall, list);
	}

	/** Drags a tile by (dx, dy) pixels with the finger, as the wall's touch listener reads it. */
	private static void drag(View tile, int dx, int dy)
	{
		int x = tile.getLeft() + 10;
		int y = tile.getTop() + 10;
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		AppStart.waitFor(() -> !tile.isLayoutRequested());
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		AppStart.idle();
	}

	private static boolean shows(VideoUnit unit)
	{
		return unit.getCenterView().getVisibility() != View.VISIBLE && unit.getVideoImageView().getDrawable() != null;
	}

	@org.junit.Before
	public void screen()
	{
		RuntimeEnvironment.setQualifiers("w960dp-h600dp");
	}

	@Test
	public void t1LiveWall()
	{
		storeDevice("127.0.0.2", "admin", "admin123");
		System.out.println("T " + System.currentTimeMillis() % 100000);
		storeDevice("127.0.0.3", "admin", "camera1");
		System.out.println("T " + System.currentTimeMillis() % 100000);
		m_wall = AppStart.startTablet();
		System.out.println("T " + System.currentTimeMillis() % 100000);
		InViewApplication app = (InViewApplication) RuntimeEnvironment.getApplication();
		System.out.println("T " + System.currentTimeMillis() % 100000);
		AppStart.waitFor(() -> app.getOnLinePribetraDeviceBaseInfo().size() == 2);
		System.out.println("T " + System.currentTimeMillis() % 100000);
		m_wall.findViewById(R.id.pad_livevideo_fourvideo_btn).performClick();
		System.out.println("T " + System.currentTimeMillis() % 100000);
		AppStart.idle();
		System.out.println("T " + System.currentTimeMillis() % 100000);
		VideoUnit first = tile(0);
		System.out.println("T " + System.currentTimeMillis() % 100000);
		VideoUnit second = tile(1);
		System.out.println("T " + System.currentTimeMillis() % 100000);
		pick(first, 1);
		System.out.println("T " + System.currentTimeMillis() % 100000);
		pick(second, 4);
		System.out.println("T " + System.currentTimeMillis() % 100000);
		AppStart.waitFor(() -> shows(first) && shows(second));
		System.out.println("T " + System.currentTimeMillis() % 100000);
		AppStart.screenshot(m_wall, "t1-two");
		System.out.println("T " + System.currentTimeMillis() % 100000);
		assertEquals("127.0.0.2", first.getPribetraDeviceInfo().getDeviceIp());
		System.out.println("T " + System.currentTimeMillis() % 100000);
		assertEquals("127.0.0.3", second.getPribetraDeviceInfo().getDeviceIp());
		System.out.println("T " + System.currentTimeMillis() % 100000);
		System.out.println("L " + first.getLeft() + " " + second.getLeft() + " " + first.getWidth());
		System.out.println("T " + System.currentTimeMillis() % 100000);

		m_wall.findViewById(R.id.pad_livevideo_play_btn).performClick();
		System.out.println("T " + System.currentTimeMillis() % 100000);
		AppStart.idle();
		System.out.println("T " + System.currentTimeMillis() % 100000);
		System.out.println("after stop " + second.getIsPlay() + " " + second.getCenterView().getVisibility());
		System.out.println("T " + System.currentTimeMillis() % 100000);
		AppStart.screenshot(m_wall, "t1-stopped");
		System.out.println("T " + System.currentTimeMillis() % 100000);
		m_wall.findViewById(R.id.pad_livevideo_play_btn).performClick();
		System.out.println("T " + System.currentTimeMillis() % 100000);
		AppStart.waitFor(() -> shows(second));
		System.out.println("T " + System.currentTimeMillis() % 100000);

		drag(first, first.getWidth(), 0);
		System.out.println("T " + System.currentTimeMillis() % 100000);
		System.out.println("L " + first.getLeft() + " " + second.getLeft());
		System.out.println("T " + System.currentTimeMillis() % 100000);
		android.util.DisplayMetrics dm = m_wall.getResources().getDisplayMetrics(); System.out.println(dm + " " + m_wall.getResources().getConfiguration());
		System.out.println("T " + System.currentTimeMillis() % 100000);
		AppStart.screenshot(m_wall, "t1-swapped");
		System.out.println("T " + System.currentTimeMillis() % 100000);
	}

	/** x of the yellow PTZ mark's middle on the tile's current picture, in percent of its width. */
	private static int markAt(VideoUnit unit)
	{
		android.graphics.Bitmap frame = ((android.graphics.drawable.BitmapDrawable) unit.getVideoImageView().getDrawable()).getBitmap();
		int sum = 0;
		int count = 0;
		for (int x = 0; x < frame.getWidth(); x++)
		{
			if (frame.getPixel(x, frame.getHeight() / 2) == 0xFFFFD700)
			{
				sum += x;
				count++;
			}
		}
		return count == 0 ? -1 : sum / count * 100 / frame.getWidth();
	}

	@Test
	public void t2TileControls()
	{
		storeDevice("127.0.0.4", "admin", "dome");
		m_wall = AppStart.startTablet();
		InViewApplication app = (InViewApplication) RuntimeEnvironment.getApplication();
		AppStart.waitFor(() -> app.getOnLinePribetraDeviceBaseInfo().size() == 1);
		VideoUnit unit = tile(0);
		pick(unit, 0);
		AppStart.waitFor(() -> shows(unit));
		System.out.println("mark " + markAt(unit));
		m_wall.findViewById(R.id.pad_livevideo_voice_btn).performClick();
		System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		m_wall.findViewById(R.id.pad_livevideo_interphone_btn).performClick();
		System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		m_wall.findViewById(R.id.pad_livevideo_snapshot_btn).performClick();
		AppStart.idle();
		System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " dlg " + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		m_wall.findViewById(R.id.pad_livevideo_threedimention_btn).performClick();
		m_wall.findViewById(R.id.pad_livevideo_electriczoom_btn).performClick();
		m_wall.findViewById(R.id.pad_livevideo_electriczoom_btn).performClick();
		View overlay = unit.getDrawRectImage();
		int x = overlay.getWidth() / 2;
		int y = overlay.getHeight() / 2;
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x + 100, y, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x + 200, y, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, x + 200, y, 0));
		AppStart.idle();
		AppStart.waitFor(() -> markAt(unit) > 60);
		System.out.println("mark " + markAt(unit));
		AppStart.screenshot(m_wall, "t2-ptz");
		m_wall.findViewById(R.id.pad_livevideo_helpdocument_btn).performClick();
		AppStart.idle();
		AppStart.screenshot(m_wall, "t2-help");
	}
}
