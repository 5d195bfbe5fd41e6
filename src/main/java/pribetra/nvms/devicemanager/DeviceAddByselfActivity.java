/*
 * Screen for adding a device by hand from its IP, port, user name and password. The bottom bar's
 * add button checks the four fields, and addDevice then builds a PribetraDeviceBaseInfo, shows a
 * wait dialog and starts a background thread that asks the device for its summary info. On success
 * the thread registers the returned device with the DeviceOnlineManager from SystemEv and with
 * DeviceManagerDatasStorageFile. In every outcome the thread then posts a success or failure
 * message to m_handlerAddDevice. That handler is made in onCreate, so its handleMessage runs on
 * the main thread; it closes the dialog and shows a toast. Two getDeviceType overloads convert
 * between numeric device type codes and their names.
 */
package pribetra.nvms.devicemanager;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.baseuikit.PribetraEditText;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.mpldcp.MPLDCPGetDeviceSummaryInfo;
import pribetra.nvms.system.R;

public class DeviceAddByselfActivity extends PribetraDeviceSearchActivity {

	final int MENUID_ADDDEVICE=1;
	final int MENUID_BACK=2;
	/**
	 * These values are sent as msg.what from the worker thread and matched in the handler's
	 * switch.
	 */
	public final static int MSG_ADDDEVICE_SUCCESS = 1;
	public final static int MSG_ADDDEVICE_FAILED = 2;
	private Handler m_handlerAddDevice;
	
     @Override
     protected void onCreate(Bundle savedInstanceState)
     {
    	     setContentView(R.layout.deviceaddbyself);
		      super.onCreate(savedInstanceState);
		      findViewsByID();
		      initHandler();
     }
	private PribetraEditText edtDevicePort;
	private PribetraEditText edtDeviceIp;
	private PribetraEditText edtUser;
	private PribetraEditText edtPassword;
	private AlertDialog m_dialogWait;
	private PribetraDeviceBaseInfo m_objPribetraDeviceBaseInfo;
	//find view by resource id 
	public void findViewsByID()
	{
		edtDevicePort = (PribetraEditText)findViewById(R.id.adddevicebyself_ed_devicePort);
		edtDeviceIp = (PribetraEditText)findViewById(R.id.adddevicebyself_ed_Deviceip);
		edtUser = (PribetraEditText)findViewById(R.id.adddevicebyself_ed_UserName);
		edtPassword = (PribetraEditText)findViewById(R.id.adddevicebyself_ed_Password);
	}
	private void initHandler()
	{
		// A Handler built with no arguments is bound to the looper of the thread that creates it,
		// here the main thread in onCreate. That is what lets handleMessage close the dialog and
		// show toasts.
		m_handlerAddDevice = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what)
				{
				case MSG_ADDDEVICE_SUCCESS:
					Log.i("1111111111", "handleMessage MSG_ADDDEVICE_SUCCESS");
					dismissWaitProgressDialog();
					CommonUIControl.ShowInfoByToast(DeviceAddByselfActivity.this,R.string.TK_AddSuccess, Toast.LENGTH_SHORT);
					break;
				case MSG_ADDDEVICE_FAILED:
					Log.i("1111111111", "handleMessage MSG_ADDDEVICE_FAILED");
					dismissWaitProgressDialog();
					CommonUIControl.ShowInfoByToast(DeviceAddByselfActivity.this,R.string.TK_AddDeviceFailed, Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
			}
		};
	}
	public void addDevice()
	{
		    m_objPribetraDeviceBaseInfo = new PribetraDeviceBaseInfo();
	         m_objPribetraDeviceBaseInfo.setDeviceIP(edtDeviceIp.getText().toString());
		    m_objPribetraDeviceBaseInfo.setUserID(edtUser.getText().toString());
		    m_objPribetraDeviceBaseInfo.setPassword(edtPassword.getText().toString());
		    // A port that is not integer text throws NumberFormatException here, on the main
		    // thread, before the wait dialog is shown.
		    m_objPribetraDeviceBaseInfo.setDevicePort(Integer.parseInt(edtDevicePort.getText().trim()));
            Log.i("1111111111", "objThread begin");
            
            showWaitProgressDialog();
            
		    // The network query runs off the main thread. The thread reads the
		    // m_objPribetraDeviceBaseInfo field when it runs rather than a local copy.
		    Thread objThread = new Thread() {
				@Override
				public void run() {
					GetDeviceSummaryInfo objGetDeviceSummaryInfo = new GetDeviceSummaryInfo();
					MPLDCPGetDeviceSummaryInfo objMPLDCPGetDeviceSummaryInfo = objGetDeviceSummaryInfo.getDeviceSummaryInfo(m_objPribetraDeviceBaseInfo);

					// A return value of 0 counts as success; any other value sends
					// MSG_ADDDEVICE_FAILED.
					int nRet = objMPLDCPGetDeviceSummaryInfo.getReturnValue();
					if(nRet == 0)
					{
						// Only the first entry of the status list is used; if it is null, the add
						// is reported as failed.
						PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = objMPLDCPGetDeviceSummaryInfo.getDeviceStatusList().get(0);
						if(objPribetraDeviceBaseInfo==null)
						{
							m_handlerAddDevice.sendEmptyMessage(MSG_ADDDEVICE_FAILED);	
						}
						else
						{
							
							// The device is first registered with the online manager, then saved
							// to storage, and only after that is success signalled.
							SystemEv systemEv = SystemEv.getInstance();
							DeviceOnlineManager objDeviceOnlineManager =  systemEv.getDeviceOnlineManager();
							objDeviceOnlineManager.addDevice(objPribetraDeviceBaseInfo);
							
							DeviceManagerDatasStorageFile objDeviceManagerDatasStorageFile = DeviceManagerDatasStorageFile.getInstance(DeviceAddByselfActivity.this);
							objDeviceManagerDatasStorageFile.addDevice(objPribetraDeviceBaseInfo);
							
							m_handlerAddDevice.sendEmptyMessage(MSG_ADDDEVICE_SUCCESS);
						}
					}
					else
					{
						m_handlerAddDevice.sendEmptyMessage(MSG_ADDDEVICE_FAILED);	
					}
				}
			};
			objThread.start();
	}

	/**
	 * Maps a numeric type code to its name; for example, 5 gives "NVR" and 100 gives "HK_DVR". Any
	 * code not listed gives an empty string.
	 */
	public String getDeviceType(int p_Type)
	{
            String strDeviceType = "";
            switch(p_Type)
            {
		case 1:
			strDeviceType = "IPCAMERA";			
			break;
		case 2:
			strDeviceType = "DVR";
			break;
		case 3:
			strDeviceType = "DVS";
			break;
		case 4:
			strDeviceType = "IPDOME";
			break;
		case 5:
			strDeviceType = "NVR";
			break;
		case 6:
			 strDeviceType = "ONVIF_DEVICE";
			break;
		case 7:
			strDeviceType = "DECODER";
			break;
		case 100:
			strDeviceType = "HK_DVR";
			break;
		default:
            	break;
            }
            return strDeviceType;
	}
	/**
	 * The reverse of the overload above; an unknown name gives -1. Because equals is called on the
	 * literal, a null argument also gives -1.
	 */
	public int getDeviceType(String p_Type)
	{
            int nDeviceType = -1;
            if("IPCAMERA".equals(p_Type))
		nDeviceType = 1;					 
            else if("DVR".equals(p_Type))
            	     nDeviceType = 2;
            else if("DVS".equals(p_Type))
            	     nDeviceType = 3;
            else if("IPDOME".equals(p_Type))
		nDeviceType = 4;
            else if("NVR".equals(p_Type))
			nDeviceType = 5;
            else if("ONVIF_DEVICE".equals(p_Type))
		nDeviceType = 6;
            else if("DECODER".equals(p_Type))
			nDeviceType = 7;
            else if("HK_DVR".equals(p_Type))
            	     nDeviceType = 100;               
            return nDeviceType;
	}
	@Override
	protected void setSearchTextAndDrawable(int p_nTextResID,
			int p_DrawableResID) {
		super.setSearchTextAndDrawable(R.string.TK_Add,R.drawable.manuladd);
	}

	@Override
	protected void onBottomToolBarButtonClicked(
			PribetraBottomToolBarButton p_objPribetraBottomToolBarButton) {
        switch(Integer.parseInt(p_objPribetraBottomToolBarButton.getTag().toString()))
        {
           case MENUID_ADDDEVICE:
        	   // The fields are checked in order: IP, port, user name, password. The first empty
        	   // one shows its toast, and break leaves the switch without calling addDevice.
        	   if(edtDeviceIp.getText().equals(""))
				{
					CommonUIControl.ShowInfoByToast(this,R.string.TK_IPAddressInvalid, Toast.LENGTH_SHORT);
					break;
				}
				if(edtDevicePort.getText().equals(""))
				{
					CommonUIControl.ShowInfoByToast(this,R.string.TK_Portinvalid, Toast.LENGTH_SHORT);
					break;
				}
				if(edtUser.getText().equals(""))
				{
					CommonUIControl.ShowInfoByToast(this,R.string.TK_CinUserInfoUserName, Toast.LENGTH_SHORT);
					break;
				}
				if(edtPassword.getText().equals(""))
				{
					CommonUIControl.ShowInfoByToast(this,R.string.TK_CinUserInfoPasswd, Toast.LENGTH_SHORT);
					break;
				}
            Log.i("1111111111", "111111111111");
        	   addDevice();
	             break;
           case MENUID_BACK:
        	        this.finish();
				break;
           default:
        	         break;
        }  
        // The base handler runs for every button after the switch, even after a failed check or
        // finish.
        super.onBottomToolBarButtonClicked(p_objPribetraBottomToolBarButton);
	}

	/**
	 * Only the IP field is checked; the port, user and password fields do not affect the result.
	 */
	public boolean isValid(){
        if(edtDeviceIp.getText().toString().equals("")){
            return false;
        }else{
            return true;
        }
}
	private void showWaitProgressDialog()
	{
		createWaitProgressDialog();
	}
	
	/**
	 * Does nothing if no dialog has been made yet or if it is already hidden.
	 */
	private void dismissWaitProgressDialog()
	{
		if(m_dialogWait!=null)
		{
			if(m_dialogWait.isShowing())
			{
				m_dialogWait.dismiss();
			}
		}
	}
	
	private void createWaitProgressDialog()
	{
		// Each call creates a new dialog and overwrites m_dialogWait, so dismissWaitProgressDialog
		// only reaches the latest one.
		m_dialogWait = CommonUIControl.showProgressDialog(this,"",this.getString(R.string.TK_PleaseWait), true, true, null);
	}
}
