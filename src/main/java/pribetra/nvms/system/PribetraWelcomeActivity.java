/*
 * Shows a welcome screen for one second and then opens the main screen. onCreate picks the pad or
 * phone layout from the isTablet boolean resource, locks tablets to landscape and posts a delayed
 * message to its own Handler. Handling that message starts PadLiveVideoActivity on tablets or
 * DeviceListActivity on phones, then finishes this activity. onDestroy removes the pending
 * message, so leaving early opens nothing.
 */
package pribetra.nvms.system;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.devicemanager.DeviceListActivity;
import pribetra.nvms.livevideo.PadLiveVideoActivity;

/**
 * 用户欢迎界面
 */
public class PribetraWelcomeActivity extends PribetraBaseActivity {
	
	private boolean m_bIsTablet;
	
	/*登录*/
    private Handler m_handlerLogin;
    
    private final int MSG_ENTER_LOGINPAGE = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        m_activityID = "ClientWelcomeActivity";
        m_bIsTablet = getResources().getBoolean(R.bool.isTablet);
        if(m_bIsTablet){
        	setContentView(R.layout.padwelcome);
        	// SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists only from API level 9, so older systems
        	// fall back to fixed landscape.
        	if(Build.VERSION.SDK_INT < 9)
        	{
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        	}
        	else
        	{
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        	}
        } else {
        	setContentView(R.layout.welcome);
        }
        initHandler();
        // Must follow initHandler, which creates the handler this call uses.
        m_handlerLogin.sendEmptyMessageDelayed(MSG_ENTER_LOGINPAGE, 1000);         
    }
    
    

    @Override
    protected void onDestroy()
    {
        m_handlerLogin.removeMessages(MSG_ENTER_LOGINPAGE);
        super.onDestroy();
    }

    private void initHandler()
    {
        m_handlerLogin = new Handler()
        {
            @Override
            public void handleMessage(final Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                case MSG_ENTER_LOGINPAGE:
                    enterMainPage();
                    break;
                }
            }

        };
    }
    
    //进入主界面
    private void enterMainPage()
    {
        Intent intent;
        if (m_bIsTablet) {
			intent = new Intent(this, PadLiveVideoActivity.class);
		} else {
			intent = new Intent(PribetraWelcomeActivity.this, DeviceListActivity.class);
		}
        startActivity(intent);
        // Finishing drops the welcome screen from the back stack, so Back from the main screen
        // does not return here.
        finish();
    }
}
