/*
 * Turns a one-finger drag into a rectangle spanning the touch-down point and the current point.
 * Down stores the start point, each move rebuilds and sorts the rectangle, and the handler gets
 * start, working and end messages. isRecessive reports whether the latest move was above the start
 * point.
 */
package pribetra.nvms.gesture;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

public class OneFingerRectGesture extends UserGestureMaker
{
	private float pointer1X;
	private float pointer1Y;
	
	private PointF m_firstPoint = new PointF();
	private RectF m_curRectF = new RectF();
	
	/**
	 * True when the last move's y was smaller than the start y; it is set before sort(), so the
	 * drag direction survives normalizing.
	 */
	private boolean m_recessiveFlag = false;
	
	public RectF getCurRect()
	{
		return m_curRectF;
	}
	
	public boolean isRecessive()
	{
		return m_recessiveFlag;
	}
	
	@Override
	protected void doActionDownWorks(MotionEvent event)
	{
		m_firstPoint = getCurPoint(event);
		
		sendHandlerMessage(MSG_GESTURE_ACTION_START);
		super.doActionDownWorks(event);
	}
	
	@Override
	protected void doActionMoveWorks(MotionEvent event)
	{
		m_curRectF = getCurDrawingRect(event);
		// sort() swaps edges so that left <= right and top <= bottom; a drag from (100,200) to
		// (40,150) gives left 40, top 150, right 100, bottom 200.
		m_curRectF.sort();
		
		sendHandlerMessage(MSG_GESTURE_ACTION_WORKING);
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
	
	/**
	 * If reading pointer 0 throws, the fields keep their previous values, so the point from the
	 * last good event is returned.
	 */
	private PointF getCurPoint(MotionEvent p_event)
	{	
		try
		{
			pointer1X = p_event.getX(0);
			pointer1Y = p_event.getY(0);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		
		return new PointF(pointer1X, pointer1Y);
	}

	private RectF getCurDrawingRect(MotionEvent p_event)
	{
		float x_0 = m_firstPoint.x;
		float y_0 = m_firstPoint.y;
		
		PointF point = getCurPoint(p_event);
		
		float x_1 = point.x;
		float y_1 = point.y;
		
		m_recessiveFlag = (y_1 < y_0);
		
		return new RectF(x_0, y_0, x_1, y_1);
	}
}
