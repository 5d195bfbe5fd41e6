/*
 * Shows a device's live video with a transparent overlay on which privacy-mask rectangles are
 * drawn, and sends the camera choice, the enable flag and the rectangles to the device. Setup in
 * the constructor inflates the layout, finds views, wires listeners and starts a one-shot timer
 * whose message fills the UI and starts the video on the main thread. Apply runs a size check and
 * then a worker thread that serializes the UI state with MPLDCPConverter, exchanges it through
 * JNITransfer.dataChange, and posts the outcome back to the shared handler. The `result` field
 * holds the last parsed device reply, which both commit and camera switches overwrite.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseCheckBox;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseSpinnerEx;
import pribetra.nvms.baseuikit.PribetraBaseTextView;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfig.BlindCoverControler;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigRowLogic;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIRow;
import pribetra.nvms.livevideo.AndroidAVPlayManager;
import pribetra.nvms.livevideo.AreaParam;
import pribetra.nvms.livevideo.AreaPosRateCounter;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

public class PadPrivacyMaskingView extends PadPribetraView implements PribetraBaseSpinnerEx.OnChoosedItem{
	protected int m_curMenuItemID;
	protected static final int MENU_ITEM_APPLY = 0;
	/**
	 * True until the first setUIValue call, which starts the video and sizes the overlay; later
	 * calls only restart the player.
	 */
	private boolean m_firstTime = true;
	private BlindCoverControler m_blindCoverControler = new BlindCoverControler();
	private LiveVideoImageView m_videoImageView;
	private LiveVideoImageView m_drawRectImageView;
	private AndroidAVPlayManager m_androidAVPlayManager = new AndroidAVPlayManager();
	private PribetraBaseCheckBox m_enableButton;
	private PribetraBaseSpinnerEx m_spinCameraID;
	private PribetraBaseTextView m_tvCameraIDTitle;
	/**
	 * Set by a spinner choice, which already restarted the player, so the next setUIValue clears
	 * it instead of restarting a second time.
	 */
	private boolean m_bOperateTypeSwitch = false;
	private PribetraBaseButton m_resetButton;
	protected ProgressDialog m_waitProgressDialog;
	protected final int RET_SUCCESS = 0;
	private final int OPREATE_TYPE_GET = 1;
	private final int OPREATE_TYPE_SET = 2;
	private final int OPREATE_TYPE_SWITCH = 3;
	/**
	 * Last reply parsed from the device; read by showParameterNotConfigureInfo to refill the UI.
	 */
	private MPLDCPDeviceConfig result = new MPLDCPDeviceConfig();
	protected final int RET_FAILED = -1;
	protected final int RET_PARAMETER_NOT_CONFIGURED = -513;
	protected static final int ACTION_REFRESH = 2;
	protected static final int ACTION_APPLY = 1;
	private Thread m_communicateThread;
	private Timer m_autoWorkTimer;
	private Handler m_blindCoverHandler;
	private ArrayList<MPLDCPDeviceConfigUIRow> m_listHaveLogicMPLDCPDeviceConfigUIRow = new ArrayList<MPLDCPDeviceConfigUIRow>();
	public ArrayList<PadSection> m_listSections = new ArrayList<PadSection>();
	private MPLDCPDeviceConfig m_objMPLDCPDeviceConfig;
	/**
	 * The handler must exist before the timer posts to it, and the layout must be inflated before
	 * findViewsByID can look up its views.
	 */
	public PadPrivacyMaskingView(Activity activity,MPLDCPDeviceConfig p_objMPLDCPDeviceConfig,PribetraDeviceInfo p_objPribetraDeviceInfo,LinearLayout p_DeviceConfigMainLayout){
		super(activity, 2);
		m_objPribetraDeviceInfo = p_objPribetraDeviceInfo;
		m_objMPLDCPDeviceConfig = p_objMPLDCPDeviceConfig;
		m_DeviceConfigMainLayout = p_DeviceConfigMainLayout;
		initHandler();
		initPrivacyMaskingLayout();
		findViewsByID();
		setViewsListener();
		initBlindCoverControler();
		initExStyle();
		runAutoWorkTimer();
		
	}
	private void initHandler(){
		// Created on the constructing thread, so the commit worker, the timer and the player can
		// all post to it and have UI work run there.
		m_blindCoverHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case MSG_COMMIT_SUCCESS:
					showCommitSuccessInfo();
					// A successful commit clears the drawn rectangles, as the reset button does.
					m_blindCoverControler.clean();
					break;
				case MSG_COMMIT_FAILED:
					showCommitFailedInfo();
					
					break;
				// parameter not configured on the device
				case MSG_PARAMETER_NOT_CONFIGURED:
					showParameterNotConfigureInfo();
					break;
				// sent by the startup timer to fill in the UI
				case 235:
					setUIValue(m_objMPLDCPDeviceConfig);
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * Called when startVideo returns non-zero after a camera switch: stops the player and shows a
	 * short toast.
	 */
	private void mediaPlayerErrorHandler(){
		stopMediaPlayer();
		CommonUIControl.ShowInfoByToast(m_activityDeviceConfig, R.string.TK_PlayError, 1000);
	}
	private void stopMediaPlayer(){
		m_androidAVPlayManager.stopVideo();
	}

	private void findViewsByID(){
		m_tvCameraIDTitle = (PribetraBaseTextView)findViewById(R.id.padprivacymasking_textview_CameraIDTitle);
		m_spinCameraID = (PribetraBaseSpinnerEx)findViewById(R.id.padprivacymasking_spin_CameraID);
		m_spinCameraID.setBackgroundResource(R.drawable.pad_privacymasking_spinner);
		m_videoImageView = (LiveVideoImageView)findViewById(R.id.padprivacymasking_imageview_video_area);
		m_drawRectImageView = (LiveVideoImageView)findViewById(R.id.padprivacymasking_imageview_drawRect_area);
		m_resetButton = (PribetraBaseButton)findViewById(R.id.padprivacymasking_button_reset);
		m_enableButton = (PribetraBaseCheckBox)findViewById(R.id.padprivacymasking_button_enable);
	}
	private void initExStyle(){
		// Raises the drawing overlay above the video view so touches and drawn rectangles land on
		// it.
		m_drawRectImageView.bringToFront();
	}
	private void setViewsListener(){
		m_btnDeviceConfigBack.setText(R.string.TK_ChunnelConfig);
		m_tvDeviceConfigRightTitle.setText(R.string.TK_PrivacyMasking);
		m_btnDeviceConfigApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startWorks();
			}
		});

		m_btnDeviceConfigBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the parent view and stops the stream so it does not keep playing
				// behind it.
				showFatherView(m_objPribetraDeviceInfo,m_DeviceConfigMainLayout);
				stopMediaPlayer();
			}
		});
		m_spinCameraID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the choice list for the camera item; a pick calls back into
				// choosedPribetraBaseSpinnerExItemActionWork on this view.
				m_spinCameraID.clickActionWork("ID_CameraId",true,PadPrivacyMaskingView.this);
			}
		});
		m_resetButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				m_blindCoverControler.clean();
			}
		});
	}
	private void initPrivacyMaskingLayout(){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View layout = inflater.inflate(R.layout.pad_privacymasking, null); 
		// The inflated content is added to the right-hand area provided by the base view, which is
		// made non-clickable.
		m_layoutRightContentViewLayout.addView(layout);
		m_layoutRightContentViewLayout.setClickable(false);
	}
	private void initBlindCoverControler(){
		// The controller draws on the overlay view, not the video view, and its rectangles are
		// later read through getCurRectList.
		m_blindCoverControler.registerImageView(m_drawRectImageView);
		m_blindCoverControler.setDrawRectCapability(3);
	}
	/**
	 * When the area check fails, a warning dialog is shown and nothing is sent, so no progress
	 * dialog is left open.
	 */
	private void startWorks(){
		if(!ifAreaTooLarge()){
			showWaitProgressDialog(true);
			runDoWorksThread();
		}
	}
	protected void showWaitProgressDialog(boolean p_flag) {
		if (p_flag) {
			createWaitProgressDialog();
		} else {
			if(m_waitProgressDialog != null) m_waitProgressDialog.dismiss();
		}
	}
	protected void createWaitProgressDialog(){
		m_waitProgressDialog = CommonUIControl.showProgressDialog(m_activityDeviceConfig, "", m_activityDeviceConfig.getString(R.string.TK_SetConfig), true, true, null);
	}
	private void runDoWorksThread() {
		// A second apply while a commit is still running waits for it to finish.
		final Thread previousThread = m_communicateThread;
		m_communicateThread = new Thread() {
			@Override
			public void run() {
				// Blocks this worker, not the UI, until the earlier commit returns, so requests to
				// the device go out one after another.
				CommonFunctions.waitForThread(previousThread);
				commitToDevice();
			}
		};
		m_communicateThread.start();
	}
	private void commitToDevice(){
		// Runs off the UI thread; only the handler message touches views.
		int nRet_Commit = commit();
		if(nRet_Commit == RET_SUCCESS){
			m_blindCoverHandler.sendEmptyMessage(MSG_COMMIT_SUCCESS);
		}else{
			m_blindCoverHandler.sendEmptyMessage(MSG_COMMIT_FAILED);
		}
	}
	/**
	 * Builds the request from the current UI, marks it as a set operation (2), sends the
	 * serialized text through JNITransfer.dataChange and returns the result code of the parsed
	 * reply; RET_SUCCESS (0) means applied.
	 */
	protected int commit() {
		MPLDCPDeviceConfig uiValue = getUIValue();
		uiValue.setOperateType(OPREATE_TYPE_SET);
		String strDeviceParam = MPLDCPConverter.convert(uiValue);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		result = (MPLDCPDeviceConfig) MPLDCPConverter.convert(strResult);
		return result.getResult();
	}
	/**
	 * Item order in the request is camera ID, enable flag, then one item per drawn rectangle.
	 */
	protected MPLDCPDeviceConfig getUIValue() {
		MPLDCPDeviceConfig objMPLDCPDeviceConfig = new MPLDCPDeviceConfig();
		objMPLDCPDeviceConfig.setDevcieConfigID("DeviceConfig_PrivacyMasking");
		objMPLDCPDeviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);
		objMPLDCPDeviceConfig.addConfigItem("ID_CameraId", m_spinCameraID.getText().toString());
		objMPLDCPDeviceConfig.addConfigItem("ID_EnableFlag", Boolean.valueOf(m_enableButton.isChecked()));
		ArrayList<RectF> arrayList = m_blindCoverControler.getCurRectList();
		addRectListToMPLDCPDeviceConfig(arrayList, objMPLDCPDeviceConfig);
		return objMPLDCPDeviceConfig;
	}
	private void addRectListToMPLDCPDeviceConfig(ArrayList<RectF> p_arrayList, MPLDCPDeviceConfig p_objMPLDCPDeviceConfig){
		// With no rectangles drawn, only the camera and enable items are sent.
		if(p_arrayList.size() ==0) return;
		for(int i=0; i<p_arrayList.size(); i++){
			// Area IDs are numbered from 1, so three rectangles give ID_BlindArea_1,
			// ID_BlindArea_2 and ID_BlindArea_3.
			String areaID = getAreaId(i+1);
			RectF rectF = p_arrayList.get(i);
			ConfigItem configItem = new ConfigItem();
			configItem.setId(areaID);
			changeRectF2ConfigItem(rectF, configItem);
			p_objMPLDCPDeviceConfig.addConfigItem(configItem);
		}
	}
	/**
	 * Each area item carries four strings in a fixed order: top X, top Y, width and height from
	 * the AreaParam.
	 */
	private void changeRectF2ConfigItem(RectF p_rectF, ConfigItem p_configItem){
		AreaParam areaParam = getRectAreaPosRate(p_rectF);
		ArrayList<String> valueList = new ArrayList<String>();
		valueList.add(String.valueOf(areaParam.getTopX()));
		valueList.add(String.valueOf(areaParam.getTopY()));
		valueList.add(String.valueOf(areaParam.getWidth()));
		valueList.add(String.valueOf(areaParam.getHeight()));
		p_configItem.setValueList(valueList);
	}
	private AreaParam getRectAreaPosRate(RectF p_rectF){
		RectF rect = getImageViewRect();
		// Positions are converted against the overlay's own bounds, from (0,0) to its current
		// width and height, so they depend on the overlay having been laid out and sized.
		return AreaPosRateCounter.getRectAreaPosRate(p_rectF, rect);
	}
	private String getAreaId(int p_nID){
		return "ID_BlindArea_"+ p_nID;
	}
	private RectF getImageViewRect(){
		return new RectF(0.0F, 0.0F, m_drawRectImageView.getWidth(), m_drawRectImageView.getHeight());
	}
	/**
	 * Called from the startup message and after a parameter-not-configured reply; a null config
	 * still starts or restarts the video but leaves the spinner and checkbox unchanged.
	 */
	protected void setUIValue(MPLDCPDeviceConfig p_MPLDCPDeviceConfig) {
		if(m_firstTime){
			m_firstTime = false;
			startMediaPlayer();
			reSizeDrawRectImageView();
		}else{
			if(m_bOperateTypeSwitch){
				m_bOperateTypeSwitch =false;
			}else{
				stopMediaPlayer();
				startMediaPlayer();
			}
		}
		if(p_MPLDCPDeviceConfig!=null){
			setspinCameraIDValue(p_MPLDCPDeviceConfig);
			String objConfigItemCameraId = p_MPLDCPDeviceConfig.getConfigItemValue("ID_EnableFlag");
			// Boolean.parseBoolean gives true only for "true" in any case; a missing or other
			// value leaves the checkbox unchecked.
			boolean enableFlag = Boolean.parseBoolean(objConfigItemCameraId);
			m_enableButton.setChecked(enableFlag);
		}
		
	}
	private void setspinCameraIDValue(MPLDCPDeviceConfig p_MPLDCPDeviceConfig){
		p_MPLDCPDeviceConfig.setSpinnerValue("ID_CameraId", m_spinCameraID);
		// With a single camera value there is nothing to choose, so the title and spinner are
		// hidden.
		if(m_spinCameraID.getValueList().length==1){
			m_tvCameraIDTitle.setVisibility(View.INVISIBLE);
			m_spinCameraID.setVisibility(View.INVISIBLE);
		}
	}
	private int startMediaPlayer(){
		// An empty spinner, as before any value is set, falls back to camera 1.
		if(m_spinCameraID.getText().toString().equals("")){
			m_objPribetraDeviceInfo.setCameraID(1);
		}else{
			m_objPribetraDeviceInfo.setCameraID(Integer.parseInt(m_spinCameraID.getText().toString()));
		}
		
		// Stream 2 is always requested here, whatever stream the device info held before.
		m_objPribetraDeviceInfo.setStreamID(2);
		m_androidAVPlayManager.setPribetraDeviceInfo(m_objPribetraDeviceInfo);
		// The player posts its messages to the same handler that handles commit results.
		m_androidAVPlayManager.registerHandler(m_blindCoverHandler);
		m_androidAVPlayManager.registerImageView(m_videoImageView);
		// The return code is used only by SendErrorMessage; non-zero means the video failed to
		// start.
		int nRet = m_androidAVPlayManager.startVideo();
		return nRet;
	}
	private void reSizeDrawRectImageView(){
		// Pins the overlay's min and max size to the currently shown bitmap rect so drawn
		// rectangles cover the same area as the picture; run once, right after the first
		// startMediaPlayer.
		RectF rectF = m_videoImageView.getCurShowingBitmapRect();
		Log.i("BlindCoverActivity", "rectF getWidth=" + rectF.width() + " getHeight=" + rectF.height());
		m_drawRectImageView.setMinimumWidth((int) rectF.width());
		m_drawRectImageView.setMinimumHeight((int) rectF.height());
		m_drawRectImageView.setMaxWidth((int) rectF.width());
		m_drawRectImageView.setMaxHeight((int) rectF.height());
	}
	private void runAutoWorkTimer(){
		m_autoWorkTimer = new Timer();
		// First run is after 100 ms; the task cancels its own timer, so the 500 ms period never
		// fires again and message 235 is posted once.
		m_autoWorkTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				showWaitProgressDialog(false);
				m_autoWorkTimer.cancel();
				m_blindCoverHandler.sendEmptyMessage(235);
			}
		}, 100, 500);
	}
	protected void showCommitSuccessInfo() {
		showWaitProgressDialog(false);
		CommonUIControl.ShowInfoByToast(m_activityDeviceConfig, R.string.TK_SetSucess,0);
	}
	private void showCommitFailedInfo() {
		showWaitProgressDialog(false);
		
		CommonUIControl.showMessageDialog(m_activityDeviceConfig, R.string.TK_FailedTitle, true, R.string.TK_SetError, R.string.TK_Sure);
	}
	private void showParameterNotConfigureInfo() {
		showWaitProgressDialog(false);
		// Refills the UI from the last parsed reply rather than from the config passed to the
		// constructor.
		setUIValue(result);
	}
	/**
	 * Sends the current UI plus the chosen item as a switch operation (3) and keeps that item in
	 * the reply as well, so the refreshed view still shows the user's choice.
	 */
	public void switchViewValue(ConfigItem p_ConfigItem){
		MPLDCPDeviceConfig objMPLDCPDeviceConfig = getUIValue();
		objMPLDCPDeviceConfig.setOperateType(OPREATE_TYPE_SWITCH);
		objMPLDCPDeviceConfig.addConfigItem(p_ConfigItem);
		String strDeviceParam = MPLDCPConverter.convert(objMPLDCPDeviceConfig);
		String strResult = JNITransfer.dataChange(strDeviceParam);
		result = (MPLDCPDeviceConfig) MPLDCPConverter.convert(strResult);
		result.addConfigItem(p_ConfigItem);
		sendHandlerMessage(ACTION_REFRESH);
	}
	/**
	 * Applies show/hide rules from rows that carry logic, walking those rows from last to first
	 * and acting only on the first section row whose ID matches.
	 */
	public void refreshView(){
		for(int j=m_listHaveLogicMPLDCPDeviceConfigUIRow.size()-1; j>-1; j--){
			MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = m_listHaveLogicMPLDCPDeviceConfigUIRow.get(j);
			if (objMPLDCPDeviceConfigUIRow == null) {
				continue;
			}
			// Section layouts alternate row and divider, so row o's divider is child o*2+1; the
			// last row (o = nRowNum-1) has no divider after it.
			SECTIONFLAG:
			for (int k = 0; k < m_listSections.size(); k++) {
				PadSection objSection = m_listSections.get(k);
				ArrayList<BaseRow> m_listBaseRow = objSection.getRowList();
				for (int l = 0; l < m_listBaseRow.size(); l++) {
					BaseRow objBaseRow = m_listBaseRow.get(l);
					if (objBaseRow == null
							|| !objBaseRow.getID().equals(objMPLDCPDeviceConfigUIRow.getID())) {
						continue;
					}
					ArrayList<MPLDCPDeviceConfigRowLogic> listMPLDCPDeviceConfigRowLogic = objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList();
					for (int m = 0; m < listMPLDCPDeviceConfigRowLogic.size(); m++) {
						MPLDCPDeviceConfigRowLogic objMPLDCPDeviceConfigRowLogic = listMPLDCPDeviceConfigRowLogic.get(m);
						String strobjMPLDCPDeviceConfigRowLogicValue = objMPLDCPDeviceConfigRowLogic.getValue();
						// Parity rule: when the select row offers a single value, only the first
						// row listed in the hide list is removed and its section's margins are
						// reset to zero; the break after it ends all rule processing for this row.
						if (strobjMPLDCPDeviceConfigRowLogicValue.equals("RowList_Parity")) {
							PadSelectRow objSelectRow = (PadSelectRow)objBaseRow;
							if (objSelectRow.getRowValueList().size() == 1) {
								// hide the first matching row only
								PARITYFLAG:
								for(int n=0; n<m_listSections.size(); n++){
									PadSection objTempSection = m_listSections.get(n);
									ArrayList<BaseRow> m_listTempBaseRow = objTempSection.getRowList();
									for(int o =0; o< m_listTempBaseRow.size(); o++){
										BaseRow objTempBaseRow = m_listTempBaseRow.get(o);
										for (String strRowID : objMPLDCPDeviceConfigRowLogic.getHideRowIDList()) {
											if (strRowID.equals(objTempBaseRow.getID())) {
												objTempBaseRow.setVisibility(View.GONE);
												LinearLayout.LayoutParams layoutParamsLayoutSection = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
												layoutParamsLayoutSection.setMargins(0, 0, 0, 0);
												objTempSection.setLayoutParams(layoutParamsLayoutSection);
												break PARITYFLAG;
											}
										}
									}
								}
							}
							break;
						}
						// A rule matches when its value equals the row's current value; only the
						// first matching rule is applied, to every section.
						if (strobjMPLDCPDeviceConfigRowLogicValue.equals(objBaseRow.getValue())) {
							for(int n=0; n<m_listSections.size(); n++){
								int nNeedShowHide = 0;
								ArrayList<Integer> m_listAllShowRowID = new ArrayList<Integer>();
								PadSection objTempSection = m_listSections.get(n);
								ArrayList<BaseRow> m_listTempBaseRow = objTempSection.getRowList();
								PribetraBaseLinearLayout objSectionLayout = objTempSection.getSectionLayout();
								int nRowNum = m_listTempBaseRow.size();
								ROWFLAG:
								for(int o =0; o< m_listTempBaseRow.size(); o++){
									BaseRow objTempBaseRow = m_listTempBaseRow.get(o);
									for (String strRowID : objMPLDCPDeviceConfigRowLogic.getShowRowIDList()) {
										if (strRowID.equals(objTempBaseRow.getID())) {
											objTempBaseRow.setVisibility(View.VISIBLE);
											m_listAllShowRowID.add(o);
											// Each divider is shown or hidden along with its row.
											if(o<nRowNum-1) objSectionLayout.getChildAt(o*2+1).setVisibility(View.VISIBLE);
											nNeedShowHide++;
											continue ROWFLAG;
										}
									}
									for (String strRowID : objMPLDCPDeviceConfigRowLogic.getHideRowIDList()) {
										
										if (strRowID.equals(objTempBaseRow.getID())) {
											objTempBaseRow.setVisibility(View.GONE);
											if(o<nRowNum-1) objSectionLayout.getChildAt(o*2+1).setVisibility(View.GONE);
											nNeedShowHide++;
											continue ROWFLAG;
										}
									}
									// row is neither shown nor hidden by this logic
									if(objTempBaseRow.getVisibility()==View.VISIBLE){
										m_listAllShowRowID.add(o);
									}
								}
								
								// Dividers are redone only in sections this rule touched. Example
								// with nRowNum = 3: visible rows {0,1} show child 1 and hide child
								// 3; visible rows {0,2} show child 1 and leave row 2, which has no
								// divider, as is.
								if(nNeedShowHide>0){
									int nAllShowRowNum = m_listAllShowRowID.size();
									if(nAllShowRowNum==1){
										// A single visible row needs no divider below it.
										if(nRowNum>1) objSectionLayout.getChildAt(m_listAllShowRowID.get(0)*2+1).setVisibility(View.GONE);
									}else if(nAllShowRowNum>1){
										for(int s=0; s<nAllShowRowNum; s++){
											if(s<nAllShowRowNum-1) objSectionLayout.getChildAt(m_listAllShowRowID.get(s)*2+1).setVisibility(View.VISIBLE); 
											else if(m_listAllShowRowID.get(s)<nRowNum-1) objSectionLayout.getChildAt(m_listAllShowRowID.get(s)*2+1).setVisibility(View.GONE);
										}
									}
								}
							}
							break;
						}
					}
					// Only the first section row whose ID matches is handled for each logic row.
					break SECTIONFLAG;
				}
			}
		}
		
	}
	@Override
	public void choosedPribetraBaseSpinnerExItemActionWork() {
		// The flag makes the next setUIValue skip its own restart, since the player is restarted
		// right here with the new camera.
		m_bOperateTypeSwitch = true;
		stopMediaPlayer();
		SendErrorMessage();
	}
	private void SendErrorMessage(){
		if(startMediaPlayer()!=0)
		{
			mediaPlayerErrorHandler();
		}
	}
	
	/**
	 * When masking is enabled, sums the areas of all drawn rectangles and rejects them if the sum
	 * exceeds 8% of the video view area. Example: a 640x360 view has 230400 px, limit 18432; one
	 * 150x130 rectangle (19500) is too large. With masking off the check always passes.
	 */
	private boolean ifAreaTooLarge(){
		boolean tooLarge = false;
		if(m_enableButton.isChecked()){
			ArrayList<RectF> arrayList = m_blindCoverControler.getCurRectList();
			Float area = (float) 0;
			for(int i=0;i<arrayList.size();i++){
				RectF rectf = arrayList.get(i);
				area = area+rectf.width()*rectf.height();
			}
			 Float videoarea = (float)(m_videoImageView.getWidth() * m_videoImageView.getHeight());
			 if(area > videoarea*0.08){
				 CommonUIControl.showMessageDialog(m_activityDeviceConfig, R.string.TK_TipTitle, false, R.string.TK_Warning, R.string.TK_Sure);
				 tooLarge = true;
				 return tooLarge;
			 }
			 return tooLarge;
		}
		return tooLarge;
	}
}
