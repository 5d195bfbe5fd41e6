/*
 * Shows the settings and help screen: an alarm-icon switch, a record-mode picker, and links to the
 * about and instructions screens. onCreate reads the default shared preferences into the rows
 * before attaching listeners, so restoring the stored switch value does not fire the switch
 * listener. Toggling the switch stores "OpenAlarmFlag" and queues an alarm-manager open or close
 * on a single background worker. Choosing a record mode stores "RecordMode" as 1 for cache
 * recording and 2 otherwise.
 */
package pribetra.nvms.devicemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.EmptyRowOther;
import pribetra.nvms.viewkit.SelectRow;
import pribetra.nvms.viewkit.SwitchRow;

public class SettingHelpActivity extends PribetraBaseActivity{
	
	private SwitchRow m_swbShowAlarmIcon;			//显示报警图标		
	private SelectRow m_spinRecordMode;				//录像模式
	private EmptyRowOther m_itemAbout;			//关于设备名称		
	private EmptyRowOther m_itemInstructions;		//查看使用说明
	// One worker runs alarm open and close calls in the order they are requested.
	private static final ExecutorService s_objAlarmExecutor = Executors.newSingleThreadExecutor();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inviewsettinghelp);
		findViewsByID();
		setViewsValue();
		setViewsListener();
	}
	
	private void findViewsByID() {
		m_swbShowAlarmIcon    = (SwitchRow)findViewById(R.id.inviewsettinghelp_item_ShowAlarmIcon);
		m_spinRecordMode      = (SelectRow)findViewById(R.id.inviewsettinghelp_item_RecordMode);
		m_itemAbout         = (EmptyRowOther)findViewById(R.id.inviewsettinghelp_item_AboutInView);
		m_itemInstructions    = (EmptyRowOther)findViewById(R.id.inviewsettinghelp_item_Instructions);
	}
	
	
	private void setViewsListener() {
		//显示报警图标
		m_swbShowAlarmIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {            
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is committed before the alarm call is queued, so the stored setting
				// matches the switch even while the background open or close has not yet run.
				saveOpenAlarmFlag(isChecked);
				if(isChecked) {
					openAlarm();
				}
				else {
					// Off leaves no icon: the base page would show it again while the flag stays set.
					m_objInViewApplication.setShowingAlarmIcon(false);
					closeAlarm();
				}
			}
		});
		
		//录像模式
		m_spinRecordMode.setSelectRowClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 holds the cache-record label and index 1 the play-and-record label.
				// saveRecordMode later maps the chosen text back to 1 or 2.
				String[] m_strsRecordMode = new String[2];
				String cacheRecord = "TK_CacheRecord";
				// Looks the label up by name at run time. If the name is missing, getIdentifier
				// yields 0, getString throws, and the key name itself stays as the label.
				try {
					cacheRecord = SettingHelpActivity.this.getString(SettingHelpActivity.this.getResources().getIdentifier("TK_CacheRecord", "string", SettingHelpActivity.this.getPackageName()));
				}catch(Exception e) {}
				
				m_strsRecordMode[0] = cacheRecord;
				
				String playAndRecord = "TK_PlayAndRecord";
				try {
					playAndRecord = SettingHelpActivity.this.getString(SettingHelpActivity.this.getResources().getIdentifier("TK_PlayAndRecord", "string", SettingHelpActivity.this.getPackageName()));
				}catch(Exception e) {}
				
				m_strsRecordMode[1] = playAndRecord;
				m_spinRecordMode.clickActionWork(SettingHelpActivity.this,m_strsRecordMode);
			}
		});
		
		//关于设备名称
		m_itemAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingHelpActivity.this,AboutInViewActivity.class);
            	startActivity(intent);
			}
		});
		
		//查看使用说明
		m_itemInstructions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingHelpActivity.this,pribetra.nvms.devicemanager.HelpInstructionsActivity1.class);
            	startActivity(intent);
			}
		});
	}
	
	private void setViewsValue() {
		//显示报警图标是否打开
		m_swbShowAlarmIcon.setChecked(getOpenAlarmFlag());
		
		//录像模式的值
		SharedPreferences objSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// A missing key defaults to 2, so a fresh install shows play-and-record. Only the value 1
		// selects the cache-record label.
		int mode = objSharedPreferences.getInt("RecordMode", 2);
		switch(mode) {
		case 1:
			m_spinRecordMode.setText(R.string.TK_CacheRecord);
			break;
		default:
			m_spinRecordMode.setText(R.string.TK_PlayAndRecord);
			break;
		}
		
		//关于InView软件
		String strTitle = "";
		try {
			PackageManager   pm   =   getPackageManager();
			PackageInfo   objPackageInfo   =   pm.getPackageInfo(getPackageName(),PackageManager.GET_ACTIVITIES);
			// Chinese locales join the about text and the app name without a space, and other
			// languages join them with one. If the package lookup fails, the title stays empty.
			if (getResources().getConfiguration().locale.getLanguage().equals("zh")){
				strTitle = getString(R.string.TK_About) + objPackageInfo.applicationInfo.loadLabel(pm).toString();
			}else {
				strTitle = getString(R.string.TK_About) + " " + objPackageInfo.applicationInfo.loadLabel(pm).toString();
			}  
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
		}
		m_itemAbout.setTitle(strTitle);
	}
	
	/*
	 * 获取“显示报警图标”的开关状态
	 */
	private boolean getOpenAlarmFlag() {
		SharedPreferences objSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
   		// Defaults to false, so the switch stays off until the user turns it on.
   		return objSharedPreferences.getBoolean("OpenAlarmFlag", false);
	}
	
	/*
	 * 保存“显示报警图标”的开关状态
	 */
	private void saveOpenAlarmFlag(boolean isChecked) {
		SharedPreferences objSharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(this);  
   		SharedPreferences.Editor objEditor = objSharedPrefmyPref.edit();
   		objEditor.putBoolean("OpenAlarmFlag",isChecked);
   		objEditor.commit();
	}
	
	/**
	 * Ignores strText and saves from the row's current text instead.
	 */
	public void doChoosedWork(String strText) {
		saveRecordMode();
	}
	
	
	/**
	 * 保存录像模式
	 */
	public void saveRecordMode() {
		SharedPreferences objSharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(this);  
   		SharedPreferences.Editor objEditor = objSharedPrefmyPref.edit();
   		String strRecordMode = m_spinRecordMode.getText();
   		// Compares against the localized cache-record string: that label stores 1, while null, the
   		// play-and-record label or any other text stores 2.
   		if(strRecordMode == null) {
   			objEditor.putInt("RecordMode", 2);
   		}else if(strRecordMode.equals(getString(R.string.TK_CacheRecord))) {
   			objEditor.putInt("RecordMode", 1);
   		}else {
   			objEditor.putInt("RecordMode", 2);
   		}
   		objEditor.commit();
	}

	private void openAlarm() {
		// The Thread is used only as a Runnable. The executor calls its run on its own worker, so
		// the alarm-manager call stays off the UI thread.
		Thread objThread = new Thread() {
			@Override
			public void run() {
				m_objCMSAlarmManager.open();
			}
		};
		s_objAlarmExecutor.execute(objThread);
	}
	
	private void closeAlarm() {
		// Queued on the same worker as openAlarm, so a quick on-then-off toggle runs open and then
		// close.
		Thread objThread = new Thread() {
			@Override
			public void run() {
				m_objCMSAlarmManager.close();
			}
		};
		s_objAlarmExecutor.execute(objThread);
	}
	
}
