/*
 * Shows a help text loaded from a raw resource. It uses the Chinese file when the configured
 * locale's language is "zh", and the English one otherwise.
 */
package pribetra.nvms.devicemanager;

import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.system.R;

public class HelpInstructionsActivity1 extends PribetraBaseActivity {
	private TextView m_tvHelpContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.inviewhelpinstructions1);
		
		findViewsByID();
		setViewsValue();
	}

	void findViewsByID() {
		m_tvHelpContext = (TextView)findViewById(R.id.inviewhelp_Context);
		
	}

	void setViewsValue() {
		setHelpContext();
	}	

	void setHelpContext() {
		try {
			String strChinese = "zh";
			if(this.getResources().getConfiguration().locale.getLanguage().equals(strChinese)) {
			    InputStream is = getResources().openRawResource(R.raw.inview_help_zh);
			    // The whole resource is read into one buffer sized by available() and decoded with
			    // the platform default charset.
			    byte[] buffer = new byte[is.available()];
			    is.read(buffer);
			    is.close();

			    m_tvHelpContext.setText(new String(buffer));
			}
			else {
				InputStream is = getResources().openRawResource(R.raw.inview_help_en);
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				is.close();
				m_tvHelpContext.setText(new String(buffer));
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
	}	
}
