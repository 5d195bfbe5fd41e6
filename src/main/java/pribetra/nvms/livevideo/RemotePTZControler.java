/*
 * Drives a remote pan-tilt-zoom camera from touch gestures drawn over a live video view, sending
 * all camera commands through one RemotePTZ instance. Two modes decide which gesture is active: in
 * move mode the speed gesture reports finger speed and each working message becomes a move
 * command, and its end message a stop; in 3D positioning mode the rect gesture draws a box while
 * the finger moves and, when the finger lifts, turns the box into pan offsets and a zoom step.
 * Device info and the drawing view must be set before openPTZ succeeds.
 */
package pribetra.nvms.livevideo;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.gesture.OneFingerMoveSpeedGesture;
import pribetra.nvms.gesture.OneFingerRectGesture;
import pribetra.nvms.gesture.UserGestureMaker;

public class RemotePTZControler
{
	/**
	 * Mode values read by useGestureType; any other value leaves the gesture handlers as they
	 * were.
	 */
	public static final int MODE_PTZ_MOVE = 1;
	public static final int MODE_3D_POSITIONING = 2;

	private RemotePTZ m_RemotePTZ = new RemotePTZ();
	private LiveVideoImageView m_drawRectImageView = null;
	private LiveVideoImageView m_videoImageView = null;

	/**
	 * The camera speed range is 0 to 64 and the touch speed range is 0 to 2000; only the two
	 * maxima are used, as the ratio in changeTouchSpeedToPribetraPTZSpeed.
	 */
	private final int PRIBETRA_PTZ_SPEED_VALUE_MAX = 64;
	private final int PRIBETRA_PTZ_SPEED_VALUE_MIN = 0;
	
	private final int TOUCH_MOVE_SPEED_VALUE_MAX = 2000;
	private final int TOUCH_MOVE_SPEED_VALUE_MIN = 0;
	
	private PribetraDeviceInfo m_pribetraDeviceInfo;
	private int m_mode = MODE_PTZ_MOVE;

	private ImageViewDrawer m_imageViewDrawer = null;

	private OneFingerRectGesture m_fingerRectGesture = new OneFingerRectGesture();
	private OneFingerMoveSpeedGesture m_fingerMoveSpeedGesture = new OneFingerMoveSpeedGesture();
	private Handler m_ptzHandler;
	private Handler m_3DPosHandler;
	
	// 手势消息：2 为移动，3 为抬起
	private void initHandler()
	{
		// A Handler built with no Looper argument binds to the Looper of the thread that runs the
		// constructor, so the controller must be created on a thread that has one, usually the UI
		// thread, and gesture messages are handled there.
		m_ptzHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
					case UserGestureMaker.MSG_GESTURE_ACTION_WORKING:
						movePTZ(m_fingerMoveSpeedGesture.getSpeedX(), m_fingerMoveSpeedGesture.getSpeedY());
						break;
					case UserGestureMaker.MSG_GESTURE_ACTION_END: 
						stopPTZ();
						break;	
				}
				super.handleMessage(msg);	
			}
		};
		
		// Receives rect gesture messages only in 3D positioning mode: each working message redraws
		// the box, and the end message erases it and sends the positioning command from the final
		// box.
		m_3DPosHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
					case UserGestureMaker.MSG_GESTURE_ACTION_WORKING:
						drawRectFor3DPositioning();
						break;
					case UserGestureMaker.MSG_GESTURE_ACTION_END:
						clean();
						RectF rectF = m_fingerRectGesture.getCurRect();
						do3DPositioning(rectF); 
						break;	
				}
				super.handleMessage(msg);	
			}
		};
	}

	
	/**
	 * setMode runs here before any view is registered, so the active gesture gets its handler but
	 * a null image view; registerImageView applies the mode again once the views exist.
	 */
	public RemotePTZControler()
	{	
		initHandler();
		setMode(MODE_PTZ_MOVE);
	}
	
	public void clean()
	{
		if (null != m_imageViewDrawer)
			m_imageViewDrawer.clean();
	}
	
	private void initImageViewDrawer()
	{
		m_imageViewDrawer = new ImageViewDrawer();
		m_imageViewDrawer.registerImageView(m_drawRectImageView);
	}

	public void setPribetraDeviceInfo(PribetraDeviceInfo p_pribetraDeviceInfo)
	{
		m_pribetraDeviceInfo = p_pribetraDeviceInfo;
		m_RemotePTZ.setPribetraDeviceInfo(p_pribetraDeviceInfo);
	}

	public void registerImageView(LiveVideoImageView p_videoImageView, LiveVideoImageView p_drawRectImageView)
	{
		m_videoImageView = p_videoImageView;
		m_drawRectImageView = p_drawRectImageView;
		useGestureType(getMode());
	}

	/**
	 * Only the device info and the drawing view are checked; the video view may still be null.
	 */
	public boolean isEnoughParamToOpen()
	{
		if ((m_pribetraDeviceInfo == null) || (m_drawRectImageView == null))
		{
			return false;
		}
		return true;
	}
	
	public void setMode(int p_mode)
	{
		m_mode = p_mode;
		useGestureType(getMode());
	}
	
	public int getMode()
	{
		return m_mode;
	}

	public void useGestureType()
	{
		useGestureType(getMode());
	}
	
	/**
	 * The inactive gesture gets a null handler so its messages are not acted on, and the active
	 * gesture is bound to the drawing view, which is what receives the touches.
	 */
	private void useGestureType(int p_type)
	{
		switch (p_type)
		{
			case MODE_PTZ_MOVE:
				m_fingerRectGesture.registerHandler(null);
				m_fingerMoveSpeedGesture.registerHandler(m_ptzHandler);
				m_fingerMoveSpeedGesture.registerImageView(m_drawRectImageView);
				break;
			case MODE_3D_POSITIONING:
				m_fingerRectGesture.registerHandler(m_3DPosHandler);
				m_fingerMoveSpeedGesture.registerHandler(null);
				m_fingerRectGesture.registerImageView(m_drawRectImageView);
				break;
		}
	}
	
	private void drawRectFor3DPositioning()
	{
		RectF rectF = m_fingerRectGesture.getCurRect();
		
		// The drawer is created on first use and registers whatever m_drawRectImageView holds at
		// that moment.
		if (null == m_imageViewDrawer)
			initImageViewDrawer();
		
		m_imageViewDrawer.clean();
		// Red marks a box for which isRecessive is true, the same case in which do3DPositioning
		// negates the zoom step; green marks the other case.
		if (m_fingerRectGesture.isRecessive())
			m_imageViewDrawer.setPaintColor(Color.RED);
		else
			m_imageViewDrawer.setPaintColor(Color.GREEN);
		m_imageViewDrawer.drawRect(rectF);
		
	}

	public int openPTZ()
	{
		// -1 means device info or the drawing view is missing; other results come from RemotePTZ.
		if(!isEnoughParamToOpen())
		{
			return -1;
		}
		return m_RemotePTZ.openPTZ();
	}

	public void closePTZ()
	{
		m_RemotePTZ.closePTZ();
		// Closing also returns to move mode, so the next session starts with the speed gesture
		// active.
		setMode(MODE_PTZ_MOVE);
	}

	public int stopPTZ()
	{
		return m_RemotePTZ.stopPTZ();
	}

	public int movePTZ(float p_speedX, float p_speedY)
	{
		int speedX = changeTouchSpeedToPribetraPTZSpeed(p_speedX);
		int speedY = changeTouchSpeedToPribetraPTZSpeed(p_speedY);
		return m_RemotePTZ.movePTZ(speedX, speedY);
	}

	public int autoFocusPTZ()
	{
		return m_RemotePTZ.autoFocusPTZ();
	}

	public int zoomIn()
	{
		return m_RemotePTZ.zoomIn();
	}

	public int zoomOut()
	{
		return m_RemotePTZ.zoomOut();
	}

	/**
	 * Example: view 1000x500, box centred at (750,250) and 200 wide by 100 high: nX =
	 * (750-500)/500*100 = 50, nY = 0, zoom rate 25 - 1 = 24, or -24 when isRecessive is true.
	 */
	private int do3DPositioning(RectF p_userRect)
	{
		float rectCenterX = p_userRect.centerX();
		float rectCenterY = p_userRect.centerY();

		RectF rectF = new RectF(0, 0, m_drawRectImageView.getWidth(), m_drawRectImageView.getHeight());
		float imageviewCenterX = rectF.centerX();
		float imageviewCenterY = rectF.centerY();

		int nX = getLengthPercent(rectCenterX, imageviewCenterX);
		int nY = getLengthPercent(rectCenterY, imageviewCenterY);
		// Subtracting 1 makes a box whose scaled area equals the view's area ask for zoom 0.
		int nZoomRate = getZoomRate(p_userRect, rectF) - 1;
		if(m_fingerRectGesture.isRecessive())
			nZoomRate = -nZoomRate;
		return m_RemotePTZ.ptz3DimensionalPositioning(nX, nY, nZoomRate);
	}

	private int getLengthPercent(float p_srcLength1, float p_srcLength2)
	{
		// Gives the offset of the first value from the second as a whole percent of the second,
		// truncated toward zero, e.g. (250 - 500) / 500 * 100 = -50.
		return (int) ((p_srcLength1 - p_srcLength2) / p_srcLength2 * 100);
	}

	private int getZoomRate(RectF p_rect1, RectF p_rect2)
	{
		float rect1Width = Math.abs(p_rect1.width());
		float rect1Height = Math.abs(p_rect1.height());
		float rect2Width = Math.abs(p_rect2.width());
		float rect2Height = Math.abs(p_rect2.height());

		float rect1Acreage;
		// The box's longer side is stretched to the view's aspect ratio, so the area compared is
		// that of a box shaped like the view; for 200x100 in a 1000x500 view that is
		// 200*200*500/1000 = 20000.
		if (rect1Width >= rect1Height)
		{
			rect1Acreage = rect1Width * rect1Width * rect2Height / rect2Width;
		} else
		{
			rect1Acreage = rect1Height * rect1Height * rect2Width / rect2Height;
		}
		// A tap draws no area, so it asks for no zoom (0 after the caller subtracts 1).
		if (rect1Acreage == 0)
			return 1;
		float rect2Acreage = p_rect2.width() * p_rect2.height();
		// The view's area divided by that scaled area, truncated: 500000 / 20000 = 25.
		return (int) (rect2Acreage / rect1Acreage);

	}
	
	private int changeTouchSpeedToPribetraPTZSpeed(float p_touchSpeed)
	{
		// The cast applies to the touch speed before the multiply, so 1000.7 becomes 1000 and then
		// 1000*64/2000 = 32; 2000 maps to 64 and negative speeds stay negative.
		return (int)p_touchSpeed * PRIBETRA_PTZ_SPEED_VALUE_MAX / TOUCH_MOVE_SPEED_VALUE_MAX;
	}


}
