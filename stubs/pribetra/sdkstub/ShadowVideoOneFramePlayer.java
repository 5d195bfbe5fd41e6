/*
 * Stand-in for the PribetraSDK library and the devices behind it: the first frame of a stand-in
 * camera's stream, painted into the given bitmap (thumbnails).
 */
package pribetra.sdkstub;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.VideoOneFrameManager;
import pribetra.nvms.livevideo.VideoOneFramePlayer;

@Implements(VideoOneFramePlayer.class)
public class ShadowVideoOneFramePlayer
{
	static class OneFrame
	{
		StandInDevice m_objDevice;
		int m_nCamera;
		int m_nStream;
		StandInDevice.Stream m_objStream;
		Bitmap m_bitmap;
		VideoOneFrameManager m_objManager;
	}

	@Implementation
	protected int getNewHandler()
	{
		return StandIn.newHandle();
	}

	/**
	 * Paints the stream's first frame and asks the manager to refresh: 0, or -1 without an open
	 * stream or a bitmap.
	 */
	@Implementation
	protected int decodeVideoOneFrame(int handlerID)
	{
		OneFrame s = StandIn.getSession(handlerID, OneFrame.class);
		if (s == null)
		{
			return StandIn.RET_FAILED;
		}
		VideoOneFrameManager objManager;
		synchronized (s)
		{
			if (s.m_bitmap == null)
			{
				return StandIn.RET_FAILED;
			}
			int[] ptz = s.m_objDevice.getPTZ(s.m_nCamera);
			StandInFrames.paint(s.m_bitmap, null, s.m_nCamera, s.m_nStream, 1, ptz[0], ptz[1], ptz[2]);
			objManager = s.m_objManager;
		}
		if (objManager != null)
		{
			objManager.refreshImageView();
		}
		return StandIn.RET_OK;
	}

	/**
	 * The same rule as the live stream: 0, -1, -507, or -2 for a missing camera or stream.
	 */
	@Implementation
	protected int openCameraStream(int handlerID, PribetraDeviceInfo pribetraDeviceInfo)
	{
		OneFrame s = new OneFrame();
		int nRet = ShadowAndroidRemoteAVPlayer.open(handlerID, pribetraDeviceInfo, s);
		if (nRet == StandIn.RET_OK)
		{
			synchronized (s)
			{
				s.m_objDevice = StandIn.find(pribetraDeviceInfo.getDeviceIp(), pribetraDeviceInfo.getDevicePort());
				s.m_nCamera = pribetraDeviceInfo.getCameraID();
				s.m_nStream = pribetraDeviceInfo.getStreamID();
				s.m_objStream = s.m_objDevice.getStream(s.m_nCamera, s.m_nStream);
			}
		}
		return nRet;
	}

	@Implementation
	protected int setParameter(int handlerID, Bitmap bitmap, VideoOneFrameManager objVideoOneFrameManager)
	{
		OneFrame s = StandIn.getSession(handlerID, OneFrame.class);
		if (s == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (s)
		{
			s.m_bitmap = bitmap;
			s.m_objManager = objVideoOneFrameManager;
		}
		return StandIn.RET_OK;
	}

	@Implementation
	protected void closeCameraStream(int handlerID)
	{
		StandIn.removeSession(handlerID);
	}

	@Implementation
	protected int getFrameWidth(int handlerID)
	{
		OneFrame s = StandIn.getSession(handlerID, OneFrame.class);
		return s == null ? 0 : s.m_objStream.m_nWidth;
	}

	@Implementation
	protected int getFrameHeight(int handlerID)
	{
		OneFrame s = StandIn.getSession(handlerID, OneFrame.class);
		return s == null ? 0 : s.m_objStream.m_nHeight;
	}
}
