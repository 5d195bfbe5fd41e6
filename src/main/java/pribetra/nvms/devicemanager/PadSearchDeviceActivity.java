/*
 * Adds devices to the device manager in three ways: typing an address and credentials by hand,
 * running an automatic discovery, or scanning an IPv4 range. It also lets the user keep a list of
 * login accounts in SharedPreferences and remove saved devices. onCreate binds the views, builds
 * the message handler, loads the device lists from the application object, fills the account rows
 * and attaches the listeners. A search first stores an MPLDCPDeviceSearch in the SearchParam
 * singleton, and startService then reads it back to configure DeviceDetectManager. startService
 * also starts a worker that polls the discovered devices and posts messages to m_handlerAddDevice,
 * which updates the screen on the UI thread. The search-result list is shared between that worker
 * and the UI thread and is guarded by the activity's monitor.
 */
package pribetra.nvms.devicemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.ListViewItemLayout;
import pribetra.nvms.baseuikit.PadItemLine;
import pribetra.nvms.baseuikit.PadPribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.baseuikit.PribetraBaseListView;
import pribetra.nvms.baseuikit.PribetraBaseTextView;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.DeviceListAdapter;
import pribetra.nvms.common.IpTool;
import pribetra.nvms.mpldcp.DeviceSearchParam;
import pribetra.nvms.mpldcp.MPLDCPDeviceSearch;
import pribetra.nvms.mpldcp.MPLDCPGetDeviceSummaryInfo;
import pribetra.nvms.mpldcp.UserParam;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.PadEmptyRow;
import pribetra.nvms.viewkit.PadLabelRow;
import pribetra.nvms.viewkit.PadTextRow;

/**
 * 
 *          功能描述: 			该Activity用于实现搜索设备
 */
public class PadSearchDeviceActivity extends PadPribetraBaseActivity {
	//加载ScrollView
	private ScrollView m_autoSearchLayout;
	/**
	 * Shown in place of m_autoSearchLayout (the input form) once a search starts. The back button
	 * swaps the two back.
	 */
	private ScrollView m_segmentSearchLayout;

	//加载ImageButton
	private PribetraBaseImageButton m_ibHomeImageButton;

	//加载Button
	private Button m_btnSearchButton;
	/**
	 * Hidden in manual mode and made visible when a search starts; its click returns the screen to
	 * manual entry and stops the running search.
	 */
	private Button m_btnBackButton;
	/**
	 * The three mode buttons each set m_nSearchType and give only themselves the pressed
	 * background, so one mode always looks selected.
	 */
	private Button m_btnManualAddButton;
	private Button m_btnAutoSearchButton;
	private Button m_btnSegmentSearchButton;

	//加载LinearLayout
	private LinearLayout m_accountsLayout;
	/**
	 * Holds the input rows of the current mode. Every mode switch empties it before rebuilding,
	 * and the row fields below point at the rows now shown.
	 */
	private LinearLayout m_searchtypeLayout;

	//加载ListView
	private PribetraBaseListView m_lvDeviceList;
	/**
	 * Shows m_listSearchResult; tapping an entry selects it or asks for a login, depending on its
	 * state.
	 */
	private ListView m_lvSearchDeviceList;

	//加载ListViewAdapter
	private PadDeviceListManageAdapter m_adapterDeviceList;
	/**
	 * Backs m_lvSearchDeviceList; its device list and its layout list are read by position in the
	 * item click handler.
	 */
	private DeviceListAdapter m_adapterSearchList;

	//加载AlertDialog;
	private Dialog dialog;
	/**
	 * Reused for every login prompt; a fresh content view is set on it before each create().
	 */
	private AlertDialog.Builder loginBuilder;
	/**
	 * Reused to build the error dialog shown when a login from the result list fails.
	 */
	private AlertDialog.Builder errorBuilder;
	/**
	 * Builds the search progress dialog once in findViewsByID; the result is kept in dialog.
	 */
	private AlertDialog.Builder waitBuilder;

    //加载对话框
    private AlertDialog m_dialogWait;

	//加载TextView
	private PribetraBaseTextView m_tvProcessTextView;

	//加载PadEmptyRow
	private PadEmptyRow m_addaccountEmptyRow;

	//全部设备
	private ArrayList<PribetraDeviceBaseInfo> m_listAllPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
	//在线设备
	private ArrayList<PribetraDeviceBaseInfo> m_listOnlinePribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
	//已选的设备
	private ArrayList<PribetraDeviceBaseInfo> m_listSelectedPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
	//搜索的设备
	private ArrayList<PribetraDeviceBaseInfo> m_listSearchResult = new ArrayList<PribetraDeviceBaseInfo>();

	//加载PadTextRow
	private PadTextRow mIPRow;
	/**
	 * Set only by initManualSearchLayout and read by the manual-add checks and addDevice.
	 */
	private PadTextRow mManualPortRow;
	private PadTextRow mUserNameRow;
	private PadTextRow mPasswordRow;

	/**
	 * The range rows exist only after initSegmentSearchLayout has run; isValid and searchIPSegment
	 * read them.
	 */
	private PadTextRow mStartIPRow;
	private PadTextRow mEndIPRow;
	private PadTextRow mSegmentPortRow;

	//新添加账户的用户名
	private String m_strUsername;

	//新添加账户的密码
	private String m_strPassword;

	/**
	 * Mirrors the "Accounts_Num" preference. Accounts are stored under 1-based keys such as
	 * Accounts_strUsername_1, so this is also the highest key index in use.
	 */
	private int m_nAccountsNum;

	/**
	 * Message codes handled by m_handlerAddDevice, next to
	 * DeviceListMessageType.MSG_REFRESH_DEVICELIST, which other code can post through the
	 * application.
	 */
	private final int MSG_REFRESH_GETLIST = 10;
	private final int MSG_ADDDEVICE_SUCCESS = 11;
	private final int MSG_ADDDEVICE_FAILED = 12;
	private final int MSG_SEARCH_FINENES = 13;

	//搜索条件类型，1 手工添加 2 自动搜索 3 IP段搜索 4 添加搜索到的设备
	private int m_nSearchType = 1;

	private Thread m_addDevicesThread;

	/**
	 * Created on the UI thread, so messages posted from worker threads are handled there. It is
	 * registered with the application in onCreate and removed in onDestroy.
	 */
	private Handler m_handlerAddDevice;

	/**
	 * Written by the polling thread and read by the handler to show progress; reset to 0 when a
	 * search reports 100.
	 */
	private int m_nSearchPercent = 0;
	
	/**
	 * Assigned only in startService; each search replaces it with a new thread.
	 */
	private Thread m_searchDevicesThread;
	
	//加载标示
	private volatile boolean threadStopSearchFlag = false;

    // 选项按钮：选中
    private final int ITEM_IMAGE_RIGHT_CHECKED = R.drawable.chose_on;
    // 选项按钮：未选中
    private final int ITEM_IMAGE_RIGHT_NOT_CHECKED = R.drawable.chose_off;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pad_searchdevice);

		// Must run first: every later step uses the views and adapters bound here.
		PadSearchDeviceActivity.this.findViewsByID();

		PadSearchDeviceActivity.this.initHandler();

		// Loads the saved devices before listeners exist, so the device list is already sized when
		// the screen first draws.
		PadSearchDeviceActivity.this.initDeviceList();

		//初始化手动添加设备界面
		PadSearchDeviceActivity.this.initManualSearchLayout();

		// 初始化账户界面
		PadSearchDeviceActivity.this.getAccounts();

		PadSearchDeviceActivity.this.setViewsListener();
		// Lets the application forward list-refresh messages to this screen while it lives.
		m_objInViewApplication.addHandler(m_handlerAddDevice);
	}

	/**
	 * 
	 *          功能描述: 获得控件资源
	 *          返回值:   无
	 */
	private void findViewsByID() {
		m_autoSearchLayout = (ScrollView) findViewById(R.id.pad_searchdevice_manual_layout);
		m_segmentSearchLayout = (ScrollView) findViewById(R.id.pad_searchdevice_segment_layout);

		m_ibHomeImageButton = (PribetraBaseImageButton) findViewById(R.id.pad_searchdevice_home_btn);

		m_btnSearchButton = (Button) findViewById(R.id.pad_searchdevice_search_btn);
		m_btnBackButton = (Button) findViewById(R.id.pad_searchdevice_back_btn);

		m_btnManualAddButton = (Button) findViewById(R.id.pad_searchdevice_manualadd_btn);
		m_btnAutoSearchButton = (Button) findViewById(R.id.pad_searchdevice_autosearch_btn);
		m_btnSegmentSearchButton = (Button) findViewById(R.id.pad_searchdevice_segmentsearch_btn);

		m_accountsLayout = (LinearLayout) findViewById(R.id.pad_searchdevice_accounts_layout);
		m_searchtypeLayout = (LinearLayout) findViewById(R.id.pad_searchdevice_searchtype_layout);

		m_lvDeviceList = (PribetraBaseListView) findViewById(R.id.pad_searchdevice_devices_lv);
		// Saved devices use their own adapter with 50-pixel rows and no icon, different from the
		// search-result adapter below.
		m_adapterDeviceList = new PadDeviceListManageAdapter(this);
		m_adapterDeviceList.setItemHeight(50);
		m_adapterDeviceList.setIconShow(false);
		m_lvDeviceList.setAdapter(m_adapterDeviceList);

		m_lvSearchDeviceList = (ListView) findViewById(R.id.pad_searchdevice_searchresult_lv);
		m_adapterSearchList = new DeviceListAdapter(this);
		m_adapterSearchList.setItemHeight(50);
		m_lvSearchDeviceList.setAdapter(m_adapterSearchList);

		loginBuilder = new AlertDialog.Builder(this);
		errorBuilder = new AlertDialog.Builder(this);
		waitBuilder = new AlertDialog.Builder(this);

		// The progress dialog is built once and reused for every search. Its percent TextView is
		// kept so the handler can update it in place.
		waitBuilder.setTitle(R.string.TK_SearchWait);
		waitBuilder.setIcon(R.drawable.dialogicon_message);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.waitstatus, null);
		m_tvProcessTextView = (PribetraBaseTextView) view.findViewById(R.id.waitstautus_textview_precent);
		waitBuilder.setView(view);
		dialog = waitBuilder.create();
		// Centers the progress dialog; the window exists because create() has already run.
		dialog.getWindow().setGravity(Gravity.CENTER);


	}
	
	/**
	 * 
	 *          功能描述: 初始化Handler
	 *          返回值:   无
	 */
	private void initHandler() {
		this.m_handlerAddDevice = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Posted from outside this screen when the saved device set changes; it only
				// redraws the saved list.
				case DeviceListMessageType.MSG_REFRESH_DEVICELIST: {
					refreshonlinelist();
					break;
				}
				case MSG_REFRESH_GETLIST:
					// Shows the percent last stored by the polling thread, then redraws the result
					// list from m_listSearchResult.
					m_tvProcessTextView.setText(getPercentString(m_nSearchPercent));
					refreshsearchlist();
					// Once a search has stopped and its dialog is closed, the text goes back to 0%
					// so the next search opens at 0%.
					if (threadStopSearchFlag&&dialog.isShowing() != true) {
						m_tvProcessTextView.setText(getPercentString(0));
					}
					break;
				case MSG_ADDDEVICE_SUCCESS:
					initDeviceList();
					dismissWaitProgressDialog();
					CommonUIControl.ShowInfoByToast(PadSearchDeviceActivity.this, R.string.TK_AddSuccess, Toast.LENGTH_SHORT);
					break;
				case MSG_ADDDEVICE_FAILED:
					dismissWaitProgressDialog();
					CommonUIControl.ShowInfoByToast(PadSearchDeviceActivity.this, R.string.TK_AddDeviceFailed, Toast.LENGTH_SHORT);
					break;
				case MSG_SEARCH_FINENES:

					// Ends the poller's loop; the spin below waits until the thread has really
					// exited before the dialog is closed.
					threadStopSearchFlag = true;
					
					while (true) {
						if (!m_searchDevicesThread.isAlive())
						break ;
					}
					
					// Closing the dialog also runs its dismiss listener, which sets the same flag
					// and redraws the results once more.
					dialog.dismiss();

					if (dialog.isShowing() != true) {
						m_tvProcessTextView.setText(getPercentString(m_nSearchPercent));
					}
					
					// Reports an empty search only after the final copy of the results has been
					// taken.
					if (m_listSearchResult.size() == 0)
						CommonUIControl.ShowInfoByToast(PadSearchDeviceActivity.this, R.string.TK_NotFindedDevices, 10000);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 
	 *          功能描述: 设置View的监听方法
	 *          返回值:   无
	 */
	private void setViewsListener() {
		// Each click is handled by the mode stored in m_nSearchType, so the same button adds,
		// searches or adds selected results.
		m_btnSearchButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				switch (PadSearchDeviceActivity.this.m_nSearchType) {
				// Fields are checked in order IP, port, user name, password. The first one that is
				// empty after trimming gets its own prompt; for example, an IP of "  " trims to ""
				// and asks for the IP. Only a fully filled form reaches addDevice.
				case 1: {
					// 检查IP
					if (PadSearchDeviceActivity.this.mIPRow.getValue().toString().trim().equals("")) {
						CommonUIControl.showMessageDialog(PadSearchDeviceActivity.this, R.string.TK_TipTitle,
						                                  true,
						                                  PadSearchDeviceActivity.this.getString(R.string.TK_CinDeviceIP),
						                                  R.string.TK_Sure);
					}
					// 检查端口
					else if (PadSearchDeviceActivity.this.mManualPortRow.getValue().toString().trim().equals("")) {
						CommonUIControl.showMessageDialog(PadSearchDeviceActivity.this, R.string.TK_TipTitle,
						                                  true,
						                                  PadSearchDeviceActivity.this.getString(R.string.TK_CinDevicePort),
						                                  R.string.TK_Sure);
					}
					// 检查用户名
					else if (PadSearchDeviceActivity.this.mUserNameRow.getValue().toString().trim().equals("")) {
						CommonUIControl.showMessageDialog(PadSearchDeviceActivity.this, R.string.TK_TipTitle,
						                                  true,
						                                  PadSearchDeviceActivity.this.getString(R.string.TK_CinUserInfoUserName),
						                                  R.string.TK_Sure);
					}
					// 检查密码
					else if (PadSearchDeviceActivity.this.mPasswordRow.getValue().toString().trim().equals("")) {
						CommonUIControl.showMessageDialog(PadSearchDeviceActivity.this, R.string.TK_TipTitle,
						                                  true,
						                                  PadSearchDeviceActivity.this.getString(R.string.TK_CinUserInfoPasswd),
						                                  R.string.TK_Sure);
					}
					else {
						PadSearchDeviceActivity.this.addDevice();
					}
					break;
				}
				// Automatic search needs no input. The screen switches to the result view and the
				// mode becomes 4, so the next click adds the selected results.
				case 2: {

					PadSearchDeviceActivity.this.m_autoSearchLayout.setVisibility(ScrollView.GONE);
					PadSearchDeviceActivity.this.m_segmentSearchLayout.setVisibility(ScrollView.VISIBLE);
					PadSearchDeviceActivity.this.m_btnSearchButton.setText(PadSearchDeviceActivity.this.getString(R.string.TK_Add));
					PadSearchDeviceActivity.this.m_btnBackButton.setVisibility(ImageButton.VISIBLE);
					PadSearchDeviceActivity.this.m_nSearchType = 4;
					// The search parameters must be stored before startService, because
					// startService reads them back from SearchParam.
					PadSearchDeviceActivity.this.searchAutomatically();
					PadSearchDeviceActivity.this.startService();

					break;
				}
				// Same empty-field checks as the manual case, for start IP, end IP and port,
				// before the format checks in isValid.
				case 3: {

					if (PadSearchDeviceActivity.this.mStartIPRow.getValue().toString().trim().equals("")) {
						CommonUIControl.showMessageDialog(PadSearchDeviceActivity.this, R.string.TK_TipTitle,
						                                  true,
						                                  PadSearchDeviceActivity.this.getString(R.string.TK_CinDeviceIP),
						                                  R.string.TK_Sure);
					}
					else if (PadSearchDeviceActivity.this.mEndIPRow.getValue().toString().trim().equals("")) {
						CommonUIControl.showMessageDialog(PadSearchDeviceActivity.this, R.string.TK_TipTitle,
						                                  true,
						                                  PadSearchDeviceActivity.this.getString(R.string.TK_CinDeviceIP),
						                                  R.string.TK_Sure);
					}
					else if (PadSearchDeviceActivity.this.mSegmentPortRow.getValue().toString().trim().equals("")) {
						CommonUIControl.showMessageDialog(PadSearchDeviceActivity.this, R.string.TK_TipTitle,
						                                  true,
						                                  PadSearchDeviceActivity.this.getString(R.string.TK_CinDevicePort),
						                                  R.string.TK_Sure);
					}
					else {

						// The screen changes to the result view only when isValid accepts the
						// range; otherwise its toast has already explained why.
						if (isValid()) {
							PadSearchDeviceActivity.this.m_autoSearchLayout.setVisibility(ScrollView.GONE);
							PadSearchDeviceActivity.this.m_segmentSearchLayout.setVisibility(ScrollView.VISIBLE);
							PadSearchDeviceActivity.this.m_btnSearchButton.setText(PadSearchDeviceActivity.this.getString(R.string.TK_Add));
							PadSearchDeviceActivity.this.m_btnBackButton.setVisibility(ImageButton.VISIBLE);
							PadSearchDeviceActivity.this.m_nSearchType = 4;
							// As in the automatic case, the range parameters are stored before
							// startService reads them.
							PadSearchDeviceActivity.this.searchIPSegment();
							PadSearchDeviceActivity.this.startService();
						}


					}
					break;
				}
				// Adds the results the user ticked. Devices are matched by IP, so a device whose
				// address is already in the saved list is not added to the local lists again.
				case 4: {
					// 判断设备列表的长度
					if (m_listSelectedPribetraDeviceBaseInfo.size() == 0) {
						CommonUIControl.showMessageDialog(PadSearchDeviceActivity.this,
						                                  R.string.TK_TipTitle,
						                                  true,
						                                  PadSearchDeviceActivity.this.getString(R.string.TK_ChooseDevice),
						                                  R.string.TK_Sure);
					}
					else {

						// Becomes true only if at least one ticked device was new; with none new,
						// nothing is registered or stored and no message is posted.
						boolean flag = false;
						for (int i = 0; i < m_listSelectedPribetraDeviceBaseInfo.size(); i++) {

							PribetraDeviceBaseInfo m_objPribetraDeviceBaseInfo = m_listSelectedPribetraDeviceBaseInfo.get(i);

							//判断在全部设备内是否已有此设备信息
							if (listContainsInfo(m_listAllPribetraDeviceBaseInfo, m_objPribetraDeviceBaseInfo) == false) {
								//未包含，加入全部设备
								m_listAllPribetraDeviceBaseInfo.add(m_objPribetraDeviceBaseInfo);

								//未包含，加入在线设备
								m_listOnlinePribetraDeviceBaseInfo.add(m_objPribetraDeviceBaseInfo);

								flag = true;
							}

						}

						if (flag == true) {

							// Hands the ticked list to the online manager and to the storage file,
							// then redraws the saved list.
							SystemEv systemEv = SystemEv.getInstance();
							DeviceOnlineManager objDeviceOnlineManager = systemEv.getDeviceOnlineManager();
							objDeviceOnlineManager.addDevice(m_listSelectedPribetraDeviceBaseInfo);

							DeviceManagerDatasStorageFile file = DeviceManagerDatasStorageFile.getInstance(PadSearchDeviceActivity.this);
							file.addDevice(m_listSelectedPribetraDeviceBaseInfo);

							refreshonlinelist();

							// The success message reloads both lists from the application through
							// initDeviceList and shows the success toast.
							PadSearchDeviceActivity.this.m_handlerAddDevice.sendEmptyMessage(MSG_ADDDEVICE_SUCCESS);
						}

					}
					break;
				}
				default:
					break;
				}

			}
		});

		// Returns the screen to manual entry: it restores the input form, rebuilds the manual
		// rows, stops the poller and the detect service, and clears the shown results.
		m_btnBackButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				PadSearchDeviceActivity.this.m_autoSearchLayout.setVisibility(ScrollView.VISIBLE);
				PadSearchDeviceActivity.this.m_segmentSearchLayout.setVisibility(ScrollView.GONE);
				PadSearchDeviceActivity.this.m_btnBackButton.setVisibility(ImageButton.GONE);
				PadSearchDeviceActivity.this.m_nSearchType = 1;
				PadSearchDeviceActivity.this.m_btnSearchButton.setText(PadSearchDeviceActivity.this.getString(R.string.TK_Add));
				PadSearchDeviceActivity.this.m_btnManualAddButton.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
				PadSearchDeviceActivity.this.m_btnAutoSearchButton.setBackgroundResource(R.drawable.pad_middlebutton_normal);
				PadSearchDeviceActivity.this.m_btnSegmentSearchButton.setBackgroundResource(R.drawable.pad_rightbutton_normal);
				// Removing the old rows first keeps initManualSearchLayout from adding a second
				// set.
				PadSearchDeviceActivity.this.m_searchtypeLayout.removeAllViews();
				PadSearchDeviceActivity.this.initManualSearchLayout();
				
				// Only signals the poller; its loop checks the flag after each two-second sleep.
				if (m_searchDevicesThread.isAlive() == true) {
					threadStopSearchFlag = true;					
				}
		
				m_listSearchResult.clear();
				refreshsearchlist();
				
				// Also stops the discovery service that startService started, not just this
				// screen's polling.
				SystemEv systemEv = SystemEv.getInstance();
				DeviceDetectManager objDeviceDetectManager = systemEv.getDeviceDetectManager();
				objDeviceDetectManager.stopService();
				
			}
		});

		m_ibHomeImageButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				PadSearchDeviceActivity.this.finish();
			}
		});

		// Each mode button empties the input container and rebuilds rows for its mode; the button
		// label becomes "Add" here and "Search" for the two search modes.
		m_btnManualAddButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				PadSearchDeviceActivity.this.m_nSearchType = 1;
				PadSearchDeviceActivity.this.m_btnManualAddButton.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
				PadSearchDeviceActivity.this.m_btnAutoSearchButton.setBackgroundResource(R.drawable.pad_middlebutton_normal);
				PadSearchDeviceActivity.this.m_btnSegmentSearchButton.setBackgroundResource(R.drawable.pad_rightbutton_normal);
				PadSearchDeviceActivity.this.m_searchtypeLayout.removeAllViews();
				PadSearchDeviceActivity.this.m_btnSearchButton.setText(PadSearchDeviceActivity.this.getString(R.string.TK_Add));
				PadSearchDeviceActivity.this.initManualSearchLayout();
			}
		});

		// Automatic search takes no input, so the container is left empty and no layout method is
		// called.
		m_btnAutoSearchButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				PadSearchDeviceActivity.this.m_nSearchType = 2;
				PadSearchDeviceActivity.this.m_btnManualAddButton.setBackgroundResource(R.drawable.pad_leftbutton_normal);
				PadSearchDeviceActivity.this.m_btnAutoSearchButton.setBackgroundResource(R.drawable.pad_middlebutton_pressed);
				PadSearchDeviceActivity.this.m_btnSegmentSearchButton.setBackgroundResource(R.drawable.pad_rightbutton_normal);
				PadSearchDeviceActivity.this.m_searchtypeLayout.removeAllViews();
				PadSearchDeviceActivity.this.m_btnSearchButton.setText(PadSearchDeviceActivity.this.getString(R.string.TK_Search));
			}
		});

		m_btnSegmentSearchButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				PadSearchDeviceActivity.this.m_nSearchType = 3;
				PadSearchDeviceActivity.this.m_btnManualAddButton.setBackgroundResource(R.drawable.pad_leftbutton_normal);
				PadSearchDeviceActivity.this.m_btnAutoSearchButton.setBackgroundResource(R.drawable.pad_middlebutton_normal);
				PadSearchDeviceActivity.this.m_btnSegmentSearchButton.setBackgroundResource(R.drawable.pad_rightbutton_pressed);
				PadSearchDeviceActivity.this.m_searchtypeLayout.removeAllViews();
				PadSearchDeviceActivity.this.m_btnSearchButton.setText(PadSearchDeviceActivity.this.getString(R.string.TK_Search));
				PadSearchDeviceActivity.this.initSegmentSearchLayout();
			}
		});

		// Appends the "add account" row after the account rows that getAccounts has just built.
		addAccountsRow();

		m_lvSearchDeviceList.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {

                // The row's layout and its device are taken at the same position arg2 from the
                // adapter's two lists, so those lists must stay in the same order.
                ListView listView = (ListView) arg0;
                DeviceListAdapter objDeviceListAdapter = (DeviceListAdapter) listView.getAdapter();
                final ListViewItemLayout item = objDeviceListAdapter.getLayoutArrayList().get(arg2);

				ArrayList<PribetraDeviceBaseInfo> PribetraDeviceBaseInfoList = objDeviceListAdapter.getPribetraDeviceBaseInfoList();
				final PribetraDeviceBaseInfo deviceInfo = PribetraDeviceBaseInfoList.get(arg2);

				// Only the low 16 bits of the state decide what a tap does; for example,
				// 0x00010004 masks to 4 and 0x00030002 masks to 2.
				long nStatus = deviceInfo.getState();
				// 取后16位
				long nNetStatusMask = 0x0000ffff;
				long nNetStatus = nStatus & nNetStatusMask;
				// A state of 4 toggles the tick. Ticking adds the device to the selection unless
				// its IP is already there, and unticking removes entries with that IP, so one IP
				// appears at most once.
				if (nNetStatus == 4L) {
                    item.switchCheckStatus();
                    if (item.getCheckedStatus()) {
                        item.setRightIcon(ITEM_IMAGE_RIGHT_CHECKED);
                        if (!listContainsInfo(m_listSelectedPribetraDeviceBaseInfo, deviceInfo)) {
                            m_listSelectedPribetraDeviceBaseInfo.add(deviceInfo);
                        }
                    } else {
                        item.setRightIcon(ITEM_IMAGE_RIGHT_NOT_CHECKED);
                        if (listContainsInfo(m_listSelectedPribetraDeviceBaseInfo, deviceInfo)) {
                            listRemoveInfo(m_listSelectedPribetraDeviceBaseInfo, deviceInfo);
                        }
                    }
				}
				else if (nNetStatus == 2L) {
					// A new login layout is inflated for each prompt, because a view can belong to
					// only one dialog.
					TableLayout layoutDeviceLogin = (TableLayout) getLayoutInflater().inflate(R.layout.devicelogin, null);
					loginBuilder.setView(layoutDeviceLogin);
					loginBuilder.setTitle(R.string.TK_LoginUserParameter);
					loginBuilder.setIcon(R.drawable.dialogloginicon);

					final EditText edtUser = (EditText) layoutDeviceLogin.findViewById(R.id.devicelogin_EditText_user);
					final EditText edtPassword = (EditText) layoutDeviceLogin.findViewById(R.id.devicelogin_EditText_pssword);

					loginBuilder.setPositiveButton(R.string.TK_LoginUserParameter,
					                               new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The entered credentials and port are written into the shared device
							// object before the login, so the result list sees them too.
							deviceInfo.setUserID(edtUser.getText().toString());
							deviceInfo.setPassword(edtPassword.getText().toString());
							deviceInfo.setDevicePort(30001);

							// The login runs on a worker, so the screen does not wait for the device. Its
							// answer is handled on the UI thread.
							new Thread() {
								public void run() {
									final int nRet = JNITransfer.login(deviceInfo);
									// Adapter, list item and dialogs belong to the UI thread, so
									// the answer is handled there.
									runOnUiThread(new Runnable() {
										public void run() {
											// Only a return value of 0 counts as success. The
											// state becomes 4, so later taps on this entry toggle
											// the tick instead of asking to log in again.
											if (nRet == 0) {
				                                deviceInfo.setState(4L);
				                                m_adapterSearchList.updateStatus(deviceInfo);
				                                m_adapterSearchList.notifyDataSetChanged();

				                                item.switchCheckStatus();
				                                if(item.getCheckedStatus()) {
				                                    item.setRightIcon(ITEM_IMAGE_RIGHT_CHECKED);
				                                }
				                                if(!listContainsInfo(m_listSelectedPribetraDeviceBaseInfo, deviceInfo)) {
				                                    m_listSelectedPribetraDeviceBaseInfo.add(deviceInfo);
				                                } else {
				                                    item.setRightIcon(ITEM_IMAGE_RIGHT_NOT_CHECKED);
				                                }
				                            }
											else {
												// Any non-zero login result shows an error dialog;
												// its OK button only closes it.
												errorBuilder.setTitle(R.string.TK_ErrorTitle);
												errorBuilder.setMessage(R.string.TK_PasswordError);
												errorBuilder.setIcon(android.R.drawable.ic_dialog_alert);
												errorBuilder.setPositiveButton(R.string.TK_Sure,
												                               new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {

													}
												});
												errorBuilder.create().show();
											}
										}
									});
								}
							}.start();
						}
					});
					loginBuilder.setNegativeButton(R.string.TK_Cancel,
					                               new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					loginBuilder.create().show();
				}
			}
		});

		// A long press on a saved device asks for confirmation, then removes that device from the
		// online manager, the storage file and both local lists.
		m_lvDeviceList.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				new AlertDialog.Builder(PadSearchDeviceActivity.this)
				        .setTitle(getString(R.string.TK_TipTitle))
				        .setMessage(getString(R.string.TK_Confirmdeletedevices))
				        .setPositiveButton(getString(R.string.TK_Sure), new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) {

						        SystemEv systemEv = SystemEv.getInstance();
						        DeviceOnlineManager objDeviceOnlineManager = systemEv.getDeviceOnlineManager();
						        // 在设备线程中，删除指定的设备
                                PribetraDeviceBaseInfo m_PribetraDeviceBaseInfo = m_listAllPribetraDeviceBaseInfo.get(arg2);
						        objDeviceOnlineManager.deleteDevice(m_PribetraDeviceBaseInfo);

						        // 在本地文件中，删除指定的设备
						        DeviceManagerDatasStorageFile file = DeviceManagerDatasStorageFile.getInstance(PadSearchDeviceActivity.this);
						        file.deleteDevice(m_PribetraDeviceBaseInfo);

						        // The online list may not hold the device, so it is removed only
						        // when present, by object equality.
						        if (m_listOnlinePribetraDeviceBaseInfo.contains(m_PribetraDeviceBaseInfo)) {
                                    m_listOnlinePribetraDeviceBaseInfo.remove(m_PribetraDeviceBaseInfo);
						        }

						        if (m_listAllPribetraDeviceBaseInfo.contains(m_PribetraDeviceBaseInfo)) {
                                    // remove(int) drops the entry at position arg2, the same one
                                    // read above.
                                    m_listAllPribetraDeviceBaseInfo.remove(arg2);
								}
						        // 刷新界面的显示
						        refreshonlinelist();
					        }
    					}).setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener() {
	   					    public void onClick(DialogInterface dialog, int which) {
		   					    dialog.dismiss();
	   					    }
    					}).show();

				return false;
			}

		});
	}

	/**
	 * 
	 *          功能描述: 初始化手动添加设备界面
	 *          返回值:   无
	 */
	private void initManualSearchLayout() {
		// Builds four labelled rows (IP, port, user name, password) split by line views. Each call
		// creates new rows and reassigns the fields, so callers empty the container first.
		mIPRow = new PadTextRow(this, "IPRow", getString(R.string.TK_IPAddress));
		mIPRow.setHint(R.string.TK_CinDeviceIP);
		m_searchtypeLayout.addView(mIPRow);

		m_searchtypeLayout.addView(new PadItemLine(this));

		mManualPortRow = new PadTextRow(this, "PortRow", getString(R.string.TK_Port));
		mManualPortRow.setHint(R.string.TK_CinDevicePort);
		m_searchtypeLayout.addView(mManualPortRow);

		m_searchtypeLayout.addView(new PadItemLine(this));

		mUserNameRow = new PadTextRow(this, "UserNameRow", getString(R.string.TK_Accounts));
		mUserNameRow.setHint(R.string.TK_CinUserInfoUserName);
		m_searchtypeLayout.addView(mUserNameRow);

		m_searchtypeLayout.addView(new PadItemLine(this));

		mPasswordRow = new PadTextRow(this, "PasswordRow", getString(R.string.TK_Password));
		mPasswordRow.setHint(R.string.TK_CinUserInfoPasswd);
		m_searchtypeLayout.addView(mPasswordRow);

	}

	/**
	 * 
	 *          功能描述: 初始化IP段搜索设备界面
	 *          返回值:   无
	 */
	private void initSegmentSearchLayout() {
		// Builds start IP, end IP and port rows split by line views. The rows are new on each
		// call, so the mode button empties the container first.
		mStartIPRow = new PadTextRow(this, "StartIPRow", getString(R.string.TK_StartIP));
		mStartIPRow.setHint(R.string.TK_CinDeviceIP);
		m_searchtypeLayout.addView(mStartIPRow);

		m_searchtypeLayout.addView(new PadItemLine(this));

		mEndIPRow = new PadTextRow(this, "EndIPRow", getString(R.string.TK_EndIP));
		mEndIPRow.setHint(R.string.TK_CinDeviceIP);
		m_searchtypeLayout.addView(mEndIPRow);

		m_searchtypeLayout.addView(new PadItemLine(this));

		mSegmentPortRow = new PadTextRow(this, "PortRow", getString(R.string.TK_Port));
		mSegmentPortRow.setHint(R.string.TK_CinDevicePort);
		m_searchtypeLayout.addView(mSegmentPortRow);

	}

	/**
	 * 
	 *          功能描述: 保存账户信息
	 *          返回值:   无
	 */
	private void saveAccounts() {
		// Appends the account that the add-account dialog stored in m_strUsername and
		// m_strPassword.
		SharedPreferences sharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefmyPref.edit();

		// 保存新账户信息
		m_nAccountsNum++;
		editor.putInt("Accounts_Num", m_nAccountsNum);
		editor.putString("Accounts_strUsername_" + m_nAccountsNum, m_strUsername);
		editor.putString("Accounts_strPassword_" + m_nAccountsNum, m_strPassword);
		// commit() writes synchronously, so the getAccounts call that follows reads the new entry.
		editor.commit();
	}

	/*
	 *      功能描述: 获取账户信息
	 *      返回值:   无
	 */
	private void getAccounts() {
		// Rebuilds one clickable row per stored account in m_accountsLayout and also refreshes
		// m_nAccountsNum from the preferences.
		final SharedPreferences sharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(this);

		// 获取账户总数
		m_nAccountsNum = sharedPrefmyPref.getInt("Accounts_Num", 0);
		// With no accounts, nothing is added and the count stays 0, so saveAccounts will write
		// index 1 next.
		if (0 == m_nAccountsNum)
			return;
		for (int i = 0; i < m_nAccountsNum; i++) {

			// 获取账户信息
			String strUsername = sharedPrefmyPref.getString("Accounts_strUsername_" + (i + 1), "");
			String strPassword = sharedPrefmyPref.getString("Accounts_strPassword_" + (i + 1), "");

			final SharedPreferences.Editor editor = sharedPrefmyPref.edit();
			final int ii = i;
			// The label shows the user name and the value slot holds the password; the row tag
			// uses the zero-based loop index, while the preference keys are 1-based.
			final PadLabelRow m_objPadLabelRow = new PadLabelRow(this, "user" + i, strUsername);
			m_objPadLabelRow.setValueName(strPassword);
			m_objPadLabelRow.setBackgroundResource(R.drawable.deviceconfigitembackground);
			m_objPadLabelRow.setClickable(true);
			m_accountsLayout.addView(m_objPadLabelRow);
			PadItemLine m_objPadItemLine = new PadItemLine(this);
			m_accountsLayout.addView(m_objPadItemLine);

			// Add long click listener
			m_objPadLabelRow.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					new AlertDialog.Builder(PadSearchDeviceActivity.this).setTitle(getString(R.string.TK_TipTitle)).setMessage(
					                                                                                                             getString(R.string.TK_ConfirmDeleteUser))
					        .setPositiveButton(getString(R.string.TK_Sure), new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int which) {
							        // The whole account area is emptied and rebuilt below,
							        // including the "add account" row, so the rows match the new
							        // key order.
							        m_accountsLayout.removeAllViews();

							        editor.putString("Accounts_strUsername_" + (ii + 1), sharedPrefmyPref.getString(
							                                                                                         "Accounts_strUsername_" + m_nAccountsNum, ""));

							        editor.putString("Accounts_strPassword_" + (ii + 1), sharedPrefmyPref.getString(
							                                                                                         "Accounts_strPassword_" + m_nAccountsNum, ""));

							        editor.remove("Accounts_strUsername_" + m_nAccountsNum);
							        editor.remove("Accounts_strPassword_" + m_nAccountsNum);

							        m_nAccountsNum--;
							        editor.putInt("Accounts_Num", m_nAccountsNum);
							        editor.commit();
							        getAccounts();
							        addAccountsRow();
						        }
					        }).setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int which) {
							        dialog.dismiss();
						        }
					        }).show();

					return false;
				}
			});
		}
	}

	/**
	 * Gives the full saved list to its adapter and sets the ListView's height so that every row is
	 * laid out at once.
	 */
	private void refreshonlinelist() {

		m_adapterDeviceList.setPribetraDeviceBaseInfoList(m_listAllPribetraDeviceBaseInfo);

		// 通知变更
		m_adapterDeviceList.notifyDataSetChanged();

		ViewGroup.LayoutParams params = m_lvDeviceList.getLayoutParams();

		// An empty list collapses to height 0.
		if (m_adapterDeviceList.getCount() == 0) {
			params.height = 0;
			m_lvDeviceList.setLayoutParams(params);
		}
		else {
			// Measures only the first row with unspecified specs and assumes every row has that
			// height.
			View listItemView = m_adapterDeviceList.getView(0, null, m_lvDeviceList);
			listItemView.measure(0, 0);

			int totalheight = listItemView.getMeasuredHeight() * m_adapterDeviceList.getCount();
			// For example, 3 rows of 50 pixels with a 1-pixel divider give 1*3 - 1 + 150 = 152
			// pixels.
			params.height = m_lvDeviceList.getDividerHeight() * m_adapterDeviceList.getCount() - 1 + totalheight;

			m_lvDeviceList.setLayoutParams(params);
		}
	}

	/**
	 * 
	 *          功能描述: 刷新搜索结果列表
	 *          返回值:   无
	 */
	private void refreshsearchlist() {

		// The poller replaces m_listSearchResult under this same lock, so the adapter never copies
		// it halfway through a swap.
		synchronized (this) {
			m_adapterSearchList.resetAdapter(m_listSearchResult);
		}
		//通知变更
		m_adapterSearchList.notifyDataSetChanged();

		ViewGroup.LayoutParams params = m_lvSearchDeviceList.getLayoutParams();

		// The result list is sized the same way as the saved list: 0 when empty, otherwise rows
		// times the first row's height plus dividers.
		if (m_adapterSearchList.getCount() == 0) {
			params.height = 0;
			m_lvSearchDeviceList.setLayoutParams(params);
		}
		else {
			View listItemView = m_adapterSearchList.getView(0, null, m_lvSearchDeviceList);
			listItemView.measure(0, 0);

			int totalheight = listItemView.getMeasuredHeight() * m_adapterSearchList.getCount();
			params.height = m_lvSearchDeviceList.getDividerHeight() * m_adapterSearchList.getCount() - 1 + totalheight;

			m_lvSearchDeviceList.setLayoutParams(params);
		}
	}

	/**
	 * 
	 *          功能描述: 自动搜索设备
	 *          返回值:   无
	 */
	private void searchAutomatically() {
		// Builds discovery parameters without any IP range: the user list from the storage file
		// plus every account in the preferences, and search type 1. It stores them in SearchParam
		// for startService.
		SearchParam deviceSearchParam = SearchParam.getInstance();
		MPLDCPDeviceSearch mPLDCPDeviceSearch = new MPLDCPDeviceSearch();

		DeviceManagerDatasStorageFile file = DeviceManagerDatasStorageFile.getInstance(this);
		// The stored accounts are appended directly to the list that the storage file returns.
		List<UserParam> userList = file.getUserParamList();

		// 获取用户配置
		SharedPreferences sharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(this);
		// 获取账户总数
		m_nAccountsNum = sharedPrefmyPref.getInt("Accounts_Num", 0);
		if (0 != m_nAccountsNum) {
			for (int i = 0; i < m_nAccountsNum; i++) {

				// 获取账户信息
				String strUsername = sharedPrefmyPref.getString("Accounts_strUsername_" + (i + 1), "");
				String strPassword = sharedPrefmyPref.getString("Accounts_strPassword_" + (i + 1), "");

				UserParam objUserParam = new UserParam();

				objUserParam.setUserName(strUsername);
				objUserParam.setPassword(strPassword);
				userList.add(objUserParam);
			}
		}

		mPLDCPDeviceSearch.setUserParamList(userList);
		// The range search uses type 2; startService passes whichever type is stored on to
		// DeviceDetectManager.
		mPLDCPDeviceSearch.setSearchType(1);
		deviceSearchParam.setDeviceSearchParam(mPLDCPDeviceSearch);

	}

	/**
	 * 
	 *          功能描述: 手动添加设备
	 *          返回值:   无
	 */
	public void addDevice() {

        // Reads the four manual rows into a new device object, then queries the device on a worker
        // thread; the outcome comes back as a handler message.
        final PribetraDeviceBaseInfo m_objPribetraDeviceBaseInfo = new PribetraDeviceBaseInfo();
		m_objPribetraDeviceBaseInfo.setDeviceIP(mIPRow.getValue().toString().trim());
		// A port that does not parse as an integer stops here with a toast, before any dialog or
		// thread is started.
		try {
			m_objPribetraDeviceBaseInfo.setDevicePort(Integer.parseInt(mManualPortRow.getValue().toString().trim()));
		}
		catch (NumberFormatException e) {
			CommonUIControl.ShowInfoByToast(PadSearchDeviceActivity.this, R.string.TK_Portinvalid, Toast.LENGTH_SHORT);
			return;
		}
		m_objPribetraDeviceBaseInfo.setUserID(mUserNameRow.getValue().toString().trim());
		m_objPribetraDeviceBaseInfo.setPassword(mPasswordRow.getValue().toString().trim());

        // The wait dialog opens before the worker starts; the success and failure messages close
        // it again.
        showWaitProgressDialog();
        m_addDevicesThread = new Thread() {
            public void run()
            {
                // The summary query talks to the device, so it runs on the worker rather than the
                // UI thread.
                GetDeviceSummaryInfo objGetDeviceSummaryInfo = new GetDeviceSummaryInfo();
                MPLDCPGetDeviceSummaryInfo objMPLDCPGetDeviceSummaryInfo = objGetDeviceSummaryInfo
                        .getDeviceSummaryInfo(m_objPribetraDeviceBaseInfo);

                int nRet = objMPLDCPGetDeviceSummaryInfo.getReturnValue();
                // Only a return value of 0 leads on to reading the status list; any other value
                // posts a failure.
                if(nRet == 0) {
                    // Only the first entry of the returned status list is used; if it is null, the
                    // add counts as failed.
                    PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = objMPLDCPGetDeviceSummaryInfo.getDeviceStatusList().get(0);
                    if(objPribetraDeviceBaseInfo == null) {
                        PadSearchDeviceActivity.this.m_handlerAddDevice.sendEmptyMessage(MSG_ADDDEVICE_FAILED);
                    } else {
                        boolean flag = false;

                        //判断在全部设备内是否已有此设备信息
                        if (listContainsInfo(m_listAllPribetraDeviceBaseInfo, objPribetraDeviceBaseInfo) == false) {
                            //未包含，加入全部设备
                            m_listAllPribetraDeviceBaseInfo.add(objPribetraDeviceBaseInfo);

                            //未包含，加入在线设备
                            m_listOnlinePribetraDeviceBaseInfo.add(objPribetraDeviceBaseInfo);

                            flag = true;
                        }

                        // A new device is registered with the online manager and written to the
                        // storage file, and then the success message reloads the lists.
                        if (flag) {
                            SystemEv systemEv = SystemEv.getInstance();
                            DeviceOnlineManager objDeviceOnlineManager =
                                    systemEv.getDeviceOnlineManager();
                            objDeviceOnlineManager.addDevice(objPribetraDeviceBaseInfo);

                            DeviceManagerDatasStorageFile file =
                                    DeviceManagerDatasStorageFile.getInstance(
                                            PadSearchDeviceActivity.this);
                            file.addDevice(objPribetraDeviceBaseInfo);

                            PadSearchDeviceActivity.this.m_handlerAddDevice
                                    .sendEmptyMessage(MSG_ADDDEVICE_SUCCESS);
                        }

                        dismissWaitProgressDialog();
                    }
                }
                else {
                    PadSearchDeviceActivity.this.m_handlerAddDevice
                            .sendEmptyMessage(MSG_ADDDEVICE_FAILED);
                }
            }
        };
        m_addDevicesThread.start();
	}

    /**
     *
     *      功能描述: 显示对话框
     *      返回值: 无
     */
    private void showWaitProgressDialog() {
        // 显示一个对话框
        createWaitProgressDialog();
    }

    /**
     *
     *      功能描述: 取消显示对话框
     *      返回值: 无
     */
    private void dismissWaitProgressDialog() {
        // The null check covers the case where no manual add has started yet, since m_dialogWait
        // is set only by createWaitProgressDialog.
        if (m_dialogWait != null && m_dialogWait.isShowing()) {
            m_dialogWait.dismiss();
        }
    }

    /**
     *
     *      功能描述: 显示提示信息对话框
     *      返回值: 无
     */
    private void createWaitProgressDialog() {
        // 显示一个耗时的对话框
        m_dialogWait = CommonUIControl.showProgressDialog(PadSearchDeviceActivity.this, "", getString(R.string.TK_PleaseWait),
                true, true, null);
    }

    /**
	 * 
	 *          功能描述: 开启服务，自动搜索设备
	 *          返回值:   无
	 */
	void startService() {
		// Reads back the parameters that searchAutomatically or searchIPSegment stored, so one of
		// them must run first.
		SearchParam deviceSearchParam = SearchParam.getInstance();
		MPLDCPDeviceSearch mPLDCPDeviceSearch = deviceSearchParam.getDeviceSearchParam();

		SystemEv systemEv = SystemEv.getInstance();
		DeviceDetectManager objDeviceDetectManager = systemEv.getDeviceDetectManager();
		// Passes the search type, IP ranges and credentials to the detect manager, adds its
		// listener, then starts discovery.
		objDeviceDetectManager.setSearchType(mPLDCPDeviceSearch.getSearchType());
		objDeviceDetectManager.setDetectIPRanges(mPLDCPDeviceSearch.getDeviceSearchParamList());
		objDeviceDetectManager.setDeviceAuthenticationList(mPLDCPDeviceSearch.getUserParamList());
		objDeviceDetectManager.addDeviceListener();
		objDeviceDetectManager.startService();

		// The poller copies the discovered devices and the progress every two seconds and posts
		// either a progress or a finish message.
		m_searchDevicesThread = new Thread() {
			public void run() {
				// The volatile flag is checked once per round, so a stop takes effect after the
				// current sleep and post.
				while (!threadStopSearchFlag) {
					try {
						// An interrupted sleep is ignored and the round goes on.
						this.sleep(2000);
					}
					catch (Exception e) {
					}
			
					SystemEv systemEv = SystemEv.getInstance();
					DeviceDetectManager objDeviceDetectManager = systemEv.getDeviceDetectManager();

					// refreshsearchlist reads the list on the UI thread, so both hold the activity's lock.
					synchronized (PadSearchDeviceActivity.this) {
						m_listSearchResult.clear();
						// The field now refers to the list the detect manager returned, not a copy
						// made here.
						m_listSearchResult = (ArrayList<PribetraDeviceBaseInfo>) objDeviceDetectManager.getDevices();
					}

					Message message = new Message();

					m_nSearchPercent = objDeviceDetectManager.getSearchPercent();

					// At 100% the finish message is posted and the stored percent goes back to 0,
					// so the next search starts its display at 0.
					if (m_nSearchPercent == 100) {
						message.what = MSG_SEARCH_FINENES;
						m_nSearchPercent = 0;
					}
					else {
						message.what = MSG_REFRESH_GETLIST;
					}
					m_handlerAddDevice.sendMessage(message);
				}
			}
		};
		// Reset before start, so the new thread never sees the last search's stop.
		threadStopSearchFlag = false;
		m_searchDevicesThread.start();
		// The dismiss listener is attached after show(); it runs when the finish message closes
		// the dialog and also when the user cancels it.
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Stops the poller and redraws the results, then spins until the poller thread has
				// ended.
				threadStopSearchFlag = true;
				refreshsearchlist();
				while (true) {
					if (!m_searchDevicesThread.isAlive())
					break ;
				}
				
			}

		});
	}

	/**
	 * 
	 *          功能描述: 搜索IP段的设备
	 *          返回值:   无
	 */
	public void searchIPSegment() {
		// Builds one range from the start IP, end IP and port rows, adds the user list from the
		// storage file and every stored account, and stores the result with search type 2 in
		// SearchParam.
		SearchParam deviceSearchParam = SearchParam.getInstance();
		MPLDCPDeviceSearch mPLDCPDeviceSearch = new MPLDCPDeviceSearch();

		List<DeviceSearchParam> deviceSearchParamList = new ArrayList<DeviceSearchParam>();
		DeviceSearchParam objDeviceSearchParam = new DeviceSearchParam();
		objDeviceSearchParam.setDeviceIPBegin(mStartIPRow.getValue().toString().trim());
		objDeviceSearchParam.setDeviceIPEnd(mEndIPRow.getValue().toString().trim());
		// The click handler calls this only after isValid has accepted the same port text.
		objDeviceSearchParam.setSearchDevicePort(Integer.parseInt(mSegmentPortRow.getValue().trim()));
		deviceSearchParamList.add(objDeviceSearchParam);

		mPLDCPDeviceSearch.setDeviceSearchParamList(deviceSearchParamList);

		DeviceManagerDatasStorageFile file = DeviceManagerDatasStorageFile.getInstance(this);
		List<UserParam> userList = file.getUserParamList();

		// 获取用户配置
		SharedPreferences sharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(this);
		// 获取账户总数
		m_nAccountsNum = sharedPrefmyPref.getInt("Accounts_Num", 0);
		// The same account merge as in searchAutomatically, so both search types try the stored
		// accounts.
		if (0 != m_nAccountsNum) {
			for (int i = 0; i < m_nAccountsNum; i++) {
				// 获取账户信息
				String strUsername = sharedPrefmyPref.getString("Accounts_strUsername_" + (i + 1), "");
				String strPassword = sharedPrefmyPref.getString("Accounts_strPassword_" + (i + 1), "");

				UserParam objUserParam = new UserParam();
				objUserParam.setUserName(strUsername);
				objUserParam.setPassword(strPassword);
				userList.add(objUserParam);
			}
		}

		mPLDCPDeviceSearch.setUserParamList(userList);

		mPLDCPDeviceSearch.setSearchType(2);
		deviceSearchParam.setDeviceSearchParam(mPLDCPDeviceSearch);
	}

	// 校验IP段搜索参数：起止IP须在同一网段，端口在1-65535之间
	public boolean isValid() {
        String ipBegin = mStartIPRow.getValue().toString().trim();
        String ipEnd = mEndIPRow.getValue().toString().trim();
		String port = mSegmentPortRow.getValue().toString().trim();
		// Both ends must pass IpTool.isIPv4 before anything else is checked.
		if (!IpTool.isIPv4(ipBegin) || !IpTool.isIPv4(ipEnd)) {
			CommonUIControl.ShowInfoByToast(PadSearchDeviceActivity.this, R.string.TK_IPAddressInvalid, Toast.LENGTH_SHORT);
			return false;
		}

		// An empty port is rejected in the else branch with the invalid-port toast.
		if (!port.trim().equals("")) {
			String[] startips = ipBegin.split("\\.");
			String[] endips = ipEnd.split("\\.");

			for (int i = 0; i < startips.length - 1; i++) {
				if (Integer.parseInt(startips[i]) != Integer.parseInt(endips[i])) {
					CommonUIControl.ShowInfoByToast(PadSearchDeviceActivity.this, R.string.TK_BeginandendIPinonesubnet,
					                                Toast.LENGTH_SHORT);
					return false;
				}
			}

			int nPort = Integer.parseInt(port.trim());
			// Ports outside 1 to 65535 are rejected; for example, 0 and 70000 both show the
			// invalid-port toast.
			if (nPort < 1 || nPort > 65535) {
				CommonUIControl.ShowInfoByToast(PadSearchDeviceActivity.this, R.string.TK_Portinvalid, Toast.LENGTH_SHORT);
				return false;
			}
		}
		else {
			CommonUIControl.ShowInfoByToast(PadSearchDeviceActivity.this, R.string.TK_Portinvalid, Toast.LENGTH_SHORT);
			return false;
		}

		return true;

	}

	// 判断列表中是否有此ip地址的设备
	private boolean listContainsInfo(ArrayList<PribetraDeviceBaseInfo> p_listPribetraDeviceBaseInfo, PribetraDeviceBaseInfo p_mPribetraDeviceBaseInfo) {
		// Matches by IP string, not by object, so two objects with the same address count as the
		// same device; an empty list gives false.
		if (p_listPribetraDeviceBaseInfo.size() == 0) {
			return false;
		} else {

			for (int i = 0; i < p_listPribetraDeviceBaseInfo.size(); i++) {
				if (p_listPribetraDeviceBaseInfo.get(i).getDeviceIP().equals(p_mPribetraDeviceBaseInfo.getDeviceIP())) {
					return true;
				}
			}
		}
		
		return false;
	}

    // 移除在列表中的该ip地址的设备
    private void listRemoveInfo(ArrayList<PribetraDeviceBaseInfo> p_listPribetraDeviceBaseInfo,
            PribetraDeviceBaseInfo p_mPribetraDeviceBaseInfo) {
        // Removes entries whose IP equals the given device's IP, so the selection can be cleared
        // with a different object from the same address.
        if (p_listPribetraDeviceBaseInfo.size() != 0) {
            for (int i = 0; i < p_listPribetraDeviceBaseInfo.size(); i++) {
                if (p_listPribetraDeviceBaseInfo.get(i).getDeviceIP().equals(p_mPribetraDeviceBaseInfo.getDeviceIP())) {
                    p_listPribetraDeviceBaseInfo.remove(i);
                    }
            }
        }
    }
	
	/**
	 * 
	 *          功能描述: 返回百分比字符串
	 *          返回值:   百分比字符串
	 */
	public String getPercentString(int percent) {
		// For example, 45 gives "45%".
		return String.valueOf(percent) + "%";
	}

	/*
	 *      功能描述: 添加“添加账户”行
	 *      返回值:   无
	 */
	private void addAccountsRow() {

		// Appends a new "add account" row at the end of m_accountsLayout each time, so callers
		// empty the layout before getAccounts and this call.
		m_addaccountEmptyRow = new PadEmptyRow(this, "addcount", getString(R.string.TK_AddUserInfo));
		m_accountsLayout.addView(m_addaccountEmptyRow);
		m_addaccountEmptyRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A titleless dialog with the app's own style; show() runs before setContentView,
				// and the view is given a fixed height of 500.
				final Dialog dialog = new Dialog(PadSearchDeviceActivity.this, R.style.dialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Window windows = dialog.getWindow();
				View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pad_addaccounts, null);
				dialog.show();
				LinearLayout.LayoutParams addaccountLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 500);
				dialog.setContentView(view, addaccountLayoutParams);

				// The buttons and fields are looked up through the dialog window, which holds the
				// inflated view after setContentView.
				Button cancel = (Button) windows.findViewById(R.id.pad_addaccounts_btn_cancle);
				Button sure = (Button) windows.findViewById(R.id.pad_addaccounts_btn_sure);

				final EditText username = (EditText) windows.findViewById(R.id.logon_user_et);
				final EditText password = (EditText) windows.findViewById(R.id.logon_password_et);

				cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
					}
				});

				sure.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Both fields are trimmed; a user name or password that is blank after
						// trimming gets a prompt and nothing is saved.
						m_strUsername = username.getText().toString().trim();
						m_strPassword = password.getText().toString().trim();

						if (m_strUsername.equals("")) {
							CommonUIControl.showMessageDialog(PadSearchDeviceActivity.this, R.string.TK_TipTitle,
							                                  true,
							                                  PadSearchDeviceActivity.this.getString(R.string.TK_UserNameNull),
							                                  R.string.TK_Sure);
						}
						else if (m_strPassword.equals("")) {
							CommonUIControl.showMessageDialog(PadSearchDeviceActivity.this, R.string.TK_TipTitle,
							                                  true,
							                                  PadSearchDeviceActivity.this.getString(R.string.TK_PasswordNull),
							                                  R.string.TK_Sure);
						}
						else {
							// 保存新添加用户
							saveAccounts();
							// 关闭取消对话框
							dialog.cancel();
							// 获取添加的用户添加到层中
							m_accountsLayout.removeAllViews();
							// The account area is rebuilt from the preferences, which now include
							// the new account, and the "add account" row goes back at the end.
							getAccounts();
							addAccountsRow();

						}

					}
				});
			}
		});
	}

	private void initDeviceList() {

		// Replaces both field references with the application's current lists; it runs in onCreate
		// and again after each success message.
		m_listAllPribetraDeviceBaseInfo = m_objInViewApplication.getAllPribetraDeviceBaseInfo();
		m_listOnlinePribetraDeviceBaseInfo = m_objInViewApplication.getOnLinePribetraDeviceBaseInfo();
		refreshonlinelist();
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters the handler so the application stops posting to this screen after it is
		// destroyed.
		m_objInViewApplication.removeHandler(m_handlerAddDevice);
		super.onDestroy();
	}

}
