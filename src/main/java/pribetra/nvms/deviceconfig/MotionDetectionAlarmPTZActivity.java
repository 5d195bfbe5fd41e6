/*
 * Lets the user link a PTZ operation (preset, track or scan) to each camera for motion detection,
 * then hands the edited list back to the caller. The caller's intent supplies the current links,
 * the three lists of named PTZ entries and the camera count. One switchable section is built per
 * camera, prefilled by parsing each link's command string. Every section edits its own
 * AlarmPTZAction and adds it to or removes it from a shared result list as its switch and pickers
 * change. Pressing save drops entries with an empty command and returns the list with result code
 * 14.
 */
package pribetra.nvms.deviceconfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraItemLine;
import pribetra.nvms.baseuikit.PribetraSpinner;
import pribetra.nvms.baseuikit.PribetraSwitchButton;
import pribetra.nvms.deviceconfiguimanager.AlarmPTZAction;
import pribetra.nvms.deviceconfiguimanager.UserDefineParam;
import pribetra.nvms.deviceconfiguimanager.UserDefineParamItem;
import pribetra.nvms.system.R;

/**
 * Fields hold state shared by all camera sections, while each section's listeners capture final
 * locals, so every section keeps its own views and action object.
 */
public class MotionDetectionAlarmPTZActivity extends PribetraBaseActivity{
	private PribetraBaseLinearLayout m_layout;
	private PribetraBaseLinearLayout m_layoutBottomToolBar;
	private PribetraBottomToolBarButton m_btnSave;
	private int m_nScreenHeight;
	/**
	 * Scratch references used while sections are built; after the build loop they point at the
	 * last camera's objects.
	 */
	private AlarmPTZAction m_objAlarmPTZAction;
	private AlarmPTZAction m_objnewAlarmPTZAction;
	private ArrayList<AlarmPTZAction> listAlarmPTZAction;
	private ArrayList<UserDefineParam> listUserDefineParamPreset;
	private ArrayList<UserDefineParam> listUserDefineParamTrack;
	private ArrayList<UserDefineParam> listUserDefineParamScan;
	/**
	 * Set per camera during the build to say whether the camera already had a link; it picks the
	 * switch's starting state and whether the pickers are shown.
	 */
	private boolean onFlag;
	/**
	 * Number of camera sections to build, with camera ids running from 1 to this value.
	 */
	private int m_nListAlarmPTZDeviceSize;
	private ArrayList<String> m_listType = new ArrayList<String>();
	/**
	 * Command text built by the name picker in the form (code,name); it is shared by all sections
	 * and is cleared only while sections are built.
	 */
	private String operationcmd;
	/**
	 * Links returned on save: existing links are placed here during the build, and sections add or
	 * remove their own action as the user edits.
	 */
	private ArrayList<AlarmPTZAction> listnewAlarmPTZAction= new ArrayList<AlarmPTZAction>();
	private String m_typeText = "";
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The order of these calls matters, since the section build reads the intent data, the
		// root layout and the type list, so all three must be ready before it runs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motiondetectionalarmptz2);
		CustomSetBackground();
		initAlarmPTZ();
		findViewsByID();
		setTypeItem();
		getMotionDetectionAlarmPTZ();
	}

	private void initAlarmPTZ(){
		// Unchecked casts: the extras are expected to be serialized ArrayLists of these element
		// types.
		listAlarmPTZAction=(ArrayList<AlarmPTZAction>)getIntent().getSerializableExtra("ListAlarmPTZAction");
		listUserDefineParamPreset=(ArrayList<UserDefineParam>)getIntent().getSerializableExtra("ListUserDefineParamPreset");
		listUserDefineParamTrack=(ArrayList<UserDefineParam>)getIntent().getSerializableExtra("ListUserDefineParamTrack");
		listUserDefineParamScan=(ArrayList<UserDefineParam>)getIntent().getSerializableExtra("ListUserDefineParamScan");
		// Falls back to the field's own value, which is 0 before this call, so a missing extra
		// builds no camera sections.
		m_nListAlarmPTZDeviceSize=getIntent().getIntExtra("ListAlarmPTZDeviceSize", m_nListAlarmPTZDeviceSize);
		// Only the link list gets an empty default; the three name lists are used as passed.
		if(listAlarmPTZAction==null)
			listAlarmPTZAction=new ArrayList<AlarmPTZAction>();
	}
	private void getMotionDetectionAlarmPTZ(){
		PribetraBaseScrollView scrollview = new PribetraBaseScrollView(this);
		scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1));
		m_layout.addView(scrollview);
		final PribetraBaseLinearLayout m_layoutAllSections = new PribetraBaseLinearLayout(this);
		m_layoutAllSections.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1));
		m_layoutAllSections.setOrientation(LinearLayout.VERTICAL);
		scrollview.addView(m_layoutAllSections);
		// One section per camera; camera ids are 1-based, so index 0 is camera 1.
		for(int i = 0 ; i < m_nListAlarmPTZDeviceSize; i++){
    		onFlag=false;
    		operationcmd="";
    		final int m_nCameraId=i+1;
    		// Blank action for a camera with no link yet; it is replaced below if a link for this
    		// camera is found.
    		m_objnewAlarmPTZAction=new AlarmPTZAction();
    		final PribetraBaseLinearLayout m_layoutSection = new PribetraBaseLinearLayout(this);
    		m_layoutSection.setGravity(Gravity.CENTER);
    		m_layoutSection.setOrientation(LinearLayout.VERTICAL);
    		m_layoutSection.setBackgroundResource(R.drawable.shape_background);
    		LinearLayout.LayoutParams layoutParamsSection = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    		layoutParamsSection.setMargins(24,30,24,10);
    		m_layoutSection.setLayoutParams(layoutParamsSection);
    		final PribetraItemLine itemLine1 = new PribetraItemLine(this);
    		final PribetraSpinner m_typeSpinner = new PribetraSpinner(this, getString(R.string.TK_PTZOperateType),"");
    		// The value list is copied at build time, so setTypeItem must already have filled
    		// m_listType.
    		m_typeSpinner.setValueList(m_listType.toArray(new String[0]));
    		final PribetraItemLine itemLine2 = new PribetraItemLine(this);
    		final PribetraSpinner m_nameSpinner = new PribetraSpinner(this, getString(R.string.TK_NameLab),"");
    		// Every link whose camera id matches is added to the result, and if several match, the
    		// section edits the last one.
    		for(int j=0;j<listAlarmPTZAction.size();j++){
    			m_objAlarmPTZAction = listAlarmPTZAction.get(j);
    			if(m_objAlarmPTZAction.getCameraId()==i+1){
    				onFlag=true;
    				// The camera's link from the device is kept in the result unless a new pick
    				// changes it.
    				m_objnewAlarmPTZAction=m_objAlarmPTZAction;
    				listnewAlarmPTZAction.add(m_objAlarmPTZAction);
    				String typeString="";
    				String nameString="";
    				String ptzOperationCmd=m_objAlarmPTZAction.getPtzOperationCmd();
    				// The command has the form (code,name). For (16,abc), which has length 8,
    				// characters 1 to 3 give type 16 and characters 4 up to the closing
    				// parenthesis give name abc. Shorter strings leave both parts empty, so no
    				// type branch matches and the pickers stay blank.
    				if(ptzOperationCmd.length()>=6){
    					typeString=ptzOperationCmd.substring(1, 3).toString();
    					nameString=ptzOperationCmd.substring(4,ptzOperationCmd.length()-1);
    				}
    				// The codes 16, 28 and 21 match the ones the name picker writes for preset,
    				// track and scan.
    				if(typeString.equals(String.valueOf(16))){
    					m_typeSpinner.setText(R.string.TK_PTZOperateType_Preset);
    					m_typeText=m_typeSpinner.getText();
    					for(int k=0;k<listUserDefineParamPreset.size();k++){
    						UserDefineParam objUserDefineParam = listUserDefineParamPreset.get(k);
    						// Item 2 of a param holds the label shown in the picker and item 1 the
    						// name stored in the command; an empty label is shown as Preset plus
    						// the 1-based position, e.g. Preset3 for the third entry.
    						String id=objUserDefineParam.getUserDefineParamItemList().get(2).getParamItemValue();
    						String nameString1=objUserDefineParam.getUserDefineParamItemList().get(1).getParamItemValue();
    						// Matching is by stored name, not by label; with no match the name
    						// picker stays blank.
    						if(nameString1.equals(nameString)){
    							if(id.equals(""))
    								id="Preset"+String.valueOf(k+1);
    							m_nameSpinner.setText(id);
    						}
    					}
    				}else if(typeString.equals(String.valueOf(28))){
    					// Same lookup as for presets, against the track list and with Track as the
    					// fallback label.
    					m_typeSpinner.setText(R.string.TK_PTZOperateType_Track);
    					m_typeText=m_typeSpinner.getText();
    					for(int k=0;k<listUserDefineParamTrack.size();k++){
    						UserDefineParam objUserDefineParam = listUserDefineParamTrack.get(k);
    						String id=objUserDefineParam.getUserDefineParamItemList().get(2).getParamItemValue();
    						String nameString1=objUserDefineParam.getUserDefineParamItemList().get(1).getParamItemValue();
    						if(nameString1.equals(nameString)){
    							if(id.equals(""))
    								id="Track"+String.valueOf(k+1);
    							m_nameSpinner.setText(id);
    						}
    					}
    				}else if(typeString.equals(String.valueOf(21))){
    					// Same lookup again, against the scan list and with Scan as the fallback
    					// label.
    					m_typeSpinner.setText(R.string.TK_PTZOperateType_Scan);
    					m_typeText=m_typeSpinner.getText();
    					for(int k=0;k<listUserDefineParamScan.size();k++){
    						UserDefineParam objUserDefineParam = listUserDefineParamScan.get(k);
    						String id=objUserDefineParam.getUserDefineParamItemList().get(2).getParamItemValue();
    						String nameString1=objUserDefineParam.getUserDefineParamItemList().get(1).getParamItemValue();
    						if(nameString1.equals(nameString)){
    							if(id.equals(""))
    								id="Scan"+String.valueOf(k+1);
    							m_nameSpinner.setText(id);
    						}
    					}
    				}
    			}
    		}
    		// each camera section keeps its own action object
    		final AlarmPTZAction objSectionAlarmPTZAction=m_objnewAlarmPTZAction;
			// The switch starts on only when the camera already had a link, and only then are the
			// pickers added to the section.
			final PribetraSwitchButton m_PribetraSwitchButton = new PribetraSwitchButton(this, getString(R.string.TK_CameraID)+"_"+String.valueOf(i+1),onFlag);
			m_layoutSection.addView(m_PribetraSwitchButton);
			if(onFlag){
				m_layoutSection.addView(itemLine1);
				m_layoutSection.addView(m_typeSpinner);
				m_layoutSection.addView(itemLine2);
				m_layoutSection.addView(m_nameSpinner);
			}
			m_PribetraSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {		
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						// The pickers are appended below the switch in the same order as at build
						// time.
						m_layoutSection.addView(itemLine1);
						m_layoutSection.addView(m_typeSpinner);
						m_layoutSection.addView(itemLine2);
						m_layoutSection.addView(m_nameSpinner);
						// Switched back on, the section's action is in the result again.
						if(!listnewAlarmPTZAction.contains(objSectionAlarmPTZAction))
							listnewAlarmPTZAction.add(objSectionAlarmPTZAction);
					}else{
						m_layoutSection.removeView(itemLine1);
						m_layoutSection.removeView(m_typeSpinner);
						m_layoutSection.removeView(itemLine2);
						m_layoutSection.removeView(m_nameSpinner);
						// Switched off, the camera has no link in the result.
						listnewAlarmPTZAction.remove(objSectionAlarmPTZAction);
					}

				}
			});
			m_typeSpinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog preselects the entry equal to the current text; -1 leaves no
					// entry checked, which happens when the text is empty or not in the list.
					final String[] valueList = m_typeSpinner.getValueList();
					final String strText = m_typeSpinner.getText();
					int selectionindex = -1;
					if(valueList.length>0 && !strText.equals("")){
						for(int i = 0; i<valueList.length; i++){
							if(strText.equals(valueList[i]))
								selectionindex = i;
						}
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(MotionDetectionAlarmPTZActivity.this);
					builder.setTitle(R.string.TK_PleaseChoose)
					.setIcon(R.drawable.dialogicon_message)
					.setSingleChoiceItems(valueList, selectionindex, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Picking the same type changes nothing; a different type blanks the
							// name and the command, so save drops this link until a name is
							// chosen.
							if(!strText.equals(valueList[which])){
								m_typeSpinner.setText(valueList[which]);
								m_typeText=m_typeSpinner.getText();
								m_nameSpinner.setText("");
								objSectionAlarmPTZAction.setPtzOperationCmd("");
								objSectionAlarmPTZAction.setPtzOperationCmdLen(0);
								}
							
						}
					});
					AlertDialog dialog = builder.create();
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.show();
				}	
			});
			m_nameSpinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The name list is rebuilt on every click from the list for the currently
					// shown type; with no type chosen it stays empty and the dialog has no
					// entries.
					final ArrayList<String> m_listName = new ArrayList<String>();
					if(m_typeSpinner.getText().equals(getString(R.string.TK_PTZOperateType_Preset))){
						for(int j=0;j<listUserDefineParamPreset.size();j++){
							UserDefineParam objUserDefineParam = listUserDefineParamPreset.get(j);
							String id=objUserDefineParam.getUserDefineParamItemList().get(2).getParamItemValue();
							if(id.equals(""))
								m_listName.add("Preset"+String.valueOf(j+1));
							else
								m_listName.add(id);
						}

					}else if(m_typeSpinner.getText().equals(getString(R.string.TK_PTZOperateType_Track))){
						for(int j=0;j<listUserDefineParamTrack.size();j++){
							UserDefineParam objUserDefineParam = listUserDefineParamTrack.get(j);
							String id=objUserDefineParam.getUserDefineParamItemList().get(2).getParamItemValue();
							if(id.equals(""))
								m_listName.add("Track"+String.valueOf(j+1));
							else
								m_listName.add(id);
						}

					}else if(m_typeSpinner.getText().equals(getString(R.string.TK_PTZOperateType_Scan))){
						for(int j=0;j<listUserDefineParamScan.size();j++){
							UserDefineParam objUserDefineParam = listUserDefineParamScan.get(j);
							String id=objUserDefineParam.getUserDefineParamItemList().get(2).getParamItemValue();
							if(id.equals(""))
								m_listName.add("Scan"+String.valueOf(j+1));
							else
								m_listName.add(id);
						}
					}
					m_nameSpinner.setValueList(m_listName.toArray(new String[0]));
					final String[] valueList = m_nameSpinner.getValueList();
					final String strText = m_nameSpinner.getText();
					int selectionindex = -1;
					if(valueList.length>0 && !strText.equals("")){
						for(int i = 0; i<valueList.length; i++){
							if(strText.equals(valueList[i]))
								selectionindex = i;
						}
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(MotionDetectionAlarmPTZActivity.this);
					builder.setTitle(R.string.TK_PleaseChoose)
					.setIcon(R.drawable.dialogicon_message)
					.setSingleChoiceItems(valueList, selectionindex, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Only a change of name rewrites the command.
							if(!strText.equals(valueList[which])){
								m_nameSpinner.setText(valueList[which]);
								if(m_typeSpinner.getText().equals(getString(R.string.TK_PTZOperateType_Preset))){

									// The chosen label is mapped back to its stored name by
									// rebuilding each label the same way the list was built; e.g.
									// picking Preset2 for an entry with an empty label and name
									// abc gives (16,abc), length 8.
									for(int j=0;j<listUserDefineParamPreset.size();j++){
										UserDefineParam objUserDefineParam = listUserDefineParamPreset.get(j);
										String id=objUserDefineParam.getUserDefineParamItemList().get(2).getParamItemValue();
										String name=objUserDefineParam.getUserDefineParamItemList().get(1).getParamItemValue();
										if(id.equals(""))
											id="Preset"+String.valueOf(j+1);
										if(m_nameSpinner.getText().equals(id)){
											operationcmd="(16,"+name+")";
											break;
										}
									}
								}else if(m_typeSpinner.getText().equals(getString(R.string.TK_PTZOperateType_Track))){
									for(int j=0;j<listUserDefineParamTrack.size();j++){
										UserDefineParam objUserDefineParam = listUserDefineParamTrack.get(j);
										String id=objUserDefineParam.getUserDefineParamItemList().get(2).getParamItemValue();
										String name=objUserDefineParam.getUserDefineParamItemList().get(1).getParamItemValue();
										if(id.equals(""))
											id="Track"+String.valueOf(j+1);
										if(m_nameSpinner.getText().equals(id)){
											operationcmd="(28,"+name+")";
											break;
										}
									}
								}else if(m_typeSpinner.getText().equals(getString(R.string.TK_PTZOperateType_Scan))){
									for(int j=0;j<listUserDefineParamScan.size();j++){
										UserDefineParam objUserDefineParam = listUserDefineParamScan.get(j);
										String id=objUserDefineParam.getUserDefineParamItemList().get(2).getParamItemValue();
										String name=objUserDefineParam.getUserDefineParamItemList().get(1).getParamItemValue();
										if(id.equals(""))
											id="Scan"+String.valueOf(j+1);
										if(m_nameSpinner.getText().equals(id)){
											operationcmd="(21,"+name+")";
											break;
										}
									}
								}
								// A camera without a link starts with a blank action object, so the
								// camera id is filled in here when a name is first chosen.
								objSectionAlarmPTZAction.setCameraId(m_nCameraId);
								objSectionAlarmPTZAction.setPtzOperationCmd(operationcmd);
								objSectionAlarmPTZAction.setPtzOperationCmdLen(operationcmd.length());
								// The contains check keeps the same object from being added twice
								// when the name is changed again.
								if(!listnewAlarmPTZAction.contains(objSectionAlarmPTZAction))
									listnewAlarmPTZAction.add(objSectionAlarmPTZAction);
							}

						}
					});
					AlertDialog dialog = builder.create();
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.show();
				}	
			});
			// Sections stack vertically inside the scroll view in camera order.
			m_layoutAllSections.addView(m_layoutSection);
			}

		m_layoutBottomToolBar = new PribetraBaseLinearLayout(this);
		m_nScreenHeight = getScreenHeight();
		// The toolbar is one ninth of the longer screen side; e.g. a 1080 by 1920 screen gives
		// 1920 / 9 = 213 pixels.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, m_nScreenHeight / 9);
		m_layoutBottomToolBar.setLayoutParams(layoutParams);
		m_layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
		m_layoutBottomToolBar.setGravity(Gravity.CENTER);
		m_layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);
		addBottomToolBarButton(m_layoutBottomToolBar);
		m_layout.addView(m_layoutBottomToolBar);

	}

	private int getScreenHeight()
	{
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int nScreenWidth = display.getWidth();
		int nScreenHeight = display.getHeight();
		// Returns the longer side rather than the height, so the toolbar keeps the same size in
		// portrait and landscape.
		return nScreenWidth>nScreenHeight?nScreenWidth:nScreenHeight;
	}

	/**
	 * 功能按钮的区域
	 */
	public void addBottomToolBarButton(LinearLayout p_layoutBottomToolBar)
	{
		// The save button must be created first because this call sets m_btnSave; its height is
		// the toolbar's minus 2, with a 1 pixel top margin, e.g. 211 for a 213 pixel bar.
		addSaveButtonAndSetOnClickListener(p_layoutBottomToolBar);
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, m_nScreenHeight / 9 - 2,1);
		btnLayoutParams.setMargins(0, 1, 0, 0);
		m_btnSave.setLayoutParams(btnLayoutParams);
		p_layoutBottomToolBar.addView(m_btnSave);
	}

	/**
	 * 功能按钮
	 */
	protected void addSaveButtonAndSetOnClickListener(LinearLayout p_layoutBottomToolBar)
	{
		// Save keeps the links that have a command and returns them to the caller.
		m_btnSave = new PribetraBottomToolBarButton(this, "1", R.string.TK_Sure,R.drawable.deviceconfig_ok);
		m_btnSave.setOnClickListener(
				new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						// Walks backwards so that removing by index does not shift entries still
						// to be checked; entries with an empty command, such as a link whose type
						// was changed without picking a new name, are dropped.
						for(int i=listnewAlarmPTZAction.size()-1;i>-1;i--){
							AlarmPTZAction objAlarmPTZAction = listnewAlarmPTZAction.get(i);
							if(objAlarmPTZAction.getPtzOperationCmd().equals("")){
								listnewAlarmPTZAction.remove(i);			
	    					}objAlarmPTZAction.getPtzOperationCmd();

						}
						// The result goes back in the intent that started this activity, under the
						// same extra name it was read from, with result code 14.
						listAlarmPTZAction=listnewAlarmPTZAction;
						Intent intent = getIntent();
						intent.putExtra("ListAlarmPTZAction", listAlarmPTZAction);
						MotionDetectionAlarmPTZActivity.this.setResult(14, intent);
						MotionDetectionAlarmPTZActivity.this.finish();
				}
		});
	}
	public void CustomSetBackground(){
		// Any other orientation keeps the current window background.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			this.getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);
		}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			this.getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);
		}
	}
	void findViewsByID(){
		// Root layout from the XML; the scroll view and then the bottom toolbar are appended to
		// it.
		m_layout = (PribetraBaseLinearLayout)findViewById(R.id.motiondetectionalarmptzlayout);
	}
	void setTypeItem(){
		// The order of these labels is the order shown in the type picker, and the same strings
		// are compared with the spinner text to choose which name list to use.
		m_listType.add(getString(R.string.TK_PTZOperateType_Preset));
		m_listType.add(getString(R.string.TK_PTZOperateType_Track));
		m_listType.add(getString(R.string.TK_PTZOperateType_Scan));
	}
}
