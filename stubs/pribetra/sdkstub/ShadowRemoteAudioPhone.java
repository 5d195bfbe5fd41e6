/*
 * Stand-in for the PribetraSDK library and the devices behind it: talk-back to a stand-in
 * device, which counts the sound bytes it receives (StandInDevice.getTalkBytes).
 */
package pribetra.sdkstub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.RemoteAudioPhone;

@Implements(RemoteAudioPhone.class)
public class ShadowRemoteAudioPhone
{
	@Implementation
	protected int getNewHandler()
	{
		return StandIn.newHandle();
	}

	/**
	 * 0, -1 when nothing answers, -507 for wrong credentials.
	 */
	@Implementation
	protected int open(int p_nJniHandlerID, PribetraDeviceInfo p_pribetraDeviceInfo)
	{
		int nRet = StandIn.login(p_pribetraDeviceInfo.getDeviceIp(), p_pribetraDeviceInfo.getDevicePort(),
				p_pribetraDeviceInfo.getUserName(), p_pribetraDeviceInfo.getUserPassword());
		if (nRet == StandIn.RET_OK)
		{
			StandIn.putSession(p_nJniHandlerID, StandIn.find(p_pribetraDeviceInfo.getDeviceIp(),
					p_pribetraDeviceInfo.getDevicePort()));
		}
		return nRet;
	}

	@Implementation
	protected int write(int p_nJniHandlerID, byte[] p_byteData)
	{
		StandInDevice objDevice = StandIn.getSession(p_nJniHandlerID, StandInDevice.class);
		if (objDevice == null)
		{
			return StandIn.RET_FAILED;
		}
		objDevice.addTalkBytes(p_byteData.length);
		return StandIn.RET_OK;
	}

	@Implementation
	protected void close(int p_nJniHandlerID)
	{
		StandIn.removeSession(p_nJniHandlerID);
	}
}
