/*
 * Lets the user edit a video recording schedule and returns it to the activity that launched it.
 * The schedule arrives as a ScheduleTimeParam and a RecordType in the launching intent. There are
 * two modes: whole-week (type 1), with fixed 00:00–24:00 entries for all seven days, and scheduled
 * (type 2), where the user adds per-weekday time ranges. Times are held as seconds from midnight,
 * and each range is shown as a text row. onCreate builds the views, loads the lists, then checks a
 * radio button; that fires the group listener, which draws the rows. Save writes the list for the
 * current mode back into the param and finishes with result code 15.
 */
package pribetra.nvms.deviceconfig;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraButtonSeparatorLine;
import pribetra.nvms.baseuikit.PribetraItemLine;
import pribetra.nvms.baseuikit.PribetraSpinner;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_scheduletimeparam;
import pribetra.nvms.deviceconfiguimanager.ScheduleTime;
import pribetra.nvms.deviceconfiguimanager.ScheduleTimeParam;
import pribetra.nvms.deviceconfiguimanager.ScheduleWeek;
import pribetra.nvms.system.R;

public class ScheduleRecordActivity extends PribetraBaseActivity {
	/**
	 * Whole-week entries, used when m_nRecordType is 1; filled with seven 00:00–24:00 entries the
	 * first time whole-week mode is selected with an empty list.
	 */
	private ArrayList<ScheduleWeek> m_listScheduleWholeWeek;//全周录像
	/**
	 * Schedule-mode entries (type 2): each ScheduleWeek holds a weekday index, 0 for Sunday to 6,
	 * and its ranges in seconds from midnight. The add handler keeps at most one ScheduleWeek per
	 * weekday.
	 */
	private ArrayList<ScheduleWeek> m_listScheduleWeek;
	
	private PribetraSpinner m_spinWeek;
	
	/**
	 * Start and end spinners only show "HH:mm" text; the numeric values used for checks and
	 * storage live in firsthour, firstminute, secondhour and secondminute.
	 */
	private PribetraSpinner m_startTime;
	private PribetraSpinner m_endTime;
	
	private PribetraBaseButton m_buttonadd;
	private PribetraBaseLinearLayout m_layoutScheduleTimeItem;
	
	private RadioButton m_radiobuttonWeekRecord;//全周录像
	private RadioButton m_radiobuttonScheduleRecord;//时间表录像
	private RadioGroup m_radiogroup;
	
	/**
	 * Last picked start and end times; an end of 0:00 is read as 24:00 by isEndMidnight and by the
	 * add handler.
	 */
	private int firsthour = 0;
	private int firstminute = 0;
	private int secondhour = 0;
	private int secondminute = 0;
	
	/**
	 * Localized weekday names in Sunday-to-Saturday order, so a list index equals the weekday
	 * number stored in ScheduleWeek; the add and long-click delete handlers look names up by that
	 * index.
	 */
	private ArrayList<String> m_listWeek = new ArrayList<String>();
	
	/**
	 * Longer side of the display, so the toolbar height derived from it is the same in either
	 * orientation.
	 */
	private int m_nScreenHeight;
	private PribetraBaseLinearLayout m_layoutBottomToolBar;
	private PribetraBottomToolBarButton m_btnSave;
	private PribetraButtonSeparatorLine m_btnSeparatorLine;
	private PribetraBottomToolBarButton m_btnClear;
	
	/**
	 * 1 means whole-week and 2 means scheduled; any other value leaves both radio buttons
	 * unchecked in getType and skips both branches on save.
	 */
	private int m_nRecordType;
	private ScheduleTimeParam m_objScheduleTimeParam = new ScheduleTimeParam();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the toolbar needs the inflated layout, views must be found before they
		// are filled or given listeners, and the lists must be loaded before getType checks a
		// button and so triggers the listener that reads them.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.schedulerecord);
	    this.setTitle(R.string.TK_ScheduleTime);
	    CustomSetBackground();
	    addBottomToolBar();
	    findViewsByID();
		setInitTime();
		setWeekItem();
		setViewsListener();
		initScheduleTimeParam();
		getType();

	}
	//初始化录像时间参数对象和所需要的弹出框数据
	private void initScheduleTimeParam()
	{
		// Either extra may be missing: a null param is replaced below, and a missing RecordType
		// keeps the field's current value, 0 on a fresh instance.
		m_objScheduleTimeParam  = (ScheduleTimeParam) getIntent().getSerializableExtra("ScheduleRecordPolicyTimeParam");
		m_nRecordType = getIntent().getIntExtra("RecordType",m_nRecordType);

		if(m_objScheduleTimeParam == null)
		{
			m_objScheduleTimeParam = new ScheduleTimeParam();
		}	  
		// Only the list for the incoming type is taken from the param; the other starts empty. For
		// example, RecordType 2 with three entries fills m_listScheduleWeek and leaves
		// m_listScheduleWholeWeek as a new empty list.
		if(m_nRecordType==1)
		{
			m_listScheduleWholeWeek = m_objScheduleTimeParam.getScheduleWeekList();
		}
		else
		{
			m_listScheduleWeek = m_objScheduleTimeParam.getScheduleWeekList();
		}	
		if(m_listScheduleWholeWeek == null)
		{	
			m_listScheduleWholeWeek = new ArrayList<ScheduleWeek>();
		}
		if(m_listScheduleWeek == null)
		{
			m_listScheduleWeek = new ArrayList<ScheduleWeek>();
		}
	}
	//初始化录像时间项的对象
	private void initScheduleTimeItem(ArrayList<ScheduleWeek> p_listScheduleWeek)
	{
		// Adds one row per non-null ScheduleTime, with text like "<weekday>  08:00--17:30". The
		// rows go through addScheduleTimeItem, so they get the long-click delete only if schedule
		// mode is checked at that moment.
		if(p_listScheduleWeek.size()>0)
		{
			//打开列表时，先将已设定好的时间表中的各个时间段显示出来
			for(ScheduleWeek objScheduleWeek : p_listScheduleWeek)
			{
				if(objScheduleWeek != null)
				{
					ArrayList<ScheduleTime> listScheduleTime = objScheduleWeek.getScheduleTimeList();
					for(ScheduleTime objScheduleTime : listScheduleTime)
					{
						if(objScheduleTime!=null)
						{
							String strItemText = parserIntToWeek(objScheduleWeek.getWeekDay()) +"  "+  toTime(objScheduleTime.getStartTime())
							+"--"+ toTime(objScheduleTime.getEndTime());
							addScheduleTimeItem(strItemText);
						}			
					}
				}
			}
		}
	}

	//根据录像策略，得到相应的RadioButton的选中值和确定按钮的显示状态
	private void getType()
	{
		// setChecked fires the RadioGroup listener, which clears and rebuilds the rows for that
		// mode; the add button is hidden in whole-week mode because those entries are fixed.
		if(m_nRecordType==1)
		{
			m_radiobuttonWeekRecord.setChecked(true);
			m_buttonadd.setVisibility(View.GONE);
		}
		else if(m_nRecordType==2)
		{
			m_radiobuttonScheduleRecord.setChecked(true);
			m_buttonadd.setVisibility(View.VISIBLE);
		}
	}

	public void CustomSetBackground()
	{
		// An undefined orientation leaves the window background unchanged.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			this.getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);
		}
		else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			this.getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);
		}
	}
	private int getScreenHeight(){
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		// Returns the larger dimension, so for example an 800x480 display gives 800 in either
		// orientation.
		if(display.getWidth()>display.getHeight())
			return display.getWidth();
		else 
			return display.getHeight();
	}
	//创建底部工具栏
	public void addBottomToolBar() {
		
		PribetraBaseLinearLayout mainLayout = (PribetraBaseLinearLayout) findViewById(R.id.schedulerecordlayout);
		if(mainLayout != null)
		{
			
			m_nScreenHeight = getScreenHeight();

			m_layoutBottomToolBar = new PribetraBaseLinearLayout(this);
			// Toolbar height is one ninth of the longer side, with integer division, so 800 px
			// gives 88 px.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,m_nScreenHeight/9);
			m_layoutBottomToolBar.setLayoutParams(layoutParams);
			m_layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
			m_layoutBottomToolBar.setGravity(Gravity.CENTER);
			m_layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);

			addBottomToolBarButton(m_layoutBottomToolBar);
			
			mainLayout.addView(m_layoutBottomToolBar);
		}
	}

	public void addBottomToolBarButton(LinearLayout p_layoutBottomToolBar) {
		

		addSaveButtonAndSetOnClickListener(p_layoutBottomToolBar);
		addClearButtonAndSetOnClickListener(p_layoutBottomToolBar);
		

		// Buttons are 2 px shorter than the toolbar and have a 1 px top margin; weight 1 makes
		// Save and Clear split the width equally around the separator. Both buttons share this one
		// params object.
		LayoutParams btnLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,m_nScreenHeight/9-2,1);
		btnLayoutParams.setMargins(0, 1, 0, 0);
		m_btnSave.setLayoutParams(btnLayoutParams);
		m_btnClear.setLayoutParams(btnLayoutParams);
		m_btnSeparatorLine = new PribetraButtonSeparatorLine(this);
		
		p_layoutBottomToolBar.addView(m_btnSave);
		p_layoutBottomToolBar.addView(m_btnSeparatorLine);
		p_layoutBottomToolBar.addView(m_btnClear);
		

	}

	protected void addSaveButtonAndSetOnClickListener(LinearLayout p_layoutBottomToolBar) {
		m_btnSave = new PribetraBottomToolBarButton(this,"1",R.string.TK_Sure,R.drawable.deviceconfig_ok);
		m_btnSave.setOnClickListener(new PribetraBaseButton.OnClickListener() {
		
			public void onClick(View v) {
				
				ObjecttoString_scheduletimeparam objtransfer = new ObjecttoString_scheduletimeparam();
				// Prints a text form of the param to standard output.
				String bufferString = objtransfer.convert(m_objScheduleTimeParam);
				System.out.println(bufferString);

				Intent intent = getIntent();
				// Puts the current mode's list into the param; if the type is neither 1 nor 2, the
				// param keeps the list it arrived with.
				if(m_nRecordType==1)
				{
					m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWholeWeek);
				}
				else if(m_nRecordType==2)
				{
					m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
				}
				intent.putExtra("ScheduleRecordPolicyTimeParam", m_objScheduleTimeParam);
				intent.putExtra("RecordType", m_nRecordType);
				// Returns the same intent that started this activity, now carrying the updated
				// param and type, under result code 15, which the caller has to match.
				ScheduleRecordActivity.this.setResult(15, intent);
				finish();
				
			}
		});	
	}

	protected void addClearButtonAndSetOnClickListener(LinearLayout p_layoutBottomToolBar) {
		m_btnClear = new PribetraBottomToolBarButton(this,"2",R.string.TK_Clear,R.drawable.deviceconfig_clear);
		m_btnClear.setOnClickListener(new PribetraBaseButton.OnClickListener() {
		
			public void onClick(View v) {				
				// Clear only acts outside whole-week mode. It empties the list in place, drops all
				// rows and resets the param's list, while the whole-week entries stay untouched.
				if(!m_radiobuttonWeekRecord.isChecked())
				{
					m_listScheduleWeek.clear();
					m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
					m_layoutScheduleTimeItem.removeAllViews();
				}

			}
		});		
	}
	//Spinner控件在弹出框中显示Week星期
	public void showDialog()
	{
		// Looks for the spinner's current text so the dialog can preselect it; -1 preselects
		// nothing when the text is empty or not in the list.
		final String[] Week_item = m_spinWeek.getValueList();

		final String strText = m_spinWeek.getText();
		
		int selectionindex = -1;
		if (Week_item.length > 0 && strText.equals("") == false)
		{
			for (int i = 0; i < Week_item.length; i++)
				if (strText.equals(Week_item[i]))
					selectionindex = i;
		}
		//以上确定选中的option;
		AlertDialog.Builder builder = new Builder(ScheduleRecordActivity.this);
		builder.setTitle(R.string.TK_PleaseChoose);
		builder.setIcon(R.drawable.dialogicon_message);
		builder.setSingleChoiceItems(Week_item, selectionindex, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//把所选option显示在spinner里
				if(!strText.equals(Week_item[which]))
				{
					m_spinWeek.setText(Week_item[which]);	
				}
			}
		});

		AlertDialog dialog = builder.create();	
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		
	}
	//设置录像时间项的初始值
	private void setInitTime() {
		// With the initial zeros both spinners show "00:00", and an end of "00:00" is later
		// treated as 24:00.
		m_startTime.setText(checkAddZero(firsthour) + ":"
				+ checkAddZero(firstminute));
		m_endTime.setText(checkAddZero(secondhour) + ":"
				+ checkAddZero(secondminute));
	}
	//根据控件id得到相应控件
	void findViewsByID() {
		m_spinWeek = (PribetraSpinner) findViewById(R.id.schedulerecord_spin_Week);
		m_startTime = (PribetraSpinner) findViewById(R.id.schedulerecord_spin_StartTime);
		m_endTime = (PribetraSpinner) findViewById(R.id.schedulerecord_spin_EndTime);
		m_buttonadd = (PribetraBaseButton) findViewById(R.id.schedulerecord_btn_Add);
		m_layoutScheduleTimeItem = (PribetraBaseLinearLayout)findViewById(R.id.layout_ScheduleRecordItem);
		m_radiobuttonWeekRecord = (RadioButton)findViewById(R.id.schedulerecord_rdbtn_WeekRecord);
		m_radiobuttonScheduleRecord = (RadioButton)findViewById(R.id.schedulerecord_rdbtn_ScheduleRecord);
		m_radiogroup = (RadioGroup)findViewById(R.id.radiogroup);
	}
	//将星期的内容显示到SpinWeek中去
	void setWeekItem() {
		// Keep Sunday first: list position is the weekday number used by parserToInt,
		// parserIntToWeek and the delete lookup.
		m_listWeek.add(getString(R.string.TK_Sun));
		m_listWeek.add(getString(R.string.TK_Mon));
		m_listWeek.add(getString(R.string.TK_Tue));
		m_listWeek.add(getString(R.string.TK_Wed));
		m_listWeek.add(getString(R.string.TK_Thu));
		m_listWeek.add(getString(R.string.TK_Fri));
		m_listWeek.add(getString(R.string.TK_Sat));

		m_spinWeek.setValueList(m_listWeek.toArray(new String[0]));
	}

	void setViewsListener() {
		//单击开始时间Spinner，弹出TimePickerDialog
		m_startTime.setPribetraSpinnerTextClickListener(new OnClickListener() {
			public void onClick(View v) {

				
				// Opens a 24-hour picker preset to the last start time. The picked values go into
				// the fields read by compareTime and the add handler, and the text is zero-padded.
				new TimePickerDialog(ScheduleRecordActivity.this, // 时间设定后的回调函数
						new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view, int hourOfDay,int minute) {				
								firsthour = hourOfDay;
								firstminute = minute;
								String str = checkAddZero(hourOfDay) + ":" + checkAddZero(minute);
								
								m_startTime.setText(str);

							}
						},
						// 设置初始时间
						firsthour, firstminute, true).show();

			}
		});
		//单击结束时间Spinner，弹出TimePickerDialog
		m_endTime.setPribetraSpinnerTextClickListener(new OnClickListener() {
			public void onClick(View v) {

			
				// Same as the start picker but for the end time; picking 00:00 means the range
				// runs to the end of the day.
				new TimePickerDialog(ScheduleRecordActivity.this, // 时间设定后的回调函数
						new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view, int hourOfDay,
									int minute) {

								
								secondhour = hourOfDay;
								secondminute = minute;

								String str = checkAddZero(hourOfDay) + ":"
										+ checkAddZero(minute);
								
								m_endTime.setText(str);

							}
						},
						// 设置初始时间
						secondhour, secondminute, true).show();

			}
		});
		//单击星期Spinner，弹出星期选择框
		m_spinWeek.setPribetraSpinnerTextClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog();
			}
		});
		//根据所选录像类型显示相应的录像条目
				m_radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener()
				{
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						// Switching modes only rebuilds rows; both lists are kept, so switching
						// back shows the earlier entries again.
						if(checkedId == m_radiobuttonScheduleRecord.getId())
						{
							//如果选中事件调度录像，删除全周录像条目，显示加号按钮
							m_buttonadd.setVisibility(View.VISIBLE);
							m_layoutScheduleTimeItem.removeAllViews();
							m_nRecordType = 2;
							initScheduleTimeItem(m_listScheduleWeek);
   
							
						}
						else if(checkedId == m_radiobuttonWeekRecord.getId())
						{
							//若选中全周录像，显示全周录像项
							m_buttonadd.setVisibility(View.GONE);
							m_layoutScheduleTimeItem.removeAllViews();
						 	
							m_nRecordType = 1;
							// Builds seven entries once, for days 0 to 6, each from 0 to 86400
							// seconds, which toTime shows as "00:00--24:00". The rows come from
							// addOneScheduleTimeItem, so they cannot be long-click deleted; later
							// switches reuse the stored list.
							if(m_listScheduleWholeWeek.size()==0)
							{
								for(int i =0;i<7;i++)
								{
									ScheduleWeek objScheduleWeek = new ScheduleWeek();

									ArrayList<ScheduleTime> listScheduleTime = new ArrayList<ScheduleTime>();
									ScheduleTime objScheduleTime = new ScheduleTime();
									objScheduleTime.setStartTime(0*3600+0*60);
									objScheduleTime.setEndTime(24*3600+0*60);// 00:00 <--> 24:00 all the week record
									
									String bufferString = parserIntToWeek(i) +"  "+  toTime(objScheduleTime.getStartTime())
									+"--"+ toTime(objScheduleTime.getEndTime());
									addOneScheduleTimeItem(bufferString);
									listScheduleTime.add(objScheduleTime);	
									//给全周录像数组添加各天索引	
									objScheduleWeek.setWeekDay(i);
									objScheduleWeek.setScheduleTimeList(listScheduleTime);
									m_listScheduleWholeWeek.add(objScheduleWeek);
								}
								
							}
							else
							{
								initScheduleTimeItem(m_listScheduleWholeWeek);
							}
							
						}
					
					}	
				});
		//单击加号按钮，按判断将录像时间项显示出来
		m_buttonadd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// Only acts in schedule mode; an empty weekday selection gets a prompt instead of
				// an entry.
				if (m_radiobuttonScheduleRecord.isChecked()) {
					if (m_spinWeek.getText().equals("")) {
						new AlertDialog.Builder(ScheduleRecordActivity.this)
								.setTitle(getString(R.string.TK_TipTitle))
								.setMessage(getString(R.string.TK_Selectweekoption))
								.setPositiveButton(getString(R.string.TK_Sure),
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										}).show();
					} else {

						// 结束时间为24:00或晚于开始时间时
						if (isEndMidnight() || compareTime()) {

							// flag records whether the chosen weekday already has an entry, found
							// by comparing its localized name through the m_listWeek index.
							boolean flag = false;
							for (int i = 0; i < m_listScheduleWeek.size(); i++) {
								ScheduleWeek objScheduleWeek = m_listScheduleWeek
										.get(i);
								if (m_listWeek.get(
										objScheduleWeek.getWeekDay()).equals(
										m_spinWeek.getText())) {
									flag = true;
									break;
								}
							}

							if (flag == false) {
								ArrayList<ScheduleTime> listScheduleTime = new ArrayList<ScheduleTime>();
								ScheduleTime objScheduleTime = new ScheduleTime();
								ScheduleWeek objScheduleWeek = new ScheduleWeek();

								// An end of 00:00 is stored as 86400 seconds, the end of the day.
								if (secondhour == 0 && secondminute == 0) {
									objScheduleTime.setEndTime(24*3600+0*60);// 24:00
								} else {
									objScheduleTime
											.setEndTime(secondhour * 3600
													+ secondminute * 60);
								}
								objScheduleTime.setStartTime(firsthour * 3600
										+ firstminute * 60);
								listScheduleTime.add(objScheduleTime);
								
								// The weekday number comes from the spinner text via parserToInt.
								objScheduleWeek
										.setWeekDay(parserToInt(m_spinWeek
												.getText()));
								objScheduleWeek
										.setScheduleTimeList(listScheduleTime);

								m_listScheduleWeek.add(objScheduleWeek);

								m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
								// The row text is built from the spinner texts; recordText turns
								// an end of "00:00" into "24:00", so the row matches the text the
								// delete handler rebuilds from stored seconds.
								addScheduleTimeItem(recordText());
							} else {
								// For an existing weekday, the range is appended unless one with
								// the same start and end is already there. Overlapping but
								// different ranges are accepted, and an exact duplicate is
								// silently ignored.
								boolean sameflag = false;
								for (int i = 0; i < m_listScheduleWeek.size(); i++) {
									ScheduleWeek objScheduleWeek = m_listScheduleWeek
											.get(i);
									if (objScheduleWeek.getWeekDay() == parserToInt(m_spinWeek
											.getText())) {
										
										ScheduleTime objScheduleTime= new ScheduleTime();
										if(secondhour == 0 && secondminute == 0)
										{
											objScheduleTime.setEndTime(24*3600+0*60);	
										}
										else
										{
											objScheduleTime.setEndTime(secondhour * 3600+ secondminute * 60);
										}
										objScheduleTime.setStartTime(firsthour * 3600+ firstminute * 60);
										
										ArrayList<ScheduleTime> listPreScheduleTime = objScheduleWeek.getScheduleTimeList();
										
										
										for(int j = 0;j<listPreScheduleTime.size();j++ )
										{
											ScheduleTime preScheduleTime = listPreScheduleTime.get(j);
											if(preScheduleTime.getStartTime()== objScheduleTime.getStartTime() && preScheduleTime.getEndTime() == objScheduleTime.getEndTime())
											{
												sameflag = true;
												break;
											}
										}
									
										if(sameflag==false)
										{
											objScheduleWeek.getScheduleTimeList().add(objScheduleTime);
											m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
											addScheduleTimeItem(recordText());
										}
										
										// Only the first entry for the weekday is searched, as the
										// add path keeps one per day.
										break;
									}
								}
							}
						} 
						else {

							// Warns that the end time is not after the start; the dialog's button
							// only closes it.
							new AlertDialog.Builder(ScheduleRecordActivity.this)
									.setTitle(getString(R.string.TK_TipTitle))
									.setMessage(
											getString(R.string.TK_Endtimelessbegintime))
									.setPositiveButton(
											getString(R.string.TK_Sure),
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						}

					}

				}
			}
		});
	}
	//添加录像时间条目
	private void addScheduleTimeItem(String p_strText)
	{
		PribetraItemLine itemLine = new PribetraItemLine(this);
		// Declared final so the delete handler can find and remove this exact row view.
		final TextView m_tvText = new TextView(this);
		LayoutParams layoutParamsText = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		m_tvText.setLayoutParams(layoutParamsText);
		m_tvText.setSingleLine(true);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		m_tvText.setTextAppearance(this, android.R.style.TextAppearance_Medium_Inverse);
		m_tvText.setTextColor(Color.BLACK);
		m_tvText.setGravity(Gravity.CENTER_VERTICAL);
		m_tvText.setClickable(true);
		m_tvText.setText(p_strText);
		m_tvText.setBackgroundResource(R.drawable.deviceconfigitembackground);
		//事件调度录像中才加长按事件
		if(m_radiobuttonScheduleRecord.isChecked())
			m_tvText.setOnLongClickListener(new OnLongClickListener() { //长按删除表项
				public boolean onLongClick(View v) {
					new AlertDialog.Builder(ScheduleRecordActivity.this)
							.setTitle(getString(R.string.TK_TipTitle))
							.setMessage(
									getString(R.string.TK_Deletechoice))
							.setPositiveButton(
									getString(R.string.TK_Sure),
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {

											// Both lists are walked backwards, so a removal does
											// not shift an unvisited entry into the slot just checked.
											for (int i = m_listScheduleWeek
													.size() - 1; i >= 0; i--) {
												ScheduleWeek oldScheduleWeek = m_listScheduleWeek
														.get(i);
												int weekday = oldScheduleWeek
														.getWeekDay();
												ArrayList<ScheduleTime> listoldScheduleTime = oldScheduleWeek
														.getScheduleTimeList();

												for (int j = listoldScheduleTime
														.size() - 1; j >= 0; j--) {
													ScheduleTime oldScheduleTime = listoldScheduleTime
															.get(j);

													// Rebuilds each stored range's row text and removes
													// every range whose text equals this row's; a
													// weekday left without ranges is dropped from the
													// list.
													String compareString = m_listWeek
															.get(weekday)
															.toString()
															+ "  "
															+ toTime(oldScheduleTime
																	.getStartTime())
															+ "--"
															+ toTime(oldScheduleTime
																	.getEndTime());

													if (compareString
															.equals(m_tvText
																	.getText())) {
														listoldScheduleTime
																.remove(j);
													}

												}
												if (listoldScheduleTime.size() == 0)
													m_listScheduleWeek.remove(i);
											}

											// The row and its separator line are removed together,
											// as addScheduleTimeItem added them as a pair.
											m_layoutScheduleTimeItem.removeView(m_tvText);
											m_layoutScheduleTimeItem.removeView(itemLine);

										}
									})
							.setNegativeButton(
									R.string.TK_Cancel,
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
					// Returning false leaves the long click unconsumed.
					return false;
				}

			});
		
		m_layoutScheduleTimeItem.addView(m_tvText);
		m_layoutScheduleTimeItem.addView(itemLine);
		
	}
	//添加全周录像条目
	private void addOneScheduleTimeItem(String p_strText)
	{
		// Same row layout as addScheduleTimeItem but without a long-click handler, so whole-week
		// rows cannot be deleted.
		PribetraItemLine itemLine = new PribetraItemLine(this);
		final TextView m_tvText = new TextView(this);
		LayoutParams layoutParamsText = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		m_tvText.setLayoutParams(layoutParamsText);
		m_tvText.setSingleLine(true);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		m_tvText.setTextAppearance(this, android.R.style.TextAppearance_Medium_Inverse);
		m_tvText.setTextColor(Color.BLACK);
		m_tvText.setGravity(Gravity.CENTER_VERTICAL);
		m_tvText.setClickable(true);
		m_tvText.setText(p_strText);
		m_tvText.setBackgroundResource(R.drawable.deviceconfigitembackground);
		
		m_layoutScheduleTimeItem.addView(m_tvText);
		m_layoutScheduleTimeItem.addView(itemLine);
		
	}
	//小于10的小时数、分钟数补零
	public String checkAddZero(long time) {
		String str;
		// Pads single digits, e.g. 7 gives "07" and 15 gives "15"; hours and minutes here are
		// never negative.
		if (time < 10) {
			str = "0" + time;
		} else {
			str = String.valueOf(time);
		}
		return str;
	}
	//判断是否录像时间到24：00
	private boolean isEndMidnight()
	{
		// An end of 00:00 stands for midnight at the end of the day, not the start.
		if(secondhour==0&&secondminute==0)
			return true;
		else
			return false;
		
	}
	//判断开始时间是否小于结束时间
	public boolean compareTime() {
		// Strict comparison by hour, then minute: equal times give false, and 09:59 before 10:00
		// gives true.
		if (firsthour < secondhour)
			return true;
		else if (firsthour == secondhour && firstminute < secondminute)
			return true;
		else
			return false;
	}
	//生成录像项的文本内容
	public String recordText()
	{	
		// Uses the displayed texts, so start "08:00" and end "00:00" give "<weekday>
		// 08:00--24:00".
		String weekNameString = m_spinWeek.getText();
		String firsttimeString = m_startTime.getText();
		String secondtimeString = m_endTime.getText();
		if(secondtimeString.equals("00:00"))				
			secondtimeString = "24:00";
			
		String bufferString = weekNameString +"  "+firsttimeString +"--" +secondtimeString;
		return bufferString;
	}
	//将秒数转换为"时:分"格式
	public String toTime(long longtime)
	{
		// Splits seconds into hours and minutes, e.g. 30600 gives "08:30" and 86400 gives "24:00";
		// leftover seconds are dropped.
		String str = checkAddZero(longtime / 3600) + ":"
				+ checkAddZero(longtime%3600 / 60);
		return str;
	}

	//返回显示星期项所对应的数字
	public int parserToInt(String week) {
		int i = 0;
		// Text that matches no weekday name falls through to 0, Sunday.
		if (week.equals(getString(R.string.TK_Sun))) {
			i = 0;
		} else if (week.equals(getString(R.string.TK_Mon))) {
			i = 1;
		} else if (week.equals(getString(R.string.TK_Tue))) {
			i = 2;

		} else if (week.equals(getString(R.string.TK_Wed))) {
			i = 3;
		} else if (week.equals(getString(R.string.TK_Thu))) {
			i = 4;

		} else if (week.equals(getString(R.string.TK_Fri))) {
			i = 5;
		} else if (week.equals(getString(R.string.TK_Sat))) {
			i = 6;
		}
		return i;
	}

	//返回所输入的整数所对应的Spinner中的星期
	public String parserIntToWeek(int p_nInt) {
		String str = "";
		switch (p_nInt) {
		case 0:
			str = getString(R.string.TK_Sun);
			break;

		case 1:
			str = getString(R.string.TK_Mon);
			break;

		case 2:
			str = getString(R.string.TK_Tue);
			break;

		case 3:
			str = getString(R.string.TK_Wed);
			break;

		case 4:
			str = getString(R.string.TK_Thu);
			break;

		case 5:
			str = getString(R.string.TK_Fri);
			break;

		case 6:
			str = getString(R.string.TK_Sat);
			break;

		// Any value outside 0 to 6 is shown as Sunday.
		default:
			str = getString(R.string.TK_Sun);
			break;
		}

		return str;
	}



}
