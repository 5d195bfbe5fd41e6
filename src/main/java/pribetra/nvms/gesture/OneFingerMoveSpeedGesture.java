/*
 * Tracks a one-finger drag and keeps its velocity in pixels per second for getSpeedX and
 * getSpeedY. The base class's touch listener calls the hooks here. Down resets the tracker with
 * the first event, each move adds the event and recomputes, and up or cancel clears it. Each hook
 * posts a start, working or end message to the registered handler.
 */
package pribetra.nvms.gesture;

import android.view.MotionEvent;
import android.view.VelocityTracker;

public class OneFingerMoveSpeedGesture extends UserGestureMaker
{
	private final int COMPUTE_VELOCITY_TIME = 1000;	//速度单位：像素/秒
	/**
	 * One tracker per gesture object, obtained at construction and reused across gestures by
	 * clearing it.
	 */
	private VelocityTracker m_vTracker = VelocityTracker.obtain();
	
	public float getSpeedX()
	{
		return m_vTracker.getXVelocity();
	}
	
	public float getSpeedY()
	{
		return m_vTracker.getYVelocity();
	}
	
	@Override
	protected void doActionDownWorks(MotionEvent event)
	{
		initVelocityTracker(event);
		sendHandlerMessage(MSG_GESTURE_ACTION_START);
		
		super.doActionDownWorks(event);
	}
	
	@Override
	protected void doActionMoveWorks(MotionEvent event)
	{
		trackMoveSpeed(event);
		sendHandlerMessage(MSG_GESTURE_ACTION_WORKING);
		
		super.doActionMoveWorks(event);
	}
	
	@Override
	protected void doActionUpWorks(MotionEvent event)
	{
		stopTrackMove();
		sendHandlerMessage(MSG_GESTURE_ACTION_END);
		
		super.doActionUpWorks(event);
	}
	
	@Override
	protected void doActionCancelWorks(MotionEvent event)
	{
		stopTrackMove();
		sendHandlerMessage(MSG_GESTURE_ACTION_END);
		
		super.doActionCancelWorks(event);
	}

	private void initVelocityTracker(MotionEvent p_event)
	{
		m_vTracker.clear();
		m_vTracker.addMovement(p_event);
	}
	
	//这里的movement是个容器，包括坐标、手势发生时间等信息，作为计算速度的依据
	private void trackMoveSpeed(MotionEvent p_event)
	{
		m_vTracker.addMovement(p_event);
		// Velocity is computed before the working message is posted, so a handler that reads the
		// speed sees a value that includes this event.
		m_vTracker.computeCurrentVelocity(COMPUTE_VELOCITY_TIME);
	}
	
	private void stopTrackMove()
	{
		if(m_vTracker != null)
		{
			m_vTracker.clear();
		}
	}
}
