package pribetra.nvms.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import pribetra.nvr.playback.TimeStruct;

/******************************************************************************
 * ClassName:CommonFunctions
 * Description:存放公共函数
 *****************************************************************************/
public class CommonFunctions {

	/******************************************************************************
	 * 
	 * FunctionName:sendHandlerMessage
	 * Description:发送handler消息
	 * Input:p_handler,p_messageID
	 * Output:无
	 * Return:无
	 * 
	 *****************************************************************************/
	public static void sendHandlerMessage(Handler p_handler,int p_messageID)
	{
		// The Message is built even when the handler is null; a null handler silently drops it.
		Message _message = new Message();
		_message.what = p_messageID;
		
		if(p_handler != null)
		{
			p_handler.sendMessage(_message);
		}
	}
	
	/**
	 * Waits for the thread to end; a null or finished thread returns at once.
	 */
	public static void waitForThread(Thread p_thread)
	{
		if (p_thread != null && p_thread.isAlive())
		{
			try
			{
				p_thread.join();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/*************************************************************************** 
	 * FunctionName:equalsDate
	 * Description: 比较两个日期对象的时间是否相等，如相等返回true,反之.
	 * Input: date1 日期1 date2 日期2
	 * Output: 无 
	 * Return: 日期相等与否 true 相等 ,false 不相等
	 * 
	 ***************************************************************************/
	public static boolean equalsDate(Date date1, Date date2) {
		// Compares the calendar day only and ignores time of day. A null argument throws.
		return date1.getYear() == date2.getYear()
				&& date1.getMonth() == date2.getMonth()
				&& date1.getDate() == date2.getDate();
	}
	
	
	/*************************************************************************** 
	 * FunctionName:equalsDay
	 * Description: 比较两个日期对象的时间是否相等，如相等返回true,反之.
	 * Input: p_objBeginTimeStruct 日期1 p_objEndTimeStruct 日期2
	 * Output: 无 
	 * Return: 日期相等与否 true 相等 ,false 不相等
	 * 
	 ***************************************************************************/
	public static boolean equalsDay(TimeStruct p_objBeginTimeStruct,
			TimeStruct p_objEndTimeStruct) {
		// Same-day check on TimeStruct fields, using whatever numbering TimeStruct itself uses.
		return p_objBeginTimeStruct.getYear() == p_objEndTimeStruct.getYear()
				&& p_objBeginTimeStruct.getMonth() == p_objEndTimeStruct
						.getMonth()
				&& p_objBeginTimeStruct.getDay() == p_objEndTimeStruct.getDay();
	}

	
	/*************************************************************************** 
	 * FunctionName:equalsDate
	 * Description: 比较两个日期对象的时间是否相等，如相等返回true,反之.
	 * Input: p_objDate 日期1 p_objTimeStruct 日期2
	 * Output: 无 
	 * Return: 日期相等与否 true 相等 ,false 不相等
	 * 
	 ***************************************************************************/
	public static boolean equalsDate(Date p_objDate,
			TimeStruct p_objTimeStruct) {
		// Date.getYear counts years since 1900 and getMonth starts at 0, so the TimeStruct must
		// use the same numbering to match. For example, a Date in March has getMonth() == 2.
		return p_objDate.getYear() == p_objTimeStruct.getYear()
				&& p_objDate.getMonth() == p_objTimeStruct.getMonth()
				&& p_objDate.getDate() == p_objTimeStruct.getDay();
	}
	
	
	/******************************************************************************
	 * 功能:获得当前的时间串 输入:无 输出:无 返回:时间串(与系统时间相同，yyyyMMdd_HHmmss)
	 ******************************************************************************/	
	public static String getCurrentTimeString() {
		Date currenttime = new Date(System.currentTimeMillis());
		// Uses the default locale and time zone. HH is 24-hour, so 3:04:05 PM ends in "_150405".
		// Seconds are the finest unit, so two calls within one second return equal strings.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return dateformat.format(currenttime);
	}
	
	/******************************************************************************
	 * 名称:saveCaptureImage
	 * 功能:保存图片 
	 * 输入:p_Bitmap,p_strFilePath 
	 * 输出:无 
	 * 返回:true 成功，false 失败
	 ******************************************************************************/
	public static boolean saveCaptureImage(Bitmap p_Bitmap,String p_strFilePath)
	{		
		boolean bReturn = true;
		
		File myCaptureFile = new File(p_strFilePath);
		try {
			// Overwrites an existing file. A missing parent directory throws here and the method
			// returns false.
			FileOutputStream fout = new FileOutputStream(myCaptureFile);
			BufferedOutputStream bos = new BufferedOutputStream(fout);
			try {
				// Writes JPEG at quality 90 of 100, whatever file extension the path has.
				p_Bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
				bos.flush();
			} finally {
				bos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			bReturn = false;
		}
		return bReturn;
	}
	
}
