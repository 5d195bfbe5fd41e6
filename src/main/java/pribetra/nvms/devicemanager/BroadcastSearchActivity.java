/*
 * Screen for a broadcast device search. The user types a user name and password. Pressing the
 * search button stores a search request in the shared SearchParam singleton and then opens
 * DeviceSearchActivity for a result. The request's user list is the saved list from
 * DeviceManagerDatasStorageFile with the typed credentials added at the end. If the search screen
 * returns RESULT_FIRST_USER, this screen closes as well.
 */
package pribetra.nvms.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraEditText;
import pribetra.nvms.mpldcp.MPLDCPDeviceSearch;
import pribetra.nvms.mpldcp.UserParam;
import pribetra.nvms.system.R;

public class BroadcastSearchActivity extends PribetraDeviceSearchActivity {

	/**
	 * These ids are compared with each bottom button's tag, which is parsed as an int in
	 * onBottomToolBarButtonClicked.
	 */
	final int MENUID_SEARCH=1;
	final int MENUID_BACK=2;
    @Override
     protected void onCreate(Bundle savedInstanceState)
     {
    	     setContentView(R.layout.brodcastsearch);
		      super.onCreate(savedInstanceState);
		      findViewsByID();
     }
    
    private PribetraEditText m_EditUser;
	private PribetraEditText m_EditPassword;
    //find view by resource id 
	void findViewsByID()
	{
		m_EditUser = (PribetraEditText)findViewById(R.id.brodcastsearch_ed_user);
		m_EditPassword = (PribetraEditText)findViewById(R.id.brodcastsearch_ed_password);
	}
	
	/**
	 * Both arguments are ignored; the search text and the start-search image are always passed up.
	 */
	@Override
	protected void setSearchTextAndDrawable(int p_nTextResID,
			int p_DrawableResID) {
		super.setSearchTextAndDrawable(R.string.TK_Search,R.drawable.startsearch);
	}

	@Override
	protected void onBottomToolBarButtonClicked(
			PribetraBottomToolBarButton p_objPribetraBottomToolBarButton) {
        // A tag that is not integer text throws NumberFormatException here. The base handler below
        // runs after the switch for every button, including Back.
        switch(Integer.parseInt(p_objPribetraBottomToolBarButton.getTag().toString()))
        {
           // startSearch fills SearchParam before DeviceSearchActivity is started.
           case MENUID_SEARCH:
        	         startSearch();
        	         Intent intent = new Intent(this,DeviceSearchActivity.class);
		         startActivityForResult(intent, 0);
	             break;
           case MENUID_BACK:
        	        this.finish();
				break;
           default:
        	         break;
        }  
        super.onBottomToolBarButtonClicked(p_objPribetraBottomToolBarButton);
	}

	void startSearch()
	{
		SearchParam mSearchParam = SearchParam.getInstance();
		MPLDCPDeviceSearch mMPLDCPDeviceSearch= new MPLDCPDeviceSearch();
	     UserParam mUserParam = new UserParam();
	     mUserParam.setUserName(m_EditUser.getText().toString());
		mUserParam.setPassword(m_EditPassword.getText().toString());
		DeviceManagerDatasStorageFile mDeviceManagerDatasStorageFile = DeviceManagerDatasStorageFile.getInstance(this);
		List<UserParam> mList = mDeviceManagerDatasStorageFile.getUserParamList();
		// The typed credentials go after any saved user params, and duplicates are not checked.
		mList.add(mUserParam);
		mMPLDCPDeviceSearch.setUserParamList(mList);
		// broadcast search
		mMPLDCPDeviceSearch.setSearchType(1);
		mSearchParam.setDeviceSearchParam(mMPLDCPDeviceSearch);
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only resultCode is looked at; requestCode and the returned Intent are ignored.
		 switch(resultCode)
		 {
		     case Activity.RESULT_FIRST_USER:
		    	       this.finish();
		    	       break;
		     default:
		    	       break;
		 }
             }

}
