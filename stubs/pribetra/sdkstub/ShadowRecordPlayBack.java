/*
 * Stand-in for the PribetraSDK library and the devices behind it: playback of a stand-in
 * device's recordings (create) and of a file the live recording wrote (createFilePlay). A thread
 * of the stand-in moves the play time over the recorded segments, paints the frame of that time
 * into the consumer's bitmap and asks the manager to refresh.
 */
package pribetra.sdkstub;

import android.graphics.Bitmap;
import android.media.AudioTrack;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvr.playback.RecordInfo;
import pribetra.nvr.playback.RecordPlayBack;
import pribetra.nvr.playback.RecordPlayBackManager;
import pribetra.nvr.playback.TimeStruct;

@Implements(RecordPlayBack.class)
public class ShadowRecordPlayBack
{
	// 快进、快退的倍速
	private static final int FAST_SPEED = 8;
	// 播放到结尾（向前）、退到开头（向后）
	private static final int STATUS_END = -726;
	private static final int STATUS_BEGIN = -752;

	static class Playback
	{
		RecordPlayBackManager m_objManager;
		int m_nCamera;
		int m_nStream;
		int m_nWidth;
		int m_nHeight;
		int m_nInterval;
		// 录像段 {开始毫秒, 结束毫秒}，按时间排序
		ArrayList<long[]> m_listSegment = new ArrayList<long[]>();
		// 文件回放的帧 {偏移毫秒, 帧号, 水平, 垂直, 倍数}；设备回放为 null
		ArrayList<int[]> m_listFrame;
		long m_lPos;
		int m_nSpeed = 1;
		boolean m_bPaused = true;
		boolean m_bStarted;
		boolean m_bDirty = true;
		boolean m_bOnlyIFrame;
		boolean m_bAudio = true;
		int m_nSample;
		Bitmap m_bitmap;
		AudioTrack m_audioTrack;
		int[] m_pixels;

		long getBegin()
		{
			return m_listSegment.get(0)[0];
		}

		long getEnd()
		{
			return m_listSegment.get(m_listSegment.size() - 1)[1];
		}
	}

	@Implementation
	protected void upDateConsumer(int jniHandlerID, LiveVideoImageView imageView, Bitmap bitmap, AudioTrack audioTrack)
	{
		Playback p = StandIn.getSession(jniHandlerID, Playback.class);
		if (p != null)
		{
			synchronized (p)
			{
				p.m_bitmap = bitmap;
				p.m_audioTrack = audioTrack;
				p.m_bDirty = true;
			}
		}
	}

	/**
	 * The recordings of the window's camera inside the window: a handle, -1 when nothing
	 * answers, -507 for wrong credentials, -2 when there is nothing to play.
	 */
	@Implementation
	protected int create(PribetraDeviceInfo pribetraDeviceInfo, RecordInfo objRecordInfo,
			RecordPlayBackManager recordPlayBackManager)
	{
		if (pribetraDeviceInfo == null || objRecordInfo == null)
		{
			return StandIn.RET_FAILED;
		}
		int nRet = StandIn.login(pribetraDeviceInfo.getDeviceIp(), pribetraDeviceInfo.getDevicePort(),
				pribetraDeviceInfo.getUserName(), pribetraDeviceInfo.getUserPassword());
		if (nRet != StandIn.RET_OK)
		{
			return nRet;
		}
		StandInDevice objDevice = StandIn.find(pribetraDeviceInfo.getDeviceIp(), pribetraDeviceInfo.getDevicePort());
		StandInDevice.Stream objStream = objDevice == null ? null : objDevice.getStream(objRecordInfo.getCameraId(), 1);
		if (objStream == null)
		{
			return StandIn.RET_NOT_FOUND;
		}
		Playback p = new Playback();
		p.m_listSegment = objDevice.getRecords(objRecordInfo.getCameraId(), getWindowTime(objRecordInfo, "Begin"),
				getWindowTime(objRecordInfo, "End"));
		if (p.m_listSegment.isEmpty())
		{
			return StandIn.RET_NOT_FOUND;
		}
		p.m_objManager = recordPlayBackManager;
		p.m_nCamera = objRecordInfo.getCameraId();
		p.m_nStream = 1;
		p.m_nWidth = objStream.m_nWidth;
		p.m_nHeight = objStream.m_nHeight;
		p.m_nInterval = 1000 / objStream.m_nFps;
		p.m_lPos = p.getBegin();
		int nHandle = StandIn.newHandle();
		StandIn.putSession(nHandle, p);
		return nHandle;
	}

	// RecordInfo 只有设置方法: 像本地库一样按字段名读 m_nBeginYear ... m_nEndSecond
	private static long getWindowTime(RecordInfo p_objRecordInfo, String p_strWhich)
	{
		String[] strFields = { "Year", "Month", "Day", "Hour", "Minute", "Second" };
		int[] nValues = new int[strFields.length];
		try
		{
			for (int i = 0; i < strFields.length; i++)
			{
				Field objField = RecordInfo.class.getDeclaredField("m_n" + p_strWhich + strFields[i]);
				objField.setAccessible(true);
				nValues[i] = objField.getInt(p_objRecordInfo);
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		return StandIn.toMillis(nValues[0], nValues[1], nValues[2], nValues[3], nValues[4], nValues[5]);
	}

	/**
	 * Plays a .pribetra file: a handle, -1 when it can't be read, -2 when it holds no frame.
	 */
	@Implementation
	protected int createFilePlay(String strFileName, RecordPlayBackManager recordPlayBackManager)
	{
		StandInFrames.RecordFile objFile = strFileName == null ? null : StandInFrames.readRecord(strFileName);
		if (objFile == null)
		{
			return StandIn.RET_FAILED;
		}
		if (objFile.m_listFrame.isEmpty())
		{
			return StandIn.RET_NOT_FOUND;
		}
		Playback p = new Playback();
		p.m_objManager = recordPlayBackManager;
		p.m_nCamera = objFile.m_nCamera;
		p.m_nStream = objFile.m_nStream;
		p.m_nWidth = objFile.m_nWidth;
		p.m_nHeight = objFile.m_nHeight;
		p.m_nInterval = 1000 / objFile.m_nFps;
		p.m_listFrame = objFile.m_listFrame;
		long lLast = objFile.m_listFrame.get(objFile.m_listFrame.size() - 1)[0];
		p.m_listSegment.add(new long[] { objFile.m_lBegin, objFile.m_lBegin + lLast + p.m_nInterval });
		p.m_lPos = p.getBegin();
		int nHandle = StandIn.newHandle();
		StandIn.putSession(nHandle, p);
		return nHandle;
	}

	@Implementation
	protected int getNewHandler()
	{
		return StandIn.newHandle();
	}

	@Implementation
	protected void free(int jniHandlerID)
	{
		StandIn.removeSession(jniHandlerID);
	}

	@Implementation
	protected void play(int jniHandlerID)
	{
		run(jniHandlerID, 1);
	}

	/**
	 * Pauses and goes back to the beginning.
	 */
	@Implementation
	protected void stop(int jniHandlerID)
	{
		Playback p = StandIn.getSession(jniHandlerID, Playback.class);
		if (p != null)
		{
			synchronized (p)
			{
				p.m_bPaused = true;
				p.m_lPos = p.getBegin();
				p.m_bDirty = true;
			}
		}
	}

	@Implementation
	protected void pause(int jniHandlerID)
	{
		Playback p = StandIn.getSession(jniHandlerID, Playback.class);
		if (p != null)
		{
			synchronized (p)
			{
				p.m_bPaused = true;
			}
		}
	}

	@Implementation
	protected void fastPlay(int jniHandlerID)
	{
		run(jniHandlerID, FAST_SPEED);
	}

	@Implementation
	protected void fastBack(int jniHandlerID)
	{
		run(jniHandlerID, -FAST_SPEED);
	}

	/**
	 * Plays on at that speed. The first time, the manager is told the picture size and asked for
	 * its consumer (bitmap and AudioTrack, back through upDateConsumer), then the play thread
	 * starts.
	 */
	private static void run(final int p_nHandle, int p_nSpeed)
	{
		final Playback p = StandIn.getSession(p_nHandle, Playback.class);
		if (p == null)
		{
			return;
		}
		boolean bFirst;
		synchronized (p)
		{
			p.m_nSpeed = p_nSpeed;
			p.m_bPaused = false;
			bFirst = !p.m_bStarted;
			p.m_bStarted = true;
		}
		if (bFirst)
		{
			p.m_objManager.updateImageWidth(p.m_nWidth);
			p.m_objManager.updateImageHeight(p.m_nHeight);
			p.m_objManager.updateConsumer();
			Thread threadPlay = new Thread("StandInPlayback")
			{
				@Override
				public void run()
				{
					playFrames(p_nHandle, p);
				}
			};
			threadPlay.setDaemon(true);
			threadPlay.start();
		}
	}

	// 每个帧间隔: 推进播放时间，画出该时间的帧
	private static void playFrames(int p_nHandle, Playback p)
	{
		while (StandIn.getSession(p_nHandle, Playback.class) == p)
		{
			boolean bRefresh = false;
			synchronized (p)
			{
				long lOld = p.m_lPos;
				if (!p.m_bPaused)
				{
					p.m_lPos = getRecordedTime(p, p.m_lPos + (long) p.m_nInterval * p.m_nSpeed, p.m_nSpeed > 0);
				}
				// 只播I帧时每秒一帧
				boolean bPaint = p.m_bOnlyIFrame ? lOld / 1000 != p.m_lPos / 1000 : lOld != p.m_lPos;
				if ((bPaint || p.m_bDirty) && p.m_bitmap != null)
				{
					paint(p);
					p.m_bDirty = false;
					bRefresh = true;
				}
				if (!p.m_bPaused && p.m_nSpeed == 1 && p.m_bAudio && p.m_audioTrack != null && lOld != p.m_lPos)
				{
					p.m_nSample = StandInFrames.writeTone(p.m_audioTrack, p.m_nCamera, p.m_nSample, p.m_nInterval);
				}
			}
			if (bRefresh)
			{
				p.m_objManager.refreshImageView();
			}
			try
			{
				Thread.sleep(p.m_nInterval);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	private static void paint(Playback p)
	{
		if (p.m_listFrame == null)
		{
			p.m_pixels = StandInFrames.paint(p.m_bitmap, p.m_pixels, p.m_nCamera, p.m_nStream,
					(int) (p.m_lPos / p.m_nInterval % 1000000), 0, 0, 1);
			return;
		}
		// 文件回放: 时间之前的最后一帧
		long lOffset = p.m_lPos - p.getBegin();
		int[] frame = p.m_listFrame.get(0);
		for (int[] objFrame : p.m_listFrame)
		{
			if (objFrame[0] > lOffset)
			{
				break;
			}
			frame = objFrame;
		}
		p.m_pixels = StandInFrames.paint(p.m_bitmap, p.m_pixels, p.m_nCamera, p.m_nStream, frame[1], frame[2], frame[3],
				frame[4]);
	}

	/**
	 * The time inside the recordings nearest to p_lTime: kept when recorded, else the next
	 * segment's start going forward or the previous segment's end going back.
	 */
	private static long getRecordedTime(Playback p, long p_lTime, boolean p_bForward)
	{
		long lTime = Math.max(p.getBegin(), Math.min(p.getEnd(), p_lTime));
		long lPrevEnd = p.getBegin();
		for (long[] segment : p.m_listSegment)
		{
			if (lTime < segment[0])
			{
				return p_bForward ? segment[0] : lPrevEnd;
			}
			if (lTime <= segment[1])
			{
				return lTime;
			}
			lPrevEnd = segment[1];
		}
		return lTime;
	}

	@Implementation
	protected int locate(int jniHandlerID, TimeStruct time)
	{
		Playback p = StandIn.getSession(jniHandlerID, Playback.class);
		if (p == null || time == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (p)
		{
			p.m_lPos = getRecordedTime(p, StandIn.toMillis(time), true);
			p.m_bDirty = true;
		}
		return StandIn.RET_OK;
	}

	@Implementation
	protected TimeStruct getBeginTime(int jniHandlerID)
	{
		Playback p = StandIn.getSession(jniHandlerID, Playback.class);
		return p == null ? null : StandIn.toTimeStruct(p.getBegin());
	}

	@Implementation
	protected TimeStruct getEndTime(int jniHandlerID)
	{
		Playback p = StandIn.getSession(jniHandlerID, Playback.class);
		return p == null ? null : StandIn.toTimeStruct(p.getEnd());
	}

	@Implementation
	protected TimeStruct getTime(int jniHandlerID)
	{
		Playback p = StandIn.getSession(jniHandlerID, Playback.class);
		if (p == null)
		{
			return null;
		}
		synchronized (p)
		{
			return StandIn.toTimeStruct(p.m_lPos);
		}
	}

	/**
	 * 0 inside the recordings; -726 at the end going forward, -752 at the beginning going back;
	 * -1 for an unknown handle.
	 */
	@Implementation
	protected int getStatus(int jniHandlerID)
	{
		Playback p = StandIn.getSession(jniHandlerID, Playback.class);
		if (p == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (p)
		{
			if (p.m_nSpeed > 0 && p.m_lPos >= p.getEnd())
			{
				return STATUS_END;
			}
			if (p.m_nSpeed < 0 && p.m_lPos <= p.getBegin())
			{
				return STATUS_BEGIN;
			}
			return StandIn.RET_OK;
		}
	}

	@Implementation
	protected int setOnlyPlayIFrame(int jniHandlerID, boolean flag)
	{
		Playback p = StandIn.getSession(jniHandlerID, Playback.class);
		if (p == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (p)
		{
			p.m_bOnlyIFrame = flag;
		}
		return StandIn.RET_OK;
	}

	@Implementation
	protected int setAudioFlag(int jniHandlerID, boolean bAudioFlag)
	{
		Playback p = StandIn.getSession(jniHandlerID, Playback.class);
		if (p == null)
		{
			return StandIn.RET_FAILED;
		}
		synchronized (p)
		{
			p.m_bAudio = bAudioFlag;
		}
		return StandIn.RET_OK;
	}
}
