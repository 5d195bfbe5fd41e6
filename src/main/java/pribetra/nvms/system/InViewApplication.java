/*
 * Holds application-wide state shared by activities: the alarm manager, alarm records, the alarm
 * popup and icon, the device lists and the registered UI handlers. onCreate makes the
 * CMSAlarmManager and inflates the alarm popup. Callers must call initCaptureDeviceListThread
 * before startCaptureDeviceListThread. The resulting thread polls the device online manager every
 * 4000 ms and rebuilds the all-device and online-device lists when the set of devices changes. It
 * registers online devices with the alarm manager and posts a refresh message to each registered
 * Handler. The getters hand out the live lists that the polling thread clears and refills.
 */
package pribetra.nvms.system;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import pribetra.nvms.alarm.AlarmInfoEx;
import pribetra.nvms.alarm.CMSAlarmManager;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.devicemanager.DeviceListMessageType;
import pribetra.nvms.devicemanager.DeviceOnlineManager;
import pribetra.nvms.devicemanager.SystemEv;

/**
 * 保存系统的报警信息
 */
public class InViewApplication extends Application
{
    /**
     * Created in onCreate; open and copyPribetraDeviceBaseInfo both call into it.
     */
    private CMSAlarmManager m_objCMSAlarmManager; 
    
    private ArrayList<AlarmInfoEx> m_listAlarmInfoEx = new ArrayList<AlarmInfoEx>();
    //是否显示报警标识
    private boolean m_bShowingAlarmIcon = false;
    //记录所有报警类型，只记报警类型ID
    private ArrayList<String> m_listAlarmTypeID = new ArrayList<String>();
    //弹出窗口
    private PopupWindow m_PopupWindowShowAlarm; 
    //报警标识图标
    private ImageView m_imvAlarm; 
    private Thread m_threadCaptureDeviceList;
    /**
     * Volatile because other threads write it and the polling loop reads it. Setting it true ends
     * the loop after the current pass. Nothing here resets it, so a recreated thread exits at once
     * unless the flag is set back to false first.
     */
    private volatile boolean m_bStopCaptureDeviceListFlag = false;
    private ArrayList<PribetraDeviceBaseInfo> m_listAllPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
    
    private ArrayList<PribetraDeviceBaseInfo> m_listOnLinePribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
    
    /**
     * Receives MSG_REFRESH_DEVICELIST after each rebuild of the device lists.
     */
    private ArrayList<Handler> m_listHandler = new ArrayList<Handler>();
    
    private PribetraDeviceInfo m_objPribetraDeviceInfo = new PribetraDeviceInfo();
    
    public CMSAlarmManager getCMSAlarmManager()
    {
        return m_objCMSAlarmManager;
    }
    
    public void setCMSAlarmManager(CMSAlarmManager p_objCMSAlarmManager)
    {
        m_objCMSAlarmManager = p_objCMSAlarmManager;
    }
    
    public void open()
    {
    	m_objCMSAlarmManager.open();
    }
    
    public ArrayList<AlarmInfoEx> getAlarmInfoExList()
    {
        return m_listAlarmInfoEx;
    }
    
    public void setAlarmInfoExList(ArrayList<AlarmInfoEx> p_listAlarmInfoEx)
    {
        m_listAlarmInfoEx = p_listAlarmInfoEx;
    }
    
    public void setShowingAlarmIcon(boolean p_bShowingAlarmIcon)
    {
    	m_bShowingAlarmIcon = p_bShowingAlarmIcon;
    }
    
    public boolean isShowingAlarmIcon()
    {
    	return m_bShowingAlarmIcon;
    }
    
    public ArrayList<String> getAlarmTypeIDList()
    {
    	return m_listAlarmTypeID;
    }
    
    public void setAlarmTypeIDList(ArrayList<String> p_listAlarmTypeID)
    {
    	m_listAlarmTypeID = p_listAlarmTypeID;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        
        m_objCMSAlarmManager = new CMSAlarmManager();   
        
        initAlarmIcon();
    }

    public PopupWindow getPopupWindowShowAlarm()
	{
		return m_PopupWindowShowAlarm;
	}

	public void setPopupWindowShowAlarm(PopupWindow m_PopupWindowShowAlarm)
	{
		this.m_PopupWindowShowAlarm = m_PopupWindowShowAlarm;
	}

    public ImageView getAlarmIcon()
	{
		return m_imvAlarm;
	}

	public void setAlarmIcon(ImageView m_imvAlarm)
	{
		this.m_imvAlarm = m_imvAlarm;
	}
    
    /**
     * Inflates the alarmtip layout into a wrap-content PopupWindow with the dialog enter/exit
     * animation and keeps its image view for the alarm mark. The popup is only built here, not
     * shown.
     */
    public void initAlarmIcon()
    {
    	LayoutInflater mLayoutInflater; 
		mLayoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    	View view = mLayoutInflater.inflate(R.layout.alarmtip, null); 
    	m_PopupWindowShowAlarm = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
    	m_PopupWindowShowAlarm.setAnimationStyle(R.style.dialogEnterExitStyle);
    	m_imvAlarm = (ImageView) view.findViewById(R.id.alarmtip_imv_ShowAlarm);
    }
    
    /**
     * 初始化抓取设备列表线程
     */
    public void initCaptureDeviceListThread()
    {
    	// Creates the thread only when none is held and does not start it;
    	// startCaptureDeviceListThread does that.
    	if(m_threadCaptureDeviceList == null)
    	{
    		m_threadCaptureDeviceList = new Thread()
    		{
                @Override
                public void run()
                {
                	// Each pass refreshes the lists and then sleeps 4000 ms, so a stop request
                	// takes effect only after the sleep. An interrupt during the sleep is printed
                	// and the loop goes on.
                	while(!m_bStopCaptureDeviceListFlag)
                    {
                		initDeviceList();          		
                		
                    	try
    					{
    						sleep(4000);
    					}
    					catch (Exception e)
    					{
    						e.printStackTrace();
    					}
                    }
                }
    		};
    	}
    	
    }
    
    /*启动抓取设备列表线程*/
    public void startCaptureDeviceListThread()
    {
		// A Thread object can be started only once: a finished one is cleared and a new one made.
		if(m_threadCaptureDeviceList != null && !m_threadCaptureDeviceList.isAlive())
    	{
    		if(m_threadCaptureDeviceList.getState() == Thread.State.TERMINATED)
    		{
    			setCaptureDeviceListThreadNull();
    			initCaptureDeviceListThread();
    		}
    		// The thread is in state NEW here, either never started or just recreated. A null
    		// field skips this branch, so nothing is started.
    		m_threadCaptureDeviceList.start();
    	}
    }
    
    private void initDeviceList()
    {          	
    	SystemEv systemEv = SystemEv.getInstance();
    	DeviceOnlineManager deviceOnlineManager = systemEv.getDeviceOnlineManager();
    	
    	// The cast requires getDevices to return an ArrayList; any other List type throws
    	// ClassCastException on the polling thread.
    	ArrayList<PribetraDeviceBaseInfo> tempListPribetraDeviceBaseInfo
    		 = (ArrayList<PribetraDeviceBaseInfo>) deviceOnlineManager.getDevices(); 
    	
    	int nTempSize = tempListPribetraDeviceBaseInfo.size();
    	Log.i("aaaaaaiiiiiiiiiiiiiii", "ppppppp"+nTempSize);
    	  	
    	// With equal sizes, if every non-null new entry is found in the old list by equals, the
    	// method returns early and no handler is notified. For example, old [A,B] and new [B,A]
    	// count as unchanged, while new [A,C] triggers a rebuild. Duplicates can hide a change:
    	// new [A,A] against old [A,B] also passes.
    	if(nTempSize == m_listAllPribetraDeviceBaseInfo.size())
    	{
    		boolean bNeedCopy = false;
    		
    		PribetraDeviceBaseInfo tempObjPribetraDeviceBaseInfo;
	    	for(int i = 0; i < nTempSize; i++)
	    	{
	    		tempObjPribetraDeviceBaseInfo = tempListPribetraDeviceBaseInfo.get(i);
		    	if(tempObjPribetraDeviceBaseInfo != null)
		    	{
		    		if(!m_listAllPribetraDeviceBaseInfo.contains(tempObjPribetraDeviceBaseInfo))
		    		{
		    			bNeedCopy = true;
		    			break;
		    		}
		    	}
	    	}
    	
	    	if(!bNeedCopy)
	    	{
	    		return;
	    	}
	    	
	    	copyPribetraDeviceBaseInfo(tempListPribetraDeviceBaseInfo);
    	}
    	else
    	{
    		copyPribetraDeviceBaseInfo(tempListPribetraDeviceBaseInfo);
    	}
    	
    	Handler objHandler;
        //发消息通知更新数据
    	for(int i = m_listHandler.size() - 1; i > -1; i--)
    	{
    		try
    		{
    			objHandler = m_listHandler.get(i);
    			if(objHandler != null)
    			{
    				objHandler.sendEmptyMessage(DeviceListMessageType.MSG_REFRESH_DEVICELIST);
		        }
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    		
    	}
    }
    
    private void copyPribetraDeviceBaseInfo(ArrayList<PribetraDeviceBaseInfo> p_listPribetraDeviceBaseInfo)
    {
    	// Both lists and the alarm manager's devices are emptied first, so readers of the live
    	// lists can see them partly filled until the loop ends.
    	m_listAllPribetraDeviceBaseInfo.clear();
		m_listOnLinePribetraDeviceBaseInfo.clear();
		m_objCMSAlarmManager.removeAll();
    	
    	PribetraDeviceBaseInfo tempObjPribetraDeviceBaseInfo;
    	   	
    	for(int i = 0; i < p_listPribetraDeviceBaseInfo.size(); i++)
    	{
    		tempObjPribetraDeviceBaseInfo = p_listPribetraDeviceBaseInfo.get(i);
    		if(tempObjPribetraDeviceBaseInfo != null)
    		{
    			m_listAllPribetraDeviceBaseInfo.add(tempObjPribetraDeviceBaseInfo);
    			//状态 4 表示设备在线
    			if(tempObjPribetraDeviceBaseInfo.getState() == 4)
    			{
    				// The online list is built as a subset of the all-device list. For three
    				// devices with states 4, 1 and 4, the all-device list gets three entries,
    				// while the online list and the alarm manager get the two in state 4.
    				m_listOnLinePribetraDeviceBaseInfo.add(tempObjPribetraDeviceBaseInfo);
    				
    				m_objCMSAlarmManager.addDevice(tempObjPribetraDeviceBaseInfo);
            	}
    		}
    	}    	
    }

	public ArrayList<PribetraDeviceBaseInfo> getAllPribetraDeviceBaseInfo()
	{
		return m_listAllPribetraDeviceBaseInfo;
	}

	public void setAllPribetraDeviceBaseInfo(
			ArrayList<PribetraDeviceBaseInfo> p_listAllPribetraDeviceBaseInfo)
	{
		this.m_listAllPribetraDeviceBaseInfo = p_listAllPribetraDeviceBaseInfo;
	}

	public ArrayList<PribetraDeviceBaseInfo> getOnLinePribetraDeviceBaseInfo()
	{
		return m_listOnLinePribetraDeviceBaseInfo;
	}

	public void setOnLinePribetraDeviceBaseInfo(
			ArrayList<PribetraDeviceBaseInfo> p_listOnLinePribetraDeviceBaseInfo)
	{
		this.m_listOnLinePribetraDeviceBaseInfo = p_listOnLinePribetraDeviceBaseInfo;
	}

	public Thread getCaptureDeviceListThread()
	{
		return m_threadCaptureDeviceList;
	}

	public void setCaptureDeviceListThread(Thread p_threadCaptureDeviceList)
	{
		this.m_threadCaptureDeviceList = p_threadCaptureDeviceList;
	}

	public boolean getStopCaptureDeviceListFlag()
	{
		return m_bStopCaptureDeviceListFlag;
	}

	public void setStopCaptureDeviceListFlag(boolean p_bStopCaptureDeviceListFlag)
	{
		this.m_bStopCaptureDeviceListFlag = p_bStopCaptureDeviceListFlag;
	}

	/**
	 * Lets startCaptureDeviceListThread drop a terminated thread so that
	 * initCaptureDeviceListThread builds a fresh one.
	 */
	public void setCaptureDeviceListThreadNull()
	{
		this.m_threadCaptureDeviceList = null;
	}

	public void addHandler(Handler p_handler)
	{
		m_listHandler.add(p_handler);
	}
	
	public void removeHandler(Handler p_handler)
	{
		m_listHandler.remove(p_handler);
	}

	public ArrayList<Handler> getHandler()
	{
		return m_listHandler;
	}

	public void setHandler(ArrayList<Handler> p_listHandler)
	{
		this.m_listHandler = p_listHandler;
	}

	public PribetraDeviceInfo getPribetraDeviceInfo()
	{
		return m_objPribetraDeviceInfo;
	}

	public void setPribetraDeviceInfo(PribetraDeviceInfo p_objPribetraDeviceInfo)
	{
		this.m_objPribetraDeviceInfo = p_objPribetraDeviceInfo;
	}

	
}
