/*
 * Fetches record search results in one synchronous round trip. The device and search condition are
 * packed into a request object and converted to a string, which is passed to
 * JNITransfer.dataChange. The reply string is then converted back into a result object. The method
 * returns null when the reply is null or empty, or when an OutOfMemoryError is caught at either
 * stage.
 */
package pribetra.nvr.playback;

import android.util.Log;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPRecordQuery;

public class RecordQuery
{	
	public MPLDCPRecordQuery queryRecord(PribetraDeviceInfo p_objPribetraDeviceInfo, RecordQueryCondition p_objRecordQueryCondition) throws OutOfMemoryError
	{
		MPLDCPRecordQuery objMPLDCPRecordQuery = new MPLDCPRecordQuery();
		objMPLDCPRecordQuery.setProtocolType(6);
		objMPLDCPRecordQuery.setReturnValue(0);
		objMPLDCPRecordQuery.setOperateType(1);	
		objMPLDCPRecordQuery.setDeviceinfo(p_objPribetraDeviceInfo);
		objMPLDCPRecordQuery.setRecordQueryCondition(p_objRecordQueryCondition);
				
		String strDeviceParam = MPLDCPConverter.convert(objMPLDCPRecordQuery);
		String strResult;
		MPLDCPRecordQuery objMPLDCPRecordQuery_New = null;
		
		try
		{			
			strResult = JNITransfer.dataChange(strDeviceParam);
						
			// Both checks must pass before conversion; otherwise the method falls through and
			// returns null.
			if(strResult != null)
			{
				if(!strResult.equals(""))
				{					
					try
					{
						objMPLDCPRecordQuery_New = (MPLDCPRecordQuery)MPLDCPConverter.convert(strResult);				
					}
					catch(OutOfMemoryError e)
					{
						Log.e("MPLDCPRecordQuery convert Exception", "convert.3321321321321...........");
						
						e.printStackTrace();
					}
				}
			}
		}
		catch(OutOfMemoryError ee)
		{
			ee.printStackTrace();
			Log.e("OutOfMemoryError Exception", "queryRecord OutOfMemoryError............");
		}
				
		
		return objMPLDCPRecordQuery_New;
	}
}
