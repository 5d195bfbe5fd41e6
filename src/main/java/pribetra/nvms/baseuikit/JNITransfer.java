package pribetra.nvms.baseuikit;

public class JNITransfer {
	
	static {
		// Runs on first use of the class. If PribetraSDK cannot be loaded, every native call below
		// fails.
		System.loadLibrary("PribetraSDK");
	}
	
	
	public static native int login(PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo); //登录
	public static native PribetraDeviceBaseInfo manualSearch(PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo);    //手动获取设备信息
	public static native String dataChange(String p_data);
	public static native String dataChangeDeviceList(String p_data);
	public static native boolean validate(PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo);
}
