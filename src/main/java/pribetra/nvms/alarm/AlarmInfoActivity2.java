/*
 * Lists the alarms cached in the application object through a ListView backed by
 * AlarmInfoListAdapter instead of hand-built rows. The activity and adapter share one ArrayList:
 * initAlarmInfoExList refills it in place, then the adapter is pointed at it again and told to
 * redraw, both on MSG_UPDATEALARMINFOLIST and when the detail screen returns 0x1B. setViewsValue
 * must create the adapter before setViewsListener or any reload uses it. Selecting an item opens
 * the detail screen for that alarm; Back clears the shared cache and hides the alarm icon.
 */
package pribetra.nvms.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.system.InViewApplication;
import pribetra.nvms.system.R;

/**
 * @description：报警信息列表页面(使用ListView)
 */
public class AlarmInfoActivity2 extends PribetraBaseActivity {
	
	private ListView m_lvAlarmInfo;
    
	private AlarmInfoListAdapter m_objAlarmInfoListAdapter;

	/**
	 * The same object the adapter holds, so refilling it changes what the ListView shows once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<AlarmInfoEx> m_listAlarmInfoEx = new ArrayList<AlarmInfoEx>();
	
	private InViewApplication m_objInViewApplication;
	
	/**
	 * Request code for the detail screen; only the result code is checked on return.
	 */
	private int m_nRequestCode = 0x1A;
	
	private int m_nIntentResult = 0x1B;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.alarminfolistview);

		super.onCreate(savedInstanceState);
		
		m_activityID = "AlarmInfoActivity";
		
		//绑定界面控件
		findViewsByID();
		
		m_objInViewApplication = (InViewApplication) getApplicationContext();

		//初始化报警信息列表
		initAlarmInfoExList();
		
		//初始化Handler
		initHandler();
		
		//设置界面控件
		setViewsValue();
		
		//设置界面控件事件
		setViewsListener();
	}
	
	/**
	 * Clears the application-wide cache, not only this list, before the base class handles Back.
	 */
	@Override
	public void onBackPressed() {		
		//清空缓存的报警信息列表
		m_objInViewApplication.getAlarmInfoExList().clear();
		
		//隐藏显示报警图标
		m_objInViewApplication.setShowingAlarmIcon(false);
		
		super.onBackPressed();
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
						
		// Reloads only when the detail screen set result 0x1B on its way back.
		if(resultCode == m_nIntentResult){
			//初始化报警信息列表
			initAlarmInfoExList();
			//设置界面控件
			m_objAlarmInfoListAdapter.setAlarmInfoExList(m_listAlarmInfoEx);
			// Without this call the ListView keeps drawing its old rows even though the shared
			// list has already changed.
			m_objAlarmInfoListAdapter.notifyDataSetChanged();
		}	    
	}
	
	/**
	 * @Title:findViewsByID
	 * @Description:绑定界面控件
	 * @return:void
	 */
	private void findViewsByID(){
		m_lvAlarmInfo = (ListView) findViewById(R.id.alarminfo_ListView_AlarmInfoList);
	}
	
	/**
	 * @Title:initAlarmInfoExList
	 * @Description:初始化报警信息列表
	 * @return:void
	 */
	private void initAlarmInfoExList(){
		ArrayList<AlarmInfoEx> listAlarmInfoEx = m_objInViewApplication.getAlarmInfoExList();
			
		// A null cache leaves the previous contents in place.
		if (listAlarmInfoEx != null) {
			m_listAlarmInfoEx.clear();
			AlarmInfoEx objAlarmInfoEx;
			
			for (int i = 0; i < listAlarmInfoEx.size(); i++) {
				objAlarmInfoEx = listAlarmInfoEx.get(i);
				
				// Nulls are dropped here, so the adapter's list holds no null entries.
				if (objAlarmInfoEx != null) {
					m_listAlarmInfoEx.add(objAlarmInfoEx);
				}
			}
		}
	}
	
	/**
	 * @Title:initHandler
	 * @Description:初始化Handler
	 * @return:void
	 */
	private void initHandler(){
		m_handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				
				// Message MSG_UPDATEALARMINFOLIST reloads the cache into the adapter. Handler messages are only
				// dispatched after onCreate returns, so the adapter already exists.
				case CMSAlarmManager.MSG_UPDATEALARMINFOLIST:
					//初始化报警信息列表
					initAlarmInfoExList();
					//设置界面控件
					m_objAlarmInfoListAdapter.setAlarmInfoExList(m_listAlarmInfoEx);
					m_objAlarmInfoListAdapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
			
		};
	}
	
	/**
	 * @Title:setViewsValue
	 * @Description:设置界面控件
	 * @return:void
	 */
	private void setViewsValue(){
		// The adapter receives this list by reference, not a copy.
		m_objAlarmInfoListAdapter = new AlarmInfoListAdapter(this, m_listAlarmInfoEx);
		m_lvAlarmInfo.setAdapter(m_objAlarmInfoListAdapter);
	}
		
	/**
	 * @Title:setViewsListener
	 * @Description:设置界面控件事件
	 * @return:void
	 */
	private void setViewsListener(){
		
		//ListView元素点击事件
		m_lvAlarmInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
				// Reads the list the rows were drawn from, so position maps straight to the
				// clicked row.
				ArrayList<AlarmInfoEx> listAlarmInfoEx = m_objAlarmInfoListAdapter.getAlarmInfoExList();
				
				AlarmInfoEx objAlarmInfoEx = listAlarmInfoEx.get(position);
				
				if (objAlarmInfoEx != null) {
					Intent intent = new Intent(AlarmInfoActivity2.this, AlarmInfoDetailActivity.class);
					intent.putExtra("AlarmInfoEx", objAlarmInfoEx);
					// Carries the alarm under the extra key "AlarmInfoEx", which
					// AlarmInfoDetailActivity reads.
					startActivityForResult(intent, m_nRequestCode);
				}
			}
			
		});
	}
}
