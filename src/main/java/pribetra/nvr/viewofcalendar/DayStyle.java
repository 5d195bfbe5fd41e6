/*
 * Static colour constants and lookups for the calendar grid: weekday names indexed by Calendar day
 * constants, text and background colours chosen from a cell's state, and column-to-weekday mapping
 * for a Sunday or Monday week start.
 */
package pribetra.nvr.viewofcalendar;

import android.graphics.Color;

import java.util.Calendar;

public class DayStyle {

	public final static int iColorBkgFocus =	 0xffb2eeff;
	public final static int iColorTextNoActive = 0xffDDDDDD;	
	public final static int iColorTextWeekend =  0xff0096be;
	public final static int iColorTextToday = 0xffffa200;

	public final static int iColorBkgRecord = 0xffbbff7f;
	
	public final static int iColorFrameHeader =  0xff666666;
	

	
 
	private static final String[] vecStrWeekDayNames = getWeekDayNames();
	
	/**
	 * Slots 1 to 7 match Calendar.SUNDAY to Calendar.SATURDAY; slots 0, 8 and 9 stay null.
	 */
	private static String [] getWeekDayNames() {
		String  vecStrWeekDayNames[]=  new String[10];
		vecStrWeekDayNames[1] = "Sun";
		vecStrWeekDayNames[2] = "Mon";
		vecStrWeekDayNames[3] = "Tue";
		vecStrWeekDayNames[4] = "Wed";
		vecStrWeekDayNames[5] = "Thu";
		vecStrWeekDayNames[6] = "Fri";
		vecStrWeekDayNames[7] = "Sat";
	    return 
	    		vecStrWeekDayNames;	    	
	}
	

	public static String getWeekDayName(int iDay){
		return vecStrWeekDayNames[iDay];
	}

	public static int getColorFrameHeader(){
		return iColorFrameHeader;
	}
	
	public static int getColorTextHeader(int iWeekDay){
		// Every branch returns black.
		switch(iWeekDay)
		{
			case Calendar.SATURDAY:
			case Calendar.SUNDAY:
			default:
				return Color.BLACK; 	
		}
	}
	
	/**
	 * First match wins: selected, then today, then outside the active month, then weekend, else
	 * black.
	 */
	public static int getColorText(boolean isToday, int iDayOfWeek, boolean isActiveMonth, boolean isSelected){
		if (isSelected)
			return Color.BLUE;			
		
		if (isToday)
			return iColorTextToday; 
			
		if (!isActiveMonth)
			return iColorTextNoActive;
		
		switch (iDayOfWeek){
			case Calendar.SATURDAY:
			case Calendar.SUNDAY:
				return iColorTextWeekend;
		}
		return Color.BLACK;
	}	
	
	/**
	 * isToday does not affect the result; only a recorded day of the active month gets
	 * iColorBkgRecord.
	 */
	public static int getColorBkg(boolean isToday, boolean isRecorded, boolean isActiveMonth){


		if (isActiveMonth && isRecorded)
			return iColorBkgRecord;

		
		return Color.WHITE;		
	}
	
	public static int getWeekDay(int index, int iFirstDayOfWeek){
		int iWeekDay = -1;
		// Monday start: index 0 gives MONDAY (2), and index 6 gives 8, which wraps to SUNDAY. Any
		// other start value returns -1.
		if (iFirstDayOfWeek == Calendar.MONDAY)
		{
			iWeekDay = index + Calendar.MONDAY;
			if (iWeekDay > Calendar.SATURDAY)
				iWeekDay = Calendar.SUNDAY;
		}
		
		if (iFirstDayOfWeek == Calendar.SUNDAY)
			iWeekDay = index + Calendar.SUNDAY;
		
		return iWeekDay;
	}
	
	
}
