/*
 * Edits a camera's motion-detection setup over a live video preview: the detection rectangles,
 * whether they act as motion areas or privacy masks, and a three-level sensitivity. onCreate reads
 * a MotionDetectionParam from the launching Intent. A one-shot timer then posts message 235, whose
 * handler starts the stream, sizes the drawing overlay and shows the stored areas. A second timer
 * posts 234 to redraw them once the overlay has a size. The Save button turns the drawn pixel
 * rectangles back into view-relative areas and returns the updated parameter with result code 12.
 */
package pribetra.nvms.deviceconfig;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.DetectionArea;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionParam;
import pribetra.nvms.livevideo.AndroidAVPlayManager;
import pribetra.nvms.livevideo.AreaParam;
import pribetra.nvms.livevideo.AreaPosRateCounter;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.system.R;

public class MotionDetectionAreaActivity  extends PribetraBaseActivity {
	/**
	 * Makes the player start, overlay resize and redraw timer in setViewsValue run once; later
	 * calls only refresh the rectangles and radio buttons.
	 */
	private boolean m_firstTime = true;
	private LiveVideoImageView m_videoImageView;
	private LiveVideoImageView m_drawRectImageView;
	private BlindCoverControler m_blindCoverControler = new BlindCoverControler();
	private AndroidAVPlayManager m_androidAVPlayManager = new AndroidAVPlayManager();
	/**
	 * Created in onCreate on the main thread, so timer tasks and the player can post to it and
	 * their work runs on the UI thread.
	 */
	private Handler m_blindCoverHandler;
	private PribetraBaseButton m_resetButton;
	private Timer m_showRectTimer;
	
	private RadioButton m_rbAreaMotion;
    private RadioButton m_rbAreaMask;
    
    private RadioButton m_rbHight;
    private RadioButton m_rbMid;
    private RadioButton m_rbLow;
    
    /**
     * Stored sensitivity levels: 5 maps to High, 10 to Mid, 15 to Low.
     */
    private int m_nSensitivity;
    private boolean m_bAreaMaskFlag=false;

	private PribetraDeviceInfo m_objPribetraDeviceInfo;
	private int m_nCameraID=0;
	
	private PribetraBaseLinearLayout m_layoutBottomToolBar;
	private int m_nScreenHeight;
	private PribetraBottomToolBarButton m_btnSave;
	
	
	private ArrayList<DetectionArea> m_listDetectionArea;
	/**
	 * Scratch slot reused by showOriginalRect for the area being converted.
	 */
	private DetectionArea m_objDetectionArea;
	
	private MotionDetectionParam m_objMotionDetectionParam;
	
	/**
	 * Cancelled inside its own first run, so its 500 ms period never repeats.
	 */
	private Timer m_autoWorkTimer;
	protected ProgressDialog m_waitProgressDialog;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.motiondetectionarea);
		showWaitProgressDialog(true);
		addBottomToolBar(); 
		
		initDetectionArea();
        initHandler();
        findViewsByID();
        initObjPribetraDeviceInfo();
        setViewsListener();
        initBlindCoverControler();
        initExStyle();
		runAutoWorkTimer();
	}
	
	private void initDetectionArea()
	{
		// With no extra, a fresh MotionDetectionParam is used and a null area list becomes empty,
		// so later loops never see null.
		m_objMotionDetectionParam = (MotionDetectionParam)getIntent().getSerializableExtra("MotionDetectionParam");
		if(m_objMotionDetectionParam == null)
		{
			m_objMotionDetectionParam = new MotionDetectionParam();
		}
		
		// Keeps camera 0 when the caller passes no camera ID.
		m_nCameraID = getIntent().getIntExtra("DetectionAreaCameraId", m_nCameraID); 
		m_listDetectionArea = m_objMotionDetectionParam.getDetectionAreaList();
		
		if(m_listDetectionArea == null)
		{
			m_listDetectionArea = new ArrayList<DetectionArea>();
		}
		m_nSensitivity=m_objMotionDetectionParam.getSensitivity();
		m_bAreaMaskFlag=m_objMotionDetectionParam.getAreaMaskFlag();
	}
	
	private void initHandler()
	{
		m_blindCoverHandler = new Handler()
        {
        	@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Codes 234 and 235 come from this class's timers; 120 is handled when the play
				// manager this handler is registered with sends it.
				switch (msg.what)
				{
		        	// player error
		        	case 120:
	        		{
	        			Log.e("MotionDetectionAreaActivity", "restart failed!!");
	        			mediaPlayerErrorHandler();
	        			break;
	        		} 
		        	// draw all rectangles
		        	case 234:
	        		{
	        			Log.i("MotionDetectionAreaActivity", "drawAllRect");
	        			showOriginalRect();
	        			break;
	        		} 
		        	// start playing
		        	case 235:
	        		{
	        			Log.i("MotionDetectionAreaActivity", "Play");
	        			setViewsValue();
	        			break;
	        		} 
				}
			}	
        };
	}
	private void mediaPlayerErrorHandler()
	{
		stopMediaPlayer();
		CommonUIControl.ShowInfoByToast(this, R.string.TK_PlayError, 1000);
	}
	
	private void findViewsByID()
    {
    	m_videoImageView = (LiveVideoImageView)findViewById(R.id.motionarea_imageview_video_area);
    	m_drawRectImageView = (LiveVideoImageView)findViewById(R.id.motionarea_imageview_drawRect_area);
    	
    	m_rbAreaMotion = (RadioButton)findViewById(R.id.motionarea_rb_AreaMotion);
    	m_rbAreaMask = (RadioButton)findViewById(R.id.motionarea_rb_AreaMask);
    	
    	m_rbHight=(RadioButton)findViewById(R.id.motionarea_rb_High);
    	m_rbMid = (RadioButton)findViewById(R.id.motionarea_rb_Mid);
    	m_rbLow = (RadioButton)findViewById(R.id.motionarea_rb_Low);
    	
    	m_resetButton = (PribetraBaseButton)findViewById(R.id.motionarea_btn_Reset);
    }
    private void  initObjPribetraDeviceInfo()
    {
    	// This shared device-info object is later changed in place by startMediaPlayer (camera and
    	// stream ID).
    	m_objPribetraDeviceInfo = m_objInViewApplication.getPribetraDeviceInfo();
    }
    private void initBlindCoverControler()
    {
    	m_blindCoverControler.registerImageView(m_drawRectImageView);
    	// Passes the value 8 to the controller as its drawing capability.
    	m_blindCoverControler.setDrawRectCapability(8);
    }
    
    private void initExStyle()
    {
    	m_drawRectImageView.bringToFront();
    }
    
    int getSensitivity()
	{
		// If no sensitivity button is checked, High (5) is returned. For example, a stored value
		// of 7 leaves all three unchecked, so saving writes 5.
		int sensitivity=5;
		if(m_rbHight.isChecked())
		{
			sensitivity=5;
		}
		else if(m_rbMid.isChecked())
		{
			sensitivity=10;
		}
		else if(m_rbLow.isChecked())
		{
			sensitivity=15;
		}
		return sensitivity;
	}
    /**
     * Replaces the list rather than appending, so areas removed on screen are not kept from the
     * original parameter.
     */
    private void addRectList(ArrayList<RectF> p_arrayList){
		m_listDetectionArea = new ArrayList<DetectionArea>();
		
		for(int i = 0; i < p_arrayList.size(); i ++ )
		{
			RectF rectF = p_arrayList.get(i);
			m_listDetectionArea.add(changeRectF2ConfigItem(rectF));
		}
	}
	
	/**
	 * Each pixel rectangle is stored as a position and size rate relative to the overlay, so the
	 * area keeps its place at other view sizes.
	 */
	private DetectionArea changeRectF2ConfigItem(RectF p_rectF)
	{
		DetectionArea m_objnewDetectionArea = new DetectionArea();
		AreaParam areaParam = getRectAreaPosRate(p_rectF);
		
		m_objnewDetectionArea.setTopX(areaParam.getTopX());
		m_objnewDetectionArea.setTopY(areaParam.getTopY());
		m_objnewDetectionArea.setWidth(areaParam.getWidth());
		m_objnewDetectionArea.setHigh(areaParam.getHeight());
		
		return m_objnewDetectionArea;
	}
    
    private AreaParam getRectAreaPosRate(RectF p_rectF)
	{
		RectF rectF = getImageViewRect();
		return AreaPosRateCounter.getRectAreaPosRate(p_rectF, rectF);
	}
	
	/**
	 * Uses the overlay's current layout size; before layout this is 0 by 0.
	 */
	private RectF getImageViewRect()
	{
		return new RectF(0, 0, m_drawRectImageView.getWidth(), m_drawRectImageView.getHeight());
	}
	
	private void setViewsValue()
	{
		if(m_firstTime)
		{
			m_firstTime = false;
			// A non-zero result from startVideo counts as failure and hides the drawing overlay.
			if(startMediaPlayer() != 0)
			{
				m_drawRectImageView.setVisibility(View.GONE);
			}
			else
			{
				m_drawRectImageView.setVisibility(View.VISIBLE);
			}
			// Reads the video view's bitmap rectangle before the overlay redraw; the 234 timer
			// redraws again about 100 ms later.
			reSizeDrawRectImageView();
			runShowRectTimer();
		}
		showOriginalRect();
		setPrivacyMaskingValue();
		setSensitivityValue();
	}
	/**
	 * Checking a button here fires the listeners from setViewsListener, which also set the
	 * rectangle colour to match the flag.
	 */
	void setPrivacyMaskingValue()
	{
		if(m_bAreaMaskFlag== false)
		{
			m_rbAreaMotion.setChecked(true);
			m_rbAreaMask.setChecked(false);
		}
		else
		{
			m_rbAreaMotion.setChecked(false);
			m_rbAreaMask.setChecked(true);
		}
	}
	
	/**
	 * Values other than 5, 10 or 15 check no button.
	 */
	void setSensitivityValue()
	{
		if(m_nSensitivity==5)
		{
			m_rbHight.setChecked(true);
		}
		else if(m_nSensitivity==10)
		{
			m_rbMid.setChecked(true);
		}
		else if(m_nSensitivity==15)
		{
			m_rbLow.setChecked(true);
		}
	}
	
	/**
	 * Setting both the minimum and maximum to the bitmap's size pins the overlay to the displayed
	 * video. For example, a 640x360 bitmap rect gives an overlay limited to exactly 640x360.
	 */
	private void reSizeDrawRectImageView()
	{
		RectF rectF = m_videoImageView.getCurShowingBitmapRect();
		Log.i("MotionDetectionAreaActivity", "rectF getWidth=" + rectF.width() + " getHeight=" + rectF.height());
		m_drawRectImageView.setMinimumWidth((int)rectF.width());
		m_drawRectImageView.setMinimumHeight((int)rectF.height());
		m_drawRectImageView.setMaxWidth((int)rectF.width());
		m_drawRectImageView.setMaxHeight((int)rectF.height());
		Log.i("MotionDetectionAreaActivity", "m_drawRectImageView getWidth=" + m_drawRectImageView.getWidth() 
														+ " getHeight=" + m_drawRectImageView.getHeight());
	}
	/**
	 * Rebuilds pixel rectangles from the stored rates against the overlay's current size. It
	 * clears the controller before loading the new list, so repeated calls do not stack old
	 * rectangles.
	 */
	private void showOriginalRect()
	{
		ArrayList<RectF> arrayList = new ArrayList<RectF>();
		for(int j = 0; j < m_listDetectionArea.size(); j++ )
		{
			// Null entries are skipped rather than drawn.
			m_objDetectionArea = m_listDetectionArea.get(j);
			if(m_objDetectionArea == null)
			{
				continue;
			}
			
			int nTopX = m_objDetectionArea.getTopX();
			int nTopY = m_objDetectionArea.getTopY();
			int nWidth = m_objDetectionArea.getWidth();
			int nHeight = m_objDetectionArea.getHigh();
			
			AreaParam objAreaParam = new AreaParam();
			objAreaParam.setTopX(nTopX);
			objAreaParam.setTopY(nTopY);
			objAreaParam.setWidth(nWidth);
			objAreaParam.setHeight(nHeight);
			
			RectF imageRectF = getImageViewRect();
			
			RectF rectF = AreaPosRateCounter.getRectByAreaParam(imageRectF, objAreaParam);
			
			arrayList.add(rectF);
		}
		m_blindCoverControler.clean();
		m_blindCoverControler.setCurRectList(arrayList);
		m_blindCoverControler.drawAllRect();
	}
    private void setViewsListener()
    {
    	// Only the checked event acts; the matching uncheck event of the other button is ignored.
    	// Motion areas draw in opaque green and mask areas in opaque red.
    	m_rbAreaMotion.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener()
    	{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
				{
					m_bAreaMaskFlag=false;
					m_blindCoverControler.setPaintColor(0xff00ff00);	
					m_blindCoverControler.drawAllRect();
				}
			}
    	});
    	m_rbAreaMask.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener()
    	{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
				{
					m_bAreaMaskFlag=true;
					m_blindCoverControler.setPaintColor(0xffff0000);	
					m_blindCoverControler.drawAllRect();
				}
			}
    	});
    	// Delegates to the controller's clean, the same call showOriginalRect makes before loading
    	// a new list. The saved parameter is unchanged until Save.
    	m_resetButton.setOnClickListener(
    			new View.OnClickListener() 
    			{	
    				@Override
    				public void onClick(View v) 
    				{
    					m_blindCoverControler.clean();
    				}
    			}
    		); 
    }
    
    
    	
	private int startMediaPlayer() 
	{
		int nResult = 0;

		m_objPribetraDeviceInfo.setCameraID(m_nCameraID);
		// Selects stream 2 for the camera chosen by the caller. The player is also given the
		// handler, so its error code 120 reaches mediaPlayerErrorHandler.
		m_objPribetraDeviceInfo.setStreamID(2);

		m_androidAVPlayManager.setPribetraDeviceInfo(m_objPribetraDeviceInfo);
		m_androidAVPlayManager.registerHandler(m_blindCoverHandler);
		m_androidAVPlayManager.registerImageView(m_videoImageView);
		nResult = m_androidAVPlayManager.startVideo();

		return nResult;
	}
	
	private void stopMediaPlayer() 
	{
		m_androidAVPlayManager.stopVideo();
		Log.i("MotionDetectionAreaActivity", "stopMediaPlayer End");
	}
	@Override
	protected void onDestroy()
	{
		Log.i("MotionDetectionAreaActivity", "onDestroy");
		super.onDestroy();
		// Stops the stream started on the first 235 message.
		stopMediaPlayer();
	}
	
	/**
	 * Runs once: the task cancels its own timer, so the 1 s period never fires. After 100 ms it
	 * posts 234 to redraw the stored areas.
	 */
	private void runShowRectTimer() 
	{
		m_showRectTimer = new Timer();
		m_showRectTimer.schedule(new TimerTask() 
		{
			
			@Override
			public void run() 
			{
				m_showRectTimer.cancel();
				m_blindCoverHandler.sendEmptyMessage(234);				
			}
		}, 100, 1*1000);
	}
	/**
	 * Delays the first setup by 100 ms after onCreate. It then dismisses the wait dialog from
	 * onCreate and posts 235 so setViewsValue runs on the UI thread.
	 */
	private void runAutoWorkTimer() 
	{
		m_autoWorkTimer = new Timer();
		m_autoWorkTimer.schedule(new TimerTask() 
		{
			
			@Override
			public void run() 
			{
				showWaitProgressDialog(false);
				m_autoWorkTimer.cancel();
				m_blindCoverHandler.sendEmptyMessage(235);
			}
		}, 100, 500);
	}
	// 创建对话框
	protected void createWaitProgressDialog()
	{
		m_waitProgressDialog = CommonUIControl.showProgressDialog(this, 
				"", getString(R.string.TK_RefreshConfig), true, true,
				null);
	}
	// 只有创建消息对话框之后才可以用这个对话框
		protected void showWaitProgressDialog(boolean p_flag)
		{
			// Only dismisses when a dialog exists; each true call creates a new dialog.
			if(p_flag)
			{
				createWaitProgressDialog();
			}
			else if(m_waitProgressDialog != null)
			{
				m_waitProgressDialog.dismiss();	
			}
		}

		/**
		 * Returns the longer display side whatever the orientation. For example, 800x480 in either
		 * orientation gives 800.
		 */
		private int getScreenHeight()
		{
			WindowManager windowManager = getWindowManager();   
			Display display = windowManager.getDefaultDisplay();   
			int nScreenWidth = display.getWidth();   
			int nScreenHeight = display.getHeight(); 
			if(nScreenWidth > nScreenHeight)
			{
				nScreenHeight = nScreenWidth;
			}
			return nScreenHeight;
		}
	/**
	 * Runs in onCreate before the other views are looked up. If the main layout is missing, no
	 * toolbar or Save button is built. Example: a screen longest side of 900 px gives a 100 px
	 * toolbar.
	 */
	public void addBottomToolBar()
	{	
		PribetraBaseLinearLayout mainLayout = (PribetraBaseLinearLayout)findViewById(R.id.detectionarea_mainlayout);
		if(mainLayout != null)
		{
			m_nScreenHeight = getScreenHeight();	
			m_layoutBottomToolBar = new PribetraBaseLinearLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
																		LinearLayout.LayoutParams.FILL_PARENT,
																		m_nScreenHeight/9);
			m_layoutBottomToolBar.setLayoutParams(layoutParams);
			m_layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
			m_layoutBottomToolBar.setGravity(Gravity.CENTER);
			m_layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);
			addBottomToolBarButton(m_layoutBottomToolBar);
			mainLayout.addView(m_layoutBottomToolBar);
		}
	}
	/**
	 * The Save button must be created first, because its layout params are set right after. It is
	 * 2 px shorter than the toolbar, with a 1 px top margin; for a 100 px bar the button is 98 px
	 * high.
	 */
	public void addBottomToolBarButton(LinearLayout p_layoutBottomToolBar)
	{
		addSaveButtonAndSetOnClickListener(p_layoutBottomToolBar);
		LinearLayout.LayoutParams  btnLayoutParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
						m_nScreenHeight/9 - 2, 1);
		btnLayoutParams.setMargins(0, 1, 0, 0);
		m_btnSave.setLayoutParams(btnLayoutParams);
		p_layoutBottomToolBar.addView(m_btnSave);
	}
	
	protected void addSaveButtonAndSetOnClickListener(LinearLayout p_layoutBottomToolBar)
	{
		m_btnSave = new PribetraBottomToolBarButton(this, "1", 
				R.string.TK_Sure, R.drawable.deviceconfig_ok);
		
		m_btnSave.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Takes whatever rectangles the controller holds now, so Reset followed by Save
				// stores an empty area list.
				ArrayList<RectF> arrayList = m_blindCoverControler.getCurRectList();
				addRectList(arrayList);
				m_objMotionDetectionParam.setDetectionAreaList(m_listDetectionArea);
				
				m_objMotionDetectionParam.setAreaMaskFlag(m_bAreaMaskFlag);
				m_objMotionDetectionParam.setSensitivity(getSensitivity());
				
				// Sends the launching Intent back with the updated parameter under the same key it
				// was read from, with result code 12.
				Intent intent =getIntent();
				intent.putExtra("MotionDetectionParam", m_objMotionDetectionParam);
				setResult(12, intent);
				finish();
			}
		});
	}
}
