/*
 * Shows the alarms cached in the application object as hand-built clickable rows, one per alarm,
 * each titled with the device address and major alarm type name. onCreate copies the cached alarms
 * into a local list, installs a handler, then builds the rows. The same copy-then-rebuild pair
 * runs when the handler gets MSG_UPDATEALARMINFOLIST and when the detail screen returns result
 * 0x1B. Tapping a row opens AlarmInfoDetailActivity for that alarm, and leaving with Back empties
 * the shared cache and turns the alarm icon off.
 */
package pribetra.nvms.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.ChannelsItem;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseView;
import pribetra.nvms.system.InViewApplication;
import pribetra.nvms.system.R;

/**
 * @Description:报警信息列表页面
 */
public class AlarmInfoActivity extends PribetraBaseActivity {
	
	private PribetraBaseLinearLayout m_LayoutAlarmInfo;
	
	/**
	 * Local snapshot of the application's alarm cache with null entries dropped; setViewsValue
	 * builds rows only from this list.
	 */
	private ArrayList<AlarmInfoEx> m_listAlarmInfoEx = new ArrayList<AlarmInfoEx>();
	
	private InViewApplication m_objInViewApplication;
	
	/**
	 * Request code passed to startActivityForResult when opening a detail screen; onActivityResult
	 * never compares it.
	 */
	private int m_nRequestCode = 0x1A;
	
	/**
	 * Result code that AlarmInfoDetailActivity sets on Back; receiving it triggers a reload of the
	 * rows.
	 */
	private int m_nIntentResult = 0x1B;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.alarminfolist);

		super.onCreate(savedInstanceState);
		
		m_activityID = "AlarmInfoActivity";
		
		//绑定界面控件
		findViewsByID();
		
		// Must be assigned before initAlarmInfoExList runs, because that method reads the cache
		// through it.
		m_objInViewApplication = (InViewApplication) getApplicationContext();

		//初始化报警信息列表
		initAlarmInfoExList();
		
		//初始化Handler
		initHandler();
		
		//设置界面控件
		setViewsValue();
	}

	/**
	 * Clears the application-wide cache itself, not only the local copy, before the base class
	 * handles Back.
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
						
		// Only the result code is checked, so any child returning 0x1B causes a reload, whatever
		// request started it.
		if(resultCode == m_nIntentResult){
			//初始化报警信息列表
			initAlarmInfoExList();
			//设置界面控件
			setViewsValue();
		}	    
	}
	
	/**
	 * @Title:findViewsByID
	 * @Description:绑定界面控件
	 * @return:void
	 */
	private void findViewsByID(){
		m_LayoutAlarmInfo = (PribetraBaseLinearLayout) findViewById(R.id.linearlayout_alarminfolist);
	}
	

	/**
	 * @Title:initAlarmInfoExList
	 * @Description:初始化报警信息列表
	 * @return:void
	 */
	private void initAlarmInfoExList(){
		ArrayList<AlarmInfoEx> listAlarmInfoEx = m_objInViewApplication.getAlarmInfoExList();
			
		// A null cache leaves the previous snapshot unchanged instead of clearing it.
		if (listAlarmInfoEx != null) {
			m_listAlarmInfoEx.clear();
			AlarmInfoEx objAlarmInfoEx;
			
			for (int i = 0; i < listAlarmInfoEx.size(); i++) {
				objAlarmInfoEx = listAlarmInfoEx.get(i);
				
				// Null entries are skipped, e.g. a cache of [A, null, B] yields [A, B].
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
		// m_handler is not declared in this class, so this assigns the field inherited from
		// PribetraBaseActivity; created in onCreate, the handler is bound to the main thread's
		// looper, so its messages may rebuild views.
		m_handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				
				// Message MSG_UPDATEALARMINFOLIST reloads the cached alarms and redraws the rows; all other messages
				// are ignored.
				case CMSAlarmManager.MSG_UPDATEALARMINFOLIST:
					//初始化报警信息列表
					initAlarmInfoExList();
					//设置界面控件
					setViewsValue();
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
		// Rows are rebuilt from scratch on each call, so repeated reloads do not stack duplicate
		// rows.
		m_LayoutAlarmInfo.removeAllViews();
		ChannelsItem objItem;
		
		// nSize decides where dividers go: with 3 alarms, rows 0 and 1 get a divider after them,
		// giving 5 children and no line after the last row.
		int nSize = m_listAlarmInfoEx.size();
		
		for (int i = 0; i < m_listAlarmInfoEx.size(); i++) {			
			
			// The item starts with empty texts; only its title is filled in below.
			objItem = new ChannelsItem(this,"","","",-1, R.drawable.listviewitemrighticon);
			
			// Final so each click listener captures its own alarm rather than a shared loop
			// variable.
			final AlarmInfoEx objAlarmInfoEx = m_listAlarmInfoEx.get(i);

			if (objAlarmInfoEx != null) {
				AlarmTypeChanslate objAlarmTypeChanslate = new AlarmTypeChanslate(this);
				
				// Title reads as "<device IP> (<major type name>)", with the name resolved by
				// AlarmTypeChanslate.
				objItem.setTitle(objAlarmInfoEx.getDeviceIp() + " (" + objAlarmTypeChanslate.getMajorAlarmTypeName(objAlarmInfoEx.getMajorType()) + ")");
								
				//动态绑定事件
				objItem.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {							
						Intent intent = new Intent(AlarmInfoActivity.this, AlarmInfoDetailActivity.class);
						intent.putExtra("AlarmInfoEx", objAlarmInfoEx);
						// The alarm travels under the extra key "AlarmInfoEx", the key
						// AlarmInfoDetailActivity reads back.
						startActivityForResult(intent, m_nRequestCode);
					}});
				
				m_LayoutAlarmInfo.addView(objItem);
				
				if(i < nSize - 1){
					PribetraBaseView viewLine = new PribetraBaseView(this);
					viewLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
					viewLine.setBackgroundColor(getResources().getColor(R.color.LineColor));
					m_LayoutAlarmInfo.addView(viewLine);
				}
			}
		}
	}	
}
