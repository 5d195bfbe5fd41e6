/*
 * Shows a video tile inflated from playerviewlayout, which holds a video image view, an add
 * button, a progress bar and an overlay image view. In the type-taking constructor, tapping the
 * add button starts a background thread that picks connection settings by type, passes them to the
 * play manager together with the handler and the video view, and starts the video. The result is
 * posted as a message code to the handler, and on success the handler hides the add button and
 * sizes the overlay to the bitmap area currently shown. The other constructors never start
 * playback.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.AndroidAVPlayManager;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.livevideo.RemotePTZControler;
import pribetra.nvms.system.R;

public class PlayerView extends LinearLayout {

	private LiveVideoImageView m_imvPlayerView;
	private ImageButton m_imbAdd;
	private LiveVideoImageView m_imvDrawRectArea;
	private Context m_context;
	private ProgressBar m_pbWait;
	/**
	 * One manager per view, reused by every tap.
	 */
	private AndroidAVPlayManager m_androidAVPlayManager = new AndroidAVPlayManager();
	private RemotePTZControler m_remotePTZControler = new RemotePTZControler();
	private Handler m_handler;
	/**
	 * Holds the most recent playback thread; each tap replaces it.
	 */
	Thread m_startOperateThread;

	public PlayerView(Context context) {
		super(context);

		if (isInEditMode()) {
			return;
		}
		this.setClickable(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = layoutInflater
				.inflate(R.layout.playerviewlayout, null);

		m_imvPlayerView = (LiveVideoImageView) layout
				.findViewById(R.id.playerviewlayout_imv_Video);
		m_imbAdd = (ImageButton) layout.findViewById(R.id.playerviewlayout_imb_Add);
		m_pbWait = (ProgressBar) layout
				.findViewById(R.id.playerviewlayout_pb_Wait);
		m_imvDrawRectArea = (LiveVideoImageView) layout
				.findViewById(R.id.playerviewlayout_imv_DrawRect_Area);

		// In this constructor the add button does nothing when tapped.
		m_imbAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		this.addView(layout);
	}

	/**
	 * p_Type later chooses the device settings in play; the placeholder image is the same for
	 * every type.
	 */
	public PlayerView(Context context, final int p_Type) {
		super(context);

		if (isInEditMode()) {
			return;
		}

		m_context = context;

		this.setClickable(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = layoutInflater
				.inflate(R.layout.playerviewlayout, null);

		m_imvPlayerView = (LiveVideoImageView) layout
				.findViewById(R.id.playerviewlayout_imv_Video);
		m_imbAdd = (ImageButton) layout.findViewById(R.id.playerviewlayout_imb_Add);
		m_pbWait = (ProgressBar) layout
				.findViewById(R.id.playerviewlayout_pb_Wait);
		m_imvDrawRectArea = (LiveVideoImageView) layout
				.findViewById(R.id.playerviewlayout_imv_DrawRect_Area);

		if (p_Type == 1) {
			m_imvPlayerView.setImageResource(R.drawable.no_video_sign_max);
		} else if (p_Type == 2) {
			m_imvPlayerView.setImageResource(R.drawable.no_video_sign_max);
		} else if (p_Type == 3) {
			m_imvPlayerView.setImageResource(R.drawable.no_video_sign_max);
		} else if (p_Type == 4) {
			m_imvPlayerView.setImageResource(R.drawable.no_video_sign_max);
		} else {
			m_imvPlayerView.setImageResource(R.drawable.no_video_sign_max);
		}

		m_imbAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Brings the overlay above the video before playback begins.
				m_imvDrawRectArea.bringToFront();
				// A Thread may be started only once, so each tap gets its own. play() runs off the
				// UI thread and reports back only through m_handler messages.
				m_startOperateThread = new Thread() {
					@Override
					public void run() {
						play(p_Type);
					}
				};
				m_startOperateThread.start();
			}
		});
		this.addView(layout);

		// No tap can run before the constructor returns, so m_handler is already set when play
		// posts to it. The Handler is bound to the looper of the thread that constructs the view.
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only the success code changes the view; the other codes posted by play match no
				// case.
				switch (msg.what) {
				case SUCCESS_START:
					openCameraSuccessHandler();
					break;
				}
			}

		};

	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (isInEditMode()) {
			return;
		}
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = layoutInflater
				.inflate(R.layout.playerviewlayout, null);

		m_imvPlayerView = (LiveVideoImageView) layout
				.findViewById(R.id.playerviewlayout_imv_Video);
		m_imbAdd = (ImageButton) layout.findViewById(R.id.playerviewlayout_imb_Add);
		m_pbWait = (ProgressBar) layout
				.findViewById(R.id.playerviewlayout_pb_Wait);
		m_imvDrawRectArea = (LiveVideoImageView) layout
				.findViewById(R.id.playerviewlayout_imv_DrawRect_Area);

		this.addView(layout);
	}

	public PlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (isInEditMode()) {
			return;
		}
	}

	/**
	 * Message codes shared between play, which posts them, and the handler, which reads them.
	 */
	private final static int SUCCESS_START = 222;

	private final static int FAILED_START = 224;

	private void openCameraSuccessHandler() {
		m_imbAdd.setVisibility(View.GONE);
		reSizeDrawRectImageView();
	}

	/**
	 * Min and max are set to the same size so the overlay exactly matches the shown bitmap; the
	 * casts truncate, so 640.7 × 360.2 becomes 640 × 360.
	 */
	private void reSizeDrawRectImageView() {
		RectF rectF = m_imvPlayerView.getCurShowingBitmapRect();

		Log.i("BlindCoverActivity", "rectF getWidth=" + rectF.width()
				+ " getHeight=" + rectF.height());
		m_imvDrawRectArea.setMinimumWidth((int) rectF.width());
		m_imvDrawRectArea.setMinimumHeight((int) rectF.height());
		m_imvDrawRectArea.setMaxWidth((int) rectF.width());
		m_imvDrawRectArea.setMaxHeight((int) rectF.height());
	}

	private void play(int p_nType) {
		PribetraDeviceInfo objPribetraDeviceInfo = new PribetraDeviceInfo();
		// Types 1, 2 and 3 each pick their own device ID on camera 1; any other type uses type 3's
		// device ID on camera 2.
		if (p_nType == 1) {
			objPribetraDeviceInfo.setDeviceID("333232");
			objPribetraDeviceInfo.setCameraID(1);
			objPribetraDeviceInfo.setDeviceIp("192.168.49.48");
			objPribetraDeviceInfo.setDevicePort(36000);
			objPribetraDeviceInfo.setUserName("admin");
			objPribetraDeviceInfo.setUserPassword("admin");
			objPribetraDeviceInfo.setStreamID(1);
		} else if(p_nType == 2) {
			objPribetraDeviceInfo.setDeviceID("000206");
			objPribetraDeviceInfo.setCameraID(1);
			objPribetraDeviceInfo.setDeviceIp("192.168.49.48");
			objPribetraDeviceInfo.setDevicePort(36000);
			objPribetraDeviceInfo.setUserName("admin");
			objPribetraDeviceInfo.setUserPassword("admin");
			objPribetraDeviceInfo.setStreamID(1);
		} else if (p_nType == 3) {
			objPribetraDeviceInfo.setDeviceID("123BBB");
			objPribetraDeviceInfo.setCameraID(1);
			objPribetraDeviceInfo.setDeviceIp("192.168.49.48");
			objPribetraDeviceInfo.setDevicePort(36000);
			objPribetraDeviceInfo.setUserName("admin");
			objPribetraDeviceInfo.setUserPassword("admin");
			objPribetraDeviceInfo.setStreamID(1);
		} else {
			objPribetraDeviceInfo.setDeviceID("123BBB");
			objPribetraDeviceInfo.setCameraID(2);
			objPribetraDeviceInfo.setDeviceIp("192.168.49.48");
			objPribetraDeviceInfo.setDevicePort(36000);
			objPribetraDeviceInfo.setUserName("admin");
			objPribetraDeviceInfo.setUserPassword("admin");
			objPribetraDeviceInfo.setStreamID(1);
		}

		// The device info, handler and image view are registered before startVideo, which needs
		// all three.
		m_androidAVPlayManager.setPribetraDeviceInfo(objPribetraDeviceInfo);
		m_androidAVPlayManager.registerHandler(m_handler);
		m_androidAVPlayManager.registerImageView(m_imvPlayerView);
		// 0 posts SUCCESS_START, -3 posts FAILED_START, and any other nonzero result posts 221.
		int nStartRet = m_androidAVPlayManager.startVideo();
		if (nStartRet != 0) {
			if (nStartRet == -3) {
				m_handler.sendEmptyMessage(FAILED_START);
			} else {
				m_handler.sendEmptyMessage(221);
			}

		} else {
			m_handler.sendEmptyMessage(SUCCESS_START);

		}

	}
}
