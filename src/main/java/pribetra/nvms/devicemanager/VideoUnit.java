/*
 * Runs one live-video tile for one device. It is a RelativeLayout that stacks a video image, a
 * draw overlay, a centre camera button and a hidden progress bar. It drives a stream manager, a
 * PTZ controller, an image-zoom controller and a talkback controller. startVideo connects on a
 * background thread and reports the result to the handler given to setUnitClickHandler, as a
 * message code that carries this unit. stopVideo shuts down audio, talkback, PTZ and the stream,
 * and marks any connect still running as cancelled. Both methods synchronize on the instance, and
 * the connect thread takes the same lock to check that flag.
 */
package pribetra.nvms.devicemanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;

import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.AndroidAVPlayManager;
import pribetra.nvms.livevideo.ImageZoomControler;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.livevideo.RemoteAudioPhoneControler;
import pribetra.nvms.livevideo.RemotePTZControler;
import pribetra.nvms.system.R;

public class VideoUnit extends RelativeLayout implements Serializable
{
    /**
     * Fixed because the unit is put into message bundles through putSerializable in
     * sendHandlerMessage.
     */
    private static final long serialVersionUID = 9125709355216663434L;

    /**
     * Replaced by setPribetraDeviceInfo; the stream, PTZ and talkback controllers only receive the
     * current reference when startMediaPlayer, openRemotePTZControler or enableMicrophone(true)
     * passes it on.
     */
    private PribetraDeviceInfo m_objPribetraDeviceInfo = new PribetraDeviceInfo();

    private ImageButton m_CameraCenter;

    private LiveVideoImageView m_VideoImageView;

    /**
     * Only stored by setNumber and returned by getNumber; nothing else in this class reads it.
     */
    private int m_nNumber;

    private AndroidAVPlayManager m_androidAVPlayManager = new AndroidAVPlayManager();

    /**
     * Set true by the connect thread after a successful start that was not cancelled, and set
     * false by stopVideo; setIsPlay can also overwrite it directly.
     */
    private boolean m_bIsPlay;

    /**
     * When true, a successful connect also opens PTZ, and stopVideo also resets 3D positioning and
     * zoom and closes PTZ.
     */
    private boolean m_bControllable = false;

    private boolean m_bIsSelect;

    private Context m_Context;

    private RemotePTZControler m_remotePTZControler = new RemotePTZControler();

    private ImageZoomControler m_imageZoomControler = new ImageZoomControler();

    /**
     * Lies above the video image after the constructor's reordering; both the PTZ and zoom
     * controllers receive it alongside the video image.
     */
    private LiveVideoImageView m_drawRectImage;

    private RemoteAudioPhoneControler m_remoteAudioPhoneControler = new RemoteAudioPhoneControler();

    private ProgressBar m_waitProgressBar;

    /**
     * Receives codes 221 to 224 from the connect thread and is also registered with the stream
     * manager on each connect; a null handler means those codes are dropped.
     */
    private Handler m_handler;

    /**
     * Values for m_state; the audio and talkback toggles move it from STATE_NORMAL to
     * STATE_OPERATING and back before they return.
     */
    public final static  int STATE_OPERATING = 1;
    public final static  int STATE_STOPPING = 2;
    public final static  int STATE_NORMAL = 3;
    /**
     * Android 播放视频时耗时操作的后台线程
     */
    private Thread m_startOperateThread;

    /**
     * stopVideo 在后台连接线程结束前被调用时置为 true
     */
    private boolean m_bStartCancelled = false;

    //  防止快速连击 Begin
    private int m_state = STATE_NORMAL;
    // 防止快速连击  End
    
    public VideoUnit(Context p_Context)
    {
        super(p_Context);
        m_Context = p_Context;
        RelativeLayout.LayoutParams layoutParamsOfThis =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
        
        // The tile fills its parent and is clickable, so a tap anywhere on it reaches the tile's
        // own click handling.
        this.setLayoutParams(layoutParamsOfThis);
        this.setClickable(true);
        // 10. 设置centerImage
        m_CameraCenter = new ImageButton(p_Context);
      
        RelativeLayout.LayoutParams layoutParamsCenter =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParamsCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
        m_CameraCenter.setLayoutParams(layoutParamsCenter);
        m_CameraCenter.setBackgroundColor(0); //设置ImageButton的底色为透明
        m_CameraCenter.setImageResource(R.drawable.pad_livevideo_centerimageone_add);

        // 11. 设置ImageView
        m_VideoImageView = new LiveVideoImageView(m_Context);

        RelativeLayout.LayoutParams imageLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);

        m_VideoImageView.setLayoutParams(imageLayoutParams);
        // 11.1 设置视频图像显示的背景
        m_VideoImageView.setBackgroundColor(Color.BLACK);
        // FIT_XY stretches each frame to the full tile regardless of the frame's aspect ratio.
        m_VideoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // 12. 设置DrawRectImage
        m_drawRectImage = new LiveVideoImageView(m_Context);
        RelativeLayout.LayoutParams drawLayoutParams =
              new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                      RelativeLayout.LayoutParams.FILL_PARENT);
        
        m_drawRectImage.setLayoutParams(drawLayoutParams);
        m_drawRectImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // 13. 设置等待时候进度条
        m_waitProgressBar =
                new ProgressBar(m_Context);

        RelativeLayout.LayoutParams layoutParamsProgressBar =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        layoutParamsProgressBar.addRule(RelativeLayout.CENTER_IN_PARENT);
        m_waitProgressBar.setLayoutParams(layoutParamsProgressBar);
        // INVISIBLE keeps the bar's layout slot; startVideo makes it visible while a connect runs.
        m_waitProgressBar.setVisibility(View.INVISIBLE);
       
        // 20. 加入子View
        this.addView(m_drawRectImage);
        this.addView(m_VideoImageView);
        // Later children draw on top, so after moving the overlay to the end the order from bottom
        // to top is video image, overlay, centre button, progress bar.
        m_drawRectImage.bringToFront();
        this.addView(m_CameraCenter);
        this.addView(m_waitProgressBar);
        
        if (m_bIsSelect)
        {
            m_VideoImageView
                    .setBackgroundResource(R.drawable.pad_imageviewbound);
        }   
    }

    /**
     * Returns at once; the outcome arrives later as a handler message, so callers must not treat
     * the return as success.
     */
    public synchronized void startVideo()
    {
        int nState = m_androidAVPlayManager.getState();
        // Only state 1 counts as playing here and elsewhere in this class. Any other state starts
        // a new background connect thread, unless one is still running.
        if (nState != AndroidAVPlayManager.STATE_RUNNING && (m_startOperateThread == null || !m_startOperateThread.isAlive()))
        {
            // Cleared here so that a stopVideo made before this start cannot cancel the new
            // connect.
            m_bStartCancelled = false;
            m_waitProgressBar.setVisibility(View.VISIBLE);

            m_startOperateThread = new Thread()
            {
                public void run()
                {
                    // Runs on the background thread; a result of 0 is success, and -3 is the
                    // maximum-connections case that maps to 224 instead of 221.
                    int nStartRet = startMediaPlayer();
                    Log.e("1111111111", "nStartRet" + nStartRet);
                    if (nStartRet != 0)
                    {
                        // 打开视频失败
                        if (nStartRet == -3)
                        {
                            // 达到最大连接数
                            sendHandlerMessage(224);
                        }
                        else
                        {
                            // 连接失败
                            sendHandlerMessage(221);
                        }
                    }					
                    else
                    {
                    	// Uses the same monitor as stopVideo, so the cancel check and setting
                    	// m_bIsPlay cannot interleave with a stop; a stop that arrives after this
                    	// block finds m_bIsPlay true and clears it.
                    	synchronized (VideoUnit.this)
                    	{
                    		if (m_bStartCancelled)
                    		{
                    			// Stopped while connecting: the stream is stopped on the UI thread,
                    			// as stopVideo does, and the wait bar is hidden.
                    			VideoUnit.this.post(new Runnable()
                    			{
                    				public void run()
                    				{
                    					m_androidAVPlayManager.stopVideo();
                    					m_waitProgressBar.setVisibility(View.INVISIBLE);
                    				}
                    			});
                    			// Returning here skips the success message 222, the overlay resize
                    			// and the PTZ open.
                    			return;
                    		}
                    		m_bIsPlay = true;
                    	}
                    	// 连接成功
                    	sendHandlerMessage(222);
                    	// Views are touched only on the UI thread.
                    	VideoUnit.this.post(new Runnable()
                    	{
                    		public void run()
                    		{
                    			reSizeDrawRectImageView();
                    		}
                    	});
                    	
                        // Opened on the background thread after the success message; a PTZ failure
                        // only sends 223 and leaves the video playing.
                        if (m_bControllable)
                        {
                            if (openRemotePTZControler() != 0)
                            {
                            	// 云台控制打开失败
                            	sendHandlerMessage(223);
                            }  
                        }
                    }
                }
            };
            m_startOperateThread.start();
        }
    }

    public void controllable()
    {
        // Only opens PTZ when the device info has an IP, and ignores the result, unlike the
        // connect thread, which reports 223.
        if (m_objPribetraDeviceInfo.getDeviceIp() != null)
        {
            this.openRemotePTZControler();
        }
    }

    public void unControllable()
    {
        // Only removes the overlay's touch listener; the PTZ connection and its mode stay as they
        // are.
        m_drawRectImage.setOnTouchListener(null);
    }

    private void sendHandlerMessage(int p_messageID)
    {
        sendHandlerMessage(m_handler, p_messageID);
    }

	private void sendHandlerMessage(Handler p_handler, int p_messageID)
	{
		// A fresh Message and Bundle are built for each code; the bundle holds this unit, so the
		// receiver can tell which tile sent the code.
		Message message = new Message();
		message.what = p_messageID;
		Bundle bundle = new Bundle();
		message.setData(bundle);
        bundle.putSerializable("KKKK", this);
		
		// Without a registered handler the message is built and then discarded.
		if (p_handler != null)
		{
		    p_handler.sendMessage(message);
		}
	}
	
    private int openRemotePTZControler()
    {
        // Passes the current device info and both views on every open, so a changed device or
        // overlay applies from the next open; the openPTZ code is returned unchanged, and callers
        // treat 0 as success.
        m_remotePTZControler.setPribetraDeviceInfo(m_objPribetraDeviceInfo);

        m_remotePTZControler.registerImageView(m_VideoImageView,
                m_drawRectImage);
        return m_remotePTZControler.openPTZ();
    }

    public synchronized void stopVideo()
    {
    	// Audio and talkback are stopped before the stream, since both act on the stream's device
    	// session.
    	enableAudio(false);
    	enableMicrophone(false);
        // 将PTZ控制设为停止状态
        if (m_bControllable)
        {
           // Returns the PTZ controller to move mode and turns zoom off before closing PTZ, so the
           // next controllable start begins in the default mode.
           enable3DPositioning(false);
           enableImageZoom(false);
           m_remotePTZControler.closePTZ();
        }

        m_androidAVPlayManager.stopVideo();
        m_CameraCenter.setVisibility(View.VISIBLE);
        // Set even when no connect is pending; it then stays true until the next startVideo clears
        // it, and a connect still running will stop the stream itself once it finishes.
        m_bStartCancelled = true;
        m_bIsPlay = false;
    }

    private int startMediaPlayer()
    {
    	// The handler and image view are registered before startVideo, so frames and stream events
    	// have a destination as soon as the stream runs.
    	m_androidAVPlayManager.setPribetraDeviceInfo(m_objPribetraDeviceInfo);
    	m_androidAVPlayManager.registerHandler(m_handler);
    	m_androidAVPlayManager.registerImageView(m_VideoImageView);

        return m_androidAVPlayManager.startVideo();
    }

    public PribetraDeviceInfo getPribetraDeviceInfo()
    {
        return m_objPribetraDeviceInfo;
    }

    public void setPribetraDeviceInfo(PribetraDeviceInfo p_deviceInfo)
    {
        // Only the field is replaced; the change reaches a controller the next time that
        // controller is started or opened.
        m_objPribetraDeviceInfo = p_deviceInfo;
    }

    public int getNumber()
    {
        return m_nNumber;
    }

    public void setNumber(int p_number)
    {
        m_nNumber = p_number;
    }

    public boolean getSelect()
    {
        return m_bIsSelect;
    }

    public void setSelect(boolean p_bSelect)
    {
        m_bIsSelect = p_bSelect;
    }

    public ImageButton getCenterView()
    {
        return m_CameraCenter;
    }

    public LiveVideoImageView getVideoImageView()
    {
        return m_VideoImageView;
    }
    public LiveVideoImageView getDrawRectImage()
    {
    	return m_drawRectImage;
    }
    public void setDrawRectImage(LiveVideoImageView p_Image)
    {
    	// Only the field changes; the view first added as a child stays in the layout, and the new
    	// one is used by later registerImageView calls.
    	m_drawRectImage = p_Image;
    }
    public boolean getIsPlay()
    {
        return m_bIsPlay;
    }

    public void setIsPlay(boolean p_bIsPlay)
    {
        // Overwrites the flag without touching the stream, so it can disagree with the stream
        // manager's state.
        m_bIsPlay = p_bIsPlay;
    }

    public boolean getIsControllable()
    {
        return m_bControllable;
    }

    public void setControllable(boolean p_bControllable)
    {
        m_bControllable = p_bControllable;
    }

    public void setUnitClickHandler(Handler p_hander)
    {
        // Must be set before startVideo, because startMediaPlayer passes this handler to the
        // stream manager at connect time.
        m_handler = p_hander;
    }

    public ProgressBar getWaitProgressBar()
    {
        return m_waitProgressBar;
    }

    /**
     * 函数功能说明 切换3D定位
     * 返回0表示视频未播放，返回1表示3D定位打开，返回2表示3D定位关闭
     * */
    public int openThreeDimension()
    {
        // Example: playing with PTZ in 3D mode gives bNewState false, so
        // enable3DPositioning(false) returns 2; in any other mode it returns 1; when not playing
        // it returns 0.
        int nTmp = 0;
        if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager
                .getState())
        {
            // 先关闭放大缩小,再切换3D定位状态.
            this.enableImageZoom(false);
            boolean bNewState =
                    m_remotePTZControler.getMode() != RemotePTZControler.MODE_3D_POSITIONING;
            nTmp = this.enable3DPositioning(bNewState);
        }
        return nTmp;
    }

    /**
     * 打开/关闭3D定位，返回1表示打开，返回2表示关闭
     * */
    public int enable3DPositioning(boolean p_enableFlag)
    {
        // Does not check the stream state; turning the mode off always means switching to PTZ move
        // mode.
        int nResult = 1;
        if (p_enableFlag)
        {
            m_remotePTZControler.setMode(RemotePTZControler.MODE_3D_POSITIONING);
        }
        else
        {
            m_remotePTZControler.setMode(RemotePTZControler.MODE_PTZ_MOVE);
            nResult = 2;
        }
        return nResult;
    }

    /**
     * 函数功能说明 设置图像放大/缩小
     * 返回1表示打开，返回2表示关闭
     * */
    public int enableImageZoom(boolean p_enableFlag)
    {
        // Enabling registers both views with the zoom controller each time; disabling also calls
        // useGestureType on the PTZ controller.
        int nTmp = 1;
        if (p_enableFlag)
        {
            m_imageZoomControler.registerImageView(m_VideoImageView,
                    m_drawRectImage);
            m_imageZoomControler.setZoomEnable(true);
        }
        else
        {
            m_imageZoomControler.setZoomEnable(false);
            m_remotePTZControler.useGestureType();
            nTmp = 2;
        }
        return nTmp;
    }

    /**
     * 函数功能说明 点击声音按钮时调用的函数
     * 返回1表示声音被关闭，返回2表示声音打开
     * */
    public synchronized int pushAudioHandler()
    {
        // Returns 0, doing nothing, when the stream is not running or another toggle is in
        // progress; otherwise 1 when audio was on and is now off, and 2 when it was turned on.
        int nRet = 0;
        // 当视频正常播放并且状态正常时，响应按钮时间
        if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager
                .getState()
                && m_state == STATE_NORMAL)
        {
        	// Every branch below restores STATE_NORMAL before returning, so a failed start does
        	// not block later taps.
        	m_state = STATE_OPERATING;
            // 声音已经打开
            if (m_androidAVPlayManager.isAudioEnabled())
            {
                enableAudio(false);
                showToastInfo(R.string.TK_AudioDisable);
                m_state = STATE_NORMAL;

                nRet = 1;
            }
            else
            {
                boolean bRet = enableAudio(true);
                if (bRet)
                {
                    showToastInfo(R.string.TK_AudioEnable);
                    m_state = STATE_NORMAL;
                    nRet = 2;
                }
                else
                {
                    // A failed start leaves nRet at 0, the same value as the not-playing case.
                    showToastInfo(R.string.TK_Audioopenfailed);
                    m_state = STATE_NORMAL;
                }
            }
        }
        return nRet;
    }
    
    private void showToastInfo(int resID)
    {
        CommonUIControl.ShowInfoByToast(m_Context, resID, 1000);
    }

    /**
     * 函数功能说明 打开/关闭声音 p_enableFlag -打开/关闭声音项
     * */
    private boolean enableAudio(boolean p_enableFlag)
    {
        if (p_enableFlag)
        {
            // Any nonzero code from the stream manager counts as failure; stopping always reports
            // success.
            int startAudio = m_androidAVPlayManager.startAudio();
            if (startAudio != 0)
            {
                return false;
            }
        }
        else
        {
            m_androidAVPlayManager.stopAudio();
        }
        return true;
    }

    /**
     * 函数功能说明 点击麦克风按钮时调用的函数
     * 返回1表示对讲被关闭，返回2表示对讲打开
     * */
    public synchronized int pushMicrophoneHandler()
    {
        int nRet = 0;
        // The current state comes from the talkback controller, not the stream manager; return
        // values follow the same 0, 1, 2 scheme as pushAudioHandler.
        if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState()
                && m_state == STATE_NORMAL)
        {
            m_state = STATE_OPERATING;
            // 对讲已经打开
            if (RemoteAudioPhoneControler.STATE_RUNNING == m_remoteAudioPhoneControler.getState())
            {
                enableMicrophone(false);
                showToastInfo(R.string.TK_Microphoneoff);

                m_state = STATE_NORMAL;
                nRet = 1;
            }
            else
            {
                boolean bRet = enableMicrophone(true);
                if (bRet)
                {
                    showToastInfo(R.string.TK_Microphoneon);
                    m_state = STATE_NORMAL;
                    nRet = 2;
                }
                else
                {
                    showToastInfo(R.string.TK_Microphoneopenfailed);
                    m_state = STATE_NORMAL;
                }
            }
        }
        return nRet;
    }

    /**
     * 函数功能说明 打开/关闭对讲 p_enableFlag -打开/关闭对讲
     * */
    private boolean enableMicrophone(boolean p_enableFlag)
    {
        if (p_enableFlag)
        {
        	// The device info is handed over on every start, so talkback always targets the
        	// current device.
        	m_remoteAudioPhoneControler.setPribetraDeviceInfo(m_objPribetraDeviceInfo);
            int startMicrophone = m_remoteAudioPhoneControler.startAudioPhone();
            if (startMicrophone != 0)
            {
                return false;
            }
        }
        else
        {
        	m_remoteAudioPhoneControler.stopAudioPhone();
        }
        return true;
    }

    /**
     * 函数功能说明 点击抓拍图片按钮时候，进行抓拍图片
     * */
    public void getSnapShot()
    {
        if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager
                .getState())
        {
            // Loaded before the bitmap check; it plays on the video image only after a successful
            // save.
            Animation anim_CaptureImage =
                    AnimationUtils.loadAnimation(m_Context,
                            R.anim.captureimageanim);

            Bitmap livevideoBitmap =
                    m_androidAVPlayManager.getLiveVideoBitmap();
            // A null frame ends the snapshot with no message to the user.
            if (livevideoBitmap != null)
            {
                // The name combines a fixed prefix, the current time string and a .jpg extension.
                String strFileName =
                        "IMG_"
                                + CommonFunctions.getCurrentTimeString()
                                + ".jpg";

                // 检查SD卡是否已挂载
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED))
                {
                    // 建立图片目录让SystemGallery能识别
                    String strParentPath = "/sdcard/DCIM/Camera/";
                    // The directory is created if absent before the file path is built on top of
                    // it.
                    File file = new File(strParentPath);
                    if (!file.exists())
                    {
                        file.mkdir();
                    }
                    String strImageFilePath = strParentPath + strFileName;

                    // 保存图片文件
                    if (CommonFunctions.saveCaptureImage(livevideoBitmap,
                            strImageFilePath))
                    {
                        // 通知媒体库刷新
                        m_Context
                                .sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                                .fromFile(new File(strImageFilePath))));

                        m_VideoImageView.startAnimation(anim_CaptureImage);
                    }
                    else
                    {
                        CommonUIControl.ShowInfoByToast(m_Context,
                                R.string.TK_CapturedImageFailed , Toast.LENGTH_SHORT);
                    }
                }
                else
                {
                    // Shown when external storage is not mounted; the frame is not saved anywhere
                    // else.
                    CommonUIControl
                            .showMessageDialog(m_Context,
                                    R.string.TK_FailedTitle, true,
                                    R.string.TK_InsertMemoryCard,
                                    R.string.TK_Sure);
                }
            }
        }
    }

    /**
     * 函数功能说明 切换图像放大缩小
     * 返回0表示视频未播放，返回1表示放大缩小打开，返回2表示放大缩小关闭
     * */
    public int pushImageZoomHandler()
    {
        // Toggles zoom: example, zoom off while playing gives bNewState true and returns 1; zoom
        // on returns 2; not playing returns 0. Unlike openThreeDimension, it leaves 3D positioning
        // as it is.
        int nTmp = 0;
        boolean bNewState = false;
        if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager
                .getState())
        {
            if (!m_imageZoomControler.isZoomEnable())
            {
                bNewState = true;
            }
            nTmp = this.enableImageZoom(bNewState);
        }
        return nTmp;
    }
    
    private void reSizeDrawRectImageView() {
    	// Runs on the UI thread through the post in startVideo, after the first frames have been
    	// shown.
    	RectF rectF = m_VideoImageView.getCurShowingBitmapRect();
    	Log.i("BlindCoverActivity", "rectF getWidth="+rectF.width()+" getHeight="+rectF.height());
		// Minimum and maximum are both set to the displayed bitmap rectangle, pinning the
		// overlay's size to the area the video actually occupies.
		m_drawRectImage.setMinimumWidth((int) rectF.width());
		m_drawRectImage.setMinimumHeight((int) rectF.height());
		
		m_drawRectImage.setMaxWidth((int) rectF.width());
		m_drawRectImage.setMaxHeight((int) rectF.height());
		
		// The width and height logged here come from the last completed layout, not from the sizes
		// just set.
		Log.i("BlindCoverActivity", "m_drawRectImage getWidth="+m_drawRectImage.getWidth()+" getHeight="+m_drawRectImage.getHeight());
    }
}
