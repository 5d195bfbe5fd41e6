/*
 * Wraps one native playback session, for either a recording on a device or a local file, behind an
 * integer handle. open creates the session and keeps its handle, every control and query call
 * forwards that handle to the matching native method, and close frees it. The manager passed to
 * open goes to native code with the session. Calling a control before open, or after close,
 * forwards handle 0.
 */
package pribetra.nvr.playback;

import android.graphics.Bitmap;
import android.media.AudioTrack;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoImageView;

public class RecordPlayBack
{	
	public static final int STATE_RUNNING = 1;
	public static final int STATE_STOP    = 2;
	public static final int STATE_PAUSE   = 3;
	public static final int STATE_ERROR   = 4;
	public static final int STATE_PREPARE = 5;
	
	private int m_state = STATE_STOP;
	/**
	 * 0 means no session: open replaces this value and close resets it.
	 */
	private int m_jniHandlerID = 0;
	
	/**
	 * Loads the native library when the class is first initialised, before any native method can
	 * be called.
	 */
	static
	{
		System.loadLibrary("PribetraSDK");
	}
	
	private native void upDateConsumer(int jniHandlerID, LiveVideoImageView imageView, Bitmap bitmap, AudioTrack audioTrack);
	
	/**
	 * open treats a non-negative result as a handle and a negative one as failure.
	 */
	private native int create(PribetraDeviceInfo pribetraDeviceInfo, RecordInfo objRecordInfo, RecordPlayBackManager recordPlayBackManager);
	
	private native int createFilePlay(String strFileName, RecordPlayBackManager recordPlayBackManager);
	
	private native int getNewHandler();
	
	private native void free(int jniHandlerID);
	
	private native void play(int jniHandlerID);
	
	private native void stop(int jniHandlerID);

	private native void pause(int jniHandlerID);
	
	private native void fastPlay(int jniHandlerID);
	
	private native void fastBack(int jniHandlerID);
	
	private native int locate(int jniHandlerID,TimeStruct time);
	
	private native TimeStruct getBeginTime(int jniHandlerID);
	
	private native TimeStruct getEndTime(int jniHandlerID);
	
	private native TimeStruct getTime(int jniHandlerID);
	
	private native int getStatus(int jniHandlerID);
	
	private native int setOnlyPlayIFrame(int jniHandlerID, boolean flag);
	
	private native int setAudioFlag(int jniHandlerID, boolean bAudioFlag);
	
	public void upDateConsumer(LiveVideoImageView imageView, Bitmap bitmap, AudioTrack audioTrack)
	{
		upDateConsumer(m_jniHandlerID, imageView, bitmap, audioTrack);
	}
	
	// 录像回放
	public int open(PribetraDeviceInfo p_pribetraDeviceInfo, RecordInfo p_objRecordInfo, RecordPlayBackManager recordPlayBackManager)
	{
		// Example: if create returns 7, the handle becomes 7 and 0 is returned; if it returns -2,
		// -2 is passed back and any earlier handle is kept.
		int nRet = -1;
		nRet = create(p_pribetraDeviceInfo, p_objRecordInfo, recordPlayBackManager);
		
		if(nRet >= 0)
		{
			m_jniHandlerID = nRet;
			
			nRet = 0;
		}
		
		return nRet;
	}

	// 录像文件播放
	public int open(String p_strFileName, RecordPlayBackManager recordPlayBackManager) 
	{
		// Uses the same mapping as the device overload: a non-negative result becomes the handle
		// and 0 is returned, and a negative result is returned unchanged.
		int nRet = -1;
		nRet = createFilePlay(p_strFileName, recordPlayBackManager);
		
		if(nRet >= 0)
		{
			m_jniHandlerID = nRet;
			
			nRet = 0;
		}
		
		return nRet;
	}

	/**
	 * Calling this twice frees only once, since the handle is 0 after the first call.
	 */
	public void close()
	{
		if(m_jniHandlerID != 0)
		{
			free(m_jniHandlerID);
		}
		m_jniHandlerID = 0;
	}
	
	public void play()
	{
		play(m_jniHandlerID);
	}

	public void stop() 
	{
		stop(m_jniHandlerID);
	}

	public void pause()
	{
		pause(m_jniHandlerID);
	}
	
	public void fastPlay()
	{
		fastPlay(m_jniHandlerID);
	}
	
	public void fastBack()
	{
		fastBack(m_jniHandlerID);
	}

	public int locate(TimeStruct time)
	{
		return locate(m_jniHandlerID, time);
	}
	
	public TimeStruct getBeginTime()
	{
		return getBeginTime(m_jniHandlerID);
	}
	
	public TimeStruct getEndTime()
	{
		return getEndTime(m_jniHandlerID);
	}
	
	public TimeStruct getTime()
	{
		return getTime(m_jniHandlerID);
	}
	
	public int getStatus()
	{
		// Compare the result with the STATE_ constants.
		return getStatus(m_jniHandlerID);
	}
	
	public int setOnlyPlayIFrame(boolean p_bOnlyPlayIFrame)
	{
		return setOnlyPlayIFrame(m_jniHandlerID,p_bOnlyPlayIFrame);
	}
	
	public int setAudioFlag(boolean p_bAudioFlag)
	{
		return setAudioFlag(m_jniHandlerID,p_bAudioFlag);
	}
}
