/*
 * Stand-in for the PribetraSDK library and the devices behind it: PTZ control of a stand-in
 * camera. Each command changes the camera's pan, tilt or zoom, which its frames show.
 */
package pribetra.sdkstub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.RemotePTZ;

@Implements(RemotePTZ.class)
public class ShadowRemotePTZ
{
	static class PTZ
	{
		StandInDevice m_objDevice;
		int m_nCamera;
	}

	@Implementation
	protected int getNewHandler()
	{
		return StandIn.newHandle();
	}

	/**
	 * 0, -1 when nothing answers (or no device info), -507 for wrong credentials, -2 for a
	 * camera the device doesn't have.
	 */
	@Implementation
	protected int openRemotePTZ(int p_nJniHandlerID, PribetraDeviceInfo p_pribetraDeviceInfo)
	{
		if (p_pribetraDeviceInfo == null)
		{
			return StandIn.RET_FAILED;
		}
		int nRet = StandIn.login(p_pribetraDeviceInfo.getDeviceIp(), p_pribetraDeviceInfo.getDevicePort(),
				p_pribetraDeviceInfo.getUserName(), p_pribetraDeviceInfo.getUserPassword());
		if (nRet != StandIn.RET_OK)
		{
			return nRet;
		}
		PTZ s = new PTZ();
		s.m_objDevice = StandIn.find(p_pribetraDeviceInfo.getDeviceIp(), p_pribetraDeviceInfo.getDevicePort());
		s.m_nCamera = p_pribetraDeviceInfo.getCameraID();
		if (s.m_objDevice == null || s.m_objDevice.getStream(s.m_nCamera, 1) == null)
		{
			return StandIn.RET_NOT_FOUND;
		}
		StandIn.putSession(p_nJniHandlerID, s);
		return StandIn.RET_OK;
	}

	@Implementation
	protected void closeRemotePTZ(int p_nJniHandlerID)
	{
		StandIn.removeSession(p_nJniHandlerID);
	}

	/**
	 * Moves take effect at once, so stop only checks the session.
	 */
	@Implementation
	protected int stopRemotePTZ(int p_nJniHandlerID)
	{
		return move(p_nJniHandlerID, 0, 0, 0);
	}

	/**
	 * Each call moves pan and tilt by the speeds (right and down positive).
	 */
	@Implementation
	protected int moveRemotePTZ(int p_nJniHandlerID, int p_nX, int p_nY)
	{
		return move(p_nJniHandlerID, p_nX, p_nY, 0);
	}

	@Implementation
	protected int autoFocusRemotePTZ(int p_nJniHandlerID)
	{
		return move(p_nJniHandlerID, 0, 0, 0);
	}

	@Implementation
	protected int threeDimensionalPositioning(int p_nJniHandlerID, int p_nX, int p_nY, int p_nZoomRate)
	{
		PTZ s = StandIn.getSession(p_nJniHandlerID, PTZ.class);
		if (s == null)
		{
			return StandIn.RET_FAILED;
		}
		s.m_objDevice.positionPTZ(s.m_nCamera, p_nX, p_nY, p_nZoomRate);
		return StandIn.RET_OK;
	}

	@Implementation
	protected int zoomIn(int p_nJniHandlerID)
	{
		return move(p_nJniHandlerID, 0, 0, 1);
	}

	@Implementation
	protected int zoomOut(int p_nJniHandlerID)
	{
		return move(p_nJniHandlerID, 0, 0, -1);
	}

	private static int move(int p_nHandle, int p_nPan, int p_nTilt, int p_nZoom)
	{
		PTZ s = StandIn.getSession(p_nHandle, PTZ.class);
		if (s == null)
		{
			return StandIn.RET_FAILED;
		}
		s.m_objDevice.movePTZ(s.m_nCamera, p_nPan, p_nTilt, p_nZoom);
		return StandIn.RET_OK;
	}
}
