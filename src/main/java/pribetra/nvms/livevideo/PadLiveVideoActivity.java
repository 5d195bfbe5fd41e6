/*
 * Runs a tablet live-video screen that shows one, four or nine VideoUnit player cells in a grid
 * inside a RelativeLayout. Users select a cell, assign it a device through PadVideoListActivity,
 * start or stop playback, drag cells to swap them, and toggle zoom, 3D, audio, microphone and
 * snapshot on the main unit. onCreate builds nine units once, and generateImageView waits for a
 * layout pass before sizing cells, adding the selection border and placing the units. The list of
 * units, the cell list and the cell-to-view map are kept in the same row-major order, so a list
 * index always equals its cell index. Units report connection results back through the shared
 * Handler using numeric message codes.
 */
package pribetra.nvms.livevideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.PadPribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseImageButton;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.devicemanager.DeviceOnlineManager;
import pribetra.nvms.devicemanager.PadSearchDeviceActivity;
import pribetra.nvms.devicemanager.PadSystemConfigActivity;
import pribetra.nvms.devicemanager.PadVideoListActivity;
import pribetra.nvms.devicemanager.SystemEv;
import pribetra.nvms.devicemanager.VideoUnit;
import pribetra.nvms.system.R;
import pribetra.nvr.playback.PadDeviceListActivity;

public class PadLiveVideoActivity extends PadPribetraBaseActivity
{
	private PribetraBaseImageButton m_SystemConfigButton;
	private PribetraBaseImageButton m_HelpDocumentButton;
	private PribetraBaseImageButton m_DeviceConfigButton;
	private PribetraBaseImageButton m_DeviceSearchButton;
	private PribetraBaseImageButton m_PlayButton;
	
	/**
	 * Choose the grid size: generateImageView receives 1, 2 or 3 and builds that many rows and
	 * columns.
	 */
	private PribetraBaseImageButton m_OneMenuButton;
	private PribetraBaseImageButton m_FourMenuButton;
	private PribetraBaseImageButton m_NineMenuButton;
	
	/**
	 * The first five of these act on m_objMainVideoUnit, and showImageButtons hides them whenever
	 * more than one cell is shown.
	 */
	private PribetraBaseImageButton m_ElectricZoomButton;
	private PribetraBaseImageButton m_ThreeDimentionButton;
	private PribetraBaseImageButton m_PTZButton;
	private PribetraBaseImageButton m_SensorControlButton;
	private PribetraBaseImageButton m_SnapShotButton;
	private PribetraBaseImageButton m_VoiceButton;
	private PribetraBaseImageButton m_InterphoneButton;
	private PribetraBaseImageButton m_DeviceListButton;
	private PribetraBaseImageButton m_VideoListButton;
	
	/**
	 * Both are replaced by the views of whichever VideoUnit sent the latest handler message, so
	 * the open-success and open-failure handlers update that unit's overlay.
	 */
	private ProgressBar m_waitProgressBar;
	private ImageButton m_CameraCenter;
	
    /**
     * Its measured size is divided evenly among the cells, and drags are clamped to it.
     */
    private RelativeLayout m_CameraView;
    
    /**
     * The unit that the zoom, 3D, voice, interphone and snapshot buttons act on. generateImageView
     * sets it to whatever unit sits at list index 0 at that moment.
     */
    private VideoUnit m_objMainVideoUnit;
    /**
     * Cells in row-major order; entry i is row i / m_nColumn and column i % m_nColumn.
     */
    private List<Cell> m_listCell;
	/**
	 * Maps each Cell instance from m_listCell to the unit currently placed there. movePlayerViews
	 * swaps entries when cells are dragged.
	 */
	private Map<Cell, View> m_mapPlayerView;
	/**
	 * Cell size is the container size divided by columns and rows. For example, a 900x600 area
	 * with three columns and three rows gives 300x200 cells.
	 */
	private int m_nPlayerViewWidth;
	private int m_nPlayerViewHeight;
	/**
	 * Full container size, used as the right and bottom bounds while dragging.
	 */
	private int m_nPlayerViewLayoutWidth;
	private int m_nPlayerViewLayoutHeight;
	/**
	 * Both always equal the number passed to generateImageView, so the grid is square.
	 */
	private int m_nRow;
	private int m_nColumn;
	/**
	 * A one-cell frame that locatePlayerViewBorder moves onto the selected unit by copying its
	 * margins.
	 */
	private LinearLayout m_laPlayerViewBorder;
	
	/**
	 * Device info most recently returned to onActivityResult; showVideoInfo prints from it.
	 */
	private PribetraDeviceInfo m_pribetraDeviceInfo = new PribetraDeviceInfo();
	private AndroidAVPlayManager m_androidAVPlayManager = new AndroidAVPlayManager();
	/**
	 * Guards the start/stop sequence in onActivityResult. Message 224 shows its decode dialog only
	 * while this is STATE_OPERATING.
	 */
	private int m_state = STATE_NORMAL;
	public static final int STATE_OPERATING = 1;
	public static final int STATE_STOPPING = 2;
	public static final int STATE_NORMAL = 3;
	
	/**
	 * Nine units are created once and reused on every layout change. Their order is kept equal to
	 * cell order, so swaps reorder this list.
	 */
	private ArrayList<VideoUnit> m_listVideoUnits = new ArrayList<VideoUnit>();
	/**
	 * Index into m_listVideoUnits of the selected unit. It must be cleared with setSelect(false)
	 * before being changed, so only one unit stays selected.
	 */
	private int m_nSelectedVedio = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
        // Views are looked up before listeners are attached. initList runs before
        // generateImageView(1), which reads index 0. The handler is created before it is
        // registered with the application and before the capture thread starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pad_livevideo);
        
        findViewsByID();
        setViewsListener();
        initList();
        generateImageView(1);
        initHandler();
        startOnlineManager();
        
        m_objInViewApplication.addHandler(m_handler);
        m_objInViewApplication.setStopCaptureDeviceListFlag(false);
        m_objInViewApplication.initCaptureDeviceListThread();
        m_objInViewApplication.startCaptureDeviceListThread();
    }
	
	private void initList()
	{
		// Nine units cover the largest grid, 3x3.
		for(int i = 0 ; i < 9; i++)
		{
			VideoUnit m_objVideoUnit = new VideoUnit(this);
			m_objVideoUnit.setNumber(i);
			m_listVideoUnits.add(m_objVideoUnit);
		}
	}
	
	private void findViewsByID()
	{
		m_SystemConfigButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_systemconfig_btn);
		m_HelpDocumentButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_helpdocument_btn);
		m_DeviceConfigButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_deviceconfig_btn);
		m_DeviceSearchButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_devicesearch_btn);
		
		m_PlayButton= (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_play_btn);
		
		m_OneMenuButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_onevideo_btn);
		m_FourMenuButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_fourvideo_btn);
		m_NineMenuButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_ninevideo_btn);
		
		m_ElectricZoomButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_electriczoom_btn);
		m_ThreeDimentionButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_threedimention_btn);
		m_PTZButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_ptz_btn);
		m_SensorControlButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_sensorcontrol_btn);
		m_SnapShotButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_snapshot_btn);
		m_VoiceButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_voice_btn);
		m_InterphoneButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_interphone_btn);
		m_DeviceListButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_devicelist_btn);
		m_VideoListButton = (PribetraBaseImageButton)this.findViewById(R.id.pad_livevideo_videolist_btn);
		
		m_CameraView = (RelativeLayout)this.findViewById(R.id.pad_livevideo_cameraviewarea);
	}
	
	private void setViewsListener()
	{
		m_PlayButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The play button acts on the selected unit: it stops a playing unit, otherwise it
				// starts one that has a device.
				VideoUnit m_objPlayUnit = m_listVideoUnits.get(m_nSelectedVedio);
				if(m_objPlayUnit.getIsPlay())
				{
					m_objPlayUnit.stopVideo();
					// After stopping, the cell is painted opaque black and the audio, mic, 3D and
					// zoom icons return to their off states.
					m_objPlayUnit.getVideoImageView().setBackgroundColor(0xff000000);
					m_PlayButton.setImageResource(R.drawable.pad_play);
					m_VoiceButton.setImageResource(R.drawable.pad_novoice);
					m_InterphoneButton.setImageResource(R.drawable.pad_nointerphone);
					m_ThreeDimentionButton.setImageResource(R.drawable.pad_threedimention_off);
					m_ElectricZoomButton.setImageResource(R.drawable.pad_closeelectriczoom);
				}
				else
				{
					// A unit with no device assigned has an empty IP; it gets a dialog instead of a
					// start attempt.
					if(m_objPlayUnit.getPribetraDeviceInfo().getDeviceIp().equals(""))
					{
						new AlertDialog.Builder(PadLiveVideoActivity.this)
						.setTitle(R.string.TK_FailedTitle)
						.setMessage(R.string.TK_SelectDevice)
						.setPositiveButton(R.string.TK_Sure, null)
						.show();	
					}
					else
					{
						// The stop icon is not set here; openCameraSuccessHandler sets it when
						// message 222 arrives.
						m_objPlayUnit.startVideo();
					}
				}
			}
		});
		
		m_SystemConfigButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(PadLiveVideoActivity.this,PadSystemConfigActivity.class);
				PadLiveVideoActivity.this.startActivity(intent);
			}
		});
		
		m_DeviceSearchButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(PadLiveVideoActivity.this,PadSearchDeviceActivity.class);
				PadLiveVideoActivity.this.startActivity(intent);
			}
		});
		
		m_OneMenuButton.setOnClickListener( new View.OnClickListener()
		{
			@Override 
			public void onClick(View v) 
			{
				// A single cell shows the per-video buttons; the four- and nine-cell layouts hide
				// them.
				showImageButtons(View.VISIBLE);
		    	generateImageView(1);
			}
		});
		
		m_FourMenuButton.setOnClickListener( new View.OnClickListener()
		{
			@Override 
			public void onClick(View v) 
			{
				showImageButtons(View.INVISIBLE);
		    	generateImageView(2);
			}
		});
		
		m_NineMenuButton.setOnClickListener( new View.OnClickListener()
		{
			@Override 
			public void onClick(View v) 
			{
				showImageButtons(View.INVISIBLE);
		    	generateImageView(3);
			}
		});
		
		m_HelpDocumentButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The content view is replaced only after show(), because the dialog builds its
				// own layout the first time it is shown and would replace anything set earlier.
				final AlertDialog dlg = new AlertDialog.Builder(PadLiveVideoActivity.this).create();
		        dlg.show();
		        Window window = dlg.getWindow();
		        window.setContentView(R.layout.pad_helpdocument);
		        Button cancel = (Button)window.findViewById(R.id.pad_helpdocument_btn_close);
		        TextView showcontext = (TextView)window.findViewById(R.id.pad_helpdocument_context);
		        try
		        {
		        	InputStream is;
		        	// A "zh" locale loads the Chinese help text; every other language gets the
		        	// English text.
		        	if(getResources().getConfiguration().locale.getLanguage().equals("zh"))
		        	{
		        		is = getResources().openRawResource(R.raw.pad_help_zh);
		        	}
		        	else
		        	{
		        		is = getResources().openRawResource(R.raw.pad_help_en);
		        	}
		        	try
		        	{
		        		// The buffer is sized from available() and filled by one read(). The bytes
		        		// are decoded with the platform default charset.
		        		byte[] buffer = new byte[is.available()];
		        		is.read(buffer);
		        		showcontext.setText(new String(buffer));
		        	}
		        	finally
		        	{
		        		// The stream is closed even when reading throws; an IOException is only
		        		// printed.
		        		is.close();
		        	}
		        } 
		        catch (IOException e) 
		        {
		        	e.printStackTrace();
		        }
		         
		        cancel.setOnClickListener(new View.OnClickListener()
		        {
		        	@Override
		            public void onClick(View v) 
		        	{
		               dlg.cancel();
		            }
		        });
			}
		});
		
		m_DeviceConfigButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(PadLiveVideoActivity.this, PadDeviceListActivity.class);
				PadLiveVideoActivity.this.startActivity(intent);
			}
		});
		
		m_VoiceButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A return of 2 shows the voice-on icon and 1 shows voice-off; any other value
				// leaves the icon unchanged.
				int m_voiceFlag = m_objMainVideoUnit.pushAudioHandler();
				if(m_voiceFlag == 2)
				{
					m_VoiceButton.setImageResource(R.drawable.pad_voice);
				}
				else if(m_voiceFlag == 1)
				{
					m_VoiceButton.setImageResource(R.drawable.pad_novoice);
				}
			}
		});
		
		m_InterphoneButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{		
				// Same mapping as the voice button: 2 shows the interphone-on icon, 1 shows it
				// off.
				int m_interphoneFlag = m_objMainVideoUnit.pushMicrophoneHandler();
				if(m_interphoneFlag == 2)
				{
					m_InterphoneButton.setImageResource(R.drawable.pad_interphone);
				}
				else if(m_interphoneFlag == 1)
				{
					m_InterphoneButton.setImageResource(R.drawable.pad_nointerphone);
				}
			}
		});

		m_SnapShotButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				m_objMainVideoUnit.getSnapShot();
			}
		});
		
		m_ThreeDimentionButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A return of 1 means 3D is now on, so the zoom icon is set to closed. The two
				// modes are shown as mutually exclusive, and 2 shows 3D off.
				int m_threedimentionFlag = m_objMainVideoUnit.openThreeDimension();
				if(m_threedimentionFlag == 2)
				{
					m_ThreeDimentionButton.setImageResource(R.drawable.pad_threedimention_off);
				}
				else if(m_threedimentionFlag == 1)
				{	
					m_ThreeDimentionButton.setImageResource(R.drawable.pad_threedimention_on);
					m_ElectricZoomButton.setImageResource(R.drawable.pad_closeelectriczoom);
				}
			}
		});
		
		m_ElectricZoomButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 3D positioning is disabled before zoom is toggled. A result of 1 then shows zoom
				// open and 3D off.
				m_objMainVideoUnit.enable3DPositioning(false);
				int m_electriczoomFlag = m_objMainVideoUnit.pushImageZoomHandler();
				if(m_electriczoomFlag == 2)
				{
					m_ElectricZoomButton.setImageResource(R.drawable.pad_closeelectriczoom);
				}
				else if(m_electriczoomFlag == 1)
				{
					m_ElectricZoomButton.setImageResource(R.drawable.pad_openelectriczoom);
					m_ThreeDimentionButton.setImageResource(R.drawable.pad_threedimention_off);
				}
			}
		});
	}
	
	private void initHandler()
	{
		// Each message may carry the sending VideoUnit under "KKKK". When it does, the progress
		// bar and center view fields are repointed before the code is dispatched, so the handlers
		// below act on that unit's views.
		m_handler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				
				VideoUnit objUnit = (VideoUnit)msg.getData().getSerializable("KKKK");
				if(objUnit != null)
				{
					m_waitProgressBar = objUnit.getWaitProgressBar();
					m_CameraCenter = objUnit.getCenterView();
				}
				
				switch(msg.what) 
				{
					// Codes: 222 means the camera opened, 221 open failed, 120 restart failed, 223
					// PTZ failed, 232 refresh info and 224 decode failure. Any other code is
					// ignored.
					case 222:
						openCameraSuccessHandler();
						break;
						
					case 221:
						openCameraFailedHandler();
						break;
						
					case 120:
						Log.e("LiveVideoActivity", "restart failed!!");
						mediaPlayerErrorHandler();
						break;
						
					case 223:
						openPTZFailedHandler();
						break;
						
					case 232:
						refreshVideoInfoHandler();
						break;
						
					case 224:
						// The decode-failure dialog appears only during an operation and then
						// returns the state to normal, so repeated 224 messages show it once.
						if (STATE_OPERATING == m_state) 
                        {
                            CommonUIControl.showMessageDialog(PadLiveVideoActivity.this,R.string.TK_FailedTitle, true,
                                    R.string.TK_Decode, R.string.TK_Sure);
                            m_state = STATE_NORMAL;
                        }
						break;
					
					default:
						break;
				}
			}
		};
	}
	
	void startOnlineManager()
	{
		// Both managers are initialised before the online manager is fetched. Stored devices are
		// added before startService so the service starts with the saved list.
		SystemEv systemEv = SystemEv.getInstance();
		systemEv.initDeviceOnlineManager();
		systemEv.initDeviceDetectManager();
		
		DeviceOnlineManager deviceOnlineManager = systemEv.getDeviceOnlineManager();
		deviceOnlineManager.addDeviceListener();
		
		DeviceManagerDatasStorageFile file = DeviceManagerDatasStorageFile.getInstance(this);
		deviceOnlineManager.addDevice(file.getDeviceList());
		deviceOnlineManager.startService();
	}
	
	private void openCameraSuccessHandler() 
    {
		// Hides the spinner and the center tap target of the reporting unit, then switches the
		// play button to its stop image.
		m_waitProgressBar.setVisibility(View.INVISIBLE);
		m_CameraCenter.setVisibility(View.INVISIBLE);
		m_PlayButton.setImageResource(R.drawable.realtimevideo_stop);
    }
	
	private void showVideoInfo() 
    {
        // Prints to standard output using the last device info received and the FPS from
        // m_androidAVPlayManager, not from any particular unit.
        System.out.println(m_pribetraDeviceInfo.getDeviceIp() + " "
                + getString(R.string.TK_CameraID) + ":" + m_pribetraDeviceInfo.getCameraID() + " "
                + getString(R.string.TK_StreamId) + ":" + m_pribetraDeviceInfo.getStreamID()
                + " FPS" + ":" + m_androidAVPlayManager.getCurVideoFPS());
    }
	
	private void openCameraFailedHandler() 
    {
		m_waitProgressBar.setVisibility(View.INVISIBLE);
        showConnectFailedDialog();
    }
	
	private void refreshVideoInfoHandler() 
    {
        showVideoInfo();
    }
	
	private void openPTZFailedHandler() 
    {
        showToastInfo(R.string.TK_PTZOpenfailed);
    }
	
	private void mediaPlayerErrorHandler() 
    {
		showToastInfo(R.string.TK_PlayError);
    }
	
	private void showConnectFailedDialog() 
    {
        CommonUIControl.showMessageDialog(this,R.string.TK_FailedTitle, true,
                R.string.TK_OpenVideoFailed, R.string.TK_Sure);
    }
	
	private void generateImageView(int number)	
	{	
		// In the single-cell layout the main unit is made controllable. For multiple cells its
		// zoom and 3D are switched off, their icons reset and control disabled.
		m_objMainVideoUnit = m_listVideoUnits.get(0);
		
		if(number == 1)
		{
			m_objMainVideoUnit.controllable();
			m_objMainVideoUnit.setControllable(true);
		}
		else
		{
			m_objMainVideoUnit.enableImageZoom(false);
			m_objMainVideoUnit.enable3DPositioning(false);
			m_ElectricZoomButton.setImageResource(R.drawable.pad_closeelectriczoom);
			m_ThreeDimentionButton.setImageResource(R.drawable.pad_threedimention_off);
			m_objMainVideoUnit.unControllable();
			m_objMainVideoUnit.setControllable(false);
		}
		
		// Removes every unit and the old border; they are added back once the layout listener
		// runs.
		m_CameraView.removeAllViews();

		m_nRow = number;
		m_nColumn = number;
	
		// The listener waits for a layout pass so getWidth and getHeight return measured sizes. It
		// removes itself first, so each call to generateImageView rebuilds the grid once.
		ViewTreeObserver vto = m_CameraView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
        {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() 
            {
            	m_CameraView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            	
            	m_nPlayerViewLayoutWidth = m_CameraView.getWidth();
            	m_nPlayerViewLayoutHeight = m_CameraView.getHeight();
            	
            	m_nPlayerViewWidth = m_nPlayerViewLayoutWidth / m_nColumn;
            	m_nPlayerViewHeight = m_nPlayerViewLayoutHeight / m_nRow;
            	
            	// The border is added before the units, so it sits below them in child drawing
            	// order.
            	initAndAddPlayerViewBorder();
				initPlayerView();
				addPlayerViews();
            }
        });
	}
	
	private void initAndAddPlayerViewBorder() 
	{
		m_laPlayerViewBorder = new LinearLayout(this);
		
		m_laPlayerViewBorder.setBackgroundResource(R.drawable.playerviewsel_bg);
		// One-pixel padding inside the frame.
		m_laPlayerViewBorder.setPadding(1, 1, 1, 1);
		
		RelativeLayout.LayoutParams lpPlayerViewBorder = new RelativeLayout.LayoutParams(
				m_nPlayerViewWidth, m_nPlayerViewHeight);
		lpPlayerViewBorder.setMargins(0, 0, 0, 0);
		m_laPlayerViewBorder.setLayoutParams(lpPlayerViewBorder);
		
		m_CameraView.addView(m_laPlayerViewBorder);
	}
	
	private void initPlayerView()
	{
		// New list and map on every rebuild. Cells from the previous layout are dropped, so
		// lookups must go through the current m_listCell.
		m_listCell = new ArrayList<Cell>();
		m_mapPlayerView = new HashMap<Cell, View>();
		int mSelect;
		
		// For number 2 this runs i = 0..3, and i = 3 becomes row 1, column 1. Only the first n²
		// units in list order are placed; the rest stay detached.
		for (int i = 0; i < m_nRow * m_nColumn; i++) 
		{
			mSelect = i;
			int nRowIndex = i / m_nColumn;
			int nColumnIndex = i % m_nColumn;
			final Cell objCell = new Cell(nRowIndex, nColumnIndex);
			final VideoUnit objVideoUnit = m_listVideoUnits.get(i);
			// Ids run from 1 to n² by current position.
			objVideoUnit.setId(i + 1);
			objVideoUnit.setPadding(2, 2, 2, 2);
			
			// The first cell always becomes the selection after a rebuild. The old selection is
			// cleared and the play icon follows that unit's play state.
			if(mSelect == 0)
			{
				m_listVideoUnits.get(m_nSelectedVedio).setSelect(false);
				m_nSelectedVedio = 0;
				objVideoUnit.setSelect(true);
				if(objVideoUnit.getIsPlay())
				{
					m_PlayButton.setImageResource(R.drawable.pad_stop);
				}
				else
				{
					m_PlayButton.setImageResource(R.drawable.pad_play);
				}
			}
			
			// Tapping a cell's center selects that unit and opens the video list with request code
			// 422. The chosen device then arrives in onActivityResult, which applies it to the
			// selected unit.
			objVideoUnit.getCenterView().setOnClickListener(new View.OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					System.out.println("11111111111111111111"); 
					m_PlayButton.setImageResource(R.drawable.pad_play);
					locatePlayerViewBorder(objVideoUnit);
					m_listVideoUnits.get(m_nSelectedVedio).setSelect(false);
					objVideoUnit.setSelect(true);
					// indexOf gives the unit's current position, which can differ from i after
					// drags.
					m_nSelectedVedio = m_listVideoUnits.indexOf(objVideoUnit);
					Intent intent = new Intent(PadLiveVideoActivity.this, PadVideoListActivity.class);
					startActivityForResult(intent,422);
				}
			});
			
			objVideoUnit.setOnTouchListener(new View.OnTouchListener() 
			{					
				// Drag state kept per listener: the last raw touch point, the view's position at
				// ACTION_DOWN and the cell it started in.
				int nLastX;
				int nLastY;
				int nOriginLeft;
				int nOriginTop;
				Cell objOriginCell = Cell.getEmptyCell();
				
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					final int action = event.getAction();
					switch (action) 
					{
						case MotionEvent.ACTION_DOWN: 
						{
							nOriginLeft = v.getLeft();
							nOriginTop = v.getTop();
							nLastX = (int)event.getRawX();
							nLastY = (int)event.getRawY();
							// The origin cell is found from the view's center. For example, with
							// 300x200 cells, a view at left 300 and top 200 has its center at
							// (450, 300), which maps to row 1, column 1.
							objOriginCell = mappingCell(getCell(
									nOriginLeft+ m_nPlayerViewWidth / 2, 
									nOriginTop+ m_nPlayerViewHeight / 2));
							
							locatePlayerViewBorder(v);
							m_listVideoUnits.get(m_nSelectedVedio).setSelect(false);
							objVideoUnit.setSelect(true);
							// Row-major index: row 1, column 1 in a 3x3 grid gives 4.
							m_nSelectedVedio = objOriginCell.getRow() * m_nColumn + objOriginCell.getColumn();
							System.out.println(m_nSelectedVedio);
							if(objVideoUnit.getIsPlay())
							{
								m_PlayButton.setImageResource(R.drawable.realtimevideo_stop);
							}
							else
							{
								m_PlayButton.setImageResource(R.drawable.pad_play);
							}
						}
						break;
							
						case MotionEvent.ACTION_MOVE: 
						{
							// Brought to front so the dragged cell draws above its neighbours.
							v.bringToFront();
							int dx = (int) event.getRawX() - nLastX;
							int dy = (int) event.getRawY() - nLastY;		
							int left = v.getLeft() + dx;
							int top = v.getTop() + dy;
							int right = v.getRight() + dx;
							int bottom = v.getBottom() + dy;
							// Clamped to the container. For example, a computed left of -15
							// becomes 0 and right becomes the view width; the right and bottom
							// edges are handled the same way.
							if (left < 0) 
							{
								left = 0;
								right = left + v.getWidth();
							}
							if (right > m_nPlayerViewLayoutWidth) 
							{
								right = m_nPlayerViewLayoutWidth;			
								left = right - v.getWidth();
							}
							if (top < 0) 
							{
								top = 0;
								bottom = top + v.getHeight();
							}
							if (bottom > m_nPlayerViewLayoutHeight) 
							{
								bottom = m_nPlayerViewLayoutHeight;
								top = bottom - v.getHeight();
							}									
							RelativeLayout.LayoutParams lpPlayerView = (RelativeLayout.LayoutParams) v.getLayoutParams();
							// Position is expressed only through left and top margins, matching
							// locatePlayerView.
							lpPlayerView.setMargins(left, top, 0, 0);
							v.setLayoutParams(lpPlayerView);

							// Deltas are measured from the previous event, not from the drag
							// start.
							nLastX = (int) event.getRawX();
							nLastY = (int) event.getRawY();
						}
						break;			
							
						case MotionEvent.ACTION_UP: 
						{
							int nNowLeft = v.getLeft();
							int nNowTop = v.getTop();
							int nTempX = Math.abs(nNowLeft - nOriginLeft);
							int nTempY = Math.abs(nNowTop - nOriginTop);
							// A drop within half a cell of the start on both axes snaps back. With
							// 300x200 cells, a move of 120 right and 50 down returns the view to
							// its origin.
							if (nTempX < m_nPlayerViewWidth / 2 && nTempY < m_nPlayerViewHeight / 2) 
							{
								locatePlayerView(v, objOriginCell);
							} 
							else 
							{
								// Otherwise the target is the cell under the view's center, and
								// the two units exchange places and list positions.
								Cell objNowCell = getCell(m_nPlayerViewWidth / 2 + nNowLeft, m_nPlayerViewHeight / 2 + nNowTop);
								movePlayerViews(v, objOriginCell, objNowCell);
								locatePlayerViewBorder(v);
								m_listVideoUnits.get(m_nSelectedVedio).setSelect(false);
								objVideoUnit.setSelect(true);
								m_nSelectedVedio = objNowCell.getRow() * m_nColumn + objNowCell.getColumn();
							}
						}
						break;
					}
					// Returning false leaves the event unconsumed, so the view's own touch
					// handling also runs. Later MOVE and UP events arrive only if that view
					// accepts the DOWN.
					return false;
				}
			});
			
			m_listCell.add(objCell);
			m_mapPlayerView.put(objCell, objVideoUnit);
		}
	}
	
	private Cell getCell(int p_nX, int p_nY)
	{
		// Integer division, with the result clamped to the last row and column so points at or
		// past the right or bottom edge stay inside. With 300x200 cells in a 3x3 grid, (950, 450)
		// gives column 3, clamped to 2, and row 2.
		int nRowIndex = p_nY / m_nPlayerViewHeight;
		int nColumnIndex = p_nX / m_nPlayerViewWidth;
		if (nRowIndex >= m_nRow - 1) 
			nRowIndex = m_nRow - 1;
		if (nColumnIndex >= m_nColumn - 1)
			nColumnIndex = m_nColumn - 1;
		return new Cell(nRowIndex, nColumnIndex);
	}
	
	private void locatePlayerViewBorder(View p_objSelPlayerView) 
	{
		// The selected view must already have RelativeLayout params, which locatePlayerView gives
		// every placed unit.
		RelativeLayout.LayoutParams lpPlayerView = (RelativeLayout.LayoutParams) p_objSelPlayerView.getLayoutParams();
		RelativeLayout.LayoutParams lpPlayerViewBorder = (RelativeLayout.LayoutParams) m_laPlayerViewBorder.getLayoutParams();
		lpPlayerViewBorder.setMargins(lpPlayerView.leftMargin, lpPlayerView.topMargin, lpPlayerView.rightMargin, lpPlayerView.bottomMargin);
		m_laPlayerViewBorder.setLayoutParams(lpPlayerViewBorder);
	}
	
	private void movePlayerViews(View view, Cell p_objOriginCell, Cell p_objNowCell)
	{
		// Finds the list positions of both cells by row and column; either stays -1 if no cell
		// matches.
		int nOriginCellIndex = -1;
		int nNowCellIndex = -1;
		
		for (int i = 0 ; i < m_listCell.size(); i++) 
		{
			Cell objCell = m_listCell.get(i);
			if (objCell.getRow() == p_objOriginCell.getRow() && objCell.getColumn() == p_objOriginCell.getColumn()) 
			{
				nOriginCellIndex = i;
			}
			if (objCell.getRow() == p_objNowCell.getRow() && objCell.getColumn() == p_objNowCell.getColumn()) 
			{
				nNowCellIndex = i;
			}
		}		
		
		// Fetches the unit at the target cell, moves the dragged unit there and that unit back to
		// the origin, then swaps their map entries.
		View objNowView = m_mapPlayerView.get(m_listCell.get(nNowCellIndex));
		locatePlayerView(view, p_objNowCell);
		locatePlayerView(objNowView, p_objOriginCell);
		m_mapPlayerView.put(m_listCell.get(nOriginCellIndex), objNowView);
		m_mapPlayerView.put(m_listCell.get(nNowCellIndex), view);
		
		// The list entries are swapped as well, so list index still equals cell index. For
		// example, dragging index 0 onto index 4 exchanges the units at 0 and 4. When both cells
		// are the same, the result is unchanged.
		m_listVideoUnits.remove(nOriginCellIndex);
		m_listVideoUnits.add(nOriginCellIndex, (VideoUnit) objNowView);
		m_listVideoUnits.remove(nNowCellIndex);
		m_listVideoUnits.add(nNowCellIndex, (VideoUnit) view);
	}

	
	/**
	 * Returns the instance stored in m_listCell with the same row and column, or
	 * Cell.getEmptyCell() when none matches.
	 */
	private Cell mappingCell(Cell p_objCell) 
	{
		Cell objCell;
		Iterator<Cell> iterator = m_listCell.iterator();

		while (iterator.hasNext()) 
		{
			objCell = iterator.next();
			if (objCell.getRow() == p_objCell.getRow()
					&& objCell.getColumn() == p_objCell.getColumn()) 
			{
				return objCell;
			}
		}
		objCell = Cell.getEmptyCell();	
		return objCell;
	}
	
	private void addPlayerViews() 
	{
		for (final Cell objCell : m_listCell)
		{
			// A null view tells locatePlayerView to take the unit from the map, give it new params
			// and attach it.
			locatePlayerView(null, objCell);
		}
	}
	
	private void locatePlayerView(View view, Cell p_objCell) 
	{	
		RelativeLayout.LayoutParams layout_params;
		boolean isInit = false;
		
		// An initial placement creates cell-sized params. A later move reuses the view's existing
		// params and does not add it again.
		if (null == view) 
		{
			isInit = true;
			view = m_mapPlayerView.get(p_objCell);
			layout_params = new RelativeLayout.LayoutParams(m_nPlayerViewWidth, m_nPlayerViewHeight);
		} 
		else 
		{
			layout_params = (RelativeLayout.LayoutParams)view.getLayoutParams();
		}
			
		// Margins come from the cell position: column 2, row 1 with 300x200 cells gives left 600
		// and top 200.
		int left_margin = p_objCell.getColumn() * m_nPlayerViewWidth;
		int top_margin = p_objCell.getRow() * m_nPlayerViewHeight;
		layout_params.setMargins(left_margin, top_margin, 0, 0);
		view.setLayoutParams(layout_params);
		
		if (isInit) 
		{
			m_CameraView.addView(view);
		}
	}
	
	private void showToastInfo(int resID) 
    {
        // Passes 1000 as the toast duration argument.
        CommonUIControl.ShowInfoByToast(this, resID, 1000);
    }
	
	private void showImageButtons(int status)
	{
		// Only these five per-video buttons change visibility.
		m_ElectricZoomButton.setVisibility(status);
		m_ThreeDimentionButton.setVisibility(status);
		m_SnapShotButton.setVisibility(status);
		m_VoiceButton.setVisibility(status);
		m_InterphoneButton.setVisibility(status);
	}
	
	@Override
	public void onBackPressed() 
	{
		// The dialog cannot be dismissed by touching outside or pressing back, so the user must
		// choose Sure or Cancel.
		if (!isFinishing()) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.TK_PleaseChoose);
			builder.setCancelable(false);
			builder.setIcon(R.drawable.dialogicon_warningmessage);
			builder.setPositiveButton(R.string.TK_Sure, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					m_androidAVPlayManager.getState();
					// Confirming unregisters the handler and raises the stop flag for the
					// device-list capture thread before the activity finishes.
					m_objInViewApplication.removeHandler(m_handler);
					m_objInViewApplication.setStopCaptureDeviceListFlag(true);
					PadLiveVideoActivity.this.finish();
				}
			});
			builder.setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 333 is the result code that carries a PribetraDeviceInfo under "DeviceInfo"; any other
		// result is ignored.
		if(resultCode == 333)
		{
			 m_pribetraDeviceInfo = (PribetraDeviceInfo)data.getSerializableExtra("DeviceInfo");
			 VideoUnit mUnit;
			 for(int i = 0; i < m_listVideoUnits.size(); i++)
			 {
				 mUnit = m_listVideoUnits.get(i);
				 if(mUnit.getSelect())
				 {
					 mUnit.setPribetraDeviceInfo(m_pribetraDeviceInfo);
					 mUnit.setUnitClickHandler(m_handler);
					 mUnit.setIsPlay(true);
					 // An operation already in progress returns here. This skips the start or stop
					 // and any later selected units.
					 if (m_state != STATE_NORMAL) 
			         {
			             return;
			         }
			         m_state = STATE_OPERATING;
			         // If the shared AV manager is not in STATE_RUNNING the unit is started,
			         // otherwise it is stopped. Either way the state goes back to normal.
			         if (AndroidAVPlayManager.STATE_RUNNING != m_androidAVPlayManager.getState()) 
			         {		
						 mUnit.startVideo();
				         m_state = STATE_NORMAL;
			         }
			         else
			         {
			        	 mUnit.stopVideo();
			        	 m_state = STATE_NORMAL;
			         }
				 }
			 }
		}
	}
}
