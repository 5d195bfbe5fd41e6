/*
 * A device list row with a fixed height of 70; each constructor passes its values on to
 * PribetraDeviceConfigItem.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;

public class ChannelsItem extends PribetraDeviceConfigItem {

	public ChannelsItem(Context context, String p_strTitle, String p_strSummary){
		// Passing -1 for both icons means the row shows no icons.
		super(context,70,p_strTitle,p_strSummary, -1, -1);
	}
	
	public ChannelsItem(Context context, String p_strTitle, String p_strSummary, int p_nLeftIcon, int p_nRightIcon){
		super(context,70, p_strTitle,p_strSummary, p_nLeftIcon, p_nRightIcon);
	}
	
	public ChannelsItem(Context context, String p_strID, String p_strTitle, String p_strSummary,int p_nLeftIcon, int p_nRightIcon){
		super(context,p_strID, 70,p_strTitle,p_strSummary, p_nLeftIcon, p_nRightIcon);
	}
}
