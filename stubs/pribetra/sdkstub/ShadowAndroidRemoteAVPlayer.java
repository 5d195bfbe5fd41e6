/*
 * Stand-in for the PribetraSDK library and the devices behind it: the live stream of a stand-in
 * camera (frames painted into the given bitmap, a tone into the given AudioTrack), local
 * recording to <path>.pribetra and its conversion to <path>.mp4.
 */
package pribetra.sdkstub;

import android.graphics.Bitmap;
import android.media.AudioTrack;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.AndroidAVPlayManager;
import pribetra.nvms.livevideo.AndroidRemoteAVPlayer;
import pribetra.nvms.livevideo.LiveVideoImageView;

/**
 * Each handle from getNewHandler is tied through StandIn to one Stream session once
 * openCameraStream logs in and finds the camera and stream, and every later call looks that
 * session up, so an unknown or closed handle returns -1, 0 or nothing. Fields of a Stream are read
 * and written under its own lock. catchOneFrame paces frames by the stream's interval and releases
 * the lock before it sleeps, before refreshImageView, and before closeCameraStream and stopConvert
 * join the conversion thread.
 */
@Implements(AndroidRemoteAVPlayer.class)
public class ShadowAndroidRemoteAVPlayer
{
	static class Stream
	{
		StandInDevice m_objDevice;
		int m_nCamera;
		int m_nStream;
		StandInDevice.Stream m_objStream;
		int m_nInterval;
		boolean m_bClosed;
		Bitmap m_bitmap;
		AndroidAVPlayManager m_objManager;
		AudioTrack m_audioTrack;
		boolean m_bAudio;
		int m_nSample;
		int m_nFrameNo;
		long m_lNextFrame;
		int[] m_pixels;
		String m_strRecordPath;
		DataOutputStream m_outRecord;
		long m_lRecordBegin;
		volatile int m_nPercent;
		volatile boolean m_bStopConvert;
		Thread m_threadConvert;
	}

	/**
	 * Opens camera and stream (both from 1) of the device: 0, -1 when nothing answers, -507 for
	 * wrong credentials, -2 for a camera or stream the device doesn't have.
	 */
	static int open(int p_nHandle, PribetraDeviceInfo p_objInfo, Object p_objSession)
	{
		if (p_objInfo == null)
		{
			return StandIn.RET_FAILED;
		}
		int nRet = StandIn.login(p_objInfo.getDeviceIp(), p_objInfo.getDevicePort(), p_objInfo.getUserName(),
				p_objInfo.getUserPassword());
		if (nRet != StandIn.RET_OK)
		{
			return nRet;
		}
		StandInDevice objDevice = StandIn.find(p_objInfo.getDeviceIp(), p_objInfo.getDevicePort());
		if (objDevice == null || objDevice.getStream(p_objInfo.getCameraID(), p_objInfo.getStreamID()) == null)
		{
			return StandIn.RET_NOT_FOUND;
		}
		StandIn.putSession(p_nHandle, p_objSession);
		return StandIn.RET_OK;
	}

	@Implementation
	protected int getNewHandler()
	{
		return StandIn.newHandle();
	}

	@Implementation
	protected int openCameraStream(int handlerID, PribetraDeviceInfo p_pribetraDeviceInfo)
	{
		Stream s = new Stream();
		int nRet = open(handlerID, p_pribetraDeviceInfo, s);
		if (nRet == StandIn.RET_OK)
		{
			synchronized (s)
			{
				s.m_objDevice = StandIn.find(p_pribetraDeviceInfo.getDeviceIp(), p_pribetraDeviceInfo.getDevicePort());
				s.m_nCamera = p_pribetraDeviceInfo.getCameraID();
				s.m_nStream = p_pribetraDeviceInfo.getStreamID();
				s.m_objStream = s.m_objDevice.getStream(s.m_nCamera, s.m_nStream);
				s.m_nInterval = 1000 / s.m_objStream.m_nFps;
			}
		}
		return nRet;
	}

	@Implementation
	protected int getFrameWidth(int handlerID)
	{
		Stream s = StandIn.getSession(handlerID, Stream.class);
		return s == null ? 0 : s.m_objStream.m_nWidth;
	}

	@Implementation
	protected int getFrameHeight(int handlerID)
	{
		Stream s = StandIn.getSession(handlerID, Stream.class);
		return s == null ? 0 : s.m_objStream.m_nHeight;
	}

	@Implementation
	protected int startAudio(int handlerID)
	{
		Stream s = StandIn.getSession(handlerID, Stream.class);
		if (s == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (s)
		{
			s.m_bAudio = true;
		}
		return StandIn.RET_OK;
	}

	@Implementation
	protected int stopAudio(int handlerID)
	{
		Stream s = StandIn.getSession(handlerID, Stream.class);
		if (s == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (s)
		{
			s.m_bAudio = false;
		}
		return StandIn.RET_OK;
	}

	/**
	 * Waits for the next frame (never longer than one frame interval), paints it into the output
	 * bitmap, records it when recording, sends its sound when audio is on and asks the manager to
	 * refresh. 0, or -1 when the stream is closed.
	 */
	@Implementation
	protected int catchOneFrame(int handlerID)
	{
		Stream s = StandIn.getSession(handlerID, Stream.class);
		if (s == null)
		{
			return StandIn.RET_FAILED;
		}
		long lWait;
		synchronized (s)
		{
			lWait = Math.min(s.m_lNextFrame - System.currentTimeMillis(), s.m_nInterval);
		}
		if (lWait > 0)
		{
			try
			{
				Thread.sleep(lWait);
			}
			catch (InterruptedException e)
			{
			}
		}
		AndroidAVPlayManager objManager;
		synchronized (s)
		{
			if (s.m_bClosed)
			{
				return StandIn.RET_FAILED;
			}
			// 落后超过一帧时从现在重新计时
			long lNow = System.currentTimeMillis();
			s.m_lNextFrame = (s.m_lNextFrame + s.m_nInterval < lNow ? lNow : s.m_lNextFrame) + s.m_nInterval;
			s.m_nFrameNo++;
			int[] ptz = s.m_objDevice.getPTZ(s.m_nCamera);
			s.m_pixels = StandInFrames.paint(s.m_bitmap, s.m_pixels, s.m_nCamera, s.m_nStream, s.m_nFrameNo, ptz[0],
					ptz[1], ptz[2]);
			if (s.m_outRecord != null)
			{
				try
				{
					StandInFrames.writeFrame(s.m_outRecord, (int) (System.currentTimeMillis() - s.m_lRecordBegin),
							s.m_nFrameNo, ptz);
				}
				catch (IOException e)
				{
					closeRecord(s);
				}
			}
			if (s.m_bAudio && s.m_audioTrack != null)
			{
				s.m_nSample = StandInFrames.writeTone(s.m_audioTrack, s.m_nCamera, s.m_nSample, s.m_nInterval);
			}
			objManager = s.m_objManager;
		}
		if (objManager != null)
		{
			objManager.refreshImageView();
		}
		return StandIn.RET_OK;
	}

	@Implementation
	protected int setVideoOutputView(int p_handlerID, Bitmap bmp, LiveVideoImageView p_imageView)
	{
		Stream s = StandIn.getSession(p_handlerID, Stream.class);
		if (s == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (s)
		{
			s.m_bitmap = bmp;
		}
		return StandIn.RET_OK;
	}

	@Implementation
	protected int setAndroidAVPlayManager(int p_handlerID, AndroidAVPlayManager p_mediaPlayer)
	{
		Stream s = StandIn.getSession(p_handlerID, Stream.class);
		if (s == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (s)
		{
			s.m_objManager = p_mediaPlayer;
		}
		return StandIn.RET_OK;
	}

	@Implementation
	protected int setAudioOutputTrack(int p_handlerID, AudioTrack p_audioTrack)
	{
		Stream s = StandIn.getSession(p_handlerID, Stream.class);
		if (s == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (s)
		{
			s.m_audioTrack = p_audioTrack;
		}
		return StandIn.RET_OK;
	}

	/**
	 * Ends the stream: a recording is closed, a conversion stopped.
	 */
	@Implementation
	protected void closeCameraStream(int handlerID)
	{
		Stream s = StandIn.getSession(handlerID, Stream.class);
		if (s == null)
		{
			return;
		}
		StandIn.removeSession(handlerID);
		synchronized (s)
		{
			s.m_bClosed = true;
			closeRecord(s);
		}
		stopConvert(s);
	}

	@Implementation
	protected void setRecordPath(int p_handlerID, String p_strPath)
	{
		Stream s = StandIn.getSession(p_handlerID, Stream.class);
		if (s != null)
		{
			synchronized (s)
			{
				s.m_strRecordPath = p_strPath;
			}
		}
	}

	/**
	 * Opens <path>.pribetra and writes the frames into it from the next one on: 0, or -1 without
	 * a path or when the file can't be written.
	 */
	@Implementation
	protected int startRecord(int p_handlerID)
	{
		Stream s = StandIn.getSession(p_handlerID, Stream.class);
		if (s == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (s)
		{
			if (s.m_strRecordPath == null)
			{
				return StandIn.RET_FAILED;
			}
			closeRecord(s);
			try
			{
				s.m_lRecordBegin = System.currentTimeMillis();
				s.m_outRecord = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(s.m_strRecordPath
						+ ".pribetra")));
				StandInFrames.writeHeader(s.m_outRecord, s.m_objStream.m_nWidth, s.m_objStream.m_nHeight,
						s.m_objStream.m_nFps, s.m_nCamera, s.m_nStream, s.m_lRecordBegin, s.m_objDevice.getDeviceId());
			}
			catch (IOException e)
			{
				closeRecord(s);
				return StandIn.RET_FAILED;
			}
		}
		return StandIn.RET_OK;
	}

	@Implementation
	protected int stopRecord(int p_handlerID)
	{
		Stream s = StandIn.getSession(p_handlerID, Stream.class);
		if (s == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (s)
		{
			boolean bRecording = s.m_outRecord != null;
			closeRecord(s);
			return bRecording ? StandIn.RET_OK : StandIn.RET_FAILED;
		}
	}

	private static void closeRecord(Stream s)
	{
		if (s.m_outRecord != null)
		{
			try
			{
				s.m_outRecord.close();
			}
			catch (IOException e)
			{
			}
			s.m_outRecord = null;
		}
	}

	/**
	 * Starts turning <path>.pribetra into <path>.mp4 (a "PMP4" tag before the recorded frames)
	 * on a thread of the stand-in, ten steps of 10 percent; 0, or -1 when there is no recorded
	 * file.
	 */
	@Implementation
	protected int startConvert(int p_handlerID)
	{
		final Stream s = StandIn.getSession(p_handlerID, Stream.class);
		if (s == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (s)
		{
			if (s.m_strRecordPath == null || !new File(s.m_strRecordPath + ".pribetra").isFile())
			{
				return StandIn.RET_FAILED;
			}
			final String strPath = s.m_strRecordPath;
			s.m_nPercent = 0;
			s.m_bStopConvert = false;
			s.m_threadConvert = new Thread("StandInConvert")
			{
				@Override
				public void run()
				{
					convert(s, strPath);
				}
			};
			s.m_threadConvert.setDaemon(true);
			s.m_threadConvert.start();
		}
		return StandIn.RET_OK;
	}

	private static void convert(Stream s, String p_strPath)
	{
		try
		{
			RandomAccessFile fileSource = new RandomAccessFile(p_strPath + ".pribetra", "r");
			byte[] data = new byte[(int) fileSource.length()];
			fileSource.readFully(data);
			fileSource.close();
			DataOutputStream out = new DataOutputStream(new FileOutputStream(p_strPath + ".mp4"));
			out.writeInt(0x504D5034);
			for (int i = 0; i < 10 && !s.m_bStopConvert; i++)
			{
				out.write(data, data.length * i / 10, data.length * (i + 1) / 10 - data.length * i / 10);
				Thread.sleep(100);
				s.m_nPercent = (i + 1) * 10;
			}
			out.close();
		}
		catch (IOException e)
		{
		}
		catch (InterruptedException e)
		{
		}
	}

	@Implementation
	protected void stopConvert(int p_handlerID)
	{
		Stream s = StandIn.getSession(p_handlerID, Stream.class);
		if (s != null)
		{
			stopConvert(s);
		}
	}

	private static void stopConvert(Stream s)
	{
		Thread threadConvert;
		synchronized (s)
		{
			s.m_bStopConvert = true;
			threadConvert = s.m_threadConvert;
		}
		if (threadConvert != null)
		{
			try
			{
				threadConvert.join();
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	@Implementation
	protected int getPrecent(int p_handlerID)
	{
		Stream s = StandIn.getSession(p_handlerID, Stream.class);
		return s == null ? 0 : s.m_nPercent;
	}

	/**
	 * The stand-in records the same way in both modes.
	 */
	@Implementation
	protected void setRecordType(int p_handlerID, int p_type)
	{
	}
}
