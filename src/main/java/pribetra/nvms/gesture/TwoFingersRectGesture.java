/*
 * Builds a rectangle whose opposite corners are the first two touch points. Each move with at
 * least two pointers replaces and sorts it and posts a working message. A secondary pointer
 * lifting, the final up or a cancel each post an end message, so one gesture can send more than
 * one end message.
 */
package pribetra.nvms.gesture;

import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

public class TwoFingersRectGesture extends UserGestureMaker
{
	private RectF m_curRectF = new RectF();
	
	public RectF getCurRect()
	{
		return m_curRectF;
	}
	
	@Override
	protected void doActionMoveWorks(MotionEvent event)
	{
		// With a single pointer, index 1 would be out of range, so the rectangle keeps its old
		// value and no message is sent.
		if (event.getPointerCount() >= 2)
		{
			m_curRectF = getCurDrawingRect(event);
			m_curRectF.sort();
			
			sendHandlerMessage(MSG_GESTURE_ACTION_WORKING);
		}
		super.doActionMoveWorks(event);
	}
	
	@Override
	protected void doActionUpWorks(MotionEvent event)
	{
		sendHandlerMessage(MSG_GESTURE_ACTION_END);
		super.doActionUpWorks(event);
	}
	
	@Override
	protected void doActionCancelWorks(MotionEvent event)
	{
		sendHandlerMessage(MSG_GESTURE_ACTION_END);
		super.doActionCancelWorks(event);
	}
	
	@Override
	protected void doActionPoint1UpWorks(MotionEvent event)
	{
		sendHandlerMessage(MSG_GESTURE_ACTION_END);
		super.doActionPoint1UpWorks(event);
	}
	
	@Override
	protected void doActionPoint2UpWorks(MotionEvent event)
	{
		sendHandlerMessage(MSG_GESTURE_ACTION_END);
		super.doActionPoint2UpWorks(event);
	}
	
	/**
	 * Pointer indexes 0 and 1 are taken as opposite corners; the log line runs on every two-finger
	 * move.
	 */
	private RectF getCurDrawingRect(MotionEvent p_event)
	{
		float x_0 = p_event.getX(0);
		float y_0 = p_event.getY(0);
		
		float x_1 = p_event.getX(1);
		float y_1 = p_event.getY(1);
		
		Log.i("getCurDrawingRect", "x_0=" + x_0 + " y_0=" + y_0 + " x_1=" + x_1 + " y_1=" + y_1);
		
		return new RectF(x_0, y_0, x_1, y_1);
	}
}
