/*
 * Plays back one device's recorded video for a single chosen day, one hour at a time, on a seek
 * bar that paints where recordings exist. onCreate queries every recording segment, collects the
 * dates that have video for a calendar popup, picks the last such date and splits that day's
 * segments into hour items keyed like 08:00~09:00, each holding the recorded spans inside that
 * hour. Opening, locating, playing, pausing and closing go through a RecordPlayBackManager, driven
 * from view listeners and one Handler on the main thread. A polling thread only posts a tick each
 * second; each tick moves the seek bar and, at a window edge, steps to the next or previous hour
 * item. The shared state is the play-state flag, the play step, the opened flag and the calendars
 * for the selected day, the next day and the current hour window.
 */
package pribetra.nvr.playback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import pribetra.nvms.baseuikit.PadPribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.baseuikit.PribetraBaseListView;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.mpldcp.MPLDCPRecordQuery;
import pribetra.nvms.system.R;
import pribetra.nvr.viewofcalendar.CalendarGenerate;

/**
 * The polling thread reads m_nPlayStateFlag and m_threadGetPlayTime and posts to m_handler; the
 * other fields are changed from view listeners and handler messages on the main thread.
 */
public class PadPlayBackActivity extends PadPribetraBaseActivity
{
	/**
	 * Created in initHandler with the no-argument constructor on the thread running onCreate, so
	 * every message, and the playback work it triggers, runs on that thread's looper.
	 */
	private Handler m_handler;
	private PribetraBaseImageButton m_imbStartPausePlay;

	private PribetraBaseImageButton m_imbPlayPre;
	private PribetraBaseImageButton m_imbPlayNext;
	private PribetraBaseImageButton m_imbShowList;
	private ImageButton m_imbShowCalender;
	private LinearLayout m_layoutPlayControl;
	private LinearLayout m_layoutProgressControl;
	private LiveVideoImageView m_imvVideo;
	private ProgressBar m_waitProgressBar;
	private SeekBar m_sbPlayProgress;
	private TextView m_tvTimeValue;
	private TextView m_tvEndTime;
	/**
	 * Holds the video stream for the opened day; bound to m_imvVideo in initRecordPlayBackManager
	 * and closed in stopPlayRecord and onDestroy.
	 */
	private RecordPlayBackManager m_objRecordPlayBackManager;
	private PribetraDeviceInfo m_objPribetraDeviceInfo;// 由外部传入的值
	/**
	 * Filled in getRecordList with the intent device's IP, user name and password but port 30001;
	 * the playback manager itself is opened with m_objPribetraDeviceInfo.
	 */
	private PribetraDeviceInfo m_objDeviceInfoEx;// MPLDCP录像查询所需设备信息
	/**
	 * Result of the record query, or null when the query threw OutOfMemoryError.
	 */
	private MPLDCPRecordQuery m_objMPLDCPRecordQuery;
	/**
	 * Midnight of the day being played; openRecord uses it as the start of the opened range, and
	 * initPlayBackItemSet tests segment dates against it.
	 */
	private Calendar m_objSelCalendar = Calendar.getInstance();
	/**
	 * m_objStartCalendar and m_objEndCalendar hold the one-hour window of the current item, start
	 * and start plus one hour, set by setPlayProgressTextValue; seek bar positions are seconds
	 * past this start.
	 */
	private Calendar m_objStartCalendar = Calendar.getInstance();
	private Calendar m_objEndCalendar = Calendar.getInstance();
	/**
	 * Day after m_objSelCalendar; the end of the range passed to openRecord and the upper bound
	 * when deciding which segments touch the selected day.
	 */
	private Calendar m_objNextDayCalendar = Calendar.getInstance();
	/**
	 * Adapter over the sorted hour keys; m_nSelectedItemIndex indexes into it.
	 */
	private PlayBackItemGridViewAdapter m_adapterPlayBackItemList;
	/**
	 * Seconds covered by the seek bar, one hour. Since m_nBitmapWidth is also 3600, each bitmap
	 * pixel and each seek bar step is one second: progress p maps to p * 3600 / 3600 = p seconds
	 * past the window start.
	 */
	private int m_nTimeRange = 60 * 60; // 播放拖动条时间长度
	private int m_nBitmapWidth = 60 * 60; // 播放拖动条背景宽
	private int m_nBitmapHeigth = 10; // 播放拖动条背景高
	/**
	 * List of hour items shown near the list button; built by showPlayItemList and reused while
	 * bSetContentViewForDialog is false.
	 */
	private BaseAlertDialog m_dialogPlayBackItemList;
	private PribetraBaseListView m_listviewPlayItems;
	/**
	 * True means showPlayItemList must build the list dialog anew, as on first use or after a date
	 * pick replaced the adapter; false reshows the existing dialog.
	 */
	private boolean bSetContentViewForDialog = true;
	/**
	 * Index of the hour item whose window is on the seek bar; getPlayTime moves it by one at a
	 * window edge, and a list pick or date change sets it.
	 */
	private int m_nSelectedItemIndex = 0;
	// Consts Messages
	public static final int MSG_RECORD_PLAYER_OPEN_FAILED = 401;
	/**
	 * Posted 700 ms after play starts; starts the polling thread.
	 */
	public static final int MSG_STARTGETTIMETHREAD = 402;
	/**
	 * Posted by the polling thread once a second; runs getPlayTime on the handler's thread.
	 */
	public static final int MSG_GET_PLAYPROGRESS_TIME = 403;
	public static final int MSG_OPERATE_PAUSE = 404;
	public static final int MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR = 410;
	/**
	 * Posted after a playback error status; opens the record again to test it.
	 */
	public static final int MSG_TESTCANOPENRECORD = 421;
	public static final int MSG_SHOWTESTCANOPENRECORDRET = 422;
	/**
	 * Handled by reading CLICKYEAR, CLICKMONTH and CLICKDAY from the message data.
	 */
	public static final int MSG_CLICKITEM_DATE = 431;
	// Consts
	private static final int m_messageVideoControlGONE = 1;
	/**
	 * Delayed open-and-play, posted from onCreate, the start button and a list pick.
	 */
	private static final int m_messageDELAYOPENANDPLAY = 2;
	/**
	 * Calendar popup; a new PopupWindow replaces it each time the calendar button opens it, and it
	 * is dismissed after a date pick or a tap on the video.
	 */
	PopupWindow mPopupWindow = new PopupWindow();
	/**
	 * Dates that have recordings, one entry per day after getReCordCalendar; passed to the
	 * calendar popup and checked before a clicked date is accepted.
	 */
	private ArrayList<Calendar> m_setCalendar = new ArrayList<Calendar>();
	/**
	 * Day shown at start: getReCordCalendar sets it to the last date in m_setCalendar, and
	 * setViewsValue copies its date into m_objSelCalendar.
	 */
	private Calendar m_ClickCalendar = Calendar.getInstance();
	private int m_ClickDateYear;
	private int m_ClickDateMonth;
	private int m_ClickDateDay;
	public static final int PLAYSTATE_PLAYING = 101;
	public static final int PLAYSTATE_PAUSED = 102;
	public static final int PLAYSTATE_STOPPED = 103;
	public static final int PLAYSTATE_NEEDLOCATETIMEPLAY = 104;
	/**
	 * Volatile because the polling thread reads it in its loop condition; any value other than
	 * PLAYSTATE_PLAYING ends that loop at its next check.
	 */
	private volatile int m_nPlayStateFlag = PLAYSTATE_STOPPED;
	/**
	 * Every segment returned by the query, kept so a date pick can rebuild the hour items without
	 * querying again.
	 */
	private ArrayList<RecordTimeSegment> m_objTimeSegmentList = new ArrayList<RecordTimeSegment>();
	/**
	 * Hour key such as 08:00~09:00 mapped to the recorded spans inside that hour, in seconds of
	 * the day; cleared and rebuilt when the date changes.
	 */
	private HashMap<String, ArrayList<RecordSecond>> m_hashmapRecordSecond = new HashMap<String, ArrayList<RecordSecond>>();
	/**
	 * Current polling thread; its loop exits once this field names another thread or null, which
	 * is how onStartTrackingTouch and a fresh initGetPlayTimeThread retire the old one.
	 */
	private Thread m_threadGetPlayTime;
	/**
	 * Whether the manager has the day open; cleared by stopPlayRecord so the next play opens
	 * again.
	 */
	private boolean m_bOpened = false;
	public static final int PLAYSTEP_FAST = 10;// 快进
	public static final int PLAYSTEP_NORMAL = 1;// 正常播放
	public static final int PLAYSTEP_BACK = -10;// 快退
	/**
	 * Current speed; it decides which status value and which window edge getPlayTime checks, and
	 * pause, stop and a date pick reset it to normal.
	 */
	private int m_nPlayStep = PLAYSTEP_NORMAL;
	// 此变量标识是否需要在滚动条重新定位时间之后再播放，即当拖动滑动条后，再进行播放，为真时表示需要进行播放
	private boolean m_bNeedLocalTimePlay = false;
	/**
	 * One 3600 by 10 bitmap reused for each redraw of the seek bar background;
	 * createTimeSeekBarBgBitmap draws into it, so it must exist before that is called.
	 */
	private Bitmap m_bitmapProgress = null;
	public static final int PLAYMODE_ALL_FRAME = 451;// 全桢播放
	public static final int PLAYMODE_ONLY_I_FRAME = 452; // 仅播放I桢
	// 全桢播放方式：正常播放
	private int m_nPlayMode = PLAYMODE_ALL_FRAME;
	private PribetraBaseImageButton m_imbPlayMode;
	private PribetraBaseImageButton m_imbScreenCapture;

	/**
	 * Order matters: views must be found before the manager is bound to the video view, and
	 * getRecordList must fill the segment list and m_ClickCalendar before setViewsValue builds the
	 * hour items from them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pad_playback);

		initObjPribetraDeviceInfo();

		initHandler();

		findViewsByID();

		initRecordPlayBackManager();

		getRecordList();

		setViewsValue();

		// Playback starts by itself only when the chosen day has at least one hour item; otherwise
		// the empty bar and the play button are shown.
		if (m_hashmapRecordSecond.size() > 0)
		{
			showWaitProgressBar(View.VISIBLE);

			// The thread only posts the delayed open message, so openRecordAndPlayRecord still
			// runs 300 ms later on the handler's thread.
			final Thread threadQuery = new Thread()
			{
				@Override
				public void run()
				{
					m_handler.sendEmptyMessageDelayed(
							m_messageDELAYOPENANDPLAY, 300);
				}
			};
			threadQuery.start();
		}

		setViewsListener();

	}

	/**
	 * Falls back to an empty device info when the intent carries none, so later getters have an
	 * object to read.
	 */
	private void initObjPribetraDeviceInfo()
	{
		Intent intent = getIntent();
		// 获取当前播放的卡口设备信息
		m_objPribetraDeviceInfo = (PribetraDeviceInfo) intent
				.getSerializableExtra("DeviceInfo");

		if (m_objPribetraDeviceInfo == null)
		{
			m_objPribetraDeviceInfo = new PribetraDeviceInfo();
		}
	}

	/**
	 * 初始化本地Handler
	 */
	private void initHandler()
	{
		m_handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				// Auto-hide: the slide-out animations are picked from the current visibility, so
				// they are set before the views are hidden.
				case m_messageVideoControlGONE:
					setPlayControlAnimation();

					setProgressControlAnimation();

					m_layoutPlayControl.setVisibility(View.GONE);

					m_layoutProgressControl.setVisibility(View.GONE);
					break;

				case m_messageDELAYOPENANDPLAY:
					openRecordAndPlayRecord();
					break;

				case MSG_TESTCANOPENRECORD:
					testCanOpenRecord();
					break;

				case MSG_SHOWTESTCANOPENRECORDRET:
					showConnectFailedDialog();
					break;

				case MSG_RECORD_PLAYER_OPEN_FAILED:
					openCameraFailed();
					break;

				// The isAlive check keeps a running polling thread from being started a second
				// time; a null field, as left by onStartTrackingTouch, starts nothing.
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
					
				case MSG_CLICKITEM_DATE:
					m_ClickDateYear = msg.getData().getInt("CLICKYEAR");
					m_ClickDateMonth = msg.getData().getInt("CLICKMONTH");
					m_ClickDateDay = msg.getData().getInt("CLICKDAY");
					// Only a date found in m_setCalendar, i.e. a date with recordings, is acted
					// on. CLICKMONTH must be 0-based, since it is compared with MONTH and passed
					// to set(MONTH).
					for (int j = 0; j < m_setCalendar.size(); j++) { 
						Calendar mCalendar = m_setCalendar.get(j);

						if (mCalendar.get(Calendar.YEAR) == m_ClickDateYear
								&& mCalendar.get(Calendar.MONTH) == m_ClickDateMonth
								&& mCalendar.get(Calendar.DATE) == m_ClickDateDay) {
							
							// Only date fields change, so m_objSelCalendar keeps the midnight time
							// set by setViewsValue.
							m_objSelCalendar.set(Calendar.YEAR, m_ClickDateYear);
							m_objSelCalendar.set(Calendar.MONTH,
									m_ClickDateMonth);
							m_objSelCalendar.set(Calendar.DATE,
									m_ClickDateDay);
							// DATE is set to day + 1 and the lenient Calendar rolls it over, so
							// day 31 of a 31-day month becomes day 1 of the next month.
							m_objNextDayCalendar.set(Calendar.YEAR,
									m_ClickDateYear);// 设置年
							m_objNextDayCalendar.set(Calendar.MONTH,
									m_ClickDateMonth);// 设置月
							m_objNextDayCalendar.set(Calendar.DATE,
									m_ClickDateDay + 1);// 设置日
							m_objNextDayCalendar.set(Calendar.HOUR_OF_DAY, m_objSelCalendar.get(Calendar.HOUR));
							m_objNextDayCalendar.set(Calendar.MINUTE, m_objSelCalendar.get(Calendar.MINUTE));
							m_objNextDayCalendar.set(Calendar.SECOND, m_objSelCalendar.get(Calendar.SECOND));
							
							// Back to normal speed with both speed buttons unhighlighted before
							// the old day is closed.
							m_nPlayStep = PLAYSTEP_NORMAL;
							// The list dialog still holds the old adapter, so it is rebuilt on its
							// next opening.
							bSetContentViewForDialog = true;
							
							m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
							m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
							
							// Closing clears m_bOpened, so the open-and-play below reopens with
							// the new day's range.
							stopPlayRecord();
							
							//重设需要播放的片段
							m_hashmapRecordSecond.clear();
							
							// Hour items are rebuilt from the cached segments against the new
							// m_objSelCalendar and m_objNextDayCalendar.
							initPlayBackItemSet(m_objTimeSegmentList);
							
							ArrayList<String> listPlayItem = new ArrayList<String>(
									m_hashmapRecordSecond.keySet());
							
							Collections.sort(listPlayItem);
							m_adapterPlayBackItemList = new PlayBackItemGridViewAdapter(
									PadPlayBackActivity.this, listPlayItem);
							m_adapterPlayBackItemList.notifyDataSetChanged();
							
							//默认需要重选一个片段进行播放
							m_nSelectedItemIndex = 0;

							// A new blank bitmap replaces the one drawn for the previous day.
							m_bitmapProgress = Bitmap.createBitmap(
									m_nBitmapWidth, m_nBitmapHeigth,
									Bitmap.Config.ARGB_8888);// 创建一个空bitmap

							//进度条需要按照选择的片段重新设置
							if (listPlayItem.size() > 0)
							{
								setPlayProgressSeekBarDrawable(listPlayItem
										.get(m_nSelectedItemIndex).toString());
							} else
							{
								// 设置播放进度条的内容，Drawable
								setPlayProgressSeekBarDrawable("");
							}
							
							//直接播放选中片段
							openRecordAndPlayRecord();
							
						}
					}
					// Runs whether or not the clicked date matched, so a click on a day without
					// recordings just closes the popup.
					mPopupWindow.dismiss();
					sendMessageVideoControlGONE();
					break;

				default:
					break;
				}
			}

		};
	}

	/**
	 * 设置控制层控制按钮区域的动画
	 */
	private void setPlayControlAnimation()
	{
		Animation animSlideBottom;

		// Picks slide-out while the bar is still visible and slide-in while hidden, so callers set
		// this before flipping visibility.
		if (m_layoutPlayControl.getVisibility() == View.VISIBLE)
		{
			animSlideBottom = AnimationUtils.loadAnimation(this,
					R.anim.slide_bottom_out);
		} else
		{
			animSlideBottom = AnimationUtils.loadAnimation(this,
					R.anim.slide_bottom_in);
		}
		m_layoutPlayControl.setAnimation(animSlideBottom);
	}

	/**
	 * 设置控制层进度条区域的动画
	 */
	private void setProgressControlAnimation()
	{
		Animation animSlideTop;
		// Same choice as setPlayControlAnimation, for the progress bar, with top slides.
		if (m_layoutProgressControl.getVisibility() == View.VISIBLE)
		{
			animSlideTop = AnimationUtils.loadAnimation(this,
					R.anim.slide_top_out);
		} else
		{
			animSlideTop = AnimationUtils.loadAnimation(this,
					R.anim.slide_top_in);
		}
		m_layoutProgressControl.setAnimation(animSlideTop);
	}

	/**
	 * 获取所有的控制层UI
	 */
	private void findViewsByID()
	{
		m_imvVideo = (LiveVideoImageView) findViewById(R.id.pad_playback_imv_VideoArea);
		m_layoutPlayControl = (LinearLayout) findViewById(R.id.pad_playback_layout_PlayControl);
		m_layoutProgressControl = (LinearLayout) findViewById(R.id.pad_playback_layout_ProgressControl);
		m_waitProgressBar = (ProgressBar) findViewById(R.id.pad_playback_ProgressBar_Wait);
		m_sbPlayProgress = (SeekBar) findViewById(R.id.pad_playback_sb_Time);
		m_tvTimeValue = (TextView) findViewById(R.id.pad_playback_tv_TimeValue);
		m_tvEndTime = (TextView) findViewById(R.id.pad_playback_tv_EndTimeValue);
		m_imbStartPausePlay = (PribetraBaseImageButton) findViewById(R.id.pad_playback_imb_StartPause);
		m_imbPlayPre = (PribetraBaseImageButton) findViewById(R.id.pad_playback_imb_Pre);
		m_imbPlayNext = (PribetraBaseImageButton) findViewById(R.id.pad_playback_imb_Next);
		m_imbPlayMode = (PribetraBaseImageButton) findViewById(R.id.pad_playback_imb_OnlyPlayIFrame);
		m_imbShowList = (PribetraBaseImageButton) findViewById(R.id.pad_playback_imb_ItemList);
		m_imbShowCalender = (ImageButton) findViewById(R.id.pad_playback_imb_showcalendar);
		m_imbScreenCapture = (PribetraBaseImageButton) findViewById(R.id.pad_playback_imb_ScreenCapture);

	}

	/**
	 * 初始化录像播放控制管理类
	 */
	private void initRecordPlayBackManager()
	{
		// The manager renders into m_imvVideo; the frame mode starts as all frames and is applied
		// whenever the record is opened.
		m_objRecordPlayBackManager = new RecordPlayBackManager();
		m_objRecordPlayBackManager.setImageView(m_imvVideo);

		// 全桢播放方式：正常播放
		m_nPlayMode = PLAYMODE_ALL_FRAME;

	}

	private void showWaitProgressBar(int p_visibility)
	{
		m_waitProgressBar.setVisibility(p_visibility);
	}

	/**
	 * 设置通用的Views属性值
	 */
	private void setViewsValue()
	{
		// Time fields are zeroed and the date copied from m_ClickCalendar, leaving
		// m_objSelCalendar at midnight of the shown day.
		m_objSelCalendar.set(Calendar.HOUR_OF_DAY, 0);
		m_objSelCalendar.set(Calendar.MINUTE, 0);
		m_objSelCalendar.set(Calendar.SECOND, 0);
		
		int nYear = m_ClickCalendar.get(Calendar.YEAR);
		int nMonth = m_ClickCalendar.get(Calendar.MONTH);
		int nDay = m_ClickCalendar.get(Calendar.DATE);
		int nHour = m_ClickCalendar.get(Calendar.HOUR_OF_DAY);
		int nMinute = m_ClickCalendar.get(Calendar.MINUTE);
		int nSecond = m_ClickCalendar.get(Calendar.SECOND);
		
		m_objSelCalendar.set(Calendar.YEAR, nYear);
		m_objSelCalendar.set(Calendar.MONTH, nMonth);
		m_objSelCalendar.set(Calendar.DATE, nDay);
		
		m_objNextDayCalendar.set(Calendar.YEAR, nYear);// 设置年
		m_objNextDayCalendar.set(Calendar.MONTH, nMonth);// 设置月
		m_objNextDayCalendar.set(Calendar.DATE, nDay + 1);// 设置日
		m_objNextDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
		m_objNextDayCalendar.set(Calendar.MINUTE, 0);
		m_objNextDayCalendar.set(Calendar.SECOND, 0);

		
		initPlayBackItemSet(m_objTimeSegmentList);

		// Keys are zero-padded HH:00~HH:00 strings, so sorting them as text puts the hours in
		// order.
		ArrayList<String> listPlayItem = new ArrayList<String>(
				m_hashmapRecordSecond.keySet());
		Collections.sort(listPlayItem);
		m_adapterPlayBackItemList = new PlayBackItemGridViewAdapter(
				PadPlayBackActivity.this, listPlayItem);

		m_nSelectedItemIndex = 0;

		m_bitmapProgress = Bitmap.createBitmap(m_nBitmapWidth, m_nBitmapHeigth,
				Bitmap.Config.ARGB_8888);// 创建一个空bitmap

		// The seek bar starts on the earliest hour item; an empty key draws only the plain
		// background and labels the midnight window of the selected day.
		if (listPlayItem.size() > 0)
		{
			setPlayProgressSeekBarDrawable(listPlayItem.get(m_nSelectedItemIndex)
					.toString());
		} else
		{
			// 设置播放进度条的内容，Drawable
			setPlayProgressSeekBarDrawable("");
		}

	}

	/**
	 * 打开摄像机失败处理
	 */
	private void openCameraFailed()
	{
		showConnectFailedDialog();

	}

	/**
	 * 显示打开摄像机失败对话框
	 */
	private void showConnectFailedDialog()
	{
		CommonUIControl.showMessageDialog(PadPlayBackActivity.this,
				R.string.TK_FailedTitle, true, R.string.TK_OpenRecordFailed,
				R.string.TK_Sure);
	}

	/**
	 * 设置播放进度条的当前播放点的时间
	 * 
	 * @param p_objCalendar
	 */
	private void setPlayProgressTextValue(Calendar p_objCalendar)
	{
		int nYear = p_objCalendar.get(Calendar.YEAR);
		int nMonth = p_objCalendar.get(Calendar.MONTH);
		int nDay = p_objCalendar.get(Calendar.DATE);
		int nHour = p_objCalendar.get(Calendar.HOUR_OF_DAY);
		int nMinute = p_objCalendar.get(Calendar.MINUTE);
		int nSecond = p_objCalendar.get(Calendar.SECOND);

		// 设置开始时间
		m_objStartCalendar.set(Calendar.YEAR, nYear);
		m_objStartCalendar.set(Calendar.MONTH, nMonth);
		m_objStartCalendar.set(Calendar.DATE, nDay);
		m_objStartCalendar.set(Calendar.HOUR_OF_DAY, nHour);
		m_objStartCalendar.set(Calendar.MINUTE, nMinute);
		m_objStartCalendar.set(Calendar.SECOND, nSecond);

		// 设置结束时间
		m_objEndCalendar.set(Calendar.YEAR, nYear);
		m_objEndCalendar.set(Calendar.MONTH, nMonth);
		m_objEndCalendar.set(Calendar.DATE, nDay);
		// The end is one hour after the start; HOUR_OF_DAY 24 rolls to 00:00 of the next day for
		// the 23:00 item.
		m_objEndCalendar.set(Calendar.HOUR_OF_DAY, nHour + 1);
		m_objEndCalendar.set(Calendar.MINUTE, nMinute);
		m_objEndCalendar.set(Calendar.SECOND, nSecond);

		// 设置播放进度条当前时间
		m_tvTimeValue.setText(getStringTime(m_objStartCalendar));
		if (nHour + 1 == 24)
		{
			// 当是24点时，不能设置24点0分0秒，这里需要手工设置
			m_tvEndTime.setText("24:00:00");
		}
		else
		{
			m_tvEndTime.setText(getStringTime(m_objEndCalendar));
		}
	}

	/**
	 * 设置播放滚动条背景图片
	 */
	private void setPlayProgressSeekBarDrawable(String p_strItemKey)
	{
		// Max equals the bitmap width, so one progress step is one pixel and one second.
		m_sbPlayProgress.setMax(m_nBitmapWidth);

		// 设置进度条的内容，Drawable
		m_bitmapProgress = createTimeSeekBarBgBitmap(p_strItemKey);

		// 判断BitMap不为空的时候才进行设置
		if (m_bitmapProgress != null)
		{
			// The seek bar's look changes only when a bitmap came back; the thumb image is set
			// again with it.
			Drawable drawablePlayProgressSeekBarbg = new BitmapDrawable(
					m_bitmapProgress);
			m_sbPlayProgress.setIndeterminateDrawable(drawablePlayProgressSeekBarbg);
			// 设置滚动条
			m_sbPlayProgress.setProgressDrawable(drawablePlayProgressSeekBarbg);
			// 设置滚动条上的可拖动图标
			m_sbPlayProgress.setThumb(getResources().getDrawable(
					R.drawable.playback_seekbarthumb_bg));
		}
	}

	/**
	 * A new SimpleDateFormat per call, in the default locale and time zone.
	 */
	public String getStringDate(Calendar p_objCalendar)
	{
		Date dateCurrent = p_objCalendar.getTime();
		return new SimpleDateFormat("yyyy-MM-dd").format(dateCurrent);
	}

	/**
	 * HH is the 24-hour clock, so 1 pm shows as 13:00:00.
	 */
	public String getStringTime(Calendar p_objCalendar)
	{
		Date dateCurrent = p_objCalendar.getTime();
		return new SimpleDateFormat("HH:mm:ss").format(dateCurrent);
	}

	/**
	 * 设置控件的事件监听
	 */
	private void setViewsListener()
	{
		// 点击直接循环右左延时事件
		m_layoutPlayControl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A tap on the control bar removes the pending hide and schedules a new one,
				// restarting the five-second countdown.
				removeMessageVideoControlGONE();

				sendMessageVideoControlGONE();
			}
		});
		// 显示或隐藏日历弹窗
		m_imbShowCalender.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// A CalendarGenerate is built on every tap, even when the tap only closes the
				// popup. It is handed m_handler, whose MSG_CLICKITEM_DATE case acts on the picked
				// date.
				removeMessageVideoControlGONE();

				CalendarGenerate view = new CalendarGenerate(
						PadPlayBackActivity.this, m_setCalendar,
						m_ClickCalendar);
				view.setDateClickHandler(m_handler);
				// Toggle: a new popup is placed at the top right of the main layout, 50 pixels
				// down; a tap while it shows dismisses it.
				if (!mPopupWindow.isShowing()) {
					mPopupWindow = new PopupWindow(
							view.generateContentView(), ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					mPopupWindow.setOutsideTouchable(true);
					mPopupWindow.setAnimationStyle(R.style.calendarEnterExitStyle);
					mPopupWindow.showAtLocation(
							(View) findViewById(R.id.pad_playback_relativeLayout), Gravity.TOP | Gravity.RIGHT,
							0, 50);
				} else {
					mPopupWindow.dismiss();
				}
			}
			});
		
		// 点击直接循环右左延时事件
		m_layoutProgressControl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();

				sendMessageVideoControlGONE();
			}
		});

		// 点击预览区，设置控制区是否可见
		m_imvVideo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();

				// Toggles the bars; closing the calendar popup as well means any tap on the video
				// hides it.
				setVideoControlVisibility();
				// 设置window消失
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}

			}
		});

		// 开始/暂停播放处理
		m_imbStartPausePlay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();

				// While playing, the pause is posted rather than called. From stopped the record
				// must be reopened, so open and play follow 1 s later behind the wait spinner;
				// from paused it is still open, and openRecordAndPlayRecord goes straight to play.
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					m_handler.sendEmptyMessage(MSG_OPERATE_PAUSE);
				} else
				{
					// 恢复到正常播放
					m_nPlayStep = PLAYSTEP_NORMAL;

					if (m_nPlayStateFlag == PLAYSTATE_STOPPED)
					{
						showWaitProgressBar(View.VISIBLE);
						m_handler.sendEmptyMessageDelayed(
								m_messageDELAYOPENANDPLAY, 1000);
					} else
					{
						openRecordAndPlayRecord();
					}

					sendMessageVideoControlGONE();
				}
			}
		});

		// 快退播放
		m_imbPlayPre.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();

				// Speed buttons act only while playing. Each press toggles between its own speed
				// and normal; coming from the opposite speed first resets that button's image. The
				// manager is paused before the new speed is applied.
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					if (PLAYSTEP_BACK != m_nPlayStep)
					{
						if (PLAYSTEP_FAST == m_nPlayStep)
						{
							m_imbPlayNext
									.setImageResource(R.drawable.playback_nextitem_bg);
						}
						// 切换为快退播放方式
						m_nPlayStep = PLAYSTEP_BACK;

						m_objRecordPlayBackManager.pause();
						m_objRecordPlayBackManager.fastBack();
						m_imbPlayPre.setImageResource(R.drawable.pre_item_press);
					} else
					{
						// 恢复正常播放方式
						m_nPlayStep = PLAYSTEP_NORMAL;

						m_objRecordPlayBackManager.pause();
						m_objRecordPlayBackManager.play();
						m_imbPlayPre
								.setImageResource(R.drawable.playback_preitem_bg);
					}
				}

				sendMessageVideoControlGONE();
			}
		});

		m_imbPlayNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();

				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					// Fast forward toggles the same way as the fast-back button, with the roles of
					// the two buttons swapped.
					if (PLAYSTEP_FAST != m_nPlayStep)
					{
						if (PLAYSTEP_BACK == m_nPlayStep)
						{
							m_imbPlayPre
									.setImageResource(R.drawable.playback_preitem_bg);
						}
						m_nPlayStep = PLAYSTEP_FAST;
						m_objRecordPlayBackManager.pause();
						m_objRecordPlayBackManager.fastPlay();
						m_imbPlayNext.setImageResource(R.drawable.next_item_press);
					} else
					{
						// 恢复正常播放方式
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

		// 播放进度条滑动更改事件处理
		m_sbPlayProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			// The work is posted 50 ms later rather than done here, and reads the thumb position
			// at that time.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// 定时一段时间后再处理
				m_handler.sendEmptyMessageDelayed(
						MSG_OPERATE_STOPTRACKINGTOUCHSEEKBAR, 50);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				removeMessageVideoControlGONE();

				// Only a drag that starts while playing enters the locate state; a drag while
				// paused or stopped leaves the state alone and is handled through
				// m_bNeedLocalTimePlay.
				if (m_nPlayStateFlag == PLAYSTATE_PLAYING)
				{
					// 防止重复定位重复发包给设备，设置需要定位播放状态
					m_nPlayStateFlag = PLAYSTATE_NEEDLOCATETIMEPLAY;
					m_objRecordPlayBackManager.pause();

					showWaitProgressBar(View.VISIBLE);

					// 停止定时设置时间进度值
					if (m_threadGetPlayTime != null)
					{
						// Nulling the field makes the polling loop's identity check fail, so ticks
						// stop moving the thumb under the finger.
						m_threadGetPlayTime = null;
					}
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{
				if (fromUser)
				{
					int nStartHour = m_objStartCalendar
							.get(Calendar.HOUR_OF_DAY);
					int nStartMinute = m_objStartCalendar.get(Calendar.MINUTE);
					int nStartSecond = m_objStartCalendar.get(Calendar.SECOND);

					// Example: thumb at 1815 in the 08:00 window gives 1815 * 3600 / 3600 + 28800
					// = 30615 s, shown as 08:30:15. At the far right of the 23:00 window the sum
					// is 86400, so nHour is 24 and the label is written by hand.
					int m_nCurSumSecond = progress * m_nTimeRange
							/ m_nBitmapWidth + nStartHour * 60 * 60
							+ nStartMinute * 60 + nStartSecond;
					int nHour = m_nCurSumSecond / (60 * 60);
					int nMinute = (m_nCurSumSecond % (60 * 60)) / 60;
					int nSecond = (m_nCurSumSecond % (60 * 60)) % 60;

					if (nHour == 24) {
						m_tvTimeValue
						.setText("24:00:00");
					} else{
						m_tvTimeValue
						.setText(formatText(nHour) + ":"
								+ formatText(nMinute) + ":"
								+ formatText(nSecond));
					}
				}
			}
		});

		// 显示录像列表处理事件
		m_imbShowList.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();

				showPlayItemList(PadPlayBackActivity.this);

				// Set after the call, so the first press builds the dialog and later presses
				// reshow it until a date pick sets the flag again.
				bSetContentViewForDialog = false;
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});

		// 只播放关键桢
		m_imbPlayMode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();

				// A return of 0 is taken as success; only then do m_nPlayMode and the button image
				// change, otherwise a toast shows and the old mode stays.
				int nOnlyPlayIFrame = -1;
				if (m_nPlayMode == PLAYMODE_ALL_FRAME)
				{
					nOnlyPlayIFrame = m_objRecordPlayBackManager
							.setOnlyPlayIFrame(true);
					if (nOnlyPlayIFrame == 0)
					{
						m_nPlayMode = PLAYMODE_ONLY_I_FRAME;
						m_imbPlayMode
								.setImageResource(R.drawable.onlyplayiframe_bg);
					} else
					{
						Toast.makeText(PadPlayBackActivity.this,
								R.string.TK_OnlyPlayIFrameFailed,
								Toast.LENGTH_SHORT).show();
					}
				} else
				{
					nOnlyPlayIFrame = m_objRecordPlayBackManager
							.setOnlyPlayIFrame(false);
					if (nOnlyPlayIFrame == 0)
					{
						m_nPlayMode = PLAYMODE_ALL_FRAME;
						m_imbPlayMode
								.setImageResource(R.drawable.playallframe_bg);
					} else
					{
						Toast.makeText(PadPlayBackActivity.this,
								R.string.TK_ExitOnlyPlayIFrameFailed,
								Toast.LENGTH_SHORT).show();
					}
				}

				sendMessageVideoControlGONE();
			}
		});

		// 设置屏幕截图事件处理
		m_imbScreenCapture.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeMessageVideoControlGONE();

				// Capture needs an opened stream, so nothing happens while stopped, and nothing
				// when the manager returns no frame.
				if (m_nPlayStateFlag != PLAYSTATE_STOPPED)
				{

					final Animation anim_CaptureImage = AnimationUtils
							.loadAnimation(PadPlayBackActivity.this,
									R.anim.captureimageanim);

					Bitmap livevideoBitmap = m_objRecordPlayBackManager
							.getVideoBitmap();
					if (livevideoBitmap != null)
					{
						String strFileName = "IMG_"
								+ CommonFunctions.getCurrentTimeString()
								+ ".jpg";
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED))
						{
							// 保存图片到SD卡相册目录
							String strParentPath = "/sdcard/DCIM/Camera/";
							// File.mkdir makes only the last folder of this path, not missing
							// parents.
							File dirFile = new File(strParentPath);
							if (!dirFile.exists())
							{
								dirFile.mkdir();
							}

							String strImageFilePath = strParentPath
									+ strFileName;
							// On a successful save a media scan broadcast is sent for the file and
							// the capture animation plays; a failed save only shows a toast.
							if (CommonFunctions.saveCaptureImage(
									livevideoBitmap, strImageFilePath))
							{
								// 发送媒体扫描广播
								getBaseContext()
										.sendBroadcast(
												new Intent(
														Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
														Uri.fromFile(new File(
																strImageFilePath))));

								m_imvVideo.startAnimation(anim_CaptureImage);
							} else
							{
								// 保存失败Toast提示
								CommonUIControl.ShowInfoByToast(
										PadPlayBackActivity.this,
										R.string.TK_CapturedImageFailed,
										Toast.LENGTH_SHORT);
							}
						} else
						{
							// 提示需要插入内存卡
							CommonUIControl.showMessageDialog(
									PadPlayBackActivity.this,
									R.string.TK_FailedTitle, true,
									R.string.TK_InsertMemoryCard,
									R.string.TK_Sure);
						}
					}
				}
			}

		});
	}

	/**
	 * 继续播放和修改进度信息
	 */
	private void stopTrackingTouchPlayProgressSeekBarWork()
	{
		// With no hour items there is nothing to locate. A drag that did not start during playback
		// only sets m_bNeedLocalTimePlay, so the next openRecordAndPlayRecord seeks to the thumb
		// first.
		if (m_hashmapRecordSecond.size() == 0)
		{
			sendMessageVideoControlGONE();
		} else
		{
			if (m_nPlayStateFlag != PLAYSTATE_NEEDLOCATETIMEPLAY)
			{
				m_bNeedLocalTimePlay = true;
			} else
			{
				// 这里需要我们打开录像播放
				if (!m_bOpened)
				{
					// If the record is not open it is opened first; on failure the state goes to
					// stopped and the failure dialog is posted, so the drag has no effect.
					int nOpenRet = openRecord();
					if (nOpenRet != 0)
					{
						showWaitProgressBar(View.GONE);
						m_nPlayStateFlag = PLAYSTATE_STOPPED;
						m_handler.sendEmptyMessage(MSG_RECORD_PLAYER_OPEN_FAILED);
						sendMessageVideoControlGONE();
						return;
					} else
					{
						m_bOpened = true;
						if (m_nPlayMode == PLAYMODE_ALL_FRAME)
						{
							m_objRecordPlayBackManager
									.setOnlyPlayIFrame(false);
						} else
						{
							m_objRecordPlayBackManager.setOnlyPlayIFrame(true);
						}
					}
				}

				// 修改当前进度条
				int nStartYear = m_objStartCalendar.get(Calendar.YEAR);
				int nStartMonth = m_objStartCalendar.get(Calendar.MONTH);
				int nStartDay = m_objStartCalendar.get(Calendar.DATE);
				int nStartHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
				int nStartMinute = m_objStartCalendar.get(Calendar.MINUTE);
				int nStartSecond = m_objStartCalendar.get(Calendar.SECOND);

				int m_nCurSumSecond = m_sbPlayProgress.getProgress()
						* m_nTimeRange / m_nBitmapWidth
						+ nStartHour
						* 60
						* 60
						+ nStartMinute * 60 + nStartSecond;
				int nHour = m_nCurSumSecond / (60 * 60);
				int nMinute = (m_nCurSumSecond % (60 * 60)) / 60;
				int nSecond = (m_nCurSumSecond % (60 * 60)) % 60;

				// 定位时间
				TimeStruct obTimeStruct = new TimeStruct();
				// TimeStruct months are 1-based, hence nStartMonth + 1; the date comes from the
				// window start, the time of day from the thumb.
				obTimeStruct.setYear(nStartYear);
				obTimeStruct.setMonth(nStartMonth + 1);
				obTimeStruct.setDay(nStartDay);
				obTimeStruct.setHour(nHour);
				obTimeStruct.setMinute(nMinute);
				obTimeStruct.setSecond(nSecond);
				m_objRecordPlayBackManager.locate(obTimeStruct);

				// The speed in force before the drag is resumed, so a drag during fast forward
				// keeps fast-forwarding.
				if (m_nPlayStateFlag == PLAYSTATE_NEEDLOCATETIMEPLAY)
				{
					// 恢复到之前的播放方式
					if (PLAYSTEP_BACK == m_nPlayStep)
					{
						m_objRecordPlayBackManager.fastBack();
					} else if (PLAYSTEP_FAST == m_nPlayStep)
					{
						m_objRecordPlayBackManager.fastPlay();
					} else
					{
						m_objRecordPlayBackManager.play();
					}

					// A new polling thread replaces the retired one and is started 700 ms later
					// from the handler.
					initGetPlayTimeThread();

					m_nPlayStateFlag = PLAYSTATE_PLAYING;
					m_handler.sendEmptyMessageDelayed(MSG_STARTGETTIMETHREAD,
							700);

					showWaitProgressBar(View.GONE);
				}

				sendMessageVideoControlGONE();
			}
		}

	}

	/**
	 * 设置控制层控件的显示
	 */
	private void setVideoControlVisibility()
	{
		// Both bars toggle independently; the auto-hide is scheduled when either became visible,
		// except when the tap closed an open list dialog.
		boolean bVISIBLE = false;
		setPlayControlAnimation();
		setProgressControlAnimation();

		if (m_layoutPlayControl.getVisibility() == View.VISIBLE)
		{
			m_layoutPlayControl.setVisibility(View.GONE);
		} else
		{
			m_layoutPlayControl.setVisibility(View.VISIBLE);
			bVISIBLE = true;
		}

		if (m_layoutProgressControl.getVisibility() == View.VISIBLE)
		{
			m_layoutProgressControl.setVisibility(View.GONE);
		} else
		{
			m_layoutProgressControl.setVisibility(View.VISIBLE);
			bVISIBLE = true;
		}

		// 当播放列表已经打开时，单击预览区域就关闭播放列表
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
	 * 打开录像播放，开始播放视频事件处理
	 */
	private void openRecordAndPlayRecord()
	{
		// Opens the whole selected day, m_objSelCalendar to m_objNextDayCalendar, once; later
		// calls only locate and play. On open failure the spinner goes away, the state becomes
		// stopped and the failure dialog is posted.
		if (!m_bOpened)
		{
			int nOpenRet = openRecord();
			if (nOpenRet != 0)
			{
				showWaitProgressBar(View.GONE);
				m_nPlayStateFlag = PLAYSTATE_STOPPED;

				m_handler.sendEmptyMessage(MSG_RECORD_PLAYER_OPEN_FAILED);
				return;
			} else
			{
				m_bOpened = true;
				if (m_nPlayMode == PLAYMODE_ALL_FRAME)
				{
					m_objRecordPlayBackManager.setOnlyPlayIFrame(false);
				} else
				{
					// 打开录像时进行设置
					m_objRecordPlayBackManager.setOnlyPlayIFrame(true);
				}
			}
		}

		// Set after a drag while not playing, a list pick or a failed reopen; the manager is moved
		// to the thumb's time before play, and the flag is cleared so the next resume does not
		// seek again.
		if (m_bNeedLocalTimePlay)
		{
			// 修改当前进度条
			int nStartYear = m_objStartCalendar.get(Calendar.YEAR);
			int nStartMonth = m_objStartCalendar.get(Calendar.MONTH);
			int nStartDay = m_objStartCalendar.get(Calendar.DATE);
			int nStartHour = m_objStartCalendar.get(Calendar.HOUR_OF_DAY);
			int nStartMinute = m_objStartCalendar.get(Calendar.MINUTE);
			int nStartSecond = m_objStartCalendar.get(Calendar.SECOND);

			int m_nCurSumSecond = m_sbPlayProgress.getProgress()
					* m_nTimeRange
					/ m_nBitmapWidth
					+ nStartHour
					* 60
					* 60
					+ nStartMinute * 60 + nStartSecond;
			int nHour = m_nCurSumSecond / (60 * 60);
			int nMinute = (m_nCurSumSecond % (60 * 60)) / 60;
			int nSecond = (m_nCurSumSecond % (60 * 60)) % 60;

			// 定位时间
			TimeStruct obTimeStruct = new TimeStruct();
			obTimeStruct.setYear(nStartYear);
			obTimeStruct.setMonth(nStartMonth + 1);
			obTimeStruct.setDay(nStartDay);
			obTimeStruct.setHour(nHour);
			obTimeStruct.setMinute(nMinute);
			obTimeStruct.setSecond(nSecond);
			m_objRecordPlayBackManager.locate(obTimeStruct);
			m_bNeedLocalTimePlay = false;
		}

		// Callers have set m_nPlayStep to normal before this, matching the plain play() call.
		m_objRecordPlayBackManager.play();
		initGetPlayTimeThread();
		m_nPlayStateFlag = PLAYSTATE_PLAYING;
		// The state becomes playing before the thread is started, so its loop condition holds from
		// the first check.
		m_handler.sendEmptyMessageDelayed(MSG_STARTGETTIMETHREAD, 700);

		showWaitProgressBar(View.GONE);
		m_imbStartPausePlay.setImageResource(R.drawable.playback_pause_bg);
	}

	/**
	 * 打开录像播放
	 */
	private int openRecord()
	{
		// Months go to RecordInfo 1-based. The manager's open result is returned; callers treat
		// any non-zero value as failure.
		RecordInfo objRecordInfo = new RecordInfo();
		objRecordInfo.setDeviceId(m_objPribetraDeviceInfo.getDeviceID());
		objRecordInfo.setCameraId(m_objPribetraDeviceInfo.getCameraID());
		objRecordInfo.setBeginTime(m_objSelCalendar.get(Calendar.YEAR),
				m_objSelCalendar.get(Calendar.MONTH) + 1,
				m_objSelCalendar.get(Calendar.DATE),
				m_objSelCalendar.get(Calendar.HOUR_OF_DAY),
				m_objSelCalendar.get(Calendar.MINUTE),
				m_objSelCalendar.get(Calendar.SECOND));
		objRecordInfo.setEndTime(m_objNextDayCalendar.get(Calendar.YEAR),
				m_objNextDayCalendar.get(Calendar.MONTH) + 1,
				m_objNextDayCalendar.get(Calendar.DATE),
				m_objNextDayCalendar.get(Calendar.HOUR_OF_DAY),
				m_objNextDayCalendar.get(Calendar.MINUTE),
				m_objNextDayCalendar.get(Calendar.SECOND));
		return m_objRecordPlayBackManager.open(m_objPribetraDeviceInfo,
				objRecordInfo);
	}

	/**
	 * 初始化获取播放时间线程，主要是定时获取视频当前播放时间用于更新界面信息
	 */
	private void initGetPlayTimeThread()
	{
		// Each call makes a new, unstarted thread and stores it in the field, which retires any
		// previous polling loop.
		m_threadGetPlayTime = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The loop ends when the state leaves playing or the field stops naming this
				// thread; it only posts ticks, and getPlayTime runs on the handler's thread.
				while (m_nPlayStateFlag == PLAYSTATE_PLAYING
						&& Thread.currentThread() == m_threadGetPlayTime)
				{
					m_handler.sendEmptyMessage(MSG_GET_PLAYPROGRESS_TIME);

					try
					{
						Thread.sleep(1000);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 延时发送隐藏控制按钮消息
	 */
	private void sendMessageVideoControlGONE()
	{
		// Each call queues another delayed hide; removeMessageVideoControlGONE drops all pending
		// ones, which is how taps restart the countdown.
		m_handler.sendEmptyMessageDelayed(m_messageVideoControlGONE, 5 * 1000);
	}

	/**
	 * 移除隐藏控制按钮
	 */
	private void removeMessageVideoControlGONE()
	{
		// Removes every pending hide message, so the bars stay up while a control is being used.
		m_handler.removeMessages(m_messageVideoControlGONE);
	}

	/**
	 * 获取播放进度条的时间，并重新设置给界面显示
	 */
	private void getPlayTime()
	{
		// Runs once per poll tick; a null time from the manager skips the whole tick.
		TimeStruct objTimeStruct = m_objRecordPlayBackManager.getTime();
		if (objTimeStruct != null)
		{
			Calendar objTempCalendar = Calendar.getInstance();
			objTempCalendar.set(objTimeStruct.getYear(),
					objTimeStruct.getMonth() - 1, objTimeStruct.getDay(),
					objTimeStruct.getHour(), objTimeStruct.getMinute(),
					objTimeStruct.getSecond());

			// 获取相对播放条的秒数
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

			// Before the window start only the start label is shown. In the last hour item the bar
			// moves only while the time is before the window end; at the end it jumps to the far
			// right with 24:00:00 only when that end equals the next-day calendar. Other items
			// update label and bar without an end check, since the step logic below switches items
			// at the edge.
			if (objTempCalendar.before(m_objStartCalendar))
			{
				m_tvTimeValue.setText(getStringTime(m_objStartCalendar));
			} else if (m_nSelectedItemIndex == m_adapterPlayBackItemList
					.getCount() - 1)
			{
				if (equalsDate(dateTempCalendar, dateEndCalendar))
				{
					Date dateNextDayCalendar = m_objNextDayCalendar.getTime();
					// 判断是否为最后片段
					if (equalsDate(dateNextDayCalendar, dateEndCalendar))
					{
						m_tvTimeValue.setText("24:00:00");
						m_sbPlayProgress.setProgress(m_sbPlayProgress.getMax());
					}
				} else if (dateTempCalendar.before(dateEndCalendar))
				{
					m_tvTimeValue.setText(getTimeFromTimeStruct(objTimeStruct));
					m_sbPlayProgress.setProgress(nProgress);
				}

			} else
			{
				m_tvTimeValue.setText(getTimeFromTimeStruct(objTimeStruct));
				m_sbPlayProgress.setProgress(nProgress);
			}

			// At normal speed a non-zero status pauses and posts MSG_TESTCANOPENRECORD. Reaching
			// or passing the window end pauses on the last item, or else advances to the next one;
			// redrawing its bar also moves m_objStartCalendar and m_objEndCalendar, so the next
			// tick is measured against the new window. The stream itself is not relocated.
			if (m_nPlayStep == PLAYSTEP_NORMAL)
			{
				// 判断是否错误
				if (m_objRecordPlayBackManager.getStatus() != 0)
				{
					pausePlayRecord();
					m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
				} else if (equalsDate(dateTempCalendar, dateEndCalendar))
				{
					// 播放结束时＿检测下是否为最后一个Item,如果是最后一个停止播放
					if (m_nSelectedItemIndex == m_adapterPlayBackItemList
							.getCount() - 1)
					{
						pausePlayRecord();
					} else
					{
						m_nSelectedItemIndex++;
						m_adapterPlayBackItemList
								.setSelectItem(m_nSelectedItemIndex);
						m_adapterPlayBackItemList.notifyDataSetChanged();

						// 重新设置进度条背景
						m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
								.getItem(m_nSelectedItemIndex).toString());
						if (m_bitmapProgress == null)
						{
						}
					}
				} else if (dateTempCalendar.after(dateEndCalendar))
				{
					// 播放最后一个Item,如果小于当前的时间就停止播放
					// 如果大于当前的时间播放下一个Item
					if (m_nSelectedItemIndex == m_adapterPlayBackItemList
							.getCount() - 1)
					{
						pausePlayRecord();
					} else
					{
						m_nSelectedItemIndex++;
						m_adapterPlayBackItemList
								.setSelectItem(m_nSelectedItemIndex);
						m_adapterPlayBackItemList.notifyDataSetChanged();

						// 重新设置进度条背景
						m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
								.getItem(m_nSelectedItemIndex).toString());
						if (m_bitmapProgress == null)
						{
						}
					}
				}
			} else if (m_nPlayStep == PLAYSTEP_BACK)
			{
				// In fast-back the edge test runs against the window start, stepping to the
				// previous item or pausing on the first. Only status 0 and the value in the second
				// case are acted on; any other status leaves playback as it is.
				int nStatus = m_objRecordPlayBackManager.getStatus();
				switch (nStatus)
				{
				case 0:
					// 判断是否到达开头
					// 判断是否为最开始片段
					if (equalsDate(dateTempCalendar, dateStartCalendar))
					{
						if (m_nSelectedItemIndex == 0)
						{
							pausePlayRecord();
						} else
						{
							// Because m_nPlayStep is still fast-back, the redraw puts the thumb at
							// the end of the previous hour's latest span.
							m_nSelectedItemIndex--;
							m_adapterPlayBackItemList
									.setSelectItem(m_nSelectedItemIndex);
							m_adapterPlayBackItemList.notifyDataSetChanged();

							// 重新设置进度条背景
							m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
									.getItem(m_nSelectedItemIndex).toString());
							if (m_bitmapProgress == null)
							{
							}
						}

					} else if (dateTempCalendar.before(dateStartCalendar))
					{
						if (m_nSelectedItemIndex == 0)
						{
							pausePlayRecord();
						} else
						{
							m_nSelectedItemIndex--;
							m_adapterPlayBackItemList
									.setSelectItem(m_nSelectedItemIndex);
							m_adapterPlayBackItemList.notifyDataSetChanged();

							// 重新设置进度条背景
							m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
									.getItem(m_nSelectedItemIndex).toString());
							if (m_bitmapProgress == null)
							{
							}
						}
					}
					break;
				case -752:
					pausePlayRecord();
					m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
					break;
				}
			} else if (m_nPlayStep == PLAYSTEP_FAST)
			{
				// Fast forward uses the normal-speed edge handling at the window end, with its own
				// error value in the second case.
				int nStatus = m_objRecordPlayBackManager.getStatus();
				switch (nStatus)
				{
				case 0:
					// 判断是否为最后一个Item,如果是最后一个停止播放
					if (equalsDate(dateTempCalendar, dateEndCalendar))
					{
						// 播放结束时＿检测下是否为最后一个Item,如果是最后一个停止播放
						if (m_nSelectedItemIndex == m_adapterPlayBackItemList
								.getCount() - 1)
						{
							pausePlayRecord();
						} else
						{
							m_nSelectedItemIndex++;
							m_adapterPlayBackItemList
									.setSelectItem(m_nSelectedItemIndex);
							m_adapterPlayBackItemList.notifyDataSetChanged();

							// 重新设置进度条背景
							m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
									.getItem(m_nSelectedItemIndex).toString());
							if (m_bitmapProgress == null)
							{
							}
						}
					} else if (dateTempCalendar.after(dateEndCalendar))
					{
						// 播放最后一个Item,如果小于当前的时间就停止播放
						// 如果大于当前的时间播放下一个Item
						if (m_nSelectedItemIndex == m_adapterPlayBackItemList
								.getCount() - 1)
						{
							pausePlayRecord();
						} else
						{
							m_nSelectedItemIndex++;
							m_adapterPlayBackItemList
									.setSelectItem(m_nSelectedItemIndex);
							m_adapterPlayBackItemList.notifyDataSetChanged();

							// 重新设置进度条背景
							m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
									.getItem(m_nSelectedItemIndex).toString());
							if (m_bitmapProgress == null)
							{
							}
						}
					}
					break;
				case -726:
					pausePlayRecord();
					m_handler.sendEmptyMessage(MSG_TESTCANOPENRECORD);
					break;
				}
			}
		}
	}

	/**
	 * 测试下是否可以打开录像
	 */
	private void testCanOpenRecord()
	{
		// Called after a playback error status, with playback already paused. A failed open shows
		// the failure dialog, closes the record and sets m_bNeedLocalTimePlay, so the next play
		// reopens and seeks to the thumb's time; a successful open leaves playback paused.
		int nOpenRet = openRecord();
		if (nOpenRet != 0)
		{
			m_handler.sendEmptyMessage(MSG_SHOWTESTCANOPENRECORDRET);

			stopPlayRecord();

			m_bNeedLocalTimePlay = true;
		}
	}

	/**
	 * 比较时间是否相等
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean equalsDate(Date date1, Date date2)
	{

		// Compares local calendar fields down to whole seconds, so milliseconds left over from
		// Calendar.getInstance() do not break equality. A null argument throws
		// NullPointerException.
		return date1.getYear() == date2.getYear()
				&& date1.getMonth() == date2.getMonth()
				&& date1.getDate() == date2.getDate()
				&& date1.getHours() == date2.getHours()
				&& date1.getMinutes() == date2.getMinutes()
				&& date1.getSeconds() == date2.getSeconds();
	}

	/**
	 * 根据TimeStruct获取时分秒
	 * 
	 * @param p_objTimeStruct
	 * @return
	 */
	private String getTimeFromTimeStruct(TimeStruct p_objTimeStruct)
	{
		// A null struct gives a blank placeholder; otherwise zero-padded HH:mm:ss, e.g. 8, 5 and 3
		// give 08:05:03.
		return p_objTimeStruct == null ? "  :  :  " : formatText(
				p_objTimeStruct.getHour()).toString()
				+ ":"
				+ formatText(p_objTimeStruct.getMinute())
				+ ":"
				+ formatText(p_objTimeStruct.getSecond());
	}

	/**
	 * 停止录像播放
	 */
	private void stopPlayRecord()
	{
		// m_bOpened is cleared so the next openRecordAndPlayRecord reopens; the image of whichever
		// speed button was active is reset before m_nPlayStep returns to normal.
		m_bOpened = false;
		if (m_nPlayStep == PLAYSTEP_BACK)
		{
			m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
		} else if (m_nPlayStep == PLAYSTEP_FAST)
		{
			m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
		}

		m_nPlayStep = PLAYSTEP_NORMAL;
		m_nPlayStateFlag = PLAYSTATE_STOPPED;

		m_objRecordPlayBackManager.close();

		m_imbStartPausePlay.setImageResource(R.drawable.playback_play_bg);
	}

	/**
	 * 暂停录像播放
	 */
	private void pausePlayRecord()
	{
		// Setting the state first ends the polling loop at its next check; the manager stays open,
		// so resuming only needs play.
		m_nPlayStateFlag = PLAYSTATE_PAUSED;
		m_objRecordPlayBackManager.pause();
		if (m_nPlayStep == PLAYSTEP_BACK)
		{
			m_imbPlayPre.setImageResource(R.drawable.playback_preitem_bg);
		} else if (m_nPlayStep == PLAYSTEP_FAST)
		{
			m_imbPlayNext.setImageResource(R.drawable.playback_nextitem_bg);
		}
		m_nPlayStep = PLAYSTEP_NORMAL;
		m_imbStartPausePlay.setImageResource(R.drawable.playback_play_bg);
	}

	/**
	 * 显示播放时间片段列表
	 * 
	 * @param p_Activity
	 */
	private void showPlayItemList(final Activity p_Activity)
	{
		// Nothing is shown for a null or finishing activity.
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

			View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.pad_playbacktimesegmentlist, null);
			m_listviewPlayItems = (PribetraBaseListView) view
					.findViewById(R.id.playbackitemlist_List);
			// The current index is marked before the adapter is attached, so the list highlights
			// the item on the seek bar.
			m_adapterPlayBackItemList
					.setSelectItem(m_nSelectedItemIndex);
			m_listviewPlayItems.setAdapter(m_adapterPlayBackItemList);
			m_listviewPlayItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3)
				{
					// Picking another hour pauses, redraws the bar for that hour, which puts the
					// thumb at its first recorded span since pausing reset the speed to normal,
					// then schedules open and play 300 ms later with m_bNeedLocalTimePlay set, so
					// playback jumps to that thumb time. Picking the current hour just closes the
					// list.
					if (m_nSelectedItemIndex != arg2)
					{
						m_adapterPlayBackItemList.setSelectItem(arg2);
						m_adapterPlayBackItemList.notifyDataSetInvalidated();

						pausePlayRecord();

						showWaitProgressBar(View.VISIBLE);

						m_bitmapProgress = createTimeSeekBarBgBitmap(m_adapterPlayBackItemList
								.getItem(arg2).toString());
						if (m_bitmapProgress != null)
						{
							m_dialogPlayBackItemList.dismiss();

							m_bNeedLocalTimePlay = true;
							m_handler
									.sendEmptyMessageDelayed(
											m_messageDELAYOPENANDPLAY, 300);

							m_nSelectedItemIndex = arg2;
						}
					} else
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
			// x and y are window offsets computed from the list button's screen position and half
			// the screen size, placing the list near the button.
			params.x = location[0] + m_imbShowList.getWidth() / 2
					- nSCREEN_WIDTH / 2 - view.getWidth() / 2 - 25;
			params.y = (location[1]-nSCREEN_HEIGHT/2) /2 - m_imbShowList.getHeight();
			
			windows.setAttributes(params);

			m_dialogPlayBackItemList.setCanceledOnTouchOutside(true);
			windows.setWindowAnimations(R.style.dialogEnterExitStyle);

			// The dismiss listener restarts the auto-hide countdown whenever the list closes.
			m_dialogPlayBackItemList.show();
			m_dialogPlayBackItemList.setContentView(view);
			m_dialogPlayBackItemList
					.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						@Override
						public void onDismiss(DialogInterface dialog)
						{
							sendMessageVideoControlGONE();
						}
					});
		} else
		{
			// Reuses the dialog built earlier, with its adapter and position.
			m_dialogPlayBackItemList.show();
		}
	}

	/**
	 * 初始化播放段集合
	 */
	private void initPlayBackItemSet(
			ArrayList<RecordTimeSegment> p_objTimeSegmentList)
	{
		// Only segments whose end date is after the selected midnight and whose begin date is
		// before the next-day calendar produce items. Their calendars carry only the segment's
		// date; the time of day is what Calendar.getInstance() held. A segment that began on the
		// selected day covers from its begin hour, one that began earlier from hour 0, and each
		// runs to its last hour or, when it passes the day, to hour 23.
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
					Calendar objBeginCalendar = Calendar.getInstance();
					objBeginCalendar.set(Calendar.YEAR,
							objBeginTimeStruct.getYear());
					objBeginCalendar.set(Calendar.MONTH,
							objBeginTimeStruct.getMonth() - 1);
					objBeginCalendar.set(Calendar.DATE,
							objBeginTimeStruct.getDay());

					Calendar objEndCalendar = Calendar.getInstance();
					objEndCalendar.set(Calendar.YEAR,
							objEndTimeStruct.getYear());
					objEndCalendar.set(Calendar.MONTH,
							objEndTimeStruct.getMonth() - 1);
					objEndCalendar.set(Calendar.DATE, objEndTimeStruct.getDay());

					if (!objEndCalendar.before(m_objSelCalendar)
							&& !objEndCalendar.equals(m_objSelCalendar))
					{
						// A segment ending on the hour (mm:ss 00:00) has no video in the hour it ends at.
						int nEndHour = objEndTimeStruct.getHour();
						if (objEndTimeStruct.getMinute() == 0 && objEndTimeStruct.getSecond() == 0)
							nEndHour--;
						// Example: a segment on the selected day from 08:30:00 to 10:00:00 gives
						// hours 8 to 9, i.e. items 08:00~09:00 and 09:00~10:00.
						if (objBeginCalendar.before(m_objNextDayCalendar))
						{
							if (objBeginCalendar.after(m_objSelCalendar))
							{
								if (objEndCalendar.before(m_objNextDayCalendar))
								{
									// 当天
									addItemIntoPlayBackSet(
											2,
											objBeginTimeStruct,
											objEndTimeStruct,
											objBeginTimeStruct.getHour(),
											nEndHour);

								} else
								{
									// 当天
									addItemIntoPlayBackSet(
											2,
											objBeginTimeStruct, objEndTimeStruct,
											objBeginTimeStruct.getHour(),
											23);
								}
							} else
							{
								if (objEndCalendar.before(m_objNextDayCalendar))
								{
									// 昨天
									addItemIntoPlayBackSet(
											1,
											objBeginTimeStruct, objEndTimeStruct,
											0, nEndHour);
								} else
								{
									// 昨天
									addItemIntoPlayBackSet(
											1,
											objBeginTimeStruct, objEndTimeStruct,
											0, 23);
								}
							}
						} else if (objBeginCalendar.equals(m_objNextDayCalendar))
						{
						}
					}
				}
			}
		}
	}

	/**
	 * 增加该录像播放段到集合
	 * 
	 * @param p_nYesterdayOrToday 1表示昨天开始的录像，2表示当天开始的录像
	 * @param p_objBeginTimeStruct
	 * @param p_objEndTimeStruct
	 * @param p_nStartHour
	 * @param p_EndHour
	 */
	private void addItemIntoPlayBackSet(int p_nYesterdayOrToday,
			TimeStruct p_objBeginTimeStruct, TimeStruct p_objEndTimeStruct,
			int p_nStartHour, int p_EndHour)
	{
		// One RecordSecond per hour from p_nStartHour to p_EndHour inclusive: 8 to 9 gives
		// nInterval 2, and an end below the start gives none. A key collects the spans of all
		// segments that overlap that hour.
		int nInterval = p_EndHour + 1 - p_nStartHour;
		for (int i = 0; i < nInterval; i++)
		{
			int nItemStart = i + p_nStartHour;
			String strItem = formatText(nItemStart) + ":00" + "~"
					+ formatText((nItemStart + 1)) + ":00";

			Calendar objBeginCalendar = Calendar.getInstance();
			objBeginCalendar.set(Calendar.YEAR, p_objBeginTimeStruct.getYear());
			objBeginCalendar.set(Calendar.MONTH,
					p_objBeginTimeStruct.getMonth() - 1);
			objBeginCalendar.set(Calendar.DATE, p_objBeginTimeStruct.getDay());
			objBeginCalendar
					.set(Calendar.HOUR_OF_DAY, p_objBeginTimeStruct.getHour());
			objBeginCalendar.set(Calendar.MINUTE,
					p_objBeginTimeStruct.getMinute());
			objBeginCalendar.set(Calendar.SECOND,
					p_objBeginTimeStruct.getSecond());

			Calendar objEndCalendar = Calendar.getInstance();
			objEndCalendar.set(Calendar.YEAR, p_objEndTimeStruct.getYear());
			objEndCalendar.set(Calendar.MONTH, p_objEndTimeStruct.getMonth() - 1);
			objEndCalendar.set(Calendar.DATE, p_objEndTimeStruct.getDay());
			objEndCalendar.set(Calendar.HOUR_OF_DAY,
					p_objEndTimeStruct.getHour());
			objEndCalendar.set(Calendar.MINUTE, p_objEndTimeStruct.getMinute());
			objEndCalendar.set(Calendar.SECOND, p_objEndTimeStruct.getSecond());

			// The window calendars give the hour's bounds for clipping the segment below.
			Calendar objSeekBarBeginCalendar = Calendar.getInstance();
			Calendar objSeekBarEndCalendar = Calendar.getInstance();

			// 昨天开始的录像，按所选日期计算
			if (p_nYesterdayOrToday == 1)
			{
				objSeekBarBeginCalendar.set(Calendar.YEAR,
						m_objSelCalendar.get(Calendar.YEAR));
				objSeekBarBeginCalendar.set(Calendar.MONTH,
						m_objSelCalendar.get(Calendar.MONTH));
				objSeekBarBeginCalendar.set(Calendar.DATE,
						m_objSelCalendar.get(Calendar.DATE));
				objSeekBarBeginCalendar.set(Calendar.HOUR_OF_DAY, nItemStart);
				objSeekBarBeginCalendar.set(Calendar.MINUTE, 0);
				objSeekBarBeginCalendar.set(Calendar.SECOND, 0);

				objSeekBarEndCalendar.set(Calendar.YEAR,
						m_objSelCalendar.get(Calendar.YEAR));
				objSeekBarEndCalendar.set(Calendar.MONTH,
						m_objSelCalendar.get(Calendar.MONTH));
				objSeekBarEndCalendar.set(Calendar.DATE,
						m_objSelCalendar.get(Calendar.DATE));
				objSeekBarEndCalendar.set(Calendar.HOUR_OF_DAY, nItemStart + 1);
				objSeekBarEndCalendar.set(Calendar.MINUTE, 0);
				objSeekBarEndCalendar.set(Calendar.SECOND, 0);

			}
			else
			{
				objSeekBarBeginCalendar.set(Calendar.YEAR,
						p_objBeginTimeStruct.getYear());
				objSeekBarBeginCalendar.set(Calendar.MONTH,
						p_objBeginTimeStruct.getMonth() - 1);
				objSeekBarBeginCalendar.set(Calendar.DATE,
						p_objBeginTimeStruct.getDay());
				objSeekBarBeginCalendar.set(Calendar.HOUR_OF_DAY, nItemStart);
				objSeekBarBeginCalendar.set(Calendar.MINUTE, 0);
				objSeekBarBeginCalendar.set(Calendar.SECOND, 0);

				objSeekBarEndCalendar.set(Calendar.YEAR,
						p_objBeginTimeStruct.getYear());
				objSeekBarEndCalendar.set(Calendar.MONTH,
						p_objBeginTimeStruct.getMonth() - 1);
				objSeekBarEndCalendar.set(Calendar.DATE,
						p_objBeginTimeStruct.getDay());
				objSeekBarEndCalendar.set(Calendar.HOUR_OF_DAY, nItemStart + 1);
				objSeekBarEndCalendar.set(Calendar.MINUTE, 0);
				objSeekBarEndCalendar.set(Calendar.SECOND, 0);
			}

			ArrayList<RecordSecond> listRecordSecond;

			if (m_hashmapRecordSecond.containsKey(strItem))
			{
				listRecordSecond = m_hashmapRecordSecond.get(strItem);
			} else
			{
				listRecordSecond = new ArrayList<RecordSecond>();
			}

			// 绘制录像
			RecordSecond objRecordSecond = new RecordSecond();
			objRecordSecond.setPlaySeekBarBeginTimeSecond(nItemStart * 60 * 60);
			objRecordSecond
					.setPlaySeekBarEndTimeSecond((nItemStart + 1) * 60 * 60);
			objRecordSecond.setPlaySeekBarBeginTime(objSeekBarBeginCalendar);
			objRecordSecond.setPlaySeekBarEndTime(objSeekBarEndCalendar);
			// The recorded span is clipped to the hour: a segment from 08:30:15 to 09:20:00 gives
			// 30615 to 32400 for hour 8, and 32400 to 33600 for hour 9.
			if (objBeginCalendar.after(objSeekBarBeginCalendar))
			{
				objRecordSecond.setRecordBeginTime(p_objBeginTimeStruct
						.getHour() * 60 * 60
						+ p_objBeginTimeStruct.getMinute()
						* 60
						+ p_objBeginTimeStruct.getSecond());
			} else
			{
				objRecordSecond.setRecordBeginTime(nItemStart * 60 * 60);
			}

			if (objEndCalendar.after(objSeekBarEndCalendar))
			{
				objRecordSecond.setRecordEndTime((nItemStart + 1) * 60 * 60);
			} else
			{
				objRecordSecond.setRecordEndTime(p_objEndTimeStruct.getHour()
						* 60 * 60 + p_objEndTimeStruct.getMinute() * 60
						+ p_objEndTimeStruct.getSecond());
			}

			listRecordSecond.add(objRecordSecond);

			// Put back under the key so a newly created list is stored.
			m_hashmapRecordSecond.put(strItem, listRecordSecond);
		}
	}

	private Bitmap createTimeSeekBarBgBitmap(String p_strItemKey)
	{
		// Draws into m_bitmapProgress and returns it, so that bitmap must exist. The blue
		// background is painted over the whole bitmap first, covering bars from the previous hour.
		Canvas canvas = new Canvas(m_bitmapProgress);
		Paint paint = new Paint();
		LinearGradient lg = new LinearGradient(0, 0, 0, 12, new int[] {
				Color.rgb(13, 118, 152), Color.rgb(49, 157, 218),
				Color.rgb(70, 179, 243) }, new float[] { 0, 0.75f, 1 },
				Shader.TileMode.MIRROR);

		paint.setShader(lg);
		// 绘制这个圆角矩形
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		RectF re = new RectF(0, 0, m_nBitmapWidth, m_nBitmapHeigth);

		canvas.drawRoundRect(re, 15, 15, paint);// 第二个参数是x半径，第三个参数是y半径

		// With no hour items at all, the labels show the selected day's midnight window and the
		// thumb stays where it was.
		if (m_hashmapRecordSecond.size() <= 0)
		{
			// 如果没有录像。那么显示此时时间
			setPlayProgressTextValue(m_objSelCalendar);
			return m_bitmapProgress;
		}

		ArrayList<RecordSecond> listRecordSecond = m_hashmapRecordSecond
				.get(p_strItemKey);
		// An unknown key draws an empty bar; the labels keep their previous window and the thumb
		// goes to 0.
		if (listRecordSecond == null)
		{
			listRecordSecond = new ArrayList<RecordSecond>();
		}

		int nMinPlaySeekBarBeginRecordTimeSecond = 0;
		int nMaxPlaySeekBarEndRecordTimeSecond = 60 * 60;
		if (listRecordSecond.size() > 0)
		{
			RecordSecond objRecordSecond0 = listRecordSecond.get(0);
			if(objRecordSecond0 != null)
			{
				// The first span's window start sets m_objStartCalendar and m_objEndCalendar; the
				// spans under one key share that hour window.
				setPlayProgressTextValue(objRecordSecond0
						.getPlaySeekBarBeginTime());
			}

			// 绘制录像
			Paint paintRecord = new Paint();
			LinearGradient lgRecord = new LinearGradient(0, 0, 0, 12,
					new int[] { Color.rgb(42, 124, 0), Color.rgb(31, 109, 0),
							Color.rgb(84, 178, 0) },
					new float[] { 0, 0.2f, 1 }, Shader.TileMode.MIRROR);

			paintRecord.setShader(lgRecord);
			// 绘制这个圆角矩形
			paintRecord.setAntiAlias(true);
			paintRecord.setStyle(Paint.Style.FILL_AND_STROKE);
			for (int k = 0; k < listRecordSecond.size(); k++)
			{
				RecordSecond objRecordSecond = listRecordSecond.get(k);
				if (objRecordSecond != null)
				{
					int nPlaySeekBarBeginRecordTime = objRecordSecond
							.getRecordBeginTime()
							- objRecordSecond.getPlaySeekBarBeginTimeSecond();

					int nPlaySeekBarEndRecordTime = objRecordSecond
							.getRecordEndTime()
							- objRecordSecond.getPlaySeekBarBeginTimeSecond();

					// Spans become pixel ranges: 30615 - 28800 = 1815 to 32400 - 28800 = 3600
					// draws a green bar from x 1815 to x 3600.
					int nBenginProgress = m_nBitmapWidth
							* nPlaySeekBarBeginRecordTime / m_nTimeRange;
					int nEndProgress = m_nBitmapWidth
							* nPlaySeekBarEndRecordTime / m_nTimeRange;

					// The smallest start and largest end over the spans are tracked for the thumb
					// position.
					if (k == 0)
					{
						nMinPlaySeekBarBeginRecordTimeSecond = nBenginProgress;
						nMaxPlaySeekBarEndRecordTimeSecond = nEndProgress;
					} else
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

					RectF reRecord = new RectF(nBenginProgress, 0, nEndProgress,
							m_nBitmapHeigth);
					canvas.drawRoundRect(reRecord, 15, 15, paintRecord);// 第二个参数是x半径，第三个参数是y半径
				}
			}
		}
		Log.i("nMinPlaySeekBarBeginRecordTimeSecond", "nMinPlaySeekBarBeginRecordTimeSecond:" + nMinPlaySeekBarBeginRecordTimeSecond);
		Log.i("nMaxPlaySeekBarEndRecordTimeSecond", "nMaxPlaySeekBarEndRecordTimeSecond:" + nMaxPlaySeekBarEndRecordTimeSecond);
		//设置拖动条的位置，移动
		if(m_nPlayStep == PLAYSTEP_BACK)
		{
			// In fast-back the thumb starts at the end of the latest span, otherwise at the start
			// of the earliest.
			m_sbPlayProgress.setProgress(nMaxPlaySeekBarEndRecordTimeSecond);
		}
		else
		{
			m_sbPlayProgress.setProgress(nMinPlaySeekBarBeginRecordTimeSecond);
		}

		return m_bitmapProgress;
	}

	private String formatText(int nNum)
	{
		// Zero-pads to two digits: 7 gives 07, while 24 stays 24.
		return nNum >= 10 ? String.valueOf(nNum) : "0" + String.valueOf(nNum);
	}

	@Override
	protected void onDestroy()
	{
		// Pending messages are dropped first, so no delayed open, hide or tick runs after
		// teardown. The interrupted polling thread then leaves its loop, since the field no longer
		// names it.
		m_handler.removeCallbacksAndMessages(null);

		if (m_threadGetPlayTime != null && m_threadGetPlayTime.isAlive())
		{
			m_threadGetPlayTime.interrupt();
			m_threadGetPlayTime = null;
		}

		if (m_bitmapProgress != null)
		{
			m_bitmapProgress.recycle();
		}

		m_nPlayStateFlag = PLAYSTATE_STOPPED;
		m_objRecordPlayBackManager.close();
		super.onDestroy();
	}

	// Override the BACK button
	@Override
	public void onBackPressed()
	{
		finish();
		super.onBackPressed();
	}

    //卡口录像
	private void getRecordList()
	{
		// Queries every segment of the device over years 0 to 3000, collects the dates that have
		// video, and either picks the first day to show through getReCordCalendar or shows a
		// no-record dialog.
		RecordQueryCondition objRecordQueryCondition = new RecordQueryCondition();
		// Device type 3 passes its own camera id; any other type queries camera 1.
		objRecordQueryCondition.setDeviceId(m_objPribetraDeviceInfo
				.getDeviceID());
		//nvr回放查询录像
		if(m_objPribetraDeviceInfo.getDeviceType() == 3){ 
			objRecordQueryCondition.setCameraId(m_objPribetraDeviceInfo
				.getCameraID());
		}
		else
		{
			objRecordQueryCondition.setCameraId(1);
		}
		

		TimeStruct objBeginTimeStruct = new TimeStruct();
		objBeginTimeStruct.setYear(0);
		objRecordQueryCondition.setRecordBeginTime(objBeginTimeStruct);

		TimeStruct objEndTimeStruct = new TimeStruct();
		objEndTimeStruct.setYear(3000);
		objRecordQueryCondition.setRecordEndTime(objEndTimeStruct);

		RecordQuery objRecordQuery = new RecordQuery();

		// The query goes through a separate device info with the same IP and credentials but port
		// 30001.
		m_objDeviceInfoEx = new PribetraDeviceInfo();
		m_objDeviceInfoEx.setDeviceIp(m_objPribetraDeviceInfo.getDeviceIp());
		m_objDeviceInfoEx
				.setDevicePort(30001);
		m_objDeviceInfoEx.setUserName(m_objPribetraDeviceInfo.getUserName());
		m_objDeviceInfoEx.setUserPassword(m_objPribetraDeviceInfo
				.getUserPassword());

		// 获取录像列表
		try{
			// An OutOfMemoryError during the query is treated like an empty result.
			m_objMPLDCPRecordQuery = objRecordQuery.queryRecord(
					m_objDeviceInfoEx, objRecordQueryCondition);
		}
		
		catch (java.lang.OutOfMemoryError e) {
			Log.i("Throws OutOfMemoryError", e.toString());
			m_objMPLDCPRecordQuery = null;
		}

		ArrayList<RecordQueryResult> objRecordQueryResultList = m_objMPLDCPRecordQuery == null ? null
				: m_objMPLDCPRecordQuery.getRecordQueryResultList();
		if (objRecordQueryResultList == null)
		{
			objRecordQueryResultList = new ArrayList<RecordQueryResult>();
		}
		if (objRecordQueryResultList.size() != 0) {
			for (int i = 0; i < objRecordQueryResultList.size(); i++) {

				RecordQueryResult objRecordQueryResult = objRecordQueryResultList
						.get(i);
				if (objRecordQueryResult != null) {
					// The inner loop walks the whole accumulated segment list, so dates of earlier
					// results are added again on each pass; getReCordCalendar removes the repeats.
					m_objTimeSegmentList.addAll(objRecordQueryResult
							.getTimeSegmentList());
					for (int j = 0; j < m_objTimeSegmentList.size(); j++) {
						RecordTimeSegment objRecordTimeSegment = m_objTimeSegmentList
								.get(j);

						if (objRecordTimeSegment != null) {
							TimeStruct objTempBeginTimeStruct = objRecordTimeSegment
									.getRecordBeginTime();
							TimeStruct objTempEndTimeStruct = objRecordTimeSegment
									.getRecordEndTime();
							if (objTempBeginTimeStruct != null
									&& objTempEndTimeStruct != null) {
								// A segment within one day adds that date; one spanning days adds
								// its begin and end dates, not the days in between.
								if (CommonFunctions.equalsDay(
										objTempBeginTimeStruct,
										objTempEndTimeStruct)) {
									Calendar objCalendar = Calendar.getInstance();
									objCalendar.set(Calendar.YEAR, objTempBeginTimeStruct.getYear());
									objCalendar.set(Calendar.MONTH, objTempBeginTimeStruct.getMonth() - 1);
									objCalendar.set(Calendar.DATE, objTempBeginTimeStruct.getDay());
									m_setCalendar.add(objCalendar);
									}else {
									// 开始日期
									Calendar objCalendar1 = Calendar.getInstance();
									objCalendar1.set(Calendar.YEAR, objTempBeginTimeStruct.getYear());
									objCalendar1.set(Calendar.MONTH, objTempBeginTimeStruct.getMonth() - 1);
									objCalendar1.set(Calendar.DATE, objTempBeginTimeStruct.getDay());
									// 结束日期
									Calendar objCalendar2 = Calendar.getInstance();
									objCalendar2.set(Calendar.YEAR, objTempEndTimeStruct.getYear());
									objCalendar2.set(Calendar.MONTH, objTempEndTimeStruct.getMonth() - 1);
									objCalendar2.set(Calendar.DATE, objTempEndTimeStruct.getDay());
									m_setCalendar.add(objCalendar1);
									m_setCalendar.add(objCalendar2);
								}

							}
							
						}
					}

				}
			}
			getReCordCalendar();
			}
		else
		{
			CommonUIControl.showMessageDialog(PadPlayBackActivity.this,
					R.string.TK_TipTitle, true, R.string.TK_Norecord,
					R.string.TK_Sure);
		}
	}
	
	private void getReCordCalendar() {
		// Keeps the first calendar for each year, month and day, in list order, and replaces
		// m_setCalendar with that list. The last kept entry becomes m_ClickCalendar; its hour,
		// minute and second are from when that calendar was created, and setViewsValue drops them.
		ArrayList<Calendar> m_CalenderTempArrayList = new ArrayList<Calendar>();
		
		if (m_setCalendar.size() != 0) {
			for (int i = 0; i < m_setCalendar.size(); i++) {
				Calendar eleCalendar = m_setCalendar.get(i);
				boolean flag = false;
				for (int j = 0; j < m_CalenderTempArrayList.size(); j++) {
					Calendar temCalendar = m_CalenderTempArrayList.get(j);
					if (temCalendar.get(Calendar.YEAR) == eleCalendar.get(Calendar.YEAR)
							&& temCalendar.get(Calendar.MONTH) == eleCalendar.get(Calendar.MONTH)
							&& temCalendar.get(Calendar.DATE) == eleCalendar.get(Calendar.DATE)) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					m_CalenderTempArrayList.add(eleCalendar);
				}
			}
			m_setCalendar = m_CalenderTempArrayList;
			
			if (m_CalenderTempArrayList.size() != 0) {
				//默认选择最近的时间
				int i = m_CalenderTempArrayList.size() - 1;
				Calendar objCalendar =  m_CalenderTempArrayList.get(i);
				
				int nYear = objCalendar.get(Calendar.YEAR);
				int nMonth = objCalendar.get(Calendar.MONTH);
				int nDay = objCalendar.get(Calendar.DATE);
				int nHour = objCalendar.get(Calendar.HOUR_OF_DAY);
				int nMinute = objCalendar.get(Calendar.MINUTE);
				int nSecond = objCalendar.get(Calendar.SECOND);
				m_ClickCalendar.set(Calendar.YEAR, nYear);
				m_ClickCalendar.set(Calendar.MONTH, nMonth);
				m_ClickCalendar.set(Calendar.DATE, nDay);
				m_ClickCalendar.set(Calendar.HOUR_OF_DAY, nHour);
				m_ClickCalendar.set(Calendar.MINUTE, nMinute);
				m_ClickCalendar.set(Calendar.SECOND, nSecond);
			}
		}


	}

}
