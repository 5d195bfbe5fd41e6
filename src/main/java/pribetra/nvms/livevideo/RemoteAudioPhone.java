/*
 * Wraps a native remote audio session from the PribetraSDK library, identified by an integer
 * handle. open closes any earlier session, obtains a fresh handle and opens it for the registered
 * device. write sends a byte buffer through that handle, and close releases it and resets the
 * handle to 0. A handle of 0 means no session.
 */
package pribetra.nvms.livevideo;

import pribetra.nvms.common.PribetraDeviceInfo;

/**
 * 远程设备语音对讲类
 */
public class RemoteAudioPhone
{
    static
    {
        System.loadLibrary("PribetraSDK");
    }
    
    private int m_jniHandlerID;
    private PribetraDeviceInfo m_pribetraDeviceInfo;
  
    public RemoteAudioPhone()
    {
        m_jniHandlerID = 0;
    }
    
    private native int getNewHandler();
    private native int open(int p_nJniHandlerID, PribetraDeviceInfo p_pribetraDeviceInfo);
    private native int write(int p_nJniHandlerID, byte[] p_byteData);
    private native void close(int p_nJniHandlerID);

    // 注册设备信息
    public void setPribetraDeviceInfo(PribetraDeviceInfo p_pribetraDeviceInfo)
    {
        m_pribetraDeviceInfo = p_pribetraDeviceInfo;
    }
    
    // 打开远程语音对讲
    public int open()
    {
        // -1 is returned when no device info was registered; otherwise the native open result is
        // returned, which callers treat as success when it is 0.
        int nRet = -1;

        if (null != m_pribetraDeviceInfo)
        {
            if (m_jniHandlerID != 0)
            {
                close();
            }

            m_jniHandlerID = getNewHandler();
            nRet = open(m_jniHandlerID, m_pribetraDeviceInfo);
        }

        return nRet;
    }

    boolean isOpened()
    {
        // True once open has obtained a non-zero handle, whatever the native open returned, until
        // close resets it.
        return (m_jniHandlerID != 0);
    }

    // 关闭远程语音对讲
    public void close()
    {
        close(m_jniHandlerID);
        m_jniHandlerID = 0;
    }

    // 写入远程设备数据
    public int write(byte[] p_byteData)
    {
        return write(m_jniHandlerID, p_byteData);
    }
}
