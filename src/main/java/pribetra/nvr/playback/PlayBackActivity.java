/*
 * Plays back one day of recorded video from a device camera, in landscape, with a one-hour seek
 * bar that shows where recordings exist. The starting intent supplies the selected day and a list
 * of record segments. initPlayBackItemSet splits these segments into hour keys in
 * m_hashmapRecordSecond, and createTimeSeekBarBgBitmap paints the recorded spans of the selected
 * hour onto one shared bitmap. openRecordAndPlayRecord opens the record through
 * RecordPlayBackManager and starts a polling thread. Once a second that thread posts a message to
 * the main-thread Handler, whose getPlayTime moves the seek bar, switches to the next or previous
 * hour, or pauses at the ends. The play state, step and mode fields, together with m_bOpened and
 * m_bNeedLocalTimePlay, are shared by the click handlers, the Handler and the polling thread.
 */
package pribetra.nvr.playback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import pribetra.nvms.baseuikit.BaseAlertDialog;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.baseuikit.PribetraBaseListView;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PlaySoundPool;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.system.R;

/**
 * Owns the playback widgets, the playback manager and all play state; every view change runs on
 * the main thread, either directly from listeners or through m_handler messages posted by worker
 * threads and delayed timers.
 */
public class PlayBackActivity extends PribetraBaseActivity
{
	private LiveVideoImageView m_imvVideo = null;
	private LinearLayout m_layoutPlayControl = null;
	private LinearLayout m_layoutProgressControl = null;
	private ProgressBar m_waitProgressBar = null;
	private SeekBar m_sbPlayProgress = null;
	private TextView m_tvTimeValue = null;
	private TextView m_tvEndTime = null;
	private PribetraBaseImageButton m_imbStartPausePlay = null;
	private PribetraBaseImageButton m_imbPlayPre = null; // 快退和回到正常播放
	private PribetraBaseImageButton m_imbPlayNext = null; // 快进和回到正常播放
	private PribetraBaseImageButton m_imbPlayMode = null;
	private PribetraBaseImageButton m_imbShowList = null; // 显示所有播放项目列表
	private PribetraBaseImageButton m_imbAudio = null;
	private PribetraBaseImageButton m_imbScreenCapture = null;

	/**
	 * Created in onCreate on the main thread, so handleMessage runs on the UI thread; background
	 * threads only post message codes to it and never touch views themselves.
	 */
	private Handler m_handler = null;
	private PribetraDeviceInfo m_objPribetraDeviceInfo = null;
	/**
	 * Renders into m_imvVideo; opened by openRecord, paused, played or located by the controls,
	 * and closed by stopPlayRecord and onDestroy.
	 */
	private RecordPlayBackManager m_objRecordPlayBackManager = null;
	private PlaySoundPool m_playSoundPool = null;

	/**
	 * Replaced in onCreate by the Calendar passed in the intent; its full date and clock time form
	 * the start of the range handed to openRecord.
	 */
	private Calendar m_objSelCalendar = Calendar.getInstance();
	/**
	 * Filled by setPlayProgressTextValue from the window of the hour being shown; every conversion
	 * between seek-bar progress and a clock time is measured from this point.
	 */
	private Calendar m_objStartCalendar = Calendar.getInstance(); // seekbar起始时间
	/**
	 * Always one hour after m_objStartCalendar; getPlayTime compares the player's time against it
	 * to decide when the current hour has run out.
	 */
	private Calendar m_objEndCalendar = Calendar.getInstance(); // seekbar即将结束时间
	/**
	 * Set in setViewsValue to the selected date and time plus one day; it ends the range opened by
	 * openRecord and is the upper bound when segments are filtered.
	 */
	private Calendar m_objNextDayCalendar = Calendar.getInstance();
	/**
	 * Measured in seconds; because m_nBitmapWidth is also 3600, one unit of seek-bar progress
	 * corresponds to one second of video.
	 */
	private int m_nTimeRange = 60 * 60; // 每个SeekBar的时间范围60分钟
	/**
	 * Width of the progress bitmap in pixels and also the seek bar's maximum; times convert to
	 * progress as width * seconds / m_nTimeRange.
	 */
	private int m_nBitmapWidth = 60 * 60;
	private int m_nBitmapHeigth = 15;

	/**
	 * These two codes share the handler's switch with the public 401+ codes, so every code must
	 * stay distinct.
	 */
	private static final int m_messageVideoControlGONE = 1;
	private static final int m_messageDELAYOPENANDPLAY = 2;
	/**
	 * Rebuilt by initGetPlayTimeThread each time playback starts; the thread's loop ends once the
	 * play state leaves PLAYING or this field stops pointing at it.
	 */
	private Thread m_threadGetPlayTime = null; // 动态获取当前播放时间的线程
	/**
	 * Message codes handled by m_handler; each is posted either from a worker thread or as a
	 * delayed step after a user action.
	 */
	public static final int MSG_RECORD_PLAYER_OPEN_FAILED = 401;
	public static final int MSG_STARTGETTIMETHREAD = 402;
	public static final int MSG_GET_PLAYPROGRESS_TIME = 403;
	public static final int MSG_OPERATE_PAUSE = 404;
	public static final int MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR = 410;
	public static final int MSG_TESTCANOPENRECORD = 421;
	public static final int MSG_SHOWTESTCANOPENRECORDRET = 422;

	/**
	 * Play states kept in m_nPlayStateFlag; NEEDLOCATETIMEPLAY marks that the user began dragging
	 * the seek bar while video was playing, so releasing it must seek and resume.
	 */
	public static final int PLAYSTATE_PLAYING = 101;
	public static final int PLAYSTATE_PAUSED = 102;
	public static final int PLAYSTATE_STOPPED = 103;
	public static final int PLAYSTATE_NEEDLOCATETIMEPLAY = 104;

	/**
	 * Only changes when setOnlyPlayIFrame returns 0; the stored mode is applied again after each
	 * fresh open.
	 */
	public static final int PLAYMODE_ALL_FRAME = 451;
	public static final int PLAYMODE_ONLY_I_FRAME = 452;
	public static final int PLAYSTEP_BACK = -10; // 倒退
	public static final int PLAYSTEP_NORMAL = 1; // 正常播放
	public static final int PLAYSTEP_FAST = 10; // 快进

	/**
	 * True until the list dialog has been built once; the list button sets it false after its
	 * first click, so later clicks show the same dialog again instead of rebuilding it.
	 */
	private boolean bSetContentViewForDialog = true;
	private BaseAlertDialog m_dialogPlayBackItemList = null;
	private PribetraBaseListView m_listviewPlayItems = null;
	/**
	 * Holds the sorted hour keys; positions in it match m_nSelectedItemIndex.
	 */
	private PlayBackItemGridViewAdapter m_adapterPlayBackItemList = null;
	/**
	 * Index into the sorted hour keys; 0 is the earliest hour that has recordings.
	 */
	private int m_nSelectedItemIndex = 0;
	/**
	 * Volatile because the polling thread reads it in its loop condition while the main thread
	 * writes it.
	 */
	private volatile int m_nPlayStateFlag = PLAYSTATE_STOPPED;

	/**
	 * Taken from the intent and may be null; initPlayBackItemSet substitutes an empty list in that
	 * case.
	 */
	private ArrayList<RecordTimeSegment> m_objTimeSegmentList = new ArrayList<RecordTimeSegment>();
	/**
	 * Maps an hour key such as "08:00~09:00" to the recorded pieces inside that hour; zero-padded
	 * hours make a plain string sort match hour order.
	 */
	private HashMap<String, ArrayList<RecordSecond>> m_hashmapRecordSecond = new HashMap<String, ArrayList<RecordSecond>>();
	/**
	 * Set after open returns 0 and cleared in stopPlayRecord, so the next start call opens the
	 * record again.
	 */
	private boolean m_bOpened = false;
	private int m_nPlayStep = PLAYSTEP_NORMAL;
	/**
	 * Set when the seek position changed without an immediate seek (drag while not playing, list
	 * selection, failed reopen test); openRecordAndPlayRecord seeks to the seek-bar time first and
	 * then clears it.
	 */
	private boolean m_bNeedLocalTimePlay = false;
	/**
	 * Created once in setViewsValue; createTimeSeekBarBgBitmap redraws this same instance, so it
	 * must exist before that method runs.
	 */
	private Bitmap m_bitmapProgress = null;
	private int m_nPlayMode = PLAYMODE_ALL_FRAME;
	/**
	 * Set in onDestroy so that a delayed open message arriving afterwards does nothing.
	 */
	private boolean m_bDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playback);/** 设置播放界面 */
		if (Build.VERSION.SDK_INT > 8)
		{ /*
		 * API 9 及以上将屏幕方向设置为横屏
		 */
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		// Intent data must be read before setViewsValue builds the hour map, and findViewsByID
		// must run before the manager gets its image view and before setViewsValue draws the seek
		// bar.
		getCalendar();
		getRecordDay();
		initObjPribetraDeviceInfo();
		initPlaySoundPool();
		initHandler();
		findViewsByID();
		initRecordPlayBackManager();
		setViewsValue();
		setViewsListener();

		// Starts playback automatically only when some hour has recordings; otherwise the screen
		// stays stopped until the user acts.
		if (m_hashmapRecordSecond.size() > 0)
		{
			showWaitProgressBar(View.VISIBLE);
			// The worker thread only waits 300 ms and posts the open message, so the open itself
			// runs on the main thread and is skipped if the activity was destroyed in the
			// meantime.
			Thread threadQuery = new Thread()
			{
				public void run()
				{
					try
					{
						sleep(300);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					m_handler.sendEmptyMessage(m_messageDELAYOPENANDPLAY);
				}
			};
			threadQuery.start();
		}
	}

	/**
	 * Precondition: the intent carries a Calendar under this key, because later code reads fields
	 * from m_objSelCalendar without a null check.
	 */
	private void getCalendar()
	{
		// 回放选项界面选择的日期值
		m_objSelCalendar = (Calendar) getIntent().getSerializableExtra(
				"Selected_Calendar");
	}

	/**
	 * The cast is unchecked; a missing extra leaves the field null, which initPlayBackItemSet
	 * handles as an empty list.
	 */
	private void getRecordDay()
	{
		// 根据日期获取当天24小时的录像记录
		m_objTimeSegmentList = (ArrayList<RecordTimeSegment>) getIntent()
				.getSerializableExtra("RecordTimeSegment_List");
	}

	/**
	 * Falls back to a new default device info object when the application holds none, so
	 * openRecord always has an object to read IDs from.
	 */
	private void initObjPribetraDeviceInfo()
	{
		m_objPribetraDeviceInfo = m_objInViewApplication.getPribetraDeviceInfo();
		if (m_objPribetraDeviceInfo == null)
		{
			m_objPribetraDeviceInfo = new PribetraDeviceInfo();
		}
	}

	private void initHandler()
	{
		m_handler = new Handler()
		{

			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				switch (msg.what)
				{
					case MSG_RECORD_PLAYER_OPEN_FAILED:
						openCameraFailed();
						break;
					// Posted 700 ms after play starts; initGetPlayTimeThread creates a fresh,
					// unstarted thread before each such post, and the isAlive check keeps a
					// running thread from being started twice.
					case MSG_STARTGETTIMETHREAD:
						if (m_threadGetPlayTime != null
								&& !m_threadGetPlayTime.isAlive())
						{
							m_threadGetPlayTime.start();
						}
						break;
					case MSG_GET_PLAYPROGRESS_TIME:
						getPlayTime();
						break;
					case MSG_OPERATE_PAUSE:
						pausePlayRecord();
						break;
					case MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR:
						stopTrackingTouchPlayProgressSeekBarWork();
						break;
					case MSG_TESTCANOPENRECORD:
						testCanOpenRecord();
						break;
					case MSG_SHOWTESTCANOPENRECORDRET:
						showConnectFailedDialog();
						break;
					// Auto-hide: the animations are chosen while both bars are still visible (so
					// they slide out), and only then are the bars set to GONE.
					case m_messageVideoControlGONE:
						setPlayControlAnimation();
						setProgressControlAnimation();
						m_layoutPlayControl.setVisibility(View.GONE);
						m_layoutProgressControl.setVisibility(View.GONE);
						break;
					// Skipped after onDestroy, which has already closed the manager.
					case m_messageDELAYOPENANDPLAY:
						if (!m_bDestroyed)
						{
							openRecordAndPlayRecord();
						}
						break;
				}
			}
		};
	}

	/**
	 * Chooses slide-out when the bar is visible and slide-in otherwise, so it must be called
	 * before the visibility changes.
	 */
	private void setPlayControlAnimation()
	{
		Animation animSlideBottom = null;
		if (m_layoutPlayControl.getVisibility() == View.VISIBLE)
		{
			animSlideBottom = AnimationUtils.loadAnimation(this,
					R.anim.slide_bottom_out);
		}
		else
		{
			animSlideBottom = AnimationUtils.loadAnimation(this,
					R.anim.slide_bottom_in);
		}
		m_layoutPlayControl.setAnimation(animSlideBottom);
	}

	private void setProgressControlAnimation()
	{
		Animation animSlideTop = null;
		if (m_layoutProgressControl.getVisibility() == View.VISIBLE)
		{
			animSlideTop = AnimationUtils.loadAnimation(this,
					R.anim.slide_top_out);
		}
		else
		{
			animSlideTop = AnimationUtils.loadAnimation(this,
					R.anim.slide_top_in);
		}
		m_layoutProgressControl.setAnimation(animSlideTop);
	}

	private void findViewsByID()
	{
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
		m_imbShowList = (PribetraBaseImageButton) findViewById(R.id.playback_imb_ItemList);
		m_imbScreenCapture = (PribetraBaseImageButton) findViewById(R.id.playback_imb_ScreenCapture);
		m_imbAudio = (PribetraBaseImageButton) findViewById(R.id.playback_imb_Audio);
	}

	/**
	 * The manager draws decoded frames into the video view; the mode field starts at all frames to
	 * match a freshly opened player.
	 */
	private void initRecordPlayBackManager()
	{
		m_objRecordPlayBackManager = new RecordPlayBackManager();
		m_objRecordPlayBackManager.setImageView(m_imvVideo);
		m_nPlayMode = PLAYMODE_ALL_FRAME;
	}

	private void showWaitProgressBar(int p_visibility)
	{
		m_waitProgressBar.setVisibility(p_visibility);
	}

	/**
	 * Builds everything the seek bar needs: the next-day bound, the hour map, the sorted hour list
	 * with its adapter, the shared bitmap, and the drawing of the first hour.
	 */
	private void setViewsValue()
	{
		// 当前要播放的日期录像数据
		int nYear = m_objSelCalendar.get(Calendar.YEAR);
		int nMonth = m_objSelCalendar.get(Calendar.MONTH);
		int nDay = m_objSelCalendar.get(Calendar.DAY_OF_MONTH);
		int nHour = m_objSelCalendar.get(Calendar.HOUR_OF_DAY);
		int nMinute = m_objSelCalendar.get(Calendar.MINUTE);
		int nSecond = m_objSelCalendar.get(Calendar.SECOND);
		// A day-of-month overflow such as 31 + 1 is normalized into the next month by the lenient
		// Calendar when the time is next read.
		m_objNextDayCalendar.set(Calendar.YEAR, nYear);
		m_objNextDayCalendar.set(Calendar.MONTH, nMonth);
		m_objNextDayCalendar.set(Calendar.DAY_OF_MONTH, nDay + 1);
		m_objNextDayCalendar.set(Calendar.HOUR_OF_DAY, nHour);
		m_objNextDayCalendar.set(Calendar.MINUTE, nMinute);
		m_objNextDayCalendar.set(Calendar.SECOND, nSecond);

		// 遍历所有需要显示的播放项,格式00:00~01:00
		initPlayBackItemSet(m_objTimeSegmentList);

		// 根据需要显示的播放项得到对应的map--key
		ArrayList<String> listPlayItem = new ArrayList<String>(
				m_hashmapRecordSecond.keySet());
		// Sorting the keys as strings gives hour order, because formatText pads each hour to two
		// digits ("08:00~09:00" before "10:00~11:00").
		Collections.sort(listPlayItem);
		m_adapterPlayBackItemList = new PlayBackItemGridViewAdapter(this,
				listPlayItem);
		m_nSelectedItemIndex = 0;

		// 对应每小时的进度条的Bitmap
		m_bitmapProgress = Bitmap.createBitmap(m_nBitmapWidth,
				m_nBitmapHeigth, Bitmap.Config.ARGB_8888);

		// 第一个小时的录像数据
		if (listPlayItem.size() > 0)
		{
			setPlayProgressSeekBarDrawable(listPlayItem.get(m_nSelectedItemIndex)
					.toString());
		}
		else
		{
			setPlayProgressSeekBarDrawable("");
		}
	}

	/**
	 * Reached through MSG_RECORD_PLAYER_OPEN_FAILED after an open attempt returned non-zero.
	 */
	private void openCameraFailed()
	{
		showConnectFailedDialog();
	}

	/**
	 * The shutter sound is loaded under id 1, which the capture button plays with play(1, 0).
	 */
	private void initPlaySoundPool()
	{
		m_playSoundPool = new PlaySoundPool(this);
		m_playSoundPool.loadSfx(R.raw.paizhao, 1);
	}

	private void showConnectFailedDialog()
	{
		CommonUIControl.showMessageDialog(this, R.string.TK_FailedTitle, true,
				R.string.TK_OpenRecordFailed, R.string.TK_Sure);
	}

	/**
	 * Copies the clock time of the given Calendar into the start calendar, sets the end calendar
	 * one hour later, and writes both labels. Example: start 08:00:00 gives end 09:00:00.
	 */
	private void setPlayProgressTextValue(Calendar p_objCalendar)
	{
		int nYear = p_objCalendar.get(Calendar.YEAR);
		int nMonth = p_objCalendar.get(Calendar.MONTH);
		int nDay = p_objCalendar.get(Calendar.DAY_OF_MONTH);
		int nHour = p_objCalendar.get(Calendar.HOUR_OF_DAY);
		int nMinute = p_objCalendar.get(Calendar.MINUTE);
		int nSecond = p_objCalendar.get(Calendar.SECOND);

		// 起始时间
		m_objStartCalendar.set(Calendar.YEAR, nYear);
		m_objStartCalendar.set(Calendar.MONTH, nMonth);
		m_objStartCalendar.set(Calendar.DAY_OF_MONTH, nDay);
		m_objStartCalendar.set(Calendar.HOUR_OF_DAY, nHour);
		m_objStartCalendar.set(Calendar.MINUTE, nMinute);
		m_objStartCalendar.set(Calendar.SECOND, nSecond);

		// 结束时间
		m_objEndCalendar.set(Calendar.YEAR, nYear);
		m_objEndCalendar.set(Calendar.MONTH, nMonth);
		m_objEndCalendar.set(Calendar.DAY_OF_MONTH, nDay);
		m_objEndCalendar.set(Calendar.HOUR_OF_DAY, nHour + 1);
		m_objEndCalendar.set(Calendar.MINUTE, nMinute);
		m_objEndCalendar.set(Calendar.SECOND, nSecond);

		m_tvTimeValue.setText(getStringTime(m_objStartCalendar));
		// For a window starting at 23:00, hour 24 normalizes to 00:00 of the next day, so the end
		// label is written as "24:00:00" instead.
		if (nHour + 1 == 24)
		{
			m_tvEndTime.setText("24:00:00");
		}
		else
		{
			m_tvEndTime.setText(getStringTime(m_objEndCalendar));
		}
	}

	/**
	 * Setting the maximum to 3600 makes one progress unit equal one pixel column of the bitmap and
	 * one second; the same drawable serves as both the progress and the indeterminate drawable.
	 */
	private void setPlayProgressSeekBarDrawable(String p_strItemKey)
	{
		m_sbPlayProgress.setMax(m_nBitmapWidth);
		m_bitmapProgress = createTimeSeekBarBgBitmap(p_strItemKey);
		if (m_bitmapProgress != null)
		{
			Drawable drawablePlayProgressSeekBarbg = new BitmapDrawable(
					m_bitmapProgress);
			m_sbPlayProgress
					.setIndeterminateDrawable(drawablePlayProgressSeekBarbg);
			m_sbPlayProgress.setProgressDrawable(drawablePlayProgressSeekBarbg);
			m_sbPlayProgress.setThumb(getResources().getDrawable(
					R.drawable.playback_seekbarthumb_bg));
		}
	}

	/** 获取当前日期字符串 */
	public String getStringDate(Calendar p_objCalendar)
	{
		Date dateCurrent = p_objCalendar.getTime();
		return new SimpleDateFormat("yyyy-MM-dd").format(dateCurrent);
	}

	/** 获取当前时间字符串 */
	public String getStringTime(Calendar p_objCalendar)
	{
		Date dateCurrent = p_objCalendar.getTime();
		return new SimpleDateFormat("HH:mm:ss").format(dateCurrent);
	}

	/**
	 * Every control follows one pattern: cancel the pending auto-hide, show both bars, do its
	 * action, then re-arm the five-second hide.
	 */
	private void setViewsListener()
	{
		// Tapping either bar only restarts the hide timer, so the controls stay up while the user
		// is touching them.
		m_layoutPlayControl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
				m_layoutProgressControl.setVisibility(View.VISIBLE);
				sendMessageVideoControlGONE();
			}
		});

		m_layoutProgressControl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
				m_layoutProgressControl.setVisibility(View.VISIBLE);
				sendMessageVideoControlGONE();
			}
		});

		// Tapping the video toggles the bars; setVideoControlVisibility decides whether to re-arm
		// the hide timer.
		m_imvVideo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();
				setVideoControlVisibility();
			}
		});

		m_imbStartPausePlay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
				m_layoutProgressControl.setVisibility(View.VISIBLE);
				// Pause goes through MSG_OPERATE_PAUSE so it runs after this click returns. From
				// STOPPED the open is delayed one second behind the spinner; from PAUSED or
				// NEEDLOCATETIMEPLAY it resumes at once, reopening only if m_bOpened was cleared.
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					m_handler.sendEmptyMessage(MSG_OPERATE_PAUSE);
					sendMessageVideoControlGONE();
				}
				else
				{
					// 播放之前设置为正常播放
					m_nPlayStep = PLAYSTEP_NORMAL;

					if (m_nPlayStateFlag == PLAYSTATE_STOPPED)
					{
						showWaitProgressBar(View.VISIBLE);
						m_handler.sendEmptyMessageDelayed(
								m_messageDELAYOPENANDPLAY, 1000);
					}
					else
					{
						// 暂停播放状态下直接开始从当前的seekBar对应的时间开始继续播放
						openRecordAndPlayRecord();
					}
					sendMessageVideoControlGONE();
				}
			}
		});

		m_imbPlayPre.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
				m_layoutProgressControl.setVisibility(View.VISIBLE);
				// 只能在播放的时候快退
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					// Switching into reverse also restores the forward button's image if
					// fast-forward was active, because the two steps exclude each other.
					if (m_nPlayStep != PLAYSTEP_BACK)
					{
						if (m_nPlayStep == PLAYSTEP_FAST)
						{
							m_imbPlayNext
									.setImageResource(R.drawable.playback_nextitem_bg);
						}
						m_nPlayStep = PLAYSTEP_BACK;
						// 先暂停再快退
						m_objRecordPlayBackManager.pause();
						m_objRecordPlayBackManager.fastBack();
						m_imbPlayPre.setImageResource(R.drawable.pre_item_press);
					}
					else
					{
						// 快退时再次点击回到正常播放
						m_nPlayStep = PLAYSTEP_NORMAL;
						m_objRecordPlayBackManager.pause();
						m_objRecordPlayBackManager.play();
						m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
					}
				}
				sendMessageVideoControlGONE();
			}
		});

		// Mirror of the reverse button: only works while playing, and a second press returns to
		// normal speed through pause then play.
		m_imbPlayNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
				m_layoutProgressControl.setVisibility(View.VISIBLE);
				// 只能在播放的时候快进
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					if (m_nPlayStep != PLAYSTEP_FAST)
					{
						if (m_nPlayStep == PLAYSTEP_BACK)
						{
							m_imbPlayPre
									.setImageResource(R.drawable.playback_preitem_bg);
						}
						m_nPlayStep = PLAYSTEP_FAST;
						// 先暂停再快进
						m_objRecordPlayBackManager.pause();
						m_objRecordPlayBackManager.fastPlay();
						m_imbPlayNext
								.setImageResource(R.drawable.next_item_press);
					}
					else
					{
						m_nPlayStep = PLAYSTEP_NORMAL;
						m_objRecordPlayBackManager.pause();
						m_objRecordPlayBackManager.play();
						m_imbPlayNext
								.setImageResource(R.drawable.playback_nextitem_bg);
					}
				}
				sendMessageVideoControlGONE();
			}
		});

		m_sbPlayProgress
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					@Override
					// 停止拖动的时候执行这个事件
					public void onStopTrackingTouch(SeekBar seekBar)
					{
						// The seek work is deferred 50 ms through the handler rather than done
						// inside the touch callback.
						m_handler
								.sendEmptyMessageDelayed(
										MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR,
										50);
					}

					@Override
					// 用户开始拖动
					public void onStartTrackingTouch(SeekBar seekBar)
					{
						removeMessageVideoControlGONE();
						m_layoutPlayControl.setVisibility(View.VISIBLE);
						m_layoutProgressControl.setVisibility(View.VISIBLE);
						// Switching to NEEDLOCATETIMEPLAY also ends the polling loop, whose
						// condition requires PLAYING, so getPlayTime stops moving the thumb while
						// the user drags.
						if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
						{
							m_nPlayStateFlag = PLAYSTATE_NEEDLOCATETIMEPLAY;
							m_objRecordPlayBackManager.pause();
							showWaitProgressBar(View.VISIBLE);

							// Clearing the field makes the old thread fail its identity check, so
							// it exits even if the state goes back to PLAYING before it wakes from
							// its sleep.
							if (m_threadGetPlayTime != null)
							{
								m_threadGetPlayTime = null;
							}

						}
					}

					@Override
					// 用户拖动的时候，值也在发生变化。这个方法可以拿到当前的值
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser)
					{
						// Only drags by the user update the label here; progress set from code
						// (getPlayTime, bitmap redraws) writes its own label.
						if (fromUser)
						{
							int nStartHour = m_objStartCalendar
									.get(Calendar.HOUR_OF_DAY);
							int nStartMinute = m_objStartCalendar
									.get(Calendar.MINUTE);
							int nStartSecond = m_objStartCalendar
									.get(Calendar.SECOND);

							// Example: window start 08:00:00 and progress 1800 give 3600*1800/3600
							// + 28800 = 30600 seconds, shown as 08:30:00; progress 3600 with start
							// 23:00:00 gives 86400, hour 24, shown as "24:00:00".
							int m_nCurSumSecond = m_nTimeRange
									* progress
									/ m_nBitmapWidth
									+ nStartHour
									* 60
									* 60
									+ nStartMinute
									* 60
									+ nStartSecond;
							int nHour = m_nCurSumSecond / 3600;
							int nMinute = m_nCurSumSecond % 3600 / 60;
							int nSecond = m_nCurSumSecond % 3600 % 60;
							if (nHour == 24)
							{
								m_tvTimeValue.setText("24:00:00");
							}
							else
							{
								m_tvTimeValue.setText(formatText(nHour) + ":"
										+ formatText(nMinute) + ":"
										+ formatText(nSecond));
							}
						}
					}
				});

		// The first click builds and shows the dialog; clearing the flag afterwards makes later
		// clicks reuse it.
		m_imbShowList.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
				m_layoutProgressControl.setVisibility(View.VISIBLE);
				showPlayItemList(PlayBackActivity.this);
				bSetContentViewForDialog = false;
			}
		});

		// Ignored while stopped; the mode field and icon change only when the manager returns 0,
		// otherwise a toast reports the failure and the mode stays as it was.
		m_imbPlayMode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
				m_layoutProgressControl.setVisibility(View.VISIBLE);
				if (m_nPlayStateFlag == PLAYSTATE_STOPPED)
				{
					sendMessageVideoControlGONE();
					return;
				}
				if (m_nPlayMode == PLAYMODE_ALL_FRAME)
				{
					if (m_objRecordPlayBackManager.setOnlyPlayIFrame(true) == 0)
					{
						m_nPlayMode = PLAYMODE_ONLY_I_FRAME;
						m_imbPlayMode
								.setImageResource(R.drawable.onlyplayiframe_bg);
					}
					else
					{
						Toast.makeText(PlayBackActivity.this,
								R.string.TK_OnlyPlayIFrameFailed,
								Toast.LENGTH_SHORT).show();
					}
				}
				else
				{

					if (m_objRecordPlayBackManager.setOnlyPlayIFrame(false) == 0)
					{
						m_nPlayMode = PLAYMODE_ALL_FRAME;
						m_imbPlayMode
								.setImageResource(R.drawable.playallframe_bg);
					}
					else
					{
						Toast.makeText(PlayBackActivity.this,
								R.string.TK_ExitOnlyPlayIFrameFailed,
								Toast.LENGTH_SHORT).show();
					}
				}
				sendMessageVideoControlGONE();
			}
		});

		m_imbScreenCapture.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
				m_layoutProgressControl.setVisibility(View.VISIBLE);
				// Capture works only while a record is playing or paused; a null frame from the
				// manager skips saving and only re-arms the hide timer.
				if (m_nPlayStateFlag != PLAYSTATE_STOPPED)
				{
					Animation anim_CaptureImage = AnimationUtils
							.loadAnimation(PlayBackActivity.this,
									R.anim.captureimageanim);
					Bitmap livevideoBitmap = m_objRecordPlayBackManager
							.getVideoBitmap();
					if (livevideoBitmap != null)
					{
						String strFileName = "IMG_"
								+ CommonFunctions.getCurrentTimeString()
								+ ".jpg";
						// Without mounted external storage the user is asked to insert a card and
						// nothing is saved.
						if (!Environment
								.getExternalStorageState()
								.equals(android.os.Environment.MEDIA_MOUNTED))
						{
							CommonUIControl.showMessageDialog(
									PlayBackActivity.this,
									R.string.TK_FailedTitle, true,
									R.string.TK_InsertMemoryCard,
									R.string.TK_Sure);
							sendMessageVideoControlGONE();
							return;
						}
						else
						{
							String strParentPath = "/sdcard/DCIM/Camera/";
							// mkdir creates only the last directory level; if the parent is
							// missing, the save call below reports the failure.
							File dirFile = new File(strParentPath);
							if (!dirFile.exists())
							{
								dirFile.mkdir();
							}
							String strImageFilePath = strParentPath + strFileName;
							if (CommonFunctions.saveCaptureImage(
									livevideoBitmap, strImageFilePath))
							{
								// The media scanner broadcast makes the new JPEG visible to other
								// apps; the flash animation and shutter sound play only after a
								// successful save.
								getBaseContext()
										.sendBroadcast(
												new Intent(
														Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
														Uri.fromFile(new File(strImageFilePath))));
								// 播放截图动画和拍照声音
								m_imvVideo.startAnimation(anim_CaptureImage);
								m_playSoundPool.play(1, 0);
							}
							else
							{
								// 显示保存截图不成功
								CommonUIControl
										.ShowInfoByToast(
												PlayBackActivity.this,
												R.string.TK_CapturedImageFailed,
												Toast.LENGTH_SHORT);
							}
						}
					}
					sendMessageVideoControlGONE();
				}
				else
				{
					sendMessageVideoControlGONE();
				}
			}
		});

		// Same pattern as the mode button: ignored while stopped, and the icon follows the
		// manager's audio flag only when setAudioFlag returns 0.
		m_imbAudio.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();
				m_layoutPlayControl.setVisibility(View.VISIBLE);
				m_layoutProgressControl.setVisibility(View.VISIBLE);

				if (m_nPlayStateFlag == PLAYSTATE_STOPPED)
				{
					sendMessageVideoControlGONE();
					return;
				}
				if (m_objRecordPlayBackManager.getAudioFlag())
				{
					if (m_objRecordPlayBackManager.setAudioFlag(false) == 0)
					{
						m_imbAudio
								.setImageResource(R.drawable.playback_audio_off_bg);
					}
					else
					{
						Toast.makeText(PlayBackActivity.this,
								R.string.TK_Audioclosefailed,
								Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					if (m_objRecordPlayBackManager.setAudioFlag(true) == 0)
					{
						m_imbAudio
								.setImageResource(R.drawable.playback_audio_on_bg);
					}
					else
					{
						Toast.makeText(PlayBackActivity.this,
								R.string.TK_Audioopenfailed,
								Toast.LENGTH_SHORT).show();
					}
				}
				sendMessageVideoControlGONE();
			}
		});
	}

	/**
	 * Runs 50 ms after a drag ends. When the drag interrupted playback, it reopens the record if
	 * needed, seeks to the thumb's time and resumes; otherwise it only records that the next start
	 * must seek.
	 */
	private void stopTrackingTouchPlayProgressSeekBarWork()
	{
		// 没有录像记录可播放
		if (m_hashmapRecordSecond.size() == 0)
		{
			sendMessageVideoControlGONE();
			return;
		}

		// 拖动前正在播放则执行定位播放
		if (m_nPlayStateFlag == PLAYSTATE_NEEDLOCATETIMEPLAY)
		{
			// A record closed by testCanOpenRecord must be opened again, and the saved frame mode
			// reapplied, before locate can work.
			if (!m_bOpened)
			{
				int nOpenRet = openRecord();
				if (nOpenRet == 0)
				{
					m_bOpened = true;
					// 根据录像播放模式设置播放模式
					if (m_nPlayMode == PLAYMODE_ALL_FRAME)
					{
						m_objRecordPlayBackManager.setOnlyPlayIFrame(false);
					}
					else
					{
						m_objRecordPlayBackManager.setOnlyPlayIFrame(true);
					}
				}
				else
				{
					showWaitProgressBar(View.GONE);
					m_nPlayStateFlag = PLAYSTATE_STOPPED;
					m_handler.sendEmptyMessage(MSG_RECORD_PLAYER_OPEN_FAILED);
					sendMessageVideoControlGONE();
					return;
				}
			}

			// 根据进度条位置计算定位时间
			int nStartYear = m_objStartCalendar.get(Calendar.YEAR);
			int nStartMonth = m_objStartCalendar.get(Calendar.MONTH);
			int nStartDay = m_objStartCalendar.get(Calendar.DAY_OF_MONTH);
			int nStartHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
			int nStartMinute = m_objStartCalendar.get(Calendar.MINUTE);
			int nStartSecond = m_objStartCalendar.get(Calendar.SECOND);

			// Example: progress 900 with window start 14:00:00 gives 900 + 50400 = 51300 seconds,
			// so the player is located to 14:15:00 on the window's date.
			int m_nCurSumSecond = m_sbPlayProgress.getProgress() * m_nTimeRange
					/ m_nBitmapWidth + nStartHour * 60 * 60 + nStartMinute * 60
					+ nStartSecond;
			int nHour = m_nCurSumSecond / 3600;
			int nMinute = m_nCurSumSecond % 3600 / 60;
			int nSecond = m_nCurSumSecond % 3600 % 60;

			TimeStruct obTimeStruct = new TimeStruct();
			obTimeStruct.setYear(nStartYear);
			// TimeStruct months are one-based while Calendar months are zero-based, hence the +1
			// here and the -1 when reading a TimeStruct back.
			obTimeStruct.setMonth(nStartMonth + 1);
			obTimeStruct.setDay(nStartDay);
			obTimeStruct.setHour(nHour);
			obTimeStruct.setMinute(nMinute);
			obTimeStruct.setSecond(nSecond);
			m_objRecordPlayBackManager.locate(obTimeStruct);
			if (m_nPlayStateFlag == PLAYSTATE_NEEDLOCATETIMEPLAY)
			{
				// m_nPlayStep was not reset by the drag, so playback resumes in the same speed or
				// direction it had before.
				if (m_nPlayStep == PLAYSTEP_BACK)
				{
					m_objRecordPlayBackManager.fastBack();
				}
				else if (m_nPlayStep == PLAYSTEP_FAST)
				{
					m_objRecordPlayBackManager.fastPlay();
				}
				else
				{
					m_objRecordPlayBackManager.play();
				}

				// A fresh thread must exist before the state returns to PLAYING and before the 700
				// ms start message arrives, since the old one was detached when dragging began.
				initGetPlayTimeThread();
				m_nPlayStateFlag = PLAYSTATE_PLAYING;
				m_handler.sendEmptyMessageDelayed(MSG_STARTGETTIMETHREAD, 700);
				showWaitProgressBar(View.GONE);
			}
			sendMessageVideoControlGONE();
		}
		else
		{
			// 非播放状态下拖动，下次开始播放时按进度条位置重新定位
			m_bNeedLocalTimePlay = true;
			sendMessageVideoControlGONE();
		}
	}

	/**
	 * Toggles both bars, choosing the animations from the current visibility first. If the item
	 * list is showing, it is dismissed and the timer is not armed here, because the dialog's
	 * dismiss listener arms it.
	 */
	private void setVideoControlVisibility()
	{
		boolean bVISIBLE = false;
		setPlayControlAnimation();
		setProgressControlAnimation();
		if (m_layoutPlayControl.getVisibility() == View.VISIBLE)
		{
			m_layoutPlayControl.setVisibility(View.GONE);
		}
		else
		{
			m_layoutPlayControl.setVisibility(View.VISIBLE);
			bVISIBLE = true;
		}
		if (m_layoutProgressControl.getVisibility() == View.VISIBLE)
		{
			m_layoutProgressControl.setVisibility(View.GONE);
		}
		else
		{
			m_layoutProgressControl.setVisibility(View.VISIBLE);
			bVISIBLE = true;
		}
		if (m_dialogPlayBackItemList != null
				&& m_dialogPlayBackItemList.isShowing())
		{
			bVISIBLE = false;
			m_dialogPlayBackItemList.dismiss();
		}
		if (bVISIBLE)
		{
			sendMessageVideoControlGONE();
		}
	}

	/**
	 * Opens the record if needed (reapplying the saved frame mode), seeks to the seek-bar time
	 * when m_bNeedLocalTimePlay is set, then plays at normal speed and starts polling. If the open
	 * fails, the spinner is hidden, the state becomes STOPPED and the failure dialog is requested.
	 */
	private void openRecordAndPlayRecord()
	{
		if (!m_bOpened)
		{
			int nOpenRet = openRecord();
			if (nOpenRet == 0)
			{
				m_bOpened = true;
				// 根据录像播放模式设置播放模式
				if (m_nPlayMode == PLAYMODE_ALL_FRAME)
				{
					m_objRecordPlayBackManager.setOnlyPlayIFrame(false);
				}
				else
				{
					m_objRecordPlayBackManager.setOnlyPlayIFrame(true);
				}
			}
			else
			{
				showWaitProgressBar(View.GONE);
				m_nPlayStateFlag = PLAYSTATE_STOPPED;
				m_handler.sendEmptyMessage(MSG_RECORD_PLAYER_OPEN_FAILED);
				return;
			}
		}

		// 是否需要按进度条位置重新定位播放时间
		if (m_bNeedLocalTimePlay)
		{
			// 根据进度条位置计算定位时间
			int nStartYear = m_objStartCalendar.get(Calendar.YEAR);
			int nStartMonth = m_objStartCalendar.get(Calendar.MONTH);
			int nStartDay = m_objStartCalendar.get(Calendar.DAY_OF_MONTH);
			int nStartHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
			int nStartMinute = m_objStartCalendar.get(Calendar.MINUTE);
			int nStartSecond = m_objStartCalendar.get(Calendar.SECOND);

			int m_nCurSumSecond = m_sbPlayProgress.getProgress() * m_nTimeRange
					/ m_nBitmapWidth + nStartHour * 60 * 60 + nStartMinute * 60
					+ nStartSecond;
			int nHour = m_nCurSumSecond / 3600;
			int nMinute = m_nCurSumSecond % 3600 / 60;
			int nSecond = m_nCurSumSecond % 3600 % 60;

			TimeStruct obTimeStruct = new TimeStruct();
			obTimeStruct.setYear(nStartYear);
			obTimeStruct.setMonth(nStartMonth + 1);
			obTimeStruct.setDay(nStartDay);
			obTimeStruct.setHour(nHour);
			obTimeStruct.setMinute(nMinute);
			obTimeStruct.setSecond(nSecond);
			m_objRecordPlayBackManager.locate(obTimeStruct);
			// Cleared only after locate, so a failed open above leaves the request in place for
			// the next attempt.
			m_bNeedLocalTimePlay = false;
		}

		m_objRecordPlayBackManager.play();
		initGetPlayTimeThread();
		// The state must be PLAYING before the polling thread starts, or its loop would exit on
		// the first check.
		m_nPlayStateFlag = PLAYSTATE_PLAYING;
		m_handler.sendEmptyMessageDelayed(MSG_STARTGETTIMETHREAD, 700);
		showWaitProgressBar(View.GONE);
		m_imbStartPausePlay.setImageResource(R.drawable.playback_pause_bg);
	}

	/**
	 * Requests the range from the selected date and time up to the same time one day later;
	 * callers treat a return of 0 as success.
	 */
	private int openRecord()
	{
		RecordInfo objRecordInfo = new RecordInfo();
		objRecordInfo.setDeviceId(m_objPribetraDeviceInfo.getDeviceID());
		objRecordInfo.setCameraId(m_objPribetraDeviceInfo.getCameraID());
		objRecordInfo.setBeginTime(m_objSelCalendar.get(Calendar.YEAR),
				m_objSelCalendar.get(Calendar.MONTH) + 1,
				m_objSelCalendar.get(Calendar.DAY_OF_MONTH),
				m_objSelCalendar.get(Calendar.HOUR_OF_DAY),
				m_objSelCalendar.get(Calendar.MINUTE),
				m_objSelCalendar.get(Calendar.SECOND));
		objRecordInfo.setEndTime(m_objNextDayCalendar.get(Calendar.YEAR),
				m_objNextDayCalendar.get(Calendar.MONTH) + 1,
				m_objNextDayCalendar.get(Calendar.DAY_OF_MONTH),
				m_objNextDayCalendar.get(Calendar.HOUR_OF_DAY),
				m_objNextDayCalendar.get(Calendar.MINUTE),
				m_objNextDayCalendar.get(Calendar.SECOND));
		return m_objRecordPlayBackManager.open(m_objPribetraDeviceInfo,
				objRecordInfo);
	}

	/**
	 * The loop posts a tick and sleeps one second for as long as playback is PLAYING and this
	 * thread is still the current one; all real work happens in getPlayTime on the main thread.
	 */
	private void initGetPlayTimeThread()
	{
		m_threadGetPlayTime = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (m_nPlayStateFlag == PLAYSTATE_PLAYING
						&& Thread.currentThread() == m_threadGetPlayTime)
				{
					m_handler.sendEmptyMessage(MSG_GET_PLAYPROGRESS_TIME);
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void sendMessageVideoControlGONE()
	{
		// Hides the controls after five seconds; callers remove pending hide messages first so
		// that only one timer runs at a time.
		m_handler.sendEmptyMessageDelayed(m_messageVideoControlGONE, 5000);
	}

	private void removeMessageVideoControlGONE()
	{
		m_handler.removeMessages(m_messageVideoControlGONE);
	}

	// 由取时线程每秒触发，获取当前播放时间并更新进度条和时间显示
	private void getPlayTime()
	{
		// A null time from the manager skips this whole tick, so neither the seek bar nor the hour
		// switching changes.
		TimeStruct objTimeStruct = m_objRecordPlayBackManager.getTime();
		if (objTimeStruct != null)
		{
			// Milliseconds in this calendar keep the current clock's value, but equalsDate
			// compares only down to seconds, so they do not affect the end-of-hour tests.
			Calendar objTempCalendar = Calendar.getInstance();
			objTempCalendar.set(objTimeStruct.getYear(),
					objTimeStruct.getMonth() - 1, objTimeStruct.getDay(),
					objTimeStruct.getHour(), objTimeStruct.getMinute(),
					objTimeStruct.getSecond());
			// Offset in seconds from the window start. Example: start 08:00:00 and player time
			// 08:20:15 give 1215, and progress 3600*1215/3600 = 1215.
			int nHourToSecond = objTimeStruct.getHour() * 60 * 60
					+ objTimeStruct.getMinute() * 60
					+ objTimeStruct.getSecond()
					- (m_objStartCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60
							+ m_objStartCalendar.get(Calendar.MINUTE) * 60 + m_objStartCalendar
							.get(Calendar.SECOND));
			int nProgress = m_nBitmapWidth * nHourToSecond / m_nTimeRange;
			Date dateStartCalendar = m_objStartCalendar.getTime();
			Date dateEndCalendar = m_objEndCalendar.getTime();
			Date dateTempCalendar = objTempCalendar.getTime();
			
			// Before the window start only the label is clamped to the start time; the thumb is
			// left where it is.
			if (objTempCalendar.before(m_objStartCalendar))
			{
				m_tvTimeValue.setText(getStringTime(m_objStartCalendar));
			}
			else
			{
				// In the last hour, reaching the exact window end shows "24:00:00" with a full bar
				// only when that end matches the next-day bound; times past the end leave the
				// display unchanged.
				if (m_nSelectedItemIndex == (m_adapterPlayBackItemList.getCount() - 1))
				{
					if (equalsDate(dateTempCalendar, dateEndCalendar))
					{
						Date dateNextDayCalendar = m_objNextDayCalendar.getTime();
						if (equalsDate(dateNextDayCalendar, dateEndCalendar))
						{
							m_tvTimeValue.setText("24:00:00");
							m_sbPlayProgress
									.setProgress(m_sbPlayProgress.getMax());
						}
					}
					else if (dateTempCalendar.before(dateEndCalendar))
					{
						m_tvTimeValue.setText(getTimeFromTimeStruct(objTimeStruct));
						m_sbPlayProgress.setProgress(nProgress);
					}
				}
				else
				{
					m_tvTimeValue.setText(getTimeFromTimeStruct(objTimeStruct));
					m_sbPlayProgress.setProgress(nProgress);
				}
			}

			// At normal speed a non-zero status pauses playback and sends a reopen test. Reaching
			// or passing the window end pauses in the last hour; otherwise it selects the next
			// hour and redraws, which also resets the window calendars and the thumb.
			if (m_nPlayStep == PLAYSTEP_NORMAL)
			{
				if (m_objRecordPlayBackManager.getStatus() != 0)
				{
					pausePlayRecord();
					m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
				}
				else if (equalsDate(dateTempCalendar, dateEndCalendar))
				{
					if (m_nSelectedItemIndex == m_adapterPlayBackItemList
							.getCount() - 1)
					{
						pausePlayRecord();
					}
					else
					{
						m_nSelectedItemIndex += 1;
						m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
						m_adapterPlayBackItemList.notifyDataSetChanged();
						m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
								.getItem(m_nSelectedItemIndex).toString());
					}
				}
				else if (dateTempCalendar.after(dateEndCalendar))
				{
					if (m_nSelectedItemIndex == m_adapterPlayBackItemList.getCount() - 1)
					{
						pausePlayRecord();
					}
					else
					{
						m_nSelectedItemIndex += 1;
						m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
						m_adapterPlayBackItemList.notifyDataSetChanged();
						m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
								.getItem(m_nSelectedItemIndex).toString());
					}
				}
			}
			else if (m_nPlayStep == PLAYSTEP_BACK)
			{
				// In reverse, only a status of -752 pauses and tests reopening; any other non-zero
				// status leaves this tick without action. Reaching or passing the window start
				// moves to the previous hour, or pauses in the first one.
				int nStatus = m_objRecordPlayBackManager.getStatus();
				if (nStatus != 0)
				{
					if (nStatus == -752)
					{
						pausePlayRecord();
						m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
					}
				}
				else if (equalsDate(dateTempCalendar, dateStartCalendar))
				{
					if (m_nSelectedItemIndex == 0)
					{
						pausePlayRecord();
					}
					else
					{
						m_nSelectedItemIndex -= 1;
						m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
						m_adapterPlayBackItemList.notifyDataSetChanged();
						// Because the step is BACK here, the redraw puts the thumb at the latest
						// recorded end of the previous hour, so reverse playback continues from
						// there.
						m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
								.getItem(m_nSelectedItemIndex).toString());
					}
				}
				else if (dateTempCalendar.before(dateStartCalendar))
				{
					if (m_nSelectedItemIndex == 0)
					{
						pausePlayRecord();
					}
					else
					{
						m_nSelectedItemIndex -= 1;
						m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
						m_adapterPlayBackItemList.notifyDataSetChanged();
						m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
								.getItem(m_nSelectedItemIndex).toString());
					}
				}
			}
			else if (m_nPlayStep == PLAYSTEP_FAST)
			{
				// Fast forward handles the status only when it is -726; its end-of-hour handling
				// is the same as at normal speed.
				int nStatus = m_objRecordPlayBackManager.getStatus();
				if (nStatus != 0)
				{
					if (nStatus == -726)
					{
						pausePlayRecord();
						m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
					}
				}
				else if (equalsDate(dateTempCalendar, dateEndCalendar))
				{
					if (m_nSelectedItemIndex == m_adapterPlayBackItemList
							.getCount() - 1)
					{
						pausePlayRecord();
					}
					else
					{
						m_nSelectedItemIndex += 1;
						m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
						m_adapterPlayBackItemList.notifyDataSetChanged();
						m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
								.getItem(m_nSelectedItemIndex).toString());
					}
				}
				else if (dateTempCalendar.after(dateEndCalendar))
				{
					if (m_nSelectedItemIndex == m_adapterPlayBackItemList.getCount() - 1)
					{
						pausePlayRecord();
					}
					else
					{
						m_nSelectedItemIndex += 1;
						m_adapterPlayBackItemList.setSelectItem(m_nSelectedItemIndex);
						m_adapterPlayBackItemList.notifyDataSetChanged();
						m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
								.getItem(m_nSelectedItemIndex).toString());
					}
				}
			}
		}
	}

	/**
	 * Tries a fresh open. On failure it shows the failure dialog, closes the player and marks that
	 * the next start must seek; on success playback simply stays paused.
	 */
	private void testCanOpenRecord()
	{
		int nOpenRet = openRecord();
		if (nOpenRet != 0)
		{
			m_handler.sendEmptyMessage(MSG_SHOWTESTCANOPENRECORDRET);
			stopPlayRecord();
			m_bNeedLocalTimePlay = true;
		}
	}

	/**
	 * Compares date and clock time down to the second through the deprecated Date getters, in the
	 * default time zone; milliseconds are ignored.
	 */
	public static boolean equalsDate(Date date1, Date date2)
	{
		return date1.getYear() == date2.getYear()
				&& date1.getMonth() == date2.getMonth()
				&& date1.getDate() == date2.getDate()
				&& date1.getHours() == date2.getHours()
				&& date1.getMinutes() == date2.getMinutes()
				&& date1.getSeconds() == date2.getSeconds();
	}

	/**
	 * A null time gives a placeholder of spaces and colons instead of digits.
	 */
	private String getTimeFromTimeStruct(TimeStruct p_objTimeStruct)
	{
		if (p_objTimeStruct == null)
		{
			return "  :  :  ";
		}
		else
		{
			return formatText(p_objTimeStruct.getHour()) + ":"
					+ formatText(p_objTimeStruct.getMinute()) + ":"
					+ formatText(p_objTimeStruct.getSecond());
		}
	}

	/**
	 * Resets the speed buttons and step, marks STOPPED, closes the player and clears m_bOpened, so
	 * the next start goes through a full open.
	 */
	private void stopPlayRecord()
	{
		m_bOpened = false;
		if (m_nPlayStep == PLAYSTEP_BACK)
		{
			m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
		}
		else if (m_nPlayStep == PLAYSTEP_FAST)
		{
			m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
		}
		m_nPlayStep = PLAYSTEP_NORMAL;
		m_nPlayStateFlag = PLAYSTATE_STOPPED;
		m_objRecordPlayBackManager.close();
		m_imbStartPausePlay.setImageResource(R.drawable.playback_play_bg);
	}

	private void pausePlayRecord()
	{
		// The state changes first so the polling loop stops on its next check; the step also
		// returns to normal, so the next play starts at normal speed.
		m_nPlayStateFlag = PLAYSTATE_PAUSED;
		m_objRecordPlayBackManager.pause();
		if (m_nPlayStep == PLAYSTEP_BACK)
		{
			m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
		}
		else if (m_nPlayStep == PLAYSTEP_FAST)
		{
			m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
		}
		m_nPlayStep = PLAYSTEP_NORMAL;
		m_imbStartPausePlay.setImageResource(R.drawable.playback_play_bg);
	}

	/**
	 * Builds the hour list dialog on the first call and only re-shows it afterwards; a null or
	 * finishing activity gets nothing.
	 */
	private void showPlayItemList(Activity p_Activity)
	{
		if (p_Activity == null || p_Activity.isFinishing())
		{
			return;
		}
		if (bSetContentViewForDialog)
		{
			m_dialogPlayBackItemList = new BaseAlertDialog(p_Activity,
					R.style.dialog);
			m_dialogPlayBackItemList.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window windows = m_dialogPlayBackItemList.getWindow();

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); // 取得一个实例
			View view = inflater.inflate(R.layout.playbackitemlist, null);

			m_listviewPlayItems = (PribetraBaseListView) view
					.findViewById(R.id.playbackitemlist_List);
			m_adapterPlayBackItemList
					.setSelectItem(m_nSelectedItemIndex);
			m_listviewPlayItems
					.setAdapter(m_adapterPlayBackItemList);
			m_listviewPlayItems
					.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3)
						{
							// Choosing another hour pauses playback, redraws the seek bar for that
							// hour (which moves the thumb to its first recorded second), then
							// opens and plays from the thumb's time 300 ms later. Choosing the
							// current hour only closes the dialog.
							if (m_nSelectedItemIndex != arg2)
							{
								m_adapterPlayBackItemList
										.setSelectItem(arg2);
								m_adapterPlayBackItemList
										.notifyDataSetInvalidated();
								// 暂停录像
								pausePlayRecord();
								showWaitProgressBar(View.VISIBLE);
								m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
										.getItem(arg2)
										.toString());

								m_dialogPlayBackItemList.dismiss();

								// 按选中项的进度条位置重新定位播放
								m_bNeedLocalTimePlay = true;
								m_handler.sendEmptyMessageDelayed(
										m_messageDELAYOPENANDPLAY,
										300);
								// The index is updated after the redraw; the redraw itself reads
								// only the key passed to it, not this field.
								m_nSelectedItemIndex = arg2;
							}
							else
							{
								m_dialogPlayBackItemList.dismiss();
							}
						}
					});

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int nSCREEN_WIDTH = dm.widthPixels;
			int nSCREEN_HEIGHT = dm.heightPixels;

			int[] location = new int[2];
			m_imbShowList.getLocationOnScreen(location);

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// x is the list button's horizontal centre minus half the screen width, minus half the
			// inflated view's width and a further 25 pixels; y is half the button's distance from
			// the screen's vertical centre, moved up by one button height.
			params.x = (location[0] + m_imbShowList.getWidth() / 2
					- nSCREEN_WIDTH / 2 - view.getWidth() / 2 - 25); // 设置x坐标
			params.y = (location[1] - nSCREEN_HEIGHT / 2) / 2
					- m_imbShowList.getHeight(); // 设置y坐标
			windows.setAttributes(params);
			m_dialogPlayBackItemList.setCanceledOnTouchOutside(true);
			windows.setWindowAnimations(R.style.dialogEnterExitStyle); // 添加动画
			m_dialogPlayBackItemList.show();
			m_dialogPlayBackItemList.setContentView(view);
			// Every dismissal, by item click, outside touch or video tap, re-arms the auto-hide
			// timer.
			m_dialogPlayBackItemList
					.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						@Override
						public void onDismiss(DialogInterface dialog)
						{
							sendMessageVideoControlGONE();
						}
					});
		}
		else
		{
			m_dialogPlayBackItemList.show();
		}
	}

	/**
	 * Redraws the seek bar for the given hour, keeps the old drawable's bounds so the new one
	 * fills the same area, then seeks to the thumb's time and plays.
	 */
	private void playSelectItem(int nItemIndex)
	{
		m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
				.getItem(nItemIndex).toString());
		if (m_bitmapProgress != null)
		{
			Drawable drawablePlayProgressSeekBarbg = new BitmapDrawable(
					m_bitmapProgress);
			drawablePlayProgressSeekBarbg.setBounds(m_sbPlayProgress
					.getProgressDrawable().getBounds());
			m_sbPlayProgress
					.setIndeterminateDrawable(drawablePlayProgressSeekBarbg);
			m_sbPlayProgress.setProgressDrawable(drawablePlayProgressSeekBarbg);
			m_bNeedLocalTimePlay = true;
			openRecordAndPlayRecord();
		}
	}

	/**
	 * Compares only year, month and day, ignoring the time of day.
	 */
	public boolean equalsDay(Calendar p_objCalendar1,
			Calendar p_objCalendar2)
	{
		Date date1 = p_objCalendar1.getTime();
		Date date2 = p_objCalendar2.getTime();
		return date1.getYear() == date2.getYear()
				&& date1.getMonth() == date2.getMonth()
				&& date1.getDate() == date2.getDate();
	}

	// 遍历所有需要显示的播放项
	private void initPlayBackItemSet(
			ArrayList<RecordTimeSegment> p_objTimeSegmentList)
	{
		// For each segment with both times present, skips it if it ends on or before the selected
		// point, then adds hour items within the selected day. Type 2 is used for segments that
		// begin after the selected point and start at their own begin hour; type 1 is used for
		// earlier-starting segments and starts at hour 0.
		if (p_objTimeSegmentList == null)
		{
			p_objTimeSegmentList = new ArrayList<RecordTimeSegment>();
		}
		for (int i = 0; i < p_objTimeSegmentList.size(); i++)
		{
			RecordTimeSegment objRecordTimeSegment = p_objTimeSegmentList
					.get(i);
			if (objRecordTimeSegment != null)
			{
				TimeStruct objBeginTimeStruct = objRecordTimeSegment
						.getRecordBeginTime();
				TimeStruct objEndTimeStruct = objRecordTimeSegment
						.getRecordEndTime();

				if (objBeginTimeStruct != null && objEndTimeStruct != null)
				{
					// 录像的开始时间和结束时间
					Calendar objBeginCalendar = Calendar.getInstance();
					// Only year, month and day are overwritten; the remaining fields keep the
					// values getInstance gave, and those values also take part in the
					// before/after/equals tests below.
					objBeginCalendar.set(Calendar.YEAR,
							objBeginTimeStruct.getYear());
					objBeginCalendar.set(Calendar.MONTH,
							objBeginTimeStruct.getMonth() - 1);
					objBeginCalendar.set(Calendar.DAY_OF_MONTH,
							objBeginTimeStruct.getDay());
					Calendar objEndCalendar = Calendar.getInstance();
					objEndCalendar.set(Calendar.YEAR,
							objEndTimeStruct.getYear());
					objEndCalendar.set(Calendar.MONTH,
							objEndTimeStruct.getMonth() - 1);
					objEndCalendar.set(Calendar.DAY_OF_MONTH,
							objEndTimeStruct.getDay());

					// 结束时间不晚于选择的日期则不播放
					if (objEndCalendar.before(m_objSelCalendar)
							|| (objEndCalendar.equals(m_objSelCalendar)))
					{
						continue;
					}
					// A segment ending on the hour (mm:ss 00:00) has no video in the hour it ends at.
					int nEndHour = objEndTimeStruct.getHour();
					// Example: an end of 10:00:00 makes the last hour 9, so items go up to
					// "09:00~10:00"; an end of 10:00:01 would also add "10:00~11:00".
					if (objEndTimeStruct.getMinute() == 0 && objEndTimeStruct.getSecond() == 0)
						nEndHour--;
					// Segments that end on or after the next-day bound are cut off at hour 23, so
					// no item goes past "23:00~24:00".
					if (objBeginCalendar.before(m_objNextDayCalendar))
					{
						if (objBeginCalendar.after(m_objSelCalendar))
						{
							// 不用判断跨天了，可以根据实际记录值显示在0～23之间
							if (objEndCalendar.before(m_objNextDayCalendar))
							{
								addItemIntoPlayBackSet(
										2,
										objBeginTimeStruct,
										objEndTimeStruct,
										objBeginTimeStruct.getHour(),
										nEndHour);
							}
							else
							{
								addItemIntoPlayBackSet(
										2,
										objBeginTimeStruct,
										objEndTimeStruct,
										objBeginTimeStruct.getHour(),
										23);
							}
						}
						else
						{
							// 不用判断跨天了，可以根据实际记录值显示在0～23之间
							if (objEndCalendar.before(m_objNextDayCalendar))
							{
								addItemIntoPlayBackSet(1, objBeginTimeStruct,
										objEndTimeStruct, 0,
										nEndHour);
							}
							else
							{
								addItemIntoPlayBackSet(1, objBeginTimeStruct,
										objEndTimeStruct, 0, 23);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds one RecordSecond per hour from start to end inclusive, each clipped to its hour.
	 * Example: hours 6 to 8 give nInterval 3 and keys for 06, 07 and 08; when the end hour is
	 * below the start hour, the interval is not positive and nothing is added.
	 */
	private void addItemIntoPlayBackSet(int p_nYesterdayOrToday,
			TimeStruct p_objBeginTimeStruct, TimeStruct p_objEndTimeStruct,
			int p_nStartHour, int p_EndHour)
	{
		int nInterval = p_EndHour + 1 - p_nStartHour;

		for (int i = 0; i < nInterval; i++)
		{
			int nItemStart = i + p_nStartHour;
			// Hour 23 yields "23:00~24:00", because the end hour is formatted as written and not
			// wrapped to 00.
			String strItem = formatText(nItemStart) + ":00" + "~"
					+ formatText(nItemStart + 1) + ":00";

			// 录像的开始时间和结束时间
			Calendar objBeginCalendar = Calendar.getInstance();
			objBeginCalendar.set(Calendar.YEAR, p_objBeginTimeStruct.getYear());
			objBeginCalendar.set(Calendar.MONTH,
					p_objBeginTimeStruct.getMonth() - 1);
			objBeginCalendar.set(Calendar.DAY_OF_MONTH,
					p_objBeginTimeStruct.getDay());
			objBeginCalendar
					.set(Calendar.HOUR_OF_DAY, p_objBeginTimeStruct.getHour());
			objBeginCalendar.set(Calendar.MINUTE,
					p_objBeginTimeStruct.getMinute());
			objBeginCalendar.set(Calendar.SECOND,
					p_objBeginTimeStruct.getSecond());

			Calendar objEndCalendar = Calendar.getInstance();
			objEndCalendar.set(Calendar.YEAR, p_objEndTimeStruct.getYear());
			objEndCalendar.set(Calendar.MONTH, p_objEndTimeStruct.getMonth() - 1);
			objEndCalendar.set(Calendar.DAY_OF_MONTH, p_objEndTimeStruct.getDay());
			objEndCalendar.set(Calendar.HOUR_OF_DAY, p_objEndTimeStruct.getHour());
			objEndCalendar.set(Calendar.MINUTE, p_objEndTimeStruct.getMinute());
			objEndCalendar.set(Calendar.SECOND, p_objEndTimeStruct.getSecond());

			// 进度条Calendar节点:08~09
			Calendar objSeekBarBeginCalendar = Calendar.getInstance();
			Calendar objSeekBarEndCalendar = Calendar.getInstance();
			// Type 1 places the hour window on the selected date; type 2 places it on the
			// segment's own begin date.
			if (p_nYesterdayOrToday == 1)
			{
				// 进度条日期和所选日期对齐
				objSeekBarBeginCalendar.set(Calendar.YEAR,
						m_objSelCalendar.get(Calendar.YEAR));
				objSeekBarBeginCalendar.set(Calendar.MONTH,
						m_objSelCalendar.get(Calendar.MONTH));
				objSeekBarBeginCalendar.set(Calendar.DAY_OF_MONTH,
						m_objSelCalendar.get(Calendar.DAY_OF_MONTH));
				objSeekBarBeginCalendar.set(Calendar.HOUR_OF_DAY, nItemStart);
				objSeekBarBeginCalendar.set(Calendar.MINUTE, 0);
				objSeekBarBeginCalendar.set(Calendar.SECOND, 0);

				// 进度条日期和所选日期对齐
				objSeekBarEndCalendar.set(Calendar.YEAR,
						m_objSelCalendar.get(Calendar.YEAR));
				objSeekBarEndCalendar.set(Calendar.MONTH,
						m_objSelCalendar.get(Calendar.MONTH));
				objSeekBarEndCalendar.set(Calendar.DAY_OF_MONTH,
						m_objSelCalendar.get(Calendar.DAY_OF_MONTH));
				objSeekBarEndCalendar.set(Calendar.HOUR_OF_DAY, nItemStart + 1);
				objSeekBarEndCalendar.set(Calendar.MINUTE, 0);
				objSeekBarEndCalendar.set(Calendar.SECOND, 0);
			}
			else
			{
				// 进度条日期只能和开始时间对齐
				objSeekBarBeginCalendar.set(Calendar.YEAR,
						p_objBeginTimeStruct.getYear());
				objSeekBarBeginCalendar.set(Calendar.MONTH,
						p_objBeginTimeStruct.getMonth() - 1);
				objSeekBarBeginCalendar.set(Calendar.DAY_OF_MONTH,
						p_objBeginTimeStruct.getDay());
				objSeekBarBeginCalendar.set(Calendar.HOUR_OF_DAY, nItemStart);
				objSeekBarBeginCalendar.set(Calendar.MINUTE, 0);
				objSeekBarBeginCalendar.set(Calendar.SECOND, 0);

				// 进度条日期只能和开始时间对齐
				objSeekBarEndCalendar.set(Calendar.YEAR,
						p_objBeginTimeStruct.getYear());
				objSeekBarEndCalendar.set(Calendar.MONTH,
						p_objBeginTimeStruct.getMonth() - 1);
				objSeekBarEndCalendar.set(Calendar.DAY_OF_MONTH,
						p_objBeginTimeStruct.getDay());
				objSeekBarEndCalendar.set(Calendar.HOUR_OF_DAY, nItemStart + 1);
				objSeekBarEndCalendar.set(Calendar.MINUTE, 0);
				objSeekBarEndCalendar.set(Calendar.SECOND, 0);
			}

			ArrayList<RecordSecond> listRecordSecond = null;
			// Several segments that fall in the same hour accumulate in one list, and
			// createTimeSeekBarBgBitmap draws one bar for each.
			if (m_hashmapRecordSecond.containsKey(strItem))
			{
				listRecordSecond = m_hashmapRecordSecond.get(strItem);
			}
			else
			{
				listRecordSecond = new ArrayList<RecordSecond>();
			}
			RecordSecond objRecordSecond = new RecordSecond();
			// Window bounds in seconds of the day; hour 6 gives 21600 to 25200.
			objRecordSecond.setPlaySeekBarBeginTimeSecond(nItemStart * 60 * 60);
			objRecordSecond.setPlaySeekBarEndTimeSecond((nItemStart + 1) * 60
					* 60);
			objRecordSecond.setPlaySeekBarBeginTime(objSeekBarBeginCalendar);
			objRecordSecond.setPlaySeekBarEndTime(objSeekBarEndCalendar);

			// Clips the piece's start to the window. Example: a segment beginning 06:30:00 gives
			// 23400 in window 06 and the window start 25200 in window 07.
			if (objBeginCalendar.after(objSeekBarBeginCalendar))
			{
				objRecordSecond
						.setRecordBeginTime(p_objBeginTimeStruct.getHour() * 60
								* 60 + p_objBeginTimeStruct.getMinute() * 60
								+ p_objBeginTimeStruct.getSecond());
			}
			else
			{
				objRecordSecond.setRecordBeginTime(nItemStart * 60 * 60);
			}

			// Clips the piece's end to the window. Example: a segment ending 08:15:00 gives 25200
			// in window 06 and 29700 in window 08.
			if (objEndCalendar.after(objSeekBarEndCalendar))
			{
				objRecordSecond.setRecordEndTime((nItemStart + 1) * 60 * 60);
			}
			else
			{
				objRecordSecond.setRecordEndTime(p_objEndTimeStruct.getHour()
						* 60 * 60 + p_objEndTimeStruct.getMinute() * 60
						+ p_objEndTimeStruct.getSecond());
			}

			listRecordSecond.add(objRecordSecond);
			// Putting the list back is needed when it was just created; for an existing key it
			// stores the same list again.
			m_hashmapRecordSecond.put(strItem, listRecordSecond);
		}
	}

	/**
	 * Redraws the shared progress bitmap in place, so the bitmap must exist and not be recycled.
	 * It paints the blue background, then a green bar for each piece of the given hour, updates
	 * the start/end labels from the first piece, and moves the thumb.
	 */
	private Bitmap createTimeSeekBarBgBitmap(String p_strItemKey)
	{
		Canvas canvas = new Canvas(m_bitmapProgress);
		Paint paint = new Paint();
		// The three-stop gradient runs over the top 12 pixels and is mirrored beyond that over the
		// 15-pixel height.
		LinearGradient lg = new LinearGradient(0, 0, 0, 12, new int[]
		{ Color.rgb(13, 118, 152), Color.rgb(49, 157, 218),
				Color.rgb(70, 179, 243) }, new float[]
		{ 0, 0.75f, 1 }, Shader.TileMode.MIRROR);
		paint.setShader(lg);
		paint.setAntiAlias(true); // 设置画笔的锯齿效果
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		RectF re = new RectF(0, 0, m_nBitmapWidth, m_nBitmapHeigth);
		canvas.drawRoundRect(re, 15, 15, paint);
		// With no recordings at all, the labels show the hour starting at the selected time and
		// the thumb is left unchanged.
		if (m_hashmapRecordSecond.size() <= 0)
		{
			setPlayProgressTextValue(m_objSelCalendar);
			return m_bitmapProgress;
		}
		ArrayList<RecordSecond> listRecordSecond = m_hashmapRecordSecond
				.get(p_strItemKey);
		// An unknown key is treated as an empty hour: no labels change and the thumb goes to 0,
		// since the minimum stays at its initial value.
		if (listRecordSecond == null)
		{
			listRecordSecond = new ArrayList<RecordSecond>();
		}
		int nMinPlaySeekBarBeginRecordTimeSecond = 0;
		int nMaxPlaySeekBarEndRecordTimeSecond = 60 * 60;
		if (listRecordSecond.size() > 0)
		{
			RecordSecond objRecordSecond0 = listRecordSecond.get(0);
			// 以第一段所在小时设置进度条的起止时间显示
			if (objRecordSecond0 != null)
			{
				// All pieces under one key share the same hour window, so the first piece is
				// enough to set the window calendars and labels.
				setPlayProgressTextValue(objRecordSecond0
						.getPlaySeekBarBeginTime());
			}

			Paint paintRecord = new Paint();
			LinearGradient lgRecord = new LinearGradient(0, 0, 0, 12, new int[]
			{ Color.rgb(42, 124, 0), Color.rgb(31, 109, 0),
					Color.rgb(84, 178, 0) }, new float[]
			{ 0, 0.2f, 1 }, Shader.TileMode.MIRROR);
			paintRecord.setShader(lgRecord);
			paintRecord.setAntiAlias(true); // 设置画笔的锯齿效果
			paintRecord.setStyle(Paint.Style.FILL_AND_STROKE);
			for (int k = 0; k < listRecordSecond.size(); k++)
			{
				RecordSecond objRecordSecond = listRecordSecond.get(k);
				if (objRecordSecond != null)
				{
					// 每个录像开始时间与开始时间的秒数
					int nPlaySeekBarBeginRecordTime = objRecordSecond
							.getRecordBeginTime()
							- objRecordSecond.getPlaySeekBarBeginTimeSecond();
					int nPlaySeekBarEndRecordTime = objRecordSecond
							.getRecordEndTime()
							- objRecordSecond.getPlaySeekBarBeginTimeSecond();
					// Example: a piece from 23400 to 25200 in window 21600 gives offsets 1800 and
					// 3600, so the green bar covers pixels 1800 to 3600, the right half.
					int nBenginProgress = m_nBitmapWidth
							* nPlaySeekBarBeginRecordTime / m_nTimeRange;
					int nEndProgress = m_nBitmapWidth
							* nPlaySeekBarEndRecordTime / m_nTimeRange;
					// The first piece seeds the minimum start and maximum end; later pieces only
					// widen them.
					if (k == 0)
					{
						nMinPlaySeekBarBeginRecordTimeSecond = nBenginProgress;
						nMaxPlaySeekBarEndRecordTimeSecond = nEndProgress;
					}
					else
					{
						if (nMinPlaySeekBarBeginRecordTimeSecond > nBenginProgress)
						{
							nMinPlaySeekBarBeginRecordTimeSecond = nBenginProgress;
						}
						if (nMaxPlaySeekBarEndRecordTimeSecond < nEndProgress)
						{
							nMaxPlaySeekBarEndRecordTimeSecond = nEndProgress;
						}
					}
					RectF reRecord = new RectF(nBenginProgress, 0,
							nEndProgress, m_nBitmapHeigth);
					canvas.drawRoundRect(reRecord, 15, 15, paintRecord);
				}
			}
		}
		Log.i("nMinPlaySeekBarBeginRecordTimeSecond",
				"nMinPlaySeekBarBeginRecordTimeSecond:"
						+ nMinPlaySeekBarBeginRecordTimeSecond);
		Log.i("nMaxPlaySeekBarEndRecordTimeSecond",
				"nMaxPlaySeekBarEndRecordTimeSecond:"
						+ nMaxPlaySeekBarEndRecordTimeSecond);
		// In reverse the thumb starts at the latest recorded end, otherwise at the earliest
		// recorded start, so the next seek lands on recorded video.
		if (m_nPlayStep == PLAYSTEP_BACK)
		{
			m_sbPlayProgress.setProgress(nMaxPlaySeekBarEndRecordTimeSecond);
		}
		else
		{
			m_sbPlayProgress.setProgress(nMinPlaySeekBarBeginRecordTimeSecond);
		}

		return m_bitmapProgress;
	}

	/**
	 * True when both times fall on the same date and hour, regardless of minutes and seconds.
	 */
	private boolean equalsDayAndHour(TimeStruct p_objBeginTimeStruct,
			TimeStruct p_objEndTimeStruct)
	{
		return (p_objBeginTimeStruct.getYear() == p_objEndTimeStruct.getYear()
				&& p_objBeginTimeStruct.getMonth() == p_objEndTimeStruct
						.getMonth()
				&& p_objBeginTimeStruct.getDay() == p_objEndTimeStruct.getDay() && p_objBeginTimeStruct
				.getHour() == p_objEndTimeStruct.getHour());

	}

	/**
	 * The rectangle uses the 3600-pixel width, but the Canvas clips drawing to the 300×15 bitmap,
	 * so the whole bitmap is filled with one color.
	 */
	private Bitmap createVoiceSeekBarBgBitmap()
	{
		Bitmap bitmap = Bitmap.createBitmap(300, 15, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.rgb(13, 118, 152));
		paint.setAntiAlias(true); // 设置画笔的锯齿效果
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		RectF re = new RectF(0, 0, m_nBitmapWidth, m_nBitmapHeigth);
		canvas.drawRect(re, paint);
		return bitmap;
	}

	private String formatText(int nNum)
	{
		// Pads values below 10 with a leading zero, so 7 becomes "07", while 24 stays "24".
		return (nNum >= 10) ? String.valueOf(nNum) : "0" + String.valueOf(nNum);
	}

	@Override
	protected void onDestroy()
	{
		// STOPPED ends the polling loop and m_bDestroyed blocks a queued open. Removing the
		// delayed open message keeps it from running after the player is closed.
		m_nPlayStateFlag = PLAYSTATE_STOPPED;
		m_bDestroyed = true;
		m_handler.removeMessages(m_messageDELAYOPENANDPLAY);
		if (m_threadGetPlayTime != null)
		{
			// Busy-waits on the main thread until the polling thread returns, which can take up to
			// its one-second sleep.
			while (m_threadGetPlayTime.isAlive())
			{
			}
		}
		if (m_bitmapProgress != null)
		{
			m_bitmapProgress.recycle();
		}
		// The player is closed only after the polling thread has finished, then audio, the
		// manager's bitmap and the sound pool are released before the base class is torn down.
		m_objRecordPlayBackManager.close();
		m_objRecordPlayBackManager.stopAudio();
		m_objRecordPlayBackManager.recycleBitmap();
		m_playSoundPool.release();
		super.onDestroy();
	}
}
