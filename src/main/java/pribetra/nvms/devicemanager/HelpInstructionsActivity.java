/*
 * Shows a help menu of four items. Each item opens HelpInstructionsContentActivity with an
 * "InstructionsType" extra that names its topic by number.
 */
package pribetra.nvms.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraHelpItem;
import pribetra.nvms.system.R;

public class HelpInstructionsActivity extends PribetraBaseActivity {
	private PribetraHelpItem m_hiAddDevice;
	private PribetraHelpItem m_hiRemoveDevice;
	private PribetraHelpItem m_hiDeviceConfig;
	private PribetraHelpItem m_hiRealtimeVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.inviewhelpinstructions);
		
		// Views must be looked up before listeners are set, or the setters would run on null
		// fields.
		findViewsByID();
		setViewsListener();
	}

	void findViewsByID() {
		m_hiAddDevice = (PribetraHelpItem)findViewById(R.id.inviewhelpinstructions_AddDevice);
		m_hiRemoveDevice = (PribetraHelpItem)findViewById(R.id.inviewhelpinstructions_RemoveDevice);
		m_hiDeviceConfig = (PribetraHelpItem)findViewById(R.id.inviewhelpinstructions_DeviceConfig);
		m_hiRealtimeVideo = (PribetraHelpItem)findViewById(R.id.inviewhelpinstructions_RealtimeVideo);
	}

	void setViewsListener() {

		m_hiAddDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HelpInstructionsActivity.this, HelpInstructionsContentActivity.class);
				// Topic numbers follow the item each listener is attached to: 1 add device, 2
				// remove device, 3 device config, 4 realtime video. Changing a number changes
				// which topic that item requests.
				intent.putExtra("InstructionsType", 1);
				startActivity(intent);
			}
		});

		m_hiRemoveDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HelpInstructionsActivity.this, HelpInstructionsContentActivity.class);
				intent.putExtra("InstructionsType", 2);
				startActivity(intent);
			}			
		});
		
		m_hiDeviceConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HelpInstructionsActivity.this, HelpInstructionsContentActivity.class);
				intent.putExtra("InstructionsType", 3);
				startActivity(intent);
			}			
		});
		
		m_hiRealtimeVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HelpInstructionsActivity.this, HelpInstructionsContentActivity.class);
				intent.putExtra("InstructionsType", 4);
				startActivity(intent);
			}			
		});		
	}	
}
