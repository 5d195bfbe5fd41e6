/*
 * Shows the About screen with the app's version and name and lets the user check for updates.
 * onCreate loads the layout, then calls findViewsByID, setViewsValue and setViewsListener in that
 * order. The order matters: setViewsValue needs the views that findViewsByID finds, and it creates
 * m_objUpdateManager, which the click listener uses. At start a check runs with the wait and
 * download dialog turned off. Tapping the update row runs a second check with that dialog turned
 * on.
 */
package pribetra.nvms.devicemanager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.system.R;
import pribetra.nvms.update.UpdateManager;
import pribetra.nvms.viewkit.EmptyRowOther;

public class AboutInViewActivity extends PribetraBaseActivity{
    private EmptyRowOther m_itemVersion;
    private EmptyRowOther m_itemUpdate;
	/**
	 * Stays null until setViewsValue runs, so the update row's listener relies on that call having
	 * come first.
	 */
	private UpdateManager m_objUpdateManager = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutinview);
		findViewsByID();
		setViewsValue();
		setViewsListener();
	}
	private void findViewsByID()
    {
        	  m_itemVersion = (EmptyRowOther)this.findViewById(R.id.aboutinview_item_Version);
        	  m_itemUpdate= (EmptyRowOther)this.findViewById(R.id.aboutinview_item_Update);
    }	
	private void setViewsListener()
	{
		
		m_itemUpdate.setOnClickListener(new View.OnClickListener() { 
			
			// The dialog flag is turned on just before this check, while the startup check in
			// setViewsValue turns it off.
			public void onClick(View v) { 
                             m_objUpdateManager.setNeedShowWaitAndDownloadDialog(true);
				     m_objUpdateManager.checkUpdate();
		   } 
		 }); 
	}
	private void setViewsValue()
	{
		// These defaults remain, "1.0" and an empty title, if the package lookup throws
		// NameNotFoundException.
		String strVersionName = "1.0";
		String strTitle = "";
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo objPackageInfo = pm.getPackageInfo(this.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			strVersionName = objPackageInfo.versionName;
         
                    // For a Chinese locale the About text and the app label are joined with no
                    // space; for any other language a single space is put between them.
                    if(getResources().getConfiguration().locale.getLanguage().equals("zh"))
                    {
                    		strTitle = this.getString(R.string.TK_About)+objPackageInfo.applicationInfo.loadLabel(pm).toString();
                    }
                    else
                    {
			strTitle = this.getString(R.string.TK_About) + " " + objPackageInfo.applicationInfo.loadLabel(pm).toString();
                    }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		this.setTitle(strTitle);
		m_itemVersion.setText(strVersionName);
		// Created only after findViewsByID, so the m_itemUpdate passed in is already set.
		m_objUpdateManager = new UpdateManager(this, "", "/sdcard",true,m_itemUpdate);
		m_objUpdateManager.setNeedShowWaitAndDownloadDialog(false);
		m_objUpdateManager.checkUpdate();
	}
}
