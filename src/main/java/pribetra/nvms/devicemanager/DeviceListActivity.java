/*
 * Shows saved and online devices in two switchable lists, and logs into a chosen device before
 * opening its video, configuration or playback screen. onCreate builds a bottom toolbar, wires
 * each list to its own adapter and registers the handler with the shared application object. It
 * also starts the device online manager and the capture thread, and parses two raw XML resources.
 * Clicking or long-clicking a row stores the device in m_objPribetraDeviceBaseInfo and runs a
 * login thread, whose result code comes back as a Handler message; handleMessage then opens a
 * screen, asks for new credentials or reports failure. Lists reload from the application object on
 * refresh messages and after deletion, and confirming Back clears that shared state and ends the
 * process.
 */
package pribetra.nvms.devicemanager;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseListView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraButtonSeparatorLine;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.DeviceManageAdapter1;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfig.ChannelsActivity;
import pribetra.nvms.deviceconfig.DeviceConfigNodeActivity;
import pribetra.nvms.deviceconfig.StreamInfoActivity;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyleParser;
import pribetra.nvms.mpldcp.DeviceConfigNode;
import pribetra.nvms.mpldcp.DeviceConfigStyle;
import pribetra.nvms.mpldcp.ParseDeviceConfigStyleXml;
import pribetra.nvms.system.R;
import pribetra.nvms.update.UpdateManager;
import pribetra.nvr.playback.BaseCalendarActivity;

/**
 * Fields are read and written on the UI thread, except m_objPribetraDeviceBaseInfo, which the
 * login threads read when they run, and handler, which those threads post their results to.
 */
public class DeviceListActivity extends PribetraBaseActivity
{

    /** 定义在线设备列表控件 */
    private PribetraBaseListView m_lvOnLineDeviceList;
    /** 定义在线设备列表的适配器 */
    private DeviceManageAdapter1 m_adapterOnLineDeviceList;
    /** 定义设备列表控件 */
    private PribetraBaseListView m_lvAllDeviceList;
    /** 定义设备列表的适配器 */
    private DeviceManageAdapter1 m_adapterAllDeviceList;
    /** 定义当前所有设备列表的链表 */
    private ArrayList<PribetraDeviceBaseInfo> m_listAllPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
    /** 定义当前在线设备列表的链表 */
    private ArrayList<PribetraDeviceBaseInfo> m_listOnLinePribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
    /** 定义底部工具栏的按钮 自动搜索 */
    private PribetraBottomToolBarButton m_btnBroadcastSearch;
    /** 定义底部工具栏的按钮 IP段搜索 */
    private PribetraBottomToolBarButton m_btnIPSegmentSearch;
    /** 定义底部工具栏的按钮 手动添加 */
    private PribetraBottomToolBarButton m_btnManulAdd;
    /** 要连接的设备信息 */
    private PribetraDeviceBaseInfo m_objPribetraDeviceBaseInfo;
    /** 定义设备登录的窗口 */
    private AlertDialog.Builder loginBuilder;
    /** 定义退出的窗口 */
    private AlertDialog.Builder exitBuilder;
    /** 消息 定义 */
    private Handler handler;
    /** 设备登录的线程 用来子线程发送消息 */
    private Thread connectedThread;
    /**
     * Tracks only the most recent wait dialog. Each showWaitProgressDialog(true) replaces it with
     * a new one, and the result messages dismiss whichever one is stored here at that moment.
     */
    private AlertDialog m_WaitDialog;
    /**
     * These codes share msg.what with DeviceListMessageType.MSG_REFRESH_DEVICELIST (2) handled in initHandler, so every value
     * must stay distinct.
     */
    private final int MSG_DEVICEONLINE = 3;
    /**
     * Posted when login returns -508 or -507. arg1 still carries the chosen action, so the
     * credential retry can open the same screen the user first picked.
     */
    private final int MSG_DEVICEUNUSE = 4;
    /**
     * Posted for every other non-zero login result, and ends in a connection-failed alert.
     */
    private final int MSG_DEVICEOFFLINE = 5;
    /**
     * Asks for a plain reload of both lists from the application object, without writing anything
     * to storage.
     */
    private final int MSG_REFRESH_LIST = 1;
    /**
     * Root group node built by parseDeviceConfigStyle. If reading the raw resource throws, it is
     * never assigned, and the configuration screen receives null for it in the bundle.
     */
    private DeviceConfigNode m_DeviceConfigNode;
    /**
     * Parsed from the deviceconfigui raw resource. It is handed to the configuration screen
     * together with m_DeviceConfigNode whenever tag 2 succeeds.
     */
    private MPLDCPDeviceConfigUIStyle m_objMPLDCPDeviceConfigUIStyle;
    /**
     * Reused for every error alert. Each use sets title, message, icon and positive button again
     * before create(), so the password-error and connection-failed alerts do not carry over each
     * other's text.
     */
    private AlertDialog.Builder errorBuilder; // 登陆失败
    private PribetraBaseButton m_btnOnlineDevices;
    private PribetraBaseButton m_btnAllDevices;
    /**
     * Tells which list is visible: 1 for online devices, 2 for all devices. It starts at 1, and
     * the two selector buttons only restyle the views when the value actually changes.
     */
    private int m_nShowStatus = 1;
    /**
     * Larger of the display's width and height, set in addBottomToolBar before any sizes are
     * derived from it. Both the toolbar height and the button heights come from this value.
     */
    private int m_nScreenHeight;
    private PribetraBaseImageButton m_imbHelpDocument;

    /**
     * The order of calls matters. The toolbar needs the main layout inflated by setContentView,
     * and findViewsByID must create the adapters before setViewsValue fills them. initHandler must
     * run before the handler is added to the application object and before any login thread can
     * post to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devicemanager);
        addBottomToolBar();
        CustomSetBackground();
        findViewsByID();
        initHandler();
        startOnlineManager();
        // 设置view用到的最新通信服务的消息队列
        m_objInViewApplication.addHandler(handler);
        // The stop flag is cleared before the capture thread is created and started; onBackPressed
        // sets it back to true during teardown.
        m_objInViewApplication.setStopCaptureDeviceListFlag(false);
        m_objInViewApplication.initCaptureDeviceListThread();
        m_objInViewApplication.startCaptureDeviceListThread();
        setViewsValue();
        setViewsListener();
        // Alarm opening only happens when the OpenAlarmFlag preference is true; see openAlarm.
        openAlarm();
        // Both XML resources are parsed once here, and the results are reused for every later
        // configuration login.
        parseDeviceConfigStyle();
        parseDeviceConfigUIStyle();
        doCheckForUpdate();
    }

    /**
     * 检查更新
     */
    private void doCheckForUpdate()
    {
        // The update manager receives an empty string and a download directory path, and its check
        // is triggered from the UI thread at the end of onCreate.
        UpdateManager m_objUpdateManager = new UpdateManager(this, "", "/sdcard/Download/");
        m_objUpdateManager.checkUpdate();
    }

    /**
     * 获取屏幕宽高中的较大值
     */
    private int getScreenHeight()
    {
        // Taking the larger side keeps the value the same in portrait and landscape. A 1080 x 1920
        // display returns 1920 either way, so toolbar sizing does not change with rotation.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int nScreenWidth = display.getWidth();
        int nScreenHeight = display.getHeight();
        return  (nScreenWidth > nScreenHeight)?nScreenWidth:nScreenHeight;
    }

    /**
     * 增加一个底部工具栏
     */
    public void addBottomToolBar()
    {
        PribetraBaseLinearLayout mainLayout = (PribetraBaseLinearLayout)findViewById(
                R.id.devicemanager_mainlayout);
        // The three toolbar buttons are created only inside this branch, and setViewsListener
        // later sets listeners on them, so the layout must contain this id.
        if(mainLayout != null)
        {
            m_nScreenHeight = getScreenHeight();
            PribetraBaseLinearLayout layoutBottomToolBar = new PribetraBaseLinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, m_nScreenHeight / 9);
            layoutBottomToolBar.setLayoutParams(layoutParams);
            layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
            layoutBottomToolBar.setGravity(Gravity.CENTER);
            layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);
            addBottomToolBarButton(layoutBottomToolBar);
            mainLayout.addView(layoutBottomToolBar);
        }
    }

    /**
     * 增加一些底部工具栏的按钮
     * @param p_layoutBottomToolBar 底部工具栏
     */
    public void addBottomToolBarButton(LinearLayout p_layoutBottomToolBar)
    {
        // Each button gets a string tag, a label and an icon. The order they are added below puts
        // IP segment search first, broadcast search second and manual add last, with a separator
        // line between each pair.
        m_btnIPSegmentSearch = new PribetraBottomToolBarButton(this
                , "1", R.string.TK_IPSegment, R.drawable.ipsegmentsearch);
        m_btnBroadcastSearch = new PribetraBottomToolBarButton(this
                , "2", R.string.TK_BroadCast, R.drawable.autoseach);
        m_btnManulAdd = new PribetraBottomToolBarButton(this
                , "3", R.string.TK_ManualAdd, R.drawable.manuladd);
        // Buttons are 2 pixels shorter than the toolbar and have weight 1, so the three share the
        // width equally. With a 213 pixel toolbar each button is 211 high, and the 1 pixel top
        // margin set next moves it down inside the bar.
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT
                , m_nScreenHeight / 9 - 2, 1);
        btnLayoutParams.setMargins(0, 1, 0, 0);
        // One LayoutParams object is shared by all three buttons, so changing it later would
        // change every one of them.
        m_btnIPSegmentSearch.setLayoutParams(btnLayoutParams);
        m_btnBroadcastSearch.setLayoutParams(btnLayoutParams);
        m_btnManulAdd.setLayoutParams(btnLayoutParams);

        PribetraButtonSeparatorLine m_viewBtnSeparatorLine1 = new PribetraButtonSeparatorLine(this);
        PribetraButtonSeparatorLine m_viewBtnSeparatorLine2 = new PribetraButtonSeparatorLine(this);
        p_layoutBottomToolBar.addView(m_btnIPSegmentSearch);
        p_layoutBottomToolBar.addView(m_viewBtnSeparatorLine1);
        p_layoutBottomToolBar.addView(m_btnBroadcastSearch);
        p_layoutBottomToolBar.addView(m_viewBtnSeparatorLine2);
        p_layoutBottomToolBar.addView(m_btnManulAdd);
    }

    /**
     * 自定义配置这个页面的背景
     */
    public void CustomSetBackground()
    {
        // Only landscape and portrait are matched; any other orientation value leaves the current
        // window background in place. This also runs from onConfigurationChanged after a rotation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            this.getWindow().setBackgroundDrawableResource(R.drawable.devicelistbackground_land);
        }
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            this.getWindow().setBackgroundDrawableResource(R.drawable.devicelistbackground_port);
        }
    }

    /**
     * 获得控件们
     */
    void findViewsByID()
    {
        // 得到控件设备列表
        m_lvOnLineDeviceList = (PribetraBaseListView) findViewById(R.id.devicemanager_ListView_OnLineDeviceList);
        // Each list gets its own adapter instance. updateDeviceList later gives each adapter the
        // list it should show and tells it to redraw.
        m_adapterOnLineDeviceList = new DeviceManageAdapter1(this);
        m_lvOnLineDeviceList.setAdapter(m_adapterOnLineDeviceList);

        // 得到控件设备列表
        m_lvAllDeviceList = (PribetraBaseListView) findViewById(R.id.devicemanager_ListView_AllDeviceList);
        m_adapterAllDeviceList = new DeviceManageAdapter1(this);
        m_lvAllDeviceList.setAdapter(m_adapterAllDeviceList);

        // 初始化设备登录窗口和退出窗口
        loginBuilder = new AlertDialog.Builder(this);
        errorBuilder = new AlertDialog.Builder(this);
        exitBuilder = new AlertDialog.Builder(this);

        m_btnOnlineDevices = (PribetraBaseButton)findViewById(R.id.devicemanager_btn_OnlineDevices);
        m_btnAllDevices = (PribetraBaseButton)findViewById(R.id.devicemanager_btn_AllDevices);
        m_imbHelpDocument = (PribetraBaseImageButton)findViewById(R.id.inview_imb_help);
    }

    /**
     * 开始设备的在线管理
     */
    void startOnlineManager()
    {
        // Both managers are initialized on the SystemEv singleton before the online manager is
        // fetched from it. The online manager then gets a listener and the devices saved in
        // storage, and is started last, once it already holds them.
        SystemEv systemEv = SystemEv.getInstance();
        systemEv.initDeviceOnlineManager();
        systemEv.initDeviceDetectManager();
        DeviceOnlineManager deviceOnlineManager = systemEv.getDeviceOnlineManager();
        deviceOnlineManager.addDeviceListener();
        DeviceManagerDatasStorageFile file = DeviceManagerDatasStorageFile.getInstance(this);
        deviceOnlineManager.addDevice(file.getDeviceList());
        deviceOnlineManager.startService();
    }

    /**
     * 设置控件对应的值
     */
    private void setViewsValue()
    {
        // 更新界面的设备列表
        updateDeviceList();
    }

    /**
     * Reads the deviceconfigstyle raw XML into memory, parses it, and wraps the parsed node list
     * under a new Group node named TK_DeviceConfigTitle; that node becomes the tree passed to the
     * configuration screen. On IOException only the stack trace is printed and m_DeviceConfigNode
     * keeps its earlier value.
     */
    public void parseDeviceConfigStyle()
    {
        try
        {
            InputStream is = getResources().openRawResource(R.raw.deviceconfigstyle);
            ParseDeviceConfigStyleXml parsexml = new ParseDeviceConfigStyleXml();
            // The buffer is sized from available() and filled by one read() call, and new
            // String(buffer) decodes it with the platform default charset.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            DeviceConfigStyle objDeviceConfigStyle = new DeviceConfigStyle();
            objDeviceConfigStyle = parsexml.convert(new String(buffer));
            m_DeviceConfigNode = new DeviceConfigNode();
            m_DeviceConfigNode.setType("Group");
            m_DeviceConfigNode.setName("TK_DeviceConfigTitle");
            m_DeviceConfigNode.setDeviceConfigNodeList(objDeviceConfigStyle.getDeviceConfigNodeList());
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same read pattern as parseDeviceConfigStyle, for the deviceconfigui resource. The
     * parsed UI style is stored as returned, with no wrapping node.
     */
    public void parseDeviceConfigUIStyle()
    {
        try
        {
            InputStream is = getResources().openRawResource(R.raw.deviceconfigui);
            MPLDCPDeviceConfigUIStyleParser objMPLDCPDeviceConfigUIStyleParser = new MPLDCPDeviceConfigUIStyleParser();
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            m_objMPLDCPDeviceConfigUIStyle = objMPLDCPDeviceConfigUIStyleParser.convert(new String(buffer));
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 设置控件的监听器
     */
    public void setViewsListener()
    {
        // The help icon only opens SettingHelpActivity; it does not touch the device lists.
        m_imbHelpDocument.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(DeviceListActivity.this, SettingHelpActivity.class);
                DeviceListActivity.this.startActivity(intent);
            }
        });

        // 为在线设备列表控件添加监听器
        m_lvOnLineDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // A click stores the row's device in the shared field before the login thread starts,
            // because that thread reads the field instead of taking a parameter. Tag 1 means
            // StreamInfoActivity opens on success.
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
            {
                ArrayList<PribetraDeviceBaseInfo> tempListPribetraDeviceBaseInfo = m_adapterOnLineDeviceList.getPribetraDeviceBaseInfoList();
                // The size check skips the empty list. With one or more devices, position indexes
                // the adapter's list directly.
                if (tempListPribetraDeviceBaseInfo.size() != 0)
                {
                    m_objPribetraDeviceBaseInfo = tempListPribetraDeviceBaseInfo.get(position);
                    // The wait dialog is shown before the thread starts. Each of the three result
                    // messages dismisses it, unless the activity is already finishing when the
                    // failure messages arrive.
                    showWaitProgressDialog(true);
                    runConnectedThread(1);
                }

            }
        });// m_lvOnLineDeviceList .setOnItemClickListener
        // A long press offers four actions. Items 0 to 2 run the login thread with tags 1, 2 and
        // 3, and item 3 deletes the device without logging in.
        m_lvOnLineDeviceList.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                ArrayList<PribetraDeviceBaseInfo> tempListPribetraDeviceBaseInfo = m_adapterOnLineDeviceList.getPribetraDeviceBaseInfoList();
                if (tempListPribetraDeviceBaseInfo.size() != 0)
                {
                    m_objPribetraDeviceBaseInfo = tempListPribetraDeviceBaseInfo.get(position);
                    String[] itemList = new String[]
                    { getString(R.string.TK_LiveVideoTitle), getString(R.string.TK_DeviceConfigTitle),
                            getString(R.string.TK_RemotePlayback), getString(R.string.TK_DeleteDeviceTitle) };
                    AlertDialog deleteAlertDialog = new AlertDialog.Builder(DeviceListActivity.this).setTitle(R.string.TK_PleaseChoose)
                            .setIcon(R.drawable.dialogicon_message).setItems(itemList, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // which is the index of the tapped item in itemList, so the
                                    // itemList order must match these cases. Tapping the remote
                                    // playback item gives 2, which runs tag 3.
                                    switch (which)
                                    {
                                    case 0:
                                        showWaitProgressDialog(true);
                                        runConnectedThread(1);
                                        break;
                                    case 1:
                                        showWaitProgressDialog(true);
                                        runConnectedThread(2);
                                        break;
                                    case 2:
                                        showWaitProgressDialog(true);
                                        runConnectedThread(3);
                                        break;
                                    case 3:
                                        // Deletion acts on the device taken from the field when
                                        // the long press happened.
                                        deleteDeivce(m_objPribetraDeviceBaseInfo);
                                        break;
                                    }
                                }
                            }).create();
                    deleteAlertDialog.show();
                }
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });

        // Behaves like the online list's click, but rows come from the all-devices adapter.
        m_lvAllDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
                {
                    ArrayList<PribetraDeviceBaseInfo> tempListPribetraDeviceBaseInfo = m_adapterAllDeviceList.getPribetraDeviceBaseInfoList();
                    if (tempListPribetraDeviceBaseInfo.size() != 0)
                    {
                        m_objPribetraDeviceBaseInfo = tempListPribetraDeviceBaseInfo.get(position);
                        showWaitProgressDialog(true);
                        runConnectedThread(1);
                    }
                }
            }
        );// m_lvAllDeviceList .setOnItemClickListener
        // Repeats the online list's long-press menu for the all-devices list, so both menus have
        // to be changed together to stay in step.
        m_lvAllDeviceList.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                ArrayList<PribetraDeviceBaseInfo> tempListPribetraDeviceBaseInfo = m_adapterAllDeviceList.getPribetraDeviceBaseInfoList();
                if (tempListPribetraDeviceBaseInfo.size() != 0)
                {
                    m_objPribetraDeviceBaseInfo = tempListPribetraDeviceBaseInfo.get(position);

                    String[] itemList = new String[]
                    { getString(R.string.TK_LiveVideoTitle), getString(R.string.TK_DeviceConfigTitle),
                            getString(R.string.TK_RemotePlayback), getString(R.string.TK_DeleteDeviceTitle) };
                    AlertDialog alertDialog = new AlertDialog.Builder(DeviceListActivity.this)
                            .setTitle(R.string.TK_PleaseChoose)
                            .setIcon(R.drawable.dialogicon_message)
                            .setItems(itemList, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    switch (which)
                                    {
                                    case 0:
                                        showWaitProgressDialog(true);
                                        runConnectedThread(1);
                                        break;
                                    case 1:
                                        showWaitProgressDialog(true);
                                        runConnectedThread(2);
                                        break;
                                    case 2:
                                        showWaitProgressDialog(true);
                                        runConnectedThread(3);
                                        break;
                                    case 3:
                                        deleteDeivce(m_objPribetraDeviceBaseInfo);
                                        break;
                                    }
                                }
                            }).create();
                    alertDialog.show();
                }
                return true;
            }
        });

        m_btnOnlineDevices.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Switching to the online list highlights its button, resets the other one, and
                // swaps which list is visible. Taps while the online list is already showing do
                // nothing.
                if(m_nShowStatus != 1)
                {
                    m_nShowStatus = 1;
                    m_btnOnlineDevices.setBackgroundResource(R.drawable.onlineall_button_sel_bg);
                    m_btnAllDevices.setBackgroundResource(R.drawable.onlineall_button_bg);
                    // Both buttons keep opaque black text; only their backgrounds mark which one
                    // is selected.
                    m_btnOnlineDevices.setTextColor(0xFF000000);
                    m_btnAllDevices.setTextColor(0xFF000000);
                    m_lvOnLineDeviceList.setVisibility(View.VISIBLE);
                    m_lvAllDeviceList.setVisibility(View.GONE);
                }
            }
        });

        m_btnAllDevices.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Mirror of the online button. Value 2 shows the all-devices list and hides the
                // online one.
                if(m_nShowStatus != 2)
                {
                    m_nShowStatus = 2;
                    m_btnOnlineDevices.setBackgroundResource(R.drawable.onlineall_button_bg);
                    m_btnAllDevices.setBackgroundResource(R.drawable.onlineall_button_sel_bg);
                    m_btnOnlineDevices.setTextColor(0xFF000000);
                    m_btnAllDevices.setTextColor(0xFF000000);
                    m_lvOnLineDeviceList.setVisibility(View.GONE);
                    m_lvAllDeviceList.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each toolbar button only starts its own search or add screen; nothing in the lists
        // changes here.
        m_btnIPSegmentSearch.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(DeviceListActivity.this,
                        IpSegmentSearchActivity.class);
                DeviceListActivity.this.startActivity(intent);
            }
        });

        m_btnBroadcastSearch.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(DeviceListActivity.this,
                        BroadcastSearchActivity.class);
                DeviceListActivity.this.startActivity(intent);
            }
        });

        m_btnManulAdd.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(DeviceListActivity.this,
                        DeviceAddByselfActivity.class);
                DeviceListActivity.this.startActivity(intent);
            }

        });
    }

    /**
     * 初始化消息队列接收函数 初始化消息队列
     */
    void initHandler()
    {
        // The Handler is created on the UI thread during onCreate, so handleMessage runs there.
        // Login threads post their results to it, which is why all login-result UI work lives in
        // this switch.
        handler = new Handler()
        {
            public void handleMessage(android.os.Message msg)
            {
                super.handleMessage(msg);
                Intent intent;
                // 根据消息类型做出不同的操作
                switch (msg.what)
                {
                // Reloads both lists without saving; compare the storage write in the next case.
                case MSG_REFRESH_LIST:
                    updateDeviceList();
                    break;
                // MSG_REFRESH_DEVICELIST refreshes both lists and then saves the full list to storage. The list is
                // read after updateDeviceList has replaced it.
                case DeviceListMessageType.MSG_REFRESH_DEVICELIST:
                    Log.e("DeviceListActivity", "DeviceListActivity handleMessage ....begin");
                    // 更新界面的设备列表
                    updateDeviceList();
                    DeviceManagerDatasStorageFile file = DeviceManagerDatasStorageFile.getInstance(DeviceListActivity.this);
                    // The full current list is passed to storage in one call, after it has been
                    // refreshed from the application object.
                    file.addDevice(m_listAllPribetraDeviceBaseInfo);
                    Log.e("DeviceListActivity", "DeviceListActivity handleMessage ....end");
                    break;
                // On success, arg1 holds the tag from runConnectedThread. A tag of 1 opens
                // StreamInfoActivity, 2 opens DeviceConfigNodeActivity with the two parsed styles,
                // and any other value takes the playback branch.
                case MSG_DEVICEONLINE:
                    showWaitProgressDialog(false);
                    // Address, credentials, ID, port and type are copied from the selected base
                    // info into a new device info object, which the next screen gets from the
                    // application object.
                    PribetraDeviceInfo objPribetraDeviceInfo = new PribetraDeviceInfo();
                    objPribetraDeviceInfo
                            .setDeviceIp(m_objPribetraDeviceBaseInfo.getDeviceIP());
                    objPribetraDeviceInfo
                            .setUserName(m_objPribetraDeviceBaseInfo.getUserID());
                    objPribetraDeviceInfo
                            .setUserPassword(m_objPribetraDeviceBaseInfo
                                    .getPassword());
                    objPribetraDeviceInfo
                            .setDeviceID(m_objPribetraDeviceBaseInfo
                                    .getDeviceId());
                    objPribetraDeviceInfo.setDevicePort(m_objPribetraDeviceBaseInfo.getDevicePort());
                    objPribetraDeviceInfo.setDeviceType(m_objPribetraDeviceBaseInfo.getDeviceType());
                    Bundle mBundle = new Bundle();
                    if (msg.arg1 == 1)
                    {
                        intent = new Intent(DeviceListActivity.this, StreamInfoActivity.class);
                    }
                    else if (msg.arg1 == 2)
                    {
                        intent = new Intent(DeviceListActivity.this, DeviceConfigNodeActivity.class);
                        mBundle.putSerializable("DeviceConfigNode", m_DeviceConfigNode);
                        mBundle.putSerializable("DeviceConfigUIStyle", m_objMPLDCPDeviceConfigUIStyle);
                    }
                    else
                    {
                        // In the playback branch, device type 3 opens ChannelsActivity, and every
                        // other type gets camera ID 1 and opens BaseCalendarActivity directly. For
                        // example, tag 3 with type 3 goes to ChannelsActivity, and tag 3 with type
                        // 1 goes to the calendar.
                        if (objPribetraDeviceInfo.getDeviceType() == 3)
                        {
                            intent = new Intent(DeviceListActivity.this, ChannelsActivity.class);
                        }
                        else
                        {
                            objPribetraDeviceInfo.setCameraID(1);
                            intent = new Intent(DeviceListActivity.this, BaseCalendarActivity.class);
                        }
                    }

                    // The device info is stored on the application object before the activity
                    // starts.
                    m_objInViewApplication.setPribetraDeviceInfo(objPribetraDeviceInfo);
                    // The bundle is attached in all cases; it only holds entries for tag 2 and
                    // stays empty for the other tags.
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    break;
                // Reached when login returned -508 or -507. It shows a dialog for a user name and
                // password and retries the login with them.
                case MSG_DEVICEUNUSE:
                    // When the activity is finishing, the message is dropped and no dialog is
                    // shown.
                    if (DeviceListActivity.this == null
                            || DeviceListActivity.this.isFinishing())
                    {
                        break;
                    }
                    // 设备被占用
                    showWaitProgressDialog(false);
                    // arg1 is copied into a final local so the retry, which runs later inside a
                    // listener, opens the same screen the user first chose.
                    final int nVideoOrConfig = msg.arg1;
                    // A fresh login layout is inflated for each message, so the input fields start
                    // from the layout's defaults every time.
                    TableLayout layoutDeviceLogin = (TableLayout) getLayoutInflater()
                            .inflate(R.layout.devicelogin, null);
                    // The reused loginBuilder gets this new view, the title, the icon and both
                    // buttons again before create().
                    loginBuilder.setView(layoutDeviceLogin);
                    loginBuilder.setTitle(R.string.TK_LoginUserParameter);
                    loginBuilder.setIcon(R.drawable.dialogloginicon);
                    final EditText edtUser = (EditText) layoutDeviceLogin
                            .findViewById(R.id.devicelogin_EditText_user);
                    final EditText edtPassword = (EditText) layoutDeviceLogin
                            .findViewById(R.id.devicelogin_EditText_pssword);
                    loginBuilder.setPositiveButton(R.string.TK_LoginUserParameter,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    // The typed values are written onto the selected device before
                                    // the worker starts, because JNITransfer.login reads the
                                    // device object.
                                    m_objPribetraDeviceBaseInfo.setUserID(edtUser.getText().toString());
                                    m_objPribetraDeviceBaseInfo.setPassword(edtPassword.getText().toString());
                                    // Logs in again with the typed credentials on a worker, so the
                                    // screen does not wait for the device. On success they are kept
                                    // on the device and stored through addDeivce before the target
                                    // screen opens.
                                    new Thread()
                                    {
                                        public void run()
                                        {
                                            // The blocking login runs on a new worker thread, and
                                            // its result is captured in a final local for the
                                            // UI-thread runnable.
                                            final int nRet = JNITransfer.login(m_objPribetraDeviceBaseInfo);
                                            // Result handling is posted back with runOnUiThread,
                                            // since it stores devices, shows dialogs and starts
                                            // activities.
                                            runOnUiThread(new Runnable()
                                            {
                                                public void run()
                                                {
                                                    if (nRet == 0)
                                                    {
                                                        // The same credentials are written again from the
                                                        // text fields, which are read here on the UI thread.
                                                        m_objPribetraDeviceBaseInfo.setUserID(edtUser.getText().toString());
                                                        m_objPribetraDeviceBaseInfo.setPassword(edtPassword.getText().toString());
                                                        // addDeivce replaces the device in the online
                                                        // manager and writes it to storage, so the accepted
                                                        // credentials persist.
                                                        addDeivce(m_objPribetraDeviceBaseInfo);
                                                        PribetraDeviceInfo objPribetraDeviceInfo = new PribetraDeviceInfo();
                                                        objPribetraDeviceInfo.setDeviceIp(m_objPribetraDeviceBaseInfo.getDeviceIP());
                                                        objPribetraDeviceInfo.setDeviceID(m_objPribetraDeviceBaseInfo.getDeviceId());
                                                        // The port is cast to short before it is set on the
                                                        // device info, unlike the MSG_DEVICEONLINE path.
                                                        objPribetraDeviceInfo.setDevicePort((short)m_objPribetraDeviceBaseInfo.getDevicePort());
                                                        objPribetraDeviceInfo.setUserName(edtUser.getText().toString());
                                                        objPribetraDeviceInfo.setUserPassword(edtPassword.getText().toString());
                                                        objPribetraDeviceInfo.setDeviceType(m_objPribetraDeviceBaseInfo.getDeviceType());
                                                        Bundle mBundle = new Bundle();
                                                        Intent intent;
                                                        // Uses the same routing as MSG_DEVICEONLINE: 1 opens
                                                        // the stream screen, 2 opens configuration with the
                                                        // parsed styles, and anything else opens channels
                                                        // for type 3 or playback with camera 1.
                                                        if (nVideoOrConfig == 1)
                                                        {
                                                            intent = new Intent(DeviceListActivity.this, StreamInfoActivity.class);
                                                        }
                                                        else if (nVideoOrConfig == 2)
                                                        {
                                                            intent = new Intent(DeviceListActivity.this, DeviceConfigNodeActivity.class);
                                                            mBundle.putSerializable("DeviceConfigNode", m_DeviceConfigNode);
                                                            mBundle.putSerializable("DeviceConfigUIStyle", m_objMPLDCPDeviceConfigUIStyle);
                                                        }
                                                        else
                                                        {
                                                            if (objPribetraDeviceInfo.getDeviceType() == 3)
                                                            {
                                                                intent = new Intent(DeviceListActivity.this, ChannelsActivity.class);
                                                            }
                                                            else
                                                            {
                                                                objPribetraDeviceInfo.setCameraID(1);
                                                                intent = new Intent(DeviceListActivity.this, BaseCalendarActivity.class);
                                                            }
                                                        }
                                                        m_objInViewApplication.setPribetraDeviceInfo(objPribetraDeviceInfo);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                                        intent.putExtras(mBundle);
                                                        startActivity(intent);
                                                    }
                                                    else
                                                    {
                                                        // The password-error alert is skipped if the
                                                        // activity is finishing by the time the worker
                                                        // returns.
                                                        if (DeviceListActivity.this == null
                                                                || DeviceListActivity.this.isFinishing())
                                                        {
                                                            return;
                                                        }
                                                        errorBuilder.setTitle(R.string.TK_ErrorTitle);
                                                        errorBuilder.setMessage(R.string.TK_PasswordError);
                                                        errorBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                                                        errorBuilder.setPositiveButton(R.string.TK_Sure,
                                                                new DialogInterface.OnClickListener()
                                                                {
                                                                    public void onClick(DialogInterface dialog, int whichButton)
                                                                    {
                                                                        dialog.dismiss();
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
                    // Cancel leaves the device unchanged, since credentials are only written in
                    // the positive button's handler.
                    loginBuilder.setNegativeButton(R.string.TK_Cancel,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                }
                            });
                    loginBuilder.create().show();
                    break;
                // Every remaining login result ends here. The wait dialog is dismissed first, and
                // then a connection-failed alert is shown.
                case MSG_DEVICEOFFLINE:
                    if (DeviceListActivity.this == null || DeviceListActivity.this.isFinishing())
                    {
                        break;
                    }
                    showWaitProgressDialog(false);
                    errorBuilder.setTitle(R.string.TK_ErrorTitle);
                    errorBuilder.setMessage(R.string.TK_ConnectDeviceFailed);
                    errorBuilder.setIcon(R.drawable.dialogicon_warningmessage);
                    errorBuilder.setPositiveButton(R.string.TK_Sure,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    dialog.dismiss();
                                }
                            });
                    errorBuilder.create().show();
                    break;
                // Unknown message codes are ignored.
                default:
                    break;
                }
            }
        };
    }

    /**
     * 添加设备 先删除后添加 已经有了就替换掉
     * @param p_PribetraDeviceBaseInfo
     */
    public void addDeivce(PribetraDeviceBaseInfo p_PribetraDeviceBaseInfo)
    {
        // Deletes by ID first and then adds, so a device already held under that ID is replaced
        // instead of duplicated. The storage addDevice call runs last.
        SystemEv systemEv = SystemEv.getInstance();
        DeviceOnlineManager objDeviceOnlineManager = systemEv.getDeviceOnlineManager();
        // 删除设备
        objDeviceOnlineManager.deleteDevice(p_PribetraDeviceBaseInfo.getDeviceId());
        // 增加设备
        objDeviceOnlineManager.addDevice(p_PribetraDeviceBaseInfo);
        // 存储设备
        DeviceManagerDatasStorageFile file = DeviceManagerDatasStorageFile
                .getInstance(this);
        file.addDevice(p_PribetraDeviceBaseInfo);
    }

    /**
     * 删除设备
     * @param p_PribetraDeviceBaseInfo
     */
    public void deleteDeivce(final PribetraDeviceBaseInfo p_PribetraDeviceBaseInfo)
    {
        SystemEv systemEv = SystemEv.getInstance();
        DeviceOnlineManager objDeviceOnlineManager = systemEv
                .getDeviceOnlineManager();
        // 删除设备
        objDeviceOnlineManager.deleteDevice(p_PribetraDeviceBaseInfo);
        // 管理设备
        DeviceManagerDatasStorageFile file = DeviceManagerDatasStorageFile
                .getInstance(this);
        file.deleteDevice(p_PribetraDeviceBaseInfo);
        // 删除链表中的数据
        m_listOnLinePribetraDeviceBaseInfo.remove(p_PribetraDeviceBaseInfo);
        m_listAllPribetraDeviceBaseInfo.remove(p_PribetraDeviceBaseInfo);
        // Alarm removal by device ID runs on its own thread so the UI does not wait, and it may
        // finish after the lists have been redrawn.
        Thread objThread = new Thread()
        {
            public void run()
            {
                m_objCMSAlarmManager.removeDevice(p_PribetraDeviceBaseInfo.getDeviceId());
            }
        };
        objThread.start();
        // 重新更新设备列表
        updateDeviceList();
    }

    /**
     * 更新设备列表
     */
    private void updateDeviceList()
    {
        // 获取最新的在线设备信息
        m_listOnLinePribetraDeviceBaseInfo = m_objInViewApplication.getOnLinePribetraDeviceBaseInfo();
        // The adapters receive the lists returned by the application object, and
        // notifyDataSetChanged makes each ListView redraw from them.
        m_adapterOnLineDeviceList.setPribetraDeviceBaseInfoList(m_listOnLinePribetraDeviceBaseInfo);
        m_adapterOnLineDeviceList.notifyDataSetChanged();
        // 获取最新的设备链表
        m_listAllPribetraDeviceBaseInfo = m_objInViewApplication.getAllPribetraDeviceBaseInfo();
        m_adapterAllDeviceList.setPribetraDeviceBaseInfoList(m_listAllPribetraDeviceBaseInfo);
        m_adapterAllDeviceList.notifyDataSetChanged();
    }

    /**
     * 窗口back事件
     */
    public void onBackPressed()
    {
        // Back does not close the screen at once. It shows a confirmation dialog that cannot be
        // dismissed by cancelling, and only its positive button runs the teardown and exit.
        exitBuilder.setTitle(R.string.TK_ExitTitle);
        exitBuilder.setIcon(R.drawable.dialogicon_warningmessage);
        exitBuilder.setCancelable(false);
        // 确认 按钮响应事件
        exitBuilder.setPositiveButton(R.string.TK_Sure,
                new DialogInterface.OnClickListener()
                {
                    // Teardown order is: stop flag and thread handle first, then the shared lists
                    // and handler collection are cleared. After that the alarm icon position is
                    // reset to 20, 120 in preferences, alarm data is cleared, the alarm is closed
                    // on a worker, and exit runs last.
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // 修改退出标记
                        m_objInViewApplication.setStopCaptureDeviceListFlag(true);
                        // 清空线程句柄
                        m_objInViewApplication.setCaptureDeviceListThreadNull();
                        // 清空链表
                        m_objInViewApplication.getOnLinePribetraDeviceBaseInfo().clear();
                        m_objInViewApplication.getAllPribetraDeviceBaseInfo().clear();
                        // 清空消息队列
                        m_objInViewApplication.getHandler().clear();

                        SharedPreferences sharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(DeviceListActivity.this);
                        SharedPreferences.Editor editor = sharedPrefmyPref.edit();
                        editor.putInt("AlarmIcon_LocationX", 20);
                        editor.putInt("AlarmIcon_LocationY", 120);
                        // commit() writes synchronously and returns only after the preference
                        // values are saved, before exit ends the process.
                        editor.commit();

                        m_objInViewApplication.setShowingAlarmIcon(false);
                        m_objInViewApplication.getAlarmInfoExList().clear();
                        closeAlarm();
                        exit();
                    }
                });
        // 不确认 按钮响应事件
        exitBuilder.setNegativeButton(R.string.TK_Cancel,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
        exitBuilder.create().show();
    }

    /**
     * 推出程序
     */
    public void exit()
    {
        // super.onBackPressed finishes the activity, restartPackage is called with this app's
        // package name, and System.exit(0) ends the process, so no code after this call runs.
        super.onBackPressed();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        am.restartPackage(getPackageName());
        System.exit(0);
    }

    /**
     * 窗口横竖屏切换事件
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Android only calls this for configuration changes the activity declares it handles
        // itself; here it just picks the background for the new orientation.
        super.onConfigurationChanged(newConfig);
        CustomSetBackground();
    }

    /**
     * 运行登录线程 用于获取设备类型 获得SunellDeviceInfo的值
     * @param p_nTag 标记 1 开启视频流 2 打开配置窗口
     */
    void runConnectedThread(int p_nTag)
    {
        // A new thread starts only when none exists yet or the last one has ended. While one is
        // running the call does nothing, so a second tap cannot start a parallel login.
        final int nTag = p_nTag;
        if (connectedThread == null || connectedThread.isAlive() == false)
        {
            connectedThread = new Thread()
            {
                public void run()
                {
                    // The thread reads the device from the field when it runs, so it logs into the
                    // device stored by the latest selection before that moment.
                    int nRet = JNITransfer.login(m_objPribetraDeviceBaseInfo);
                    Message message = new Message();
                    // arg1 carries the tag so handleMessage knows which screen to open, or which
                    // one to reopen after a credential retry.
                    message.arg1 = nTag;
                    // 登录成功 发送设备在线消息
                    if (nRet == 0)
                    {
                        message.what = MSG_DEVICEONLINE;
                    }
                    // 登陆返回密码出错 发送设备占用消息
                    else if (nRet == -508 || nRet == -507)
                    {
                        message.what = MSG_DEVICEUNUSE;
                    }
                    // 其他错误 发送设备离线消息
                    else
                    {
                        message.what = MSG_DEVICEOFFLINE;
                    }
                    // sendMessage queues the result on the handler created on the UI thread, where
                    // the wait dialog is dismissed.
                    handler.sendMessage(message);
                }
            };
            connectedThread.start();
        }
    }

    /**
     * Passing true creates and shows a new dialog; passing false dismisses the last one created,
     * and does nothing if none was created yet.
     */
    protected void showWaitProgressDialog(boolean p_flag)
    {
        if (p_flag)
        {
            createWaitProgressDialog();
        }
        else
        {
            if (m_WaitDialog != null)
            {
                m_WaitDialog.dismiss();
            }
        }
    }

    private void createWaitProgressDialog()
    {
        // Shows a progress dialog with an empty title, the please-wait text, two true flags and a
        // null final argument, and keeps the returned dialog.
        m_WaitDialog = CommonUIControl.showProgressDialog(this, "", getString(R.string.TK_PleaseWait), true, true, null);
    }

    /**
     * Opens the alarm manager on a worker thread only when OpenAlarmFlag is true in the default
     * preferences.
     */
    private void openAlarm()
    {
        if(getOpenAlarmFlag() == true)
        {
            Thread objThread = new Thread()
            {
                public void run()
                {
                    m_objCMSAlarmManager.open();
                }
            };
            objThread.start();
        }
    }

    private void closeAlarm()
    {
        // Uses the same preference check as openAlarm, read again at the time of the call, and
        // closes the alarm manager on its own thread.
        if(getOpenAlarmFlag() == true)
        {
            Thread objThread = new Thread()
            {
                public void run()
                {
                    m_objCMSAlarmManager.close();
                }
            };
            objThread.start();
        }
    }


    private boolean getOpenAlarmFlag()
    {
        SharedPreferences myPref = PreferenceManager.getDefaultSharedPreferences(this);
        // OpenAlarmFlag defaults to false, so alarms stay closed until that preference has been
        // set to true.
        boolean flag = myPref.getBoolean("OpenAlarmFlag", false);
        return flag;
    }

    /**
     * 登陆线程定义
     * @see Thread#run()
     */
    class ConnectedThread extends Thread
    {
        /**
         * Uses the same login call and code mapping as the thread in runConnectedThread, but
         * leaves arg1 at its default of 0. A MSG_DEVICEONLINE posted from here therefore takes the
         * playback branch, with ChannelsActivity for type 3 and the calendar otherwise.
         */
        public void run()
        {
            int nRet = JNITransfer.login(m_objPribetraDeviceBaseInfo);
            Message message = new Message();
            // 登录成功 发送设备在线消息
            if (nRet == 0)
            {
                message.what = MSG_DEVICEONLINE;
            }
            // 登陆返回密码出错 发送设备占用消息
            else if (nRet == -508 || nRet == -507)
            {
                message.what = MSG_DEVICEUNUSE;
            }
            // 其他错误 发送设备离线消息
            else
            {
                message.what = MSG_DEVICEOFFLINE;
            }
            handler.sendMessage(message);
        }
    }
}
