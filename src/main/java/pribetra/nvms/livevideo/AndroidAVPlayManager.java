/*
 * Drives one live camera stream. It opens the native player, sizes a bitmap for its frames, runs a
 * thread that pulls frames while the state is RUNNING, and sets the bitmap on the view on the
 * handler's thread. startVideo must succeed before startAudio, which works only while RUNNING. A
 * timer turns the frame count into a per-second rate. Repeated frame failures post 116, which
 * triggers up to two restarts before the external handler is sent 120. Recording and conversion
 * calls pass straight to the native player.
 */
package pribetra.nvms.livevideo;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.PribetraDeviceInfo;

public class AndroidAVPlayManager
{
	public static final int STATE_RUNNING = 1;
	public static final int STATE_STOP = 2;
	public static final int STATE_PAUSE = 3;
	public static final int STATE_ERROR = 4;
	public static final int STATE_PREPARE = 5;
	
	/**
	 * Volatile because the play thread polls it while other threads change it.
	 */
	private volatile int m_state = STATE_STOP;
	boolean m_enableAudio = false;
	
	private Handler m_handler;
	private Handler m_externalHandler;
    private Bitmap m_bitmap;
    private Thread m_playThread;
    private Timer m_fpsTimer;
    private AudioTrack m_audioTrack;
    private LiveVideoImageView m_imageView;
	private PribetraDeviceInfo m_pribetraDeviceInfo;
	
    private AndroidRemoteAVPlayer m_androidRemoteAVPlayer = new AndroidRemoteAVPlayer();
	private int m_out_buf_size;

	boolean m_flag = true;
	
	ReentrantLock m_bitmapLock = new ReentrantLock();
	
	/**
	 * m_frameCount counts images set during the current timer period; m_curFPS holds the last
	 * period's count.
	 */
	private int m_curFPS = 0;
	private int m_frameCount = 0;
	
	/**
	 * Volatile since the play loop reads it while other threads set it.
	 */
	private volatile boolean m_bNeedPause = false;
	private boolean m_bIsRecording = false;
	
	private final int MAX_VIDEO_WIDTH = 2048;	//视频宽度的上限
	
	public AndroidAVPlayManager()
	{
		initHandler();
	}
	
	private void initHandler()
	{
		// A Handler built this way is bound to the Looper of the thread that constructs the
		// manager, so messages from the play thread and the timer are handled there.
		m_handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				
				switch (msg.what)
				{

					case 231:
					{
						refreshImageView_1();
						break;
					}
					
					case 233:
					{
						countFPS();
						break;
					}
					
					case 116:
					{
						doErrorStateHandler();
						break;
					}
					
					default:
					{
						break;
					}
				}
			}
			
		};
	}
	
	private void doErrorStateHandler()
	{
        int nCount = 0;
        // The first failure retries once; a second failure makes nCount 2, which passes the limit,
        // so restart runs at most twice before 120 goes out.
        while(restart() != 0)
        {
        	nCount++;
        	
        	if(nCount > 1)
        	{
        		Log.e("AndroidAVPlayManager", "restart failed!!");
                CommonFunctions.sendHandlerMessage(m_externalHandler, 120);
        		break;
        	}
        }
	}
	
	public int restart()
	{
		int nRet = 0;
		// stopAudio clears the audio flag, so it is read first.
		boolean bAudioEnabled = isAudioEnabled();
		// Recording is ended before the stream closes, and the activity's flag is cleared to
		// match.
		if(m_bIsRecording)	//先结束正在录像的动作
		{
			LiveVideoActivity.setRecordingFlag(false);
			stopRecord();
		}
		
		stopVideo();
		stopAudio();
		
		nRet = startVideo();
		// On failure the video stays stopped and audio is not restarted, even if it was on.
		if (nRet != 0)
		{
			return -1;
		}
		
		if(bAudioEnabled)
		{
			startAudio();
		}
		
		return nRet;
	}
	
	public void refreshImageView()
	{	
		try
		{
			// Posting 231 makes refreshImageView_1 run on the handler's thread rather than the
			// caller's.
			sendHandlerMessage(231);
		}
		catch(Exception e)
		{
			Log.e("AndroidAVPlayManager", "Exception1.... " + e);
		}
	}
	
	public int getCurVideoFPS()
	{
		return m_curFPS;
	}
	
	private void countFPS()
	{
    	// The timer fires every 1000 ms, so this is the number of frames shown in the last second;
    	// 25 images set in a period gives 25.
    	m_curFPS = m_frameCount;
    	m_frameCount = 0;
    	CommonFunctions.sendHandlerMessage(m_externalHandler, 232);
	}
	
    public void lockBitmap()
    {
    	return;
    }
    
    public void unlockBitmap()
    {
    	return;
    }
    
    public void refreshImageView_1()
    {
    	// Frames that arrive when the state is not RUNNING are dropped; m_frameCount grows only
    	// when the view update did not throw.
    	if(STATE_RUNNING == getState())
    	{
    		try
    		{
    			lockBitmap();
    			m_imageView.invalidate();
            	m_imageView.setImageBitmap(m_bitmap);
            	m_frameCount++;
            	unlockBitmap();
    		}
    		catch(Exception e)
    		{
    			Log.e("AndroidAVPlayManager", "refreshImageView_1 Exception1.... " + e);
    		}
    	}
    }
	public void setPribetraDeviceInfo(PribetraDeviceInfo p_pribetraDeviceInfo)
	{
		m_pribetraDeviceInfo = p_pribetraDeviceInfo;
	}
	
    public void registerImageView(LiveVideoImageView p_imageView)
    {
    	m_imageView = p_imageView;
    }
    
    public void registerHandler(Handler p_handler)
    {
    	m_externalHandler = p_handler;
    }
    
	public int getState()
	{
		return m_state;
	}
	
	private void setState(int p_state)
	{
		m_state = p_state;
	}
	
	public boolean isAudioEnabled()
	{
		return m_enableAudio;
	}
    
	/**
	 * Only the device info is checked before an open is attempted.
	 */
	public boolean isEnoughParamToStart()
	{
		boolean bFlag = true;
		
		if(m_pribetraDeviceInfo == null)
		{
			bFlag = false;
		}
		
		return bFlag;
	}

	private boolean openNewVideo()
	{
		int nRet = m_androidRemoteAVPlayer.open(m_pribetraDeviceInfo);
		
		Log.i("RemoteMediaPlayer", "openNewVideo ret = " + nRet);
		
		return nRet == 0;
	}
    
    public int startVideo()
    {
    	int nRet = 0;
    	
		// Calling while running does nothing and returns 0. PREPARE marks the window in which
		// stopVideo refuses to act.
		if(STATE_RUNNING != getState())
		{
			setState(AndroidAVPlayManager.STATE_PREPARE);
			
			// Results: -1 when there is no device info (state ERROR), -2 when open fails, -3 when
			// output setup fails and the stream is closed again; the last two leave the state at
			// STOP.
			if(!isEnoughParamToStart())
			{
				nRet = -1;
				setState(AndroidAVPlayManager.STATE_ERROR);
			}
			else if(!openNewVideo())
			{
				nRet = -2;
				setState(AndroidAVPlayManager.STATE_STOP);
			}
			else if(!initVideoOutput())
			{
				nRet = -3;
				m_androidRemoteAVPlayer.close();
				setState(AndroidAVPlayManager.STATE_STOP);
			}
			else
			{
				// RUNNING is set before the play thread starts, so restart can start the audio
				// right after this returns.
				runPlayThread();
			}
		}

    	return nRet;
	}

	public boolean stopVideo()
	{
		boolean bRet = true;
    	
		// Refuses during PREPARE and returns false, so a start in progress is not torn down.
		// Otherwise STOP ends the play loop, and the wait blocks until it has ended before the
		// native stream closes.
		if(STATE_PREPARE == getState())
		{
			bRet = false;
		}
		else
		{
			setState(AndroidAVPlayManager.STATE_STOP);
			waitFunctionThreadToStopped();
			m_androidRemoteAVPlayer.close();
			
			if(m_bitmap != null && !m_bitmap.isRecycled())
			{
				m_bitmap.recycle();
				m_bitmap = null;
				// The view's bitmap is cleared along with the recycle, so the view never keeps a
				// recycled bitmap.
				m_imageView.setImageBitmap(null);
			}
		}
		
		return bRet;
	}
	
	public void waitFunctionThreadToStopped()
	{
		if(m_playThread != null)
		{
			// Spins on the calling thread until the play thread exits, which happens once the
			// state leaves RUNNING or the failure limit is hit.
			while(m_playThread.isAlive())
			{
				//线程活着就等待
			}
			Log.i("AndroidAVPlayManager", "playThread stoped");
		}
		
		if(m_fpsTimer != null)
		{
			// A cancelled Timer cannot be reused, so runCountFPSTimer creates a new one on each
			// start.
			m_fpsTimer.cancel();
			Log.i("AndroidAVPlayManager", "FPS Timer stoped");
		}	
	}
	
	public int startAudio()
    {
		int nRet = -1;
    	// Returns -1 when not running or when the AudioTrack cannot be set up, otherwise the
    	// native result; the enabled flag is set only on 0.
    	if(STATE_RUNNING == getState())	//必须开始显示视频
    	{
    		if(m_audioTrack != null)
    		{
    			m_audioTrack.release();	//先将旧的AudioTrack释放掉，再创建新的AudioTrack
    			m_audioTrack = null;
    		}
    		if(initAudioOutput())
    		{
    			nRet = m_androidRemoteAVPlayer.startAudio();
    			if (nRet == 0)
    			{
    				m_enableAudio = true;
    			}
    		}
    	}
    	
    	return nRet;
	}

	public void stopAudio()
	{
		m_enableAudio = false;
    	// stop() is called only on an initialized track; any track is then released.
    	if(m_audioTrack != null && m_audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
    	{
    		m_audioTrack.stop();
    	}

		m_androidRemoteAVPlayer.stopAudio();

		if(m_audioTrack != null)
		{
			m_audioTrack.release();
			m_audioTrack = null;
		}
	}
	
	/**
	 * 启动视频获取播放的主线程
	 */
	private void runPlayThread()
	{
		setState(STATE_RUNNING);
		m_playThread = new Thread()
		{
			@Override
			public void run()
			{
				 // The timer is started on the play thread just before the frame loop; its first
				 // tick comes 100 ms later.
				 runCountFPSTimer();
        		 playMidia();
			}
		};
		m_playThread.start();
	}
    
	private void playMidia()
	{
		if(isEnoughParamToStart())
		{
    		int nRet = 0;
    		int nFailedCount = 0;
    		// Failures are counted over the whole session and a good frame does not reset the
    		// count, so the 20th failure in total ends the loop and posts 116.
    		final int MAX_VIDEO_FAILED_COUNT = 20;

    		while(STATE_RUNNING == getState())
    		{
    			// While paused the loop keeps spinning without fetching frames, so it still exits
    			// as soon as the state changes.
    			if(!m_bNeedPause)	//需要暂停时不获取新的帧
    			{
    				nRet = m_androidRemoteAVPlayer.catchOneFrame();
        			if(nRet != 0)
        			{
           				nFailedCount++;
    					Log.e("AndroidAVPlayManager", "catchOneFrame error : " + nRet);
        				if(nFailedCount >= MAX_VIDEO_FAILED_COUNT)
        				{
        					Log.e("AndroidAVPlayManager", "playVideo FailedCount >= MAX_VIDEO_FAILED_COUNT");
            				sendHandlerMessage(116);
            				break;
        				}
        			}
    			}
    		}
		}
		else
		{
			setState(STATE_ERROR);
		}
	}
	
	private boolean initVideoOutput()
	{
		boolean bRet = true;
		
		int nWidth = m_androidRemoteAVPlayer.getPictureWidth();
		int nHeight = m_androidRemoteAVPlayer.getPictureHeight();
		
		Log.i("AndroidAVPlayManager", "initVideoOutput nWidth=" + nWidth + " nHeight=" + nHeight);
		
		// Frames wider than 2048 pixels are refused: 1920 passes, while 2560 makes startVideo
		// return -3.
		if(nWidth > MAX_VIDEO_WIDTH)
		{
			bRet = false;
		}
		else
		{
			// One ARGB_8888 bitmap sized to the frame is shared by the view and the native player,
			// which is also handed this manager.
			m_bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
			m_imageView.setSrcBitmap(m_bitmap);
			m_imageView.setZoomRect(null);
			m_androidRemoteAVPlayer.setVideoOutputView(m_bitmap, m_imageView);
			m_androidRemoteAVPlayer.setAndroidAVPlayManager(AndroidAVPlayManager.this);
		}
		
		return bRet;
	}
	
	private boolean initAudioOutput()
	{
		boolean bRet = true;
		// 8000 Hz mono 16-bit PCM, with the smallest buffer the platform allows for that format.
		m_out_buf_size = AudioTrack.getMinBufferSize(8000, 
				AudioFormat.CHANNEL_CONFIGURATION_MONO, 
				AudioFormat.ENCODING_PCM_16BIT);
		
		m_audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
				8000, 
				AudioFormat.CHANNEL_CONFIGURATION_MONO, 
				AudioFormat.ENCODING_PCM_16BIT,
				m_out_buf_size,
				AudioTrack.MODE_STREAM);

		if(m_audioTrack == null)
		{
			bRet = false;
		}
		
		if(m_audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED)
		{
			bRet = false;
		}
		
		if(bRet)
		{
			// Playback starts before the track is handed to the native side, so samples written in
			// stream mode play as they arrive.
			m_audioTrack.play();
			m_androidRemoteAVPlayer.setAudioOutputTrack(m_audioTrack);
		}
		return bRet;
	}

	private void runCountFPSTimer()
	{
		m_fpsTimer = new Timer();
		m_fpsTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// Runs on the timer thread; the post moves countFPS onto the handler's thread.
				sendHandlerMessage(233);
			}
		}, 100, 1000);
	}
	
	private void sendHandlerMessage(int p_messageID)
	{
		CommonFunctions.sendHandlerMessage(m_handler, p_messageID);
	}
	
	public Bitmap getLiveVideoBitmap()
	{
		return m_bitmap;
	}
	
	void setRecordPath(String p_strPath)
	{
		m_androidRemoteAVPlayer.setRecordPath(p_strPath);
	}
	
	public int startRecord()
	{
		// The flag is set whatever the native call returns; restart reads it to decide whether to
		// stop recording first.
		m_bIsRecording = true;
		return m_androidRemoteAVPlayer.startRecord();
	}
	
	public int stopRecord()
	{
		m_bIsRecording = false;
		return m_androidRemoteAVPlayer.stopRecord();
	}
	
	public int startConvert()
	{
		return m_androidRemoteAVPlayer.startConvert();
	}
	
	public void stopConvert()
	{
		m_androidRemoteAVPlayer.stopConvert();
	}
	
	public int getPrecent()
	{
		return m_androidRemoteAVPlayer.getPrecent();
	}
	
	public void setRecordType(int p_nRecordType)
	{
		m_androidRemoteAVPlayer.setRecordType(p_nRecordType);
	}

	public boolean isNeedPause() {
		return m_bNeedPause;
	}

	public void setNeedPause(boolean m_bNeedPause) {
		this.m_bNeedPause = m_bNeedPause;
	}
}
