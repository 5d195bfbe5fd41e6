/*
 * Runs playback for one image view: it owns a RecordPlayBack session and passes itself to the
 * native side when a session is opened. It also supplies the bitmap and audio track that
 * updateConsumer hands to the session. refreshImageView posts a message so the bitmap is shown and
 * counted on the handler's thread, and countFPS turns that count into a per-interval rate and
 * notifies the external handler. updateConsumer forwards the session handle, so open must come
 * first, and the image size and view must be set before it.
 */
package pribetra.nvr.playback;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.concurrent.locks.ReentrantLock;

import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoImageView;

public class RecordPlayBackManager
{
	private PribetraDeviceInfo m_pribetraDeviceInfo;

	boolean m_flag = true;
	ReentrantLock m_bitmapLock = new ReentrantLock();

	private Bitmap m_bitmap;// 用来接收显示
	private int m_curFPS = 0;
	
	private Timer m_fpsTimer;
	private LiveVideoImageView m_imageView;
	private Handler m_externalHandler;

	private Handler m_handler;

	private Thread m_playThread;
	private RecordPlayBack m_RecordPlayBackPlayer = new RecordPlayBack();
	private AudioTrack m_audioTrack;
	private int m_out_buf_size;

	private int m_frameCount = 0;
	private int m_ImageWidth = 0;
	private int m_ImageHeigth = 0;
	
	private boolean m_bAudioFlag = true;
	
	public RecordPlayBackManager()
	{
		initHandler();
	}

	private void initHandler()
	{
		// A Handler built without a Looper binds to the constructing thread's Looper, so this
		// manager must be created on a thread that has one; refresh and FPS work then run on that
		// thread.
		m_handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					// 刷新画面
					case 231:
						refreshImageView_1();
						break;
					// 统计帧率
					case 233:
						countFPS();
						break;
				}
			}
		};
	}

	public void refreshImageView()
	{
		try
		{
			// Posting the message rather than touching the view directly lets this be called from
			// any thread.
			sendHandlerMessage(231);
		}
		catch (Exception e)
		{
			Log.e("AndroidAVPlayManager", "Exception1.... " + e);
		}
	}

	public void updateImageWidth(int p_ImageWidth)
	{
		m_ImageWidth = p_ImageWidth;
	}

	public void updateImageHeight(int p_ImageHeight)
	{
		m_ImageHeigth = p_ImageHeight;
	}

	public void updateConsumer()
	{
		// Sizes the buffer to the minimum for 8000 Hz mono 16-bit PCM, the same format as the
		// track built below.
		m_out_buf_size = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT);

		// Width and height must be set first, because createBitmap throws IllegalArgumentException
		// if either is 0.
		m_bitmap = Bitmap.createBitmap(m_ImageWidth, m_ImageHeigth,
						Bitmap.Config.ARGB_8888);
		
		AudioTrack oldAudioTrack = m_audioTrack;
		m_audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
						m_out_buf_size, AudioTrack.MODE_STREAM);
		
		 // The track is started at once, so it is already playing when data is written to it.
		 m_audioTrack.play();

		m_RecordPlayBackPlayer.upDateConsumer(m_imageView, m_bitmap, m_audioTrack);
		// The old track is released only after the native side has been handed the new one.
		if (oldAudioTrack != null)
		{
			oldAudioTrack.release();
		}
	}

	public int getCurVideoFPS()
	{
		return m_curFPS;
	}

	private void countFPS()
	{
		// Example: 25 refreshes since the last 233 message make m_curFPS 25, and counting restarts
		// at 0.
		m_curFPS = m_frameCount;
		m_frameCount = 0;

		// 通知外部帧率统计完成
		CommonFunctions.sendHandlerMessage(m_externalHandler, 232);
	}

	public void lockBitmap()
	{
	}

	public void unlockBitmap()
	{
	}

	/**
	 * This touches the view, so it must run on the handler's thread, and m_imageView must be
	 * registered first or it throws NullPointerException.
	 */
	public void refreshImageView_1()
	{
		lockBitmap();
		m_imageView.invalidate();// 使画面父视图无效，强制重绘显示
		m_imageView.setImageBitmap(m_bitmap);// 设置画面父视图图像显示
		m_frameCount++;
		unlockBitmap();
	}

	public void registerImageView(LiveVideoImageView p_imageView)
	{
		m_imageView = p_imageView;
	}

	public void registerHandler(Handler p_handler)
	{
		m_externalHandler = p_handler;
	}

	boolean isEnoughParamToStart()
	{

		if (m_pribetraDeviceInfo == null)
		{
			return false;
		}
		
		return true;
	}

	public void waitFunctionThreadToStopped()
	{
		// Blocks the caller by spinning until the play thread has ended, then cancels the FPS
		// timer if one exists.
		if (m_playThread != null)
		{
			// 忙等播放线程结束
			while (m_playThread.isAlive())
				;
			Log.i("AndroidAVPlayManager", "playThread stoped");
		}
		if (m_fpsTimer != null)
		{
			m_fpsTimer.cancel();
			Log.i("AndroidAVPlayManager", "FPS Timer stoped");
		}
	}

	private void sendHandlerMessage(int p_messageID)
	{
		CommonFunctions.sendHandlerMessage(m_handler, p_messageID);
	}

	public void setImageView(LiveVideoImageView imageView)
	{
		this.m_imageView = imageView;
	}

	/**
	 * Passes this manager along so the native session receives it together with the record to
	 * play.
	 */
	public int open(PribetraDeviceInfo p_pribetraDeviceInfo, RecordInfo p_objRecordInfo)
	{
		return m_RecordPlayBackPlayer.open(p_pribetraDeviceInfo, p_objRecordInfo, this);
	}

	public int open(String p_strFile)
	{
		return m_RecordPlayBackPlayer.open(p_strFile, this);
	}

	public void close()
	{
		m_RecordPlayBackPlayer.close();
	}

	public void play()
	{
		m_RecordPlayBackPlayer.play();
	}

	public void stop()
	{
		m_RecordPlayBackPlayer.stop();
	}

	public void pause()
	{
		m_RecordPlayBackPlayer.pause();
	}

	public void fastPlay()
	{
		m_RecordPlayBackPlayer.fastPlay();
	}

	public void fastBack()
	{
		m_RecordPlayBackPlayer.fastBack();
	}

	public int getStatus()
	{
		return m_RecordPlayBackPlayer.getStatus();
	}

	public int locate(TimeStruct time)
	{
		return m_RecordPlayBackPlayer.locate(time);
	}

	public TimeStruct getTime()
	{
		return m_RecordPlayBackPlayer.getTime();
	}
	
	public TimeStruct getBeginTime()
	{
		return m_RecordPlayBackPlayer.getBeginTime();
	}
	
	public TimeStruct getEndTime()
	{
		return m_RecordPlayBackPlayer.getEndTime();
	}

	public int setOnlyPlayIFrame(boolean p_bOnlyPlayIFrame)
	{
		return m_RecordPlayBackPlayer.setOnlyPlayIFrame(p_bOnlyPlayIFrame);
	}

	public Bitmap getVideoBitmap()
	{
		return m_bitmap;
	}

	public int setAudioFlag(boolean p_bAudioFlag)
	{
		// The flag is cached so getAudioFlag can answer without a native call.
		m_bAudioFlag = p_bAudioFlag;
		return m_RecordPlayBackPlayer.setAudioFlag(p_bAudioFlag);
	}

	public boolean getAudioFlag()
	{
		return m_bAudioFlag;
	}
	
	/**
	 * After this runs, getVideoBitmap returns null until updateConsumer builds a new bitmap.
	 */
	public void recycleBitmap()
	{
		if(m_bitmap != null && !m_bitmap.isRecycled())
		{
			m_bitmap.recycle();
			m_bitmap = null;
		}
	}
	
	public void stopAudio()
	{
		// Stopping an uninitialised track throws IllegalStateException.
		if(m_audioTrack != null && m_audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
		{
			Log.e("BBBBBBBBBBBBB", "GGGGGGstopAudio");
			m_audioTrack.stop();
		}
		// Release runs whether or not stop ran, and the field is then cleared so a second call
		// does nothing.
		if(m_audioTrack != null)
		{
			m_audioTrack.release();
			m_audioTrack = null;
		}
	}
}
