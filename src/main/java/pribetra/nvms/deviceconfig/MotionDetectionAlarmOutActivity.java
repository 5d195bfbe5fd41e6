/*
 * Lets the user choose which numbered alarm outputs are switched on and returns that choice to the
 * caller. onCreate first reads the starting selection and the number of outputs from the launching
 * Intent. It then builds the whole screen in code: a scroll view with one switch per output, above
 * a bottom toolbar that holds a confirm button. Toggling a switch edits a working list, keyed by
 * output id, that has one entry per output. Confirming drops the unchecked entries, puts the rest
 * into the same Intent and finishes with result code 13.
 */
package pribetra.nvms.deviceconfig;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraSwitchButton;
import pribetra.nvms.deviceconfiguimanager.AlarmOutAction;
import pribetra.nvms.system.R;

public class MotionDetectionAlarmOutActivity extends PribetraBaseActivity {
	private PribetraBaseLinearLayout 		m_layoutBottomToolBar;
	private AlarmOutAction				m_objAlarmOutAction;
	/**
	 * Scratch reference that points at the entry most recently built in the layout loop; the
	 * switch listeners do not use it.
	 */
	private AlarmOutAction				m_objNewAlarmOutAction;
	/**
	 * Working list with one entry per output, in id order 1..N, each flagged 1 or 0; after confirm
	 * it holds only the flagged entries.
	 */
	private ArrayList<AlarmOutAction>	listNewAlarmOutAction;
	private ArrayList<AlarmOutAction>	listAlarmOutAction;
	private PribetraBottomToolBarButton 	m_btnSave;
	private int							m_nScreenHeight;
	/**
	 * Stays 0 when the Intent lacks the count, because the field is its own default, and then no
	 * switches are built.
	 */
	private int							m_nListAlarmOutDeviceSize;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only landscape and portrait get a background; any other orientation value leaves the
		// window background unchanged.
		CustomSetBackground();
		initAlarmOut();		
		getMotionDetectionAlarmOut();		
	}
	
	public void CustomSetBackground()
	{
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);
		}
		else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);
		}
	}
	
	private void initAlarmOut(){
		// A missing extra yields null, which is replaced below with an empty list so the matching
		// loop needs no null check.
		listAlarmOutAction 			= (ArrayList<AlarmOutAction>)this.getIntent().getSerializableExtra("ListAlarmOutAction");
		m_nListAlarmOutDeviceSize	= this.getIntent().getIntExtra("ListAlarmOutDeviceSize", m_nListAlarmOutDeviceSize);
		if (listAlarmOutAction == null){
			listAlarmOutAction = new ArrayList<AlarmOutAction>();
		}
	}
	
	private void getMotionDetectionAlarmOut(){
		listNewAlarmOutAction		= new ArrayList<AlarmOutAction>();
		
		PribetraBaseLinearLayout m_layoutPage = new PribetraBaseLinearLayout(MotionDetectionAlarmOutActivity.this);

		m_layoutPage.setGravity(Gravity.CENTER);
		m_layoutPage.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams2 = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
		m_layoutPage.setLayoutParams(layoutParams2);

		PribetraBaseScrollView scrollview = new PribetraBaseScrollView(MotionDetectionAlarmOutActivity.this);
		scrollview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1));

		m_layoutPage.addView(scrollview);

		PribetraBaseLinearLayout m_layoutAllSections = new PribetraBaseLinearLayout(MotionDetectionAlarmOutActivity.this);
		LayoutParams layoutParamsAllSections = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		m_layoutAllSections.setLayoutParams(layoutParamsAllSections);
		m_layoutAllSections.setOrientation(LinearLayout.VERTICAL);
		scrollview.addView(m_layoutAllSections);
		
		// Output ids are 1-based: with a count of 4, indices 0..3 become ids 1..4.
		for (int i = 0; i < m_nListAlarmOutDeviceSize; i++) {
			boolean checkFlag = false;	
			final int outId			= i + 1;
			m_objNewAlarmOutAction	= new AlarmOutAction();
			
			// An output starts checked if any incoming entry carries its id; incoming ids outside
			// 1..N match nothing and are lost from the result.
			for (int j = 0; j < listAlarmOutAction.size(); j ++){
				m_objAlarmOutAction			= listAlarmOutAction.get(j);
				int tempId					= m_objAlarmOutAction.getAlarmOutId();

				if (tempId == (i + 1)) {
					checkFlag = true;
					break;
				}
			}
			m_objNewAlarmOutAction.setAlarmOutId(outId);
			if (checkFlag == true) {
				m_objNewAlarmOutAction.setAlarmOutFlag(1);
			}
			else {
				m_objNewAlarmOutAction.setAlarmOutFlag(0);
			}
			listNewAlarmOutAction.add(m_objNewAlarmOutAction);
		
			PribetraBaseLinearLayout m_layoutSection = new PribetraBaseLinearLayout(MotionDetectionAlarmOutActivity.this);
			m_layoutSection.setGravity(Gravity.CENTER);
			m_layoutSection.setOrientation(LinearLayout.VERTICAL);
			m_layoutSection.setBackgroundResource(R.drawable.shape_background);
			LinearLayout.LayoutParams layoutParamsSection = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParamsSection.setMargins(24, 30, 24, 10);
			m_layoutSection.setLayoutParams(layoutParamsSection);
			
			// The label is the localized output text plus "_" and the id, for example the text
			// followed by "_3"; the switch starts in the state found above.
			PribetraSwitchButton m_PribetraSwitchButton = new PribetraSwitchButton(MotionDetectionAlarmOutActivity.this,
					getString(R.string.TK_AlarmOutID) + "_" + String.valueOf(i + 1), checkFlag);
			
			m_PribetraSwitchButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {	
					// Looks the entry up by its id rather than by index, using the outId captured
					// for this iteration.
					for(int k = 0 ; k < listNewAlarmOutAction.size() ; k++){
						AlarmOutAction objAlarmOutAction = listNewAlarmOutAction.get(k);
						
						if( objAlarmOutAction != null ){	
//							Id与索引号相同后停
							if(objAlarmOutAction.getAlarmOutId() == outId){
								if (isChecked) {
									objAlarmOutAction.setAlarmOutFlag(1);
								}else{
									objAlarmOutAction.setAlarmOutFlag( 0 );
								}
									
								break;
							}
						}
					}
				}
			});
			
			m_layoutSection.addView(m_PribetraSwitchButton);
			m_layoutAllSections.addView(m_layoutSection);
		}
		
		m_layoutBottomToolBar = new PribetraBaseLinearLayout(MotionDetectionAlarmOutActivity.this);
		m_nScreenHeight = getScreenHeight();
		android.widget.LinearLayout.LayoutParams	layoutParams;
		// The toolbar is one ninth of the longer screen side, so a 1920-pixel side gives 213
		// pixels.
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, m_nScreenHeight / 9);
		this.m_layoutBottomToolBar.setLayoutParams(layoutParams);
		this.m_layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
		this.m_layoutBottomToolBar.setGravity(Gravity.CENTER);
		this.m_layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);
		this.addBottomToolBarButton(this.m_layoutBottomToolBar);
		m_layoutPage.addView(m_layoutBottomToolBar);
		
		setContentView(m_layoutPage);
	}
	
	private int getScreenHeight(){
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int nScreenWidth = display.getWidth();
		int nScreenHeight = display.getHeight();
		// Returning the larger side keeps the toolbar height the same in both orientations.
		return nScreenWidth > nScreenHeight ? nScreenWidth : nScreenHeight; 
	}
	
	public void addBottomToolBarButton(LinearLayout p_layoutBottomToolBar) {
		// add save button
		addSaveButtonAndSetOnClickListener(p_layoutBottomToolBar);
		// The button is 2 pixels shorter than the toolbar and has a 1-pixel top margin; at 213
		// that gives 211. Its weight of 1 lets it fill the width.
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, m_nScreenHeight / 9 - 2, 1);
		btnLayoutParams.setMargins(0, 1, 0, 0);
		this.m_btnSave.setLayoutParams(btnLayoutParams);
		p_layoutBottomToolBar.addView(m_btnSave);
	}	
	
	protected void addSaveButtonAndSetOnClickListener(LinearLayout p_layoutBottomToolBar) {
		m_btnSave = new PribetraBottomToolBarButton(MotionDetectionAlarmOutActivity.this, "1", R.string.TK_Sure, R.drawable.deviceconfig_ok);
		m_btnSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Walks backwards so that each removal shifts only indices already visited. For
				// flags 1,0,1 the loop removes index 1 and leaves ids 1 and 3.
				for (int i = listNewAlarmOutAction.size() - 1 ; i > -1; i --){
					m_objAlarmOutAction		= listNewAlarmOutAction.get(i);
					int nTempFlag			= m_objAlarmOutAction.getAlarmOutFlag();
					if (nTempFlag == 0){
						listNewAlarmOutAction.remove(i);
					}
				}
				// The filtered list becomes the result and goes back inside the very Intent that
				// started this activity.
				listAlarmOutAction = listNewAlarmOutAction;
				Intent intent = getIntent();
				intent.putExtra("ListAlarmOutAction", listAlarmOutAction);
				// The caller receives code 13 in onActivityResult together with the updated list.
				setResult(13, intent);
				finish();
			}
		});
	}
}
