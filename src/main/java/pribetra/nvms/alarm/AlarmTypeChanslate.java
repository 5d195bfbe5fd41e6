/*
 * Turns numeric alarm codes into display text. Each lookup first maps the code to a
 * string-resource name through a switch, then resolves that name in the app package with
 * getIdentifier and getString, falling back to the raw resource name if resolution throws.
 * getMinorAlarmTypeName dispatches on the major type to one of three minor-type tables;
 * getMajorAlarmTypeName and getAlarmFlagName each use their own table.
 */
package pribetra.nvms.alarm;

import android.content.Context;

public class AlarmTypeChanslate {

	/**
	 * Supplies the resources and package name for every lookup; the list and detail screens pass
	 * themselves.
	 */
	private Context m_context;

	public AlarmTypeChanslate(Context p_context) {
		m_context = p_context;
	}

	/**
	 * @Title:getMinorAlarmTypeName
	 * @Description:获取精确报警类型名称
	 * @param p_nAlarmMajorType:报警主类型	
	 * @param p_nAlarmMinorType:报警次级类型
	 * @return:String
	 */
	public String getMinorAlarmTypeName(int p_nAlarmMajorType, int p_nAlarmMinorType) {
		
		// Stays empty for any major type other than 1, 4 or 5, and no resource lookup is made
		// then.
		String strMinorAlarmTypeName = "";
		
		// Example: major 4 with minor 8 goes to getDiskAlarmTypeName and yields the text for
		// "TK_DeviceNoSpace_Alarm".
		switch (p_nAlarmMajorType) {
		case 1:
			strMinorAlarmTypeName = getSecurityAlarmTypeName(p_nAlarmMinorType);
			break;
		case 4:
			strMinorAlarmTypeName = getDiskAlarmTypeName(p_nAlarmMinorType);
			break;
		case 5:
			strMinorAlarmTypeName = getRecordAlarmTypeName(p_nAlarmMinorType);
			break;
		}

		return strMinorAlarmTypeName;
	}

	/**
	 * @Title:getMajorAlarmTypeName
	 * @return:String
	 */
	public String getMajorAlarmTypeName(int p_nAlarmMajorType) {
        
		String strMajorAlarmTypeName = "";
        String strKeyMajorAlarmTypeName = "";
        
		switch (p_nAlarmMajorType) {
		case 1:
			strKeyMajorAlarmTypeName = "TK_Security_Alarm";
			break;
		case 4:
			strKeyMajorAlarmTypeName = "TK_AlarmDiskParameter";
			break;
		case 5:
			strKeyMajorAlarmTypeName = "TK_Record_Alarm";			
			break;	
		// Unknown major types get the same key as type 5, so the title always has a label.
		default:
			strKeyMajorAlarmTypeName = "TK_Record_Alarm";
			break;
		}
		
		//匹配语言
        try {
        	// getIdentifier returns 0 for a missing name and getString(0) throws
        	// Resources.NotFoundException, which the catch turns into the key itself, e.g.
        	// "TK_Record_Alarm".
        	strMajorAlarmTypeName = m_context.getString(m_context.getResources().getIdentifier(strKeyMajorAlarmTypeName, "string", m_context.getPackageName()));
        }
        catch (Exception e) {
        	strMajorAlarmTypeName = strKeyMajorAlarmTypeName;
        }
		
		return strMajorAlarmTypeName;
	}
	
	/**
	 * @Title:getSecurityAlarmTypeName
	 * @Description:获取安全报警类型名称
	 * @return:String
	 */
	public String getSecurityAlarmTypeName(int p_nAlarmMinorType) {
		String strAlarmMinorType = "";
        String strKeyAlarmMinorType = "";
        
		switch (p_nAlarmMinorType) {
		case 4:
			strKeyAlarmMinorType = "TK_VideoLost_Alarm";
			break;
		case 3:
			strKeyAlarmMinorType = "TK_CameraMask_Alarm";
			break;
		case 2:
			strKeyAlarmMinorType = "TK_MotionDetectionAlarmLinkageParameter";
			break;
		case 1:
			strKeyAlarmMinorType = "TK_IOAlarm";
			break;
		// Any other minor code gets the same key as code 4.
		default:
			strKeyAlarmMinorType = "TK_VideoLost_Alarm";
			break;
		}
		
		//匹配语言
        try {
        	strAlarmMinorType = m_context.getString(m_context.getResources().getIdentifier(strKeyAlarmMinorType, "string", m_context.getPackageName()));
        }
        catch (Exception e) {
        	strAlarmMinorType = strKeyAlarmMinorType;
        }

	    return strAlarmMinorType;
	}

	/**
	 * @Title:getDiskAlarmTypeName
	 * @Description:获取磁盘报警类型名称
	 * @return:String
	 */
	public String getDiskAlarmTypeName(int p_nAlarmMinorType) {
		String strAlarmMinorType = "";
        String strKeyAlarmMinorType = "";
        
		switch (p_nAlarmMinorType) {
		case 1:
			strKeyAlarmMinorType = "TK_DiskOK_Alarm";
			break;
		case 2:
			strKeyAlarmMinorType = "TK_DiskError_Alarm";
			break;
		case 3:
			strKeyAlarmMinorType = "TK_ConnectFailed_Alarm";
			break;
		case 4:
			strKeyAlarmMinorType = "TK_DiskFull_Alarm";
			break;
		case 5:
			strKeyAlarmMinorType = "TK_HDNotExistent";
			break;
		case 8:
			strKeyAlarmMinorType = "TK_DeviceNoSpace_Alarm";
			break;
		case 6:
			strKeyAlarmMinorType = "TK_Threshold_Alarm";
			break;
		case 7:
			strKeyAlarmMinorType = "TK_NotFormat";
			break;
		// Unlisted codes get the same key as code 8; cases are matched by value, so their order
		// here does not matter.
		default:
			strKeyAlarmMinorType = "TK_DeviceNoSpace_Alarm";
			break;
		}
		
		//匹配语言
        try {
        	strAlarmMinorType = m_context.getString(m_context.getResources().getIdentifier(strKeyAlarmMinorType, "string", m_context.getPackageName()));
        }
        catch (Exception e) {
        	strAlarmMinorType = strKeyAlarmMinorType;
        }
		return strAlarmMinorType;
	}

	/**
	 * @Title:getRecordAlarmTypeName
	 * @Description:获取录像报警类型名称
	 * @return:String
	 */
	public String getRecordAlarmTypeName(int p_nAlarmMinorType) {
		String strAlarmMinorType = "";
        String strKeyAlarmMinorType = "";
        
		switch (p_nAlarmMinorType) {
		case 1:
			strKeyAlarmMinorType = "TK_ConnectSuccess_Alarm";
			break;
		case 2:
			strKeyAlarmMinorType = "TK_ConnectLoginError_Alarm";
			break;
		case 3:
			strKeyAlarmMinorType = "TK_ConnectNoPrivilege_Alarm";
			break;
		case 4:
			strKeyAlarmMinorType = "TK_ConnectMaxConnection_Alarm";
			break;
		case 5:
			strKeyAlarmMinorType = "TK_ConnectMaxSpeed_Alarm";
			break;
		case 10:
			strKeyAlarmMinorType = "TK_StartRecord_Alarm";
			break;
		case 11:
			strKeyAlarmMinorType = "TK_StopRecord_Alarm";
			break;
		case 9:
			strKeyAlarmMinorType = "TK_StorageFailed_Alarm";
			break;
		// Unlisted codes, including 6 to 8, get the same key as code 11.
		default:
			strKeyAlarmMinorType = "TK_StopRecord_Alarm";
			break;
		}
		
		//匹配语言
        try {
        	strAlarmMinorType = m_context.getString(m_context.getResources().getIdentifier(strKeyAlarmMinorType, "string", m_context.getPackageName()));
        }
        catch (Exception e) {
        	strAlarmMinorType = strKeyAlarmMinorType;
        }
		
        return strAlarmMinorType;
	}	
	
	//获取报警Flag名称
	public String getAlarmFlagName(int p_nAlarmFlag) {
		String strAlarmFlag = "";
        String strKeyAlarmFlag = "";
        
		switch (p_nAlarmFlag) {
		case 2:
			strKeyAlarmFlag = "TK_AlarmFlagStart";
			break;
		case 1:
			strKeyAlarmFlag = "TK_AlarmFlagStop";
			break;	
		// Any flag other than 1 is labelled as a start, the same as 2.
		default:
			strKeyAlarmFlag = "TK_AlarmFlagStart";
			break;
		}
		
		//匹配语言
        try {
        	strAlarmFlag = m_context.getString(m_context.getResources().getIdentifier(strKeyAlarmFlag, "string", m_context.getPackageName()));
        }
        catch (Exception e) {
        	strAlarmFlag = strKeyAlarmFlag;
        }
		return strAlarmFlag;
	}
	
}
