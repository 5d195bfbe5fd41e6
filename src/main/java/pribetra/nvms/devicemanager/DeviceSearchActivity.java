/*
 * Runs a device search screen. It copies the saved search parameters into the detection service
 * and starts it. A worker thread then polls the detected devices every two seconds while a wait
 * dialog shows the progress percent. The worker swaps in the shared device list under the
 * activity's lock and posts a refresh or finished message to the handler, which reloads the list
 * adapter on the UI thread. Tapping a row either toggles its check mark or asks for a login and
 * queries the device on another thread. The toolbar's add button stores the checked devices, and
 * its back button returns to the device list.
 */
package pribetra.nvms.devicemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.ListViewItemLayout;
import pribetra.nvms.baseuikit.PribetraBaseTextView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.DeviceListAdapter;
import pribetra.nvms.mpldcp.MPLDCPDeviceSearch;
import pribetra.nvms.mpldcp.MPLDCPGetDeviceSummaryInfo;
import pribetra.nvms.system.R;

/**
 *  设备管理模块-设备搜索类
 */

public class DeviceSearchActivity extends PribetraDeviceSearchActivity {
	/**
	 * 搜索到的设备显示列表
	 */
	private ListView deviceList = null;
	/**
	 * 设备状态被选择时的图片
	 */
	private final int ITEM_IMAGE_RIGHT_CHECKED = R.drawable.chose_on;
	/**
	 * 设备状态未被选择时的图片
	 */
	private final int ITEM_IMAGE_RIGHT_NOT_CHECKED = R.drawable.chose_off;
	/**
	 * Holds both the row layouts and the device info list. Item clicks and addDevices read the two
	 * lists by the same position, so they must stay in the same order.
	 */
	private DeviceListAdapter devicelistAdapter;
	/**
	 * 获取设备列表的信息线程
	 */
	private Thread deviceListCaptureThread;
	final int MENUID_ADDDEVCIE = Menu.FIRST;
	final int MENUID_BACK = Menu.FIRST + 1;
	private Handler handler;	//	消息类
	
	WifiManager.MulticastLock multicastLock;
	
	private ArrayList<PribetraDeviceBaseInfo> deviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();	//设备名单列表
	
	private Dialog dialog;					// 提示窗口
	private AlertDialog.Builder waitBuilder;//	等待对话框
	private AlertDialog.Builder loginBuilder;//	登陆窗口
	private AlertDialog.Builder errorBuilder;
	
	private PribetraBaseTextView m_tvPercent;	//		百分比显示视图
		
	private final int MSG_SEARCH_FINENES = 1;
	private final int MSG_REFRESH_GETLIST = 2;
	
	/**
	 * Set to true to end the capture loop. Both the handler and the dialog's dismiss listener set
	 * it.
	 */
	private boolean threadStopFlag = false;
	/**
	 * Written by the capture thread on each pass and read by the handler when it shows the
	 * progress text.
	 */
	private int precent = 0;
	
	/**
	 * findViewsByID must come first, because it creates the adapter, the capture thread and the
	 * wait dialog that startSearch and setListener use. initHandler must run before startSearch
	 * starts the thread, since the thread's first message goes to that handler.
	 */
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.devicesearch);
		super.onCreate(savedInstanceState);

		findViewsByID();
		
		initHandler();
		
		startSearch();		//	启动搜索服务
		
		setListener();				//	设置监听事件
	}
	
	@Override
	public void CustomSetBackground() {
	
		// Picks the background by orientation. Any other orientation value leaves the window
		// background as it is.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			getWindow().setBackgroundDrawableResource(R.drawable.deviceseachbrackgraoud_land);	// 设置为横屏下的背景

		}
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().setBackgroundDrawableResource(R.drawable.deviceseachbrackgraoud_port);	// 设置为竖屏下的背景
		}

	}
	
	void findViewsByID(){
		deviceList = (ListView)findViewById(R.id.devicemanager_ListView_DeviceList); 
		 
		devicelistAdapter = new DeviceListAdapter(this);
		
		// Polls the detection manager every 2000 ms until threadStopFlag is set. On each pass it
		// swaps in the manager's current list and tells the handler whether the search has reached
		// 100 percent.
		deviceListCaptureThread = new Thread(){
			public void run(){
				
				while(threadStopFlag == false){
					try{
						sleep(2000);
					}catch(Exception e){}
					SystemEv systemEv = SystemEv.getInstance();
					DeviceDetectManager objDeviceDetectManager = systemEv.getDeviceDetectManager();
					// The handler reads the list on the UI thread, so both hold the activity's lock.
					synchronized(DeviceSearchActivity.this){
						deviceBaseInfoList.clear();
						// The field then points to the list object returned by the manager, cast
						// to ArrayList.
						deviceBaseInfoList = (ArrayList<PribetraDeviceBaseInfo>) objDeviceDetectManager.getDevices();	//	获取搜索到的设备列表
					}
					
					
					Message message = new Message();
					
					precent = objDeviceDetectManager.getSearchPercent();
					
					// Example: a percent of 100 posts MSG_SEARCH_FINENES, whose handler stops this
					// loop. A percent of 60 posts MSG_REFRESH_GETLIST, and the loop keeps going.
					if(precent == 100){										//	所有消息都已经获取到
						message.what = MSG_SEARCH_FINENES;
					}
					else{
						message.what = MSG_REFRESH_GETLIST;
					}
					
					handler.sendMessage(message);
					
				}
				
			}
		};
		
		
		// The wait dialog carries the percent text view that MSG_REFRESH_GETLIST updates. It is
		// built here but only shown in startSearch.
		waitBuilder =new AlertDialog.Builder(this);
		waitBuilder.setTitle(R.string.TK_SearchWait);
		waitBuilder.setIcon(R.drawable.dialogicon_message);
		View view = LayoutInflater.from(DeviceSearchActivity.this).inflate(R.layout.waitstatus, null);
		m_tvPercent= (PribetraBaseTextView)view.findViewById(R.id.waitstautus_textview_precent);
		waitBuilder.setView(view);
		dialog = waitBuilder.create();
		dialog.getWindow().setGravity(Gravity.CENTER);
		
		// Both builders are kept as fields and reused on every login or error, so their view,
		// title and buttons are set again each time before create().
		loginBuilder = new AlertDialog.Builder(this);
		errorBuilder = new AlertDialog.Builder(this);
		
	}
	
	public void setListener(){
		
		deviceList.setOnItemClickListener(new OnItemClickListener(){

			public void onItemClick(AdapterView<?> argParent, View arg1, int argPosition, long arg3) {
				ListView listView = (ListView)argParent;
				DeviceListAdapter objDeviceListAdapter = (DeviceListAdapter) listView.getAdapter() ;
				ListViewItemLayout item = objDeviceListAdapter.getLayoutArrayList().get(argPosition);
				ArrayList<PribetraDeviceBaseInfo> PribetraDeviceBaseInfoList = objDeviceListAdapter.getPribetraDeviceBaseInfoList(); 
				final PribetraDeviceBaseInfo deviceInfo = PribetraDeviceBaseInfoList.get(argPosition);
				
				long nStatus = deviceInfo.getState();
				
				// Only the low 16 bits of the state are compared. For example, a state of
				// 0x00010004 masks to 4 and toggles the check. A state that masks to 2 opens the
				// login dialog, and any other value does nothing.
				if((nStatus & 0xFFFF) == 4){									//	如果目标设备为合法设备
					item.switchCheckStatus();
					if(item.getCheckedStatus()){
						item.setRightIcon(ITEM_IMAGE_RIGHT_CHECKED);
					}
					else{
						item.setRightIcon(ITEM_IMAGE_RIGHT_NOT_CHECKED);
					}
			
				}
				else if((nStatus & 0xFFFF) == 2){									//	如果不是合法设备，弹出用户和密码输入框，进行获取设备信息
					
					
					TableLayout layout = (TableLayout) getLayoutInflater().inflate(R.layout.devicelogin, null);
					loginBuilder.setView(layout);
					loginBuilder.setTitle(R.string.TK_LoginUserParameter);
					loginBuilder.setIcon(R.drawable.dialogloginicon);
					final EditText edtUser = (EditText) layout.findViewById(R.id.devicelogin_EditText_user);
					final EditText edtPassword = (EditText) layout.findViewById(R.id.devicelogin_EditText_pssword);		
					
					final ListViewItemLayout finalitem = item;
						
					loginBuilder.setPositiveButton(R.string.TK_LoginUserParameter, new DialogInterface.OnClickListener(){
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							
							// The typed credentials and a fixed port are written into the device
							// info object taken from the adapter's list, so they stay with that
							// row.
							deviceInfo.setUserID(edtUser.getText().toString());
							deviceInfo.setPassword(edtPassword.getText().toString());
							deviceInfo.setDevicePort(30001);
							// The request runs on a worker, so the screen does not wait for the
							// device. Its answer is handled on the UI thread.
							new Thread(){
								public void run(){
									GetDeviceSummaryInfo objGetDeviceSummaryInfo = new GetDeviceSummaryInfo();
									final MPLDCPGetDeviceSummaryInfo objMPLDCPGetDeviceSummaryInfo = objGetDeviceSummaryInfo.getDeviceSummaryInfo(deviceInfo);
									runOnUiThread(new Runnable(){
										public void run(){
							
											// A return value of 0 means the device answered. The
											// first entry of its status list then updates the
											// row's status, and the row's check mark is toggled as
											// in the direct case.
											int nRet = objMPLDCPGetDeviceSummaryInfo.getReturnValue();
											if(nRet == 0){
												PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = objMPLDCPGetDeviceSummaryInfo.getDeviceStatusList().get(0);
												if(objPribetraDeviceBaseInfo != null){
													devicelistAdapter.updateStatus(objPribetraDeviceBaseInfo);
													devicelistAdapter.notifyDataSetChanged();	
													finalitem.switchCheckStatus();
													if(finalitem.getCheckedStatus()){
														finalitem.setRightIcon(ITEM_IMAGE_RIGHT_CHECKED);
													}
													else{
														finalitem.setRightIcon(ITEM_IMAGE_RIGHT_NOT_CHECKED);
													}
												}
											}
											else{
												// Any other return value is shown as a password
												// error, with an OK button that only closes the
												// dialog.
												errorBuilder.setTitle(R.string.TK_ErrorTitle);
												errorBuilder.setMessage(R.string.TK_PasswordError);
												errorBuilder.setIcon(android.R.drawable.ic_dialog_alert);
												errorBuilder.setPositiveButton(R.string.TK_Sure, new DialogInterface.OnClickListener(){
		
													@Override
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
					
					loginBuilder.setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener(){
		
						@Override
						public void onClick(DialogInterface dialog, int which) {
			
						}
						
					});
				
					loginBuilder.create().show();	
										
				}
				
			}
			
		});
		
		
		// Dismissing the wait dialog, whether by the user or by the handler, sets the stop flag.
		// It then spins until the capture thread has ended before checking the list, and an empty
		// list gives the not-found toast.
		dialog.setOnDismissListener(new OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog) {
				threadStopFlag = true;
				while(deviceListCaptureThread.isAlive()){}
				if(deviceBaseInfoList.size() ==0)
				{
					CommonUIControl.ShowInfoByToast(DeviceSearchActivity.this, R.string.TK_NotFindedDevices,10000);
				}
			}
			
		});
	
	}
	
	void initHandler(){
		handler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				switch(msg.what){
					// Stops the capture thread and spins until it has ended, closes the wait
					// dialog, then loads the final list into the adapter.
					case MSG_SEARCH_FINENES:							//	所有设备获取结束
						
						threadStopFlag = true;
						while(deviceListCaptureThread.isAlive()){}
						dialog.dismiss();
						
						if(deviceBaseInfoList.size() == 0)
							CommonUIControl.ShowInfoByToast(DeviceSearchActivity.this, R.string.TK_NotFindedDevices,10000);
						
						// the last pass's devices are shown as well
						devicelistAdapter.resetAdapter(deviceBaseInfoList);
						devicelistAdapter.notifyDataSetChanged();
						deviceList.setAdapter(devicelistAdapter);
						break;
					// Reloads the adapter under the same lock the capture thread uses, then shows
					// the latest percent; for example, 45 becomes "45%".
					case MSG_REFRESH_GETLIST:							//	刷新所有设备							
						synchronized(DeviceSearchActivity.this){
							devicelistAdapter.resetAdapter(deviceBaseInfoList);
						}
						devicelistAdapter.notifyDataSetChanged();
						deviceList.setAdapter(devicelistAdapter);
						m_tvPercent.setText(getPrecentString(precent));
						break;
				}
								
			}
			
		};
		
	}
	
	/**
	 * Search type, IP ranges and login list are set on the detection manager before its service
	 * starts, so the first pass uses them. A Java Thread can be started only once, so this method
	 * can run only once for each activity instance.
	 */
	void startSearch(){
		SearchParam deviceSearchParam = SearchParam.getInstance();
		MPLDCPDeviceSearch mPLDCPDeviceSearch = deviceSearchParam.getDeviceSearchParam();
		
		SystemEv systemEv = SystemEv.getInstance();
		DeviceDetectManager objDeviceDetectManager = systemEv.getDeviceDetectManager();	//	获取设备探测类实例
		
		objDeviceDetectManager.setSearchType(mPLDCPDeviceSearch.getSearchType());
		
		objDeviceDetectManager.setDetectIPRanges(mPLDCPDeviceSearch.getDeviceSearchParamList());
		objDeviceDetectManager.setDeviceAuthenticationList(mPLDCPDeviceSearch.getUserParamList());

		objDeviceDetectManager.addDeviceListener();							//	设置监听事件
		
		objDeviceDetectManager.startService();								//	启动设备搜索服务	
		
		deviceListCaptureThread.start();
		threadStopFlag = false;
		
		dialog.show();
		
	}
	/**
	 *  设置工具条搜索图片和文字
	 */	
	protected void setSearchTextAndDrawable(int p_nTextResID, int p_DrawableResID)
	{	
		// The arguments are ignored, so the search button always shows the add text and icon.
		super.setSearchTextAndDrawable(R.string.TK_Add, R.drawable.manuladd);
	}

	/**
	 *  设置工具条后退图片和文字
	 */	
	protected void setBackTextAndDrawable(int p_nTextResID, int p_DrawableResID)
	{	
		// The arguments are ignored, so the back button always shows the device list text and
		// icon.
		super.setBackTextAndDrawable(R.string.TK_DeviceList, R.drawable.devicelist);
	}

	/**
	 *  工具条按钮点击响应函数
	 */
	protected void onBottomToolBarButtonClicked(PribetraBottomToolBarButton p_objPribetraBottomToolBarButton)
	{	
		// The button's tag holds its menu id as text, and parseInt throws if the tag is not a
		// number. Menu.FIRST selects add, and Menu.FIRST + 1 selects back.
		switch(Integer.parseInt(p_objPribetraBottomToolBarButton.getTag().toString()))
		{
		case MENUID_ADDDEVCIE:
			//添加按钮				
			int nRet = addDevices();
			
			// Maps the codes from addDevices to toasts. For example, -2 means some checked devices
			// were not valid, although the valid ones were still stored.
			if(nRet == 0){
				CommonUIControl.ShowInfoByToast(DeviceSearchActivity.this, R.string.TK_AddSuccess,0);
			}
			else if(nRet == -2){
				CommonUIControl.ShowInfoByToast(DeviceSearchActivity.this, R.string.TK_AddDeviceFailed,0);
			}
			else if(nRet == -1){
				CommonUIControl.ShowInfoByToast(DeviceSearchActivity.this, R.string.TK_ChooseDevice,0);
			}
			else if(nRet == -3){
				CommonUIControl.ShowInfoByToast(DeviceSearchActivity.this, R.string.TK_NoFindDeviceInfo,0);
			}
			break;
		case MENUID_BACK:
			//设备列表
			Intent intent = this.getIntent();			
			// Hands the activity's own launching intent back with RESULT_FIRST_USER before
			// finishing.
			setResult(RESULT_FIRST_USER,intent);
			this.finish();
			break;
		default:
			break;
		}

		// The superclass handler still runs after both cases, including after finish().
		super.onBottomToolBarButtonClicked(p_objPribetraBottomToolBarButton);
	}
	
	/**
	 * Returns 0 when every checked device is valid and stored, -1 when none is checked, and -2
	 * when some checked device is not valid. It returns -3 when the adapter holds no device at
	 * all. The -3 test comes first, so an empty list never gives -1.
	 */
	public int addDevices(){
		int nRet = 0;
		boolean bAllCheckedValid = true;
		ArrayList<PribetraDeviceBaseInfo> addList = new ArrayList<PribetraDeviceBaseInfo>();
		ArrayList<PribetraDeviceBaseInfo> DeviceBaseInfoList = devicelistAdapter.getPribetraDeviceBaseInfoList();
		ArrayList<ListViewItemLayout> itemList = devicelistAdapter.getLayoutArrayList();

		int num = 0;
		/**
		 *  所有选中设备的判断
		 */		
		for(int i = 0; i< itemList.size(); i++){
			// Indexes the device list by the row index, so it needs at least as many devices as
			// rows.
			PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = DeviceBaseInfoList.get(i);
			ListViewItemLayout itemLayou = itemList.get(i);
			if(itemLayou.getCheckedStatus()){
				num++;
				long nStatus = objPribetraDeviceBaseInfo.getState();
				if((nStatus & 0xFFFF) == 4){			//	如果设备为合法状态
					/**
					 *  将状态为合法的设备加入到需要存储的设备列表中
					 */						
					addList.add(DeviceBaseInfoList.get(i));
				}
				else {
					// A checked device that is not valid is left out of the stored list, but the
					// other devices are still added.
					bAllCheckedValid = false;
				}
			}
		}
		
		if(DeviceBaseInfoList.size() == 0){
			nRet =-3;
		}
		else if(num == 0){						//	如果没有选择设备就添加，返回错误信息
			nRet = -1;
		}
		else{
			/** 
			 *  将需要存储的设备添加到设备存储类中	
			 */
			SystemEv systemEv = SystemEv.getInstance();
			// Trace: three rows, two of them checked, one whose state masks to 4 and one to 2.
			// addList then holds one device, both stores receive it, and the method returns -2. If
			// every checked device is invalid, both stores receive an empty list and -2 is still
			// returned.
			DeviceOnlineManager objDeviceOnlineManager = systemEv.getDeviceOnlineManager();
			objDeviceOnlineManager.addDevice(addList);					
			
			DeviceManagerDatasStorageFile file = DeviceManagerDatasStorageFile.getInstance(this);
			file.addDevice(addList);
			/**
			 *  判断选择的设备是否合法
			 */		
			if(bAllCheckedValid == false){
				nRet = -2;
			}
			
		}

		return nRet;
	}
	
	public String getPrecentString(int preCent){
	    return String.valueOf(preCent)+"%";
	}
	
	/**
	 * Stops the detection service that startSearch started, before the activity is torn down.
	 */
	protected void onDestroy(){
		
		SystemEv systemEv = SystemEv.getInstance();
		DeviceDetectManager objDeviceDetectManager = systemEv.getDeviceDetectManager();
		objDeviceDetectManager.stopService();
		super.onDestroy();
	}
}
