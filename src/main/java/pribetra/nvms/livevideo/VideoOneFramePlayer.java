/*
 * Wraps the native PribetraSDK library for single-frame decoding through an integer handle, where
 * 0 means no open stream. openCameraStream drops any handle still held, gets a new one and opens
 * the stream on it, releasing the handle again if opening fails. The frame size getters,
 * setParameter and decodeVideoOneFrame all pass the current handle to native code, so they belong
 * between a successful open and close.
 */
package pribetra.nvms.livevideo;

import android.graphics.Bitmap;

import pribetra.nvms.common.PribetraDeviceInfo;

//视频第一帧播放器类
public class VideoOneFramePlayer
{
    /**
     * The library is loaded once, when the class is first initialised; if it cannot be found,
     * class initialisation fails with UnsatisfiedLinkError.
     */
    static
    {
        //加载JNI库
        System.loadLibrary("PribetraSDK");
    }

    private native int getNewHandler();
    private native int decodeVideoOneFrame(int handlerID);
    private native int openCameraStream(int handlerID, PribetraDeviceInfo pribetraDeviceInfo);
    private native int setParameter(int handlerID, Bitmap bitmap, VideoOneFrameManager objVideoOneFrameManager);
    private native void closeCameraStream(int handlerID);
    private native int getFrameWidth(int handlerID);
    private native int getFrameHeight(int handlerID);
    private int m_jniHandlerID = 0;

    //关闭视频流
    void close()
    {
        closeCameraStream(m_jniHandlerID);
        // Resetting to 0 marks that no stream is held, so a later open does not close it again.
        m_jniHandlerID = 0;
    }

    //打开视频流
	//p_objPribetraDeviceInfo  打开的摄像头流信息对象
	//@return 成功时返回0,失败时返回错误码
    public int openCameraStream(PribetraDeviceInfo p_objPribetraDeviceInfo)
    {
    	//如果已经打开关闭
        if (m_jniHandlerID != 0)
        {
            // Opening again on the same player first closes the stream it already holds.
            close();
        }

        //打开摄像头视频流
        m_jniHandlerID = getNewHandler();
        int nRet = openCameraStream(m_jniHandlerID, p_objPribetraDeviceInfo);
        if (nRet != 0)
        {
            // On failure the new handle is released and the error code is still returned to the
            // caller.
            close();
        }
        return nRet;
    }

    //设置解码参数
    //p_bitmap  视频第一帧位图
    //p_objVideoOneFrameManager       视频第一帧管理接口
    public void setParameter(Bitmap p_bitmap, VideoOneFrameManager p_objVideoOneFrameManager)
    {
       setParameter(m_jniHandlerID,p_bitmap,p_objVideoOneFrameManager);
    }

    //获取指定摄像头的视频帧报数据
    public int decodeVideoOneFrame()
    {
        return decodeVideoOneFrame(m_jniHandlerID);
    }
    
    //获取视频帧宽度
    public int getFrameWidth()
    {
    	return getFrameWidth(m_jniHandlerID);
    }
    
    //获取视频帧高度
    public int getFrameHeight()
    {
    	return getFrameHeight(m_jniHandlerID);
    }
}
