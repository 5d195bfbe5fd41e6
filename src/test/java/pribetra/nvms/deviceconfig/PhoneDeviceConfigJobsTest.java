package pribetra.nvms.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
import android.widget.ListView;
import android.widget.RadioButton;
import android.view.MotionEvent;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneDeviceConfigJobsTest
{
	@After
	public void stopPolling()
	{
		InViewApplication objApplication = (InViewApplication) RuntimeEnvironment.getApplication();
		objApplication.setStopCaptureDeviceListFlag(true);
	}

	@Test
	public void explore()
	{
		Activity objNode = openConfig("127.0.0.2", "admin", "admin123", "NVR-STANDIN-01", 3);
		AppStart.screenshot(objNode, "h7_node");
		Activity objInfo = open(objNode, "DeviceConfig_DeviceInfo");
		AppStart.screenshot(objInfo, "h7_info");
		BaseRow objName = row(objInfo, "ID_DeviceName");
		System.out.println("NAME " + objName.getValue());
		edit(objName, "Lobby recorder");
		press(objInfo, "1");
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		edit(objName, "Scratch");
		press(objInfo, "2");
		System.out.println("NAME2 " + objName.getValue());
		Activity objChannels = open(open(objNode, text(R.string.TK_ChunnelConfig)), "DeviceConfig_ChannelName");
		AppStart.screenshot(objChannels, "h7_channels");
		choose(row(objChannels, "ID_CameraId"), 1);
		System.out.println("CH " + row(objChannels, "ID_ChannelName").getValue());
		edit(row(objChannels, "ID_ChannelName"), "Hall two");
		press(objChannels, "1");
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		choose(row(objChannels, "ID_CameraId"), 0);
		System.out.println("CH1 " + row(objChannels, "ID_ChannelName").getValue());
		choose(row(objChannels, "ID_CameraId"), 1);
		System.out.println("CH2 " + row(objChannels, "ID_ChannelName").getValue());
		edit(row(objChannels, "ID_ChannelName"), "abcdefghijabcdefghijabcdefghijabc");
		press(objChannels, "1");
		System.out.println("DLG " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Activity objSystem = open(objNode, "DeviceConfig_SystemConfig");
		row(objSystem, "ID_Restart").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitReply();
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		Activity objPort = open(open(objNode, text(R.string.TK_NetworkParameter)), "DeviceConfig_DevicePort");
		System.out.println("PORT " + row(objPort, "ID_ControlPort").getValue());
		edit(row(objPort, "ID_ControlPort"), "30005");
		press(objPort, "1");
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		System.out.println("STORED " + DeviceManagerDatasStorageFile.getInstance(objPort).getDeviceList().get(0).getDevicePort());
		press(objPort, "2");
		System.out.println("PORT " + row(objPort, "ID_ControlPort").getValue());
		AppStart.screenshot(objPort, "h7_port");
		Activity objPTZ = open(objNode, text(R.string.TK_PTZConfigParameter));
		AppStart.screenshot(objPTZ, "h7_ptz");
	}

	private static String text(int p_nResId)
	{
		return RuntimeEnvironment.getApplication().getString(p_nResId);
	}

	private static void choose(BaseRow p_row, int p_nIndex)
	{
		find(p_row, PribetraSpinnerImageButton.class).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(p_nIndex);
		waitReply();
	}

	@Test
	public void explore10()
	{
		Activity objNode = openConfig("127.0.0.2", "admin", "admin123", "NVR-STANDIN-01", 3);
		Activity objAlarm = open(open(objNode, text(R.string.TK_AlarmParameter)), "DeviceConfig_MotionDetectionAlarm");
		AppStart.screenshot(objAlarm, "h7_alarm");
		// 11
		Activity objTime = editor(objAlarm, "ID_Schedule_Time");
		AppStart.screenshot(objTime, "h7_time");
		System.out.println("TIMES " + texts(objTime.findViewById(R.id.layout_ScheduleTimeItem)));
		PribetraSpinner spWeek = objTime.findViewById(R.id.scheduletime_spin_Week);
		spWeek.m_imbText.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pickTime(objTime.findViewById(R.id.scheduletime_spin_StartTime), 9, 0);
		pickTime(objTime.findViewById(R.id.scheduletime_spin_EndTime), 12, 30);
		objTime.findViewById(R.id.scheduletime_btn_Add).performClick();
		AppStart.idle();
		System.out.println("TIMES " + texts(objTime.findViewById(R.id.layout_ScheduleTimeItem)));
		ViewGroup lyItems = objTime.findViewById(R.id.layout_ScheduleTimeItem);
		lyItems.getChildAt(2).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppStart.idle();
		System.out.println("TIMES " + texts(objTime.findViewById(R.id.layout_ScheduleTimeItem)));
		objTime.getWindow().getDecorView().findViewWithTag("1").performClick();
		returnResult(objTime, objAlarm);
		// 13
		Activity objOut = editor(objAlarm, "ID_AlarmOutAction");
		AppStart.screenshot(objOut, "h7_out");
		switches(objOut).get(1).performClick();
		objOut.getWindow().getDecorView().findViewWithTag("1").performClick();
		returnResult(objOut, objAlarm);
		// 14
		Activity objPTZ = editor(objAlarm, "ID_AlarmPTZAction");
		AppStart.screenshot(objPTZ, "h7_alarmptz");
		switches(objPTZ).get(1).performClick();
		AppStart.idle();
		List<PribetraSpinner> listSpin = spinners(objPTZ);
		System.out.println("SPINNERS " + listSpin.size());
		listSpin.get(2).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		listSpin.get(3).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppStart.screenshot(objPTZ, "h7_alarmptz1");
		objPTZ.getWindow().getDecorView().findViewWithTag("1").performClick();
		returnResult(objPTZ, objAlarm);
		// 12
		Activity objArea = editor(objAlarm, "ID_Motion_Detection_Area");
		RadioButton rbMid = objArea.findViewById(R.id.motionarea_rb_Mid);
		AppStart.waitFor(() -> rbMid.isChecked());
		ImageView imvVideo = objArea.findViewById(R.id.motionarea_imageview_video_area);
		AppStart.waitFor(() -> imvVideo.getDrawable() != null);
		ImageView imvDraw = objArea.findViewById(R.id.motionarea_imageview_drawRect_area);
		AppStart.waitFor(() -> imvDraw.getDrawable() != null);
		AppStart.screenshot(objArea, "h7_area");
		System.out.println("DRAW " + imvDraw.getWidth() + "x" + imvDraw.getHeight() + " VIDEO " + imvVideo.getWidth() + "x" + imvVideo.getHeight());
		drag(imvDraw, 120, 100, 180, 150);
		((RadioButton) objArea.findViewById(R.id.motionarea_rb_Low)).performClick();
		AppStart.screenshot(objArea, "h7_area2");
		objArea.getWindow().getDecorView().findViewWithTag("1").performClick();
		for (pribetra.nvms.deviceconfiguimanager.DetectionArea a : ((pribetra.nvms.deviceconfiguimanager.MotionDetectionParam) shadowOf(objArea).getResultIntent().getSerializableExtra("MotionDetectionParam")).getDetectionAreaList()) System.out.println("AREA1 " + a.getTopX() + "," + a.getTopY() + "," + a.getWidth() + "," + a.getHigh());
		returnResult(objArea, objAlarm);
		press(objAlarm, "1");
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		press(objAlarm, "2");
		Activity objTime2 = editor(objAlarm, "ID_Schedule_Time");
		System.out.println("TIMES " + texts(objTime2.findViewById(R.id.layout_ScheduleTimeItem)));
		Activity objPTZ2 = editor(objAlarm, "ID_AlarmPTZAction");
		AppStart.screenshot(objPTZ2, "h7_alarmptz2");
		Activity objOut2 = editor(objAlarm, "ID_AlarmOutAction");
		AppStart.screenshot(objOut2, "h7_out2");
		Activity objArea2 = editor(objAlarm, "ID_Motion_Detection_Area");
		ImageView imvDraw2 = objArea2.findViewById(R.id.motionarea_imageview_drawRect_area);
		for (pribetra.nvms.deviceconfiguimanager.DetectionArea a : ((pribetra.nvms.deviceconfiguimanager.MotionDetectionParam) objArea2.getIntent().getSerializableExtra("MotionDetectionParam")).getDetectionAreaList()) System.out.println("AREA2 " + a.getTopX() + "," + a.getTopY() + "," + a.getWidth() + "," + a.getHigh());
		AppStart.waitFor(() -> imvDraw2.getDrawable() != null);
		AppStart.screenshot(objArea2, "h7_area3");
		System.out.println("DRAW2 " + imvDraw2.getWidth() + "x" + imvDraw2.getHeight() + " " + imvDraw2.getDrawable().getIntrinsicWidth());
		long lEnd = System.currentTimeMillis() + 1000;
		AppStart.waitFor(() -> System.currentTimeMillis() > lEnd);
		System.out.println("DRAW2 " + imvDraw2.getWidth() + "x" + imvDraw2.getHeight() + " " + imvDraw2.getDrawable().getIntrinsicWidth());
		AppStart.screenshot(objArea2, "h7_area4");
	}

	private static List<CompoundButton> switches(Activity p_activity)
	{
		List<CompoundButton> list = new ArrayList<CompoundButton>();
		collect(p_activity.getWindow().getDecorView(), CompoundButton.class, list);
		return list;
	}

	private static List<PribetraSpinner> spinners(Activity p_activity)
	{
		List<PribetraSpinner> list = new ArrayList<PribetraSpinner>();
		collect(p_activity.getWindow().getDecorView(), PribetraSpinner.class, list);
		return list;
	}

	private static <T extends View> void collect(View p_view, Class<T> p_class, List<T> p_list)
	{
		if (p_class.isInstance(p_view))
		{
			p_list.add(p_class.cast(p_view));
		}
		if (p_view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++)
			{
				collect(((ViewGroup) p_view).getChildAt(i), p_class, p_list);
			}
		}
	}

	private static void drag(View p_view, float p_fX0, float p_fY0, float p_fX1, float p_fY1)
	{
		p_view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p_fX0, p_fY0, 0));
		p_view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, p_fX1, p_fY1, 0));
		p_view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, p_fX1, p_fY1, 0));
		AppStart.idle();
	}

	private static String texts(ViewGroup p_layout)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < p_layout.getChildCount(); i++)
		{
			if (p_layout.getChildAt(i) instanceof TextView)
			{
				sb.append(((TextView) p_layout.getChildAt(i)).getText()).append(" | ");
			}
		}
		return sb.toString();
	}

	private static void pickTime(PribetraSpinner p_spinner, int p_nHour, int p_nMinute)
	{
		p_spinner.m_imbText.performClick();
		TimePickerDialog objDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		objDialog.updateTime(p_nHour, p_nMinute);
		objDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
	}

	private static Activity editor(Activity p_page, String p_strID)
	{
		row(p_page, p_strID).performClick();
		return AppStart.follow(p_page);
	}

	private static void returnResult(Activity p_editor, Activity p_page)
	{
		assertTrue(p_editor.isFinishing());
		shadowOf(p_page).receiveResult(p_editor.getIntent(), shadowOf(p_editor).getResultCode(), shadowOf(p_editor).getResultIntent());
		AppStart.idle();
	}

	private static BaseRow row(Activity p_activity, String p_strID)
	{
		BaseRow objRow = find(p_activity.getWindow().getDecorView(), p_strID);
		if (objRow == null)
		{
			throw new AssertionError("no row " + p_strID);
		}
		return objRow;
	}

	private static BaseRow find(View p_view, String p_strID)
	{
		// a group of the menu has no id: it is found by its title
		if (p_view instanceof BaseRow && (p_strID.equals(((BaseRow) p_view).getID())
				|| ((BaseRow) p_view).getID().equals("") && p_strID.equals(find(p_view, TextView.class).getText().toString())))
		{
			return (BaseRow) p_view;
		}
		if (p_view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++)
			{
				BaseRow objRow = find(((ViewGroup) p_view).getChildAt(i), p_strID);
				if (objRow != null)
				{
					return objRow;
				}
			}
		}
		return null;
	}

	/** Taps a row of a config menu or page and starts the screen it opens, after its first reply. */
	private static Activity open(Activity p_activity, String p_strID)
	{
		row(p_activity, p_strID).performClick();
		Activity objNext = AppStart.follow(p_activity);
		waitReply();
		return objNext;
	}

	/** Waits until the device's reply has replaced the wait dialog. */
	private static void waitReply()
	{
		AppStart.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	private static void edit(BaseRow p_row, String p_strText)
	{
		EditText edText = find(p_row, EditText.class);
		edText.setText(p_strText);
	}

	private static void press(Activity p_activity, String p_strTag)
	{
		p_activity.getWindow().getDecorView().findViewWithTag(p_strTag).performClick();
		waitReply();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View p_view, Class<T> p_class)
	{
		if (p_class.isInstance(p_view))
		{
			return (T) p_view;
		}
		if (p_view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++)
			{
				T objView = find(((ViewGroup) p_view).getChildAt(i), p_class);
				if (objView != null)
				{
					return objView;
				}
			}
		}
		return null;
	}

	/** Stores the device as an earlier add would have, starts the program and opens its config menu. */
	private static Activity openConfig(String p_strIP, String p_strUser, String p_strPassword, String p_strDeviceId, int p_nType)
	{
		PribetraDeviceBaseInfo objInfo = new PribetraDeviceBaseInfo();
		objInfo.setDeviceIP(p_strIP);
		objInfo.setDevicePort(30001);
		objInfo.setUserID(p_strUser);
		objInfo.setPassword(p_strPassword);
		objInfo.setDeviceId(p_strDeviceId);
		objInfo.setDeviceType(p_nType);
		DeviceManagerDatasStorageFile.getInstance(RuntimeEnvironment.getApplication()).addDevice(objInfo);
		Activity objList = AppStart.startPhone();
		ListView lvOnline = objList.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		AppStart.waitFor(() -> lvOnline.getChildCount() > 0);
		AppStart.screenshot(objList, "h7_list");
		lvOnline.getChildAt(0).performLongClick();
		AlertDialog objMenu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(objMenu).clickOnItem(1);
		AppStart.waitFor(() -> shadowOf(objList).peekNextStartedActivity() != null);
		return AppStart.follow(objList);
	}
}
