/*
 * Wraps one native stream session behind an integer handle and loads the PribetraSDK library when
 * the class is first used. open obtains a handle and opens the device's stream. Every other call
 * forwards the current handle to its native counterpart. close releases the stream and resets the
 * handle to 0, the value isOpened treats as no session.
 */
package pribetra.nvms.livevideo;

import android.graphics.Bitmap;
import android.media.AudioTrack;

import pribetra.nvms.common.PribetraDeviceInfo;

public class AndroidRemoteAVPlayer
{
	static
	{
		System.loadLibrary("PribetraSDK");
	}

	/**
	 * 0 means nothing is open; open sets it and close resets it.
	 */
	private int m_jniHandlerID = 0;
	
	int open(PribetraDeviceInfo p_pribetraDeviceInfo)
	{
		// Reopening first closes the old session so that its handle is released before a new one
		// is taken.
		if (m_jniHandlerID != 0)
		{
			close();
		}
		m_jniHandlerID = getNewHandler();
		int nRet = openCameraStream(m_jniHandlerID, p_pribetraDeviceInfo);
		if (nRet != 0)
		{
			// On a nonzero result the new handle is closed and reset to 0, and the native error
			// code is still returned to the caller.
			close();
		}
		return nRet;
	}

	boolean isOpened()
	{
		return (m_jniHandlerID != 0);
	}

	int getPictureWidth()
	{
		return getFrameWidth(m_jniHandlerID);
	}

	int getPictureHeight()
	{
		return getFrameHeight(m_jniHandlerID);
	}

	int setVideoOutputView(Bitmap bitmap, LiveVideoImageView imageView)
	{
		return setVideoOutputView(m_jniHandlerID, bitmap, imageView);
	}

	int setAndroidAVPlayManager(AndroidAVPlayManager androidAVPlayManager)
	{
		return setAndroidAVPlayManager(m_jniHandlerID, androidAVPlayManager);
	}

	int setAudioOutputTrack(AudioTrack audioTrack)
	{
		return setAudioOutputTrack(m_jniHandlerID, audioTrack);
	}

	int startAudio()
	{
		return startAudio(m_jniHandlerID);
	}

	int stopAudio()
	{
		return stopAudio(m_jniHandlerID);
	}

	int catchOneFrame()
	{
		return catchOneFrame(m_jniHandlerID);
	}

	void close()
	{	
		// The native close runs even when the handle is already 0, as it is on a second close.
		closeCameraStream(m_jniHandlerID);
		m_jniHandlerID = 0;
	}
	
	void setRecordPath(String p_strPath)
	{
		setRecordPath(m_jniHandlerID, p_strPath);
	}
	
	int startRecord()
	{
		return startRecord(m_jniHandlerID);
	}
	
	int stopRecord()
	{
		return stopRecord(m_jniHandlerID);
	}
	
	int startConvert()
	{
		return startConvert(m_jniHandlerID);
	}
	
	void stopConvert()
	{
		stopConvert(m_jniHandlerID);
	}
	
	int getPrecent()
	{
		return getPrecent(m_jniHandlerID);
	}
	
	void setRecordType(int p_nRecordType)
	{
		setRecordType(m_jniHandlerID, p_nRecordType);
	}

	/**
	 * Native entry points; every one but getNewHandler takes a handle produced by getNewHandler.
	 */
	private native int getNewHandler();
	private native int openCameraStream(int handlerID, PribetraDeviceInfo p_pribetraDeviceInfo);

	private native int getFrameWidth(int handlerID);
	private native int getFrameHeight(int handlerID);
	private native int startAudio(int handlerID);
	private native int stopAudio(int handlerID);
	private native int catchOneFrame(int handlerID);

	private native int setVideoOutputView(int p_handlerID, Bitmap bmp, LiveVideoImageView p_imageView);
	private native int setAndroidAVPlayManager(int p_handlerID, AndroidAVPlayManager p_mediaPlayer);
	private native int setAudioOutputTrack(int p_handlerID, AudioTrack p_audioTrack);
	
	private native void closeCameraStream(int handlerID);
	
	private native void setRecordPath(int p_handlerID, String p_strPath);
	private native int startRecord(int p_handlerID);
	private native int stopRecord(int p_handlerID);
	private native int startConvert(int p_handlerID);
	private native void stopConvert(int p_handlerID);
	private native int getPrecent(int p_handlerID);
	private native void setRecordType(int p_handlerID, int p_type);

}
