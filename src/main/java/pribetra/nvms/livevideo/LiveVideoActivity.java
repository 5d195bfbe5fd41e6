/*
 * Runs the live view screen for one camera. On create it reads the record mode, wires views and
 * listeners, builds the convert dialog and starts a one-shot timer whose message 235 makes
 * startVideo open the stream on a worker thread. The AV play manager handles playback, audio,
 * recording, converting and snapshots, and reports back through m_handler, whose switch makes the
 * view changes on the UI thread. The m_state field gates the play, record, audio and microphone
 * buttons so a press is dropped while another marked operation runs. A recording stops either at
 * once (mode 2) or by stopping, converting and showing a percent dialog (mode 1), whose dismiss
 * listener finishes the stop and reads m_nStopConvertedWorkType to decide what follows.
 */
package pribetra.nvms.livevideo;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.baseuikit.PribetraBaseTextView;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PlaySoundPool;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.system.R;

public class LiveVideoActivity extends PribetraBaseActivity
{
    /**
     * Device info taken from the application object in onCreate; it is handed to the AV manager,
     * the PTZ controller and the audio phone controller before each of them starts.
     */
    private PribetraDeviceInfo    m_pribetraDeviceInfo;
    private RemotePTZControler      m_remotePTZControler            = new RemotePTZControler();
    private RemoteAudioPhoneControler   m_remoteAudioPhoneControler = new RemoteAudioPhoneControler();
    /**
     * Owns the stream; its getState() equal to STATE_RUNNING is the condition checked before
     * almost every button acts.
     */
    private AndroidAVPlayManager    m_androidAVPlayManager          = new AndroidAVPlayManager();
    private ImageZoomControler      m_imageZoomControler            = new ImageZoomControler();
    
    /**
     * True while the title and button bar are hidden; onBackPressed restores them instead of
     * leaving the screen when this is set.
     */
    private boolean             m_fullScreenFlag                = false;
    
    /**
     * Static, so it is shared by every instance of this activity and can be set from outside
     * through setRecordingFlag. The record time counter thread loops only while it is true, so
     * clearing it is what ends that thread.
     */
    private static boolean  m_bRecording = false;
    
    private PribetraBaseTextView    m_titleText;
    private LiveVideoImageView  m_videoImageView;
    private ProgressBar         m_waitProgressBar;
    private PribetraBaseImageButton m_startButton,  m_fullScreenButton, m_3DPositioningButton, m_zoomInButton, m_zoomOutButton, 
                  m_audioButton, m_microphoneButton, m_imageZoomButton, m_RecordButton, m_scrrencaptureButton;
    private LinearLayout        m_mediaButtonLayout;
    /**
     * Overlay view stacked on the video view; initExStyle brings it to the front, and
     * reSizeDrawRectImageView sizes it to the displayed bitmap before it is registered with the
     * PTZ and image zoom controllers.
     */
    private LiveVideoImageView  m_drawRectImageView;

    private ImageView           m_imvRecordTimeIcon;
    private TextView            m_tvRecordTime;
    private TextView            m_tvRecordingTip;

    /**
     * Values of m_state: OPERATING marks a start, stop or toggle in progress, STOPPING is set by
     * onBackPressed while leaving, and NORMAL is the only value in which the buttons act.
     */
    public static final int     STATE_OPERATING                 = 1;
    public static final int     STATE_STOPPING                  = 2;
    public static final int     STATE_NORMAL                    = 3;

    private int             m_state                         = STATE_NORMAL;

    // 声音播放器
    private PlaySoundPool       m_playSoundPool;

    private Timer               m_autoWorkTimer;
    /**
     * Posted by the counter thread together with MSG_HIDERECORDTIMEICON: the icon is hidden after
     * the first half second of each loop and shown again with the new time after the second, so it
     * blinks once per counted second.
     */
    public static final int        MSG_REFRESHRECORDTIMEANDSHOWICON = 82;
    /**
     * Only the hour, minute and second fields of this calendar are used as the elapsed record
     * time; pushRecordHandler zeroes them at each start and the counter thread adds one second per
     * loop.
     */
    private Calendar m_calendarRecordTime               = Calendar.getInstance();
    /**
     * Base name built from the current time at record start; it forms the record path and, with
     * ".mp4" appended, the name shown in the finished-record toast.
     */
    private String                  m_strRecordFileName             = "";

    /**
     * Tracks registration so unregisterSDCardReceiver only calls unregisterReceiver when the
     * receiver is registered, which lets the many stop paths call it more than once.
     */
    private boolean             m_bRegisterSDCardReceiver       = false;

    public static final int        MSG_HIDERECORDTIMEICON          = 81;
    public static final int        MSG_STOPVIDEO                   = 86;

    /**
     * Percent updates carry the value in arg1; MSG_NEED_STOPGETPERCENT closes the convert dialog,
     * and MSG_BACK runs the base back handling.
     */
    public static final int        MSG_REFRESH_PERCENT             = 88;
    public static final int        MSG_NEED_STOPGETPERCENT         = 89;
    public static final int        MSG_BACK                        = 87;

    /**
     * Built once in onCreate; closing it, whether at 100 percent or by the user cancelling, runs
     * the dismiss listener that stops converting and ends the record.
     */
    private AlertDialog         m_dialogConvertingPercent;
    private PribetraBaseTextView      m_tvConvertingPercent;

    /**
     * Stop flag for the percent polling thread; that thread sets it itself at 100 percent or when
     * the dialog is no longer showing, and the dismiss listener sets it before waiting for the
     * thread.
     */
    private Boolean             m_bNeedStopGetPercent           = false;
    
    /**
     * Worker threads are kept in fields so later code, mainly onBackPressed and the dismiss
     * listener, can wait on them with isAlive loops; each field is replaced on its next use.
     */
    private Thread      m_startOperateThread;
    private Thread      m_threadCountRecordTime;
    private Thread      m_threadGetPercent;
    private Thread      m_threadStopRecord;
    private Thread      m_threadStopRecordAndStartConvert;
    private Thread      m_threadStopConverting;
    private Thread      m_threadStopRecordStartConvertStopVideo;
    
    /**
     * Read by the dismiss listener after a convert: 2, set by the play button, posts MSG_STOPVIDEO
     * and resets to 1; 3, set by back, posts MSG_STOPVIDEO and MSG_BACK; 1 posts nothing. While it
     * is 3, onBackPressed skips its waiting and stop work.
     */
    private int         m_nStopConvertedWorkType = 1; //1--直接返回  2--开始开始 3--退出
    
    /**
     * Loaded from the "RecordMode" preference with a default of 2 and passed to setRecordType;
     * every stop-record branch tests for 1 (convert path) or 2 (immediate stop), and any other
     * value matches neither branch.
     */
    private int         m_nRecordType = 1;//1--转码后录像 2--快速录像

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livevideo);
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists from API level 9, so older versions keep the
        // orientation set in the manifest.
        if (Build.VERSION.SDK_INT > 8)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        Log.i("LiveVideoActivity", "onCreate");
        // Order matters: views must be looked up before the listeners and style use them, and the
        // timer is started last so m_handler already exists when its message arrives.
        initRecordType();
        initPribetraDeviceInfo();

        initUICtrl();
        initPlaySoundPool();
        initHandler();
        initListener();
        initExStyle();
        initConvertingPercentDialog();
        runAutoWorkTimer();
    }
    
    private void initRecordType(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        m_nRecordType = sharedPreferences.getInt("RecordMode", 2);
    }

    // 初始化监控点信息
    private void initPribetraDeviceInfo()
    {
        m_pribetraDeviceInfo = m_objInViewApplication.getPribetraDeviceInfo();
    }

    private void initExStyle()
    {
        // Keeps the screen on while watching and hides the status bar; bringing the overlay to the
        // front keeps it drawn above the video view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_drawRectImageView.bringToFront();

    }

    private void initPlaySoundPool()
    {
        m_playSoundPool = new PlaySoundPool(this);
        // Loads the capture sound under id 1, the id the screen capture handler plays.
        m_playSoundPool.loadSfx(R.raw.paizhao, 1);
    }

    private void doAutoRunWorks()
    {
        // Reached only through message 235, posted once by the timer from runAutoWorkTimer, so the
        // stream starts automatically shortly after the screen opens.
        startVideo();
    }

    private void initUICtrl()
    {
        m_startButton = (PribetraBaseImageButton) findViewById(R.id.livevideo_imageButton_play);
        m_fullScreenButton = (PribetraBaseImageButton) findViewById(R.id.livevideo_imageButton_fullscreen);
        m_titleText = (PribetraBaseTextView) findViewById(R.id.livevideo_TextView_CameraTitle);
        m_videoImageView = (LiveVideoImageView) findViewById(R.id.livevideo_ImageView_VideoArea);
        m_waitProgressBar = (ProgressBar) findViewById(R.id.livevideo_ProgressBar_Wait);
        m_3DPositioningButton = (PribetraBaseImageButton) findViewById(R.id.livevideo_imageButton_3D);
        m_zoomInButton = (PribetraBaseImageButton) findViewById(R.id.livevideo_imageButton_zoomin);
        m_zoomOutButton = (PribetraBaseImageButton) findViewById(R.id.livevideo_imageButton_zoomout);
        m_mediaButtonLayout = (LinearLayout) findViewById(R.id.livevideo_linearLayout_MediaButton);
        m_audioButton = (PribetraBaseImageButton) findViewById(R.id.livevideo_imageButton_audio);
        m_microphoneButton = (PribetraBaseImageButton) findViewById(R.id.livevideo_imageButton_microphone);
        m_drawRectImageView = (LiveVideoImageView) findViewById(R.id.livevideo_Imageview_DrawRect_Area);
        m_imageZoomButton = (PribetraBaseImageButton) findViewById(R.id.livevideo_imageButton_image_zoom);
        m_RecordButton = (PribetraBaseImageButton)findViewById(R.id.livevideo_imageButton_record);
        m_scrrencaptureButton = (PribetraBaseImageButton) findViewById(R.id.livevideo_imageButton_screencapture);
        m_imvRecordTimeIcon = (ImageView)findViewById(R.id.livevideo_ImageView_recordtimeicon);
        m_tvRecordTime = (TextView)findViewById(R.id.livevideo_TextView_recordtime);
        m_tvRecordingTip = (TextView)findViewById(R.id.livevideo_TextView_recordingtip);
    }

    private void initHandler()
    {
        // Created on the UI thread in onCreate, so every case runs there; the start thread, the
        // record counter, the percent poller, the timer and the AV manager (registered in
        // startMediaPlayer) post codes here instead of touching views themselves.
        m_handler = new Handler() {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                switch (msg.what) {
                // 222 and 221 come from the start thread in startVideo on success and failure, and
                // 223 when the PTZ controller fails to open after a successful start.
                case 222:
                    openCameraSuccessHandler();
                    break;
                case 221:
                    openCameraFailedHandler();
                    break;
                case 223:
                    openPTZFailedHandler();
                    break;
                case 232:
                    // 232 refreshes the title, including the current FPS, only while playing, so a
                    // late message after a stop does not overwrite the no-video title.
                    if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState()) {
                        refreshVideoInfoHandler();
                    }
                    break;
                case 224:
                    // 224 is posted when startMediaPlayer returns -3; like 221 it only acts if a
                    // start is still marked in progress.
                    if (STATE_OPERATING == m_state) {
                        showWaitProgressBar(View.INVISIBLE);
                        CommonUIControl.showMessageDialog(LiveVideoActivity.this, R.string.TK_FailedTitle, true,
                                R.string.TK_Decode, R.string.TK_Sure);
                        m_state = STATE_NORMAL;
                    }
                    break;
                case MSG_HIDERECORDTIMEICON:
                    m_imvRecordTimeIcon.setVisibility(View.INVISIBLE);
                    break;
                case MSG_REFRESHRECORDTIMEANDSHOWICON:
                    m_tvRecordTime.setText(getStringTime(m_calendarRecordTime));
                    m_imvRecordTimeIcon.setVisibility(View.VISIBLE);
                    break;
                case 235:
                    doAutoRunWorks();
                    break;
                case MSG_STOPVIDEO:
                    stopVideo();
                    Log.e("4444444444444444444444", "MSG_STOPVIDEO................");
                    break;
                case MSG_BACK:
                    pressBackKeyWork();
                    break;
                case MSG_NEED_STOPGETPERCENT:
                    showOrHideConvertingDialog(false);
                    break;
                case MSG_REFRESH_PERCENT:
                    // Shows the converting percent sent in arg1 by the polling thread, for example
                    // "40%".
                    m_tvConvertingPercent.setText(String.valueOf(msg.arg1) + "%");
                    break;
                // Code 120 undoes the record UI and state like stoppedRecordWork but without its
                // toast, media scan or percent reset, then stops the video and reports a play
                // error.
                case 120:
                    Log.e("LiveVideoActivity", "restart failed!!");
                    unregisterSDCardReceiver();
                    m_RecordButton.setImageResource(R.drawable.startrecord);
                    m_imvRecordTimeIcon.setVisibility(View.INVISIBLE);
                    m_tvRecordTime.setVisibility(View.INVISIBLE);
                    m_tvRecordingTip.setVisibility(View.INVISIBLE);
                    m_state = STATE_NORMAL;
                    mediaPlayerErrorHandler();
                    break;
                }
            }
        };
    }
    
    /**
     * Common end of the record stop paths and the dismiss listener; it touches views, so it must
     * run on the UI thread. It names the file as base name plus ".mp4", asks for a media scan,
     * sets m_state back to NORMAL (ending the OPERATING set by the button) and resets the dialog
     * text to 0% for the next convert.
     */
    private void stoppedRecordWork()
    {
        unregisterSDCardReceiver();
        CommonUIControl.ShowInfoByToast(LiveVideoActivity.this, String.format(getString(R.string.TK_Recordending), m_strRecordFileName + ".mp4"),
                Toast.LENGTH_SHORT);
        refreshFiles();
        m_state = STATE_NORMAL;
        m_tvConvertingPercent.setText("0%");
        m_RecordButton.setImageResource(R.drawable.startrecord);
        m_imvRecordTimeIcon.setVisibility(View.INVISIBLE);
        m_tvRecordTime.setVisibility(View.INVISIBLE);
        m_tvRecordingTip.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs after a successful start; the start thread also sets NORMAL itself, so either one
     * clears the OPERATING set by startVideo.
     */
    private void openCameraSuccessHandler()
    {
        showWaitProgressBar(View.INVISIBLE);
        m_startButton.setImageResource(R.drawable.realtimevideo_stop);
        showVideoInfo();
        reSizeDrawRectImageView();
        m_state = STATE_NORMAL;
    }

    /**
     * Sizes the overlay to the rectangle of the bitmap currently drawn in the video view, so
     * overlay coordinates match the image rather than the whole view area. The second log shows
     * the size from the last layout pass, which may predate these limits.
     */
    private void reSizeDrawRectImageView()
    {
        RectF rectF = m_videoImageView.getCurShowingBitmapRect();
        Log.i("BlindCoverActivity", "rectF getWidth=" + rectF.width() + " getHeight=" + rectF.height());
        m_drawRectImageView.setMinimumWidth((int) rectF.width());
        m_drawRectImageView.setMinimumHeight((int) rectF.height());
        m_drawRectImageView.setMaxWidth((int) rectF.width());
        m_drawRectImageView.setMaxHeight((int) rectF.height());

        Log.i("BlindCoverActivity", "m_drawRectImageView getWidth=" + m_drawRectImageView.getWidth() + " getHeight="
                + m_drawRectImageView.getHeight());
    }

    /**
     * Ignored unless a start is still marked in progress; it then shows the failure dialog and
     * frees the buttons.
     */
    private void openCameraFailedHandler()
    {
        if (STATE_OPERATING == m_state) {
            showWaitProgressBar(View.INVISIBLE);
            showConnectFailedDialog();
            m_state = STATE_NORMAL;
        }
    }

    private void refreshVideoInfoHandler()
    {
        showVideoInfo();
    }

    private void openPTZFailedHandler()
    {
        showToastInfo(R.string.TK_PTZOpenfailed);
    }

    /**
     * Called from code 120 after the record UI has been reset; stopping first returns every
     * control to its off state before the error toast.
     */
    private void mediaPlayerErrorHandler()
    {
        stopVideo();
        showToastInfo(R.string.TK_PlayError);
    }

    // 显示视频信息
    private void showVideoInfo()
    {
        // Title is the device IP, camera id, stream id and current FPS, with the labels from
        // string resources.
        m_titleText.setText(m_pribetraDeviceInfo.getDeviceIp() + " " + getString(R.string.TK_CameraID) + ":"
                + m_pribetraDeviceInfo.getCameraID() + " " + getString(R.string.TK_StreamId) + ":"
                + m_pribetraDeviceInfo.getStreamID() + " " + "FPS" + ":" + m_androidAVPlayManager.getCurVideoFPS());
    }

    private void initListener()
    {
        initPushStartButton();
        initPushStopButton();
        initPushFullScreenButton();
        initPush3DPositioningButton();
        initPushZoomInButton();
        initPushZoomOutButton();
        initPushAudioButton();
        initPushMicrophoneButton();
        initPushImageZoomButton();
        initPushScreenCaptureButton();
        initRecordButton();
    }

    private void initPushStartButton()
    {
        m_startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A tap acts only in NORMAL and switches to OPERATING first, so a second tap while
                // the stop or start is running is dropped.
                if (m_state == STATE_NORMAL) {
                    m_state = STATE_OPERATING;

                    // While playing the button stops, otherwise it starts; startVideo returns to
                    // NORMAL on its own thread, while every stop branch sets NORMAL below.
                    if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState()) {
                        if (m_bRecording){
                            // In mode 1 the video is not stopped here: the convert runs while the
                            // dialog shows, and value 2 makes the dismiss listener post
                            // MSG_STOPVIDEO afterwards.
                            m_nStopConvertedWorkType = 2;
                            if(m_nRecordType == 1){
                                stopRecordStartConvertStopVideo();
                            }else if(m_nRecordType == 2){
                                stopRecord();
                                // By this point stopRecord has waited for the counter thread, so
                                // any time refresh it posted is already queued; removing it keeps
                                // a late message from showing the icon again after
                                // stoppedRecordWork hides it.
                                if(m_handler.hasMessages(MSG_REFRESHRECORDTIMEANDSHOWICON)){
                                    m_handler.removeMessages(MSG_REFRESHRECORDTIMEANDSHOWICON);
                                }
                                stoppedRecordWork();
                                stopVideo();
                            }
                        }else{
                            stopVideo();
                        }
                        m_state = STATE_NORMAL;
                    }else {
                        startVideo();
                    }
                }
            }
        });
    }
    
    /**
     * Pauses the AV manager, then a worker clears m_bRecording, waits for the counter thread to
     * leave its loop (up to about one second, since it checks the flag once per two half-second
     * sleeps) and stops the record. The caller spins until that worker ends, so this returns only
     * after the record is stopped, and only then resumes the manager.
     */
    private void stopRecord(){
        m_androidAVPlayManager.setNeedPause(true);
        m_threadStopRecord = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                m_bRecording = false;
                while(m_threadCountRecordTime.isAlive());//yidingyao
                m_androidAVPlayManager.stopRecord();
            }
        };
        m_threadStopRecord.start();
        Log.e("JAVA stopRecord()....", "stopRecord()......m_threadStopRecord start..");
        while(m_threadStopRecord.isAlive())//guanji
        {
        }
        m_androidAVPlayManager.setNeedPause(false);
        Log.e("JAVA stopRecord()....", "stopRecord()......m_threadStopRecord isnoAlive..");
    }
    
    /**
     * Shows the percent dialog on the calling thread, then hands the stop and convert start to a
     * worker so the caller does not wait for them.
     */
    private void stopRecordStartConvertStopVideo(){
        showOrHideConvertingDialog(true);
        m_threadStopRecordStartConvertStopVideo = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                stopRecordAndStrartConvert();
            }
        };
        m_threadStopRecordStartConvertStopVideo.start();
    }

    private void initPushStopButton()
    {
    }

    private void initPushFullScreenButton()
    {
        m_fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showFullScreenVideo(true);
            }
        });
    }

    /**
     * Toggles between 3D positioning and plain PTZ move by reading the controller's current mode;
     * does nothing when no video is playing.
     */
    private void initPush3DPositioningButton()
    {
        m_3DPositioningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState()) {
                    // The 3D button always switches image zoom off.
                    enable3DPositioning((RemotePTZControler.MODE_3D_POSITIONING == m_remotePTZControler.getMode()) ? false
                            : true);
                    enableImageZoom(false);
                }
            }
        });
    }

    private void initPushZoomInButton()
    {
        m_zoomInButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Holding the button zooms: press starts the zoom and release stops it. Returning
                // false leaves the event unconsumed, so the button's own press handling still
                // runs.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    m_remotePTZControler.zoomIn();
                    break;
                case MotionEvent.ACTION_UP:
                    m_remotePTZControler.stopPTZ();
                    break;
                }
                // Not consuming the touch keeps the button's pressed look and click handling
                // working.
                return false;
            }
        });
    }

    private void initPushZoomOutButton()
    {
        m_zoomOutButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    m_remotePTZControler.zoomOut();
                    break;
                case MotionEvent.ACTION_UP:
                    m_remotePTZControler.stopPTZ();
                    break;
                }
                return false;
            }
        });
    }

    private void initPushAudioButton()
    {
        m_audioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                pushAudioHandler();
            }
        });
    }

    private void initPushMicrophoneButton()
    {
        m_microphoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                pushMicrophoneHandler();
            }
        });
    }

    private void initPushScreenCaptureButton()
    {
        m_scrrencaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Capture only works while playing, and a null bitmap from the manager makes the
                // tap do nothing.
                if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState()) {
                    // 动画
                    Animation anim_CaptureImage = AnimationUtils.loadAnimation(LiveVideoActivity.this,
                            R.anim.captureimageanim);

                    // 获取位图
                    Bitmap livevideoBitmap = m_androidAVPlayManager.getLiveVideoBitmap();

                    // Files are named "IMG_" plus the current time string plus ".jpg" under a
                    // fixed DCIM/Camera path.
                    String strImageFilePath;
                    if (livevideoBitmap != null) {
                        String strFileName = "IMG_" + CommonFunctions.getCurrentTimeString() + ".jpg";
                        // 判断sd卡是否挂载
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            String strParentPath = "/sdcard/DCIM/Camera/";
                            File dirFile = new File(strParentPath);
                            // mkdir creates only the last folder, so this relies on the parent
                            // DCIM folder already existing.
                            if (!dirFile.exists()) {
                                dirFile.mkdir();
                            }
                            strImageFilePath = strParentPath + strFileName;
                            // On a successful save the new image is scanned, the video view plays
                            // the capture animation and the sound loaded under id 1 plays; a
                            // failed save shows a toast only.
                            if (CommonFunctions.saveCaptureImage(livevideoBitmap, strImageFilePath)) {
                                refreshFiles();
                                m_videoImageView.startAnimation(anim_CaptureImage);
                                // 播放拍照声音
                                m_playSoundPool.play(1, 0);
                            } else {
                                CommonUIControl.ShowInfoByToast(LiveVideoActivity.this, R.string.TK_CapturedImageFailed,
                                        Toast.LENGTH_SHORT);
                            }
                        } else {
                            CommonUIControl.showMessageDialog(LiveVideoActivity.this, R.string.TK_FailedTitle, true,
                                    R.string.TK_InsertMemoryCard, R.string.TK_Sure);
                        }
                    }
                }
            }
        });
    }

    private void initPushImageZoomButton()
    {
        m_imageZoomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                pushImageZoomHandler();
            }
        });
    }

    private void initRecordButton(){
        m_RecordButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                pushRecordHandler();
            }
        });
    }
    
    /**
     * Synchronized and gated on playing plus NORMAL. When idle it starts a record; when recording
     * it stops by the path chosen by m_nRecordType. Taps made while another operation holds
     * OPERATING are only logged.
     */
    private synchronized void pushRecordHandler(){
        if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState()) {
            Log.d("0000000000m_state", "333333333:" + m_state);
            if(m_state != STATE_NORMAL){
                Log.d("0000000000m_state", "0000000000:" + m_state);
            }else{
                m_state = STATE_OPERATING;
                if (! m_bRecording) {
                    // The card check comes first because the record folder and file live on
                    // external storage; without a card the user gets a dialog and the state
                    // returns to NORMAL.
                    boolean bSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    m_strRecordFileName = CommonFunctions.getCurrentTimeString();
                    if (bSDCardExist) {
                        // The receiver is registered before starting so an unmount during the
                        // record shows a toast; it is unregistered again if the start fails or
                        // when the record ends.
                        registerSDCardReceiver();
                        File objDir = new File("/sdcard/InViewRecordFiles");
                        if (!objDir.exists()) {
                            objDir.mkdirs();
                        }
                        // Only the base path without an extension is passed; the ".mp4" name shown
                        // later is built separately from the same base name.
                        m_androidAVPlayManager.setRecordPath("/sdcard/InViewRecordFiles/" + m_strRecordFileName);
                        m_androidAVPlayManager.setRecordType(m_nRecordType);
                        // A nonzero return means the start failed: the toast is shown, the state
                        // is freed and the receiver removed, and m_bRecording stays false.
                        int nRet = m_androidAVPlayManager.startRecord();
                        if (nRet != 0) {
                            CommonUIControl.ShowInfoByToast(LiveVideoActivity.this, R.string.TK_Startrecordfailed,
                                    Toast.LENGTH_SHORT);
                            m_state = STATE_NORMAL;
                            unregisterSDCardReceiver();
                        } else {
                            m_bRecording = true;
                            m_RecordButton.setImageResource(R.drawable.recording);
                            // Zeroing hour, minute and second gives the 00:00:00 start shown
                            // below; date and millisecond fields are left as they are because only
                            // HH:mm:ss is ever formatted.
                            m_calendarRecordTime.set(Calendar.HOUR_OF_DAY, 0);
                            m_calendarRecordTime.set(Calendar.MINUTE, 0);
                            m_calendarRecordTime.set(Calendar.SECOND, 0); 
                            m_imvRecordTimeIcon.setVisibility(View.VISIBLE);
                            m_tvRecordingTip.setVisibility(View.VISIBLE);
                            m_tvRecordTime.setText("00:00:00");
                            m_tvRecordTime.setVisibility(View.VISIBLE);
                            // Counts elapsed time about once per second: sleep 500 ms, hide the
                            // icon, sleep 500 ms, add a second and show the icon with the new
                            // time. After three loops the label reads 00:00:03. View changes go
                            // through the handler because this runs off the UI thread.
                            m_threadCountRecordTime = new Thread(){
                                @Override
                                public void run(){
                                    while(m_bRecording){
                                        try
                                        {
                                            sleep(500);
                                        } catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        m_handler.sendEmptyMessage(MSG_HIDERECORDTIMEICON);
                                        try
                                        {
                                            sleep(500);
                                        } catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        Log.e("11111222222CountRecordTime", "CountRecordTime running \u3002\u3002\u3002\u3002\u3002\u3002\u3002");
                                        m_calendarRecordTime.add(Calendar.SECOND, 1);
                                        m_handler.sendEmptyMessage(MSG_REFRESHRECORDTIMEANDSHOWICON);
                                    }
                                }
                            };
                            if(!m_threadCountRecordTime.isAlive()){
                                m_threadCountRecordTime.start();
                            }
                            // The start finished, so buttons may act again; the counter thread
                            // keeps running until m_bRecording is cleared.
                            m_state = STATE_NORMAL;
                        }
                    } else {
                        CommonUIControl.showMessageDialog(LiveVideoActivity.this, R.string.TK_FailedTitle, true,
                                R.string.TK_InsertMemoryCard, R.string.TK_Sure);
                        m_state = STATE_NORMAL;
                    }
                }else {
                    // Mode 1 leaves the state OPERATING until the dismiss listener calls
                    // stoppedRecordWork; mode 2 stops at once and frees the state through
                    // stoppedRecordWork here.
                    if(m_nRecordType == 1){
                        stopRecordStartConvertStopVideo();
                    }else if(m_nRecordType == 2){
                        stopRecord();
                        if(m_handler.hasMessages(MSG_REFRESHRECORDTIMEANDSHOWICON)){
                            m_handler.removeMessages(MSG_REFRESHRECORDTIMEANDSHOWICON);
                        }
                        stoppedRecordWork();
                    }
                }
            }
        }
    }
    
    /**
     * Formats only the time of day with the default locale, so a calendar at 00:01:05 becomes
     * "00:01:05"; a new formatter is built on each call.
     */
    public String getStringTime(Calendar p_objCalendar){
        Date dateCurrent = p_objCalendar.getTime();
        return new SimpleDateFormat("HH:mm:ss").format(dateCurrent);
    }
    
    /**
     * Runs on the worker from stopRecordStartConvertStopVideo. Clearing m_bRecording first lets
     * the counter thread end; an inner worker waits for it, stops the record, pauses the manager
     * and starts the convert, and this thread spins until that is done. Only then is the percent
     * poller reset and started, so it never polls before the convert begins.
     */
    private void stopRecordAndStrartConvert(){
        m_bRecording = false;
        m_threadStopRecordAndStartConvert = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                while(m_threadCountRecordTime.isAlive());//yidingyao
                m_androidAVPlayManager.stopRecord();
                // The pause set here is lifted only by the dismiss listener after the convert
                // stops.
                m_androidAVPlayManager.setNeedPause(true);
                int nRet_StartConvert = m_androidAVPlayManager.startConvert();
                Log.i("startConvert result", "startConvert result : " + nRet_StartConvert);
            }
        };
        m_threadStopRecordAndStartConvert.start();
        while(m_threadStopRecordAndStartConvert.isAlive())//guanji
        {
        }
        m_bNeedStopGetPercent = false;
        initGetPercentThread();
        m_threadGetPercent.start();
    }
    
    /**
     * Builds a fresh poller, since a Thread can be started only once. Every two seconds it reads
     * the convert percent and posts it; at 100 it stops and posts the message that closes the
     * dialog, whose dismiss listener finishes the stop. If the dialog is found closed it also
     * stops, but only after one more sleep and poll, because the flag is checked at the top of the
     * loop. For readings of 40 then 100 the dialog shows "40%", "100%" and then closes.
     */
    private void initGetPercentThread(){
        m_threadGetPercent = new Thread()
        {
            public void run()
            {
                while (!m_bNeedStopGetPercent)
                {
                    try
                    {
                        if (m_dialogConvertingPercent != null && !m_dialogConvertingPercent.isShowing())
                        {
                            m_bNeedStopGetPercent = true;
                        }

                        sleep(2000);
                        int nPercent = m_androidAVPlayManager.getPrecent();
                        Log.e("m_threadGetPercent run", "m_threadGetPercent running.........");
                        Message message = new Message();
                        message.arg1 = nPercent;
                        Log.e("nPercent", "111111nPercent " + nPercent);
                        message.what = MSG_REFRESH_PERCENT;
                        m_handler.sendMessage(message);

                        if (nPercent == 100)
                        {
                            m_bNeedStopGetPercent = true;
                            m_handler.sendEmptyMessage(MSG_NEED_STOPGETPERCENT);
                        }
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
    }
    
    /**
     * Toggles the talk-back microphone by the controller's own running state; gated on playing and
     * NORMAL, and the state is set and restored around the toggle so the body runs with OPERATING
     * held.
     */
    private synchronized void pushMicrophoneHandler()
    {
        if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState() && m_state == STATE_NORMAL){
            m_state = STATE_OPERATING;
            if (RemoteAudioPhoneControler.STATE_RUNNING == m_remoteAudioPhoneControler.getState()) {
                enableMicrophone(false);
                showToastInfo(R.string.TK_Microphoneoff);
            } else {
                boolean bRet = enableMicrophone(true);
                if (bRet) {
                    showToastInfo(R.string.TK_Microphoneon);
                } else {
                    showToastInfo(R.string.TK_Microphoneopenfailed);
                }
            }
            m_state = STATE_NORMAL;
        }
    }

    /**
     * Toggles sound by asking the AV manager whether audio is on; gated and guarded by m_state
     * like the microphone handler.
     */
    private synchronized void pushAudioHandler()
    {
        if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState() && m_state == STATE_NORMAL) {
            m_state = STATE_OPERATING;
            if (m_androidAVPlayManager.isAudioEnabled()) {
                enableAudio(false);
                showToastInfo(R.string.TK_AudioDisable);
            } else {
                boolean bRet = enableAudio(true);
                if (bRet) {
                    showToastInfo(R.string.TK_AudioEnable);
                } else {
                    showToastInfo(R.string.TK_Audioopenfailed);
                }

            }
            m_state = STATE_NORMAL;
        }

    }

    /**
     * Flips image zoom based on the controller's current flag, and only while playing.
     */
    private void pushImageZoomHandler()
    {
        if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState()) {
            enableImageZoom(m_imageZoomControler.isZoomEnable() ? false : true);
        }
    }

    /**
     * Turning zoom on registers both views with the zoom controller each time before enabling it;
     * turning it off also calls useGestureType on the PTZ controller.
     */
    private void enableImageZoom(boolean p_enableFlag)
    {
        if (p_enableFlag) {
            m_imageZoomButton.setImageResource(R.drawable.image_zoom_on);
            m_imageZoomControler.registerImageView(m_videoImageView, m_drawRectImageView);
            m_imageZoomControler.setZoomEnable(true);
        } else {
            m_imageZoomButton.setImageResource(R.drawable.image_zoom_off);
            m_imageZoomControler.setZoomEnable(false);
            m_remotePTZControler.useGestureType();
        }
    }

    private void enable3DPositioning(boolean p_enableFlag)
    {
        if (p_enableFlag) {
            m_3DPositioningButton.setImageResource(R.drawable.threedimentional_on);
            m_remotePTZControler.setMode(RemotePTZControler.MODE_3D_POSITIONING);
        } else {
            m_3DPositioningButton.setImageResource(R.drawable.threedimentional_off);
            m_remotePTZControler.setMode(RemotePTZControler.MODE_PTZ_MOVE);
        }
    }

    /**
     * Returns false only when startAudio returns nonzero, in which case the button icon is left
     * unchanged; turning audio off always returns true.
     */
    private boolean enableAudio(boolean p_enableFlag)
    {
        if (p_enableFlag) {
            if (m_androidAVPlayManager.startAudio() != 0) {
                return false;
            }
            m_audioButton.setImageResource(R.drawable.audio_on);
        } else {
            m_androidAVPlayManager.stopAudio();
            m_audioButton.setImageResource(R.drawable.audio_off);
        }
        return true;
    }

    /**
     * The device info is passed before every start of the audio phone; a nonzero start result
     * returns false and leaves the icon unchanged, while turning it off always returns true.
     */
    private boolean enableMicrophone(boolean p_enableFlag)
    {
        if (p_enableFlag) {
            // 必须加这句代码
            m_remoteAudioPhoneControler.setPribetraDeviceInfo(m_pribetraDeviceInfo);

            if (m_remoteAudioPhoneControler.startAudioPhone() != 0) {
                return false;
            }
            m_microphoneButton.setImageResource(R.drawable.microphone_on);
        } else {
            m_remoteAudioPhoneControler.stopAudioPhone();
            m_microphoneButton.setImageResource(R.drawable.microphone_off);
        }
        return true;
    }

    /**
     * Hides or shows the title and the button bar together and records the mode for onBackPressed.
     */
    private void showFullScreenVideo(boolean p_fullScreenflag)
    {
        if (p_fullScreenflag) {
            showVideoTitle(View.GONE);
            showControlButton(View.GONE);
        } else {
            showVideoTitle(View.VISIBLE);
            showControlButton(View.VISIBLE);
        }
        m_fullScreenFlag = p_fullScreenflag;
    }

    private void showVideoTitle(int p_visibility)
    {
        m_titleText.setVisibility(p_visibility);
    }

    private void showControlButton(int p_visibility)
    {
        m_mediaButtonLayout.setVisibility(p_visibility);
    }

    /**
     * Synchronized and sets OPERATING before anything else; when already playing nothing more
     * happens. Otherwise the progress bar shows and a worker starts the stream: -3 posts 224, any
     * other nonzero result posts 221, and 0 posts 222 and then opens the PTZ controller, posting
     * 223 if that fails while the video keeps playing.
     */
    private synchronized void startVideo()
    {
        m_state = STATE_OPERATING;

        if (AndroidAVPlayManager.STATE_RUNNING != m_androidAVPlayManager.getState()) {
            showWaitProgressBar(View.VISIBLE);
            m_startOperateThread = new Thread() {
                @Override
                public void run()
                {
                    int nStartRet = startMediaPlayer();
                    if (nStartRet != 0) {
                        if (nStartRet == -3) {
                            sendHandlerMessage(224);
                        } else {
                            sendHandlerMessage(221);
                        }
                    } else {
                        sendHandlerMessage(222);
                        if (openRemotePTZControler() != 0) {
                            sendHandlerMessage(223);
                        }
                        // Only the success branch resets the state here; after a failure the
                        // handler for 221 or 224 resets it.
                        m_state = STATE_NORMAL;
                    }
                }
            };
            m_startOperateThread.start();
        }
    }

    /**
     * Switches off 3D positioning, sound, microphone and image zoom before stopping the stream,
     * then closes PTZ and shows the no-video picture and play icon. It touches views, so callers
     * run it on the UI thread, either directly or through MSG_STOPVIDEO.
     */
    private synchronized void stopVideo()
    {
        enable3DPositioning(false);
        enableAudio(false);
        enableMicrophone(false);
        enableImageZoom(false);
        m_androidAVPlayManager.stopVideo();
        m_remotePTZControler.closePTZ();

        m_titleText.setText(R.string.TK_Novideo);
        m_videoImageView.setImageResource(R.drawable.no_video_sign_max);
        m_startButton.setImageResource(R.drawable.realtimevideo_play);
        Log.i("stopVideo", "stopVideo End");
    }

    /**
     * The handler and image view are registered again on each start, so frames are drawn into the
     * video view and events arrive at this activity's handler.
     */
    private int startMediaPlayer()
    {
        m_androidAVPlayManager.setPribetraDeviceInfo(m_pribetraDeviceInfo);
        m_androidAVPlayManager.registerHandler(m_handler);
        m_androidAVPlayManager.registerImageView(m_videoImageView);
        return m_androidAVPlayManager.startVideo();
    }

    /**
     * The overlay is passed along with the video view so PTZ gestures can use both.
     */
    private int openRemotePTZControler()
    {
        m_remotePTZControler.setPribetraDeviceInfo(m_pribetraDeviceInfo);
        m_remotePTZControler.registerImageView(m_videoImageView, m_drawRectImageView);
        return m_remotePTZControler.openPTZ();
    }

    private void showWaitProgressBar(int p_visibility)
    {
        m_waitProgressBar.setVisibility(p_visibility);
    }

    private void showConnectFailedDialog()
    {
        CommonUIControl.showMessageDialog(LiveVideoActivity.this, R.string.TK_FailedTitle, true,
                R.string.TK_OpenVideoFailed, R.string.TK_Sure);
    }

    /**
     * Clearing the static flag ends a running counter thread; the receiver is unregistered and the
     * sound pool released before the base teardown.
     */
    @Override
    protected void onDestroy()
    {
        Log.i("LiveVideoActivity", "onDestroy");
        unregisterSDCardReceiver();
        m_bRecording = false;
        m_playSoundPool.release();
        super.onDestroy();
        Log.i("LiveVideoActivity", "onDestroy end");
    }

    private void showToastInfo(int resID)
    {
        // Passes 1000 as the duration value to the shared toast helper.
        CommonUIControl.ShowInfoByToast(LiveVideoActivity.this, resID, 1000);
    }

    @Override
    public void onBackPressed()
    {
        // In full screen, back only restores the title and buttons and keeps the screen open.
        if(m_fullScreenFlag)
        {
            showFullScreenVideo(false);
        }
        else
        {
            //align stop video thread 
            if(m_startOperateThread != null)
            {
                while(m_startOperateThread.isAlive());              
            }
            // Value 3 means a back press already started the convert path and the dismiss listener
            // will leave the screen itself, so a further press does nothing. The isAlive loops
            // hold the UI thread until each earlier start, stop or convert thread has ended.
            if(m_nStopConvertedWorkType != 3){
                if(m_threadStopRecordStartConvertStopVideo != null){
                    while(m_threadStopRecordStartConvertStopVideo.isAlive()){
                        Log.e("11111222222222222", "m_threadstopRecordStartConvertStopVideo.. isAlive..............");
                    }
                }
                if(m_threadStopRecordAndStartConvert != null){
                    while(m_threadStopRecordAndStartConvert.isAlive()){
                        Log.e("11111222222222222", "m_threadStopRecordAndStartConvert.. isAlive..............");
                    }
                }
                if(m_threadStopConverting != null){
                    while(m_threadStopConverting.isAlive())//结束转码
                    {
                        Log.e("11111222222222222", "m_threadStopConverting isAlive......");
                    }
                }
                if(m_threadStopRecord != null)
                {
                    while(m_threadStopRecord.isAlive())
                    {
                        Log.e("11111222222222222", "m_threadStopRecord isAlive......");
                    }
                }
                
                // STOPPING makes the state-gated buttons ignore taps while the screen is being
                // left.
                m_state = STATE_STOPPING;
                // Mode 1 sets 3 so the dismiss listener posts MSG_STOPVIDEO and MSG_BACK once
                // converting ends. Mode 2 stops at once and posts the same two messages, so the
                // video stops and the screen closes after this call returns, in that order.
                if(m_bRecording){
                    m_nStopConvertedWorkType = 3;
                    if(m_nRecordType == 1){
                        stopRecordStartConvertStopVideo();
                    }else if(m_nRecordType == 2){
                        stopRecord();
                        if(m_handler.hasMessages(MSG_REFRESHRECORDTIMEANDSHOWICON)){
                            m_handler.removeMessages(MSG_REFRESHRECORDTIMEANDSHOWICON);
                        }
                        stoppedRecordWork();
                        m_handler.sendEmptyMessage(MSG_STOPVIDEO);
                        m_handler.sendEmptyMessage(MSG_BACK);
                    }
                }else{
                    Log.e("11111222222222222", "onBack................");
                    // Not recording: stop the video only if it is playing, then leave through the
                    // base back handling.
                    if (AndroidAVPlayManager.STATE_RUNNING == m_androidAVPlayManager.getState()) {
                        stopVideo();
                    }
                    pressBackKeyWork();
                }
            }
        }      
    }
    
    // 初始自动执行定时器
    private void runAutoWorkTimer()
    {
        // The first run, 100 ms after scheduling, cancels the timer, so the 500 ms period never
        // repeats and message 235 is posted exactly once. The message is handled on the UI thread,
        // so the start happens there rather than on the timer thread.
        m_autoWorkTimer = new Timer();
        m_autoWorkTimer.schedule(new TimerTask() {
            public void run()
            {
                m_autoWorkTimer.cancel();
                sendHandlerMessage(235);
            }
        }, 100, 500);
    }
    
    private void registerSDCardReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media mount broadcasts carry a file URI, and an IntentFilter without a data scheme does
        // not match intents that have data, so the "file" scheme is needed for this receiver to be
        // called.
        intentFilter.addDataScheme("file");
        registerReceiver(m_listenerSDCard, intentFilter);
        m_bRegisterSDCardReceiver = true;

    }
    
    private void unregisterSDCardReceiver()
    {
        if (m_bRegisterSDCardReceiver) {
            // Receivers are unregistered only once and only after a register, so a second call
            // finds the flag false and does nothing.
            unregisterReceiver(m_listenerSDCard);
            m_bRegisterSDCardReceiver = false;
        }

    }
    
    private final BroadcastReceiver m_listenerSDCard = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only an unmount shows the warning toast; a mount event is received and ignored.
            if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                CommonUIControl.ShowInfoByToast(LiveVideoActivity.this, R.string.TK_SDcardexception, 0);
            }

        }
    };
    
    protected void showOrHideConvertingDialog(boolean p_flag)
    {
        if (p_flag) {
            // Both branches check null and the current showing state, so repeated show or hide
            // calls do nothing.
            if (m_dialogConvertingPercent != null && !m_dialogConvertingPercent.isShowing()) {
                m_dialogConvertingPercent.show();
            }
        } else {
            if (m_dialogConvertingPercent != null && m_dialogConvertingPercent.isShowing()) {
                m_dialogConvertingPercent.dismiss();
            }
        }
    }
    
    /**
     * Builds the convert dialog once, with the percent text view kept in a field for the handler
     * to update.
     */
    private void initConvertingPercentDialog()
    {
        if (this != null && !this.isFinishing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.waitstatus, null);
            m_tvConvertingPercent = (PribetraBaseTextView) view.findViewById(R.id.waitstautus_textview_precent);

            Builder builder = new Builder(this);
            builder.setTitle(R.string.TK_Converting);
            // Cancelable, so the back key closes the dialog, and closing it runs the same dismiss
            // listener as reaching 100 percent.
            builder.setCancelable(true);
            builder.setView(view);
            m_dialogConvertingPercent = builder.create();
            m_dialogConvertingPercent.getWindow().setGravity(Gravity.CENTER);
            m_dialogConvertingPercent.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // The search key is consumed so it cannot act while the dialog is shown; other
                    // keys pass on.
                    if (KeyEvent.KEYCODE_SEARCH == keyCode) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // Runs on the UI thread whenever the dialog closes. Order: wait for the stop and
            // convert-start thread, stop the percent poller and wait for it (up to one two-second
            // sleep), stop the convert on a worker and wait for it, drop any pending time refresh,
            // finish the record UI, then resume the AV manager. Stopping the convert before the
            // poller ends could let the poller read the percent of a convert that has already been
            // stopped.
            m_dialogConvertingPercent.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    Log.e("11111222222222222","setOnDismissListener1111111111");
                    if(m_threadStopRecordAndStartConvert != null){
                        while(m_threadStopRecordAndStartConvert.isAlive())
                        {
                        }
                    }
                    m_bNeedStopGetPercent = true;

                    if(m_threadGetPercent != null){
                        while(m_threadGetPercent.isAlive()){//同步
                        }
                    }
                    
                    Log.e("11111222222222222","setOnDismissListener Java stopConvert BEGIN");
                    
                    m_threadStopConverting = new Thread()
                    {
                        @Override
                        public void run()
                        {
                            m_androidAVPlayManager.stopConvert();
                            Log.e("11111222222222222","stopConvert");
                        }
                    };
                    m_threadStopConverting.start();
                    Log.e("11111222222222222","setOnDismissListener Java stopConvert END");
                    if(m_threadStopConverting != null)
                    {
                        while(m_threadStopConverting.isAlive());//yidingyao
                    }
                    Log.e("11111222222222222","setOnDismissListener MSG_AFTERSTOPRECORD begin");
                    
                    // A refresh queued by the counter thread would show the icon again after
                    // stoppedRecordWork hides it, so it is removed first.
                    if(m_handler.hasMessages(MSG_REFRESHRECORDTIMEANDSHOWICON)){
                        m_handler.removeMessages(MSG_REFRESHRECORDTIMEANDSHOWICON);
                    }
                    stoppedRecordWork();
                    m_androidAVPlayManager.setNeedPause(false);
                    
                    // After a stop from the play button the video is stopped and the type is reset
                    // to 1; after a back press it stays 3 while the video stops and the screen
                    // closes.
                    if(m_nStopConvertedWorkType == 2){
                        m_handler.sendEmptyMessage(MSG_STOPVIDEO);
                        m_nStopConvertedWorkType = 1;
                    }else if(m_nStopConvertedWorkType == 3){
                        m_handler.sendEmptyMessage(MSG_STOPVIDEO);
                        m_handler.sendEmptyMessage(MSG_BACK);
                    }
                    Log.e("11111222222222222","setOnDismissListener end");
                }
            });
        }
    }
    
    /**
     * Calls the base class back handling directly, skipping this class's override so its stop and
     * wait logic does not run again.
     */
    private void pressBackKeyWork()
    {
        Log.e("4444444444444444444444", "pressBackKeyWork................");
        super.onBackPressed();
    }
    
    /**
     * Static setter for the shared recording flag; a null argument throws NullPointerException
     * when it is unboxed into the boolean field.
     */
    public static void setRecordingFlag(Boolean p_bRecording){
        
        m_bRecording = p_bRecording;
    }
    
    /**
     * A media scan of the external storage root, requested so new images and records are
     * scanned.
     */
    private void refreshFiles()
    {
        // The scan is asked for on the whole storage root rather than the one new file, with no
        // MIME types and no callback, so its result is not observed here.
        MediaScannerConnection.scanFile(this, new String[] { Environment.getExternalStorageDirectory().getPath() }, null, null);
    }

}
