/*
 * Shows one alarm's date, time, device address, source ID, source name and minor alarm type in
 * edit fields. The alarm arrives as the "AlarmInfoEx" extra put by the list screens; onCreate
 * binds the fields, reads the extra, then fills the fields. Pressing Back sets result 0x1B, which
 * the list screens take as the signal to reload from the application cache.
 */
package pribetra.nvms.alarm;

import android.content.Intent;
import android.os.Bundle;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraEditText;
import pribetra.nvms.system.R;

/**
 * @Description:报警信息详情页面
 */
public class AlarmInfoDetailActivity extends PribetraBaseActivity {
	
	private PribetraEditText m_edAlarmDate;
	
	private PribetraEditText m_edAlarmTime;
	
	private PribetraEditText m_edAlarmDeviceIP;
	
	private PribetraEditText m_edAlarmSourceID;
	
	private PribetraEditText m_edAlarmSourceName;
	
	private PribetraEditText m_edAlarmType;
	
	private AlarmInfoEx m_objAlarmInfoEx; 
	
	/**
	 * Must equal m_nIntentResult in AlarmInfoActivity and AlarmInfoActivity2, or they will not
	 * reload on return.
	 */
	private int m_nIntentResult = 0x1B;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.alarminfodetail);

		super.onCreate(savedInstanceState);
		
		m_activityID = "AlarmInfoDetailActivity";
		
		//绑定界面控件
		findViewsByID();
		
		//初始化报警信息
		initAlarmInfo();
		
		//设置界面控件
		setViewsValue();
	}

	@Override
	public void onBackPressed() {		
		// The result is set before super.onBackPressed so it is delivered when the activity
		// finishes.
		setResult(m_nIntentResult);
		
		super.onBackPressed();
	}
	
	/**
	 * @Title:findViewsByID
	 * @Description:绑定界面控件
	 * @return:void
	 */
	private void findViewsByID(){
		m_edAlarmDate = (PribetraEditText) findViewById(R.id.alarminfodetail_ed_AlarmDate);
		m_edAlarmTime = (PribetraEditText) findViewById(R.id.alarminfodetail_ed_AlarmTime);
		m_edAlarmDeviceIP = (PribetraEditText) findViewById(R.id.alarminfodetail_ed_AlarmDeviceIP);
		m_edAlarmSourceID = (PribetraEditText) findViewById(R.id.alarminfodetail_ed_AlarmSourceID);
		m_edAlarmSourceName = (PribetraEditText) findViewById(R.id.alarminfodetail_ed_AlarmSourceName);
		m_edAlarmType = (PribetraEditText) findViewById(R.id.alarminfodetail_ed_AlarmType);
	}

	/**
	 * @Title:initAlarmInfo
	 * @Description:初始化报警信息
	 * @return:void
	 */
	private void initAlarmInfo(){
		Intent intent = getIntent();
		// Null when the extra is absent; setViewsValue then leaves every field as the layout
		// defines it.
		m_objAlarmInfoEx = (AlarmInfoEx) intent.getSerializableExtra("AlarmInfoEx");
	}	
	
	/**
	 * @Title:setViewsValue
	 * @Description:设置界面控件
	 * @return:void
	 */
	private void setViewsValue(){
		if (m_objAlarmInfoEx != null) {
			AlarmTypeChanslate objAlarmTypeChanslate = new AlarmTypeChanslate(this);

			// The year is printed as is while month and day are zero-padded, e.g. month 3 and day
			// 9 give "-03-09" after the year.
			m_edAlarmDate.setText(m_objAlarmInfoEx.getYear()
					+ "-" + formatText(m_objAlarmInfoEx.getMonth()) + "-"
					+ formatText(m_objAlarmInfoEx.getDay()));
			
			// Each part is padded to two digits, so 8, 5 and 0 give "08:05:00".
			m_edAlarmTime.setText(formatText(m_objAlarmInfoEx.getHour()) + ":"
					+ formatText(m_objAlarmInfoEx.getMinute()) + ":"
					+ formatText(m_objAlarmInfoEx.getSecond()));
			
			m_edAlarmDeviceIP.setText(m_objAlarmInfoEx.getDeviceIp());
			m_edAlarmSourceID.setText(m_objAlarmInfoEx.getSourceId());
			m_edAlarmSourceName.setText(m_objAlarmInfoEx.getSourceName());
			// Needs both major and minor type; a major type other than 1, 4 or 5 yields an empty
			// string.
			m_edAlarmType.setText(objAlarmTypeChanslate.getMinorAlarmTypeName(m_objAlarmInfoEx.getMajorType(), m_objAlarmInfoEx.getMinorType()));
		}
	}
	
	//格式化时间日期
	private String formatText(int nNum){
		// Values under 10 get a leading "0", so 7 becomes "07"; 10 and above are returned
		// unchanged.
		return nNum >= 10 ? String.valueOf(nNum) : "0"	+ String.valueOf(nNum);
	}
	
}
