/*
 * Robolectric tests for the device-manager screens. Each test starts the app with
 * AppStart.startPhone, sometimes after AppStart.storeDevice has put devices in the stored list,
 * then taps toolbar buttons found by view tag. It fills PribetraEditText fields and checks the
 * outcome through toasts, alert dialogs, list rows, row icons and the stored device list. On the
 * device list, tags "1", "2" and "3" open range search, broadcast search and manual add, and on
 * each of those forms "1" starts its action. finishSearch, tapRow, addByHand and AppStart.waitFor
 * hold the test until the asynchronous answer arrives.
 */
package pribetra.nvms.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pribetra.AppStart;
import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.baseuikit.PribetraEditText;
import pribetra.nvms.common.DeviceListAdapter;
import pribetra.nvms.deviceconfig.StreamInfoActivity;
import pribetra.nvms.system.InViewApplication;
import pribetra.nvms.system.PribetraWelcomeActivity;
import pribetra.nvms.system.R;

/**
 * Phone jobs for the device list, manual add, IP-range and broadcast search, login and delete,
 * driven from the program's start against the stand-in devices of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneDeviceJobsTest
{
	/**
	 * Names the devices report, compared against the row text collected by rows.
	 */
	private static final String RECORDER = "Stand-in Recorder";
	private static final String CAMERA = "Stand-in IP Camera";

	@After
	public void stopPolling()
	{
		AppStart.stopPolling();
	}

	@Test
	public void devicesStoredByAnEarlierRunAreBackAfterStart()
	{
		AppStart.storeDevice("127.0.0.2", "NVR-STANDIN-01", RECORDER, 3, "admin", "admin123");
		// The camera is stored with a password it refuses, so it is reachable but cannot be logged
		// into.
		AppStart.storeDevice("127.0.0.3", "IPC-STANDIN-02", CAMERA, 1, "admin", "wrong");
		Activity list = AppStart.startPhone();
		ListView online = (ListView) list.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		ListView all = (ListView) list.findViewById(R.id.devicemanager_ListView_AllDeviceList);
		// Polls because the list fills only after the devices answer; the online list is read only
		// after both entries exist.
		AppStart.waitFor(() -> all.getAdapter().getCount() == 2);
		// Only the recorder, whose stored login works, appears in the online list.
		assertEquals(List.of(RECORDER), rows(online));
		list.findViewById(R.id.devicemanager_btn_AllDevices).performClick();
		assertEquals(View.VISIBLE, all.getVisibility());
		assertEquals(List.of(RECORDER, CAMERA), rows(all));
		// the recorder usable, the camera online but its stored password refused
		assertEquals(R.drawable.dvs, icon(all, 0));
		assertEquals(R.drawable.ipcamera3, icon(all, 1));
	}

	@Test
	public void manualAddStoresAndListsDevice()
	{
		Activity list = AppStart.startPhone();
		Activity add = openFromToolbar(list, "3");
		addByHand(add, "127.0.0.2", "admin123");
		assertEquals(getString(R.string.TK_AddSuccess), ShadowToast.getTextOfLatestToast());
		ListView online = (ListView) list.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		AppStart.waitFor(() -> online.getAdapter().getCount() == 1);
		assertEquals(List.of(RECORDER), rows(online));
		// The device id was never typed into the form, so the stored id must come from the
		// device's answer.
		assertEquals("NVR-STANDIN-01", stored().get(0).getDeviceId());
	}

	@Test
	public void manualAddTellsWrongPasswordNoDeviceAndEmptyAddress()
	{
		Activity add = openFromToolbar(AppStart.startPhone(), "3");
		addByHand(add, "127.0.0.3", "wrong");
		assertEquals(getString(R.string.TK_AddDeviceFailed), ShadowToast.getTextOfLatestToast());
		addByHand(add, "127.0.0.9", "admin123");
		assertEquals(getString(R.string.TK_AddDeviceFailed), ShadowToast.getTextOfLatestToast());
		// Reset because this tap bypasses addByHand, and the toast asserted next must come from
		// the empty-address check alone.
		ShadowToast.reset();
		field(add, R.id.adddevicebyself_ed_Deviceip).setText("");
		add.getWindow().getDecorView().findViewWithTag("1").performClick();
		assertEquals(getString(R.string.TK_IPAddressInvalid), ShadowToast.getTextOfLatestToast());
		// None of the three failed adds left a device in the stored list.
		assertTrue(stored().isEmpty());
	}

	@Test
	public void ipRangeSearchFindsChecksAndAddsDevice()
	{
		Activity list = AppStart.startPhone();
		Activity range = openFromToolbar(list, "1");
		field(range, R.id.deviceaddbyiprange_ed_BeginIP).setText("127.0.0.1");
		field(range, R.id.deviceaddbyiprange_ed_EndIP).setText("127.0.0.3");
		field(range, R.id.deviceaddbyiprange_ed_Password).setText("admin123");
		Activity search = openFromToolbar(range, "1");
		ListView found = finishSearch(search);
		// the recorder opens with the typed login, the camera answers but refuses it
		assertEquals(List.of(RECORDER, CAMERA), rows(found));
		tapRow(found, 0);
		// Tapping the row marks it chosen; getCreatedFromResId reports which drawable resource the
		// check icon was built from.
		assertEquals(R.drawable.chose_on, shadowOf(((ImageView) found.getChildAt(0).findViewById(R.id.listviewitemlayout_RightIcon))
				.getDrawable()).getCreatedFromResId());
		// Tag "1" on the search screen adds the chosen rows, so only the recorder is listed online
		// afterwards.
		search.getWindow().getDecorView().findViewWithTag("1").performClick();
		assertEquals(getString(R.string.TK_AddSuccess), ShadowToast.getTextOfLatestToast());
		ListView online = (ListView) list.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		AppStart.waitFor(() -> online.getAdapter().getCount() == 1);
		assertEquals(List.of(RECORDER), rows(online));
	}

	@Test
	public void ipRangeSearchRefusesMalformedRangeAndPort()
	{
		Activity range = openFromToolbar(AppStart.startPhone(), "1");
		// Cases: a begin address with three parts, begin and end in different subnets (127.0.0 vs
		// 127.0.1), an empty port, and port 70000, which is above 65535.
		String[][] inputs = { { "127.0.0", "127.0.0.3", "30001" }, { "127.0.0.1", "127.0.1.3", "30001" },
				{ "127.0.0.1", "127.0.0.3", "" }, { "127.0.0.1", "127.0.0.3", "70000" } };
		int[] told = { R.string.TK_IPAddressInvalid, R.string.TK_BeginandendIPinonesubnet, R.string.TK_Portinvalid,
				R.string.TK_Portinvalid };
		for (int i = 0; i < inputs.length; i++)
		{
			ShadowToast.reset();
			field(range, R.id.deviceaddbyiprange_ed_BeginIP).setText(inputs[i][0]);
			field(range, R.id.deviceaddbyiprange_ed_EndIP).setText(inputs[i][1]);
			field(range, R.id.deviceaddbyiprange_ed_Port).setText(inputs[i][2]);
			range.getWindow().getDecorView().findViewWithTag("1").performClick();
			assertEquals(getString(told[i]), ShadowToast.getTextOfLatestToast());
			// No search screen may start for any refused input; getNextStartedActivity also
			// removes the entry, so each loop pass checks only its own tap.
			assertNull(shadowOf(range).getNextStartedActivity());
		}
	}

	@Test
	public void portTypedWithASpaceIsTakenBySearchAndManualAdd()
	{
		Activity list = AppStart.startPhone();
		Activity range = openFromToolbar(list, "1");
		field(range, R.id.deviceaddbyiprange_ed_BeginIP).setText("127.0.0.1");
		field(range, R.id.deviceaddbyiprange_ed_EndIP).setText("127.0.0.3");
		// The leading space is accepted, so the search screen starts.
		field(range, R.id.deviceaddbyiprange_ed_Port).setText(" 8000");
		range.getWindow().getDecorView().findViewWithTag("1").performClick();
		assertEquals(DeviceSearchActivity.class.getName(), shadowOf(range).getNextStartedActivity().getComponent().getClassName());
		// nothing answers at port 8000: the add is tried and refused
		Activity add = openFromToolbar(list, "3");
		field(add, R.id.adddevicebyself_ed_devicePort).setText(" 8000");
		addByHand(add, "127.0.0.2", "admin123");
		assertEquals(getString(R.string.TK_AddDeviceFailed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void broadcastSearchLogsInToFoundDeviceAndAddsIt() throws InterruptedException
	{
		Activity list = AppStart.startPhone();
		Activity broadcast = openFromToolbar(list, "2");
		field(broadcast, R.id.brodcastsearch_ed_password).setText("camera1");
		Activity search = openFromToolbar(broadcast, "1");
		ListView found = finishSearch(search);
		// The broadcast answers arrive in this order: camera, recorder, dome.
		assertEquals(List.of(CAMERA, RECORDER, "Stand-in Dome"), rows(found));
		// the recorder refuses the typed login: its own is asked for
		tapRow(found, 1);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) login.findViewById(R.id.devicelogin_EditText_user)).setText("admin");
		((EditText) login.findViewById(R.id.devicelogin_EditText_pssword)).setText("admin123");
		AppStart.tapWhileTheDeviceIsSlow(() -> {
			login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppStart.idle();
		});
		// Polls until the adapter's entry for the recorder's row reaches state value 4 after the
		// login typed into the dialog.
		AppStart.waitFor(() -> ((DeviceListAdapter) found.getAdapter()).getPribetraDeviceBaseInfoList().get(1).getState() == 4);
		// The camera's row is chosen too; with the recorder, two devices are added and stored.
		tapRow(found, 0);
		search.getWindow().getDecorView().findViewWithTag("1").performClick();
		assertEquals(getString(R.string.TK_AddSuccess), ShadowToast.getTextOfLatestToast());
		ListView online = (ListView) list.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		AppStart.waitFor(() -> online.getAdapter().getCount() == 2);
		assertEquals(2, stored().size());
	}

	@Test
	public void loginOpensLiveVideoAskedLoginIsSavedAndDeleteRemovesDevice()
	{
		AppStart.storeDevice("127.0.0.2", "NVR-STANDIN-01", RECORDER, 3, "admin", "admin123");
		AppStart.storeDevice("127.0.0.3", "IPC-STANDIN-02", CAMERA, 1, "admin", "wrong");
		Activity list = AppStart.startPhone();
		ListView online = (ListView) list.findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
		ListView all = (ListView) list.findViewById(R.id.devicemanager_ListView_AllDeviceList);
		AppStart.waitFor(() -> all.getAdapter().getCount() == 2);
		// The recorder's stored login works, so tapping it starts StreamInfoActivity at once.
		tapRow(online, 0);
		AppStart.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		assertEquals(StreamInfoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// the camera's stored password is refused: the login dialog asks, and its answer is kept
		list.findViewById(R.id.devicemanager_btn_AllDevices).performClick();
		AppStart.idle();
		tapRow(all, 1);
		// Polls because the login dialog appears only after the camera has refused its stored
		// password.
		AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.devicelogin_EditText_pssword) != null);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) login.findViewById(R.id.devicelogin_EditText_user)).setText("admin");
		((EditText) login.findViewById(R.id.devicelogin_EditText_pssword)).setText("camera1");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		assertEquals(StreamInfoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// The password typed into the dialog replaced the camera's stored one.
		assertEquals("camera1", stored().get(1).getPassword());

		// long-press menu: Delete
		AppStart.waitFor(() -> online.getAdapter().getCount() == 2);
		all.getChildAt(1).performLongClick();
		// Item 3 of the long-press menu deletes the device.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		AppStart.idle();
		assertEquals(List.of(RECORDER), rows(all));
		assertEquals(1, stored().size());
		// The delete also removes the device from the online manager, not only from the list and
		// the store.
		assertEquals(1, SystemEv.getInstance().getDeviceOnlineManager().getDevices().size());
	}

	@Test
	public void loginTellsWrongPasswordAndUnreachableDevice() throws InterruptedException
	{
		AppStart.storeDevice("127.0.0.3", "IPC-STANDIN-02", CAMERA, 1, "admin", "wrong");
		AppStart.storeDevice("127.0.0.9", "GONE-09", "Gone", 1, "admin", "admin");
		Activity list = AppStart.startPhone();
		ListView all = (ListView) list.findViewById(R.id.devicemanager_ListView_AllDeviceList);
		list.findViewById(R.id.devicemanager_btn_AllDevices).performClick();
		AppStart.waitFor(() -> all.getAdapter().getCount() == 2);
		// Row 0 is the camera; "camera2" is refused with a password error and its stored password
		// stays "wrong".
		tapRow(all, 0);
		AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.devicelogin_EditText_pssword) != null);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) login.findViewById(R.id.devicelogin_EditText_pssword)).setText("camera2");
		AppStart.tapWhileTheDeviceIsSlow(() -> {
			login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppStart.idle();
		});
		AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != login);
		assertEquals(getString(R.string.TK_PasswordError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("wrong", stored().get(0).getPassword());
		tapRow(all, 1);
		AppStart.waitFor(() -> getString(R.string.TK_ConnectDeviceFailed).equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void backOnTheWelcomeScreenOpensNothingLater()
	{
		ActivityController<PribetraWelcomeActivity> welcome = Robolectric.buildActivity(PribetraWelcomeActivity.class).setup();
		// Back is pressed and the activity destroyed; idling the main looper for two seconds then
		// lets any delayed start run, and none may have started.
		welcome.get().onBackPressed();
		welcome.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(welcome.get()).getNextStartedActivity());
	}

	// ---- helpers ----

	/** Waits until the search's wait dialog has closed, then returns its result list. */
	private static ListView finishSearch(Activity p_search)
	{
		Dialog wait = ShadowDialog.getLatestDialog();
		// Must be called while the search's wait dialog is the latest dialog and still showing.
		assertTrue(wait.isShowing());
		AppStart.waitFor(() -> !wait.isShowing());
		// The percent text is read from the closed wait dialog.
		assertEquals("50%", ((TextView) wait.findViewById(R.id.waitstautus_textview_precent)).getText().toString());
		return (ListView) p_search.findViewById(R.id.devicemanager_ListView_DeviceList);
	}

	private static void tapRow(ListView p_list, int p_nRow)
	{
		// Idling first lets the list lay out its rows, so getChildAt finds the row; the row index
		// is also used as position and id.
		AppStart.idle();
		p_list.performItemClick(p_list.getChildAt(p_nRow), p_nRow, p_nRow);
		AppStart.idle();
	}

	private static String getString(int p_nResId)
	{
		return RuntimeEnvironment.getApplication().getString(p_nResId);
	}

	private static List<PribetraDeviceBaseInfo> stored()
	{
		return DeviceManagerDatasStorageFile.getInstance(RuntimeEnvironment.getApplication()).getDeviceList();
	}

	private static List<String> rows(ListView p_list)
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < p_list.getAdapter().getCount(); i++)
		{
			// A null convertView makes the adapter build a fresh row, so rows not yet laid out are
			// read too.
			View row = p_list.getAdapter().getView(i, null, p_list);
			TextView text = (TextView) row.findViewById(R.id.devicelistitem_PribetraBaseTextView_ip);
			if (text == null)
			{
				// Search-result rows have no IP text view; their title view holds the name
				// instead.
				text = (TextView) row.findViewById(R.id.listviewitemlayout_Title);
			}
			names.add(text.getText().toString());
		}
		return names;
	}

	private static int icon(ListView p_list, int p_nRow)
	{
		ImageView image = (ImageView) p_list.getAdapter().getView(p_nRow, null, p_list)
				.findViewById(R.id.devicelistitem_pribetraBaseImageView_devicetype);
		// The shadow records which drawable resource the icon was built from.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static Activity openFromToolbar(Activity p_from, String p_strTag)
	{
		p_from.getWindow().getDecorView().findViewWithTag(p_strTag).performClick();
		return AppStart.follow(p_from);
	}

	private static PribetraEditText field(Activity p_activity, int p_nId)
	{
		return (PribetraEditText) p_activity.findViewById(p_nId);
	}

	/** Fills the manual-add form, taps Add and waits for the answer. */
	private static void addByHand(Activity p_add, String p_strIP, String p_strPassword)
	{
		// Reset first so the toast awaited below must be the answer to this tap.
		ShadowToast.reset();
		field(p_add, R.id.adddevicebyself_ed_Deviceip).setText(p_strIP);
		field(p_add, R.id.adddevicebyself_ed_Password).setText(p_strPassword);
		p_add.getWindow().getDecorView().findViewWithTag("1").performClick();
		// Any toast ends the wait; success or failure is checked by the caller.
		AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}
}
