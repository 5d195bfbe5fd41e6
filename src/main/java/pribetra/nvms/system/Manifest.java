/*
 * Holds the Wi-Fi multicast state permission name as a string constant.
 */
package pribetra.nvms.system;

/**
 * 权限文件
 */
public final class Manifest
{	
	/**
	 * 权限类
	 */
	public static final class permission
	{
		public static final String CHANGE_WIFI_MULTICAST_STATE = "android.permission.CHANGE_WIFI_MULTICAST_STATE";
	}
}
