package pribetra.local.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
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

/**
 * Phone job P13 (local records: list, delete, play) from the local records' launcher entry, with
 * files that the phone's live recording (record mode 2) wrote through the stand-in of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalRecordJobsTest
{
	private static final File SDCARD = new File("/sdcard/InViewRecordFiles");
	private static final File PHONE = new File("/data/data/pribetra.nvms.system/files");

	@Before
	@After
	public void emptyFolders()
	{
		for (File dir : new File[] { SDCARD, PHONE })
		{
			File[] files = dir.listFiles(new RecordFileFilter());
			for (int i = 0; files != null && i < files.length; i++)
			{
				files[i].delete();
			}
		}
	}

	@Test
	public void p13ListsAndDeletesRecordedFiles() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<File> recorded = record(2);
		PHONE.mkdirs();
		File moved = new File(PHONE, recorded.get(1).getName());
		assertTrue(recorded.get(1).renameTo(moved));

		Activity records = AppStart.startLauncher(QueryLocalRecordActivity.class);
		AppStart.screenshot(records, "p13-list");
		assertEquals(List.of(moved.getName(), recorded.get(0).getName()), names(records));

		rows(records).get(1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idle();
		AppStart.screenshot(records, "p13-deleted");
		assertFalse(recorded.get(0).exists());
		assertEquals(List.of(moved.getName()), names(records));
	}

	// ---- helpers ----

	/** Records p_nCount files of about two seconds each with the live screen's record button. */
	private static List<File> record(int p_nCount)
	{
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
		AppStart.waitFor(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.realtimevideo_stop);
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < p_nCount; i++)
		{
			button.performClick();
			AppStart.waitFor(() -> time.getText().toString().equals("00:00:02"));
			button.performClick();
			AppStart.idle();
		}
		play.performClick();
		AppStart.idle();
		File[] recorded = SDCARD.listFiles(new RecordFileFilter());
		for (File f : recorded)
		{
			files.add(f);
		}
		java.util.Collections.sort(files);
		assertEquals(p_nCount, files.size());
		return files;
	}

	private static List<EmptyRow> rows(Activity p_activity)
	{
		List<EmptyRow> list = new ArrayList<EmptyRow>();
		collect(p_activity.getWindow().getDecorView(), list);
		return list;
	}

	private static void collect(View p_view, List<EmptyRow> p_list)
	{
		if (p_view instanceof EmptyRow)
		{
			p_list.add((EmptyRow) p_view);
		}
		else if (p_view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++)
			{
				collect(((ViewGroup) p_view).getChildAt(i), p_list);
			}
		}
	}

	private static List<String> names(Activity p_activity)
	{
		List<String> list = new ArrayList<String>();
		for (EmptyRow row : rows(p_activity))
		{
			list.add(row.getName());
		}
		return list;
	}
}
