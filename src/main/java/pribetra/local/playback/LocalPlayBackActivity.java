/*
 * Plays one recorded video file in landscape. The path comes from a VIEW intent's URI or the
 * "FilePath" extra, and a playback manager opens the file, draws frames into the video image view
 * and reports begin, end and current times. Almost all playback and UI work runs through one
 * Handler. A delayed message opens and plays the file. While the volatile state flag stays
 * PLAYING, a background poller posts a progress message each second, and that message moves the
 * seek bar, updates the time label and checks the manager's status. The play state, step, frame
 * mode and opened flag are shared by the button listeners, the seek-bar listener and the SD card
 * receiver.
 */
package pribetra.local.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pribetra.nvms.baseuikit.BaseAlertDialog;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.system.R;
import pribetra.nvr.playback.RecordPlayBackManager;
import pribetra.nvr.playback.TimeStruct;

/**
 * Playback state lives in plain fields used on the main thread. The one exception is
 * m_nPlayStateFlag, which the poller thread also reads.
 */
public class LocalPlayBackActivity extends PribetraBaseActivity {
	// region MessageID
	private static final int m_messageVideoControlGONE = 1;
	/**
	 * Open-and-play request. It is sent 300 ms after create and 1000 ms after pressing play from
	 * the stopped state, and handled by openRecordAndPlayRecord.
	 */
	private static final int m_messageDELAYOPENANDPLAY = 2;
	/**
	 * Posted once a second by the poller thread; the handler answers it with getPlayTime.
	 */
	public static final int MSG_GET_PLAYPROGRESS_TIME = 403;
	public static final int MSG_OPERATE_PAUSE = 404;
	/**
	 * Sent 50 ms after the user releases the seek bar, so the seek work runs as its own handler
	 * message rather than inside the listener callback.
	 */
	public static final int MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR = 410;
	public static final int MSG_RECORD_PLAYER_OPEN_FAILED = 401;
	/**
	 * Sent after getPlayTime has stopped playback on a bad status; testCanOpenRecord then reopens
	 * the file to decide whether to show the failure dialog.
	 */
	public static final int MSG_TESTCANOPENRECORD = 421;
	public static final int MSG_SHOWTESTCANOPENRECORDRET = 422;
	/**
	 * Resets the bar to 0, the label to 00:00:00 and the image to the no-video picture.
	 */
	public static final int MSG_RESETPROGRESSANDVALUE = 423;
	public static final int MSG_STARTGETTIMETHREAD = 402;
	// endregion

	// region 播控方式
	public final static int PLAYSTATE_PLAYING = 101;
	public final static int PLAYSTATE_PAUSED = 102;
	public final static int PLAYSTATE_STOPPED = 103; // 停止或失败

	/**
	 * Transient state set while the user drags the seek bar during playback. It ends the poller
	 * loop and tells stopTrackingTouchPlayProgressSeekBarWork to relocate and resume at once.
	 */
	public final static int PLAYSTATE_NEEDLOCATETIMEPLAY = 104;

	/**
	 * Volatile because the poller thread reads it in its loop test while the main thread writes
	 * it.
	 */
	private volatile int m_nPlayStateFlag = PLAYSTATE_STOPPED; // 正在播放、暂停或停止的标志

	/**
	 * Frame mode currently applied to the manager; toggled by the mode button and reapplied after
	 * every open.
	 */
	public static final int PLAYMODE_ALL_FRAME = 451;
	public static final int PLAYMODE_ONLY_I_FRAME = 452;

	/**
	 * Step values are only compared for equality in this class; the manager receives play,
	 * fastBack or fastPlay calls instead.
	 */
	public static final int PLAYSTEP_NORMAL = 1;
	public static final int PLAYSTEP_BACK = -10;
	public static final int PLAYSTEP_FAST = 10;

	private int m_nPlayMode = PLAYMODE_ALL_FRAME;

	/**
	 * Result code handed back to the calling activity by onBackPressed.
	 */
	private int m_nIntentResult = 17;

	private int m_nPlayStep = PLAYSTEP_NORMAL; // 正放，倒放、快进的状态

	/**
	 * True between a successful open and stopPlayRecord. The open paths skip reopening, frame-mode
	 * setup and length computation while it is set.
	 */
	private boolean m_bOpened = false; // 当前是否打开录像文件
	// endregion

	// region 其他参数

	private String m_strFilePath = "";

	private RecordPlayBackManager m_objRecordPlayBackManager; // Sunell播放控制对象实例

	private BaseAlertDialog m_dialogPlayBackItemList;

	private Thread m_threadGetPlayTime;

	/**
	 * Begin time of the file, filled by getRecordLength. Every seek and progress calculation
	 * measures seconds from its time of day.
	 */
	private Calendar m_objStartCalendar = Calendar.getInstance(); // 录像文件开始时间

	/**
	 * Set when the seek bar is released outside playback, or after a failed reopen test, so that
	 * the next openRecordAndPlayRecord locates to the bar position before playing.
	 */
	private boolean m_bNeedLocalTimePlay = false;

	/**
	 * Arrives as the "SDCardExist" extra, is updated by the media receiver and is returned as
	 * "ReturnSDCardExist" on back.
	 */
	private boolean m_bSDCardExist = false;
	// endregion

	// region 页面的控件

	private Handler m_handler;

	// 视频播放区
	private LiveVideoImageView m_imvVideo;

	// 控制区
	private LinearLayout m_layoutPlayControl;
	private LinearLayout m_layoutProgressControl;

	// 等待进度条
	private ProgressBar m_waitProgressBar;

	// 暂停与开始按钮，上一个，下一个，录放控制的按钮，停止播放按钮，下载列表按钮
	private PribetraBaseImageButton m_imbStartPausePlay, m_imbPlayPre, m_imbPlayNext, m_imbPlayMode, m_imbStop,
			m_imbShowList;

	/** 播放进度 */
	private SeekBar m_sbPlayProgress;

	private TextView m_tvTimeValue, m_tvEndTime;

	// endregion

	// region Activity 生命周期
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playback);

		// SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists only from API 9, so older devices get fixed
		// landscape.
		if (Build.VERSION.SDK_INT < 9)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		// The handler must exist before the listeners and the open message use it. The views must
		// be found before the manager is given the image view.
		initHandler();
		findViewsByID();

		initRecordPlayBackManager();
		setViewsListener();

		setVideoViewImage();
		setPlayProgressDrawable();
		setStopButtonVisibility();

		// A VIEW intent supplies the file as a URI, whose path is used. Any other launch passes
		// the path in the "FilePath" extra.
		Intent intent = getIntent();
		String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();
			m_strFilePath = uri.getPath();
		} else {
			m_strFilePath = intent.getStringExtra("FilePath");
		}

		m_bSDCardExist = intent.getBooleanExtra("SDCardExist", false);

		showWaitProgressBar(View.VISIBLE);

		registerSDCardReceiver();

		// The thread only schedules the open message 300 ms ahead. The open itself runs on the
		// main thread's handler after the wait spinner has been shown.
		Thread threadQuery = new Thread() {
			@Override
			public void run() {
				m_handler.sendEmptyMessageDelayed(m_messageDELAYOPENANDPLAY, 300);
			}
		};

		threadQuery.start();
	}

	private void initHandler() {
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Hides both bars with slide-out animations. The animations are chosen while the
				// bars are still visible, so the animation calls must come before the visibility
				// change.
				case m_messageVideoControlGONE:
					setPlayControlAnimation();
					setProgressControlAnimation();

					m_layoutPlayControl.setVisibility(View.GONE);
					m_layoutProgressControl.setVisibility(View.GONE);
					break;

				case m_messageDELAYOPENANDPLAY:
					openRecordAndPlayRecord();
					break;

				case MSG_GET_PLAYPROGRESS_TIME: // 获得当前录像文件的播放时间
					getPlayTime();
					break;

				case MSG_OPERATE_PAUSE: // 暂停播放
					pausePlayRecord();
					break;

				case MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR:
					stopTrackingTouchPlayProgressSeekBarWork();

					break;

				case MSG_RECORD_PLAYER_OPEN_FAILED: // 打开录像文件失败的提示
					openCameraFailed();
					break;

				case MSG_TESTCANOPENRECORD: // 测试是否是有效的录像时间，如果不是则停止播放
					testCanOpenRecord();
					break;

				case MSG_SHOWTESTCANOPENRECORDRET: // 显示录像打开失败的对话框
					showConnectFailedDialog();
					break;

				case MSG_RESETPROGRESSANDVALUE: // 重置录像文件播放进度条、当前进度、设置默认图画
					m_sbPlayProgress.setProgress(0);
					m_tvTimeValue.setText("00:00:00");

					setVideoViewImage();

					break;

				}
			}
		};
	}

	/**
	 * Chooses slide-out if the bar is currently visible and slide-in otherwise. The caller must
	 * therefore call this before flipping the visibility.
	 */
	private void setPlayControlAnimation() {
		Animation animSlideBottom = null;
		if (m_layoutPlayControl.getVisibility() == View.VISIBLE)
			animSlideBottom = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
		else
			animSlideBottom = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
		m_layoutPlayControl.setAnimation(animSlideBottom);
	}

	private void setProgressControlAnimation() {
		Animation animSlideTop = null;
		if (m_layoutProgressControl.getVisibility() == View.VISIBLE)
			animSlideTop = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
		else
			animSlideTop = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
		m_layoutProgressControl.setAnimation(animSlideTop);
	}

	/** 注册判断SD卡拔插的广播 */
	private void registerSDCardReceiver() {
		// Media mount broadcasts carry the mount point as a file URI, so the "file" data scheme is
		// needed for this filter to match them.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addDataScheme("file");

		registerReceiver(m_listenerSDCard, intentFilter);
	}

	private void findViewsByID() {
		// playback布局上
		m_imvVideo = (LiveVideoImageView) findViewById(R.id.playback_imv_VideoArea);
		m_layoutPlayControl = (LinearLayout) findViewById(R.id.playback_layout_PlayControl);
		m_layoutProgressControl = (LinearLayout) findViewById(R.id.playback_layout_ProgressControl);
		m_waitProgressBar = (ProgressBar) findViewById(R.id.playback_ProgressBar_Wait);

		m_sbPlayProgress = (SeekBar) findViewById(R.id.playback_sb_Time);

		m_tvTimeValue = (TextView) findViewById(R.id.playback_tv_TimeValue);
		m_tvEndTime = (TextView) findViewById(R.id.playback_tv_EndTimeValue);

		m_imbStartPausePlay = (PribetraBaseImageButton) findViewById(R.id.playback_imb_StartPause);
		m_imbPlayPre = (PribetraBaseImageButton) findViewById(R.id.playback_imb_Pre);
		m_imbPlayNext = (PribetraBaseImageButton) findViewById(R.id.playback_imb_Next);

		m_imbPlayMode = (PribetraBaseImageButton) findViewById(R.id.playback_imb_OnlyPlayIFrame);
		m_imbStop = (PribetraBaseImageButton) findViewById(R.id.playback_imb_Stop);
		m_imbShowList = (PribetraBaseImageButton) findViewById(R.id.playback_imb_ItemList);
	}

	private void initRecordPlayBackManager() {
		// 初始化播控工具类
		m_objRecordPlayBackManager = new RecordPlayBackManager();
		m_objRecordPlayBackManager.setImageView(m_imvVideo);

		// The frame mode starts as all frames; openRecordAndPlayRecord applies it to the manager
		// after the first open.
		m_nPlayMode = PLAYMODE_ALL_FRAME;
	}

	private void setVideoViewImage() {
		m_imvVideo.setImageResource(R.drawable.no_video_sign_max);
	}

	private void setPlayProgressDrawable() {
		m_sbPlayProgress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.sunellseekbarprogresshorizontal));
		m_sbPlayProgress.setProgressDrawable(getResources().getDrawable(R.drawable.sunellseekbarprogresshorizontal));
		m_sbPlayProgress.setThumb(getResources().getDrawable(R.drawable.sunellseekbar_thumb));
	}

	/** 显示停止按钮，隐藏列表按钮 */
	private void setStopButtonVisibility() {
		// Local playback shows the stop button in place of the item-list button.
		m_imbStop.setVisibility(View.VISIBLE);
		m_imbShowList.setVisibility(View.GONE);
	}

	/** 设置事件监听 */
	private void setViewsListener() {
		// Taps on either control bar restart the five-second hide timer instead of toggling the
		// bars.
		m_layoutPlayControl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeMessageVideoControlGONE();
				sendMessageVideoControlGONE();
			}
		});
		// 设置进度控制Layout的事件监听
		m_layoutProgressControl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeMessageVideoControlGONE();
				sendMessageVideoControlGONE();
			}
		});

		// 设置视频播放图像的事件监听，控制上下Layout的显示与隐藏
		m_imvVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the video toggles both bars. setVideoControlVisibility schedules hiding
				// only if a bar became visible.
				removeMessageVideoControlGONE();
				setVideoControlVisibility();
			}
		});

		m_imbStartPausePlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeMessageVideoControlGONE();
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING) // 如果当前是正在播放
				{
					m_handler.sendEmptyMessage(MSG_OPERATE_PAUSE);
				}
				else // 否则是停止或暂停
				{
					// Resuming always returns to normal speed. From STOPPED the file must be
					// reopened, so the spinner shows and the open is delayed 1000 ms. From any
					// other non-playing state the file is still open, and play resumes at once.
					m_nPlayStep = PLAYSTEP_NORMAL;
					if (m_nPlayStateFlag == PLAYSTATE_STOPPED)
					{
						showWaitProgressBar(View.VISIBLE);
						m_handler.sendEmptyMessageDelayed(m_messageDELAYOPENANDPLAY, 1000);
					}
					else
					{
						openRecordAndPlayRecord();
					}
					// The hide timer restarts only on this branch, so the controls stay visible
					// after a pause.
					sendMessageVideoControlGONE();
				}
			}
		});
		m_imbPlayPre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeMessageVideoControlGONE();
				// Back toggles between reverse and normal speed, but only while playing. In other
				// states the click only restarts the hide timer.
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					if (m_nPlayStep == PLAYSTEP_BACK)
					{
						m_nPlayStep = PLAYSTEP_NORMAL;
						// Each speed change pauses first, then issues the new mode to the manager.
						m_objRecordPlayBackManager.pause();

						m_objRecordPlayBackManager.play();

						m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
					}
					else
					{
						// Switching from fast to reverse restores the Next button's normal image,
						// so only one direction looks pressed.
						if (m_nPlayStep == PLAYSTEP_FAST)
							m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);

						m_nPlayStep = PLAYSTEP_BACK;
						m_objRecordPlayBackManager.pause();

						m_objRecordPlayBackManager.fastBack();

						m_imbPlayPre.setImageResource(R.drawable.pre_item_press);
					}
				}
				sendMessageVideoControlGONE();
			}
		});
		m_imbPlayNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeMessageVideoControlGONE();
				// Mirror of the Back handler: toggles between fast and normal speed while playing.
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					if (m_nPlayStep == PLAYSTEP_FAST)
					{
						m_nPlayStep = PLAYSTEP_NORMAL;
						m_objRecordPlayBackManager.pause();

						m_objRecordPlayBackManager.play();

						m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);

					}
					else
					{
						if (m_nPlayStep == PLAYSTEP_BACK)
							m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);

						m_nPlayStep = PLAYSTEP_FAST;
						m_objRecordPlayBackManager.pause();

						m_objRecordPlayBackManager.fastPlay();

						m_imbPlayNext.setImageResource(R.drawable.next_item_press);
					}
				}
				sendMessageVideoControlGONE();
			}
		});
		m_sbPlayProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			// Releasing the bar posts the seek work after 50 ms instead of running it in this
			// callback.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 最后去拖动录像文件的进度
				m_handler.sendEmptyMessageDelayed(MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR, 50);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// 开始改变播放进度
				removeMessageVideoControlGONE();
				// A drag that starts during playback pauses the manager and switches the flag,
				// which ends the poller loop. In other states the drag only moves the bar, and the
				// new position is applied at the next play.
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING) {
					// 临时把当前播放状态设置为需要重新打开
					m_nPlayStateFlag = PLAYSTATE_NEEDLOCATETIMEPLAY;

					// 暂停
					m_objRecordPlayBackManager.pause();
					// 显示等待进度条
					showWaitProgressBar(View.VISIBLE);

					// 停止等待时间线程
					if (m_threadGetPlayTime != null) {
						// Dropping the reference also retires a running poller, because its loop
						// continues only while it is the thread stored here.
						m_threadGetPlayTime = null;
					}
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) // 进度改变时会触发
			{
				// 显示当前拖动的进度时间值
				if (fromUser) {
					// Shows the dragged position as a time. Example: progress 3725 gives 1 h, 2
					// min and 5 s, displayed as "01:02:05".
					int nHour = progress / 3600;
					int nMinute = (progress % 3600) / 60;
					int nSecond = (progress % 3600) % 60;

					m_tvTimeValue.setText(formatText(nHour) + ":" + formatText(nMinute) + ":" + formatText(nSecond)); // 更新UI、设置进度值

				}
			}
		});

		m_imbPlayMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeMessageVideoControlGONE();
				// The mode and the button image change only when the manager returns 0. Any other
				// result keeps the current mode and shows a toast.
				if (m_nPlayMode == PLAYMODE_ALL_FRAME) {
					if (m_objRecordPlayBackManager.setOnlyPlayIFrame(true) == 0) {
						m_nPlayMode = PLAYMODE_ONLY_I_FRAME;
						m_imbPlayMode.setImageResource(R.drawable.onlyplayiframe_bg);
					}
					else {
						Toast.makeText(LocalPlayBackActivity.this, R.string.TK_OnlyPlayIFrameFailed, Toast.LENGTH_SHORT).show();
					}
				}
				else {
					if (m_objRecordPlayBackManager.setOnlyPlayIFrame(false) == 0) {
						m_nPlayMode = PLAYMODE_ALL_FRAME;
						m_imbPlayMode.setImageResource(R.drawable.playallframe_bg);
					}
					else {
						Toast.makeText(LocalPlayBackActivity.this, R.string.TK_ExitOnlyPlayIFrameFailed, Toast.LENGTH_SHORT).show();
					}
				}
				sendMessageVideoControlGONE();
			}
		});

		m_imbStop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeMessageVideoControlGONE();
				// Closes the file and zeroes the bar and label. Because m_bOpened is now false,
				// the next play reopens the file.
				stopPlayRecord();
				m_handler.sendEmptyMessage(MSG_RESETPROGRESSANDVALUE);

				sendMessageVideoControlGONE();
			}
		});

	}

	// region GUI 操作类
	private void sendMessageVideoControlGONE() {
		// One hide request, due 5000 ms after the latest interaction.
		m_handler.sendEmptyMessageDelayed(m_messageVideoControlGONE, 5000);
	}

	/**
	 * Each handler removes the pending hide before scheduling another, so at most one is queued.
	 */
	private void removeMessageVideoControlGONE() {
		m_handler.removeMessages(m_messageVideoControlGONE);
	}

	private void setVideoControlVisibility() {
		// Toggles each bar on its own, animating before each change. An open item-list dialog is
		// dismissed, and in that case no auto-hide is scheduled.
		boolean bVISIBLE = false;

		setPlayControlAnimation();
		setProgressControlAnimation();

		if (m_layoutPlayControl.getVisibility() == View.VISIBLE)
			m_layoutPlayControl.setVisibility(View.GONE);
		else {
			m_layoutPlayControl.setVisibility(View.VISIBLE);
			bVISIBLE = true;
		}
		if (m_layoutProgressControl.getVisibility() == View.VISIBLE)
			m_layoutProgressControl.setVisibility(View.GONE);
		else {
			m_layoutProgressControl.setVisibility(View.VISIBLE);
			bVISIBLE = true;
		}

		if (m_dialogPlayBackItemList != null && m_dialogPlayBackItemList.isShowing()) {
			bVISIBLE = false;
			m_dialogPlayBackItemList.dismiss();
		}

		if (bVISIBLE)
			sendMessageVideoControlGONE();

	}

	private void showWaitProgressBar(int p_visibility) {
		m_waitProgressBar.setVisibility(p_visibility);
	}

	// endregion

	// region 播放控制方法
	// region 播放
	private void openRecordAndPlayRecord() {
		// Only the first play after an open or a stop opens the file, applies the frame mode and
		// sets the bar maximum and end label from the record length. A failed open leaves the
		// state STOPPED and shows the failure dialog.
		if (!m_bOpened) {
			int nOpenRet = openRecord();
			if (nOpenRet != 0) {
				showWaitProgressBar(View.GONE);
				m_nPlayStateFlag = PLAYSTATE_STOPPED;

				m_handler.sendEmptyMessage(MSG_RECORD_PLAYER_OPEN_FAILED); // 显示连接失败的对话框

				return;
			}
			else
				m_bOpened = true;

			// 设置播放模式
			if (m_nPlayMode == PLAYMODE_ALL_FRAME)
				m_objRecordPlayBackManager.setOnlyPlayIFrame(false);
			else
				m_objRecordPlayBackManager.setOnlyPlayIFrame(true);

			// The record length in seconds becomes the seek bar's range. Example: a 5400-second
			// file gets max 5400 and the end label "01:30:00".
			int nRecordLength = getRecordLength();
			m_sbPlayProgress.setMax(nRecordLength);

			int nHour = nRecordLength / 3600;
			int nMinute = (nRecordLength % 3600) / 60;
			int nSecond = (nRecordLength % 3600) % 60;
			m_tvEndTime.setText(formatText(nHour) + ":" + formatText(nMinute) + ":" + formatText(nSecond)); // 更新UI、设置进度值

		}

		// Runs when the bar was moved while not playing. It turns the bar offset into an absolute
		// time for locate, then clears the request.
		if (m_bNeedLocalTimePlay) // 需要时移动到进度条指定位置时间播放
		{
			int nStartYear = m_objStartCalendar.get(Calendar.YEAR);
			int nStartMonth = m_objStartCalendar.get(Calendar.MONTH);
			int nStartDay = m_objStartCalendar.get(Calendar.DAY_OF_MONTH);

			int nStartHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
			int nStartMinute = m_objStartCalendar.get(Calendar.MINUTE);
			int nStartSecond = m_objStartCalendar.get(Calendar.SECOND);

			// 算出当前进度条时间
			int m_nCurSumSecond = m_sbPlayProgress.getProgress() + nStartHour * 60 * 60 + nStartMinute * 60 + nStartSecond;
			// Adds the bar offset to the begin time of day. Example: begin 10:59:30 with progress
			// 45 gives 39615 s, which is 11:00:15. Only the date and these three fields are set,
			// and a lenient Calendar carries any hour of 24 or more into the following day.
			int nHour = m_nCurSumSecond / 3600;
			int nMinute = (m_nCurSumSecond % 3600) / 60;
			int nSecond = (m_nCurSumSecond % 3600) % 60;

			Calendar objCurCalendar = Calendar.getInstance();
			objCurCalendar.set(Calendar.YEAR, nStartYear);
			objCurCalendar.set(Calendar.MONTH, nStartMonth);
			objCurCalendar.set(Calendar.DAY_OF_MONTH, nStartDay);

			objCurCalendar.set(Calendar.HOUR_OF_DAY, nHour);
			objCurCalendar.set(Calendar.MINUTE, nMinute);
			objCurCalendar.set(Calendar.SECOND, nSecond);

			// Reading the fields back yields the values normalized after any roll-over.
			int nCurYear = objCurCalendar.get(Calendar.YEAR);
			int nCurMonth = objCurCalendar.get(Calendar.MONTH);
			int nCurDay = objCurCalendar.get(Calendar.DAY_OF_MONTH);

			int nCurHour = objCurCalendar.get(Calendar.HOUR_OF_DAY);
			int nCurMinute = objCurCalendar.get(Calendar.MINUTE);
			int nCurSecond = objCurCalendar.get(Calendar.SECOND);

			TimeStruct obTimeStruct = new TimeStruct();
			obTimeStruct.setYear(nCurYear);
			// Calendar months count from 0 and TimeStruct months from 1; this is the reverse of
			// the -1 in getRecordLength.
			obTimeStruct.setMonth(nCurMonth + 1);
			obTimeStruct.setDay(nCurDay);
			obTimeStruct.setHour(nCurHour);
			obTimeStruct.setMinute(nCurMinute);
			obTimeStruct.setSecond(nCurSecond);
			m_objRecordPlayBackManager.locate(obTimeStruct);
			m_bNeedLocalTimePlay = false;
		}

		m_objRecordPlayBackManager.play();

		// The new poller is built before the flag becomes PLAYING and started afterwards, so its
		// first loop test sees PLAYING.
		initGetPlayTimeThread();
		// 更新当前播放状态标志、隐藏等待进度条、设置播控按钮
		m_nPlayStateFlag = PLAYSTATE_PLAYING;
		startGetPlayTimeThread();

		showWaitProgressBar(View.GONE);
		m_imbStartPausePlay.setImageResource(R.drawable.playback_pause_bg);

	}

	private int openRecord() {
		return m_objRecordPlayBackManager.open(m_strFilePath);
	}

	private void startGetPlayTimeThread() {
		// Waits until the stored thread is not alive before starting it. A freshly built thread is
		// not alive, so the call starts it at once.
		if (m_threadGetPlayTime != null) {
			while (m_threadGetPlayTime.isAlive());
			m_threadGetPlayTime.start();
		}
	}

	private int getRecordLength() {
		// Copies the begin and end TimeStructs into calendars with milliseconds zeroed, then
		// divides their millisecond difference by 1000. A null TimeStruct leaves that calendar
		// holding its current values. Example: 08:00:00 to 09:30:00 on one day gives 5,400,000 ms,
		// so 5400.
		TimeStruct objBeginTimeStruct = m_objRecordPlayBackManager.getBeginTime();
		if (objBeginTimeStruct != null) {
			m_objStartCalendar.set(Calendar.YEAR, objBeginTimeStruct.getYear());
			m_objStartCalendar.set(Calendar.MONTH, objBeginTimeStruct.getMonth() - 1);
			m_objStartCalendar.set(Calendar.DAY_OF_MONTH, objBeginTimeStruct.getDay());

			m_objStartCalendar.set(Calendar.HOUR_OF_DAY, objBeginTimeStruct.getHour());
			m_objStartCalendar.set(Calendar.MINUTE, objBeginTimeStruct.getMinute());
			m_objStartCalendar.set(Calendar.SECOND, objBeginTimeStruct.getSecond());
			m_objStartCalendar.set(Calendar.MILLISECOND, 0);
		}

		TimeStruct objEndTimeStruct = m_objRecordPlayBackManager.getEndTime();
		Calendar objEndCalendar = Calendar.getInstance();
		if (objEndTimeStruct != null) {
			objEndCalendar.set(Calendar.YEAR, objEndTimeStruct.getYear());
			objEndCalendar.set(Calendar.MONTH, objEndTimeStruct.getMonth() - 1);
			objEndCalendar.set(Calendar.DAY_OF_MONTH, objEndTimeStruct.getDay());

			objEndCalendar.set(Calendar.HOUR_OF_DAY, objEndTimeStruct.getHour());
			objEndCalendar.set(Calendar.MINUTE, objEndTimeStruct.getMinute());
			objEndCalendar.set(Calendar.SECOND, objEndTimeStruct.getSecond());
			objEndCalendar.set(Calendar.MILLISECOND, 0);
		}

		return (int) (objEndCalendar.getTime().getTime() - m_objStartCalendar.getTime().getTime()) / 1000;
	}

	private void stopTrackingTouchPlayProgressSeekBarWork() {
		// When the drag did not start from playback, this only records that the next play must
		// locate to the bar.
		if ((m_nPlayStateFlag != PLAYSTATE_NEEDLOCATETIMEPLAY)) {
			// 下次播放的时移动到进度条指定位置
			m_bNeedLocalTimePlay = true;
		}
		else {
			// Stop may have run during the drag, for example from the SD card receiver. The file
			// is then reopened and the frame mode reapplied; a failed open ends in STOPPED and
			// shows the failure dialog.
			if (!m_bOpened) {
				int nOpenRet = openRecord();
				if (nOpenRet != 0) {
					showWaitProgressBar(View.GONE);
					m_nPlayStateFlag = PLAYSTATE_STOPPED;

					m_handler.sendEmptyMessage(MSG_RECORD_PLAYER_OPEN_FAILED); // 显示连接失败的对话框
					sendMessageVideoControlGONE();
					return;
				}
				else
					m_bOpened = true;

				// 设置播放模式
				if (m_nPlayMode == PLAYMODE_ALL_FRAME)
					m_objRecordPlayBackManager.setOnlyPlayIFrame(false);
				else
					m_objRecordPlayBackManager.setOnlyPlayIFrame(true);

			}

			int nStartYear = m_objStartCalendar.get(Calendar.YEAR);
			int nStartMonth = m_objStartCalendar.get(Calendar.MONTH);
			int nStartDay = m_objStartCalendar.get(Calendar.DAY_OF_MONTH);

			int nStartHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
			int nStartMinute = m_objStartCalendar.get(Calendar.MINUTE);
			int nStartSecond = m_objStartCalendar.get(Calendar.SECOND);

			// 算出当前进度条时间
			int m_nCurSumSecond = m_sbPlayProgress.getProgress() + nStartHour * 60 * 60 + nStartMinute * 60 + nStartSecond;
			// Same time-of-day sum and calendar normalization as in openRecordAndPlayRecord.
			int nHour = m_nCurSumSecond / 3600;
			int nMinute = (m_nCurSumSecond % 3600) / 60;
			int nSecond = (m_nCurSumSecond % 3600) % 60;

			Calendar objCurCalendar = Calendar.getInstance();
			objCurCalendar.set(Calendar.YEAR, nStartYear);
			objCurCalendar.set(Calendar.MONTH, nStartMonth);
			objCurCalendar.set(Calendar.DAY_OF_MONTH, nStartDay);

			objCurCalendar.set(Calendar.HOUR_OF_DAY, nHour);
			objCurCalendar.set(Calendar.MINUTE, nMinute);
			objCurCalendar.set(Calendar.SECOND, nSecond);

			int nCurYear = objCurCalendar.get(Calendar.YEAR);
			int nCurMonth = objCurCalendar.get(Calendar.MONTH);
			int nCurDay = objCurCalendar.get(Calendar.DAY_OF_MONTH);

			int nCurHour = objCurCalendar.get(Calendar.HOUR_OF_DAY);
			int nCurMinute = objCurCalendar.get(Calendar.MINUTE);
			int nCurSecond = objCurCalendar.get(Calendar.SECOND);

			TimeStruct obTimeStruct = new TimeStruct();
			obTimeStruct.setYear(nCurYear);
			obTimeStruct.setMonth(nCurMonth + 1);
			obTimeStruct.setDay(nCurDay);
			obTimeStruct.setHour(nCurHour);
			obTimeStruct.setMinute(nCurMinute);
			obTimeStruct.setSecond(nCurSecond);
			// 更新播控句柄
			m_objRecordPlayBackManager.locate(obTimeStruct);

			// Resumes at the speed that was active before the drag, then restarts the poller in
			// the same order as openRecordAndPlayRecord.
			if (m_nPlayStateFlag == PLAYSTATE_NEEDLOCATETIMEPLAY) {
				if (m_nPlayStep == PLAYSTEP_BACK)
					m_objRecordPlayBackManager.fastBack();
				else {
					if (m_nPlayStep == PLAYSTEP_FAST)
						m_objRecordPlayBackManager.fastPlay();
					else
						m_objRecordPlayBackManager.play();
				}
				// 还原当前播放状态
				initGetPlayTimeThread();
				// 更新当前播放状态标志、隐藏等待进度条、设置播控按钮
				m_nPlayStateFlag = PLAYSTATE_PLAYING;
				startGetPlayTimeThread();

				showWaitProgressBar(View.GONE);

			}
			sendMessageVideoControlGONE();
		}
	}

	private void openCameraFailed() {
		// Both the open-failure and reopen-test paths end in the same message dialog.
		showConnectFailedDialog();
	}

	private void showConnectFailedDialog() {
		CommonUIControl.showMessageDialog(this, R.string.TK_FailedTitle, true, R.string.TK_OpenRecordFailed, R.string.TK_Sure);
	}

	// endregion

	// region 停止
	private void pausePlayRecord() {
		// Setting PAUSED first ends the poller loop. The step then resets to normal, and the
		// direction button that was active returns to its default image.
		m_nPlayStateFlag = PLAYSTATE_PAUSED;

		m_objRecordPlayBackManager.pause();

		if (m_nPlayStep == PLAYSTEP_BACK)
			m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
		else if (m_nPlayStep == PLAYSTEP_FAST) {
			m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
		}

		m_nPlayStep = PLAYSTEP_NORMAL;
		m_imbStartPausePlay.setImageResource(R.drawable.playback_play_bg);
	}

	private void stopPlayRecord() {
		// Clearing m_bOpened makes the next play reopen the file. The flag change ends the poller
		// loop; this method waits until that thread is no longer alive, then closes the manager.
		m_bOpened = false;

		if (m_nPlayStep == PLAYSTEP_BACK)
			m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
		else if (m_nPlayStep == PLAYSTEP_FAST) {
			m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
		}

		m_nPlayStep = PLAYSTEP_NORMAL; // 正放，倒放、快进的状态

		// 更新当前播放状态标志、隐藏等待进度条、设置播控按钮
		m_nPlayStateFlag = PLAYSTATE_STOPPED;

		// 等待时间线程结束
		if (m_threadGetPlayTime != null) {
			while (m_threadGetPlayTime.isAlive());
		}

		m_objRecordPlayBackManager.close();

		m_imbStartPausePlay.setImageResource(R.drawable.playback_play_bg);
	}

	private void testCanOpenRecord() {
		// Called after getPlayTime has stopped a failing playback. If the file cannot be opened
		// again, it shows the dialog, stops again and marks that the next play must locate to the
		// bar position.
		int nOpenRet = openRecord();
		if (nOpenRet != 0) {
			m_handler.sendEmptyMessage(MSG_SHOWTESTCANOPENRECORDRET);

			stopPlayRecord();

			m_bNeedLocalTimePlay = true; // 恢复当前的播控状态
		}
	}

	// endregion

	// region 播放进度
	private void initGetPlayTimeThread() {
		// Builds the poller but does not start it; startGetPlayTimeThread does that after the flag
		// is set.
		m_threadGetPlayTime = new Thread(new Runnable() {
			public void run() {
				// Posts one progress update per second while playing. getPlayTime runs on the
				// handler's thread, not on this one. The loop ends on its own once pause, stop, a
				// seek drag or onDestroy changes the flag,
				// or a newer poller takes its place.
				while (m_nPlayStateFlag == PLAYSTATE_PLAYING
						&& Thread.currentThread() == m_threadGetPlayTime) {
					m_handler.sendEmptyMessage(MSG_GET_PLAYPROGRESS_TIME);
					try {
						Thread.sleep(1000);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void getPlayTime() {
		// 获取当前文件的播放时间，需要在播放文件时调用
		TimeStruct objTimeStruct = m_objRecordPlayBackManager.getTime();
		if (objTimeStruct != null) {
			int nStartHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
			int nStartMinute = m_objStartCalendar.get(Calendar.MINUTE);
			int nStartSecond = m_objStartCalendar.get(Calendar.SECOND);

			// Progress is the current time of day minus the begin time of day. A negative result
			// means playback crossed midnight, so one day is added. Example: begin 23:59:00 and
			// current 00:01:30 give 90 - 86340 = -86250, plus 86400 = 150 s.
			int nProgress = objTimeStruct.getHour() * 60 * 60 + objTimeStruct.getMinute() * 60 + objTimeStruct.getSecond()
					- (nStartHour * 60 * 60 + nStartMinute * 60 + nStartSecond);
			if (nProgress < 0)
				nProgress += 24 * 60 * 60;
			int nHour = nProgress / 3600;
			int nMinute = (nProgress % 3600) / 60;
			int nSecond = (nProgress % 3600) % 60;

			m_tvTimeValue.setText(formatText(nHour) + ":" + formatText(nMinute) + ":" + formatText(nSecond)); // 更新UI、设置进度值
			m_sbPlayProgress.setProgress(nProgress); // 同步进度条

			// In normal play any nonzero status stops playback and schedules the reopen test. In
			// reverse or fast play only one specific status value does so, and other nonzero
			// values are ignored.
			if (m_nPlayStep == PLAYSTEP_NORMAL) {
				if (m_objRecordPlayBackManager.getStatus() != 0) {
					stopPlayRecord(); // 停止播控

					m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD); // 进一步检测播控句柄是否有效
				}

			}
			else if (m_nPlayStep == PLAYSTEP_BACK) {
				int nStatus = m_objRecordPlayBackManager.getStatus();

				if (nStatus != 0) {
					if (nStatus == -752) {
						Log.i("nStatussdsadsadsad-752", nStatus + "");
						stopPlayRecord(); // 停止播控

						m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD); // 进一步检测播控句柄是否有效
					}
				}

			}
			else if (m_nPlayStep == PLAYSTEP_FAST) {
				int nStatus = m_objRecordPlayBackManager.getStatus();

				if (nStatus != 0) {
					if (nStatus == -726) {
						stopPlayRecord(); // 停止播控

						m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD); // 进一步检测播控句柄是否有效
					}
				}

			}

		}

	}

	// endregion

	// region 退出
	@Override
	protected void onDestroy() {
		// 更新当前播放状态标志
		m_nPlayStateFlag = PLAYSTATE_STOPPED;
		// The flag is set before closing, so a running poller stops posting progress messages.
		m_objRecordPlayBackManager.close(); // 关闭回放句柄

		unregisterReceiver(m_listenerSDCard);

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Hands back the SD card state and the fixed result code before finishing.
		Intent intent = new Intent();
		intent.putExtra("ReturnSDCardExist", m_bSDCardExist);

		setResult(m_nIntentResult, intent);
		finish();
		super.onBackPressed();
	}

	// endregion

	// endregion

	// region 辅助类

	// region 系统广播接收器
	/** SD卡的插播广播接收器 */
	private final BroadcastReceiver m_listenerSDCard = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Unmount stops playback only when the path contains "/sdcard/" and the state is
			// PLAYING. A paused file stays open, though the toast still shows.
			String strAction = intent.getAction();
			if (strAction.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				m_bSDCardExist = false;
				// 如果播放的文件在sd卡上
				if (m_strFilePath.contains("/sdcard/")) {
					Toast.makeText(context, R.string.TK_SDcardexception, Toast.LENGTH_SHORT).show();

					if (m_nPlayStateFlag == PLAYSTATE_PLAYING) {
						stopPlayRecord();

						m_handler.sendEmptyMessage(MSG_RESETPROGRESSANDVALUE);
					}

				}
			}
			else if (strAction.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				m_bSDCardExist = true;
			}

		}
	};
	// endregion

	/**
	 * 获取Calendar中的时间字符串
	 */
	public String getStringTime(Calendar p_objCalendar)
	{
		// Formats the calendar's time as 24-hour HH:mm:ss in the default time zone.
		Date dateCurrent = p_objCalendar.getTime();
		SimpleDateFormat sdTimeFormat = new SimpleDateFormat("HH:mm:ss"); // 转成特定格式的String
		return sdTimeFormat.format(dateCurrent);
	}

	private String formatText(int nNum) {
		// Pads to two digits: 5 becomes "05", while 12 and 100 are left as they are.
		return (nNum >= 10 ? String.valueOf(nNum) : "0" + String.valueOf(nNum));
	}

	// endregion

}
