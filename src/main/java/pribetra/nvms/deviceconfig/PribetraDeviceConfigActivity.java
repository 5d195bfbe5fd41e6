/*
 * A base screen for device settings that swaps configuration data with the device off the UI
 * thread and shows the result. Its Apply and Refresh toolbar buttons, and the manual calls, set
 * m_curMenuItemID, open a wait dialog and start a worker thread. The worker runs commit or
 * refresh: it takes the request from the subclass's getUIValue, tags it with an operation type,
 * serialises it with MPLDCPConverter, passes it through JNITransfer.dataChange and stores the
 * parsed reply in the shared field result. The worker then posts a message code, and the handler
 * closes the dialog, reports the outcome or hands result to setUIValue, then calls the overridable
 * doEx hooks.
 */
package pribetra.nvms.deviceconfig;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraButtonSeparatorLine;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

/**
 * 设备配置父活动类，包含所有子活动中的通用功能实现
 * */
public abstract class PribetraDeviceConfigActivity extends PribetraBaseActivity
{

	/**
	 * 提交成功的消息
	 */
	private final int MSG_COMMIT_SUCCESS = 1;
	/**
	 * 提交失败的消息
	 */
	private final int MSG_COMMIT_FAILED = 2;
	/**
	 * 刷新成功的消息
	 */
	private final int MSG_REFRESH_SUCCESS = 3;
	/**
	 * 刷新失败的消息
	 */
	private final int MSG_REFRESH_FAILED = 4;

	/**
	 * 参数类型没有被配置的消息
	 */
	private final int MSG_PARAMETER_NOT_CONFIGURED = 5;
	
	/**
	 * 操作成功
	 */
	protected final int  RET_SUCCESS = 0;
	/**
	 * 操作失败
	 */
	protected final int RET_FAILED = -1;
	/**
	 * 参数错误
	 */
	protected final int  RET_PARAM_ERROR = -2;
	
	/**
	 * 参数类型没有被配置
	 */
	protected final int  RET_PARAMETER_NOT_CONFIGURED = -513;

	
	/**
	 * 设备信息
	 */
	protected PribetraDeviceInfo m_PribetraDeviceInfo;
	/**
	 * 保存按钮
	 */
	protected static final int MENU_ITEM_APPLY = 1;
	/**
	 * 刷新按钮
	 */
	protected static final int MENU_ITEM_REFRESH = 2;

	/**
	 * 正在等待处理点击菜单项的进度框
	 */
	protected ProgressDialog m_waitProgressDialog;

	// 当前点击的菜单项ID
	protected int m_curMenuItemID;

	// “应用”按钮
	private PribetraBottomToolBarButton m_btnApply;
	// “刷新”按钮
	private PribetraBottomToolBarButton m_btnRefresh;

	// 类型为SeparatorLineForButton的视图变量
	private PribetraButtonSeparatorLine m_viewBtnSeparatorLine;
	// 底部工具条
	private PribetraBaseLinearLayout m_layoutBottomToolBar;

	// 屏幕高度
	private int m_nScreenHeight;

	/**
	 * 后台通信的工作线程
	 * */
	private Thread m_communicateThread;

	/**
	 * 操作类型
	 */
	private final int OPREATE_TYPE_GET = 1;
	/**
	 * Operation codes sent with each request: 1 by refresh, 2 by commit and 3 by switchViewValue.
	 */
	private final int OPREATE_TYPE_SET = 2;
	private final int OPREATE_TYPE_SWITCH = 3;

	/**
	 * 设备返回的配置结果
	 */
	private MPLDCPDeviceConfig result = new MPLDCPDeviceConfig();
	

	/**
	 * The handler is set up before the toolbar exists, so it is ready before any click can start a
	 * worker that posts to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//添加定制背景
		CustomSetBackground();
		
		initHandler();
		addBottomToolBar();
	}
	
	
	/**
	 * 添加定制背景
	 * **/
	public void CustomSetBackground() {
		//判断横竖屏
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			// Background images exist only for landscape and portrait; any other orientation value
			// keeps the current window background.
			getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);
		}
		else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);
		}
	}
	
	/**
	 * 
	 * 消息handler的初始化
	 * 
	 * */
	private void initHandler()
	{
		// A Handler built with the no-argument constructor is bound to the looper of the thread
		// that runs onCreate, which is the main thread. Worker messages are therefore handled on
		// the UI thread.
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg)
			{

				super.handleMessage(msg);
				// Each code maps to a display step followed by a subclass hook.
				// MSG_PARAMETER_NOT_CONFIGURED reuses the refresh-success path: it shows result
				// and runs doExRefreshSuccessWorks, with no error dialog.
				switch (msg.what)
				{

					case MSG_COMMIT_SUCCESS:
						showCommitSuccessInfo();
						doExCommitSuccessWorks();
						break;
					case MSG_COMMIT_FAILED:
						showCommitFailedInfo();
						doExCommitFailWorks();
						break;
					case MSG_REFRESH_SUCCESS:
						showRefreshSuccessInfo();
						doExRefreshSuccessWorks();
						break;
					case MSG_REFRESH_FAILED:
						showRefreshFailedInfo();
						doExRefreshFailedWorks();
						break;
					case MSG_PARAMETER_NOT_CONFIGURED:						
						showParameterNotConfigureInfo();
						doExRefreshSuccessWorks();
						break;
					default:
						break;
				}
			}

		};
	}

	/**
	 * 保存成功后执行事件
	 * */
	protected void doExCommitSuccessWorks()
	{

	}

	/**
	 * 保存失败后执行事件
	 * */
	protected void doExCommitFailWorks()
	{

	}

	/**
	 * 刷新成功后执行事件
	 * */
	protected void doExRefreshSuccessWorks()
	{

	}

	/**
	 * 刷新失败后执行事件
	 * */
	protected void doExRefreshFailedWorks()
	{

	}

	/**
	 * 保存成功后显示信息
	 * */
	protected void showCommitSuccessInfo()
	{
		Log.i("showCommitSuccessInfo","showCommitSuccessInfo");
		// 隐藏等待提示框
		showWaitProgressDialog(false);
		// 提示保存成功
		CommonUIControl.ShowInfoByToast(this, R.string.TK_SetSucess,
				Toast.LENGTH_SHORT);
	}

	/**
	 * 保存失败后显示信息
	 * */
	private void showCommitFailedInfo()
	{
		// 隐藏等待提示框
		showWaitProgressDialog(false);
		// 提示保存失败
		CommonUIControl.showMessageDialog(this, R.string.TK_FailedTitle, true,
				R.string.TK_SetError, R.string.TK_Sure);
	}

	/**
	 * 刷新成功后显示信息
	 * */
	private void showRefreshSuccessInfo()
	{
		Log.i("showRefreshSuccessInfo","showRefreshSuccessInfo");
		// 隐藏等待提示框
		showWaitProgressDialog(false);
		// result was replaced by the worker before it posted this message, so it holds the reply
		// from that refresh.
		setUIValue(result);
	}

	/**
	 * 刷新失败后显示信息
	 * */
	private void showRefreshFailedInfo()
	{
		// 隐藏等待提示框
		showWaitProgressDialog(false);
		//提示刷新失败
		CommonUIControl.showMessageDialog(this, R.string.TK_FailedTitle, true,
				R.string.TK_RefreshConfigInfoFailed, R.string.TK_Sure);
	}
	
	/**
	 * 参数没有被配置时，按刷新成功处理
	 * */
	private void showParameterNotConfigureInfo()
	{
		// 隐藏等待提示框
		showWaitProgressDialog(false);
		setUIValue(result);
	}

	/**
	 * Empty hook; nothing in this class calls it.
	 */
	public void refreshView()
	{
	}
	
	/**
	 * 
	 * 参数切换程序
	 * */
	public int switchViewValue(ConfigItem p_ConfigItem)
	{
		//1.执行切换操作
		MPLDCPDeviceConfig objDeviceConfig = getUIValue();
		// Unlike commit and refresh, this sends the given item along with the UI values. It also
		// appends that item to the reply so that setUIValue sees it. On success setUIValue runs
		// directly on the calling thread, while the other outcomes go through the handler. The
		// device code is returned unchanged.
		objDeviceConfig.setOperateType(OPREATE_TYPE_SWITCH);
		objDeviceConfig.addConfigItem(p_ConfigItem);
		// The object is serialised to a string and the reply string is parsed back. The cast
		// requires the reply to parse as an MPLDCPDeviceConfig.
		String strDeviceParam = MPLDCPConverter.convert(objDeviceConfig);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		result = (MPLDCPDeviceConfig) MPLDCPConverter.convert(strResult);
		result.addConfigItem(p_ConfigItem);
		int nRet = result.getResult();
		//2.解析结果
		if (nRet == RET_SUCCESS)
		{
			//3.组织成功后对界面的执行程序
			setUIValue(result);
		}
		else if(nRet == RET_PARAMETER_NOT_CONFIGURED)
		{
			//在线程中吊起消息框
			sendHandlerMessage(MSG_PARAMETER_NOT_CONFIGURED);
		}
		else
		{
 			//在线程中吊起消息框
			sendHandlerMessage(MSG_REFRESH_FAILED);
		}
		return nRet;
	}
	
	/**
	 * 提交设备配置信息
	 */
	protected int commit()
	{
		// The same round trip as refresh, but with operation type 2. The reply replaces result,
		// and its code is returned (0 means success).
		MPLDCPDeviceConfig objDeviceConfig = getUIValue();
		objDeviceConfig.setOperateType(OPREATE_TYPE_SET);
		String strDeviceParam = MPLDCPConverter.convert(objDeviceConfig);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		result = (MPLDCPDeviceConfig) MPLDCPConverter.convert(strResult);
		return result.getResult();
	}

	/**
	 * 刷新设备配置信息
	 */
	protected int refresh()
	{
		// Read request: the subclass request is tagged with operation type 1. The reply becomes
		// the new result, which the refresh handlers later pass to setUIValue.
		MPLDCPDeviceConfig objDeviceConfig = getUIValue();
		objDeviceConfig.setOperateType(OPREATE_TYPE_GET);
		String strDeviceParam = MPLDCPConverter.convert(objDeviceConfig);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		result = (MPLDCPDeviceConfig) MPLDCPConverter.convert(strResult);
		int nRet = result.getResult();
		
		return nRet;
	}

	/**
	 * 抽象方法，获取配置信息
	 */
	protected abstract MPLDCPDeviceConfig getUIValue();

	/**
	 * 抽象方法，刷新配置信息
	 */
	protected abstract void setUIValue(MPLDCPDeviceConfig p_MPLDCPDeviceConfig);

	/**
	 * 手动提交
	 */
	protected void manualCommit()
	{
		// The ID must be set before startWorks, because both the dialog text and the worker's
		// choice of task are taken from it.
		m_curMenuItemID = MENU_ITEM_APPLY;
		startWorks();
	}

	/**
	 * 手动刷新
	 */
	protected void manualRefresh()
	{
		m_curMenuItemID = MENU_ITEM_REFRESH;
		startWorks();
	}

	/**
	 * 根据点击的菜单项，开启界面上的相关处理工作
	 */
	private void startWorks()
	{
		// 显示等待提示框
		showWaitProgressDialog(true);

		// 启动后台线程，与设备通信
		runDoWorksThread();
	}

	/**
	 * 运行后台通信线程
	 */
	private void runDoWorksThread()
	{
		// At most one worker talks to the device at a time. A request made while one is alive
		// starts a thread that waits for the previous worker to finish first.
		final Thread previousThread = m_communicateThread;
		// The ID is copied into a local so that a later click cannot change the task of a worker
		// that is already queued.
		final int nMenuItemID = m_curMenuItemID;
		m_communicateThread = new Thread()
		{
			@Override
			public void run()
			{
				CommonFunctions.waitForThread(previousThread);
				// m_curMenuItemID is read when the request is made, so callers set it before
				// startWorks.
				choiceWorksByCurSelectedMenuItem(nMenuItemID);
			}
		};
		m_communicateThread.start();
	}

	/**
	 * 根据当前选择项选择相应的工作
	 */
	private void choiceWorksByCurSelectedMenuItem(int p_nMenuItemID)
	{
		// An unknown ID performs no work and posts no message.
		switch (p_nMenuItemID)
		{
			case MENU_ITEM_APPLY:
				commitToDevice();
				break;

			case MENU_ITEM_REFRESH:
				refreshFromDevice();
				break;

			default:
				break;
		}
	}

	/**
	 * 提交设备配置信息，更新处理界面显示
	 */
	private void commitToDevice()
	{
		// 使用客户端库中的方法保存信息
		int nRet_Commit = commit();
		Log.i("PribetraDeviceConfigActivity","Commit ret:"+nRet_Commit);
		// Any code other than 0 counts as a commit failure and opens the error dialog.
		if (nRet_Commit == RET_SUCCESS)
		{
			// 在线程中吊起消息框
			sendHandlerMessage(MSG_COMMIT_SUCCESS);
		}
		else
		{
			// 在线程中吊起消息框
			sendHandlerMessage(MSG_COMMIT_FAILED);
		}
	}

	/**
	 * 从设备获取相关配置信息，更新处理界面显示
	 */
	private void refreshFromDevice()
	{
		int nRet_Refresh = refresh();
		Log.i("PribetraDeviceConfigActivity","Refresh ret:"+nRet_Refresh);
		// Refresh has three outcomes: success, parameter-not-configured (-513, shown like a
		// success) and any other code (failure dialog).
		if (nRet_Refresh == RET_SUCCESS)
		{
			// 在线程中吊起消息框
			sendHandlerMessage(MSG_REFRESH_SUCCESS);
		}
		else if(nRet_Refresh == RET_PARAMETER_NOT_CONFIGURED)
		{
			//在线程中吊起消息框
			sendHandlerMessage(MSG_PARAMETER_NOT_CONFIGURED);
		}
		else
		{
 			//在线程中吊起消息框
			sendHandlerMessage(MSG_REFRESH_FAILED);
		}
	}

	/**
	 * 显示正在等待处理的进度框
	 */
	protected void showWaitProgressDialog(boolean p_flag)
	{
		// true builds a new dialog into m_waitProgressDialog; false dismisses only the dialog that
		// field currently holds.
		if (p_flag)
		{
			createWaitProgressDialog();
		}
		else
		{
			if (m_waitProgressDialog != null)
			{
				m_waitProgressDialog.dismiss();
			}
		}
	}

	/**
	 * 创建正在等待处理的进度框
	 */
	protected void createWaitProgressDialog()
	{
		// The dialog text depends on the pending operation. An ID with no case creates no dialog
		// and leaves the field as it was.
		switch (m_curMenuItemID)
		{
			case MENU_ITEM_APPLY:
				m_waitProgressDialog = CommonUIControl.showProgressDialog(this, "",
						getString(R.string.TK_SetConfig), true, true, null);
				break;

			case MENU_ITEM_REFRESH:
				m_waitProgressDialog = CommonUIControl.showProgressDialog(this,
						"", getString(R.string.TK_RefreshConfig), true, true, null);
				break;

			default:
				break;
		}
	}
	
	/**
	 * 转屏事件
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		//调整背景
		CustomSetBackground();

	}

	/**
	 * 获取屏幕宽高中的较大值
	 */
	private int getScreenHeight()
	{
		// 得到当前窗口的WindowManager对象
		WindowManager windowManager = getWindowManager();
		// 通过WindowManager可以得到当前屏幕显示的对象
		Display display = windowManager.getDefaultDisplay();

		// The larger side is returned, so the toolbar height does not change with rotation; for
		// example, 720x1280 and 1280x720 both give 1280.
		int nScreenHeight = display.getHeight();
		int nScreenWidth = display.getWidth();

		if (nScreenHeight > nScreenWidth)
		{
			return nScreenHeight;
		}
		return nScreenWidth;
	}

	/**
	 * 添加底部工具条
	 */
	protected void addBottomToolBar()
	{
		PribetraBaseLinearLayout mainLayout = (PribetraBaseLinearLayout) findViewById(R.id.deviceconfig_mainlayout);

		// The toolbar is built only when the current content view contains
		// deviceconfig_mainlayout. Otherwise nothing is added and the toolbar, button and
		// separator fields stay unset.
		if (mainLayout != null)
		{

			m_nScreenHeight = getScreenHeight();

			m_layoutBottomToolBar = new PribetraBaseLinearLayout(this);

			// The toolbar is one ninth of the larger screen side, using integer division; for
			// example, 1280 / 9 = 142 px.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, m_nScreenHeight / 9);

			m_layoutBottomToolBar.setLayoutParams(layoutParams);
			m_layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
			m_layoutBottomToolBar.setGravity(Gravity.CENTER);
			m_layoutBottomToolBar
					.setBackgroundResource(R.drawable.bottom_toolbar);

			addBottomToolBarButton(m_layoutBottomToolBar);

			mainLayout.addView(m_layoutBottomToolBar);
		}
	}

	/**
	 * 添加底部工具条的按钮
	 */
	public void addBottomToolBarButton(LinearLayout p_layoutBottomToolBar)
	{

		addApplyButtonAndSetOnClickListener(p_layoutBottomToolBar);

		addRefreshButtonAndSetOnClickListener(p_layoutBottomToolBar);

		// 设置对齐方式
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, m_nScreenHeight / 9 -2, 1.0f);

		// Both buttons share one params object with weight 1.0, so they split the width equally.
		// Their height is 2 px less than the toolbar, for example 140 px when the toolbar is 142
		// px.
		m_btnApply.setLayoutParams(btnLayoutParams);
		m_btnRefresh.setLayoutParams(btnLayoutParams);

		m_viewBtnSeparatorLine = new PribetraButtonSeparatorLine(this);

		// 将按钮添加到工具条
		p_layoutBottomToolBar.addView(m_btnApply);
		// The separator sits between the two buttons and is shared by both visibility setters.
		p_layoutBottomToolBar.addView(m_viewBtnSeparatorLine);
		p_layoutBottomToolBar.addView(m_btnRefresh);

	}

	/**
	 * 添加底部工具条的应用按钮
	 */
	protected void addApplyButtonAndSetOnClickListener(LinearLayout p_layoutBottomToolBar)
	{
		// The menu ID is passed as text because onBottomToolBarButtonClicked parses the button's
		// tag back into an int to decide the task.
		m_btnApply = new PribetraBottomToolBarButton(this,
				String.valueOf(MENU_ITEM_APPLY), R.string.TK_Apply,
				R.drawable.deviceconfig_apply);

		// 设置按钮被点击后的处理工作
		m_btnApply.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View p_button)
			{
				onBottomToolBarButtonClicked(m_btnApply);
			}
		});
	}

	/**
	 * 添加底部工具条的刷新按钮
	 */
	protected void addRefreshButtonAndSetOnClickListener(
			LinearLayout p_layoutBottomToolBar)
	{
		m_btnRefresh = new PribetraBottomToolBarButton(this,
				String.valueOf(MENU_ITEM_REFRESH), R.string.TK_buttonRefresh,
				R.drawable.deviceconfig_refresh);

		// 设置按钮被点击后的处理工作
		m_btnRefresh.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View p_button)
			{
				onBottomToolBarButtonClicked(m_btnRefresh);
			}
		});
	}

	/**
	 * 当底部工具条上的按钮被点击后，处理相应工作
	 */
	protected void onBottomToolBarButtonClicked(
			PribetraBottomToolBarButton p_objPribetraBottomToolBarButton)
	{
		// The tag must be the decimal text of a menu ID; Integer.parseInt throws on anything else.
		m_curMenuItemID = Integer.parseInt(p_objPribetraBottomToolBarButton
				.getTag().toString());
		startWorks();
	}

	/**
	 * 设置底部工具条的可见性
	 */
	protected void setBottomToolBarVisibility(int p_nVisibility)
	{
		m_layoutBottomToolBar.setVisibility(p_nVisibility);
	}

	/**
	 * 设置底部工具条Apply 按钮的可见性
	 */
	protected void setBottomToolBarApplyButtonVisibility(int p_nVisibility)
	{
		m_btnApply.setVisibility(p_nVisibility);
		// The single separator follows whichever button was changed last, so hiding either button
		// also hides the line.
		m_viewBtnSeparatorLine.setVisibility(p_nVisibility);
	}

	/**
	 * 设置底部工具条Refresh 按钮的可见性
	 */
	protected void setBottomToolBarRefreshButtonVisibilityy(int p_nVisibility)
	{
		m_btnRefresh.setVisibility(p_nVisibility);
		m_viewBtnSeparatorLine.setVisibility(p_nVisibility);
	}
}
