/*
 * Builds a device settings screen at runtime from a serialized layout description passed in the
 * launching intent, then reads and writes the matching device configuration as strings through
 * JNITransfer.dataChange. Each described section becomes a Section of typed rows. getUIValue walks
 * those rows into a request, and setUIValue writes a reply back into them before refreshView
 * applies the show/hide rules of rows that carry logic. Refresh and Apply run on a worker thread
 * that stores the parsed reply in the shared result field and posts a message. The handler on the
 * UI thread then fills the rows or shows a toast or a failure dialog.
 */
package pribetra.nvms.deviceconfig;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraButtonSeparatorLine;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.AlarmOutAction;
import pribetra.nvms.deviceconfiguimanager.AlarmPTZAction;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigRowLogic;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigRowValue;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIRow;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUISection;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionEvent;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionParam;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.ScheduleTimeParam;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_listuserdefineparam;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.UserDefineParam;
import pribetra.nvms.devicemanager.DeviceOnlineManager;
import pribetra.nvms.devicemanager.SystemEv;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.BaseRow;
import pribetra.nvms.viewkit.EmptyRow;
import pribetra.nvms.viewkit.LabelRow;
import pribetra.nvms.viewkit.RowValue;
import pribetra.nvms.viewkit.Section;
import pribetra.nvms.viewkit.SelectRow;
import pribetra.nvms.viewkit.SliderRow;
import pribetra.nvms.viewkit.SwitchRow;
import pribetra.nvms.viewkit.TextRow;

/**
 * Per-screen behavior is keyed on the layout description's ID string, such as
 * DeviceConfig_SystemConfig or DeviceConfig_LocalNetwork, and on the numeric row type set in
 * initRow. setUIValue switches on that same row type again, so a new row type needs a case in both
 * places to be shown and to be filled.
 */
public class DeviceConfigItemActivity extends PribetraBaseActivity {
	protected PribetraDeviceInfo	m_PribetraDeviceInfo;
	//公共数据
	private Thread 						m_communicateThread;
	/**
	 * Wait dialog for the running exchange. Each showWaitProgressDialog(true) replaces this
	 * reference with a new dialog, and the handler path dismisses whatever it refers to when a
	 * reply arrives.
	 */
	protected ProgressDialog 			m_waitProgressDialog;
	/**
	 * Pending action, either ACTION_APPLY or ACTION_REFRESH. It is set by manualCommit,
	 * manualRefresh or a toolbar button's tag. startWorks and createWaitProgressDialog read it on
	 * the UI thread before a worker copies it.
	 */
	protected int 						m_curButtonID;
    private PribetraButtonSeparatorLine	m_viewBtnSeparatorLine;
    /**
     * These two values serve both as handler message codes and as the numeric tags "1" and "2"
     * given to the Apply and Refresh buttons. This lets onBottomToolBarButtonClicked parse a tag
     * straight into an action.
     */
    protected final static int 			ACTION_APPLY 		= 1;
    protected final static int			ACTION_REFRESH		= 2;
    /**
     * Longer side of the default display in pixels, taken once in addBottomToolBar. The toolbar
     * and its buttons are sized from it.
     */
    private int 						m_nScreenHeight;
    
	/**
	 * Sections in display order, filled by initSection. Every read (getUIValue), write
	 * (setUIValue), validation and visibility pass walks this list, so its order decides which
	 * duplicate row ID is found first.
	 */
	private ArrayList<Section> 				m_listSection		= new ArrayList<Section>();		
	
	private PribetraBaseLinearLayout 			m_layoutPage;
	private PribetraBaseLinearLayout 			m_layoutAllSections;
	private PribetraBaseLinearLayout 			m_layoutBottomToolBar;
	
	/**
	 * Layout description taken from the intent. Its ID selects the per-screen branches in
	 * getUIValue, startWorks, showApplyMessageInfo and addBottomToolBarButton, and its row list
	 * supplies value names and logic rules.
	 */
	private MPLDCPDeviceConfigUI 			m_objMPLDCPDeviceConfigUI;
	private PribetraBottomToolBarButton		m_btnApply;
	private PribetraBottomToolBarButton		m_btnRefresh;
	
	/**
	 * Description rows of type 3, 5, 6 or 9 that carry at least one logic rule. Only these rows
	 * drive row visibility in refreshView and refreshViewByRowID; rows of other types never hide
	 * or show anything.
	 */
	private ArrayList<MPLDCPDeviceConfigUIRow> m_listHaveLogicMPLDCPDeviceConfigUIRow 	= new ArrayList<MPLDCPDeviceConfigUIRow>();
	
	/**
	 * Compared against result.getResult() in the handler path. RET_PARAMETER_NOT_CONFIGURED is
	 * treated like success on refresh, so rows are still filled from the reply; RET_FAILED itself
	 * is not tested anywhere here.
	 */
	protected final int 				RET_SUCCESS 					= 0;
	protected final int 				RET_FAILED 						= -1;
	protected final int 				RET_PARAMETER_NOT_CONFIGURED 	= -513;
	
	/**
	 * Operation code stamped on each request with setOperateType: refresh sends GET, commit sends
	 * SET and switchViewValue sends SWITCH.
	 */
	private final int OPREATE_TYPE_GET   	= 1;															//get操作的标记
	private final int OPREATE_TYPE_SET   	= 2;                                                           	//set操作的标记
	private final int OPREATE_TYPE_SWITCH	= 3;                                                            //switch的标记
	
	/**
	 * Parsed reply of the last exchange, shared between threads. A worker assigns it before
	 * posting ACTION_APPLY or ACTION_REFRESH, and the handler reads it afterwards. It starts as an
	 * empty config until the first exchange returns.
	 */
	private MPLDCPDeviceConfig result 							= new MPLDCPDeviceConfig();
	
	/**
	 * Camera number parsed from the reply's ID_CameraId item when a type 12 row is filled. It is
	 * passed to the detection-area activity and stays 0 until a refresh has filled such a row.
	 */
	private int							m_nCameraID;
	/**
	 * Taken from entry 0 of the type 14 item's value list, parsed as a number. The type 13 count
	 * below is instead the number of entries in that item's value list.
	 */
	private int 						m_nListAlarmPTZDeviceSize;
	private int							m_nListAlarmOutDeviceSize;
	/**
	 * Record type read from the ID_ScheduleRecordType item, replaced by the value
	 * ScheduleRecordActivity returns. On the record-policy screen getUIValue sends it next to the
	 * schedule.
	 */
	private int							m_nRecordType;
	
	/**
	 * Sent as the values of the ID_Restart and ID_Reset rows on the system-config screen. The
	 * confirmation dialog sets at most one of them to true before committing, and Cancel clears
	 * both.
	 */
	private Boolean						m_bRestartDevice 		= false;
	private Boolean						m_bResetDevice 			= false;
	
	/**
	 * Structured values for the four event rows (types 11 to 14). setUIValue replaces each object
	 * by parsing the reply, a child activity's result updates it, and getUIValue serializes it
	 * back to escaped XML.
	 */
	private MotionDetectionEvent 		m_objMDEScheduleTime 	= new MotionDetectionEvent();
	private MotionDetectionEvent 		m_objMDEDetectionArea 	= new MotionDetectionEvent();
	private MotionDetectionEvent 		m_objMDEAlarmOutAction 	= new MotionDetectionEvent();
	private MotionDetectionEvent 		m_objMDEAlarmPTZAction 	= new MotionDetectionEvent();
	
	/**
	 * PTZ preset, track and scan lists parsed from entries 1 to 3 of the type 14 item's value
	 * list. They are passed unchanged to the PTZ action activity and are never sent back to the
	 * device.
	 */
	ArrayList<UserDefineParam> 			userDefineParamPresetList = new ArrayList<UserDefineParam>();
    ArrayList<UserDefineParam> 			userDefineParamTrackList = new ArrayList<UserDefineParam>();
    ArrayList<UserDefineParam> 			userDefineParamScanList = new ArrayList<UserDefineParam>();
    
    /**
     * Record-policy schedule for the type 15 row, handled the same way as the event objects above.
     * It is parsed from the reply, edited in ScheduleRecordActivity and serialized by getUIValue.
     */
    private MotionDetectionEvent 		m_objMDEScheduleRecordPolicy 	= new MotionDetectionEvent();
    /**
     * Set to the record-policy object's schedule just before ScheduleRecordActivity is started. It
     * is not read anywhere else.
     */
    ScheduleTimeParam 					m_SRPScheduleTimeParam 			= new ScheduleTimeParam();
    
    /**
     * "Ago" holds the IP address or control port last read from the device, and "Now" the value
     * captured from the rows when a request is built. After a successful Apply, a non-empty Now
     * that differs from Ago becomes the new Ago and is pushed into the stored device list.
     */
    private String						m_strRowControlPortValueAgo		= "";
	private String						m_strRowControlPortValueNow		= "";
	private String						m_strRowIPAddressValueAgo		= "";
	private String						m_strRowIPAddressValueNow		= "";
	
	/**
	 * The steps run in a fixed order. The title comes first, then the device info and the layout
	 * description that initUI needs to build rows. The handler is created before manualRefresh,
	 * because the refresh worker posts ACTION_REFRESH to it.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra holds a string resource name, not display text. getIdentifier returns 0 for an
        // unknown name and getString(0) throws, so the catch shows the raw name instead. Every
        // label and value name in this activity is resolved with this same fallback.
        String strNodeName = getIntent().getStringExtra("DeviceConfigUITitle");

        String strUITitle = "";
        try 
        {
            strUITitle = getString(getResources().getIdentifier(strNodeName, "string", getPackageName()));
        } 
        catch (Exception e) 
        {  
        	strUITitle = strNodeName;
    	}
        
        setTitle(strUITitle);

        initObjPribetraDeviceInfo();
        
        initObjMPLDCPDeviceConfigUI();
        
        initUI();
        
        // Created on the UI thread, so its messages are handled there even though workers post
        // them.
        initHandler();
        
        // Starts the first GET right away. The rows hold no device values until the reply is
        // handled, and getUIValue sends whatever the fresh rows contain.
        manualRefresh();
    }
	
	/**
	 * Takes the application's current device info. getUIValue attaches it to every request, and
	 * changeDeviceInfo later updates its IP or port in place.
	 */
	void initObjPribetraDeviceInfo()
	{
		m_objPribetraDeviceInfo = m_objInViewApplication.getPribetraDeviceInfo();
	}
	
	void initObjMPLDCPDeviceConfigUI()
	{
		// Null when the intent carries no such extra. initUI then only logs and sets no content
		// view.
		m_objMPLDCPDeviceConfigUI = (MPLDCPDeviceConfigUI)getIntent().getSerializableExtra("DeviceConfigUI");
	}
	
	/**
	 * Builds every Section first, then the view tree: page layout, then a weighted scroll view
	 * holding the section container, then the bottom toolbar. addSections and addBottomToolBar
	 * depend on the containers created here, so these steps cannot be reordered.
	 */
	public void initUI()
    {
        
        if(m_objMPLDCPDeviceConfigUI != null)
        {
        	ArrayList<MPLDCPDeviceConfigUISection> objMPLDCPDeviceConfigUISectionList = m_objMPLDCPDeviceConfigUI.getMPLDCPDeviceConfigUISectionList();
            MPLDCPDeviceConfigUISection objMPLDCPDeviceConfigUISection = null;
            for(int i = 0; i < objMPLDCPDeviceConfigUISectionList.size(); i++)
            {
                objMPLDCPDeviceConfigUISection = objMPLDCPDeviceConfigUISectionList.get(i);
                initSection(objMPLDCPDeviceConfigUISection);
            }

            m_layoutPage = new PribetraBaseLinearLayout(this);
            m_layoutPage.setGravity(Gravity.CENTER);
            m_layoutPage.setOrientation(LinearLayout.VERTICAL);
            m_layoutPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            PribetraBaseScrollView scrollview = new PribetraBaseScrollView(this);
            // Weight 1 lets the scroll view take all height left over after the fixed-height
            // toolbar added below it, so the toolbar stays pinned at the bottom while the sections
            // scroll.
            LinearLayout.LayoutParams layoutTabParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 
                    1);
            scrollview.setLayoutParams(layoutTabParams);
            m_layoutPage.addView(scrollview);
            m_layoutAllSections = new PribetraBaseLinearLayout(this);
            m_layoutAllSections.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));
            m_layoutAllSections.setOrientation(LinearLayout.VERTICAL);
            scrollview.addView(m_layoutAllSections);
            // Must come after m_layoutAllSections exists and after initSection has filled
            // m_listSection, since it adds those Section views to that container.
            addSections();
            CustomSetBackground();
            
            // Added after the scroll view, so the toolbar ends up below it in the vertical page
            // layout.
            addBottomToolBar();
            setContentView(m_layoutPage);
		}
		else
		{
			Log.i("MPLDCPDeviceConfigUI", "UI not found!");
		}
    }
	
	/**
	 * Null sections are skipped. Rows are added to the Section's row list first, and
	 * section.initUI is called only once all rows exist. The layout it builds is what the
	 * visibility passes later index into.
	 */
	public void initSection(MPLDCPDeviceConfigUISection p_objMPLDCPDeviceConfigUISection)
	{
		if(p_objMPLDCPDeviceConfigUISection != null)
		{
			Section section = new Section(this);
			ArrayList<MPLDCPDeviceConfigUIRow> listMPLDCPDeviceConfigUIRow = p_objMPLDCPDeviceConfigUISection.getMPLDCPDeviceConfigUIRowList();
			MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = null;
			for(int j = 0; j < listMPLDCPDeviceConfigUIRow.size(); j++)
			{
				objMPLDCPDeviceConfigUIRow = listMPLDCPDeviceConfigUIRow.get(j);
				initRow(section, objMPLDCPDeviceConfigUIRow);
			}
			// After this call the section layout is expected to hold row n at child 2n and the
			// separator after it at child 2n+1. refreshView and refreshViewByRowID rely on that
			// layout.
			section.initUI();
			m_listSection.add(section);
		}
	}
	
	/**
	 * Maps each description row to a view row by its numeric type. Each case resolves the label
	 * text, builds the row class, stores the type number (setUIValue switches on it again) and
	 * appends the row. Null rows and types without a case, such as 8 or 10, add nothing.
	 */
	public void initRow(Section p_objSection, MPLDCPDeviceConfigUIRow p_objMPLDCPDeviceConfigUIRow)
	{
		if(p_objMPLDCPDeviceConfigUIRow != null)
		{
			LabelRow objLabelRow;
			TextRow objTextRow;
			SelectRow objSelectRow;
			SelectRow objSelectRowSwitchClick;
			SliderRow objSliderRow;
			SwitchRow objSwitchRow;
			SelectRow objSelectRowSwitch;
			EmptyRow objEmptyRow;
			EmptyRow objScheduleTimeRow;
			EmptyRow objScheduleRecordTimeRow;
			EmptyRow objDetectionAreaRow;
			EmptyRow objAlarmOutRow;
			EmptyRow objAlarmPTZRow;
			TextRow objTextRowPassword;
			TextRow objTextRowNumber;
			String strRowName = "";
	        switch(p_objMPLDCPDeviceConfigUIRow.getType())
	        {
	            // Type 1 becomes a LabelRow with no listener attached; setUIValue later fills both
	            // its value and its display name.
	            case 1:
	                try 
	    	        {
	            		// The row key is tried as a string resource name, falling back to the key
	            		// text itself when no such resource exists, as for the title.
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	                objLabelRow = new LabelRow(this,p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	                objLabelRow.setType(1);
	                p_objSection.getRowList().add(objLabelRow);
	                break;
	                
	            case 2:
	                try 
	    	        {
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	                objTextRow = new TextRow(this, p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	                objTextRow.setType(2);
	                p_objSection.getRowList().add(objTextRow);
	                break;
	                
	            case 3:
	                try 
	    	        {	
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	                objSelectRow = new SelectRow(this, p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	                objSelectRow.setType(3);
	                p_objSection.getRowList().add(objSelectRow);
	                
	                // Type 3 select rows call clickActionWork with false. Types 5 and 9 call it
	                // with true, except the CVBS row below.
	                objSelectRow.setSelectRowClickListener(new OnClickListener() {
			            
			            @Override
			            public void onClick(View v) {
			            	objSelectRow.clickActionWork(objSelectRow.getID(), false, 
			            			DeviceConfigItemActivity.this);
			            }
			        }); 
	                
	                // Only select and switch rows with at least one logic rule are tracked, so
	                // refreshView never looks at rows without rules.
	                if(p_objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList().size() > 0 )
	                {
	                	m_listHaveLogicMPLDCPDeviceConfigUIRow.add(p_objMPLDCPDeviceConfigUIRow);
	                }
	                break;
	                
	            case 4:
	                try 
	    	        {
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	                objSliderRow = new SliderRow(this,p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	                objSliderRow.setType(4);
	                p_objSection.getRowList().add(objSliderRow);
	                break;
	                
	            case 5:
	                try 
	    	        {
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	                objSelectRowSwitchClick = new SelectRow(this,p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	                objSelectRowSwitchClick.setType(5);
	                p_objSection.getRowList().add(objSelectRowSwitchClick);
	                
	                objSelectRowSwitchClick.setSelectRowClickListener(new OnClickListener() {
			            
			            @Override
			            public void onClick(View v) {
			            	// The one type 5 row that passes false, the same flag a type 3 row
			            	// passes; every other type 5 row passes true.
			            	if(objSelectRowSwitchClick.getID().equals("ROW_ID_CVBS_ON_OFF"))
			            	{
			            		objSelectRowSwitchClick.clickActionWork(objSelectRowSwitchClick.getID(), 
				        				false, DeviceConfigItemActivity.this);
			            	}
			            	else
			            	{
			            		objSelectRowSwitchClick.clickActionWork(objSelectRowSwitchClick.getID(), 
				        				true, DeviceConfigItemActivity.this);
			            	}
			            }
			        }); 
	                
	                if(p_objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList().size() > 0 )
	                {
	                	m_listHaveLogicMPLDCPDeviceConfigUIRow.add(p_objMPLDCPDeviceConfigUIRow);
	                }
	                break;
	                
	            case 6:
	                try 
	    	        {
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	                objSwitchRow = new SwitchRow(this,p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	                objSwitchRow.setType(6);
	                p_objSection.getRowList().add(objSwitchRow);
	                
	                // Toggling a switch re-applies that row's logic at once, without waiting for a
	                // device round trip.
	                objSwitchRow.setOnCheckedChangeListener(new OnCheckedChangeListener(){
	    				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	    				{
	    					refreshViewByRowID(objSwitchRow.getID());
	    				}
	    			});
	                
	                if(p_objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList().size() > 0 )
	                {
	                	m_listHaveLogicMPLDCPDeviceConfigUIRow.add(p_objMPLDCPDeviceConfigUIRow);
	                }
	                break;
	                
	            case 7:
	                try 
	    	        {
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	                objEmptyRow = new EmptyRow(this, p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	                // Type 7 is an action row with a right-arrow icon. Only the IDs ID_Restart and
	                // ID_Reset react to a click; any other type 7 row ignores clicks.
	                objEmptyRow.setDrawableRight(R.drawable.sunellspinnerrighticon);
	                objEmptyRow.setType(7);
	                p_objSection.getRowList().add(objEmptyRow);

	                objEmptyRow.setOnClickListener(new OnClickListener() {
			            
			            @Override
			            public void onClick(View v) {
			            	if(objEmptyRow.getID().equals("ID_Restart"))
			            	{
				            	// The message text itself later tells the dialog which flag to
				            	// set, so the same resource string must be passed here and
				            	// compared there.
				            	showSystemOperationDialog(getString(R.string.TK_SureRestartDevice));
				            }
			            	else if(objEmptyRow.getID().equals("ID_Reset"))
			            	{
			            		showSystemOperationDialog(getString(R.string.TK_SureResetDevice));
			            	}
			            }
			        }); 
	                break;
	                
	            case 9:
	                try 
	    	        {
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	                objSelectRowSwitch = new SelectRow(this, p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	                objSelectRowSwitch.setType(9);
	                p_objSection.getRowList().add(objSelectRowSwitch);
	                
	                objSelectRowSwitch.setSelectRowClickListener(new OnClickListener() {
			            
			            @Override
			            public void onClick(View v) {
			            	objSelectRowSwitch.clickActionWork(objSelectRowSwitch.getID(), true, 
			            			DeviceConfigItemActivity.this);
			            }
			        }); 
	                if(p_objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList().size() > 0 )
	                {
	                	m_listHaveLogicMPLDCPDeviceConfigUIRow.add(p_objMPLDCPDeviceConfigUIRow);
	                }
	                break;
	                
	            case 11:
	            	try 
	    	        {
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	            	// Types 11 to 15 are EmptyRows that open an editor activity with the matching
	            	// structured value. Each uses its type number as the request code, while
	            	// onActivityResult matches on the result code instead.
	            	objScheduleTimeRow = new EmptyRow(this, p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	                objScheduleTimeRow.setType(11);
	                p_objSection.getRowList().add(objScheduleTimeRow);
	                
	                objScheduleTimeRow.setOnClickListener(new OnClickListener() {
			            
			            @Override
			            public void onClick(View v) {
			            	Intent intent = new Intent(DeviceConfigItemActivity.this, ScheduleTimeActivity.class);
			            	ScheduleTimeParam objScheduleTimeParam = m_objMDEScheduleTime.getScheduleTimeParam();
			            	intent.putExtra("ScheduleTimeParam", objScheduleTimeParam);
			            	// The edited schedule is only kept if ScheduleTimeActivity finishes
			            	// with result code 11.
			            	startActivityForResult(intent, 11);   
			            }
			        }); 
	            	break;
	            	
	            case 12:
	            	try 
	    	        {
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	            	objDetectionAreaRow = new EmptyRow(this, p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	            	objDetectionAreaRow.setType(12);
	                p_objSection.getRowList().add(objDetectionAreaRow);
	                
	                objDetectionAreaRow.setOnClickListener(new OnClickListener() {
			            
			            @Override
			            public void onClick(View v) {
			            	Intent intent = new Intent(DeviceConfigItemActivity.this, MotionDetectionAreaActivity.class);
			            	MotionDetectionParam objMotionDetectionParam = m_objMDEDetectionArea.getMotionDetectionParam();
			            	intent.putExtra("MotionDetectionParam", objMotionDetectionParam);
			            	// Camera number from the last filled type 12 row, or 0 before any
			            	// refresh has filled one.
			            	intent.putExtra("DetectionAreaCameraId", m_nCameraID);
			            	startActivityForResult(intent, 12);   
			            }
			        }); 
	            	break;
	            	
	            case 13:
	            	try 
	    	        {
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	            	objAlarmOutRow = new EmptyRow(this, p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	            	objAlarmOutRow.setType(13);
	                p_objSection.getRowList().add(objAlarmOutRow);
	                
	                objAlarmOutRow.setOnClickListener(new OnClickListener() {
			            
			            @Override
			            public void onClick(View v) {
			            	Intent intent = new Intent(DeviceConfigItemActivity.this, MotionDetectionAlarmOutActivity.class);
			            	ArrayList<AlarmOutAction> listAlarmOutAction = m_objMDEAlarmOutAction.getAlarmOutActionList();
			            	intent.putExtra("ListAlarmOutAction", listAlarmOutAction);
			            	// Device count taken from the size of the type 13 item's value list
			            	// during the last refresh.
			            	intent.putExtra("ListAlarmOutDeviceSize", m_nListAlarmOutDeviceSize);
			            	startActivityForResult(intent, 13);   
			            }
			        }); 
	            	break;
	            	
	            case 14:
	            	try 
	    	        {
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	            	objAlarmPTZRow = new EmptyRow(this, p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	            	objAlarmPTZRow.setType(14);
	                p_objSection.getRowList().add(objAlarmPTZRow);
	                
	                objAlarmPTZRow.setOnClickListener(new OnClickListener() {
			            
			            @Override
			            public void onClick(View v) {
			            	Intent intent = new Intent(DeviceConfigItemActivity.this, MotionDetectionAlarmPTZActivity.class);
			            	ArrayList<AlarmPTZAction> listAlarmPTZAction = m_objMDEAlarmPTZAction.getAlarmPTZActionList();
			            	// The PTZ editor gets the device count and the action list, plus the
			            	// preset, track and scan lists parsed from the same reply.
			            	intent.putExtra("ListAlarmPTZDeviceSize", m_nListAlarmPTZDeviceSize);
			            	intent.putExtra("ListAlarmPTZAction", listAlarmPTZAction);
			            	intent.putExtra("ListUserDefineParamPreset", userDefineParamPresetList);
			            	intent.putExtra("ListUserDefineParamTrack", userDefineParamTrackList);
			            	intent.putExtra("ListUserDefineParamScan", userDefineParamScanList);
			            	startActivityForResult(intent, 14);   
			            }
			        }); 
	            	break;
	            	
	            case 15:
	            	try 
	    	        {
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	            	objScheduleRecordTimeRow = new EmptyRow(this, p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	            	objScheduleRecordTimeRow.setType(15);
	                p_objSection.getRowList().add(objScheduleRecordTimeRow);
	                
	                objScheduleRecordTimeRow.setOnClickListener(new OnClickListener() {
			            
			            @Override
			            public void onClick(View v) {
			            	Intent intent = new Intent(DeviceConfigItemActivity.this, ScheduleRecordActivity.class);
			            	// Kept in a field as well as sent; the returned schedule is stored on
			            	// the record-policy object in onActivityResult, not on this field.
			            	m_SRPScheduleTimeParam = m_objMDEScheduleRecordPolicy.getScheduleTimeParam();
			            	intent.putExtra("ScheduleRecordPolicyTimeParam", m_SRPScheduleTimeParam);
			            	intent.putExtra("RecordType", m_nRecordType);
			            	startActivityForResult(intent, 15);   
			            }
			        }); 
	            	break;
	            	
	            case 16:
	            	try 
	    	        {
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	                objTextRowPassword = new TextRow(this, p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	                objTextRowPassword.setType(16);
	                // Type 16 is a text row with masked password input. It is otherwise filled and
	                // sent like a type 2 row.
	                objTextRowPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	                p_objSection.getRowList().add(objTextRowPassword);
	                break;
	                
	            case 17:
	            	try 
	    	        {
	            		strRowName = getString(getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", getPackageName()));
	        	    } 
				    catch (Exception e) 
				    {  
				     	strRowName = p_objMPLDCPDeviceConfigUIRow.getKey();
			    	}
	            	objTextRowNumber = new TextRow(this, p_objMPLDCPDeviceConfigUIRow.getID(), strRowName);
	            	objTextRowNumber.setType(17);
	            	// Type 17 is a numeric text row. 5 is passed to setLength, which is the digit
	            	// count of the largest port number, 65535.
	            	objTextRowNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
	            	objTextRowNumber.setLength(5);
	                p_objSection.getRowList().add(objTextRowNumber);
	                break;
	                
	            default:
	            	break;
	        }
		}
	}
	
	/**
	 * Branches on resultCode, so each editor must finish with the result code equal to its row
	 * type, from 11 to 15. A cancelled editor returns RESULT_CANCELED (0), which matches no branch
	 * and leaves the stored value alone. Edits stay local until the next Apply serializes them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(resultCode == 11)
		{
			ScheduleTimeParam objScheduleTimeParam = (ScheduleTimeParam)data.getSerializableExtra("ScheduleTimeParam");
			m_objMDEScheduleTime.setScheduleTimeParam(objScheduleTimeParam);
		}
		
		if(resultCode == 12)
		{
			MotionDetectionParam objMotionDetectionParam = (MotionDetectionParam)data.getSerializableExtra("MotionDetectionParam");
			m_objMDEDetectionArea.setMotionDetectionParam(objMotionDetectionParam);
		}
		
		if(resultCode == 13)
		{
			ArrayList<AlarmOutAction> listAlarmOutAction = (ArrayList<AlarmOutAction>)data.getSerializableExtra("ListAlarmOutAction");
			m_objMDEAlarmOutAction.setAlarmOutActionList(listAlarmOutAction);
		}
		
		if(resultCode == 14) 
		{
			ArrayList<AlarmPTZAction> listAlarmPTZAction = (ArrayList<AlarmPTZAction>)data.getSerializableExtra("ListAlarmPTZAction");
			m_objMDEAlarmPTZAction.setAlarmPTZActionList(listAlarmPTZAction);
		}
		
		if(resultCode == 15)
		{
			ScheduleTimeParam objScheduleTimeParam = (ScheduleTimeParam)data.getSerializableExtra("ScheduleRecordPolicyTimeParam");
			// If the extra is missing, the current record type is kept as the default.
			m_nRecordType = data.getIntExtra("RecordType", m_nRecordType);
			m_objMDEScheduleRecordPolicy.setScheduleTimeParam(objScheduleTimeParam);
		}
	}
	
	/**
	 * Asks for confirmation before a restart or reset. Confirming sets exactly one flag, chosen by
	 * comparing the message with the two resource strings, then starts an Apply whose request
	 * carries both flags. Cancel clears both flags and sends nothing.
	 */
	void showSystemOperationDialog(final String p_strMessage)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.TK_TipTitle)
				.setIcon(R.drawable.dialogicon_warningmessage)
				.setMessage(p_strMessage)
	    		.setPositiveButton(R.string.TK_Sure, new DialogInterface.OnClickListener() 
	    		{
	    			public void onClick(DialogInterface dialog, int which) 
	    			{
	    				if(p_strMessage.equals(getString(R.string.TK_SureRestartDevice)))
	    				{
		    				m_bRestartDevice = true;
		    				m_bResetDevice = false;
	    				}
	    				else if(p_strMessage.equals(getString(R.string.TK_SureResetDevice)))
	    				{
	    					m_bRestartDevice = false;
		    				m_bResetDevice = true;
	    				}
	    				// The flags are read later, on the worker thread, when getUIValue builds
	    				// the request.
	    				manualCommit();
	    			}
	    		})
	    		.setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener() 
	    		{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						m_bRestartDevice =  false;
	    				m_bResetDevice = false;
					}
	    		});
		AlertDialog dialog = builder.create();
		dialog.getWindow().setGravity( Gravity.CENTER );
		dialog.show();
    }
	
	/**
	 * Sets each section's margins in pixels: 30 on top and 10 below, except the last, which gets
	 * 30 below. With three sections the result is 30/10, 30/10, 30/30. The first section also gets
	 * a zero-size focusable view at index 0.
	 */
	public void addSections()
    {
        for(int i = 0; i < m_listSection.size(); i++)
        {
            Section objPribetraUISection = m_listSection.get(i);
            
            LinearLayout.LayoutParams layoutParamsLayoutSection = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if(i < m_listSection.size() -1)
            {
                layoutParamsLayoutSection.setMargins(0, 30, 0, 10);
            }
            else
            {
                layoutParamsLayoutSection.setMargins(0, 30, 0, 30);
            }
            objPribetraUISection.setLayoutParams(layoutParamsLayoutSection);
            
            if(i == 0)
            {
                // This zero-size view is the first focusable view in the page, so it can take the
                // initial focus instead of the first text row.
                PribetraBaseLinearLayout layoutFirstFocusView = new PribetraBaseLinearLayout(this);
                layoutFirstFocusView.setLayoutParams(new LinearLayout.LayoutParams(0,0));
                layoutFirstFocusView.setFocusable(true);
                layoutFirstFocusView.setFocusableInTouchMode(true);
                objPribetraUISection.addView(layoutFirstFocusView,0);
            }
            m_layoutAllSections.addView(objPribetraUISection);
        }
    }
	
	/**
	 * Returns the larger of the display's width and height, so the toolbar size does not depend on
	 * the orientation at startup. For example, a 1080×1920 display gives 1920 in both portrait and
	 * landscape.
	 */
	private int  getScreenHeight()
    {
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int nScreenWidth = display.getWidth();
        @SuppressWarnings("deprecation")
        int nScreenHeight = display.getHeight();

        if (nScreenWidth > nScreenHeight) {
            return nScreenWidth;
        } else {
            return nScreenHeight;
        }
    }
	
	/**
	 * Picks the landscape or portrait background image. Any other orientation value leaves the
	 * window background unchanged. It is called on creation and on each configuration change.
	 */
	public void CustomSetBackground()
    {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
        {
            getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);
                    
        } 
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
        {
            getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);
        }
    }
	
	/**
	 * The handler is created without a Looper argument, so it is bound to the UI thread that runs
	 * onCreate. Workers only post ACTION_APPLY or ACTION_REFRESH, and any other code is ignored.
	 */
	private void initHandler()
    {
        m_handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch(msg.what)
                {
                    case ACTION_APPLY:
                        showApplyMessageInfo();
                        break;
                    
                    case ACTION_REFRESH:
                        showRefreshMessageInfo();
                        break;
                        
                    default:
                        break;
                }
            }
        };
    }
	
	/**
	 * Dismisses the wait dialog, then reports the apply result. The error description is tried as
	 * a string resource name, with the raw text as fallback. Success shows a toast, and on the
	 * network and port screens it may also push the new address or port into the stored device
	 * list.
	 */
	private void showApplyMessageInfo()
    {
        showWaitProgressDialog(false);
       
        int nRet_Apply = result.getResult();
        String strMessage = "";
        try 
        {
            strMessage = getString(getResources().getIdentifier(result.getErrorDescription(), "string", getPackageName()));
        } 
            
        catch (Exception e) 
        {  
            strMessage = result.getErrorDescription();
        }
        
        if(nRet_Apply == RET_SUCCESS)
        {
            CommonUIControl.ShowInfoByToast(this, strMessage, Toast.LENGTH_SHORT);
            
        	String strDeviceConfigUIID = m_objMPLDCPDeviceConfigUI.getID();
	        if(strDeviceConfigUIID != null)
	        {
	        	if(strDeviceConfigUIID.equals("DeviceConfig_LocalNetwork"))
	        	{
	        		// Only a non-empty value that changed since the last read is pushed. For
	        		// example, if Ago is "8000" and Now is "8001", Ago becomes "8001" and
	        		// changeDeviceInfo(2) runs; a second Apply with "8001" pushes nothing.
	        		if(m_strRowIPAddressValueNow != null && !m_strRowIPAddressValueNow.equals("")
	        				&& !m_strRowIPAddressValueNow.equals(m_strRowIPAddressValueAgo))
					{
	        			m_strRowIPAddressValueAgo = m_strRowIPAddressValueNow;
	        			changeDeviceInfo(1);
					}
	        	}
	        	else if(strDeviceConfigUIID.equals("DeviceConfig_DevicePort"))
	        	{
	        		if(m_strRowControlPortValueNow != null && !m_strRowControlPortValueNow.equals("") 
	        				&& !m_strRowControlPortValueNow.equals(m_strRowControlPortValueAgo))
	        		{
	        			m_strRowControlPortValueAgo = m_strRowControlPortValueNow;
	        			changeDeviceInfo(2);
	        		}
	        	}
	        }
        }
        else
        {
            // On failure the rows keep the values the user entered. Ago is not updated, so a later
            // successful Apply still sees the change.
            CommonUIControl.showMessageDialog(this, R.string.TK_FailedTitle, true, 
                    strMessage, R.string.TK_Sure);
        }
    }
	
	/**
	 * Dismisses the wait dialog and fills the rows from result when the code is success or
	 * parameter-not-configured. Any other code shows the resolved error text and leaves the rows
	 * as they were.
	 */
	private void showRefreshMessageInfo()
    {
        showWaitProgressDialog(false);
        int nRet_Refresh = result.getResult();
        
        String strMessage = "";
        try 
        {
            strMessage = getString(getResources().getIdentifier(result.getErrorDescription(), "string", getPackageName()));
        } 
            
        catch (Exception e) 
        {  
            strMessage = result.getErrorDescription();
        }
        if(nRet_Refresh == RET_SUCCESS)
        {
        	setUIValue(result);
        }
        else if(nRet_Refresh == RET_PARAMETER_NOT_CONFIGURED)
        {
        	// A not-configured reply is still expected to carry an item for every row, because
        	// setUIValue reads one per row.
        	setUIValue(result);
        }
        else
        {
            CommonUIControl.showMessageDialog(this, R.string.TK_FailedTitle, true, 
                    strMessage, R.string.TK_Sure);
        }
    }
	
	/**
	 * Builds a request holding one item per row, in section and row order, tagged with this
	 * screen's ID and the current device info. The screen ID decides where each value comes from.
	 * The method runs inside commit, refresh and switchViewValue, so refresh also sends the rows'
	 * current values.
	 */
	@SuppressWarnings("null")
	protected MPLDCPDeviceConfig getUIValue()
	{
		MPLDCPDeviceConfig objMPLDCPDeviceConfig = new MPLDCPDeviceConfig();
		objMPLDCPDeviceConfig.setDevcieConfigID(m_objMPLDCPDeviceConfigUI.getID());
		objMPLDCPDeviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);
		
		Section objSection = null;
		
		for(int i = 0; i < m_listSection.size(); i++)
        {
            objSection = m_listSection.get(i);
            if(objSection != null)
            {
            	ArrayList<BaseRow> m_listBaseRow = objSection.getRowList();
            	BaseRow objBaseRow = null;
            	for(int j = 0; j < m_listBaseRow.size(); j++)
            	{
            		objBaseRow = m_listBaseRow.get(j);
            		if(objBaseRow != null)
            		{
            			// On the system-config screen only the ID_Restart and ID_Reset rows
            			// produce items, and their values are the boolean flags. Every other row
            			// on that screen is left out of the request.
            			if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_SystemConfig"))
                		{
            				if(objBaseRow.getID().equals("ID_Restart"))
        					{
        						objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), m_bRestartDevice);
        					}
        					else if(objBaseRow.getID().equals("ID_Reset"))
        					{
        						objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), m_bResetDevice);
        					}
                		}
            			else if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_MotionDetectionAlarm"))
        				{
            				ObjecttoString_motiondetectionevent objObjecttoString_motiondetectionevent = new ObjecttoString_motiondetectionevent();
        					if(objBaseRow.getID().equals("ID_Schedule_Time"))
        					{
        						// The event object is serialized to XML and then escaped, so that
        						// the nested markup travels as plain text inside the outer
        						// request. setUIValue undoes the escaping with
        						// converSpecialXMLToXML.
        						String strValueName = converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEScheduleTime));
        						objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
        					}
        					else if(objBaseRow.getID().equals("ID_Motion_Detection_Area"))
        					{
            					String strValueName = converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEDetectionArea));
            					objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
        					}
        					else if(objBaseRow.getID().equals("ID_AlarmOutAction"))
        					{
            					String strValueName = converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEAlarmOutAction));
            					objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
        					}
        					else if(objBaseRow.getID().equals("ID_AlarmPTZAction"))
        					{
            					String strValueName = converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEAlarmPTZAction));
            					objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
        					}
            				else
                			{
                				// Rows that are not event rows send their own row value as is.
                				objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), objBaseRow.getValue());
                			}
        				}
            			else if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_IOAlarmLinkage"))
        				{
            				// Same handling as the motion-detection screen, but without a
            				// detection-area row; an ID_Motion_Detection_Area row here would send
            				// its row value instead.
            				ObjecttoString_motiondetectionevent objObjecttoString_motiondetectionevent = new ObjecttoString_motiondetectionevent();
        					if(objBaseRow.getID().equals("ID_Schedule_Time"))
        					{
        						String strValueName = converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEScheduleTime));
        						objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
        					}
        					else if(objBaseRow.getID().equals("ID_AlarmOutAction"))
        					{
            					String strValueName = converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEAlarmOutAction));
            					objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
        					}
        					else if(objBaseRow.getID().equals("ID_AlarmPTZAction"))
        					{
            					String strValueName = converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEAlarmPTZAction));
            					objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
        					}
            				else
                			{
                				objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), objBaseRow.getValue());
                			}
        				}
            			else if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_RecordPolicy"))
        				{
            				ObjecttoString_motiondetectionevent objObjecttoString_motiondetectionevent = new ObjecttoString_motiondetectionevent();
        					if(objBaseRow.getID().equals("ID_Schedule_Record_Policy_Time_Param"))
        					{
        						String strValueName = converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEScheduleRecordPolicy));
        						objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
        						// The record type travels as an extra item placed right after the
        						// schedule. It exists only in the request, not as a row, and
        						// setUIValue reads it back by this ID.
        						objMPLDCPDeviceConfig.addConfigItem("ID_ScheduleRecordType", m_nRecordType);
        					}
            				else
                			{
                				objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), objBaseRow.getValue());
                			}
        				}
            			else
                		{
            				objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), objBaseRow.getValue());
            				
            				// Captures the value about to be applied, so that showApplyMessageInfo
            				// can compare it with the last value read from the device.
            				if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_LocalNetwork"))
            				{
            					if(objBaseRow.getID().equals("ID_staticIPAddress"))
    	    					{
    	    						m_strRowIPAddressValueNow = objBaseRow.getValue();
    	    					}
            				}
            				else if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_DevicePort"))
            				{
            					if(objBaseRow.getID().equals("ID_ControlPort"))
    	    					{
    	    						m_strRowControlPortValueNow = objBaseRow.getValue();
    	    					}
            				}
            			}
            		}
            	}
            }
        }
		
		return objMPLDCPDeviceConfig;
	}
	
	/**
	 * Escapes the five XML special characters so that a serialized object can sit as text inside
	 * the outer request. For example, <a x="1"> becomes &lt;a x=&quot;1&quot;&gt;. The input is
	 * walked one character at a time, so an '&' already in the text becomes &amp; and is never
	 * treated as an entity start.
	 */
	private String converXMLToSpecialXML(String p_strMotionDetectionEvent)
	{
		String strTempString = "";
		char[] strChar = p_strMotionDetectionEvent.toCharArray();
		for(char charCurrent : strChar)
		{
			if(charCurrent == '<')
			{
				strTempString += "&lt;";
			}
			else if(charCurrent == '>')
			{
				strTempString += "&gt;";
			}
			else if(charCurrent == '&')
			{
				strTempString += "&amp;";
			}
			else if(charCurrent == '\'')
			{
				strTempString += "&apos;";
			}
			else if(charCurrent == '"')
			{
				strTempString += "&quot;";
			}
			else
			{
				strTempString += charCurrent;
			}
		}
		return strTempString;
	}
	
	/**
	 * Reverses converXMLToSpecialXML. &amp; is replaced last, so escaped text such as "&amp;lt;"
	 * is left alone by the first four replacements and only then becomes "&lt;". Replacing &amp;
	 * first would turn it into "<" and lose the original text.
	 */
	private String converSpecialXMLToXML(String p_strMotionDetectionEvent)
	{
		String strTempString = p_strMotionDetectionEvent;
		strTempString = strTempString.replace("&quot;", "\"");
		strTempString = strTempString.replace("&apos;", "'");
		strTempString = strTempString.replace("&gt;", ">");
		strTempString = strTempString.replace("&lt;", "<");
		strTempString = strTempString.replace("&amp;", "&");
		return strTempString;
	}
	
	/**
	 * Writes a reply into every row, matching each row to the config item with the same ID. Each
	 * row of a handled type needs such an item in the reply. Event rows also rebuild their
	 * structured objects, replacing any unapplied edits. refreshView runs last, so the logic rules
	 * see the new values.
	 */
	@SuppressWarnings("null")
	protected void setUIValue(MPLDCPDeviceConfig p_objMPLDCPDeviceConfig)
	{
		Section objSection = null;
		
		for(int i = 0; i < m_listSection.size(); i++)
        {
            objSection = m_listSection.get(i);
            if(objSection != null)
            {
            	ArrayList<BaseRow> m_listBaseRow = objSection.getRowList();
            	BaseRow objBaseRow = null;
            	for(int j = 0; j < m_listBaseRow.size(); j++)
            	{
            		objBaseRow = m_listBaseRow.get(j);
            		if(objBaseRow != null)
            		{
            			switch(objBaseRow.getType())
            			{
	            			case 1:
	            			{
	            				LabelRow objLabelRow = (LabelRow)objBaseRow;
	            				// The display name comes from the description's value list. If the
	            				// list is empty, the raw value is shown. If an entry's value
	            				// equals the item's value, that entry's key is resolved as a
	            				// string resource. If no entry matches, the display name is left
	            				// as it was.
	            				ConfigItem objConfigItemLabelRow = p_objMPLDCPDeviceConfig.findConfigItem(objLabelRow.getID());
	            				String strConfigItemLabelRowValue = objConfigItemLabelRow.getValue();
	            				MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUILabelRow = m_objMPLDCPDeviceConfigUI.findMPLDCPDeviceConfigUIRow(objLabelRow.getID());
	            				objLabelRow.setValue(strConfigItemLabelRowValue);
	            				ArrayList<MPLDCPDeviceConfigRowValue> objMPLDCPDeviceConfigRowLabelRowValueList = objMPLDCPDeviceConfigUILabelRow.getMPLDCPDeviceConfigRowValueList();
	            				if(objMPLDCPDeviceConfigRowLabelRowValueList.size() == 0)
	            				{
	            					objLabelRow.setValueName(strConfigItemLabelRowValue);
	            				}
	            				else
	            				{
	            					for(int s = 0; s < objMPLDCPDeviceConfigRowLabelRowValueList.size(); s++)
		            				{
		            					MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue = objMPLDCPDeviceConfigRowLabelRowValueList.get(s);
		            					if(strConfigItemLabelRowValue.equals(objMPLDCPDeviceConfigRowValue.getValue()))
		            					{
		            						String strValueName = "";
		            						try 
		            						{
		            							strValueName = getString(getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", getPackageName()));
		            						} 
		            						catch (Exception e) 
		            						{  
		            							strValueName = objMPLDCPDeviceConfigRowValue.getKey();
		            						}
			            					objLabelRow.setValueName(strValueName);
			            					break;
		            					}
		            				}
	            					
	            				}
	            				break;
	            			}
	            			case 2:
	            			{
	            				TextRow objTextRow = (TextRow)objBaseRow;
	            				ConfigItem objConfigItemTextRow = p_objMPLDCPDeviceConfig.findConfigItem(objTextRow.getID());
	            				String strobjConfigItemTextRowValue = objConfigItemTextRow.getValue();
	            				objTextRow.setValue(strobjConfigItemTextRowValue);
	            				objTextRow.setValueName(strobjConfigItemTextRowValue);
	            				
	            				if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_LocalNetwork"))
	    	        			{
	    	    					if(objTextRow.getID().equals("ID_staticIPAddress"))
	    	    					{
	    	    						m_strRowIPAddressValueAgo = strobjConfigItemTextRowValue;
	    	    					}
	    	        			}
	        					else if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_DevicePort"))
	        					{
	        						if(objTextRow.getID().equals("ID_ControlPort"))
	    	    					{
	    	    						m_strRowControlPortValueAgo = strobjConfigItemTextRowValue;
	    	    					}
	        					}
	            				break;
	            			}
	            			case 3:
	            			{
	            				SelectRow objSelectRow = (SelectRow)objBaseRow;
	            				ConfigItem objConfigItemSelectRow = p_objMPLDCPDeviceConfig.findConfigItem(objSelectRow.getID());
	            				String strobjConfigItemSelectRowValue = objConfigItemSelectRow.getValue();
	            				MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow  = m_objMPLDCPDeviceConfigUI.findMPLDCPDeviceConfigUIRow(objSelectRow.getID());
	            				objSelectRow.setValue(strobjConfigItemSelectRowValue);
	            				ArrayList<MPLDCPDeviceConfigRowValue> objMPLDCPDeviceConfigRowValueList = objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowValueList();
	            				// Without a described value list, the option list is built
	            				// straight from the item's value list, and each option shows its
	            				// raw value.
	            				if(objMPLDCPDeviceConfigRowValueList.size() == 0)
	            				{
	            					objSelectRow.setValueName(strobjConfigItemSelectRowValue);
		            				ArrayList<RowValue> listRowValue = new ArrayList<RowValue>();
		            				for(int k = 0; k < objConfigItemSelectRow.getValueList().size(); k++)
		            		        {
		            		        	RowValue objRowValue = new RowValue();
		            		        	objRowValue.setValue(objConfigItemSelectRow.getValueList().get(k));
		            		        	objRowValue.setValueName(objConfigItemSelectRow.getValueList().get(k));
		            		        	listRowValue.add(objRowValue);
		            		        }
		            				objSelectRow.setRowValueList(listRowValue);
	            				}
	            				else
	            				{
	            					for(MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue : objMPLDCPDeviceConfigRowValueList)
		            				{
		            					if(strobjConfigItemSelectRowValue.equals(objMPLDCPDeviceConfigRowValue.getValue()))
		            					{
		            						String strValueName = "";
		            						try 
		            						{
		            							strValueName = getString(getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", getPackageName()));
		            						} 
		            						catch (Exception e) 
		            						{  
		            							strValueName = objMPLDCPDeviceConfigRowValue.getKey();
		            						}
			            					objSelectRow.setValueName(strValueName);
			            					break;
		            					}
		            				}
		            				
		            				RowValue objRowValue = new RowValue();
		    	        			String rowValue = objConfigItemSelectRow.getValue();
		    	        			objRowValue.setValue(rowValue);
		    	        			ArrayList<RowValue> objRowValueList = new ArrayList<RowValue>();
		            		        // Each option from the device keeps its raw value, and its
		            		        // display name comes from the first described entry with the
		            		        // same value. For example, for items ["0","1"] and one
		            		        // described entry "1", option "0" shows "0" and option "1"
		            		        // shows its resolved key. Options not described still appear.
		            		        ArrayList<String> itemList = (ArrayList<String>)objConfigItemSelectRow.getValueList();
		            		        for(int m = 0; m < itemList.size(); m++)
		            		        {
		            		        	RowValue objItemRowValue	= new RowValue();
		            		        	String strItemValue			= itemList.get(m);
		            		        	objItemRowValue.setValue(strItemValue);
		            		        	objItemRowValue.setValueName(strItemValue);
		            		        	
		            		        	for(int n = 0; n < objMPLDCPDeviceConfigRowValueList.size(); n++)
		        		        		{
		            		        		MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue = objMPLDCPDeviceConfigRowValueList.get(n);
		        		        			if(objMPLDCPDeviceConfigRowValue.getValue().equals(strItemValue))
		        		        			{
		        		        				String strItemRowValueName = "";
			            						try 
			            						{
			            							strItemRowValueName = getString(getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", getPackageName()));
			            						} 
			            						catch (Exception e) 
			            						{  
			            							strItemRowValueName = objMPLDCPDeviceConfigRowValue.getKey();
			            						}
			        		        			objItemRowValue.setValueName(strItemRowValueName);
			        		        			break;
		        		        			}
		        		        		}
		            		        	objRowValueList.add(objItemRowValue);
		            		        }
		            		        objSelectRow.setRowValueList(objRowValueList);
	            				}
	            				break;
	            			}
	            			case 4:
	            			{
	            				SliderRow objSliderRow = (SliderRow)objBaseRow;
	            				ConfigItem objConfigItemSliderRow = p_objMPLDCPDeviceConfig.findConfigItem(objSliderRow.getID());
	            				String strobjConfigItemSliderRowValue = objConfigItemSliderRow.getValue();
	            				// The item's value list holds the slider range as entry 0
	            				// (minimum) and entry 1 (maximum). The row value is used as is,
	            				// except when it is above the maximum. For example, with a range
	            				// 0–100 and a value of 120, the row shows 100; a value below the
	            				// minimum is not raised.
	            				int nValue = Integer.parseInt(strobjConfigItemSliderRowValue);
	            				int nMin = Integer.parseInt(objConfigItemSliderRow.getValueList().get(0));
	            				int nMax = Integer.parseInt(objConfigItemSliderRow.getValueList().get(1));
	            				objSliderRow.setRange(nMin, nMax);
	            				if(nValue > nMax)
	            				{
	            					objSliderRow.setValue(String.valueOf(nMax));
		            				objSliderRow.setValueName(String.valueOf(nMax));
	            				}
	            				else
	            				{
	            					objSliderRow.setValue(strobjConfigItemSliderRowValue);
		            				objSliderRow.setValueName(strobjConfigItemSliderRowValue);
	            				}
	            				break;
	            			}
	            			case 5:
	            			{
	            				SelectRow objSelectRowSwitchClick = (SelectRow)objBaseRow;
	            				ConfigItem objConfigItemSelectRowSwitchClick = p_objMPLDCPDeviceConfig.findConfigItem(objSelectRowSwitchClick.getID());
	            				String strobjConfigItemSelectRowSwitchClickValue = objConfigItemSelectRowSwitchClick.getValue();
	            				MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRowSwitchClick  = m_objMPLDCPDeviceConfigUI.findMPLDCPDeviceConfigUIRow(objSelectRowSwitchClick.getID());
	            				objSelectRowSwitchClick.setValue(strobjConfigItemSelectRowSwitchClickValue);
	            				ArrayList<MPLDCPDeviceConfigRowValue> objMPLDCPDeviceConfigRowSwitchClickValueList = objMPLDCPDeviceConfigUIRowSwitchClick.getMPLDCPDeviceConfigRowValueList();
	            				if(objMPLDCPDeviceConfigRowSwitchClickValueList.size() == 0)
	            				{
	            					objSelectRowSwitchClick.setValueName(strobjConfigItemSelectRowSwitchClickValue);
	            					// A type 5 row with no options from the device cannot be
	            					// opened. It is made unclickable and its arrow is hidden,
	            					// while it still shows its current value.
	            					if(objConfigItemSelectRowSwitchClick.getValueList().size() > 0)
	            					{
	            						ArrayList<RowValue> listRowValue = new ArrayList<RowValue>();
			            				for(int k = 0; k < objConfigItemSelectRowSwitchClick.getValueList().size(); k++)
			            		        {
			            		        	RowValue objRowValue = new RowValue();
			            		        	objRowValue.setValue(objConfigItemSelectRowSwitchClick.getValueList().get(k));
			            		        	objRowValue.setValueName(objConfigItemSelectRowSwitchClick.getValueList().get(k));
			            		        	listRowValue.add(objRowValue);
			            		        }
			            				objSelectRowSwitchClick.setRowValueList(listRowValue);
	            					}
	            					else
	            					{
	            						objSelectRowSwitchClick.setSelectRowClickable(false);
			    		        		objSelectRowSwitchClick.setDrawableRightVisibility(View.GONE);
	            					}
	            				}
	            				else
	            				{
	            					for(MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue : objMPLDCPDeviceConfigRowSwitchClickValueList)
				        			{
	            						if(strobjConfigItemSelectRowSwitchClickValue.equals(objMPLDCPDeviceConfigRowValue.getValue()))
				        				{
	            							String strValueName = "";
		            						try 
		            						{
		            							strValueName = getString(getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", getPackageName()));
		            						} 
		            						catch (Exception e) 
		            						{  
		            							strValueName = objMPLDCPDeviceConfigRowValue.getKey();
		            						}
	                    					
	        			        			objSelectRowSwitchClick.setValueName(strValueName);
	                    					break;
				        				}
				        			}
		            				
		            				RowValue objRowValue = new RowValue();
		    	        			String rowValue = objConfigItemSelectRowSwitchClick.getValue();
		    	        			objRowValue.setValue(rowValue);
		            		        ArrayList<String> itemList = (ArrayList<String>)objConfigItemSelectRowSwitchClick.getValueList();
		            		        // The same empty-options rule applies when values are
		            		        // described: with no device options the row is made
		            		        // unclickable rather than given an empty list.
		            		        if(itemList.size() > 0)
		            		        {
		            		        	ArrayList<RowValue> objRowValueList = new ArrayList<RowValue>();
		            		        	for(int m = 0; m < itemList.size(); m++)
				            		    {
				            		        RowValue objItemRowValue	= new RowValue();
				            		        String strItemValue			= itemList.get(m);
				            		        objItemRowValue.setValue(strItemValue);
				            		        objItemRowValue.setValueName(strItemValue);
				            		        
				            		        for(int n = 0; n < objMPLDCPDeviceConfigRowSwitchClickValueList.size(); n++)
				        		        	{
				        		        		MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue = objMPLDCPDeviceConfigRowSwitchClickValueList.get(n);
				        		        		if(objMPLDCPDeviceConfigRowValue.getValue().equals(strItemValue))
				        		        		{
				        		        			String strItemRowValueName = "";
				        		        			try 
				        		        			{
				        		        				strItemRowValueName = getString(getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", getPackageName()));
				        		        			} 
				        		        			catch (Exception e) 
				        		        			{  
				        		        				strItemRowValueName = objMPLDCPDeviceConfigRowValue.getKey();
				        		        			}
				            		        		objItemRowValue.setValueName(strItemRowValueName);
				            		        		break;
				        		        		}
				        		        	}
				            		        objRowValueList.add(objItemRowValue);
				            		    }
				            		    objSelectRowSwitchClick.setRowValueList(objRowValueList);
		            		        }
		            		        else
		            		        {
		            		        	objSelectRowSwitchClick.setSelectRowClickable(false);
		            		        	objSelectRowSwitchClick.setDrawableRightVisibility(View.GONE);
		            		        }
	            				}
	            				break;
	            			}
	            			case 6:
	            			{
	            				// Switch rows take the raw item value. Setting it may fire the
	            				// row's change listener, which runs refreshViewByRowID for that
	            				// row.
	            				SwitchRow objSwitchRow = (SwitchRow)objBaseRow;
	            				ConfigItem objConfigItemSwitchRow = p_objMPLDCPDeviceConfig.findConfigItem(objSwitchRow.getID());
	            				String strobjConfigItemSwitchRowValue = objConfigItemSwitchRow.getValue();
	            				objSwitchRow.setValue(strobjConfigItemSwitchRowValue);
	            				objSwitchRow.setValueName(strobjConfigItemSwitchRowValue);
	            				break;
	            			}
	            			case 9:
	            			{
	            				// Type 9 is filled the same way as type 3, including options that
	            				// are not described. Only its click flag differs.
	            				SelectRow objSelectRowSwitch = (SelectRow)objBaseRow;
	            				ConfigItem objConfigItemSelectRowSwitch = p_objMPLDCPDeviceConfig.findConfigItem(objSelectRowSwitch.getID());
	            				String strobjConfigItemSelectRowSwitchValue = objConfigItemSelectRowSwitch.getValue();
	            				MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRowSwitch  = m_objMPLDCPDeviceConfigUI.findMPLDCPDeviceConfigUIRow(objSelectRowSwitch.getID());
	            				objSelectRowSwitch.setValue(strobjConfigItemSelectRowSwitchValue);
	            				ArrayList<MPLDCPDeviceConfigRowValue> objMPLDCPDeviceConfigRowSwitchValueList = objMPLDCPDeviceConfigUIRowSwitch.getMPLDCPDeviceConfigRowValueList();
	            				if(objMPLDCPDeviceConfigRowSwitchValueList.size() == 0)
	            				{
	            					objSelectRowSwitch.setValueName(strobjConfigItemSelectRowSwitchValue);
		            				ArrayList<RowValue> listRowValue = new ArrayList<RowValue>();
		            				for(int k = 0; k < objConfigItemSelectRowSwitch.getValueList().size(); k++)
		            		        {
		            		        	RowValue objRowValue = new RowValue();
		            		        	objRowValue.setValue(objConfigItemSelectRowSwitch.getValueList().get(k));
		            		        	objRowValue.setValueName(objConfigItemSelectRowSwitch.getValueList().get(k));
		            		        	listRowValue.add(objRowValue);
		            		        }
		            				objSelectRowSwitch.setRowValueList(listRowValue);
	            				}
	            				else
	            				{
	            					for(MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue : objMPLDCPDeviceConfigRowSwitchValueList)
				        			{
	            						if(strobjConfigItemSelectRowSwitchValue.equals(objMPLDCPDeviceConfigRowValue.getValue()))
				        				{
	            							String strValueName = "";
		            						try 
		            						{
		            							strValueName = getString(getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", getPackageName()));
		            						} 
		            						catch (Exception e) 
		            						{  
		            							strValueName = objMPLDCPDeviceConfigRowValue.getKey();
		            						}
	                    					
	        			        			objSelectRowSwitch.setValueName(strValueName);
	                    					break;
				        				}
				        			}
		            				
		            				RowValue objRowValue = new RowValue();
		    	        			String rowValue = objConfigItemSelectRowSwitch.getValue();
		    	        			objRowValue.setValue(rowValue);
		            		        ArrayList<RowValue> objRowValueList = new ArrayList<RowValue>();
		            		        ArrayList<String> itemList = (ArrayList<String>)objConfigItemSelectRowSwitch.getValueList();
		            		        for(int m = 0; m < itemList.size(); m++)
		            		        {
		            		        	RowValue objItemRowValue	= new RowValue();
		            		        	String strItemValue			= itemList.get(m);
		            		        	objItemRowValue.setValue(strItemValue);
		            		        	objItemRowValue.setValueName(strItemValue);
		            		        	
		            		        	for(int n = 0; n < objMPLDCPDeviceConfigRowSwitchValueList.size(); n++)
		        		        		{
		            		        		MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue = objMPLDCPDeviceConfigRowSwitchValueList.get(n);
		        		        			if(objMPLDCPDeviceConfigRowValue.getValue().equals(strItemValue))
		        		        			{
		        		        				String strItemRowValueName = "";
			            						try 
			            						{
			            							strItemRowValueName = getString(getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", getPackageName()));
			            						} 
			            						catch (Exception e) 
			            						{  
			            							strItemRowValueName = objMPLDCPDeviceConfigRowValue.getKey();
			            						}
			        		        			objItemRowValue.setValueName(strItemRowValueName);
			        		        			break;
		        		        			}
		        		        		}
		            		        	objRowValueList.add(objItemRowValue);
		            		        }
		            		        objSelectRowSwitch.setRowValueList(objRowValueList);
	            				}
	            				break;
	            			}
	            			case 11:
	            			{
	            				EmptyRow objScheduleTimeRow = (EmptyRow)objBaseRow;
	            				ConfigItem objConfigItemScheduleTimeRow = p_objMPLDCPDeviceConfig.findConfigItem(objScheduleTimeRow.getID());
	            				String strobjConfigItemScheduleTimeRowValue = objConfigItemScheduleTimeRow.getValue();
	            				objScheduleTimeRow.setValue(strobjConfigItemScheduleTimeRowValue);
	            				objScheduleTimeRow.setValueName(strobjConfigItemScheduleTimeRowValue);
	            				
	            				StringtoObject_motiondetectionevent objStringtoObject_motiondetectionevent = new StringtoObject_motiondetectionevent();
	            				// The raw escaped XML is kept as the row value. It is unescaped
	            				// and parsed into a fresh event object, which replaces the old
	            				// one, so a schedule edited since the last refresh but not applied
	            				// is discarded.
	            				m_objMDEScheduleTime = objStringtoObject_motiondetectionevent.convert(converSpecialXMLToXML(strobjConfigItemScheduleTimeRowValue));
	            				break;
	            			}
	            		
	            			case 12:
	            			{
	            				EmptyRow objDetectionAreaRow = (EmptyRow)objBaseRow;
	            				ConfigItem objConfigItemDetectionAreaRow = p_objMPLDCPDeviceConfig.findConfigItem(objDetectionAreaRow.getID());
	            				String strobjConfigItemDetectionAreaRowValue = objConfigItemDetectionAreaRow.getValue();
	            				objDetectionAreaRow.setValue(strobjConfigItemDetectionAreaRowValue);
	            				objDetectionAreaRow.setValueName(strobjConfigItemDetectionAreaRowValue);
	            				
	            				StringtoObject_motiondetectionevent objStringtoObjectMDEDetectionArea = new StringtoObject_motiondetectionevent();
	            				m_objMDEDetectionArea = objStringtoObjectMDEDetectionArea.convert(converSpecialXMLToXML(strobjConfigItemDetectionAreaRowValue));
	            				
	            				// The camera number needed by the detection-area editor comes from
	            				// a separate ID_CameraId item in the same reply.
	            				ConfigItem objCameraIDItem 		= p_objMPLDCPDeviceConfig.findConfigItem("ID_CameraId");
	            				String strCameraID				= objCameraIDItem.getValue();
	            				m_nCameraID						= Integer.parseInt(strCameraID);
	            				break;
	            			}
	            			case 13:
	            			{
	            				EmptyRow objAlarmOutRow = (EmptyRow)objBaseRow;
	            				ConfigItem objConfigItemAlarmOutRow = p_objMPLDCPDeviceConfig.findConfigItem(objAlarmOutRow.getID());
	            				String strobjConfigItemAlarmOutRowValue = objConfigItemAlarmOutRow.getValue();
	            				// For alarm outputs the device count is simply the number of
	            				// entries in the item's value list.
	            				m_nListAlarmOutDeviceSize	= objConfigItemAlarmOutRow.getValueList().size();
	            				objAlarmOutRow.setValue(strobjConfigItemAlarmOutRowValue);
	            				objAlarmOutRow.setValueName(strobjConfigItemAlarmOutRowValue);
	            				
	            				StringtoObject_motiondetectionevent objStringtoObjectMDEAlarmOut = new StringtoObject_motiondetectionevent();
	            				m_objMDEAlarmOutAction = objStringtoObjectMDEAlarmOut.convert(converSpecialXMLToXML(strobjConfigItemAlarmOutRowValue));
	            				break;
	            			}
	            			case 14:
	            			{
	            				EmptyRow objAlarmPTZRow = (EmptyRow)objBaseRow;
	            				ConfigItem objConfigItemAlarmPTZRow = p_objMPLDCPDeviceConfig.findConfigItem(objAlarmPTZRow.getID());
	            				String strobjConfigItemAlarmPTZRowValue = objConfigItemAlarmPTZRow.getValue();
	            				// The PTZ item's value list must have at least four entries: the
	            				// device count as a number, then the escaped preset, track and
	            				// scan lists, each parsed with the list converter after
	            				// unescaping.
	            				m_nListAlarmPTZDeviceSize = Integer.parseInt(objConfigItemAlarmPTZRow.getValueList().get(0));
	            				String strUserDefineParamPreset = objConfigItemAlarmPTZRow.getValueList().get(1);
	            				String strUserDefineParamTrack = objConfigItemAlarmPTZRow.getValueList().get(2);
	            				String strUserDefineParamScan = objConfigItemAlarmPTZRow.getValueList().get(3);
	            				StringtoObject_listuserdefineparam objStringtoObjectLUDPPreset = new StringtoObject_listuserdefineparam();
	            				userDefineParamPresetList = objStringtoObjectLUDPPreset.convert(converSpecialXMLToXML(strUserDefineParamPreset));
	            				StringtoObject_listuserdefineparam objStringtoObjectLUDPTrack = new StringtoObject_listuserdefineparam();
	            				userDefineParamTrackList = objStringtoObjectLUDPTrack.convert(converSpecialXMLToXML(strUserDefineParamTrack));
	            				StringtoObject_listuserdefineparam objStringtoObjectLUDPScan = new StringtoObject_listuserdefineparam();
	            				userDefineParamScanList = objStringtoObjectLUDPScan.convert(converSpecialXMLToXML(strUserDefineParamScan));
	            				objAlarmPTZRow.setValue(strobjConfigItemAlarmPTZRowValue);
	            				objAlarmPTZRow.setValueName(strobjConfigItemAlarmPTZRowValue);
	            				
	            				StringtoObject_motiondetectionevent objStringtoObjectMDEAlarmPTZ = new StringtoObject_motiondetectionevent();
	            				m_objMDEAlarmPTZAction = objStringtoObjectMDEAlarmPTZ.convert(converSpecialXMLToXML(strobjConfigItemAlarmPTZRowValue));
	            				break;
	            			}
	            			case 15:
	            			{
	            				EmptyRow objScheduleRecordTimeRow = (EmptyRow)objBaseRow;
	            				ConfigItem objConfigItemScheduleRecordTimeRow = p_objMPLDCPDeviceConfig.findConfigItem(objScheduleRecordTimeRow.getID());
	            				// The reply must also carry an ID_ScheduleRecordType item holding
	            				// an integer, which becomes the record type passed to the editor.
	            				ConfigItem objRecordTypeItem = p_objMPLDCPDeviceConfig.findConfigItem("ID_ScheduleRecordType");
	            				String strRecordType = objRecordTypeItem.getValue();
	            				m_nRecordType = Integer.parseInt(strRecordType);
	            				String strobjConfigItemScheduleRecordTimeRowValue = objConfigItemScheduleRecordTimeRow.getValue();
	            				objScheduleRecordTimeRow.setValue(strobjConfigItemScheduleRecordTimeRowValue);
	            				objScheduleRecordTimeRow.setValueName(strobjConfigItemScheduleRecordTimeRowValue);
	            				
	            				StringtoObject_motiondetectionevent objStringtoObject_schedulerecordpolicy = new StringtoObject_motiondetectionevent();
	            				m_objMDEScheduleRecordPolicy = objStringtoObject_schedulerecordpolicy.convert(converSpecialXMLToXML(strobjConfigItemScheduleRecordTimeRowValue));
	            				break;
	            			}
	            			case 16:
	            			{
	            				TextRow objTextRowPassword = (TextRow)objBaseRow;
	            				ConfigItem objConfigItemTextRowPassword = p_objMPLDCPDeviceConfig.findConfigItem(objTextRowPassword.getID());
	            				String strobjConfigItemTextRowPasswordValue = objConfigItemTextRowPassword.getValue();
	            				objTextRowPassword.setValue(strobjConfigItemTextRowPasswordValue);
	            				objTextRowPassword.setValueName(strobjConfigItemTextRowPasswordValue);
	            				break;
	            			}
		            			
	            			case 17:
	            			{
	            				TextRow objTextRowNumber = (TextRow)objBaseRow;
	            				ConfigItem objConfigItemobjTextRowNumber = p_objMPLDCPDeviceConfig.findConfigItem(objTextRowNumber.getID());
	            				String strobjConfigItemobjTextRowNumberValue = objConfigItemobjTextRowNumber.getValue();
	            				objTextRowNumber.setValue(strobjConfigItemobjTextRowNumberValue);
	            				objTextRowNumber.setValueName(strobjConfigItemobjTextRowNumberValue);
	            				break;
	            			}			
	            			default:
	            				break;
            			}
            		}
            	}
            }
        }
		// Runs after all rows are filled, so every logic rule is evaluated against the fresh
		// device values.
		refreshView();
	}
	
	/**
	 * Re-applies one row's logic after its value changed, for example on a switch toggle. It finds
	 * the tracked description row with that ID and the first view row with the same ID. It applies
	 * the first rule whose value equals the row's current value to every section. It returns after
	 * the first matching row, whether or not any rule matched.
	 */
	public void refreshViewByRowID(String p_strRowID) 
	{
		for(int i = 0; i < m_listHaveLogicMPLDCPDeviceConfigUIRow.size(); i++) 
		{
			MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = m_listHaveLogicMPLDCPDeviceConfigUIRow.get(i);
			if(objMPLDCPDeviceConfigUIRow != null)
			{
				if(objMPLDCPDeviceConfigUIRow.getID().equals(p_strRowID))
				{
					for(int j = 0; j < m_listSection.size(); j++)
			        {
						Section objSection = m_listSection.get(j);
						ArrayList<BaseRow> m_listBaseRow = objSection.getRowList();
						for(int k = 0; k < m_listBaseRow.size(); k++)
						{
							BaseRow objBaseRow = m_listBaseRow.get(k);
							if(objBaseRow != null)
							{
								if(objBaseRow.getID().equals(p_strRowID))
								{
									ArrayList<MPLDCPDeviceConfigRowLogic> listMPLDCPDeviceConfigRowLogic = objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList();
									for(int l = 0; l < listMPLDCPDeviceConfigRowLogic.size(); l++)
									{
										MPLDCPDeviceConfigRowLogic objMPLDCPDeviceConfigRowLogic = listMPLDCPDeviceConfigRowLogic.get(l);
										if(objMPLDCPDeviceConfigRowLogic.getValue().equals(objBaseRow.getValue()))
										{
											// Runs for every section, because a rule's show and
											// hide lists may name rows in sections other than the
											// one holding the row that changed.
											for(int m = 0; m < m_listSection.size(); m++)
									        {
												ArrayList<Integer> m_listAllShowRowID = new ArrayList<Integer>();
                                                
												Section objTempSection = m_listSection.get(m);
												ArrayList<BaseRow> m_listTempBaseRow = objTempSection.getRowList();
												// In the section layout, child n*2+1 is the separator line after row n
												PribetraBaseLinearLayout objSectionLayout = objTempSection.getSectionLayout();
												int nRowNum = m_listTempBaseRow.size();
												int nNeedShowHide = 0;
												// Show is checked before hide, so a row named in
												// both lists ends up visible. The separator after it
												// follows it, except for the section's last row,
												// which has no separator.
												outer:for(int n = 0; n < nRowNum; n++)
												{
													BaseRow objTempBaseRow = m_listTempBaseRow.get(n);
													for(String strRowID: objMPLDCPDeviceConfigRowLogic.getShowRowIDList())
													{
														if(strRowID.equals(objTempBaseRow.getID()))
														{
															objTempBaseRow.setVisibility(View.VISIBLE);
															m_listAllShowRowID.add(n);
															if(n < nRowNum - 1)
															{
																objSectionLayout.getChildAt(n*2+1).setVisibility(View.VISIBLE);
															}
															nNeedShowHide++;
															continue outer;
														}
													}
													
													for(String strRowID: objMPLDCPDeviceConfigRowLogic.getHideRowIDList())
													{
														if(strRowID.equals(objTempBaseRow.getID()))
														{
															objTempBaseRow.setVisibility(View.GONE);
															
															if(n < nRowNum - 1)
															{
																objSectionLayout.getChildAt(n*2+1).setVisibility(View.GONE);
															}
															nNeedShowHide++;
															continue outer;
														}
													}
													
													// Rows not named by the rule keep their visibility,
													// but visible ones are still listed, so the
													// separator pass below sees every visible row.
													if(objTempBaseRow.getVisibility() == View.VISIBLE)
													{
														m_listAllShowRowID.add(n);
													}
												}
												
												// The separator pass runs only for sections this
												// rule touched; other sections keep their separators
												// as they are.
												if(nNeedShowHide > 0)
												{
													int nAllShowRowNum = m_listAllShowRowID.size();
													// With one visible row, its separator is hidden
													// unless it is the last row, so no line hangs below
													// a lone row.
													if(nAllShowRowNum == 1)
		                                            {
		                                                if(nRowNum > 1 && m_listAllShowRowID.get(0) < nRowNum - 1)
		                                                {
		                                                    objSectionLayout.getChildAt(m_listAllShowRowID.get(0)*2 + 1).setVisibility(View.GONE);
		                                                }
		                                            }
		                                            else if(nAllShowRowNum > 1) 
		                                            {
		                                                // Separators after all visible rows but the last are
		                                                // shown, and the last visible row's separator is
		                                                // hidden. For example, with 4 rows and rows 0 and 2
		                                                // visible, child 1 is shown and child 5 is hidden.
		                                                for(int s = 0; s < nAllShowRowNum; s++)
		                                                {
		                                                    if(s < nAllShowRowNum - 1)
		                                                    {
		                                                        objSectionLayout.getChildAt(m_listAllShowRowID.get(s)*2 + 1).setVisibility(View.VISIBLE);
		                                                    }
		                                                    else
		                                                    {
		                                                        if(m_listAllShowRowID.get(s) < nRowNum - 1)
		                                                        {
		                                                            objSectionLayout.getChildAt(m_listAllShowRowID.get(s)*2 + 1).setVisibility(View.GONE);
		                                                        }
		                                                    }
		                                                   
		                                                }
		                                            }
												}
									        }
											return;
										}
									}
									
									return;
								}
							}
						}
			        }
					return;
				}
			}
		}
	}
	
	/**
	 * Applies the logic of every tracked row after a refresh. The list is walked from the end, so
	 * when two rows' rules touch the same row, the one listed earlier runs later and its result
	 * stands. For each tracked row, only its first view row is used, and only one rule is applied.
	 */
	public void refreshView() 
	{
		for(int i = m_listHaveLogicMPLDCPDeviceConfigUIRow.size() - 1; i > -1; i--) 
		{
			MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = m_listHaveLogicMPLDCPDeviceConfigUIRow.get(i);
			if(objMPLDCPDeviceConfigUIRow != null)
			{
				sectionLoop:for(int j = 0; j < m_listSection.size(); j++)
		        {
					Section objSection = m_listSection.get(j);
					ArrayList<BaseRow> m_listBaseRow = objSection.getRowList();
					for(int k = 0; k < m_listBaseRow.size(); k++)
					{
						BaseRow objBaseRow = m_listBaseRow.get(k);
						if(objBaseRow != null)
						{
							if(objBaseRow.getID().equals(objMPLDCPDeviceConfigUIRow.getID()))
							{
								ArrayList<MPLDCPDeviceConfigRowLogic> listMPLDCPDeviceConfigRowLogic = objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList();
								for(int l = 0; l < listMPLDCPDeviceConfigRowLogic.size(); l++)
								{
									MPLDCPDeviceConfigRowLogic objMPLDCPDeviceConfigRowLogic = listMPLDCPDeviceConfigRowLogic.get(l);
									String strobjMPLDCPDeviceConfigRowLogicValue = objMPLDCPDeviceConfigRowLogic.getValue();
									
									// The special rule value RowList_Parity ends the rule search
									// for this row whether or not it hides anything. Any rules
									// listed after it for the same row are never checked.
									if(strobjMPLDCPDeviceConfigRowLogicValue.equals("RowList_Parity"))
									{
										SelectRow objSelectRow = (SelectRow)objBaseRow;
										int nParity = objSelectRow.getRowValueList().size();
										// Only when the select row has exactly one option, the
										// first row found that is named in the hide list is
										// hidden. Its section's margins are then set to 0 on all
										// sides, replacing the 30/10 or 30/30 set by addSections.
										// Separators are not adjusted in this case.
										if(nParity == 1)
										{
											outer1:for(int m = 0; m < m_listSection.size(); m++)
											{
												Section objTempSection = m_listSection.get(m);
												ArrayList<BaseRow> m_listTempBaseRow = objTempSection.getRowList();
												
												for(int n = 0; n < m_listTempBaseRow.size(); n++)
												{
													BaseRow objTempBaseRow = m_listTempBaseRow.get(n);
													for(String strRowID: objMPLDCPDeviceConfigRowLogic.getHideRowIDList())
													{
														if(strRowID.equals(objTempBaseRow.getID()))
														{
															objTempBaseRow.setVisibility(View.GONE);
															LinearLayout.LayoutParams layoutParamsLayoutSection = new LinearLayout.LayoutParams(
																    LinearLayout.LayoutParams.MATCH_PARENT,
																    LinearLayout.LayoutParams.WRAP_CONTENT);
															layoutParamsLayoutSection.setMargins(0, 0, 0, 0);
															objTempSection.setLayoutParams(layoutParamsLayoutSection);
															break outer1;
														}
													}
												}
											}
										}
										break;
									}
									// Otherwise the first rule whose value equals the row's
									// current value is applied to every section, with the same
									// show, hide and separator handling as refreshViewByRowID.
									if(strobjMPLDCPDeviceConfigRowLogicValue.equals(objBaseRow.getValue()))
									{
										for(int m = 0; m < m_listSection.size(); m++)
								        {
											ArrayList<Integer> m_listAllShowRowID = new ArrayList<Integer>();
											
											Section objTempSection = m_listSection.get(m);
											ArrayList<BaseRow> m_listTempBaseRow = objTempSection.getRowList();
											PribetraBaseLinearLayout objSectionLayout = objTempSection.getSectionLayout();
											int nRowNum = m_listTempBaseRow.size();
											int nNeedShowHide = 0;
											outer:for(int n = 0; n < m_listTempBaseRow.size(); n++)
											{
												BaseRow objTempBaseRow = m_listTempBaseRow.get(n);
												
												for(String strRowID: objMPLDCPDeviceConfigRowLogic.getShowRowIDList())
												{
													if(strRowID.equals(objTempBaseRow.getID()))
													{
														objTempBaseRow.setVisibility(View.VISIBLE);
														m_listAllShowRowID.add(n);
														if(n < nRowNum - 1)
														{
															objSectionLayout.getChildAt(n*2+1).setVisibility(View.VISIBLE);
														}
														nNeedShowHide++;
														continue outer;
													}
												}
												
												for(String strRowID: objMPLDCPDeviceConfigRowLogic.getHideRowIDList())
												{
													if(strRowID.equals(objTempBaseRow.getID()))
													{
														objTempBaseRow.setVisibility(View.GONE);
														
														if(n < nRowNum - 1)
														{
															objSectionLayout.getChildAt(n*2+1).setVisibility(View.GONE);
														}
														nNeedShowHide++;
														continue outer;
													}
												}
												
												if(objTempBaseRow.getVisibility() == View.VISIBLE)
												{
													m_listAllShowRowID.add(n);
												}
											}
											
											if(nNeedShowHide > 0)
											{
												int nAllShowRowNum = m_listAllShowRowID.size();
												if(nAllShowRowNum == 1)
	                                            {
	                                                if(nRowNum > 1 && m_listAllShowRowID.get(0) < nRowNum - 1)
	                                                {
	                                                    objSectionLayout.getChildAt(m_listAllShowRowID.get(0)*2 + 1).setVisibility(View.GONE);
	                                                }
	                                            }
	                                            else if(nAllShowRowNum > 1) 
	                                            {
	                                                for(int s = 0; s < nAllShowRowNum; s++)
	                                                {
	                                                    if(s < nAllShowRowNum - 1)
	                                                    {
	                                                        objSectionLayout.getChildAt(m_listAllShowRowID.get(s)*2 + 1).setVisibility(View.VISIBLE);
	                                                    }
	                                                    else
	                                                    {
	                                                        if(m_listAllShowRowID.get(s) < nRowNum - 1)
	                                                        {
	                                                            objSectionLayout.getChildAt(m_listAllShowRowID.get(s)*2 + 1).setVisibility(View.GONE);
	                                                        }
	                                                    }
	                                                   
	                                                }
	                                            }
											}
								        }
										break;
									}
								}
								// Stops at the first view row with the tracked ID; a second row
								// with the same ID elsewhere is never evaluated.
								break sectionLoop;
							}
						}
					}
		        }
			}
		}
	}
	
	/**
	 * Sends the current rows plus one extra item with the SWITCH operation. The reply is stored in
	 * result, the same item is appended to it, and then ACTION_REFRESH is posted, so the handler
	 * fills the rows from this reply. The exchange runs on whatever thread calls this method, and
	 * no wait dialog is shown.
	 */
	public void switchViewValue(ConfigItem p_ConfigItem)
	{
		MPLDCPDeviceConfig objMPLDCPDeviceConfig = getUIValue();
		objMPLDCPDeviceConfig.setOperateType(OPREATE_TYPE_SWITCH);
		objMPLDCPDeviceConfig.addConfigItem(p_ConfigItem);
        
        String strDeviceParam = MPLDCPConverter.convert(objMPLDCPDeviceConfig);
        
        // The converted request goes to the native exchange, and the reply string is converted
        // back into a config object. commit and refresh use the same two steps.
        String strResult = JNITransfer.dataChange(strDeviceParam);
        result = (MPLDCPDeviceConfig)MPLDCPConverter.convert(strResult);
        
		result.addConfigItem(p_ConfigItem);
		sendHandlerMessage(ACTION_REFRESH);
	}
	
	/**
	 * Builds a SET request from the rows and stores the parsed reply in result. It runs on a
	 * worker thread, and commitToDevice posts the message only after result has been assigned.
	 */
	private void commit()
    {
		MPLDCPDeviceConfig objMPLDCPDeviceConfig = getUIValue();
		objMPLDCPDeviceConfig.setOperateType(OPREATE_TYPE_SET);
        
        String strDeviceParam = MPLDCPConverter.convert(objMPLDCPDeviceConfig);
        
        String strResult = JNITransfer.dataChange(strDeviceParam);
        result = (MPLDCPDeviceConfig)MPLDCPConverter.convert(strResult);
    }
	
	/**
	 * Same pipeline with GET. The request still carries every row's current value, built by
	 * getUIValue on the worker thread.
	 */
	private void refresh()
    {
        MPLDCPDeviceConfig objMPLDCPDeviceConfig = getUIValue();
        objMPLDCPDeviceConfig.setOperateType(OPREATE_TYPE_GET);
        String strDeviceParam = MPLDCPConverter.convert(objMPLDCPDeviceConfig);
        String strResult = JNITransfer.dataChange(strDeviceParam);
        result = (MPLDCPDeviceConfig)MPLDCPConverter.convert(strResult);
    }
	
	/**
	 * Used by the restart/reset confirmation; the toolbar's Apply button goes through
	 * onBottomToolBarButtonClicked instead.
	 */
	protected void manualCommit()
    {
        m_curButtonID = ACTION_APPLY;
        startWorks();
    }
    
    protected void manualRefresh()
    {
        m_curButtonID = ACTION_REFRESH;
        startWorks();
    }
    
    /**
     * Decides whether to show a wait dialog and whether to start at all. A refresh always starts,
     * without a dialog on the system-config screen. An Apply first checks the name row on the
     * device-info and channel-name screens; a failed check returns before any dialog or thread.
     */
    private void startWorks()
    {
    	String strDeviceConfigUIID = m_objMPLDCPDeviceConfigUI.getID();
    	if(m_curButtonID == ACTION_REFRESH)
    	{
    		if(!strDeviceConfigUIID.equals("DeviceConfig_SystemConfig"))
        	{
    			showWaitProgressDialog(true);
        	}
    	}
    	else
    	{
    		if(strDeviceConfigUIID.equals("DeviceConfig_DeviceInfo"))
    		{
    			// A name over 32 bytes stops the Apply; verifyRowVlaue has already shown the
    			// warning dialog.
    			if(!verifyRowVlaue("ID_DeviceName"))
    			{
    				return;
    			}
    		}
    		else if(strDeviceConfigUIID.equals("DeviceConfig_ChannelName"))
    		{
    			if(!verifyRowVlaue("ID_ChannelName"))
    			{
    				return;
    			}
    		}
    		
    		// Must run before runDoWorksThread, because createWaitProgressDialog reads
    		// m_curButtonID, which a later click could change.
    		showWaitProgressDialog(true);
    	}
    	
    	runDoWorksThread();
    }
    
    /**
     * Only one exchange with the device runs at a time. A request made while the worker is still
     * alive starts a thread that waits for the previous worker to finish first.
     */
    private void runDoWorksThread()
    {
        final Thread previousThread = m_communicateThread;
        // The action is copied here because m_curButtonID can change before the worker runs, for
        // example when the user clicks again.
        final int nButtonID = m_curButtonID;
        m_communicateThread = new Thread()
        {
            @Override
            public void run()
            {
                CommonFunctions.waitForThread(previousThread);
                choiceWorksByCurClickedButton(nButtonID);
            }
        };
        // The previous worker is waited for inside the new thread, so the UI thread never blocks
        // on it.
        m_communicateThread.start();
    }
    
    /**
     * Runs on the worker thread with m_curButtonID as it was when the request was made. Any other
     * value does nothing and posts no message, so no dialog is dismissed.
     */
    private void choiceWorksByCurClickedButton(int p_nButtonID)
    {
        switch(p_nButtonID)
        {
        	case ACTION_APPLY:
                commitToDevice();
                break;
                
            case ACTION_REFRESH:
            	refreshFromDevice();
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Commit first, then post. The handler reads result, so the message must follow the
     * assignment.
     */
    private void commitToDevice()
    {
    	commit();
    	sendHandlerMessage(ACTION_APPLY);
    }
    
    private void refreshFromDevice()
    {
    	refresh();
    	sendHandlerMessage(ACTION_REFRESH);
    }
    
    /**
     * true creates a dialog for the current action. false dismisses the last created dialog, if
     * any; with no dialog yet, nothing happens.
     */
    protected void showWaitProgressDialog(boolean p_flag)
    {
        if(p_flag)
        {
            createWaitProgressDialog();
        }
        else
        {
            if(m_waitProgressDialog != null)
            {
                m_waitProgressDialog.dismiss();
            }
        }
    }
    
    /**
     * The dialog text depends on the pending action. For any other value no dialog is created, and
     * the field keeps its previous dialog.
     */
    protected void createWaitProgressDialog()
    {
        switch(m_curButtonID)
        {
            case ACTION_APPLY:
                    m_waitProgressDialog = CommonUIControl.showProgressDialog(
                        this,
                        "", 
                        getString(R.string.TK_SetConfig), 
                        true, 
                        true, 
                        null);
                break;
                
            case ACTION_REFRESH:
                    m_waitProgressDialog = CommonUIControl.showProgressDialog(
                            this,
                            "", 
                            getString(R.string.TK_RefreshConfig), 
                            true, 
                            true, 
                            null);
                break;
                
            default:
                break;
        }
    }
	
	/**
	 * Only the background changes with orientation. The toolbar keeps the height computed from the
	 * display's longer side, which is the same in both orientations.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	
		CustomSetBackground();
	}
	
	/**
	 * The toolbar is one ninth of the display's longer side. For example, a 1920-pixel side gives
	 * 213 pixels, since integer division drops the remainder. It is added to the page after the
	 * scroll view.
	 */
	public void addBottomToolBar()
    {
    	m_nScreenHeight = getScreenHeight();
        
        m_layoutBottomToolBar = new PribetraBaseLinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                m_nScreenHeight / 9);
        m_layoutBottomToolBar.setLayoutParams(layoutParams);
        m_layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
        m_layoutBottomToolBar.setGravity(Gravity.CENTER);
        m_layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);
        addBottomToolBarButton(m_layoutBottomToolBar);
        m_layoutPage.addView(m_layoutBottomToolBar);
    }
    
    public void addBottomToolBarButton(LinearLayout p_layoutBottomToolBar)
    {
    	addApplyButtonAndSetOnClickListener(p_layoutBottomToolBar);
        addRefreshButtonAndSetOnClickListener(p_layoutBottomToolBar);
        
        LinearLayout.LayoutParams btnLayoutParams = null;
        // Each button is 2 pixels shorter than the bar, with a 1-pixel top margin; in the example
        // above that is 211 pixels. Weight 1 on both splits the width between Apply and Refresh.
        btnLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                m_nScreenHeight / 9 - 2, 1);
        btnLayoutParams.setMargins(0, 1, 0, 0);
        m_btnApply.setLayoutParams(btnLayoutParams);
        m_btnRefresh.setLayoutParams(btnLayoutParams);
        
        m_viewBtnSeparatorLine = new PribetraButtonSeparatorLine(this);
        
        p_layoutBottomToolBar.addView(m_btnApply);
        p_layoutBottomToolBar.addView(m_viewBtnSeparatorLine);
        p_layoutBottomToolBar.addView(m_btnRefresh);
        
        String strUIID = m_objMPLDCPDeviceConfigUI.getID();
        // The ADSL screen hides Apply and its separator, leaving only Refresh. The system-config
        // screen hides the whole toolbar, so there the device can only be reached through the
        // restart and reset rows.
        if(strUIID.equals("DeviceConfig_ADSLNetwork"))
        {
        	setBottomToolBarApplyButtonVisibility(View.GONE);
        }
        else if(strUIID.equals("DeviceConfig_SystemConfig"))
        {
        	setBottomToolBarVisibility(View.GONE);
        }
    }
    
    protected void addApplyButtonAndSetOnClickListener(LinearLayout p_layoutBottomToolBar)
    {
        // The tag "1" must parse to ACTION_APPLY, just as "2" below must parse to ACTION_REFRESH,
        // because onBottomToolBarButtonClicked turns the tag into the action.
        m_btnApply = new PribetraBottomToolBarButton(this, "1", R.string.TK_Apply, R.drawable.deviceconfig_apply);
        m_btnApply.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBottomToolBarButtonClicked(m_btnApply);
            }
        });
    }
    
    protected void addRefreshButtonAndSetOnClickListener(LinearLayout p_layoutBottomToolBar)
    {
        m_btnRefresh = new PribetraBottomToolBarButton(this, "2", R.string.TK_buttonRefresh, R.drawable.deviceconfig_refresh);
        m_btnRefresh.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBottomToolBarButtonClicked(m_btnRefresh);
            }
        });
    }
    
    /**
     * Parses the clicked button's tag into the pending action and starts the work. A tag that is
     * not a number would throw NumberFormatException here.
     */
    protected void onBottomToolBarButtonClicked(PribetraBottomToolBarButton p_objPribetraBottomToolBarButton)
    {
    	m_curButtonID = Integer.parseInt(p_objPribetraBottomToolBarButton.getTag().toString());
    	
    	startWorks();
    }
    
    protected void setBottomToolBarVisibility(int p_nVisibility)
    {
        m_layoutBottomToolBar.setVisibility(p_nVisibility);
    }
    
    /**
     * The separator sits between the two buttons, so hiding either button hides it too.
     */
    protected void setBottomToolBarApplyButtonVisibility(int p_nVisibility)
    {
        m_btnApply.setVisibility(p_nVisibility);
        m_viewBtnSeparatorLine.setVisibility(p_nVisibility);
    }
    
    protected void setBottomToolBarRefreshButtonVisibilityy(int p_nVisibility)
    {
    	m_btnRefresh.setVisibility(p_nVisibility);
        m_viewBtnSeparatorLine.setVisibility(p_nVisibility);
    }
    
    /**
     * Checks only the first row with the given ID. Its value may be at most 32 bytes in the
     * default charset, which is UTF-8 on Android. For example, 32 ASCII letters pass, but 11
     * three-byte characters (33 bytes) fail and show the warning. If no row has that ID, the check
     * passes.
     */
    @SuppressWarnings("null")
	private boolean verifyRowVlaue(String p_strRowID)
	{
		Section objSection = null;
		
		for(int i = 0; i < m_listSection.size(); i++)
        {
            objSection = m_listSection.get(i);
            if(objSection != null)
            {
            	ArrayList<BaseRow> m_listBaseRow = objSection.getRowList();
            	BaseRow objBaseRow = null;
            	for(int j = 0; j < m_listBaseRow.size(); j++)
            	{
            		objBaseRow = m_listBaseRow.get(j);
            		if(objBaseRow != null)
            		{
            			if(objBaseRow.getID().equals(p_strRowID))
        				{
            				String strRowValue		= objBaseRow.getValue();
            				
            				if(strRowValue.getBytes().length > 32)
        					{
            					CommonUIControl.showMessageDialog(this, R.string.TK_TipTitle, true, R.string.TK_InputTooLong, R.string.TK_Sure);
            					
            					return false;
        					}
            				else
            				{
            					return true;
            				}
        				}
            		}
            	}
            }
        }
		
		return true;
	}
    
    /**
     * Updates the current device's IP address (type 1) or control port (type 2), both in the
     * current device info and in a copy of the application's device list. It then hands that list
     * to the online manager and the storage file. Any other type changes nothing but still hands
     * over the list.
     */
    @SuppressWarnings("null")
	private void changeDeviceInfo(int p_nType)
    {
    	ArrayList<PribetraDeviceBaseInfo> listPribetraDeviceBaseInfo = m_objInViewApplication.getAllPribetraDeviceBaseInfo();
    	
    	ArrayList<PribetraDeviceBaseInfo> listTempPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
    	int nIndex = -1;
    	for(int k = 0; k < listPribetraDeviceBaseInfo.size(); k++)
        {
			PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = listPribetraDeviceBaseInfo.get(k);
			if(objPribetraDeviceBaseInfo != null)
			{
				if(m_objPribetraDeviceInfo.getDeviceID().equals(objPribetraDeviceBaseInfo.getDeviceId()))
				{
					// The index is taken in the filtered list, after null entries are dropped. For
					// example, for [A, null, B] with B as the current device, the index is 1, not
					// 2.
					nIndex = listTempPribetraDeviceBaseInfo.size();
				}
				
				listTempPribetraDeviceBaseInfo.add(objPribetraDeviceBaseInfo);
			}
        }
    		
    	// With no stored devices, nothing is updated, not even the current device info.
    	if(listTempPribetraDeviceBaseInfo.size() > 0)
        {
    		try
    		{
    			if(p_nType == 1)
    			{
    				if(nIndex >= 0)
    					listTempPribetraDeviceBaseInfo.get(nIndex).setDeviceIP(m_strRowIPAddressValueNow);
                    m_objPribetraDeviceInfo.setDeviceIp(m_strRowIPAddressValueNow);
    			}
    			else if(p_nType == 2)
    			{
    				// A port value that is not a number throws before anything is changed or
    				// handed over. The catch below prints the exception, and the device list stays
    				// as it was.
    				int nPort = Integer.parseInt(m_strRowControlPortValueNow);
    				if(nIndex >= 0)
    					listTempPribetraDeviceBaseInfo.get(nIndex).setDevicePort(nPort);
    				m_objPribetraDeviceInfo.setDevicePort(nPort);
    			}
            	SystemEv systemEv = SystemEv.getInstance();
            	DeviceOnlineManager objDeviceOnlineManager = systemEv.getDeviceOnlineManager();
            	// This still runs when the current device is not in the list (index -1); in that
            	// case only the current device info object was changed.
            	objDeviceOnlineManager.setDevices(listTempPribetraDeviceBaseInfo);

                // 将修改后的设备信息同步到设备管理文件中
                DeviceManagerDatasStorageFile file = DeviceManagerDatasStorageFile.getInstance(DeviceConfigItemActivity.this);
                file.addDevice(listTempPribetraDeviceBaseInfo);
    		}
            catch(Exception e)
            {
            	e.printStackTrace();
            }
        }
    }
}
