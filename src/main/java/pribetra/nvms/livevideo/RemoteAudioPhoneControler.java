/*
 * Streams microphone audio to a remote device. A worker thread copies each AudioRecord read into
 * RemoteAudioPhone for as long as the state stays STATE_RUNNING. startAudioPhone creates the
 * recorder if needed, opens the remote session, starts recording and launches the thread.
 * stopAudioPhone sets STATE_STOP, waits for the thread, releases the recorder and closes the
 * session. When writes keep failing, the thread posts message 140 to the internal Handler, which
 * retries the restart a limited number of times and sends message 141 to the external Handler if
 * every attempt fails.
 */
package pribetra.nvms.livevideo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.PribetraDeviceInfo;

public class RemoteAudioPhoneControler
{
    // 当前通道可对讲状态
    public static final int STATE_RUNNING = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_ERROR = 4;
    
    private AudioRecord m_audioRecord;
    // 远程通道语音对讲线程
    private Thread m_callAudioPhoneThread;
    
    /**
     * Buffer size in bytes, used both for the AudioRecord buffer and for each read and write.
     */
    private int m_out_buf_size;
    
    // 语音对讲状态，影响了线程的运转状态
    private volatile int m_state;
    
    // 远程语音对讲类
    private RemoteAudioPhone m_remoteAudioPhone;
    
    // 处理内部消息的Handler
    private Handler m_handler;
    
    // 接收外部消息的Handler
    private Handler m_externalHandler;
    
    // 构造方法
    public RemoteAudioPhoneControler()
    {
        m_audioRecord = null;
        m_callAudioPhoneThread = null;
        m_state = STATE_STOP;
        
        m_remoteAudioPhone = new RemoteAudioPhone();

        initHandler();
    }

    // 初始化内部的Handler
    private void initHandler()
    {
        // Restarts go through this Handler, which runs on the constructing thread's Looper. This
        // keeps stopAudioPhone, which waits for the worker thread to end, from running on the
        // worker itself.
        m_handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                switch (msg.what)
                {
                    // 对讲出错，需要重启对讲
                    case 140:
                        doErrorStateHandler();
                        break;

                    default:
                        break;
                }
            }
        };
    }
    
    private void doErrorStateHandler()
    {
        // 进行有限次的重启尝试
        int nCount = 0;
        // A restart is a full stop and start. The loop makes at most 6 attempts: it gives up once
        // the failure count passes 5.
        int nRetryCnt = 5;
        
        while (0 != restartAudioPhone())
        {
            nCount++;
            
            if (nCount > nRetryCnt)
            {
                // Reached only after the sixth failed attempt; a restart that returns 0 leaves the
                // loop early, with the new thread having set STATE_RUNNING.
                setState(STATE_ERROR);
                // 通知外部对讲失败
                CommonFunctions.sendHandlerMessage(m_externalHandler, 141);
                break;
            }
        }
    }
    
    // 注册外部的Handler
    public void registerHandler(Handler p_handler)
    {
        m_externalHandler = p_handler;
    }
    
    // 获取当前的对讲状态
    public int getState()
    {
        return m_state;
    }
    
    private void setState(int p_state)
    {
        m_state = p_state;
    }
    
    // 注册设备信息
    public void setPribetraDeviceInfo(PribetraDeviceInfo p_pribetraDeviceInfo)
    {
        m_remoteAudioPhone.setPribetraDeviceInfo(p_pribetraDeviceInfo);
    }
    
    // 开始语音对讲
    public int startAudioPhone()
    {
        int nRet = -1;

        // stopAudioPhone normally drops the recorder, so each start usually builds a new one here.
        if (null == m_audioRecord)
        {
            initAudioRecord();
        }

        // 先确认录音正常
        if (m_audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED)
        {
            // 是否打开远程语音对讲成功
            if (0 == m_remoteAudioPhone.open())
            {
                // Recording begins only after the remote side opened. If the open fails, -1 is
                // returned and the recorder is kept for the next attempt.
                m_audioRecord.startRecording();

                // STATE_RUNNING is set before the thread starts, so a following stop is not
                // overwritten by the thread.
                runAudioPhoneThread();

                nRet = 0;
            }
        }
        else
        {
            // A recorder that failed to initialize is released and dropped, so the next start
            // creates a new one.
            m_audioRecord.release();
            m_audioRecord = null;
        }

        return nRet;
    }

    // 停止语音对讲
    public void stopAudioPhone()
    {
        // The state changes first, so the worker loop sees STATE_STOP and exits before the
        // recorder it reads from is stopped and released.
        setState(STATE_STOP);
        waitFunctionThreadToStopped();
        
        if (null != m_audioRecord)
        {
            if (m_audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
            {
                m_audioRecord.stop();
                m_audioRecord.release();
                m_audioRecord = null;
            }
        }
        
        // The session is closed last, once the worker can no longer write to it.
        m_remoteAudioPhone.close();
    }
    
    // 重启语音对讲
    public int restartAudioPhone()
    {
        stopAudioPhone();
        return startAudioPhone();
    }
    
    // 等待函数线程结束
    public void waitFunctionThreadToStopped()
    {
        if (null != m_callAudioPhoneThread)
        {
            // Spins without sleeping until the worker ends; called from the worker itself, this
            // would never return.
            while (m_callAudioPhoneThread.isAlive())
            {
            }

            Log.i("RemoteAudioPhoneControler", "callAudioPhoneThread stoped");
        }
    }
    
    // 检查每个功能是否都有用于功能的必备条件
    public boolean isEnoughParam()
    {
        // Both conditions are checked and logged, even when the first one fails.
        boolean bRet = true;

        if (null == m_audioRecord)
        {
            Log.e("RemoteAudioPhoneControler",
                    "Param error: m_audioRecord is NULL");

            bRet = false;
        }

        if (!m_remoteAudioPhone.isOpened())
        {
            Log.e("RemoteAudioPhoneControler",
                    "Param error: RemoteAudioPhone not opened");

            bRet = false;
        }

        return bRet;
    }
    
    /**
     * Opens the microphone at 8000 Hz, mono, 16-bit PCM, so 4096 bytes hold 2048 samples, about
     * 256 ms of audio.
     */
    private void initAudioRecord()
    {
        // 录音缓冲区大小
        m_out_buf_size = 4096;

        // 打开录音设备
        m_audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size);
    }
    
    // 运行语音对讲线程
    private void runAudioPhoneThread()
    {
        // 设置为正在运行，表示线程已经开始
        setState(STATE_RUNNING);

        m_callAudioPhoneThread = new Thread()
        {
            @Override
            public void run()
            {
                callAudioPhone();
            }
        };
        
        m_callAudioPhoneThread.start();
    }

    private void callAudioPhone()
    {
        // 检查运行参数
        if (isEnoughParam())
        {
            final int MAX_WRITE_AUDIO_PHONE_FAILED_COUNT = 20; // 连续超过20次写数据失败视为语音对讲失败
            // Starting at -1 keeps the first pass from resetting the count. Later, the count
            // resets whenever the last stored value was 0, meaning a successful write or a read of
            // 0 bytes, so only consecutive write failures reach the limit.
            int nRet = -1;
            byte[] data = new byte[m_out_buf_size];
            int nFailedCount = 0;
            
            while (STATE_RUNNING == getState())
            {                
                // 上次操作返回0时清零连续失败次数
                if (0 == nRet)
                {
                    nFailedCount = 0;
                }
                
                // A negative result is an AudioRecord error code; it is skipped and does not count
                // as a write failure.
                nRet = m_audioRecord.read(data, 0, m_out_buf_size);
                
                // 数据读取不正常
                if (nRet <= 0)
                {
                    Log.e("RemoteAudioPhoneControler", "read continue ret:" + nRet);
                    continue;
                }
                
                // The whole buffer is sent, whatever byte count the read returned.
                nRet = m_remoteAudioPhone.write(data);
                
                if (0 != nRet)
                {
                    Log.e("RemoteAudioPhoneControler", "callAudioPhone error nRet=" + nRet);
                    
                    ++nFailedCount;
                    
                    // 写数据失败超过阈值，失败返回
                    if (nFailedCount >= MAX_WRITE_AUDIO_PHONE_FAILED_COUNT)
                    {
                        Log.e("RemoteAudioPhoneControler", "callAudioPhone FailedCount >= MAX_WRITE_AUDIO_PHONE_FAILED_COUNT:" + nFailedCount);
                        // The worker only posts the error and then ends after the break; the
                        // restart itself runs on the Handler's thread.
                        CommonFunctions.sendHandlerMessage(m_handler, 140);
                        break;
                    }
                }
            }
        }
        else
        {
            // Without a recorder or an open session, the thread ends at once and leaves
            // STATE_ERROR for getState to report.
            setState(STATE_ERROR);
        }
    }
}
