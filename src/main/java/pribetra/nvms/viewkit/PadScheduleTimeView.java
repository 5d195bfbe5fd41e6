/*
 * Builds an Android settings screen for editing a weekly schedule of time slots that is stored as
 * text in the "ID_Schedule_Time" config item. The constructor parses that value into a
 * ScheduleTimeParam and shows one removable row per stored day and slot. The day dialog, the two
 * time pickers and the add button then grow a shared list of ScheduleWeek entries, and a long
 * press on a row removes matching slots from it. The apply button serializes the whole param back
 * into the config item and hands the device config to the inherited deviceconfigapply.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
 * <p><h>
 * 	Warnings:Schedule Time(Motion Detection Event ,IO Input)
 * </h></p>
 * 
 */
public class PadScheduleTimeView extends PadPribetraView
{
	/**
	 * Shows the chosen day label; the add button and showDialog read its text, and parserToInt
	 * maps that text back to a day index.
	 */
	private   PadSpinner    			m_spinWeek;
	private   PadSpinner    			m_startTime;
	private   PadSpinner    			m_endTime;
	private   PribetraBaseButton     		m_buttonadd; 
	/**
	 * Start and end of the pending slot as picked in the time dialogs. They all start at 0, so
	 * both time fields first read "00:00". An end of 00:00 is taken to mean the end of the day.
	 */
	private   int firsthour		=	0;
	private	  int firstminute	=	0;
	private   int secondhour	=	0;
	private	  int secondminute	=	0;
	
	/**
	 * Chooses which label the back button shows in initScheduleTime; values other than the two
	 * checked there leave it unchanged.
	 */
	private   String        m_strFlag;   
	
	private   PribetraBaseLinearLayout m_layoutScheduleTimeItem;
	
	/**
	 * Day labels in index order 0 = Sunday to 6 = Saturday, matching the weekday numbers stored in
	 * ScheduleWeek; filled by setWeekItem.
	 */
	private   ArrayList<String>	m_listWeek	=	new ArrayList<String>();
	
	private   ScheduleTimeParam m_objScheduleTimeParam;

	/**
	 * Used only as the wrapper that the apply button serializes; only its schedule param is set
	 * before conversion.
	 */
	private   MotionDetectionEvent m_objMotionDetectionEvent	=	new MotionDetectionEvent();
	
	
	/**
	 * Days with their slots, read from m_objScheduleTimeParam and edited by the add and delete
	 * handlers; each edit sets it back on the param so apply writes the current state.
	 */
	private	  ArrayList<ScheduleWeek> m_listScheduleWeek;	
	
    /** MPLDCP Device Config */
    protected   MPLDCPDeviceConfig  m_objMPLDCPDeviceConfig;
    
	/**
	 * The call order matters: the param must be loaded and the layout inflated and its views
	 * looked up before the saved rows are added, and m_listWeek must be filled before any add or
	 * delete handler runs.
	 */
	public PadScheduleTimeView(Activity p_objActivity ,MPLDCPDeviceConfig p_objMPLDCPDeviceConfig,PribetraDeviceInfo p_objPribetraDeviceInfo,LinearLayout p_DeviceConfigMainLayout,String p_strFlag) 
	{
		super(p_objActivity);
		
	    this.m_objMPLDCPDeviceConfig = p_objMPLDCPDeviceConfig;
	    this.m_objPribetraDeviceInfo = p_objPribetraDeviceInfo;
	    this.m_DeviceConfigMainLayout = p_DeviceConfigMainLayout;
	    this.m_strFlag    =   p_strFlag;
	    
	    initScheduleTimeParam();
		initScheduleTimewLayout();
		findViewsByID();
		initScheduleTime();
		initScheduleTimeItem();
		setWeekItem();
		setViewsListener();
	}	
	/**
	 * init scheduleTimeParam
	 */
	private void initScheduleTimeParam()
	{
		// Without a device config the screen starts from an empty schedule. The stored value goes
		// through converSpecialXMLToXML before parsing, the reverse of the conversion the apply
		// button does.
		if (m_objMPLDCPDeviceConfig != null)
		{
			ConfigItem objConfigItemScheduleTimeRow = m_objMPLDCPDeviceConfig.findConfigItem("ID_Schedule_Time");
			String  strobjConfigItemScheduleTimeRowValue     = objConfigItemScheduleTimeRow.getValue();  
			StringtoObject_motiondetectionevent    objStringtoObject_motiondetectionevent = new StringtoObject_motiondetectionevent();
			m_objScheduleTimeParam   =   objStringtoObject_motiondetectionevent.convert(converSpecialXMLToXML(strobjConfigItemScheduleTimeRowValue)).getScheduleTimeParam();	
		}
		/** create instance*/
		if(m_objScheduleTimeParam == null)
		{
			m_objScheduleTimeParam = new ScheduleTimeParam();
		}
		// A null list from the parsed param is replaced with an empty one so the loops below and
		// in the handlers can iterate without null checks.
		m_listScheduleWeek		=	m_objScheduleTimeParam.getScheduleWeekList();
		/** create instance*/
		if(m_listScheduleWeek == null)
		{
			m_listScheduleWeek = new ArrayList<ScheduleWeek>();
		}
	}
	
	/**
	 * init schedule time layout
	 */
	private void initScheduleTimewLayout()
	{	
		LayoutInflater objLayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View          objView = objLayoutInflater.inflate(R.layout.pad_scheduletime, null);
		// The inflated schedule layout goes into the inherited right-hand content area, so
		// findViewsByID can find its children afterwards.
		m_layoutRightContentViewLayout.addView(objView);
	}
	
	/**
	 * init schedule time
	 */
	private void initScheduleTime()
	{
		if(m_strFlag.equals("DeviceConfig_MotionDetectionAlarm"))
		{
			m_btnDeviceConfigBack.setText(R.string.TK_MotionDetectionAlarmLinkageParameter);
		}else if(m_strFlag.equals("DeviceConfig_IOAlarmLinkage"))
		{
			m_btnDeviceConfigBack.setText(R.string.TK_IOAlarmLinkageParameter);	
		}
		
		m_tvDeviceConfigRightTitle.setText(R.string.TK_ScheduleTime);     
		m_btnDeviceConfigApply.setText(R.string.TK_Sure);
		// Shows the initial pending times; with the fields at 0 both read "00:00".
		m_startTime.setText(new StringBuilder().append(digitFormat(firsthour)).append(":").append(digitFormat(firstminute)).toString());
		m_endTime.setText(new StringBuilder().append(digitFormat(secondhour)).append(":").append(digitFormat(secondminute)).toString());
	}
	/** find Views By ID*/
	private void findViewsByID()
	{	    
		m_spinWeek		= (PadSpinner)    		findViewById(R.id.scheduletime_spin_Week);
		m_startTime		= (PadSpinner)          findViewById(R.id.scheduletime_spin_StartTime);
		m_endTime       = (PadSpinner)          findViewById(R.id.scheduletime_spin_EndTime);
		m_buttonadd     = (PribetraBaseButton)    findViewById(R.id.scheduletime_btn_Add);
		m_layoutScheduleTimeItem = (PribetraBaseLinearLayout)findViewById(R.id.layout_ScheduleTimeItem);
	}
	private void setWeekItem()
	{ 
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
	 * Rebuilds one visible row per stored slot, formatted as "<day>    HH:MM--HH:MM", for example
	 * "Mon    08:30--24:00". The delete handler rebuilds the same text to find the slot a row
	 * stands for. Null days and null slots are skipped.
	 */
	private void initScheduleTimeItem ()
	{
		for(ScheduleWeek objScheduleWeek:m_listScheduleWeek)
		{
			if(objScheduleWeek != null)
			{		
				for(ScheduleTime objScheduleTime : objScheduleWeek.getScheduleTimeList())
				{ 
					if(objScheduleTime != null)
					{ String strItemText	=	new StringBuilder().append(parserIntToWeek(objScheduleWeek.getWeekDay())).append("    ").append(toTime(objScheduleTime.getStartTime()))
							                    									 .append("--")
							                    									 .append(toTime(objScheduleTime.getEndTime())).toString(); 
					    addScheduleTimeItem(strItemText); 								
					}
				}
			}
		}		
	}
	/**
	 * set View Listener
	 */
	private void setViewsListener()
	{   
		m_startTime.setPribetraSpinnerTextClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// The dialog opens on the current start time in 12-hour mode (the last argument is
				// false); confirming stores the hour and minute and shows them as "HH:MM".
				TimePickerDialog m_objsetTimePickerDialog=new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener(){
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {						
						firsthour		=	hourOfDay;
						firstminute		=	minute;
						String str=new StringBuilder().append(digitFormat(hourOfDay)).append(":").append(digitFormat(minute)).toString();
						m_startTime.setText(str);
					}},firsthour,firstminute,false);
				DialogInterface.OnClickListener m_objcancelTimePickerDialog=null;
				m_objsetTimePickerDialog.setTitle(R.string.TK_PngbuttonSetSourceResolution);
				// The positive button uses the TimePickerDialog itself as its listener, which is
				// the path that reports the picked time to onTimeSet. The negative button has no
				// listener, so it only closes the dialog.
				m_objsetTimePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.TK_PngbuttonSetSourceResolution), m_objsetTimePickerDialog);
		        m_objsetTimePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.TK_Cancel), m_objcancelTimePickerDialog);
		        m_objsetTimePickerDialog.show();
			}});
		
		m_endTime.setPribetraSpinnerTextClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// Same as the start picker, but it fills the end fields; an end of 00:00 later
				// becomes 24:00.
				TimePickerDialog m_objsetTimePickerDialog=new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener(){
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
						secondhour		=	hourOfDay;
					    secondminute	=	minute;
					    String str=new StringBuilder().append(digitFormat(hourOfDay)).append(":").append(digitFormat(minute)).toString();
						m_endTime.setText(str);
					}}, secondhour, secondminute, false);
				DialogInterface.OnClickListener m_objcancelTimePickerDialog=null;
				m_objsetTimePickerDialog.setTitle(R.string.TK_PngbuttonSetSourceResolution);
				m_objsetTimePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.TK_PngbuttonSetSourceResolution), m_objsetTimePickerDialog);
		        m_objsetTimePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.TK_Cancel), m_objcancelTimePickerDialog);
		        m_objsetTimePickerDialog.show();
			}});
		
		m_spinWeek.setPribetraSpinnerTextClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				showDialog();
			}});
		
		// Serializes the whole schedule, converts it with converXMLToSpecialXML and stores it in
		// the "ID_Schedule_Time" item before calling the inherited apply. Without a device config
		// the edits stay only in memory.
		m_btnDeviceConfigApply.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{   m_objMotionDetectionEvent.setScheduleTimeParam(m_objScheduleTimeParam);
				/** object to string motion detection event */
				ObjecttoString_motiondetectionevent objObjecttoString_motiondetectionevent = new ObjecttoString_motiondetectionevent();
				String strValueName = converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMotionDetectionEvent));
				
				if (m_objMPLDCPDeviceConfig != null)
				{
					m_objMPLDCPDeviceConfig.findConfigItem("ID_Schedule_Time").setValue(strValueName);
					PadScheduleTimeView.this.deviceconfigapply(m_objPribetraDeviceInfo,m_objMPLDCPDeviceConfig,m_DeviceConfigMainLayout);	
				}
			}});
		
		m_buttonadd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{  
				//Tip me in order to choose week
				if(m_spinWeek.getText().equals(""))
				{
					new AlertDialog.Builder(getContext())
					.setTitle(getContext().getString(R.string.TK_TipTitle)) 
					.setMessage(getContext().getString(R.string.TK_Selectweekoption)) 
					.setPositiveButton(getContext().getString(R.string.TK_Sure), new DialogInterface.OnClickListener(){ 
						@Override
						public void onClick(DialogInterface dialog, int which) { 
							dialog.cancel();
						} 
						}).show();
					return;
				}
				//Judge setting time magnitude(first bigger second? or first less second?)
				if(!isEndMidnight() && !compareTime()){
					new AlertDialog.Builder(getContext())
					.setTitle(getContext().getString(R.string.TK_TipTitle)) 
					.setMessage(getContext().getString(R.string.TK_Endtimelessbegintime)) 
					.setPositiveButton(getContext().getString(R.string.TK_Sure), new DialogInterface.OnClickListener(){ 
						@Override
						public void onClick(DialogInterface dialog, int which) { 
						 
						} 
						}).show();
						return;	
				}
				
				boolean flag = false;
				// Looks for an existing entry for the chosen day by comparing its label in
				// m_listWeek, so each stored weekday must lie in 0..6.
				for(int i=0;i<m_listScheduleWeek.size();i++)
				{
					ScheduleWeek objScheduleWeek   =   m_listScheduleWeek.get(i);
					if(m_listWeek.get(objScheduleWeek.getWeekDay()).equals(m_spinWeek.getText())){
						flag = true;
						break;
					}							
				}
				//The selected week has no entry yet: create one.
				if(!flag)
				{   
					ArrayList<ScheduleTime> listScheduleTime = new ArrayList<ScheduleTime>();
					ScheduleTime objScheduleTime        = new ScheduleTime();
					ScheduleWeek objScheduleWeek = new ScheduleWeek();
				    // Times are kept as seconds after midnight. An end of 00:00 becomes 86400
				    // (24*60*60); otherwise 17:45 gives 17*3600 + 45*60 = 63900.
				    if(secondhour == secondminute && secondminute == 0){
						objScheduleTime.setEndTime(24*60*60);
					}else{						
					objScheduleTime.setEndTime(secondhour*60*60+secondminute*60);
					    }
					objScheduleTime.setStartTime(firsthour*60*60+firstminute*60);					
					listScheduleTime.add(objScheduleTime);					
					objScheduleWeek.setWeekDay(parserToInt(m_spinWeek.getText()));
					objScheduleWeek.setScheduleTimeList(listScheduleTime);
					m_listScheduleWeek.add(objScheduleWeek);
					m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
					addScheduleTimeItem(recordText());
					

				}else{
					// When the day already exists, the new slot is added only if no slot on that
					// day has the same start and end; a duplicate is dropped without a row or a
					// message.
					boolean sameflag =false;
					for(int i=0;i<m_listScheduleWeek.size();i++)
					{
						ScheduleWeek objScheduleWeek   =   m_listScheduleWeek.get(i);
						if(objScheduleWeek.getWeekDay()==parserToInt(m_spinWeek.getText()))
						{	
							ScheduleTime objScheduleTime        = new ScheduleTime();							 
							if(secondhour == secondminute && secondminute == 0){
								objScheduleTime.setEndTime(24*60*60);
								
							}else{						
								objScheduleTime.setEndTime(secondhour*60*60+secondminute*60);
								
							    }
							objScheduleTime.setStartTime(firsthour*60*60+firstminute*60);
							ArrayList<ScheduleTime> listPreScheduleTime= objScheduleWeek.getScheduleTimeList();
							for(int j = 0;j<listPreScheduleTime.size();j++)
							{
								ScheduleTime preScheduleTime = listPreScheduleTime.get(j);
								if(preScheduleTime.getStartTime() == objScheduleTime.getStartTime() && preScheduleTime.getEndTime() == objScheduleTime.getEndTime())
								{	sameflag = true;
										break;
								}
							}
							if(!sameflag)							
							{objScheduleWeek.getScheduleTimeList().add(objScheduleTime);
							m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
							addScheduleTimeItem(recordText());
							}
							break;
						}
					}
				}										 

			}});
	}
	
	/**
	 * Pads to two digits: 7 gives "07", 12 gives "12".
	 */
	private static String digitFormat(int p_sDigit)
	{
		return (p_sDigit>=10?(String.valueOf(p_sDigit)):("0"+(String.valueOf(p_sDigit))));
	}	
	
	/** 
	 * Show choice dialog
	 */ 
	 
	public void showDialog() { 
		
		 
		 
		// The current label is used to pre-select its entry; -1 leaves nothing checked when the
		// label is empty or not in the list.
		final String[] valueList = m_spinWeek.getValueList(); 
		final String strText = m_spinWeek.getText();
		int     selectionindex = -1;
		if(valueList.length > 0 && (!strText.equals("")))
		{
			for(int i = 0; i < valueList.length; i++)
			{
				if(strText.equals(valueList[i]))
				{
					selectionindex = i;
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.TK_PleaseChoose) 
		.setIcon(R.drawable.dialogicon_message) 
		.setSingleChoiceItems(valueList, selectionindex,new DialogInterface.OnClickListener() {					 
				  @Override
				  public void onClick(DialogInterface dialog, int which) {
					  dialog.dismiss();
					  // The label is rewritten only when a different day was picked.
					  if(!strText.equals(valueList[which])){
						  m_spinWeek.setText(valueList[which]);
					  }									 								 					 									
		}});

		final AlertDialog dialog  = builder.create();
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		

	}
      
	private boolean isEndMidnight(){
		
		return (secondhour == 0 && secondminute == 0);	
	}
	
	 
	/**
	 * Returns true only when the start is strictly earlier than the end. For example 09:15 to
	 * 09:15 gives false, and 09:15 to 10:00 gives true.
	 */
	public boolean compareTime ()
	{	
		return !(firsthour > secondhour ||(firsthour == secondhour &&firstminute >= secondminute));
	}
	/**  
     * Get recorded text  
     */ 
	public  String recordText ()
	{
		String weekNameString 	= m_spinWeek.getText();
		String firsttimeString	= m_startTime.getText();
		String secondtimeString	= m_endTime.getText();
		
		if(secondtimeString.equals("00:00"))
		{
			secondtimeString = "24:00";
		}
		return new StringBuilder().append(weekNameString).append("    ").append(firsttimeString).append("--").append(secondtimeString).toString();
	}	
	  
	/**
	 * Maps a day label back to 0..6 by comparing it with the same string resources; a label that
	 * matches none gives 0, the Sunday index.
	 */
	public int parserToInt(String week)
	{
		int    nday=0; 
		
		if(week.equals(getContext().getString(R.string.TK_Sun)))
		{
			nday   =   0;
		}
		else if(week.equals(getContext().getString(R.string.TK_Mon)))
		{
			nday  =   1;
		}
		else if(week.equals(getContext().getString(R.string.TK_Tue)))
		{
			nday   =   2;
		}
		else if(week.equals(getContext().getString(R.string.TK_Wed)))
		{
			nday   =   3;
		}
		else if(week.equals(getContext().getString(R.string.TK_Thu)))
		{
			nday   =   4;
		}
		else if(week.equals(getContext().getString(R.string.TK_Fri)))
		{
			nday   =   5;
		}
		else if(week.equals(getContext().getString(R.string.TK_Sat)))
		{
			nday   =   6;
		}
		return  nday;
	}
	 
	/**
	 * Each row is a text view followed by a PadItemLine separator. A long press asks for
	 * confirmation and then removes the matching slots and both views.
	 */
	private void addScheduleTimeItem(String p_strText)
	{
		final PadItemLine itemLine = new PadItemLine(getContext());
		final  TextView m_tvText = new TextView(getContext());
		LinearLayout.LayoutParams layoutParamsText     = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50);
		m_tvText.setLayoutParams(layoutParamsText);
		m_tvText.setSingleLine(true);
		m_tvText.setPadding(20,0,20,0);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		m_tvText.setTextSize(20);
		m_tvText.setTextColor(Color.BLACK);
		m_tvText.setGravity(Gravity.CENTER_VERTICAL);
		m_tvText.setClickable(true);
		m_tvText.setText(p_strText);
		m_tvText.setBackgroundResource(R.drawable.deviceconfigitembackground);
		m_tvText.setOnLongClickListener(new View.OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{   
				new AlertDialog.Builder(getContext()) 
				.setTitle(getContext().getString(R.string.TK_TipTitle)) 
				.setMessage(getContext().getString(R.string.TK_Deletechoice)) 
				.setPositiveButton(getContext().getString(R.string.TK_Sure), new DialogInterface.OnClickListener(){ 
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{  
                        // Every stored slot whose rebuilt text equals the tapped row is removed. A
                        // day left with no slots is dropped from the list. Both lists are walked
                        // backwards, so a removal does not shift an unvisited entry into the slot just checked.
                        for(int i=m_listScheduleWeek.size()-1;i>=0;i--){
                        	 ScheduleWeek oldScheduleWeek = m_listScheduleWeek.get(i);
 							 int  nWeekDay=oldScheduleWeek.getWeekDay();	 
 							 ArrayList<ScheduleTime> listoldScheduleTime  = oldScheduleWeek.getScheduleTimeList();
							 for(int j=listoldScheduleTime.size()-1;j>=0;j--){
								 ScheduleTime oldScheduleTime = listoldScheduleTime.get(j); 								 
								 // Rebuilds the row text for the stored slot; it must match the
								 // format used in initScheduleTimeItem and recordText for the
								 // comparison to find it.
								 String strItemText	=	new StringBuilder().append(m_listWeek.get(nWeekDay).toString()).append("    ").append(toTime(oldScheduleTime.getStartTime()))
                					.append("--")
		                            .append(toTime(oldScheduleTime.getEndTime())).toString();
								 if(strItemText.equals(m_tvText.getText())){
									 listoldScheduleTime.remove(j);
								 }			                			
								
							 }
							 if(listoldScheduleTime.size() == 0){
							     m_listScheduleWeek.remove(i);
                                 } 
		                  }
                        // Sets the edited list back on the param so the apply button serializes
                        // the state after the delete.
                        m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
				        m_layoutScheduleTimeItem.removeView(m_tvText);
				    	m_layoutScheduleTimeItem.removeView(itemLine);
							
				    }}).setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener() { 
				      @Override
				      public void onClick(DialogInterface dialog, int which) { 
				    	  dialog.dismiss(); } }).show();                 
                  // Returning false reports the long press as not consumed.
                  return false;
			}
		});
		
		m_layoutScheduleTimeItem.addView(m_tvText);
		m_layoutScheduleTimeItem.addView(itemLine);
	}
	
	/**
	 * Splits seconds after midnight into hours and minutes: 30600 gives 8 and 30600 % 3600 / 60 =
	 * 30, so "08:30"; 86400 gives "24:00".
	 */
	public String toTime(long longtime)
	{
		int temp1 = (int) (longtime);
		int temp_hour	=temp1/3600;
		int temp_minute	=((int)(longtime%3600L))/60;
	    return  new StringBuilder().append(digitFormat(temp_hour)).append(":").append(digitFormat(temp_minute)).toString();
	}
	
	/**
	 * The inverse of parserToInt for display; any number outside 0..6 shows as Sunday.
	 */
	public String parserIntToWeek(int p_nInt)
	{
		String  strWeekDay;
		
		switch(p_nInt){
		case 	0      :
			strWeekDay     =     getContext().getString(R.string.TK_Sun);
			break;
		case	1      :
			strWeekDay     =	 getContext().getString(R.string.TK_Mon);
			break;
		case	2      :
			strWeekDay     =	 getContext().getString(R.string.TK_Tue);
			break;
		case	3      :
			strWeekDay     =	 getContext().getString(R.string.TK_Wed);
			break;
		case	4      :
			strWeekDay     =	 getContext().getString(R.string.TK_Thu);
			break;
		case	5      :
			strWeekDay     =	 getContext().getString(R.string.TK_Fri);
			break;
		case	6      :
			strWeekDay     =    getContext().getString(R.string.TK_Sat);
			break;
		default      :
			strWeekDay     =    getContext().getString(R.string.TK_Sun);
			break;			
		}
		return strWeekDay;		
	}
}
