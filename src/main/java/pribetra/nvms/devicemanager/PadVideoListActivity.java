/*
 * Lets the user pick a camera from thumbnail grids of online devices and of all devices, then
 * returns it to the caller as an activity result. onCreate binds the views and builds a
 * main-thread handler. It then fills both adapters from the application's device lists, wires the
 * listeners and registers the handler with the application so that refresh and connection messages
 * reach it. A grid tap and the MSG_DEVICEONLINE message both put the chosen device info, with its
 * camera ID and stream 1, under the "DeviceInfo" extra, set result code 333 and finish. onDestroy
 * frees thumbnails, stops device discovery and unregisters the handler.
 */
package pribetra.nvms.devicemanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PadPribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.baseuikit.VideoThumbnailItem;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.system.R;

public class PadVideoListActivity extends PadPribetraBaseActivity{
	
	private AlertDialog m_WaitDialog;
	private PribetraBaseImageButton m_HomeButton;
	private PribetraBaseButton m_btnOnLineDevicesButton;
	private PribetraBaseButton m_btnAllDevicesButton;

	
	private AlertDialog.Builder errorBuilder;
	private GridView m_gvOnLineGridView;
	private GridView m_gvAllGridView;
	private VideoThumbnailAdapter m_adapterOnLineDeviceList;
	private VideoThumbnailAdapter m_adapterAllDeviceList;
	/**
	 * Last tapped device info and item. The MSG_DEVICEONLINE case reads both, so a grid tap must
	 * have set them first.
	 */
	private PribetraDeviceInfo objPribetraDeviceInfo;
	private VideoThumbnailItem objVideoThumbnailItem;
	
	/**
	 * Both lists start empty, but initDeviceList replaces them with the lists the application
	 * returns. The adapters are fed from these fields on each refresh.
	 */
	private ArrayList<PribetraDeviceBaseInfo>          m_listAllPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
	private ArrayList<PribetraDeviceBaseInfo>          m_listOnLinePribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
	
	private Handler						handler;
	/**
	 * Message codes this screen handles next to the shared refresh code. MSG_DEVICEUNUSE is
	 * matched but does nothing.
	 */
	private final int MSG_DEVICEONLINE = 11;
	private final int MSG_DEVICEUNUSE = 12;
	private final int MSG_DEVICEOFFLINE = 13;
	/**
	 * 1 while the online grid is shown and 2 while the all-devices grid is shown. Starts at 1 to
	 * match the online tab.
	 */
	private int m_nShowStatus = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pad_videolist);
		
		// findViewsByID must run first because it creates the adapters that initDeviceList fills
		// through updateDeviceList. The handler is built before it is registered, so the
		// application receives a non-null handler.
		findViewsByID();
		initHandler();
		initDeviceList();
		setViewsListener();
		m_objInViewApplication.addHandler(handler);
	}

	
	private void findViewsByID() {
		
		m_HomeButton = (PribetraBaseImageButton) findViewById(R.id.pad_videolist_home_btn);
    	
    	m_btnOnLineDevicesButton=(PribetraBaseButton) findViewById(R.id.pad_videolist_onlinedevices_btn);
    	m_btnAllDevicesButton=(PribetraBaseButton) findViewById(R.id.pad_videolist_alldevices_btn);
    	
		
		errorBuilder = new AlertDialog.Builder(this);
		
	    m_gvOnLineGridView = (GridView) findViewById(R.id.VideoList_OnLineGridView);
	    m_adapterOnLineDeviceList = new VideoThumbnailAdapter(this);
	    m_gvOnLineGridView.setAdapter(m_adapterOnLineDeviceList);
	    
	    m_gvAllGridView = (GridView) findViewById(R.id.VideoList_AllGridView);
	    m_adapterAllDeviceList = new VideoThumbnailAdapter(this);
	    m_gvAllGridView.setAdapter(m_adapterAllDeviceList);
	}

	private void initDeviceList(){
		
		m_listAllPribetraDeviceBaseInfo = m_objInViewApplication.getAllPribetraDeviceBaseInfo();
		m_listOnLinePribetraDeviceBaseInfo = m_objInViewApplication.getOnLinePribetraDeviceBaseInfo();
		updateDeviceList();
	}
	
	private void setViewsListener() {
		m_gvOnLineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// arg2 is the tapped position in the online adapter. A null item or null device
				// info leaves the screen open and sets no result.
				objVideoThumbnailItem = (VideoThumbnailItem) m_adapterOnLineDeviceList.getItem(arg2);
				if(objVideoThumbnailItem != null) {
					objPribetraDeviceInfo = objVideoThumbnailItem.getPribetraDeviceInfo();
				
					if(objPribetraDeviceInfo != null) {
						objPribetraDeviceInfo.setCameraID(objVideoThumbnailItem.getCameraID());
						objPribetraDeviceInfo.setStreamID(1);
						Intent intent=new Intent();
						intent.putExtra("DeviceInfo",objPribetraDeviceInfo);  
		    	        // The caller reads result code 333 and the device under the "DeviceInfo"
		    	        // key. The stream ID is fixed to 1 before sending.
		    	        setResult(333,intent);
		    	        finish();
			       }
			   }
		     }
	    });
	   m_gvAllGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
					// Same selection path as the online grid, but the position indexes the
					// all-devices adapter.
					objVideoThumbnailItem = (VideoThumbnailItem) m_adapterAllDeviceList.getItem(arg2);
						if(objVideoThumbnailItem != null) {
							objPribetraDeviceInfo = objVideoThumbnailItem.getPribetraDeviceInfo();
										
							if(objPribetraDeviceInfo != null) {
								objPribetraDeviceInfo.setCameraID(objVideoThumbnailItem.getCameraID());
								objPribetraDeviceInfo.setStreamID(1);								
								Intent intent=new Intent();
								intent.putExtra("DeviceInfo",objPribetraDeviceInfo);  
				    	        setResult(333,intent);
				    	        finish();
							}
						}
				}
			});
	    
		m_HomeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PadVideoListActivity.this.finish();					
			}
		});
		
		
		m_btnOnLineDevicesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
						// A tap on the tab that is already active does nothing, so backgrounds and
						// visibility change only on a real switch.
						if(m_nShowStatus != 1){
							m_nShowStatus = 1;
				            
							m_btnOnLineDevicesButton.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
							m_btnAllDevicesButton.setBackgroundResource(R.drawable.pad_rightbutton_normal);
							// Exactly one grid is visible at a time.
							m_gvOnLineGridView.setVisibility(View.VISIBLE);
							m_gvAllGridView.setVisibility(View.GONE);
						}
			}
		});
		
		
		m_btnAllDevicesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
						if(m_nShowStatus != 2){
							m_nShowStatus = 2;
							m_btnOnLineDevicesButton.setBackgroundResource(R.drawable.pad_leftbutton_normal);
							m_btnAllDevicesButton.setBackgroundResource(R.drawable.pad_rightbutton_pressed);

							m_gvOnLineGridView.setVisibility(View.GONE);
							m_gvAllGridView.setVisibility(View.VISIBLE);
						}
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////////////
	// Func Name   : initHandler
	// Description : 处理设备列表刷新及设备连接状态消息
	// Parameters  : N/A 
	// Return type : N/A
	///////////////////////////////////////////////////////////////////////////////////
	void initHandler() {

		// Created on the UI thread with no Looper argument, so posted messages are handled on the
		// main thread, where views may be touched.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// MSG_REFRESH_DEVICELIST pushes both device lists into their adapters again.
				switch (msg.what) {
				
				case DeviceListMessageType.MSG_REFRESH_DEVICELIST:
					updateDeviceList();
				    break;
				case MSG_DEVICEONLINE:
					objPribetraDeviceInfo.setCameraID(objVideoThumbnailItem.getCameraID());
					objPribetraDeviceInfo.setStreamID(1);	
					Intent intent=new Intent(); 
					intent.putExtra("DeviceInfo",objPribetraDeviceInfo);  
					setResult(333,intent);
				    finish();

					break;
				case MSG_DEVICEUNUSE:
					
					break;
				case MSG_DEVICEOFFLINE:
					// Closes any wait dialog before showing the error. The isFinishing check
					// avoids showing a dialog on a window that is going away. The shared builder
					// is reconfigured each time, and create makes a new dialog for each message.
					showWaitProgressDialog(false);
					if (!PadVideoListActivity.this.isFinishing()) {
						 errorBuilder.setTitle(R.string.TK_ErrorTitle);
					     errorBuilder.setMessage(R.string.TK_ConnectDeviceFailed);
					     errorBuilder.setIcon(R.drawable.dialogicon_warningmessage);
					     errorBuilder.setPositiveButton(R.string.TK_Sure, new DialogInterface.OnClickListener() {
				          
								public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						      
						errorBuilder.create().show();
					}
				default:
					break;
				}
			}
		};
	}
	
	private void updateDeviceList() {
		
		//刷新在线设备列表
		m_adapterOnLineDeviceList.setPribetraDeviceBaseInfoList(m_listOnLinePribetraDeviceBaseInfo);
		m_adapterOnLineDeviceList.notifyDataSetChanged();
		m_gvOnLineGridView.setAdapter(m_adapterOnLineDeviceList);
		
		//刷新所有设备列表
		m_adapterAllDeviceList.setPribetraDeviceBaseInfoList(m_listAllPribetraDeviceBaseInfo);
		m_adapterAllDeviceList.notifyDataSetChanged();
	}

	
	
	/**
	 * true builds a new wait dialog and stores it in m_WaitDialog. false dismisses the stored
	 * dialog, and does nothing when none was ever created.
	 */
	protected void showWaitProgressDialog(boolean p_flag) {
		if (p_flag){
			createWaitProgressDialog();			
		}
		else {
			if (m_WaitDialog != null) {
				m_WaitDialog.dismiss();	
			}
		}
	}

	private void createWaitProgressDialog(){
        m_WaitDialog =  CommonUIControl.showProgressDialog(this,
        		"",
        		getString(R.string.TK_PleaseWait),
        		true,
        		true,
        		null);
        // Touches outside the dialog do not close it.
        m_WaitDialog.setCanceledOnTouchOutside(false);
    }	
	@Override
	protected void onDestroy() {
		// Both adapters free their bitmaps, but stored thumbnails are deleted only through the
		// all-devices adapter.
		m_adapterOnLineDeviceList.recycleBitmap();
		m_adapterAllDeviceList.recycleBitmap();
		m_adapterAllDeviceList.deleteThumbnail();
		
		// Discovery is stopped and the handler removed from the application, so no device messages
		// are posted to this destroyed screen.
		SystemEv systemEv  = SystemEv.getInstance();
		//获得设备发现组件
		DeviceDetectManager objDeviceDetectManager = systemEv.getDeviceDetectManager();	
		//停止设备发现组件
		objDeviceDetectManager.stopService();	
		//删除Handler
		m_objInViewApplication.removeHandler(handler);
		
		super.onDestroy();
	}
	
}
