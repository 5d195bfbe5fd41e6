/*
 * Edits the device's scheduled-recording policy: either all-day recording for every weekday, or
 * recording only in chosen time ranges per weekday. The constructor reads the schedule XML and the
 * record type from the device config and inflates the layout. It wires the listeners before
 * checking a radio button, so the radio group's change listener draws the first rows. In
 * time-range mode the add button turns the picked weekday and start/end times into a ScheduleWeek
 * entry plus a row, and a long press on a row removes entries whose rebuilt text matches it. Apply
 * writes the record type and the re-serialized schedule back to the config and passes it to
 * deviceconfigapply.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PadItemLine;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionEvent;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.ScheduleTime;
import pribetra.nvms.deviceconfiguimanager.ScheduleTimeParam;
import pribetra.nvms.deviceconfiguimanager.ScheduleWeek;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_motiondetectionevent;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

/**
 * Screen for the record-policy schedule. It holds two week lists, one per record type, and only
 * the list for the current type is saved.
 */
public class PadScheduleRecordPolicyView extends PadPribetraView
{
	private ScheduleTimeParam m_objScheduleTimeParam = new ScheduleTimeParam();    //时间段
	/**
	 * Time-range entries, one ScheduleWeek per weekday that has ranges. The list is kept while
	 * all-day mode is shown, so switching back restores it.
	 */
	private ArrayList<ScheduleWeek> m_listScheduleWeek;//总列表
	/**
	 * All-day entries. The list is replaced by seven 0 to 86400 second ranges whenever the all-day
	 * button gets checked, including at start-up.
	 */
	private ArrayList<ScheduleWeek> m_listScheduleWholeWeek = new ArrayList<ScheduleWeek>();//总列表
	/**
	 * Localized weekday names indexed by weekday number, 0 Sunday to 6 Saturday, the same order
	 * parserToInt and parserIntToWeek use.
	 */
	private ArrayList<String> m_listWeek = new ArrayList<String>();
	/**
	 * All four start at zero, so both pickers first show 00:00.
	 */
	private int firsthour = 0;         //起始时间小时值
	private int firstminute = 0;	   //起始时间分钟值
	private int secondhour = 0;  	   //结束时间小时值
	private int secondminute = 0;      //结束时间分钟值
	/**
	 * Only carries the schedule parameter when it is serialized on apply.
	 */
	private MotionDetectionEvent m_objScheduleRecordPolicy = new MotionDetectionEvent();	
	protected MPLDCPDeviceConfig m_objMPLDCPDeviceConfig;
	private PadSpinner m_spinWeek;
	private PadSpinner m_startTime;
	private PadSpinner m_endTime;
	private PribetraBaseLinearLayout m_layoutScheduleTimeItem;
	private PribetraBaseButton m_buttonadd;
	/**
	 * Parsed from the config. It stays 0 when there is no config, and then neither radio button
	 * gets checked.
	 */
	private int m_nRecordType;
	private RadioGroup m_radiogroup;
	private RadioButton m_radiobuttonWeekRecord;
	private RadioButton m_radiobuttonScheduleRecord;
	
	/**
	 * Order matters here. The layout must be inflated before findViewsByID, and setViewsListener
	 * must run before getRecordType so that checking a radio button fires the group listener that
	 * draws the rows.
	 */
	public PadScheduleRecordPolicyView(Activity activity, MPLDCPDeviceConfig p_objMPLDCPDeviceConfig,PribetraDeviceInfo p_objPribetraDeviceInfo, LinearLayout p_DeviceConfigMainLayout)
	{
		super(activity);
		m_objPribetraDeviceInfo=p_objPribetraDeviceInfo;
		m_objMPLDCPDeviceConfig = p_objMPLDCPDeviceConfig;
		m_DeviceConfigMainLayout=p_DeviceConfigMainLayout;
		
		initScheduleTimeRecordPolicy();   
		initScheduleTimeRecordPolicyLayout();
		findViewsByID();
		setInitTime();
		setWeekItem();
		setViewsListener();	
		getRecordType();
	}
	
	
	/**
	* @Title: initScheduleTimeRecordPolicy 
	* @Description: 初始化时间段指令
	*/
	private void initScheduleTimeRecordPolicy()
	{
		// Without a config the param stays empty and m_nRecordType stays 0, so the (empty) parsed
		// list goes to m_listScheduleWeek.
		if(m_objMPLDCPDeviceConfig != null)
		{
			//ScheduleTime配置
			ConfigItem objConfigItemScheduleTimeRecordPolicyRow = m_objMPLDCPDeviceConfig.findConfigItem("ID_Schedule_Record_Policy_Time_Param");
			String strobjConfigItemScheduleTimeRowValue = objConfigItemScheduleTimeRecordPolicyRow.getValue(); 
			StringtoObject_motiondetectionevent objStringtoObject_motiondetectionevent = new StringtoObject_motiondetectionevent();
			// The stored value goes through converSpecialXMLToXML before parsing. The apply
			// handler runs its serialized value through converXMLToSpecialXML before writing it
			// back.
			m_objScheduleTimeParam = objStringtoObject_motiondetectionevent.convert(converSpecialXMLToXML(strobjConfigItemScheduleTimeRowValue)).getScheduleTimeParam();
			//nRecordType值为1表示全天录像，为2表示时间段录像
			ConfigItem objRecordTypeItem = m_objMPLDCPDeviceConfig.findConfigItem("ID_ScheduleRecordType");
			String strRecordType = objRecordTypeItem.getValue(); 
			m_nRecordType = Integer.parseInt(strRecordType);
		}

		if(m_objScheduleTimeParam == null)
		{
			m_objScheduleTimeParam = new ScheduleTimeParam();
		}
		// The single parsed week list goes to only one of the two lists, chosen by record type.
		// The other keeps its field value, and the null checks below turn a null into an empty
		// list.
		if(m_nRecordType == 1)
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
	
	
	
	private void initScheduleTimeRecordPolicyLayout()
	{
		// Inflates into m_layoutRightContentViewLayout, so the lookups in findViewsByID can only
		// resolve after this call.
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pad_schedulerecordpolicy, null);
		m_layoutRightContentViewLayout.addView(layout);		
	}
	
	void findViewsByID()
	{
		m_spinWeek = (PadSpinner) findViewById(R.id.schedulerecord_spin_Week);
		m_startTime = (PadSpinner) findViewById(R.id.schedulerecord_spin_StartTime);
		m_endTime = (PadSpinner) findViewById(R.id.schedulerecord_spin_EndTime);
		m_buttonadd = (PribetraBaseButton) findViewById(R.id.schedulerecord_btn_Add);
		m_layoutScheduleTimeItem=(PribetraBaseLinearLayout)findViewById(R.id.layout_ScheduleRecordItem);
		m_radiobuttonWeekRecord = (RadioButton) findViewById(R.id.schedulerecord_rdbtn_WeekRecord);
		m_radiobuttonScheduleRecord = (RadioButton) findViewById(R.id.schedulerecord_rdbtn_ScheduleRecord);
		m_radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
	}

	private void setInitTime()
	{
		m_btnDeviceConfigBack.setText(R.string.TK_RecordPolicyParameter);
		m_tvDeviceConfigRightTitle.setText(R.string.TK_ScheduleTimeConfiguration);
		// The time fields are still zero here, so both texts read "00:00".
		m_startTime.setText(new StringBuilder().append(checkAddZero(firsthour)).append(":").append(checkAddZero(firstminute)).toString());
		m_endTime.setText(new StringBuilder().append(checkAddZero(secondhour)).append(":").append(checkAddZero(secondminute)).toString());
	}
	
	 /**
	  * Pads values below 10 with a leading zero, so 7 gives "07" and 12 gives "12". Every hour and
	  * minute text in this screen is built with it.
	  */
	 public String checkAddZero(long time)
	{
		 String str;
		 if(time<10)
		 {
			 str = "0"+time;
		 }
		 else
		 {
			 str = String.valueOf(time);
		 }
		 return str;
		
	}
	
	void setWeekItem()
	{
		// The add order must stay Sunday first. The index equals the weekday number stored in
		// ScheduleWeek, and the add and delete handlers look names up with
		// m_listWeek.get(weekday).
		m_listWeek.add(getContext().getString(R.string.TK_Sun));
		m_listWeek.add(getContext().getString(R.string.TK_Mon));
		m_listWeek.add(getContext().getString(R.string.TK_Tue));
		m_listWeek.add(getContext().getString(R.string.TK_Wed));
		m_listWeek.add(getContext().getString(R.string.TK_Thu));
		m_listWeek.add(getContext().getString(R.string.TK_Fri));
		m_listWeek.add(getContext().getString(R.string.TK_Sat));
		m_spinWeek.setValueList(m_listWeek.toArray(new String[0]));
	}
	
	/**
	 * Checking a button here fires the radio group listener set in setViewsListener, which clears
	 * and redraws the rows and, for value 1, regenerates the all-day list. Any other value leaves
	 * both buttons unchecked and draws no rows.
	 */
	private void getRecordType()
	{
		if(m_nRecordType == 1)
		{
			m_radiobuttonWeekRecord.setChecked(true);
			m_buttonadd.setVisibility(View.GONE);
		}
		else if(m_nRecordType == 2)
		{
			m_radiobuttonScheduleRecord.setChecked(true);
			m_buttonadd.setVisibility(View.VISIBLE);
		}		
	}
	
	private void setViewsListener()
	{
		m_btnDeviceConfigBack.setText(R.string.TK_RecordPolicyParameter);
		m_btnDeviceConfigApply.setText(R.string.TK_Sure);
		m_tvDeviceConfigRightTitle.setText(R.string.TK_ScheduleTimeConfiguration);
		
		m_btnDeviceConfigBack.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				showFatherView(m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
			}
		});
		
		// Copies the list for the current mode into the param and wraps it. It then writes the
		// record type before serializing the schedule. Nothing is written or applied without a
		// config.
		m_btnDeviceConfigApply.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
		    	saveScheduleRecordPolicy();        
	        	m_objScheduleRecordPolicy.setScheduleTimeParam(m_objScheduleTimeParam);
				if(m_objMPLDCPDeviceConfig != null)
				{
					// 保存录像类型参数：1为全天录像，2为时间段录像
					m_objMPLDCPDeviceConfig.findConfigItem("ID_ScheduleRecordType").setValue(String.valueOf(m_nRecordType));
					// 保存时间段参数
					ObjecttoString_motiondetectionevent objObjecttoString_motiondetectionevent = new ObjecttoString_motiondetectionevent();
					String strValueName = converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objScheduleRecordPolicy));
					
					m_objMPLDCPDeviceConfig.findConfigItem("ID_Schedule_Record_Policy_Time_Param").setValue(strValueName);
					deviceconfigapply(m_objPribetraDeviceInfo, m_objMPLDCPDeviceConfig, m_DeviceConfigMainLayout);
				}
			}
		}
		); 		

		m_startTime.setPribetraSpinnerTextClickListener(new View.OnClickListener() 
		{
				@Override
				public void onClick(View v)
				{
					 // Opens at the last chosen start time in 12-hour display. The fields change
					 // only when the time-set listener fires.
					 TimePickerDialog m_objsetTimePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener()
					 {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
						{
							 firsthour = hourOfDay;
							 firstminute = minute;
							 String str = new StringBuilder().append(checkAddZero(hourOfDay)).append(":").append(checkAddZero(minute)).toString();
							 m_startTime.setText(str);
						}
						}, firsthour, firstminute, false);
					 TimePickerDialog m_objcancelTimePickerDialog=null;
					m_objsetTimePickerDialog.setTitle(R.string.TK_PngbuttonSetSourceResolution);
					// The dialog is passed as its own positive-button listener, so that button
					// delivers the picked time to the OnTimeSetListener. The negative button gets
					// a null listener and only closes the dialog.
					m_objsetTimePickerDialog.setButton(TimePickerDialog.BUTTON_POSITIVE, getContext().getString(R.string.TK_PngbuttonSetSourceResolution), m_objsetTimePickerDialog);
					m_objsetTimePickerDialog.setButton(TimePickerDialog.BUTTON_NEGATIVE, getContext().getString(R.string.TK_Cancel), m_objcancelTimePickerDialog);
					m_objsetTimePickerDialog.show();		             
				}
		});
		
		m_endTime.setPribetraSpinnerTextClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				 // Same picker setup for the end time. An end left at 0 hours 0 minutes is treated
				 // later as midnight at the end of the day.
				 TimePickerDialog m_objsetTimePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener()
				 {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
					{	 
						 secondhour = hourOfDay;
						 secondminute = minute;
						 String str = new StringBuilder().append(checkAddZero(hourOfDay)).append(":").append(checkAddZero(minute)).toString();
						 m_endTime.setText(str);
					}
				 }, secondhour, secondminute, false);
				 TimePickerDialog m_objcancelTimePickerDialog=null;
				 m_objsetTimePickerDialog.setTitle(R.string.TK_PngbuttonSetSourceResolution);
				 m_objsetTimePickerDialog.setButton(TimePickerDialog.BUTTON_POSITIVE, getContext().getString(R.string.TK_PngbuttonSetSourceResolution), m_objsetTimePickerDialog);
				 m_objsetTimePickerDialog.setButton(TimePickerDialog.BUTTON_NEGATIVE, getContext().getString(R.string.TK_Cancel), m_objcancelTimePickerDialog);
				 m_objsetTimePickerDialog.show();		             
			}
		});
		
		//点击周
		m_spinWeek.setPribetraSpinnerTextClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v)
			{
	    		showDialog();
				}
		});
		
		//录像类型的单选按钮
		m_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				// Schedule mode redraws rows from m_listScheduleWeek, which keeps its entries
				// while all-day mode was shown.
				if(checkedId == m_radiobuttonScheduleRecord.getId()) 
				{
					m_buttonadd.setVisibility(View.VISIBLE);
					m_layoutScheduleTimeItem.removeAllViews();
					m_nRecordType = 2;
					initScheduleTimeItem(m_listScheduleWeek);					
				}
				else if(checkedId == m_radiobuttonWeekRecord.getId())
				{
					m_buttonadd.setVisibility(View.GONE);
					m_layoutScheduleTimeItem.removeAllViews();
					m_nRecordType = 1;
					// initScheduleWholeWeek adds its own rows, so the removeAllViews above keeps
					// them from piling onto earlier rows.
					m_listScheduleWholeWeek = initScheduleWholeWeek();
					
				}
			}
		});
		
		m_buttonadd.setOnClickListener(new View.OnClickListener()	
		{
			
			@Override
			public void onClick(View v)
			{
				if(m_radiobuttonScheduleRecord.isChecked())
				{
					// An empty weekday text means no weekday was picked, so only a tip dialog is
					// shown and nothing is added.
					if(m_spinWeek.getText().equals(""))
					{
						AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(getContext().getString(R.string.TK_TipTitle)).
				        						setMessage(getContext().getString(R.string.TK_Selectweekoption)).
				                            	setPositiveButton(getContext().getString(R.string.TK_Sure), new DialogInterface.OnClickListener()
				            {
				        			    public void onClick(DialogInterface dialog, int which) 
				        			    {
				                    			dialog.cancel();
				                    		}
				            }).show();
					}
					else
					{		
						 // Accepts an end of 00:00 as midnight at the end of the day, or any end
						 // strictly after the start. For example, 22:00 to 00:00 passes through
						 // isEndMidnight and 08:30 to 08:45 passes compareTime, while 09:00 to
						 // 08:59 and 08:30 to 08:30 fail.
						 if(isEndMidnight() || compareTime())
						 {
							boolean flag=false;
							// Matches by name: each stored weekday number is mapped through
							// m_listWeek and compared with the spinner text.
							for (int i = 0; i < m_listScheduleWeek.size(); i++)
							{
								ScheduleWeek objScheduleWeek = m_listScheduleWeek.get(i);
								if(m_listWeek.get(objScheduleWeek.getWeekDay()).equals(m_spinWeek.getText()))
								{
									flag=true;
									break;
								}
							}
							if(flag == false)//如果本次选择的星期不在列表里，则增加此星期信息
							{
								ArrayList<ScheduleTime> listScheduleTime = new ArrayList<ScheduleTime>();
								ScheduleTime objScheduleTime = new ScheduleTime();
								ScheduleWeek objScheduleWeek =new ScheduleWeek();
								// When both end fields are zero, the end is stored as 86400
								// seconds (24:00) instead of 0, keeping it after any start.
								if(secondhour == secondminute && secondminute == 0)
								{
									objScheduleTime.setEndTime(86400);
								}
								else
								{
									// Times are stored as seconds from midnight, so 17:45 gives
									// 17*3600+45*60 = 63900.
									objScheduleTime.setEndTime(secondhour*3600+secondminute*60);
								}
								objScheduleTime.setStartTime(firsthour*3600+firstminute*60);																																						
								listScheduleTime.add(objScheduleTime);
								objScheduleWeek.setWeekDay(parserToInt(m_spinWeek.getText()));
								objScheduleWeek.setScheduleTimeList(listScheduleTime);
								m_listScheduleWeek.add(objScheduleWeek);
								m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
								addScheduleTimeItem(recordText());
								
							}else//本次时间段对应的星期以前存在，则更新此星期的时间列表
							{
								boolean sameflag = false;
								for (int i = 0; i < m_listScheduleWeek.size(); i++) 
								{
									ScheduleWeek objScheduleWeek=m_listScheduleWeek.get(i);
									// This search matches by number through parserToInt, while the
									// first search matched by name. Both depend on m_listWeek and
									// parserToInt using the same weekday order.
									if(objScheduleWeek.getWeekDay() == parserToInt(m_spinWeek.getText()))
									{
										ScheduleTime objScheduleTime = new ScheduleTime();
										if(secondhour == secondminute && secondminute == 0)
										{
											objScheduleTime.setEndTime(86400);
										}
										else
										{
											objScheduleTime.setEndTime(secondhour*3600+secondminute*60);
										}
										objScheduleTime.setStartTime(firsthour*3600+firstminute*60);
										ArrayList<ScheduleTime> listPreScheduleTime = objScheduleWeek.getScheduleTimeList();
										for(int j = 0; j < listPreScheduleTime.size(); j++)
										{
											ScheduleTime preScheduleTime = listPreScheduleTime.get(j);
											// Only a range with the same start and end counts as a
											// duplicate. Such a range is neither stored nor shown
											// again, and no message is given.
											if(preScheduleTime.getStartTime()==objScheduleTime.getStartTime() && preScheduleTime.getEndTime()==objScheduleTime.getEndTime() )
											{
												sameflag = true;
												break;
											}
											
										}
										if(sameflag==false)//本次时间段与以前时间段不同，则增加一个时间段
										{
											objScheduleWeek.getScheduleTimeList().add(objScheduleTime);
											m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
											addScheduleTimeItem(recordText());
										}
										
										// Stops at the first entry for the picked weekday.
										break;
									}
								}			
							}					  
						}
						else
						{
							// Shown when the end is not after the start. The button's listener
							// only returns, and the dialog closes on the button click.
							AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(getContext().getString(R.string.TK_TipTitle)).
	        						setMessage(getContext().getString(R.string.TK_Endtimelessbegintime)).
	                            	setPositiveButton(getContext().getString(R.string.TK_Sure), new DialogInterface.OnClickListener()
	            			{
	        			         public void onClick(DialogInterface dialog, int which) 
	        			         {
	                    			 return;
	                    		}
	            				}).show();
			
						}	  	
					}
				}
				
			}
		});
	
	}	
	
	/**
	 * Builds the same row as addScheduleTimeItem but never attaches long-press delete. It is used
	 * for the all-day rows, which cannot be removed one by one.
	 */
	private void addOneScheduleTimeItem(String p_strText)
	{
		PadItemLine itemLine;
		TextView m_tvText;
		
		itemLine = new PadItemLine(getContext());
		
		m_tvText = new TextView(getContext());
		// The 50 is a height in pixels, while setTextSize(20) below is in scaled pixels. Each row
		// is this text view followed by a PadItemLine separator.
		LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50);
		m_tvText.setLayoutParams(layoutParamsText);
		m_tvText.setSingleLine(true);
		m_tvText.setTextSize(20);
		m_tvText.setPadding(20, 0, 20, 0);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		m_tvText.setTextColor(Color.BLACK);
		m_tvText.setGravity(Gravity.CENTER_VERTICAL);
		m_tvText.setClickable(true);
		m_tvText.setText(p_strText);
		m_tvText.setBackgroundResource(R.drawable.deviceconfigitembackground);
			    
	    m_layoutScheduleTimeItem.addView(m_tvText);
	    m_layoutScheduleTimeItem.addView(itemLine);
	}
	
    /**
     * Any number outside 0 to 6 falls back to the Sunday name.
     */
    public String parserIntToWeek(int p_nInt)
    {
    	String string;
        switch(p_nInt)
        {
	        case 0:
	        	string = getContext().getString(R.string.TK_Sun);
	        	break;
	        case 1:
	        	string = getContext().getString(R.string.TK_Mon);
	        	break;
	        case 2:
	        	string = getContext().getString(R.string.TK_Tue);
	        	break;
	        case 3:
	        	string = getContext().getString(R.string.TK_Wed);
	        	break;
	        case 4:
	        	string = getContext().getString(R.string.TK_Thu);
	        	break;
	        case 5:
	        	string = getContext().getString(R.string.TK_Fri);
	        	break;  
	        case 6:
	        	string = getContext().getString(R.string.TK_Sat);
	        	break;  
	        default:
	        	string = getContext().getString(R.string.TK_Sun);
	        	break;
        }
        return string;
    }   		
    
    /**
     * Converts seconds from midnight to "HH:MM" and drops leftover seconds: 30600 gives "08:30",
     * and 86400 gives "24:00".
     */
    public String toTime(long longtime)
    {
        return (new StringBuilder().append(checkAddZero(longtime/3600)).append(":").append(checkAddZero(longtime%3600/60))).toString();        
    }
	private void addScheduleTimeItem(String p_strText)
	{
		PadItemLine itemLine;
		TextView m_tvText;
		
		itemLine = new PadItemLine(getContext());
		
		m_tvText = new TextView(getContext());
		LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50);
		m_tvText.setLayoutParams(layoutParamsText);
		m_tvText.setSingleLine(true);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		m_tvText.setTextColor(Color.BLACK);
		m_tvText.setGravity(Gravity.CENTER_VERTICAL);
		m_tvText.setTextSize(20);
		m_tvText.setPadding(20, 0, 20, 0);
		m_tvText.setClickable(true);
		m_tvText.setText(p_strText);
		m_tvText.setBackgroundResource(R.drawable.deviceconfigitembackground);
		
		// Long-press delete is attached only if schedule mode is checked when the row is built.
		// Every mode change clears and rebuilds the rows.
		if(m_radiobuttonScheduleRecord.isChecked())
		{
			m_tvText.setOnLongClickListener(new View.OnLongClickListener()	
			{
				@Override
				public boolean onLongClick(final View v)
				{
					new AlertDialog.Builder(getContext()).setTitle(getContext().getString(R.string.TK_TipTitle)).
															setMessage(getContext().getString(R.string.TK_Deletechoice)).
															setPositiveButton(getContext().getString(R.string.TK_Sure), new DialogInterface.OnClickListener()
															{
																@Override
																public void onClick(DialogInterface dialog, int which)
																{
																	// Deletion finds entries whose rebuilt text equals
																	// the row text, so the weekday name and both times
																	// must be built the same way as in recordText and
																	// initScheduleTimeItem. Both lists are walked backwards,
																	// so a removal does not shift an unvisited entry into
																	// the slot just checked.
																	for (int i = m_listScheduleWeek.size() - 1; i >= 0; i--) 
																	{
																		ScheduleWeek oldScheduleWeek=m_listScheduleWeek.get(i);
																		int weekday = oldScheduleWeek.getWeekDay();
																		ArrayList<ScheduleTime> listoldScheduleTime =oldScheduleWeek.getScheduleTimeList();
																		for(int j = listoldScheduleTime.size() - 1; j >= 0; j--)
																		{
																	        ScheduleTime oldScheduleTime = listoldScheduleTime.get(j);												        													         
																	        String compareString = new StringBuilder().append(m_listWeek.get(weekday).toString()).append("    ").append(toTime((oldScheduleTime.getStartTime()))).append("--").append(toTime((oldScheduleTime.getEndTime()))).toString();																	        
																	        if(compareString.equals(m_tvText.getText()))
																	        {																	             
																	             listoldScheduleTime.remove(j);
																	        }
																			
																		}
																		// A weekday left with no ranges is dropped, so the
																		// add handler treats that weekday as new next time.
																		if(listoldScheduleTime.size()==0)
																		{
																			m_listScheduleWeek.remove(i);
																		}
																	}
																	// The row and its separator leave the layout whether
																	// or not any entry matched.
																	m_layoutScheduleTimeItem.removeView(m_tvText);
																	m_layoutScheduleTimeItem.removeView(itemLine);
																}
													}).setNegativeButton(R.string.TK_Cancel,new DialogInterface.OnClickListener()
																{
																	@Override
																	public void onClick(DialogInterface dialog, int which) 
																	{
																		dialog.dismiss();
																	}
																})
																.show();
					// Returns false, so the long press is reported as not consumed.
					return false;
				}
			});
		}	
	    m_layoutScheduleTimeItem.addView(m_tvText);
		m_layoutScheduleTimeItem.addView(itemLine);
		
	}
	/**
	 * Draws one row per non-null range in list order, labelled through parserIntToWeek. An empty
	 * list draws nothing.
	 */
	private void initScheduleTimeItem(ArrayList<ScheduleWeek> p_listScheduleWeek)
	{
		if(p_listScheduleWeek.size() > 0)
		{
			for(ScheduleWeek objScheduleWeek : p_listScheduleWeek)
			{
				if(objScheduleWeek != null)
				{
					for(ScheduleTime objScheduleTime : objScheduleWeek.getScheduleTimeList())
					{
						if(objScheduleTime != null)
						{
							String strItemText = new StringBuilder().append(parserIntToWeek(objScheduleWeek.getWeekDay())).append("    ").append(toTime((objScheduleTime.getStartTime()))).append("--").append(toTime((objScheduleTime.getEndTime()))).toString();
							addScheduleTimeItem(strItemText);
						}
					}
				}
			}
	        
		}		
	}
	/**
	 * An end of 00:00 stands for midnight at the end of the day, stored as 86400 seconds.
	 */
	private boolean isEndMidnight()
	{
		return secondhour==0 && secondminute==0;
	}
	/**
	 * True only if the start is strictly before the end, comparing hours and then minutes. For
	 * example, 08:30 to 09:10 gives true, and 09:10 to 09:05 gives false.
	 */
	public boolean compareTime()
	{
		return firsthour <= secondhour && !(firsthour==secondhour && firstminute >= secondminute);
	}
	/**
	 * Text that matches no weekday name returns 0, the same as Sunday, so callers cannot tell the
	 * two apart.
	 */
	public int  parserToInt(String week)
	{
		int i = 0;
	       if(week.equals(getContext().getString(R.string.TK_Sun)))
	        {
	        	i = 0;
	        }
	        else if(week.equals(getContext().getString(R.string.TK_Mon)))
	        {
	        	i = 1;
	        }
	        else if(week.equals(getContext().getString(R.string.TK_Tue)))
	        {
	        	i = 2;
	        }
	        else if(week.equals(getContext().getString(R.string.TK_Wed)))
	        {
	        	i = 3;
	        }
	        else if(week.equals(getContext().getString(R.string.TK_Thu)))
	        {
	        	i = 4;
	        }
	        else if(week.equals(getContext().getString(R.string.TK_Fri)))
	        {
	        	i = 5;
	        }
	        else if(week.equals(getContext().getString(R.string.TK_Sat)))
	        {
	        	i = 6;
	        }
		return i;
	}
	
	 /**
	  * Builds the row text from the displayed spinner texts, not the stored seconds. An end of
	  * "00:00" becomes "24:00", matching toTime(86400), so the delete handler's rebuilt text
	  * equals this row.
	  */
	 public String recordText()
	 {
		 String weekNameString = m_spinWeek.getText();
		 String firsttimeString = m_startTime.getText();
		 String secondtimeString = m_endTime.getText();
		 if(secondtimeString.equals("00:00"))
	     {
			 secondtimeString = "24:00";
		 }
		return new StringBuilder().append(weekNameString).append("    ").append(firsttimeString).append("--").append(secondtimeString).toString();
	}
	/**
	 * Any record type other than 1 or 2 leaves the param's list as parsed.
	 */
	private void saveScheduleRecordPolicy()
	{
		if(m_nRecordType == 2)
		{
			m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);		
		}
		if(m_nRecordType == 1)
		{
			m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWholeWeek);
		}
	}
	public void showDialog()
	{
		// -1 leaves no choice preselected, which happens when the text is empty or matches no
		// weekday name.
		int selectionindex=-1; 
	    final String[] valueList = m_spinWeek.getValueList();
	    String strText=m_spinWeek.getText();
	    if(valueList.length > 0 && !strText.equals(""))
	    {
		    for(int i=0;i<valueList.length;i++)
		    {
			   if(strText.equals(valueList[i]))
				   selectionindex = i;
		    }
	    }
    	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.TK_PleaseChoose)
	           .setIcon(R.drawable.dialogicon_message)
	           .setSingleChoiceItems(valueList, selectionindex, new DialogInterface.OnClickListener() 
	            {
	                public void onClick(DialogInterface dialog, int which) 
	                {
	                    dialog.dismiss();                           	                                   
	                    // Picking closes the list and changes the text only when a different
	                    // weekday was chosen.
	                    if(!strText.equals(valueList[which]))
	                    {
	                    	m_spinWeek.setText(valueList[which]);
	                    }
	                }      
	            });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);   
        dialog.show();
	}
	
	/**
	 * Builds seven weekday entries, each holding one range from 0 to 86400 seconds shown as
	 * "00:00--24:00". Rows are added as a side effect, so the caller must clear the layout first.
	 */
	private ArrayList<ScheduleWeek> initScheduleWholeWeek()
	{
		ArrayList<ScheduleWeek> listScheduleWeeks = new ArrayList<ScheduleWeek>();
        
        for(int i=0;i<7;i++)
        {
        	ScheduleWeek objScheduleWeek = new ScheduleWeek();
    		ArrayList<ScheduleTime> listScheduleTime = new ArrayList<ScheduleTime>();
    		ScheduleTime objScheduleTime = new ScheduleTime();
    		objScheduleTime.setStartTime(0);
    		objScheduleTime.setEndTime(86400);
    		String bufferString = new StringBuilder().append(parserIntToWeek(i)).append("    ").append(toTime((objScheduleTime.getStartTime()))).append("--").append(toTime((objScheduleTime.getEndTime()))).toString();
    		addOneScheduleTimeItem(bufferString);																														
    		listScheduleTime.add(objScheduleTime);   
    		objScheduleWeek.setWeekDay(i);
	        objScheduleWeek.setScheduleTimeList(listScheduleTime);
	        listScheduleWeeks.add(objScheduleWeek);    
        }
        return listScheduleWeeks;
    } 
}
