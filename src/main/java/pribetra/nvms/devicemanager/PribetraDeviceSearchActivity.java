package pribetra.nvms.devicemanager;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraButtonSeparatorLine;
import pribetra.nvms.system.R;

/**
 * Search screen with a bottom toolbar holding a search button and a back button, separated by a
 * line. Subclasses handle clicks by overriding onBottomToolBarButtonClicked.
 */
public class PribetraDeviceSearchActivity extends PribetraBaseActivity {
	private PribetraBottomToolBarButton m_btnSearch;
	private PribetraBottomToolBarButton m_btnBack;
	private PribetraBaseView m_viewBtnSeparatorLine;
	private PribetraBaseLinearLayout m_layoutBottomToolBar;
	private int m_nScreenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The background is set before the toolbar is built. The toolbar is only added if the
		// content view already contains devicesearch_mainlayout.
		CustomSetBackground();
		addBottomToolBar();
	
	}
	
	/**
	 * @fn CustomSetBackground
	 * @brief   Set the background image matching the current orientation.
	 * @see
	 */
	public void CustomSetBackground(){
		// Orientations other than landscape and portrait leave the current window background in
		// place.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			this.getWindow().setBackgroundDrawableResource(R.drawable.deviceseachbrackgraoud_land);
		}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			this.getWindow().setBackgroundDrawableResource(R.drawable.deviceseachbrackgraoud_port);  
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the background for the new orientation when the activity is kept rather than
		// recreated on a configuration change.
		CustomSetBackground();
	}
	
	private int getScreenHeight() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int nScreenWidth = display.getWidth();
		int nScreenHeight = display.getHeight();
		// Returns the longer screen side, so the toolbar height is the same in both orientations.
		// For example, 1280x720 gives 1280.
		return (nScreenWidth > nScreenHeight ? nScreenWidth : nScreenHeight);
	}
	
	/**
	 * Method summary: Add a bottom toolbar to main layout which includes two buttons.
	 * 
	 * @return void
	 */
	protected void addBottomToolBar() {
		PribetraBaseLinearLayout mainLayout = (PribetraBaseLinearLayout) this.findViewById(R.id.devicesearch_mainlayout);

		// With no main layout, no toolbar or buttons are created. The visibility setters below
		// would then reach null fields.
		if (mainLayout != null) {
			m_nScreenHeight = this.getScreenHeight();

			// Create bottom tool bar layout.
			this.m_layoutBottomToolBar = new PribetraBaseLinearLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					m_nScreenHeight / 9);
			m_layoutBottomToolBar.setLayoutParams(layoutParams);
			m_layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
			m_layoutBottomToolBar.setGravity(Gravity.CENTER);
			m_layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);

			// Add buttons.
			this.addBottomToolBarButton(m_layoutBottomToolBar);

			mainLayout.addView(m_layoutBottomToolBar);
		}
	}
	
	/**
	 * Method summary: Add two buttons to bottom tool bar.
	 * 
	 * @param p_layoutBottomToolBar
	 * @return void
	 */
	public void addBottomToolBarButton(LinearLayout p_layoutBottomToolBar) {
		// Both buttons must exist before their text and drawables are set below.
		this.addSearchButtonAndSetOnClickListener(p_layoutBottomToolBar);

		this.addBackButtonAndSetOnClickListener(p_layoutBottomToolBar);

		// Set text and drawable.
		this.setSearchTextAndDrawable(R.string.TK_Search, R.drawable.ipsegmentsearch);
		this.setBackTextAndDrawable(R.string.TK_Back, R.drawable.back);

		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				m_nScreenHeight / 9 - 2, 1);
		btnLayoutParams.setMargins(0, 1, 0, 0);
		btnLayoutParams.setMargins(0, 1, 0, 0);
		m_btnSearch.setLayoutParams(btnLayoutParams);
		m_btnBack.setLayoutParams(btnLayoutParams);

		m_viewBtnSeparatorLine = new PribetraButtonSeparatorLine(this);

		// The child order is search, separator, back.
		p_layoutBottomToolBar.addView(m_btnSearch);

		p_layoutBottomToolBar.addView(m_viewBtnSeparatorLine);

		p_layoutBottomToolBar.addView(m_btnBack);

	}
	
	/**
	 * Method summary: Set search button to accept user click
	 * 
	 * @return void
	 */
	protected void addSearchButtonAndSetOnClickListener(LinearLayout p_layoutBottomToolBar) {

		m_btnSearch = new PribetraBottomToolBarButton(this, "1");
		m_btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked button is passed as the instance itself, so overrides can compare it
				// with m_btnSearch or m_btnBack.
				onBottomToolBarButtonClicked(m_btnSearch);
			}

		});
	}
	
	protected void addBackButtonAndSetOnClickListener(LinearLayout p_layoutBottomToolBar) {

		m_btnBack = new PribetraBottomToolBarButton(this, "2");
		m_btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottomToolBarButtonClicked(m_btnBack);
			}

		});
	}
	
	/**
	 * Method summary: Set text and drawable(top) for button.
	 * 
	 * @param p_nTextResID
	 * @param p_DrawableResID
	 * @return void
	 */
	protected void setSearchTextAndDrawable(int p_nTextResID, int p_DrawableResID) {
		m_btnSearch.setText(p_nTextResID);
		m_btnSearch.setDrawableTop(p_DrawableResID);

	}

	/**
	 * Method summary: Set text and drawable(top) for button.
	 * 
	 * @param p_nTextResID
	 * @param p_DrawableResID
	 * @return void
	 */
	protected void setBackTextAndDrawable(int p_nTextResID, int p_DrawableResID) {
		m_btnBack.setText(p_nTextResID);
		m_btnBack.setDrawableTop(p_DrawableResID);

	}

	/**
	 * Method summary: Process bottom tool bar's buttons click event.
	 * 
	 * @param p_objPribetraBottomToolBarButton
	 * @return void
	 */
	protected void onBottomToolBarButtonClicked(PribetraBottomToolBarButton p_objPribetraBottomToolBarButton) {
	}
	
	/**
	 * Method summary: Set bottom tool bar's visibility.
	 * 
	 * @param p_nVisibility
	 * @return void
	 */
	protected void setBottomToolBarVisibility(int p_nVisibility) {
		m_layoutBottomToolBar.setVisibility(p_nVisibility);
	}

	/**
	 * Method summary: Set search button's visibility.
	 * 
	 * @param p_nVisibility
	 * @return void
	 */
	protected void setBottomToolBarApplyButtonVisibility(int p_nVisibility) {
		m_btnSearch.setVisibility(p_nVisibility);
		// The separator is shared by both buttons, so hiding either button hides it too.
		m_viewBtnSeparatorLine.setVisibility(p_nVisibility);
	}

	/**
	 * Method summary: Set back button's visibility.
	 * 
	 * @param p_nVisibility
	 * @return void
	 */
	protected void setBottomToolBarRefreshButtonVisibilityy(int p_nVisibility) {
		m_btnBack.setVisibility(p_nVisibility);
		m_viewBtnSeparatorLine.setVisibility(p_nVisibility);
	}

}
