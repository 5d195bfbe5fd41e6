/*
 * Base for touch gestures on an ImageView. Registering the view installs a listener that routes
 * each MotionEvent action to an empty protected hook. Subclasses override the hooks to update
 * their state and report progress through sendHandlerMessage, using the three MSG constants as the
 * message codes. Messages go to whatever handler is stored at the moment of sending, so
 * registerHandler belongs before touches arrive.
 */
package pribetra.nvms.gesture;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import pribetra.nvms.common.CommonFunctions;

public class UserGestureMaker
{
	public final static int MSG_GESTURE_ACTION_START = 1;
	public final static int MSG_GESTURE_ACTION_WORKING = 2;
	public final static int MSG_GESTURE_ACTION_END = 3;
	
	private ImageView m_imageView;
	
	private Handler m_handler;
	
	/**
	 * Replaces any touch listener already set on the view; a null view leaves no listener
	 * installed.
	 */
	public void registerImageView(ImageView imageView)
	{
		m_imageView = imageView;
		initImageViewOnTouch();
	}
	
	public void registerHandler(Handler handler)
	{
		m_handler = handler;
	}
	
	private void initImageViewOnTouch()
	{
		if (m_imageView != null)
		{
			m_imageView.setOnTouchListener(new View.OnTouchListener()
			{	
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// getAction() is compared unmasked, so the pointer-specific constants match
					// only those pointer indexes; a third pointer's down or up falls to default.
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
						{
							doActionDownWorks(event);
							break;
						}
						
						case MotionEvent.ACTION_MOVE:
						{
							doActionMoveWorks(event);
							break;
						}	
	
						case MotionEvent.ACTION_UP:
						{
							doActionUpWorks(event);
							break;
						}
						
						case MotionEvent.ACTION_CANCEL:
						{
							doActionCancelWorks(event);
							break;
						}
						
						case MotionEvent.ACTION_POINTER_1_UP:
						{
							doActionPoint1UpWorks(event);
							break;
						}
						
						case MotionEvent.ACTION_POINTER_2_UP:
						{
							doActionPoint2UpWorks(event);
							break;
						}
												
						//一个手指按着，再按下第二个手指
						case MotionEvent.ACTION_POINTER_2_DOWN:
						{
							doActionPoint2downWorks(event);
							break;
						}

						default:
						{
							break;
						}
					}
					
					// Consuming every event keeps the view receiving the rest of the sequence,
					// including moves and ups.
					return true;
				}
			});
		}
	}
	
	protected void doActionDownWorks(MotionEvent event)
	{
		
	}
	
	protected void doActionMoveWorks(MotionEvent event)
	{
		
	}
	
	protected void doActionUpWorks(MotionEvent event)
	{
		
	}
	
	protected void doActionCancelWorks(MotionEvent event)
	{
		
	}
	
	protected void doActionPoint1UpWorks(MotionEvent event)
	{
		
	}
	
	protected void doActionPoint2UpWorks(MotionEvent event)
	{
		
	}
	
	protected void doActionPoint2downWorks(MotionEvent event)
	{
		
	}
	
	/**
	 * The handler is the one from registerHandler, or null if none was registered.
	 */
	protected void sendHandlerMessage(int p_messageID)
	{
		CommonFunctions.sendHandlerMessage(m_handler, p_messageID);
	}
}
