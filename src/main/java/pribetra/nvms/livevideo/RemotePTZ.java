/*
 * Forwards pan-tilt-zoom commands for a remote device to the PribetraSDK native library through an
 * integer handle. openPTZ closes any earlier handle, obtains a new one and opens it with the
 * registered device info. Every command method then passes that handle straight to its native
 * counterpart and returns the native result. closePTZ releases the handle and sets it back to 0,
 * so setPribetraDeviceInfo and openPTZ must come before any command.
 */
package pribetra.nvms.livevideo;

import pribetra.nvms.common.PribetraDeviceInfo;

/**
 * 远程设备云台控制类
 */
public class RemotePTZ
{
    static
    {
        // Runs once when the class is first used, before any native method here can be called.
        System.loadLibrary("PribetraSDK");
    }

    // 远程云台JNI句柄ID
    private int m_jniHandlerID;
    private PribetraDeviceInfo m_pribetraDeviceInfo;
    
    public RemotePTZ()
    {
        m_jniHandlerID = 0;
    }
    
    private native int getNewHandler();
    private native int openRemotePTZ(int p_nJniHandlerID, PribetraDeviceInfo p_pribetraDeviceInfo);
    private native void closeRemotePTZ(int p_nJniHandlerID);
    private native int stopRemotePTZ(int p_nJniHandlerID);
    private native int moveRemotePTZ(int p_nJniHandlerID, int p_nX, int p_nY);
    private native int autoFocusRemotePTZ(int p_nJniHandlerID);
    private native int threeDimensionalPositioning(int p_nJniHandlerID, int p_nX, int p_nY, int p_nZoomRate);
    private native int zoomIn(int p_nJniHandlerID);
    private native int zoomOut(int p_nJniHandlerID);
    
    // 注册设备信息
    public void setPribetraDeviceInfo(PribetraDeviceInfo p_pribetraDeviceInfo)
    {
        m_pribetraDeviceInfo = p_pribetraDeviceInfo;
    }
    
    // 打开PTZ
    public int openPTZ()
    {
        int nRet = -1;

        if (m_jniHandlerID != 0)
        {
            closePTZ();
        }

        m_jniHandlerID = getNewHandler();
        // The device info is passed as it is, even if none was registered.
        nRet = openRemotePTZ(m_jniHandlerID, m_pribetraDeviceInfo);

        return nRet;
    }
    
    // 关闭PTZ
    public void closePTZ()
    {
        // When nothing is open, the native close receives handle 0.
        closeRemotePTZ(m_jniHandlerID);
        m_jniHandlerID = 0;
    }

    // 停止PTZ
    public int stopPTZ()
    {
        return stopRemotePTZ(m_jniHandlerID);
    }

    // 移动云台
    public int movePTZ(int p_nGradientX, int p_nGradientY)
    {
        // Both values go unchanged to the native move, which sets their meaning and range.
        return moveRemotePTZ(m_jniHandlerID, p_nGradientX, p_nGradientY);
    }

    // 自动对焦
    public int autoFocusPTZ()
    {
        return autoFocusRemotePTZ(m_jniHandlerID);
    }

    // 云台3D定位功能
    public int ptz3DimensionalPositioning(int p_nX, int p_nY, int p_nZoomRate)
    {
        return threeDimensionalPositioning(m_jniHandlerID, p_nX, p_nY,
                p_nZoomRate);
    }

    // 变倍相关功能:放大
    public int zoomIn()
    {
        return zoomIn(m_jniHandlerID);
    }
    
    // 变倍相关功能:缩小
    public int zoomOut()
    {
        return zoomOut(m_jniHandlerID);
    }
}
