/*
 * Acquires a Wi-Fi multicast lock, logs one line and releases the lock, all inside onCreate.
 */
package pribetra.nvms.devicemanager;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

/**@ClassName: MulticastDemoActivity 
 * @Description: 测试多播
 */
public class MulticastDemoActivity extends Activity {
	/**
	 * Assigned by allowMulticast; onCreate needs it non-null when it calls release.
	 */
	WifiManager.MulticastLock multicastLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before release, since it is what creates and assigns the lock.
		allowMulticast();
		Log.d("multicast.demo", "find ip ok.");
		multicastLock.release();
	}

	/**
	 * Enable multicast
	 */
	private void allowMulticast() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		multicastLock = wifiManager.createMulticastLock("multicast.test");
		// While the lock is held, Wi-Fi passes multicast packets to the app instead of filtering
		// them out.
		multicastLock.acquire();
	}

}
