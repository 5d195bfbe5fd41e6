/*
 * Passes device registration and the open and close calls to one CMSAlarmCenter. It relays each
 * non-null alarm that reaches handleAlarm to the Handler set by setAlarmHanlder, as a Message
 * carrying the alarm in a Bundle.
 */
package pribetra.nvms.alarm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

public class CMSAlarmManager {

	private Handler m_handlerAlarm = null;
	private CMSAlarmCenter m_objCMSAlarmCenter = new CMSAlarmCenter();//CMS报警对象
	
	public CMSAlarmManager(){
		// The center gets this manager at construction, so it can reach handleAlarm before any
		// device is added or open is called.
		m_objCMSAlarmCenter.newJniHandlerID(this);
	}
	
	//报警消息类型
	static public final int MSG_HANDLEALARMMESSAGE = 3888;
	/**
	 * These work out to 3889 and 3900; handleAlarm only sends MSG_HANDLEALARMMESSAGE (3888).
	 */
	static public final int MSG_DELAYEDHANDLEALARMMESSAGE = MSG_HANDLEALARMMESSAGE + 1;
	static public final int MSG_UPDATEALARMINFOLIST = MSG_HANDLEALARMMESSAGE + 12;
	
	//报警hanlder
	public void setAlarmHanlder(Handler p_handlerAlarm) {
		m_handlerAlarm = p_handlerAlarm;
	}
	
	//报警hanlder
	public Handler  getAlarmHanlder() {
		return m_handlerAlarm;
	}
	
	//添加设备 
	public void addDevice(PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo)
	{
		m_objCMSAlarmCenter.addDevice(p_objPribetraDeviceBaseInfo);
	}
	
	//打开CMS报警
	public int open() {
		return m_objCMSAlarmCenter.open();
	}
	
	//关闭CMS报警服务
	public void close() {
		m_objCMSAlarmCenter.close();
	}
	
	//移除所有设备
	public void removeAll(){
		m_objCMSAlarmCenter.removeAll();
	}
	
	//移除单个设备
	public void removeDevice(String p_strDeviceID){
		m_objCMSAlarmCenter.removeDevice(p_strDeviceID);
	}
	
	//报警函数
	public void handleAlarm(AlarmInfoEx p_objAlarmInfo){
		if(p_objAlarmInfo == null){
			Log.i("JAVA handleAlarm", "JAVA handleAlarm NULL");
		}else{
			Log.e("JAVA handleAlarm", "JAVA handleAlarm Not NULL");
			// With no handler set yet, the alarm is logged and then dropped, not queued.
			if (null != m_handlerAlarm) {
				Message objMessage = new Message();
				Bundle objBundle = new Bundle();
				// The receiver reads the alarm back from the Bundle under the key "AlarmInfoEx".
				objBundle.putSerializable("AlarmInfoEx", p_objAlarmInfo);
				objMessage.setData(objBundle);
				objMessage.what = MSG_HANDLEALARMMESSAGE;
				m_handlerAlarm.sendMessage(objMessage);
			}
		}
	}
}
