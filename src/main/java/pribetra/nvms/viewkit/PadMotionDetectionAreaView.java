/*
 * Screen for editing a camera's motion detection areas, mask mode and sensitivity on a tablet
 * layout. The constructor parses the "ID_Motion_Detection_Area" config XML into a
 * MotionDetectionParam, inflates the layout and wires the buttons. It then schedules a timer that
 * posts MSG_PLAY to a main-thread Handler, which starts the live stream, sizes the drawing overlay
 * and draws the stored areas through BlindCoverControler. Areas are stored relative to the
 * overlay's pixel size via AreaPosRateCounter. They are converted to pixel rectangles for drawing
 * and converted back on apply, which serializes the event XML into the config item and calls
 * deviceconfigapply.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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

import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfig.BlindCoverControler;
import pribetra.nvms.deviceconfiguimanager.DetectionArea;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionEvent;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionParam;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_motiondetectionevent;
import pribetra.nvms.livevideo.AndroidAVPlayManager;
import pribetra.nvms.livevideo.AreaParam;
import pribetra.nvms.livevideo.AreaPosRateCounter;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

public class PadMotionDetectionAreaView extends PadPribetraView
{
	// Handler message codes
	private static final int MSG_RESTART_FAIL = 120;
	/**
	 * Posted once by the show-rect timer so the stored areas are redrawn after the overlay has
	 * been resized.
	 */
	private static final int MSG_SHOW_RECT = 234;
	/**
	 * Posted once by the auto-work timer; it triggers setViewsValue on the handler's thread.
	 */
	private static final int MSG_PLAY = 235;

	// Maximum number of areas that can be drawn
	private static final int MAXCOUNT = 8;

	/**
	 * Stored form of the areas; addRectList replaces this list wholesale on apply.
	 */
	private ArrayList<DetectionArea> m_listDetectionArea;
	private PribetraBaseButton m_rbAreaMotion;
	private PribetraBaseButton m_rbAreaMask;
	private PribetraBaseButton m_rbHight;
	private PribetraBaseButton m_rbMid;
	private PribetraBaseButton m_rbLow;
	private PribetraBaseButton m_resetButton;
	private LiveVideoImageView m_videoImageView;
	private LiveVideoImageView m_drawRectImageView;

	private Timer m_autoWorkTimer;
	private Timer m_showRectTimer;
	/**
	 * Used only as the loop variable in showOriginalRect.
	 */
	private DetectionArea m_objDetectionArea;
	private MotionDetectionParam m_objMotionDetectionParam;
	private boolean m_bAreaMaskFlag;
	/**
	 * The High, Mid and Low buttons set 5, 10 and 15; other values read from the config leave no
	 * button pressed and are saved as read, except that 0 is saved as 5.
	 */
	private int m_nSensitivity;
	protected ProgressDialog m_waitProgressDialog;
	private MotionDetectionEvent m_objMotionDetectionEvent = new MotionDetectionEvent();
	private Handler m_blindCoverHandler;
	/**
	 * Makes the video start, overlay resize and show-rect timer in setViewsValue happen only on
	 * the first MSG_PLAY.
	 */
	private boolean m_firstTime = true;
	private BlindCoverControler m_blindCoverControler = new BlindCoverControler();
	private int m_nCameraID;
	private AndroidAVPlayManager m_androidAVPlayManager = new AndroidAVPlayManager();
	protected MPLDCPDeviceConfig m_objMPLDCPDeviceConfig;

	/**
	 * Call order matters: the layout must be inflated before findViewsByID, and the views must be
	 * found before listeners and the controller use them. The timer starts last so the handler and
	 * controller exist when MSG_PLAY arrives.
	 */
	public PadMotionDetectionAreaView(Activity activity, MPLDCPDeviceConfig p_objMPLDCPDeviceConfig, PribetraDeviceInfo p_objPribetraDeviceInfo, LinearLayout p_DeviceConfigMainLayout)
	{
		super(activity, 2);
		m_objMPLDCPDeviceConfig = p_objMPLDCPDeviceConfig;
		m_objPribetraDeviceInfo = p_objPribetraDeviceInfo;
		m_DeviceConfigMainLayout = p_DeviceConfigMainLayout;

		// The auto-work timer task dismisses this dialog about 100 ms later.
		showWaitProgressDialog(true);
		initMotionDetectionArea();
		initMotionDetectionLayout();
		initHandler();
		findViewsByID();
		setViewsListener();
		initBlindCoverControler();
		initExStyle();
		runAutoWorkTimer();
	}

	private void initMotionDetectionArea()
	{
		if (m_objMPLDCPDeviceConfig != null)
		{
			// The stored value passes through converSpecialXMLToXML before parsing; apply writes
			// it back through converXMLToSpecialXML.
			ConfigItem objConfigItemMotionDetectionAreaRow = m_objMPLDCPDeviceConfig.findConfigItem("ID_Motion_Detection_Area");
			String strobjConfigItemMotionDetectionAreaRowValue = objConfigItemMotionDetectionAreaRow.getValue();
			StringtoObject_motiondetectionevent objStringtoObject_motiondetectionevent = new StringtoObject_motiondetectionevent();
			m_objMotionDetectionParam = objStringtoObject_motiondetectionevent.convert(converSpecialXMLToXML(strobjConfigItemMotionDetectionAreaRowValue)).getMotionDetectionParam();

			ConfigItem objCameraIDItem = m_objMPLDCPDeviceConfig.findConfigItem("ID_CameraId");
			String strCameraID = objCameraIDItem.getValue();
			// parseInt throws NumberFormatException when the stored camera id is not a decimal
			// integer.
			m_nCameraID = Integer.parseInt(strCameraID);
		}		

		// If there is no device config or the parse yields no param, the screen falls back to a
		// default MotionDetectionParam.
		if (m_objMotionDetectionParam == null)
		{
			m_objMotionDetectionParam = new MotionDetectionParam();
		}

		m_listDetectionArea = m_objMotionDetectionParam.getDetectionAreaList();

		if (m_listDetectionArea == null)
		{
			m_listDetectionArea = new ArrayList<DetectionArea>();
		}

		// These two values only seed the button states; setViewsValue applies them on MSG_PLAY.
		m_nSensitivity = m_objMotionDetectionParam.getSensitivity();
		m_bAreaMaskFlag = m_objMotionDetectionParam.getAreaMaskFlag();
	}
	
	private void setViewsListener()
	{
		//Set name
		m_btnDeviceConfigBack.setText(R.string.TK_MotionDetectionAlarmLinkageParameter);
		m_tvDeviceConfigRightTitle.setText(R.string.TK_MotionDetectionArea);
		m_btnDeviceConfigApply.setText(R.string.TK_Sure);

		//DeviceConfigFather Buttons' event
		m_btnDeviceConfigApply.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// saveMotionDetectionParam must run before the param is placed in the event,
				// because it reads the rectangles currently drawn on the overlay.
				saveMotionDetectionParam();
				stopMediaPlayer();
				m_objMotionDetectionEvent.setMotionDetectionParam(m_objMotionDetectionParam);
				ObjecttoString_motiondetectionevent objObjecttoString_motiondetectionevent = new ObjecttoString_motiondetectionevent();
				String strValueName = converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMotionDetectionEvent));
				if (m_objMPLDCPDeviceConfig != null)
				{
					m_objMPLDCPDeviceConfig.findConfigItem("ID_Motion_Detection_Area").setValue(strValueName);
					// The camera id is written back unchanged from the value read at startup.
					m_objMPLDCPDeviceConfig.findConfigItem("ID_CameraId").setValue(String.valueOf(m_nCameraID));
					deviceconfigapply(m_objPribetraDeviceInfo, m_objMPLDCPDeviceConfig, m_DeviceConfigMainLayout);
				}
			}
		});

		//Back button's event
		m_btnDeviceConfigBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				stopMediaPlayer();
				showFatherView(m_objPribetraDeviceInfo, m_DeviceConfigMainLayout); 
			}
		});

		// Switching mode only recolours the existing rectangles (green for motion, red for mask);
		// the flag is saved on apply.
		m_rbAreaMotion.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_rbAreaMotion.setBackgroundResource(R.drawable.pad_leftbutton_pressed); 
				m_rbAreaMask.setBackgroundResource(R.drawable.pad_rightbutton_normal); 
				m_bAreaMaskFlag = false;
				m_blindCoverControler.setPaintColor(Color.GREEN);
				m_blindCoverControler.drawAllRect();
			}
		});

		m_rbAreaMask.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_rbAreaMotion.setBackgroundResource(R.drawable.pad_leftbutton_normal); 
				m_rbAreaMask.setBackgroundResource(R.drawable.pad_rightbutton_pressed);	
				m_bAreaMaskFlag = true;	
				m_blindCoverControler.setPaintColor(Color.RED);
				m_blindCoverControler.drawAllRect();
			}
		});

		// Clears the drawn rectangles only; m_listDetectionArea keeps the old areas until apply
		// rebuilds it from the overlay.
		m_resetButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_blindCoverControler.clean();				
			}
		});
		
		// The sensitivity buttons act as a radio group by swapping pressed and normal backgrounds
		// on all three.
		m_rbHight.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				m_nSensitivity = 5;
				m_rbHight.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
				m_rbMid.setBackgroundResource(R.drawable.pad_middlebutton_normal);
				m_rbLow.setBackgroundResource(R.drawable.pad_rightbutton_normal);
			}
		});
		
		m_rbMid.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				m_nSensitivity = 10;
				m_rbHight.setBackgroundResource(R.drawable.pad_leftbutton_normal);
				m_rbMid.setBackgroundResource(R.drawable.pad_middlebutton_pressed);
				m_rbLow.setBackgroundResource(R.drawable.pad_rightbutton_normal);
			}
		});
		
		m_rbLow.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				m_nSensitivity = 15;
				m_rbHight.setBackgroundResource(R.drawable.pad_leftbutton_normal);
				m_rbMid.setBackgroundResource(R.drawable.pad_middlebutton_normal);
				m_rbLow.setBackgroundResource(R.drawable.pad_rightbutton_pressed);
			}
		});
	}

	private void initMotionDetectionLayout()
	{
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, any layout_* attributes on the inflated root are ignored, and the view
		// gets default params from addView.
		View layout = li.inflate(R.layout.pad_motiondetectionarea, null);
		m_layoutRightContentViewLayout.addView(layout);
	}

	private void findViewsByID()
	{
		m_videoImageView = (LiveVideoImageView) findViewById(R.id.padmotionarea_imageview_video_area);
		m_drawRectImageView = (LiveVideoImageView) findViewById(R.id.padmotionarea_imageview_drawRect_area);
		m_rbAreaMotion = (PribetraBaseButton) findViewById(R.id.padmotionarea_button_AreaMotion);
		m_rbAreaMask = (PribetraBaseButton) findViewById(R.id.padmotionarea_button_AreaMask);
		m_rbHight = (PribetraBaseButton) findViewById(R.id.padmotionarea_button_High);
		m_rbMid = (PribetraBaseButton) findViewById(R.id.padmotionarea_button_Mid);
		m_rbLow = (PribetraBaseButton) findViewById(R.id.padmotionarea_button_Low);
		m_resetButton = (PribetraBaseButton) findViewById(R.id.padmotionarea_button_Reset);
	}

	/**
	 * Brings the mode buttons and paint colour in line with m_bAreaMaskFlag and redraws, as the
	 * mode buttons do on click.
	 */
	void setPrivacyMaskingValue()
	{
		if (m_bAreaMaskFlag)
		{
			m_rbAreaMotion.setBackgroundResource(R.drawable.pad_leftbutton_normal);
			m_rbAreaMask.setBackgroundResource(R.drawable.pad_rightbutton_pressed);
			m_blindCoverControler.setPaintColor(Color.RED);
			m_blindCoverControler.drawAllRect();
		} 
		else
		{
			m_rbAreaMotion.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
			m_rbAreaMask.setBackgroundResource(R.drawable.pad_rightbutton_normal);
			m_blindCoverControler.setPaintColor(Color.GREEN);
			m_blindCoverControler.drawAllRect();
		}
	}
	
	/**
	 * A value other than 5, 10 or 15 leaves all three backgrounds as they are.
	 */
	void setSensitivityValue()
	{
		if (m_nSensitivity == 5) 
		{
			m_rbHight.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
			m_rbMid.setBackgroundResource(R.drawable.pad_middlebutton_normal);
			m_rbLow.setBackgroundResource(R.drawable.pad_rightbutton_normal);
		} 
		else if (m_nSensitivity == 10)
		{
			m_rbHight.setBackgroundResource(R.drawable.pad_leftbutton_normal);
			m_rbMid.setBackgroundResource(R.drawable.pad_middlebutton_pressed);
			m_rbLow.setBackgroundResource(R.drawable.pad_rightbutton_normal);
		} 
		else if (m_nSensitivity == 15)
		{
			m_rbHight.setBackgroundResource(R.drawable.pad_leftbutton_normal);
			m_rbMid.setBackgroundResource(R.drawable.pad_middlebutton_normal);
			m_rbLow.setBackgroundResource(R.drawable.pad_rightbutton_pressed);
		}
	}

	private void saveMotionDetectionParam()
	{
		// Rectangles are in overlay pixels; addRectList converts them to stored areas.
		ArrayList<RectF> arrayList = m_blindCoverControler.getCurRectList();

		addRectList(arrayList);
		m_objMotionDetectionParam.setDetectionAreaList(m_listDetectionArea);
		m_objMotionDetectionParam.setAreaMaskFlag(m_bAreaMaskFlag);
		// getSensitivity maps an unset 0 to 5 before saving.
		m_objMotionDetectionParam.setSensitivity(getSensitivity());
	}
	
	int getSensitivity()
	{
		// Example: a config sensitivity of 0 is saved as 5, while 10 stays 10.
		return (m_nSensitivity != 0) ? m_nSensitivity : 5;
	}

	private void initHandler()
	{
		// Created on the constructor's thread, so this Handler runs on that thread's looper; the
		// timer tasks post here so that views are touched off the Timer thread.
		m_blindCoverHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					case MSG_SHOW_RECT:
						Log.i("MotionDetectionAreaActivity", "drawAllRect");
						showOriginalRect();
						break;
					case MSG_PLAY:
						Log.i("MotionDetectionAreaActivity", "Play");
						setViewsValue();
						break;
					// A failed restart stops the stream and shows a toast; drawn areas are kept.
					case MSG_RESTART_FAIL:
						Log.e("MotionDetectionAreaActivity", "restart failed!!");
						mediaPlayerErrorHandler();
				}
			}
		};
	}

	private void mediaPlayerErrorHandler()
	{
		stopMediaPlayer();
		CommonUIControl.ShowInfoByToast(getContext(), R.string.TK_PlayError, 1000);
	}

	private void initBlindCoverControler()
	{
		m_blindCoverControler.registerImageView(m_drawRectImageView);
		// The overlay accepts at most MAXCOUNT (8) rectangles.
		m_blindCoverControler.setDrawRectCapability(MAXCOUNT);
	}

	private void initExStyle()
	{
		// Puts the drawing overlay above the video so touches and rectangles land on it.
		m_drawRectImageView.bringToFront();
	}
	
	private void addRectList(ArrayList<RectF> p_arrayList)
	{
		// The list is rebuilt from the overlay on each save, in the order the controller returns
		// the rectangles.
		m_listDetectionArea = new ArrayList<DetectionArea>();
		for (int i = 0; i < p_arrayList.size(); i++)
		{
			RectF rectF = p_arrayList.get(i);
			m_listDetectionArea.add(changeRectF2ConfigItem(rectF));
		}
	}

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
		// Conversion uses the overlay's size at save time, so a different size between load and
		// save changes the stored values.
		RectF rectF = getImageViewRect();
		return AreaPosRateCounter.getRectAreaPosRate(p_rectF, rectF);	
	}

	private RectF getImageViewRect()
	{
		// Before layout, getWidth and getHeight return 0, which makes this an empty rectangle.
		return new RectF(0, 0, m_drawRectImageView.getWidth(), m_drawRectImageView.getHeight());
	}

	private void setViewsValue()
	{
		if (m_firstTime == true)
		{
			m_firstTime = false;
			// A nonzero result from startVideo hides the overlay, so no areas can be drawn without
			// video.
			if (startMediaPlayer() != 0)			
			{
				m_drawRectImageView.setVisibility(View.GONE);
			} 
			else
			{
				m_drawRectImageView.setVisibility(View.VISIBLE);
			}
			reSizeDrawRectImageView();			
			runShowRectTimer();
		}

		// Runs on every MSG_PLAY: the areas are redrawn and both button groups are synced to the
		// current fields.
		showOriginalRect();
		setPrivacyMaskingValue();
		setSensitivityValue();
	}

	private void reSizeDrawRectImageView()
	{
		// Setting the minimum and maximum to the same values pins the overlay to the size of the
		// bitmap currently shown in the video view.
		RectF rectF = m_videoImageView.getCurShowingBitmapRect();
		Log.i("MotionDetectionAreaActivity", "rectF getWidth=" + rectF.width() + " getHeight=" + rectF.height());
		m_drawRectImageView.setMinimumWidth((int) rectF.width());
		m_drawRectImageView.setMinimumHeight((int) rectF.height());
		m_drawRectImageView.setMaxWidth((int) rectF.width());
		m_drawRectImageView.setMaxHeight((int) rectF.height());
		Log.i("MotionDetectionAreaActivity", "m_drawRectImageView getWidth=" + m_drawRectImageView.getWidth() + " getHeight=" + m_drawRectImageView.getHeight());
	}
	
	/**
	 * Turns stored areas into pixel rectangles against the overlay's current size and skips null
	 * entries. The controller is cleaned first so that repeated calls do not stack duplicate
	 * rectangles.
	 */
	private void showOriginalRect()
	{
		ArrayList<RectF> arrayList = new ArrayList<RectF>();
		for (int j = 0; j < m_listDetectionArea.size(); j++)
		{
			m_objDetectionArea = m_listDetectionArea.get(j);
			if (m_objDetectionArea != null)
			{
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
		}

		m_blindCoverControler.clean();
		m_blindCoverControler.setCurRectList(arrayList);
		m_blindCoverControler.drawAllRect();
	}

	private int startMediaPlayer()
	{
		// Writes the camera id and stream 2 into the shared device info object before handing it
		// to the player manager.
		m_objPribetraDeviceInfo.setCameraID(m_nCameraID);
		m_objPribetraDeviceInfo.setStreamID(2);
		m_androidAVPlayManager.setPribetraDeviceInfo(m_objPribetraDeviceInfo);
		// Registering the handler lets the player manager post messages such as MSG_RESTART_FAIL
		// to this screen.
		m_androidAVPlayManager.registerHandler(m_blindCoverHandler);
		m_androidAVPlayManager.registerImageView(m_videoImageView);
		return m_androidAVPlayManager.startVideo();
	}

	private void stopMediaPlayer()
	{
		m_androidAVPlayManager.stopVideo();
		Log.i("MotionDetectionAreaActivity", "stopMediaPlayer End");
	}

	private void runShowRectTimer()
	{
		m_showRectTimer = new Timer();
		// Although scheduled with a 1000 ms period, the task cancels its own timer on the first
		// run, so it fires once after 100 ms.
		m_showRectTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				m_showRectTimer.cancel();
				m_blindCoverHandler.sendEmptyMessage(MSG_SHOW_RECT);
			}
		}, 100, 1000);
	}

	private void runAutoWorkTimer()
	{
		m_autoWorkTimer = new Timer();
		// This is also one-shot: after 100 ms it dismisses the wait dialog, cancels the timer and
		// posts MSG_PLAY.
		m_autoWorkTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				showWaitProgressDialog(false);
				m_autoWorkTimer.cancel();
				m_blindCoverHandler.sendEmptyMessage(MSG_PLAY);
			}
		}, 100, 500);
	}

	protected void createWaitProgressDialog()
	{
		// The dialog reference is kept so showWaitProgressDialog(false) can dismiss it later.
		m_waitProgressDialog = CommonUIControl.showProgressDialog(getContext(), "", getContext().getString(R.string.TK_RefreshConfig), true, true, null);
	}

	protected void showWaitProgressDialog(boolean p_flag)
	{
		if (p_flag)
		{
			createWaitProgressDialog();
		} 
		else
		{
			// The null check covers a dismiss request made before any dialog was created.
			if (m_waitProgressDialog != null)
			{
				m_waitProgressDialog.dismiss();
			}
		}
	} 
}
