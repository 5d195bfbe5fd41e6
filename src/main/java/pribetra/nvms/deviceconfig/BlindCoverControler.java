/*
 * Turns one-finger drags on a registered image view into a list of rectangles and draws them.
 * OneFingerRectGesture reports through this class's handler. Each working step takes the gesture's
 * current rect as the in-progress one and redraws, and each end step appends that rect to the
 * list. The drawer is created on the first drawAllRect, so before that clean and setPaintColor
 * leave the view alone, and the drawer takes whatever view is registered at that moment.
 */
package pribetra.nvms.deviceconfig;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.ArrayList;

import pribetra.nvms.gesture.OneFingerRectGesture;
import pribetra.nvms.gesture.UserGestureMaker;
import pribetra.nvms.livevideo.ImageViewDrawer;

public class BlindCoverControler
{
	private ImageView m_drawRectImageView = null;
	private Handler m_handler = null;
	private ImageViewDrawer m_imageViewDrawer = null;

	private RectF m_curRectF = new RectF();
	private ArrayList<RectF> m_rectFList = new ArrayList<RectF>();
	private OneFingerRectGesture m_fingerRectGesture = new OneFingerRectGesture();
	/**
	 * -1, or any value up to 0, means no cap. At 3, drags are ignored once the list holds three
	 * rects (size 3 > 3 - 1).
	 */
	private int m_nDrawRectCapability = -1;

	public BlindCoverControler()
	{
		initHandler();

		m_fingerRectGesture.registerHandler(m_handler);
	}

	private void initHandler()
	{
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				// MSG_GESTURE_ACTION_WORKING replaces the in-progress rect and redraws.
				// MSG_GESTURE_ACTION_END appends it to the list.
				case UserGestureMaker.MSG_GESTURE_ACTION_WORKING:
					// ignore once the maximum number of rects is reached
					if (m_nDrawRectCapability > 0 && m_rectFList.size() > m_nDrawRectCapability - 1)
					{
						break;
					}
					m_curRectF = m_fingerRectGesture.getCurRect();
					drawAllRect();
					break;
				case UserGestureMaker.MSG_GESTURE_ACTION_END:
					if (m_nDrawRectCapability > 0 && m_rectFList.size() > m_nDrawRectCapability - 1)
					{
						break;
					}
					// The rect appended is the gesture's last reported one; if no working step
					// came first, it is the empty rect left by clean or by construction.
					m_rectFList.add(m_curRectF);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	public void setDrawRectCapability(int p_nDrawRectCapability)
	{
		m_nDrawRectCapability = p_nDrawRectCapability;
	}
	
	public void registerImageView(ImageView imageView)
	{
		m_drawRectImageView = imageView;

		m_fingerRectGesture.registerImageView(m_drawRectImageView);
	}

	public void setCurRectList(ArrayList<RectF> arrayList)
	{
		m_rectFList = arrayList;
	}

	public ArrayList<RectF> getCurRectList()
	{
		return m_rectFList;
	}

	public void clean()
	{
		if (m_imageViewDrawer != null)
		{
			m_imageViewDrawer.clean();
		}
		m_curRectF = new RectF();
		m_rectFList.clear();
	}

	private void initImageViewDrawer()
	{
		m_imageViewDrawer = new ImageViewDrawer();
		m_imageViewDrawer.registerImageView(m_drawRectImageView);
	}

	public void drawAllRect()
	{
		if (m_imageViewDrawer == null)
		{
			initImageViewDrawer();
		}
		m_imageViewDrawer.clean();
		for (int i = 0; i < m_rectFList.size(); i++)
		{
			RectF rectF = m_rectFList.get(i);
			m_imageViewDrawer.drawRect(rectF);
		}
		m_imageViewDrawer.drawRect(m_curRectF);
	}
	public void setPaintColor(int color)
	{
		if (m_imageViewDrawer != null)
		{
			m_imageViewDrawer.setPaintColor(color);
		}
	}

}
