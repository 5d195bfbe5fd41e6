/*
 * Builds one page of a device configuration screen from an MPLDCPDeviceConfigUI description:
 * sections of typed rows, each typed row becoming a Pad*Row widget. It reads and writes the
 * device's values by turning the row values into an MPLDCPDeviceConfig, converting it to a string
 * with MPLDCPConverter, passing that through JNITransfer.dataChange on a worker thread, and
 * converting the reply back into the shared result field. The worker then posts an ACTION_*
 * message to a Handler made in the constructor, which fills the rows (setUIValue) and applies each
 * row's show/hide logic (refreshView) on that Handler's thread. Sub-pages for schedules, motion
 * areas and alarm actions replace the main layout's later children and share the last received
 * configuration. A constructor must run initUI and initHandler before any refresh is started.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigRowLogic;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigRowValue;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIRow;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUISection;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionEvent;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_motiondetectionevent;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.DeviceConfigNode;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

/**
 * Configuration page whose rows are built from the UI description and whose values travel to and
 * from the device through the worker-thread and Handler cycle below.
 */
public class PadDeviceConfigItemView extends PadTableView
{
	/**
	 * Dialog shown during a refresh; null until the first refresh dialog is created, and only
	 * dismissed, never cleared, afterwards.
	 */
	protected ProgressDialog m_waitProgressDialog;
	/**
	 * Action of the latest request, ACTION_APPLY or ACTION_REFRESH; read by
	 * createWaitProgressDialog on the calling thread, while the worker uses its own captured copy.
	 */
	protected int m_curButtonID;
	
	/**
	 * Last configuration handed to setUIValue when it had a row of type 11 to 15; null until then,
	 * and passed to the schedule, area and alarm sub-pages when their rows are clicked.
	 */
	private MPLDCPDeviceConfig m_objMPLDCPDeviceConfig;
	/**
	 * Record type read from the ID_ScheduleRecordType item on refresh and sent back under the same
	 * ID on apply for the DeviceConfig_RecordPolicy page.
	 */
	private int m_nRecordType;
	
	/**
	 * Parsed reply of the last device exchange; written by submit, refresh or switchViewValue and
	 * read by the Handler after the matching message arrives, so each write happens before its
	 * message is sent.
	 */
	private MPLDCPDeviceConfig result=new MPLDCPDeviceConfig();		
	/**
	 * Most recently started worker; each new worker waits for the one stored here before running,
	 * which chains requests one after another.
	 */
	private Thread m_communicateThread;
	/**
	 * UI rows of types 3, 5, 6 and 9 that carry at least one logic entry; refreshView and
	 * refreshViewByRowID look their logic up here.
	 */
	private ArrayList<MPLDCPDeviceConfigUIRow> m_listHaveLogicMPLDCPDeviceConfigUIRow=new ArrayList<MPLDCPDeviceConfigUIRow>();
	
	//操作类型
	private final int OPREATE_TYPE_GET=1;
	/**
	 * Operate types written into the request before conversion: 1 asks the device for values, 2
	 * writes them, 3 is used by switchViewValue with one extra item.
	 */
	private final int OPREATE_TYPE_SET=2;
	private final int OPREATE_TYPE_SWITCH=3;
	
	//请求结果
	protected final int RET_SUCCESS=0;
	/**
	 * Result codes compared with result.getResult(); -513 still fills the rows but also shows a
	 * tip dialog.
	 */
	protected final int RET_FAILED=(-1);
	protected final int RET_PARAMETER_NOT_CONFIGURED=(-513);
	
    /**
     * Action codes serve both as the request kind and as Message.what for the Handler, so the
     * worker's message and the Handler cases must use the same values.
     */
    protected static final int ACTION_APPLY = 1;
    protected static final int ACTION_REFRESH = 2;
    
	/**
	 * Set by the restart/reset confirmation dialog and sent as the ID_Restart and ID_Reset values
	 * when the page is DeviceConfig_SystemConfig.
	 */
	private Boolean m_bRestartDevice=false;
	private Boolean m_bResetDevice=false;
    
	/**
	 * Event objects parsed from the XML values of rows 11 to 15 on refresh and turned back into
	 * XML by getUIValue on apply; each keeps its empty initial object until a refresh fills it.
	 */
	private MotionDetectionEvent m_objMDEScheduleTime=new MotionDetectionEvent();
	private MotionDetectionEvent m_objMDEDetectionArea=new MotionDetectionEvent();
	private MotionDetectionEvent m_objMDEAlarmOutAction=new MotionDetectionEvent();
	private MotionDetectionEvent m_objMDEAlarmPTZAction=new MotionDetectionEvent();
	private MotionDetectionEvent m_objMDEScheduleRecordPolicy=new MotionDetectionEvent();
	private MotionDetectionEvent m_objMDEAll=new MotionDetectionEvent();
	
	/**
	 * Layout-inflation constructor; only stores the activity, so no rows, handler or refresh are
	 * set up here.
	 */
	public PadDeviceConfigItemView(Activity activity, AttributeSet attrs)
	{
		super(activity, attrs);
		m_activityDeviceConfig=activity;
	}
	
	/**
	 * Builds a full page: title, apply button, back button text, rows and Handler, then starts a
	 * refresh unless the page is DeviceConfig_SystemConfig, which has no values to read and keeps
	 * the apply button hidden.
	 */
	public PadDeviceConfigItemView(Activity activity,
									DeviceConfigNode p_objDeviceConfigNode,
									MPLDCPDeviceConfigUI p_objMpldcpDeviceConfigUI, 
									String p_strString, 
									PribetraDeviceInfo p_objPribetraDeviceInfo, 
									LinearLayout p_DeviceConfigMainLayout)
	{
		super(activity);
		m_objMPLDCPDeviceConfigUI = p_objMpldcpDeviceConfigUI;
		m_objDeviceConfigNode=p_objDeviceConfigNode;
		m_objPribetraDeviceInfo=p_objPribetraDeviceInfo;
		m_DeviceConfigMainLayout=p_DeviceConfigMainLayout;
		m_activityDeviceConfig=activity;
		
		//当前界面标题
		String strTitle;
		// The node name is looked up as a string resource; getIdentifier returns 0 when no such
		// name exists and getString(0) then throws, so the catch shows the raw node name instead.
		try
		{
			int strId=activity.getResources().getIdentifier(p_objDeviceConfigNode.getName(), "string", m_activityDeviceConfig.getPackageName());
			strTitle=m_activityDeviceConfig.getString(strId);
		}
		catch(Exception ex)
		{
			strTitle=p_objDeviceConfigNode.getName();
		}
		
		//设置界面的标题
		m_tvDeviceConfigRightTitle.setText(strTitle);
		
		//设置apply按钮的可见
		m_btnDeviceConfigApply.setVisibility(View.INVISIBLE);
		//设置apply按钮点击事件
		m_btnDeviceConfigApply.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_curButtonID = ACTION_APPLY;
				startWorks();
			}
		});
		
		//设置左边树形结构的标题
		m_btnDeviceConfigBack.setText(p_strString);
		// A null label still reaches setText above, but the button is then hidden so nothing is
		// shown.
		if(p_strString==null)
		{
			m_btnDeviceConfigBack.setVisibility(View.INVISIBLE);
		}
		
		//初始化界面			
		initUI();
		
		//设置handler
		initHandler();
		
		//非系统配置界面时刷新数据
		if(!m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_SystemConfig"))
		{		
			//手动刷新界面
			manualRefresh();
			//设置apply按钮的可见
			m_btnDeviceConfigApply.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same setup as the other page constructor, but the apply button is always visible and no
	 * refresh is started here; a caller wanting device values must call manualRefresh afterwards.
	 */
	public PadDeviceConfigItemView(Activity activity, 
								DeviceConfigNode p_objDeviceConfigNode,
								MPLDCPDeviceConfigUI p_objMpldcpDeviceConfigUI, 
								String p_strString, 
								PribetraDeviceInfo p_objPribetraDeviceInfo, 
								boolean p_bSpecialToNormalPage, 
								LinearLayout p_DeviceConfigMainLayout) 
	{
		super(activity);
		m_objMPLDCPDeviceConfigUI = p_objMpldcpDeviceConfigUI;
		m_objDeviceConfigNode=p_objDeviceConfigNode;
		m_objPribetraDeviceInfo=p_objPribetraDeviceInfo;
		m_DeviceConfigMainLayout=p_DeviceConfigMainLayout;
		m_activityDeviceConfig=activity;
		
		//当前界面标题
		String strTitle;
		// Same title lookup with fallback to the raw node name when no string resource matches.
		try
		{
			int strId=activity.getResources().getIdentifier(p_objDeviceConfigNode.getName(), "string", m_activityDeviceConfig.getPackageName());
			strTitle=m_activityDeviceConfig.getString(strId);
		}
		catch(Exception ex)
		{
			strTitle=p_objDeviceConfigNode.getName();
		}
		
		//设置界面的标题
		m_tvDeviceConfigRightTitle.setText(strTitle);
		
		//设置apply按钮的可见
		m_btnDeviceConfigApply.setVisibility(View.VISIBLE);
		//设置apply按钮点击事件
		m_btnDeviceConfigApply.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				m_curButtonID=ACTION_APPLY;
				startWorks();
			}
		});
		
		//设置左边树形结构的标题
		m_btnDeviceConfigBack.setText(p_strString);
		// With no label, the back button is hidden.
		if(p_strString==null)
		{
			m_btnDeviceConfigBack.setVisibility(View.INVISIBLE);
		}
		
		//初始化界面			
		initUI();
		
		//设置handler
		initHandler();
	}

	/**
	 * Marks the request as a refresh and runs it on the worker thread; the result reaches the rows
	 * through the Handler.
	 */
	protected void manualRefresh()
	{
		m_curButtonID=ACTION_REFRESH;
		startWorks();
	}
	
	/**
	 * Shows the wait dialog only for refreshes of pages other than DeviceConfig_SystemConfig;
	 * applies run without a dialog, then start the worker.
	 */
	private void startWorks()
	{
		// m_curButtonID must already be set by the caller, since both the dialog text and the
		// worker's action come from it.
		if (m_curButtonID == ACTION_REFRESH
				&& !m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_SystemConfig"))
		{
			showWaitProgressDialog(true);
		}
		runDoWorksThread();
	}
	
	/**
	 * Starts a new worker per request; the request is never dropped, only delayed behind the
	 * previous one.
	 */
	private void runDoWorksThread()
	{
		// Only one device request runs at a time. While the previous thread is alive, a new
		// request waits for it to finish, with m_curButtonID as it was when it was made.
		final Thread previousThread = m_communicateThread;
		// Captured now so a later change of m_curButtonID by another click cannot change what this
		// worker does.
		final int nButtonID = m_curButtonID;
		m_communicateThread = new Thread()
		{
			@Override
			public void run()
			{
				// Blocks this worker, not the UI thread, until the previous worker has ended.
				CommonFunctions.waitForThread(previousThread);
				choiceWorksByCurClickedButton(nButtonID);
			}
		};
		m_communicateThread.start();
	}
	
	/**
	 * Runs on the worker thread with the button of the request it serves.
	 */
	private void choiceWorksByCurClickedButton(int p_nButtonID)
	{
		// Unknown codes do nothing, and then no message is posted, so an open wait dialog would
		// stay up.
		switch (p_nButtonID)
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
	 * Runs on the worker: refresh blocks during the device exchange and leaves its reply in
	 * result, then the message lets the Handler fill the rows on its own thread.
	 */
	private void refreshFromDevice()
	{
		refresh();//将XML传到jni中去获取数据
		sendHandlerMessage(ACTION_REFRESH);//通知主线程显示结果
	}

	/**
	 * Runs on the worker: sends the current row values, then posts ACTION_APPLY so the Handler
	 * reports the outcome.
	 */
	private void commitToDevice()
	{
		submit();
		sendHandlerMessage(ACTION_APPLY);
	}
	
	//发送
	public void  submit()
	{
		// Reads the row values on the worker thread; the request contains every row ID and value
		// that getUIValue collects for this page.
		MPLDCPDeviceConfig temp = getUIValue();
		temp.setOperateType(OPREATE_TYPE_SET);
	    // Request is serialized to a string before crossing into JNITransfer, and the reply string
	    // is parsed back into a config object.
	    String devParam = MPLDCPConverter.convert(temp);
		String objXM = JNITransfer.dataChange(devParam);
	    // Replaces the shared result; the Handler reads it after the ACTION_APPLY message posted
	    // by commitToDevice.
	    result = (MPLDCPDeviceConfig) MPLDCPConverter.convert(objXM);
	}
	
	//获取
	public void refresh()
	{
		// 获取当前UI的值
		MPLDCPDeviceConfig temp = getUIValue();
		// A GET request still carries the current row IDs and values, so the reply can be matched
		// row by row in setUIValue.
		temp.setOperateType(OPREATE_TYPE_GET);
		//将配置转换为XML
		String devTempValue = MPLDCPConverter.convert(temp);
	    //最终返回的XML
		String obj = JNITransfer.dataChange(devTempValue);
	    //转换格式
		result = (MPLDCPDeviceConfig) MPLDCPConverter.convert(obj);
	}
	
	//显示加载progress
	protected void showWaitProgressDialog(boolean p_flag)
	{
		// true creates and shows a new dialog for the current action; false dismisses the last one
		// if one was ever created.
		if (p_flag)
		{
			createWaitProgressDialog();
		} 
		else
		{
			if (m_waitProgressDialog != null)
			{
				m_waitProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Picks the dialog text from m_curButtonID; both variants can be cancelled but not by touching
	 * outside, and any other code creates no dialog.
	 */
	protected void createWaitProgressDialog()
	{
		switch (m_curButtonID)
		{
		case ACTION_APPLY:
			m_waitProgressDialog = CommonUIControl.showProgressDialog(m_activityDeviceConfig, "",
					m_activityDeviceConfig.getString(R.string.TK_SetConfig), true, true,
					null);
			m_waitProgressDialog.setCanceledOnTouchOutside(false);
			break;
		case ACTION_REFRESH:
			m_waitProgressDialog = CommonUIControl.showProgressDialog(m_activityDeviceConfig, "",
					m_activityDeviceConfig.getString(R.string.TK_RefreshConfig), true, true,
					null);
			m_waitProgressDialog.setCanceledOnTouchOutside(false);
			break;
		default:
			break;
		}
	}
	
	//刷新
	public void refreshView()
	{
		//查找返回中Row上的逻辑
		for (int k = m_listHaveLogicMPLDCPDeviceConfigUIRow.size()-1; k > -1 ; k--)
		{
			// Logic rows are visited from last registered to first, so when two rules touch the
			// same row the one from the earlier row is applied last and wins.
			MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow=m_listHaveLogicMPLDCPDeviceConfigUIRow.get(k);
			// Null entries are skipped; each remaining logic row is matched to the first widget
			// with the same ID in any section.
			if (objMPLDCPDeviceConfigUIRow != null)
			{
				// Breaking to this label ends the search for the current logic row only; the loop
				// over logic rows goes on with the next one.
				outerMost:
				for (int i = 0; i < m_listSections.size(); i++)
				{
					PadSection objSection=m_listSections.get(i);
					
					ArrayList<BaseRow> m_listBaseRow=objSection.getRowList();
					for (int j = 0; j < m_listBaseRow.size(); j++)
					{
						BaseRow objBaseRow=m_listBaseRow.get(j);
						
						// Rows without a matching widget leave the page unchanged for that logic
						// entry.
						if(objBaseRow!=null&&objBaseRow.getID().equals(objMPLDCPDeviceConfigUIRow.getID()))
						{
							//拿到此Row上所有的逻辑对象s
							ArrayList<MPLDCPDeviceConfigRowLogic> listMPLDCPDeviceConfigRowLogic=objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList();
							
							//遍历所有逻辑对象
							for (int l = 0; l < listMPLDCPDeviceConfigRowLogic.size(); l++)
							{
								// Only the first logic entry whose value applies is used; every
								// path below ends with break outerMost.
								MPLDCPDeviceConfigRowLogic objMPLDCPDeviceConfigRowLogic=listMPLDCPDeviceConfigRowLogic.get(l);
								
								// A logic value is either the marker RowList_Parity or a row value
								// that, when selected, triggers the entry's show and hide lists.
								String strobjMPLDCPDeviceConfigRowLogicValue=objMPLDCPDeviceConfigRowLogic.getValue();
								//只有一个值，这个值会隐藏当前Row的其他Row
								if(strobjMPLDCPDeviceConfigRowLogicValue.equals("RowList_Parity"))
								{
									// The marker entry is only used on select rows; the cast
									// assumes the row is a PadSelectRow.
									PadSelectRow objSelectRow=(PadSelectRow)objBaseRow;
									ArrayList<RowValue> objRowValueList=objSelectRow.getRowValueList();
									// With exactly one option left there is nothing to choose, so
									// the first row from the hide list found in any section is
									// hidden and the search stops there.
									if(objRowValueList.size()==1)
									{
										// Breaking to this label stops after the first hidden row,
										// so at most one row is hidden per marker entry.
										temSectionLoop:
										for(int m=0;m<m_listSections.size();m++)
										{
											PadSection objTempSection=m_listSections.get(m);
											ArrayList<BaseRow> m_listTempBaseRow=objTempSection.getRowList();
											
											for(int n=0;n<m_listTempBaseRow.size();n++)
											{
												BaseRow objTempBaseRow=m_listTempBaseRow.get(n);
												for(String strRowID: objMPLDCPDeviceConfigRowLogic.getHideRowIDList())
												{
													if(strRowID.equals(objTempBaseRow.getID()))
													{
														objTempBaseRow.setVisibility(View.GONE);
														
														// Clears the margins of the section that held the
														// hidden row.
														LinearLayout.LayoutParams layoutParamsLayoutSection = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
														layoutParamsLayoutSection.setMargins(0,0,0,0);
														objTempSection.setLayoutParams(layoutParamsLayoutSection);
														
														break temSectionLoop;
													}
												}
											}
										}
									}
									// The marker entry ends processing of this logic row whether
									// or not anything was hidden.
									break outerMost;
								}
								else
								{
									// The entry applies only when the widget's current value
									// equals the logic value, e.g. a select row now at "1"
									// matching a logic entry with value "1".
									if(strobjMPLDCPDeviceConfigRowLogicValue.equals(objBaseRow.getValue()))
									{
										// Every section is scanned, so the show and hide lists may
										// name rows anywhere on the page.
										for (int m = 0; m < m_listSections.size(); m++)
										{
											// Counts rows in this section named by either list;
											// separators are only rebuilt when it is above zero.
											int nNeedShowHide=0;
											// Indexes of rows that end up visible, in order, used
											// below to decide which separators remain.
											ArrayList<Integer> m_listAllShowRowID=new ArrayList<Integer>();
											
											PadSection objTempSection=m_listSections.get(m);
											ArrayList<BaseRow> m_listTempBaseRow=objTempSection.getRowList();
											PribetraBaseLinearLayout objSectionLayout=objTempSection.getSectionLayout();
											
											// The section layout is read as row n followed by its
											// separator at child 2n+1, with no separator after the
											// last row; for 3 rows the children are row0, line,
											// row1, line, row2.
											int nRowNum=m_listTempBaseRow.size();
											for (int n = 0; n < m_listTempBaseRow.size(); n++)
											{
												BaseRow objTempBaseRow=m_listTempBaseRow.get(n);
												boolean bShowRow=false;
												for(String strRowID: objMPLDCPDeviceConfigRowLogic.getShowRowIDList())
												{								
													if(strRowID.equals(objTempBaseRow.getID()))
													{
														objTempBaseRow.setVisibility(View.VISIBLE);
														m_listAllShowRowID.add(n);
														if(n<nRowNum-1)
														{
															// The last row has no separator, so only rows before
															// it touch child 2n+1.
															objSectionLayout.getChildAt(2*n+1).setVisibility(View.VISIBLE);
														}
														
														nNeedShowHide=nNeedShowHide+1;
														bShowRow=true;
														break;
													}
												}
												
												//已显示的Row不再检查隐藏列表
												if(!bShowRow)
												{
													boolean bHideRow=false;
													for(String strRowID: objMPLDCPDeviceConfigRowLogic.getHideRowIDList())
													{
														if(strRowID.equals(objTempBaseRow.getID()))
														{
															objTempBaseRow.setVisibility(View.GONE);
															if(n<nRowNum-1)
															{
																objSectionLayout.getChildAt(2*n+1).setVisibility(View.GONE);
															}	
															
															nNeedShowHide=nNeedShowHide+1;
															bHideRow=true;
															break;
														}
													}
													
													// A row in neither list keeps its current visibility
													// and still counts as shown if it is visible.
													if(!bHideRow&&objTempBaseRow.getVisibility()==View.VISIBLE)
													{
														m_listAllShowRowID.add(n);
													}
												}
											}
											
											//判断该view 是否需要设置顶行和底行的分割线	
											if(nNeedShowHide>0)
											{
												// One visible row needs no separator; with several,
												// every visible row but the last keeps its
												// separator.
												int nAllShowRowNum=m_listAllShowRowID.size();
												// E.g. rows 0 to 2 with rows 1 and 2 hidden leaves
												// [0], so child 1 below row 0 is hidden.
												if(nAllShowRowNum==1)
												{
													// The section's last row has no separator to hide,
													// hence the index check.
													if(nRowNum>1&&m_listAllShowRowID.get(0)<nRowNum-1)
													{
														objSectionLayout.getChildAt(1+2*m_listAllShowRowID.get(0)).setVisibility(View.GONE);
													}
												}
												else
												if(nAllShowRowNum>1)
												{
													// E.g. 4 rows with row 1 and row 3 hidden leaves [0,
													// 2]: child 1 is shown and child 5 below row 2 is
													// hidden.
													for(int s=0;s<nAllShowRowNum;s++)
													{
														// All but the last visible row get their separator
														// shown.
														if(s<nAllShowRowNum-1)
														{
															objSectionLayout.getChildAt(1+2*m_listAllShowRowID.get(s)).setVisibility(View.VISIBLE);
														}
														else if(m_listAllShowRowID.get(s)<nRowNum-1)
														{
															// The last visible row loses its separator unless it
															// is the section's final row, which has none.
															objSectionLayout.getChildAt(1+2*m_listAllShowRowID.get(s)).setVisibility(View.GONE);
														}
													}
												}
											}
										}
										// After a matching entry has been applied, no further
										// entries of this logic row are tried.
										break outerMost;
									}
								}								
							}
							// Reached when no entry matched the row's value; the page is left as
							// it was for this logic row.
							break outerMost;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Re-applies show/hide logic for one row after its value changed, using the same separator
	 * rules as refreshView but without the RowList_Parity case; IDs with no logic entry change
	 * nothing.
	 */
	private void refreshViewByRowID(String p_strRowID)
	{
		//查找与该Row对应的逻辑并刷新显示
		outerMost:
		for (int k = 0; k <m_listHaveLogicMPLDCPDeviceConfigUIRow.size() ; k++)
		{
			// The first logic row with this ID is used, and the search ends after it whether or
			// not a widget or a matching entry was found.
			MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow=m_listHaveLogicMPLDCPDeviceConfigUIRow.get(k);
			// The widget is located by the same ID in the sections, first match wins.
			if (objMPLDCPDeviceConfigUIRow != null&&objMPLDCPDeviceConfigUIRow.getID().equals(p_strRowID))
			{
				for (int i = 0; i < m_listSections.size(); i++)
				{
					PadSection objSection=m_listSections.get(i);
					
					ArrayList<BaseRow> m_listBaseRow=objSection.getRowList();
					for (int j = 0; j < m_listBaseRow.size(); j++)
					{
						BaseRow objBaseRow=m_listBaseRow.get(j);
						
						if(objBaseRow!=null&&objBaseRow.getID().equals(p_strRowID))
						{
							//拿到此Row上所有的逻辑对象s
							ArrayList<MPLDCPDeviceConfigRowLogic> listMPLDCPDeviceConfigRowLogic=objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList();
							
							//遍历所有逻辑对象
							for (int l = 0; l < listMPLDCPDeviceConfigRowLogic.size(); l++)
							{
								MPLDCPDeviceConfigRowLogic objMPLDCPDeviceConfigRowLogic=listMPLDCPDeviceConfigRowLogic.get(l);
								//判断行中的值是否等于在xml中传来的数据值
								if(objMPLDCPDeviceConfigRowLogic.getValue().equals(objBaseRow.getValue()))
								{
									// As in refreshView, the show and hide lists are applied
									// across every section and separators are recomputed where at
									// least one row was named.
									for (int m = 0; m < m_listSections.size(); m++)
									{
										int nNeedShowHide=0;
										ArrayList<Integer> m_listAllShowRowID=new ArrayList<Integer>();
										
										PadSection objTempSection=m_listSections.get(m);
										ArrayList<BaseRow> m_listTempBaseRow=objTempSection.getRowList();
										PribetraBaseLinearLayout objSectionLayout=objTempSection.getSectionLayout();
										
										int nRowNum=m_listTempBaseRow.size();
										for (int n = 0; n < nRowNum ; n++)
										{
											BaseRow objTempBaseRow=m_listTempBaseRow.get(n);
											
											boolean bShowRow=false;
											for(String strRowID: objMPLDCPDeviceConfigRowLogic.getShowRowIDList())
											{								
												if(strRowID.equals(objTempBaseRow.getID()))
												{
													objTempBaseRow.setVisibility(View.VISIBLE);
													m_listAllShowRowID.add(n);
													if(n<nRowNum-1)
													{
														objSectionLayout.getChildAt(2*n+1).setVisibility(View.VISIBLE);
													}
													
													nNeedShowHide=nNeedShowHide+1;
													bShowRow=true;
													break;
												}
											}
											
											//已显示的Row不再检查隐藏列表
											if(!bShowRow)
											{
												boolean bHideRow=false;
												for(String strRowID: objMPLDCPDeviceConfigRowLogic.getHideRowIDList())
												{
													if(strRowID.equals(objTempBaseRow.getID()))
													{
														objTempBaseRow.setVisibility(View.GONE);
														if(n<nRowNum-1)
														{
															objSectionLayout.getChildAt(2*n+1).setVisibility(View.GONE);
														}
														
														nNeedShowHide=nNeedShowHide+1;
														bHideRow=true;
														break;
													}
												}
												
												if(!bHideRow&&objTempBaseRow.getVisibility()==View.VISIBLE)
												{
													m_listAllShowRowID.add(n);
												}
											}
										}
										
										//判断该view 是否需要设置顶行和底行的分割线	
										if(nNeedShowHide>0)
										{
											int nAllShowRowNum=m_listAllShowRowID.size();
											if(nAllShowRowNum==1)
											{
												if(nRowNum>1&&m_listAllShowRowID.get(0)<nRowNum-1)
												{
													objSectionLayout.getChildAt(1+2*m_listAllShowRowID.get(0)).setVisibility(View.GONE);
												}
											}
											else
											if(nAllShowRowNum>1)
											{
												for(int s=0;s<nAllShowRowNum;s++)
												{
													if(s<nAllShowRowNum-1)
													{
														objSectionLayout.getChildAt(1+2*m_listAllShowRowID.get(s)).setVisibility(View.VISIBLE);
													}
													else if(m_listAllShowRowID.get(s)<nRowNum-1)
													{
														objSectionLayout.getChildAt(1+2*m_listAllShowRowID.get(s)).setVisibility(View.GONE);
													}
												}
											}
										}
									}
									// Only the first logic entry whose value equals the row's
									// value is applied.
									break outerMost;
								}
							}
							// The widget was found, so the row search ends even when no entry
							// matched.
							break outerMost;
						}		
					}
				}
				// The logic row with this ID was handled; later entries with the same ID are
				// ignored.
				break outerMost;
			}
		}		
	}
	
	/**
	 * Runs a SWITCH exchange on the calling thread with the current row values plus one extra
	 * item, then posts ACTION_REFRESH so the Handler refills the rows from the reply.
	 */
	public void switchViewValue(ConfigItem p_ConfigItem)
	{
		// Unlike refresh, this exchange blocks whichever thread calls the method and does not wait
		// for the worker chain.
		MPLDCPDeviceConfig temp = getUIValue();
		temp.setOperateType(OPREATE_TYPE_SWITCH);
		temp.addConfigItem(p_ConfigItem);
		
		// Same serialize, exchange and parse steps as submit and refresh.
		String devParam = MPLDCPConverter.convert(temp);
		String objXM = JNITransfer.dataChange(devParam);
		result = (MPLDCPDeviceConfig) MPLDCPConverter.convert(objXM);
		// The given item is appended to the reply as well, so setUIValue can still find it if the
		// device did not return it.
		result.addConfigItem(p_ConfigItem);
		// No wait dialog is opened here; the Handler's dismiss call only touches a dialog left
		// from an earlier refresh.
		sendHandlerMessage(ACTION_REFRESH);
	}
	
	/**
	 * Builds one PadSection per section of the UI description, filling m_listSections in the
	 * description's order, then calls the inherited initUI.
	 */
	@Override
	public void initUI()
	{
		//构建由section构成的UI
		ArrayList<MPLDCPDeviceConfigUISection> objMPLDCPDeviceConfigUISectionList=m_objMPLDCPDeviceConfigUI.getMPLDCPDeviceConfigUISectionList();
		// Section order on screen follows the description's list order.
		for (int i = 0; i < objMPLDCPDeviceConfigUISectionList.size(); i++)
		{
		      initSection(objMPLDCPDeviceConfigUISectionList.get(i));
		}
		
		//调用父类的initUI
		super.initUI();
	}
	
	//构建由row构成的section
	public void initSection(MPLDCPDeviceConfigUISection p_objMPLDCPDeviceConfigUISection)
	{
		// A null section description adds nothing; otherwise its rows are built, the section lays
		// itself out, and it is appended to m_listSections.
		if(p_objMPLDCPDeviceConfigUISection!=null)
		{
			// The section is filled with rows before section.initUI runs, so its layout sees all
			// of them.
			PadSection section=new PadSection(m_activityDeviceConfig);
			ArrayList<MPLDCPDeviceConfigUIRow> listMPLDCPDeviceConfigUIRow=p_objMPLDCPDeviceConfigUISection.getMPLDCPDeviceConfigUIRowList();
			for (int j = 0; j < listMPLDCPDeviceConfigUIRow.size(); j++)
			{
				initRow(section,listMPLDCPDeviceConfigUIRow.get(j));
			}
			        
			// Row order in the section matches the description, which the 2n+1 separator indexes
			// in refreshView rely on.
			section.initUI();
			m_listSections.add(section);
		}
	}
			
	/**
	 * Creates the widget for one described row by its numeric type, adds it to the section, and
	 * wires its listeners; types without a case here (such as 8 or 10) produce no widget.
	 */
	public void initRow(PadSection p_objSection, final MPLDCPDeviceConfigUIRow p_objMPLDCPDeviceConfigUIRow)
	{
		if(p_objMPLDCPDeviceConfigUIRow!=null)
		{
			// The type set here with setType is what setUIValue switches on later, so each case
			// passes its own code.
			int rowType=p_objMPLDCPDeviceConfigUIRow.getType();
			switch(rowType)
			{
				// Label rows only display a value; they take no listener and no logic.
				case 1://label
					 String strLabelRowRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					 final PadLabelRow objLabelRow=new PadLabelRow(m_activityDeviceConfig,p_objMPLDCPDeviceConfigUIRow.getID(),strLabelRowRowName);
					 objLabelRow.setType(1);
					 p_objSection.getRowList().add(objLabelRow); 				
					 break;
				case 2://text entry
					 String strTextRowRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					 final PadTextRow objTextRow= new PadTextRow(m_activityDeviceConfig,p_objMPLDCPDeviceConfigUIRow.getID(),strTextRowRowName);
					 objTextRow.setType(2);
					 p_objSection.getRowList().add(objTextRow);					 
					 break;
				case 3://select
					 String strSelectRowRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					 final PadSelectRow objSelectRow=new PadSelectRow(m_activityDeviceConfig,p_objMPLDCPDeviceConfigUIRow.getID(),strSelectRowRowName);
					 objSelectRow.setType(3);
					 p_objSection.getRowList().add(objSelectRow);
					 // Clicking a select row hands the choice to the row itself with false and
					 // this page, so it can call back into this view.
					 objSelectRow.setSelectRowClickListener(new OnClickListener()
					 {
						@Override
						public void onClick(View v)
						{		
							objSelectRow.clickActionWork(objSelectRow.getID(), false, PadDeviceConfigItemView.this);			
						}				
					 });		 
					 // Only rows that carry logic are registered for refreshView.
					 if(p_objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList().size()>0)
					 {
						 m_listHaveLogicMPLDCPDeviceConfigUIRow.add(p_objMPLDCPDeviceConfigUIRow);
					 }
					 break;
				case 4://slider
					String strSliderRowRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					final PadSliderRow objSliderRow=new PadSliderRow(m_activityDeviceConfig,p_objMPLDCPDeviceConfigUIRow.getID(),strSliderRowRowName);
					objSliderRow.setType(4);
					p_objSection.getRowList().add(objSliderRow);
					break;
					 
				case 5://switch click
					// Type 5 uses a select widget like type 3 but passes true to clickActionWork,
					// except for ROW_ID_CVBS_ON_OFF which passes false.
					String strSelectRowSwitchClickRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					final PadSelectRow objSelectRowSwitchClick=new PadSelectRow(m_activityDeviceConfig,p_objMPLDCPDeviceConfigUIRow.getID(),strSelectRowSwitchClickRowName);
					objSelectRowSwitchClick.setType(5);
					p_objSection.getRowList().add(objSelectRowSwitchClick);
					 
					objSelectRowSwitchClick.setSelectRowClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Row ID decides the boolean given to clickActionWork.
							if(objSelectRowSwitchClick.getID().equals("ROW_ID_CVBS_ON_OFF"))
							{
								objSelectRowSwitchClick.clickActionWork(objSelectRowSwitchClick.getID(), false, PadDeviceConfigItemView.this);			
							}
							else
							{
								objSelectRowSwitchClick.clickActionWork(objSelectRowSwitchClick.getID(), true, PadDeviceConfigItemView.this);			
							}
						}				
					});
					 
					if(p_objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList().size()>0)
					{
						m_listHaveLogicMPLDCPDeviceConfigUIRow.add(p_objMPLDCPDeviceConfigUIRow);
					}
					break;
				// Switch rows re-run their own logic immediately when toggled, without a device
				// exchange.
				case 6://switch
					String strSwitchRowRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					final PadSwitchRow objSwitchRow=new PadSwitchRow(m_activityDeviceConfig,p_objMPLDCPDeviceConfigUIRow.getID(),strSwitchRowRowName);
					objSwitchRow.setType(6);
					p_objSection.getRowList().add(objSwitchRow);
					// Fires on every change of the checked state, including changes made by
					// setValue during a refresh.
					objSwitchRow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView,
								boolean isChecked)
						{
							refreshViewByRowID(objSwitchRow.getID());
						}
								
					});			
					
					if(p_objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList().size()>0)
					{
						m_listHaveLogicMPLDCPDeviceConfigUIRow.add(p_objMPLDCPDeviceConfigUIRow);
					}
					
					break;
				// Button rows only react for ID_Restart and ID_Reset, each asking for confirmation
				// first; other IDs do nothing on click.
				case 7://button
					String strButtonRowRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					final PadButtonRow objButtonRow=new PadButtonRow(m_activityDeviceConfig, p_objMPLDCPDeviceConfigUIRow.getID(), strButtonRowRowName);
					objButtonRow.setType(7);
					p_objSection.getRowList().add(objButtonRow);
					objButtonRow.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if(objButtonRow.getID().equals("ID_Restart"))
							{
								showSystemOperationDialog(m_activityDeviceConfig.getString(R.string.TK_SureRestartDevice));
							}
							else if(objButtonRow.getID().equals("ID_Reset"))
							{
								showSystemOperationDialog(m_activityDeviceConfig.getString(R.string.TK_SureResetDevice));
							}									
						}
					});
					 
					break;
				// Type 9 behaves like type 3 but passes true to clickActionWork.
				case 9://select switch
					 String strSwitchRowSwitchRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					 final PadSelectRow objSelectRowSwitch=new PadSelectRow(m_activityDeviceConfig,p_objMPLDCPDeviceConfigUIRow.getID(),strSwitchRowSwitchRowName);
					 objSelectRowSwitch.setType(9);
					 p_objSection.getRowList().add(objSelectRowSwitch);
					 objSelectRowSwitch.setSelectRowClickListener(new OnClickListener()
					 {
						 @Override
						 public void onClick(View v)
						 {
							 objSelectRowSwitch.clickActionWork(objSelectRowSwitch.getID(), true, PadDeviceConfigItemView.this);
						 }								
					 });									
					 if(p_objMPLDCPDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList().size()>0)
					 {
						 m_listHaveLogicMPLDCPDeviceConfigUIRow.add(p_objMPLDCPDeviceConfigUIRow);
					 }
					 break;
				// Rows 11 to 15 open a sub-page: they remove every child of the main layout after
				// the first and add the sub-page in its place.
				case 11://schedule time
					String strScheduleTimeRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					// The page ID is captured when the row is built and tells the sub-page which
					// page opened it.
					final String strScheduleTimeflag=m_objMPLDCPDeviceConfigUI.getID();
					final PadEmptyRow objScheduleTimeRow= new PadEmptyRow(m_activityDeviceConfig, 
																	p_objMPLDCPDeviceConfigUIRow.getID(), 
																	strScheduleTimeRowName);					
					objScheduleTimeRow.setType(11);
					p_objSection.getRowList().add(objScheduleTimeRow);
					
					objScheduleTimeRow.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Child 0 of the main layout is kept, the rest is replaced, so at most
							// one sub-page is shown at a time.
							if(m_DeviceConfigMainLayout.getChildCount()>1)
							{
								m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount()-1);
							} 
							// Receives m_objMPLDCPDeviceConfig as it is at click time, which is
							// null if no refresh has filled a type 11 to 15 row yet.
							PadPribetraView m_PribetraView = new PadScheduleTimeView(
									m_activityDeviceConfig,
									m_objMPLDCPDeviceConfig,
									m_objPribetraDeviceInfo,
									m_DeviceConfigMainLayout,
									strScheduleTimeflag);				
							m_PribetraView.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
							m_DeviceConfigMainLayout.addView(m_PribetraView);
						}								
					});
					break;
				// Opens the motion detection area sub-page with the shared configuration; no page
				// ID is passed here.
				case 12://motion detection area
					String strMotionDetectionAreaRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					final PadEmptyRow objMotionDetectionAreaRow= new PadEmptyRow(m_activityDeviceConfig, 
																			p_objMPLDCPDeviceConfigUIRow.getID(), 
																			strMotionDetectionAreaRowName);
					objMotionDetectionAreaRow.setType(12);
					p_objSection.getRowList().add(objMotionDetectionAreaRow);
					
					objMotionDetectionAreaRow.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if(m_DeviceConfigMainLayout.getChildCount()>1)
							{
								m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount()-1);
							} 
							PadPribetraView m_PribetraView = new PadMotionDetectionAreaView(
									m_activityDeviceConfig,
									m_objMPLDCPDeviceConfig,
									m_objPribetraDeviceInfo,
									m_DeviceConfigMainLayout);				
							m_PribetraView.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
							m_DeviceConfigMainLayout.addView(m_PribetraView);
						}								
					});
					break;
				// Opens the alarm output sub-page with the configuration and this page's ID.
				case 13://alarm out action
					String strAlarmOutActionRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					final String strAlarmOutflag=m_objMPLDCPDeviceConfigUI.getID();
					final PadEmptyRow objAlarmOutActionRow= new PadEmptyRow(m_activityDeviceConfig, 
																		p_objMPLDCPDeviceConfigUIRow.getID(), 
																		strAlarmOutActionRowName);
					objAlarmOutActionRow.setType(13);
					p_objSection.getRowList().add(objAlarmOutActionRow);
					
					objAlarmOutActionRow.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if(m_DeviceConfigMainLayout.getChildCount()>1)
							{
								m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount()-1);
							} 
							PadPribetraView m_PribetraView = new PadAlarmOutView(
									m_activityDeviceConfig,
									m_objMPLDCPDeviceConfig,
									m_objPribetraDeviceInfo,
									m_DeviceConfigMainLayout,
									strAlarmOutflag);				
							m_PribetraView.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
							m_DeviceConfigMainLayout.addView(m_PribetraView);
						}								
					});
					break;
				// Opens the PTZ alarm sub-page with the configuration and this page's ID.
				case 14://alarm ptz action
					String strAlarmPTZActionRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					final String strAlarmPTZflag=m_objMPLDCPDeviceConfigUI.getID();
					final PadEmptyRow objAlarmPTZActionRow= new PadEmptyRow(m_activityDeviceConfig, 
																		p_objMPLDCPDeviceConfigUIRow.getID(), 
																		strAlarmPTZActionRowName);
					objAlarmPTZActionRow.setType(14);
					p_objSection.getRowList().add(objAlarmPTZActionRow);
					
					objAlarmPTZActionRow.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if(m_DeviceConfigMainLayout.getChildCount()>1)
							{
								m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount()-1);
							} 
							PadPribetraView m_PribetraView = new PadAlarmOutPTZView(
									m_activityDeviceConfig,
									m_objMPLDCPDeviceConfig,
									m_objPribetraDeviceInfo,
									m_DeviceConfigMainLayout,
									strAlarmPTZflag);				
							m_PribetraView.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
							m_DeviceConfigMainLayout.addView(m_PribetraView);
						}								
					});
					break;
				// Opens the record policy schedule sub-page with the configuration; no page ID is
				// passed.
				case 15://schedule record policy
					String strScheduleRecordTimeRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					final PadEmptyRow objScheduleRecordTimeRow= new PadEmptyRow(m_activityDeviceConfig, 
																		p_objMPLDCPDeviceConfigUIRow.getID(), 
																		strScheduleRecordTimeRowName);
					objScheduleRecordTimeRow.setType(15);
					p_objSection.getRowList().add(objScheduleRecordTimeRow);
					
					objScheduleRecordTimeRow.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if(m_DeviceConfigMainLayout.getChildCount()>1)
							{
								m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount()-1);
							} 
							PadPribetraView m_PribetraView = new PadScheduleRecordPolicyView(
									m_activityDeviceConfig,
									m_objMPLDCPDeviceConfig,
									m_objPribetraDeviceInfo,
									m_DeviceConfigMainLayout);				
							m_PribetraView.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
							m_DeviceConfigMainLayout.addView(m_PribetraView);
						}								
					});
					break;
				// Password rows are text rows whose input is masked.
				case 16://password
						String strTextRowPasswordRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
						final PadTextRow objTextRowPassword=new PadTextRow(m_activityDeviceConfig, p_objMPLDCPDeviceConfigUIRow.getID(), strTextRowPasswordRowName);
						objTextRowPassword.setType(16);
						objTextRowPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
						p_objSection.getRowList().add(objTextRowPassword);
					break;
					
				// Number rows accept digits only and pass 5 to setLength.
				case 17://number
					String strTextRowNumberRowName=getRowName(p_objMPLDCPDeviceConfigUIRow);
					final PadTextRow objTextRowNumber=new PadTextRow(m_activityDeviceConfig, p_objMPLDCPDeviceConfigUIRow.getID(), strTextRowNumberRowName);
					objTextRowNumber.setType(17);
					objTextRowNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
					objTextRowNumber.setLength(5);
					p_objSection.getRowList().add(objTextRowNumber);			        	
					break;
					
			}
		}
		
	}
	
	/**
	 * Resolves the row's key as a string resource name; when no resource matches, getString(0)
	 * throws and the raw key is shown.
	 */
	private String getRowName(
			MPLDCPDeviceConfigUIRow p_objMPLDCPDeviceConfigUIRow) 
	{
		String strRowName;
		
		try 
		{
			int strId=m_activityDeviceConfig.getResources().getIdentifier(p_objMPLDCPDeviceConfigUIRow.getKey(), "string", m_activityDeviceConfig.getPackageName());
			strRowName=m_activityDeviceConfig.getString(strId);
		} 
		catch (Exception e) 
		{
			strRowName=p_objMPLDCPDeviceConfigUIRow.getKey();
		}
		
		return strRowName;
	}
	
	/**
	 * Collects every row's ID and value, in section and row order, into a new config tagged with
	 * this page's ID and device info; some pages replace certain values with serialized event
	 * data.
	 */
	protected MPLDCPDeviceConfig getUIValue()
	{
		MPLDCPDeviceConfig objMPLDCPDeviceConfig=new MPLDCPDeviceConfig();
		// The page ID travels with the request, so the device side knows which configuration group
		// the items belong to.
		objMPLDCPDeviceConfig.setDevcieConfigID(m_objMPLDCPDeviceConfigUI.getID());
		objMPLDCPDeviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);
		
		//获取UI中的值拼接成XML
		for (int i = 0; i < m_listSections.size(); i++)
		{
			PadSection objSection=m_listSections.get(i);
			if(objSection!=null)
			{
				ArrayList<BaseRow> m_listBaseRow=objSection.getRowList();
				for (int j = 0; j < m_listBaseRow.size(); j++)
				{
					BaseRow objBaseRow=m_listBaseRow.get(j);
					if(objBaseRow!=null)
					{
						// The system page sends only the two restart/reset flags; its other rows
						// are left out.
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
							// On the motion alarm page, four row IDs send their event object as
							// XML passed through converXMLToSpecialXML, and every other row sends
							// its plain value.
							ObjecttoString_motiondetectionevent objObjecttoString_motiondetectionevent=new ObjecttoString_motiondetectionevent();
							
							if(objBaseRow.getID().equals("ID_Schedule_Time"))
							{
								String strValueName=converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEScheduleTime));
								objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
							}
							else if(objBaseRow.getID().equals("ID_Motion_Detection_Area"))
							{
								String strValueName=converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEDetectionArea));
								objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
							}
							else if(objBaseRow.getID().equals("ID_AlarmOutAction"))
							{
								String strValueName=converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEAlarmOutAction));
								objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
							}
							else if(objBaseRow.getID().equals("ID_AlarmPTZAction"))
							{
								String strValueName=converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEAlarmPTZAction));
								objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
							}
							else
							{
								objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), objBaseRow.getValue());
							}
						}
						else if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_IOAlarmLinkage"))
						{
							// Same as the motion alarm page but without the detection area row.
							ObjecttoString_motiondetectionevent objObjecttoString_motiondetectionevent=new ObjecttoString_motiondetectionevent();
							
							if(objBaseRow.getID().equals("ID_Schedule_Time"))
							{
								String strValueName=converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEScheduleTime));
								objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
							}
							else if(objBaseRow.getID().equals("ID_AlarmOutAction"))
							{
								String strValueName=converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEAlarmOutAction));
								objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
							}
							else if(objBaseRow.getID().equals("ID_AlarmPTZAction"))
							{
								String strValueName=converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEAlarmPTZAction));
								objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);
							}
							else
							{
								objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), objBaseRow.getValue());
							}
						}
						else if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_RecordPolicy"))
						{
							ObjecttoString_motiondetectionevent objObjecttoString_motiondetectionevent=new ObjecttoString_motiondetectionevent();
							// The record policy row sends its schedule as XML and adds one more
							// item, ID_ScheduleRecordType, holding m_nRecordType from the last
							// refresh.
							if(objBaseRow.getID().equals("ID_Schedule_Record_Policy_Time_Param"))
							{
								String strValueName=converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objMDEScheduleRecordPolicy));
								objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), strValueName);				
								objMPLDCPDeviceConfig.addConfigItem("ID_ScheduleRecordType",m_nRecordType);
							}
							else
							{
								objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), objBaseRow.getValue());
							}
						}
						else
						{
							// Any other page sends each row's plain value.
							objMPLDCPDeviceConfig.addConfigItem(objBaseRow.getID(), objBaseRow.getValue());
						}
					}
				}
			}
		}
		return objMPLDCPDeviceConfig;
	}
	
	/**
	 * Creates the Handler that receives the worker's messages and dispatches on the ACTION_* code.
	 */
	private void initHandler()
	{
		// Handler() binds to the looper of the thread running the constructor, so the row updates
		// below run there rather than on the worker.
		m_handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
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
	 * Shows the apply outcome: a toast on success, otherwise a failure dialog.
	 */
	private void showApplyMessageInfo()
	{
		// Dismisses the last wait dialog if any; applies open none themselves.
		showWaitProgressDialog(false);
		int nRet_Apply = result.getResult();
		String strMessage;
		try
		{      
			// The reply's error description is treated as a string resource name and shown raw
			// when no such resource exists.
			int strId=getResources().getIdentifier(result.getErrorDescription(), "string", m_activityDeviceConfig.getPackageName());
			strMessage=m_activityDeviceConfig.getString(strId);
		}
		catch(Exception ex)
		{
			strMessage=result.getErrorDescription();
		}
		
		// Only RET_SUCCESS counts as success here; any other code, including -513, shows the
		// failure dialog.
		if (nRet_Apply == RET_SUCCESS)
		{
			CommonUIControl.ShowInfoByToast(m_activityDeviceConfig,
					strMessage, 0);
		} 
		else
		{
			CommonUIControl.showMessageDialog(m_activityDeviceConfig,
					R.string.TK_FailedTitle, true,strMessage, R.string.TK_Sure);
		}
	}
	
	/**
	 * Shows the refresh outcome and fills the rows when the values are usable.
	 */
	private void showRefreshMessageInfo()
	{
		// Closes the dialog opened by startWorks before any rows change.
		showWaitProgressDialog(false);
		int nRet_Refresh = result.getResult();
		
		String strMessage;
		//获取result Description 从strings 取字段
		try
		{      
			int strId=getResources().getIdentifier(result.getErrorDescription(), "string", m_activityDeviceConfig.getPackageName());
			strMessage=m_activityDeviceConfig.getString(strId);
		}
		catch(Exception ex)
		{
			strMessage=result.getErrorDescription();
		}
		//成功或参数未配置时将结果设置给UI
		if (nRet_Refresh == RET_SUCCESS)
		{
			setUIValue(result);
		} 
		else if (nRet_Refresh == RET_PARAMETER_NOT_CONFIGURED)
		{
			// With RET_PARAMETER_NOT_CONFIGURED the returned values are still shown, followed by a
			// tip dialog with the description; any other failure leaves the rows untouched.
			setUIValue(result);
			CommonUIControl.showMessageDialog(m_activityDeviceConfig,R.string.TK_TipTitle, true,strMessage, R.string.TK_Sure);
		}
		else
		{
			CommonUIControl.showMessageDialog(m_activityDeviceConfig,R.string.TK_FailedTitle, true,strMessage, R.string.TK_Sure);
		}
	}
	
	/**
	 * Copies a device reply into the widgets by row type, rebuilds option lists, parses event XML
	 * for rows 11 to 15, then re-applies all show/hide logic.
	 */
	protected void setUIValue(MPLDCPDeviceConfig p_objMPLDCPDeviceConfig)
	{
		// Device time and privacy masking pages also replace the main layout's later children with
		// a dedicated view built from this reply, and then still fill their own rows.
		if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_DeviceTime"))
		{
			if(m_DeviceConfigMainLayout.getChildCount()>1)
			{
				m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount()-1);
			} 
			PadPribetraView m_PribetraView = new PadDeviceTimeView(
					m_activityDeviceConfig,
					p_objMPLDCPDeviceConfig,
					m_objPribetraDeviceInfo,
					m_DeviceConfigMainLayout);				
			m_PribetraView.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			m_DeviceConfigMainLayout.addView(m_PribetraView);
		}
		else if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_PrivacyMasking"))
		{
			// Same replacement as for device time; this view is additionally marked not clickable.
			if(m_DeviceConfigMainLayout.getChildCount()>1)
			{
				m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount()-1);
			} 
			PadPribetraView m_PribetraView = new PadPrivacyMaskingView(
					m_activityDeviceConfig,
					p_objMPLDCPDeviceConfig,
					m_objPribetraDeviceInfo,
					m_DeviceConfigMainLayout);				
			m_PribetraView.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			m_PribetraView.setClickable(false);
			m_DeviceConfigMainLayout.addView(m_PribetraView);
		}
		
		//将值设置给UI
		for (int i = 0; i < m_listSections.size(); i++)
		{
			// Each row looks up its config item by its own ID in the reply.
			PadSection objSection=m_listSections.get(i);
			if(objSection!=null)
			{
				ArrayList<BaseRow> m_listBaseRow=objSection.getRowList();
				for (int j = 0; j < m_listBaseRow.size(); j++)
				{
					BaseRow objBaseRow=m_listBaseRow.get(j);
					if(objBaseRow!=null)
					{
						// Types 7 and any code without a case here are left unchanged.
						switch(objBaseRow.getType())
						{
							case 1://label
								final PadLabelRow objLabelRow=(PadLabelRow)objBaseRow;
								
								// A label's display text comes from the value-to-key list of its
								// UI row, resolved as a string resource.
								ConfigItem objConfigItemLabelRow=p_objMPLDCPDeviceConfig.findConfigItem(objLabelRow.getID());
								String strConfigItemLabelRowValue=objConfigItemLabelRow.getValue();
								
								MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUILabelRow=m_objMPLDCPDeviceConfigUI.findMPLDCPDeviceConfigUIRow(objLabelRow.getID());
								
								objLabelRow.setValue(strConfigItemLabelRowValue);
								
								ArrayList<MPLDCPDeviceConfigRowValue> objMPLDCPDeviceConfigRowLabelRowValueList=objMPLDCPDeviceConfigUILabelRow.getMPLDCPDeviceConfigRowValueList();
								// With no value list in the description, the raw value is shown.
								if(objMPLDCPDeviceConfigRowLabelRowValueList.size()==0)
								{
									objLabelRow.setValueName(strConfigItemLabelRowValue);
									break;
								}
								
								for(int s=0;s<objMPLDCPDeviceConfigRowLabelRowValueList.size();s++)
								{
									MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue=objMPLDCPDeviceConfigRowLabelRowValueList.get(s);
									
									// If no entry matches the value, the display name keeps its
									// previous text.
									if(strConfigItemLabelRowValue.equals(objMPLDCPDeviceConfigRowValue.getValue()))
									{
										try
					                    {     
											int strId=m_activityDeviceConfig.getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", m_activityDeviceConfig.getPackageName());
											String strValueName=m_activityDeviceConfig.getString(strId);
											objLabelRow.setValueName(strValueName);
					                    }
					                    catch(Exception ex)
					                    {
					                    	objLabelRow.setValueName(objMPLDCPDeviceConfigRowValue.getKey());
					                    }
										break;
									}
								}
								break;
								
							case 3://select
							{
								// Select rows get their current value, a display name, and a fresh
								// option list built from the reply's value list.
								PadSelectRow objSelectRow=(PadSelectRow)objBaseRow;
								
								ConfigItem objConfigItemSelectRow=p_objMPLDCPDeviceConfig.findConfigItem(objSelectRow.getID());
								String strobjConfigItemSelectRowValue=objConfigItemSelectRow.getValue();
								
								MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUISelectRow=m_objMPLDCPDeviceConfigUI.findMPLDCPDeviceConfigUIRow(objSelectRow.getID());
								
								objSelectRow.setValue(strobjConfigItemSelectRowValue);
								
								ArrayList<MPLDCPDeviceConfigRowValue> objMPLDCPDeviceConfigRowValueList=objMPLDCPDeviceConfigUISelectRow.getMPLDCPDeviceConfigRowValueList();
								//如果有<RowValueList>中<Key>为空
								if(objMPLDCPDeviceConfigRowValueList.size()==0)
								{
									// Without a value list in the description, each option is
									// shown by its raw value.
									objSelectRow.setValueName(strobjConfigItemSelectRowValue);
									
									ArrayList<RowValue> listRowValue=new	ArrayList<RowValue>();
									for(int k=0;k<objConfigItemSelectRow.getValueList().size();k++)
									{
										RowValue objRowValue=new RowValue();
										objRowValue.setValue(objConfigItemSelectRow.getValueList().get(k));
										objRowValue.setValueName(objConfigItemSelectRow.getValueList().get(k));
										
										listRowValue.add(objRowValue);
									}
									
									objSelectRow.setRowValueList(listRowValue);		
									break;
								}
								
								// Display name of the current value, resolved from the matching
								// entry's key.
								for(MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue:objMPLDCPDeviceConfigRowValueList)
								{
									if(strobjConfigItemSelectRowValue.equals(objMPLDCPDeviceConfigRowValue.getValue()))
									{
										try
					                    {     
											int strId=m_activityDeviceConfig.getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", m_activityDeviceConfig.getPackageName());
											String strValueName=m_activityDeviceConfig.getString(strId);
											objSelectRow.setValueName(strValueName);
					                    }
					                    catch(Exception ex)
					                    {
					                    	objSelectRow.setValueName(objMPLDCPDeviceConfigRowValue.getKey());
					                    }
										break;
									}
								}
								
								RowValue objRowValue=new RowValue();
								String rowValue=objConfigItemSelectRow.getValue();
								objRowValue.setValue(rowValue);
								
								ArrayList<RowValue> objRowValueList =new ArrayList<RowValue>();
								// Options come from the reply, not from the description; e.g.
								// reply options "0","1" with only "1" described as key K give
								// names "0" and the text for K (or "K" itself if no resource
								// exists).
								ArrayList<String> itemList=(ArrayList<String>)objConfigItemSelectRow.getValueList();
								for(int m=0;m<itemList.size();m++)
								{
									RowValue objItemRowValue=new RowValue();
								
									String strItemValue=itemList.get(m);
									objItemRowValue.setValue(strItemValue);
									objItemRowValue.setValueName(strItemValue);
									
									// The first described entry with the same value supplies the
									// option's name.
									for(int n=0;n<objMPLDCPDeviceConfigRowValueList.size();n++)
									{
										MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue=objMPLDCPDeviceConfigRowValueList.get(n);
										
										if(objMPLDCPDeviceConfigRowValue.getValue().equals(strItemValue))
										{
											try
						                    {     
												int strId=m_activityDeviceConfig.getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", m_activityDeviceConfig.getPackageName());
												String strItemRowValueName=m_activityDeviceConfig.getString(strId);
												objItemRowValue.setValueName(strItemRowValueName);
						                    }
						                    catch(Exception ex)
						                    {
						                    	objItemRowValue.setValueName(objMPLDCPDeviceConfigRowValue.getKey());
						                    }
											break;
										}
									}
									objRowValueList.add(objItemRowValue);
								}		
								objSelectRow.setRowValueList(objRowValueList);				
								break;
							}
								
							// Text rows show the reply value as it is.
							case 2://text
									PadTextRow objTextRow=(PadTextRow)objBaseRow;
									ConfigItem objConfigItemTextRow=p_objMPLDCPDeviceConfig.findConfigItem(objTextRow.getID());
									String strobjConfigItemTextRowValue=objConfigItemTextRow.getValue();
									
									objTextRow.setValue(strobjConfigItemTextRowValue);
									objTextRow.setValueName(strobjConfigItemTextRowValue);
								break;
								
							// Slider values are parsed as integers; the reply's value list holds
							// the minimum at index 0 and the maximum at index 1.
							case 4://slider
								PadSliderRow objSliderRow=(PadSliderRow)objBaseRow;
								ConfigItem objConfigItemSliderRow=p_objMPLDCPDeviceConfig.findConfigItem(objSliderRow.getID());
								String strobjConfigItemSliderRowValue=objConfigItemSliderRow.getValue();
								int nValue=Integer.parseInt(strobjConfigItemSliderRowValue);
								int nMin=Integer.parseInt(objConfigItemSliderRow.getValueList().get(0));
								int nMax=Integer.parseInt(objConfigItemSliderRow.getValueList().get(1));
								
								objSliderRow.setRange(nMin, nMax);
								// Only the upper bound is enforced: with range 0 to 100, a value
								// of 120 is shown as 100, and a value below the minimum is passed
								// on unchanged.
								if(nValue>nMax)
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
								
							// Setting the switch value can fire its checked listener, which
							// re-runs that row's logic at once.
							case 6://switch
								PadSwitchRow objSwitchRow=(PadSwitchRow)objBaseRow;
								ConfigItem objConfigItemSwitchRow=p_objMPLDCPDeviceConfig.findConfigItem(objSwitchRow.getID());
								String strobjConfigItemSwitchRowValue=objConfigItemSwitchRow.getValue();
								objSwitchRow.setValue(strobjConfigItemSwitchRowValue);
								objSwitchRow.setValueName(strobjConfigItemSwitchRowValue);
								break;
							// Type 5 is filled like a select row, but a row whose reply has no
							// options is made not clickable and loses its right-hand marker.
							case 5://switch click
								PadSelectRow objSelectRowSwitchClick=(PadSelectRow)objBaseRow;
								ConfigItem objConfigItemSelectRowSwitchClick=p_objMPLDCPDeviceConfig.findConfigItem(objSelectRowSwitchClick.getID());
								
								String strobjConfigItemSelectRowSwitchClickValue=objConfigItemSelectRowSwitchClick.getValue();
								
								MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRowSwitchClick=m_objMPLDCPDeviceConfigUI.findMPLDCPDeviceConfigUIRow(objSelectRowSwitchClick.getID());
								
								objSelectRowSwitchClick.setValue(strobjConfigItemSelectRowSwitchClickValue);
								
								ArrayList<MPLDCPDeviceConfigRowValue> objMPLDCPDeviceConfigRowSwitchClickValueList=objMPLDCPDeviceConfigUIRowSwitchClick.getMPLDCPDeviceConfigRowValueList();
								
								if(objMPLDCPDeviceConfigRowSwitchClickValueList.size()==0)
								{
									objSelectRowSwitchClick.setValueName(strobjConfigItemSelectRowSwitchClickValue);
									
									// Without described names, options use raw values; an empty
									// reply list disables the row.
									if(objConfigItemSelectRowSwitchClick.getValueList().size()>0)
									{
										ArrayList<RowValue> listRowValue=new	ArrayList<RowValue>();
										for(int k=0;k<objConfigItemSelectRowSwitchClick.getValueList().size();k++)
										{
											RowValue objRowValue=new RowValue();
											objRowValue.setValue(objConfigItemSelectRowSwitchClick.getValueList().get(k));
											objRowValue.setValueName(objConfigItemSelectRowSwitchClick.getValueList().get(k));
											
											listRowValue.add(objRowValue);
										}
										
										objSelectRowSwitchClick.setRowValueList(listRowValue);
									}	
									else
									{
										//设置Row的是否可被点击
										objSelectRowSwitchClick.setSelectRowClickable(false);
										//设置Row右边点击标示的是否可见
										objSelectRowSwitchClick.setDrawableRightVisibility(View.GONE);
									}
									break;
								}
							
								for(MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue:objMPLDCPDeviceConfigRowSwitchClickValueList)
								{
									if(strobjConfigItemSelectRowSwitchClickValue.equals(objMPLDCPDeviceConfigRowValue.getValue()))
									{
										try
					                    {     
											int strId=m_activityDeviceConfig.getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", m_activityDeviceConfig.getPackageName());
											String strValueName=m_activityDeviceConfig.getString(strId);
											objSelectRowSwitchClick.setValueName(strValueName);
					                    }
					                    catch(Exception ex)
					                    {
					                    	objSelectRowSwitchClick.setValueName(objMPLDCPDeviceConfigRowValue.getKey());
					                    }
										break;
									}
								}
								
								RowValue objRowValue=new RowValue();
								String rowValue=objConfigItemSelectRowSwitchClick.getValue();
								objRowValue.setValue(rowValue);							
								// Options are only built when the reply lists some; otherwise the
								// row is disabled as above.
								ArrayList<String> itemList=(ArrayList<String>)objConfigItemSelectRowSwitchClick.getValueList();
								
								if(itemList.size()>0)
								{
									ArrayList<RowValue> objRowValueList =new ArrayList<RowValue>();
									for(int m=0;m<itemList.size();m++)
									{
										RowValue objItemRowValue=new RowValue();
									
										String strItemValue=itemList.get(m);
										objItemRowValue.setValue(strItemValue);
										objItemRowValue.setValueName(strItemValue);
										
										for(int n=0;n<objMPLDCPDeviceConfigRowSwitchClickValueList.size();n++)
										{
											MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue=objMPLDCPDeviceConfigRowSwitchClickValueList.get(n);
											
											if(objMPLDCPDeviceConfigRowValue.getValue().equals(strItemValue))
											{
												try
							                    {    
													int strId=m_activityDeviceConfig.getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", m_activityDeviceConfig.getPackageName());
													String strItemRowValueName=m_activityDeviceConfig.getString(strId);
													objItemRowValue.setValueName(strItemRowValueName);
							                    }
							                    catch(Exception ex)
							                    {
							                    	objItemRowValue.setValueName(objMPLDCPDeviceConfigRowValue.getKey());
							                    }
												break;
											}
										}
										objRowValueList.add(objItemRowValue);
									}		
									objSelectRowSwitchClick.setRowValueList(objRowValueList);
								}
								else
								{
									//设置Row的是否可被点击
									objSelectRowSwitchClick.setSelectRowClickable(false);
									//设置Row右边点击标示的是否可见
									objSelectRowSwitchClick.setDrawableRightVisibility(View.GONE);
								}
																							
								break;
							// Type 9 is filled exactly like type 3.
							case 9://select switch
								PadSelectRow objSelectRowSwitch=(PadSelectRow)objBaseRow;
								
								ConfigItem objConfigItemSelectRowSwitch=p_objMPLDCPDeviceConfig.findConfigItem(objSelectRowSwitch.getID());
								String strobjConfigItemSelectRowSwitchValue=objConfigItemSelectRowSwitch.getValue();
								
								MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRowSwitch=m_objMPLDCPDeviceConfigUI.findMPLDCPDeviceConfigUIRow(objSelectRowSwitch.getID());
								objSelectRowSwitch.setValue(strobjConfigItemSelectRowSwitchValue);
								
								ArrayList<MPLDCPDeviceConfigRowValue> objMPLDCPDeviceConfigRowSwitchValueList=objMPLDCPDeviceConfigUIRowSwitch.getMPLDCPDeviceConfigRowValueList();
								//如果有<RowValueList>中<Key>为空
								if(objMPLDCPDeviceConfigRowSwitchValueList.size()==0)
								{
									objSelectRowSwitch.setValueName(strobjConfigItemSelectRowSwitchValue);
									
									ArrayList<RowValue> listRowValue=new	ArrayList<RowValue>();
									for(int k=0;k<objConfigItemSelectRowSwitch.getValueList().size();k++)
									{
										RowValue objSwitchRowValue=new RowValue();
										objSwitchRowValue.setValue(objConfigItemSelectRowSwitch.getValueList().get(k));
										objSwitchRowValue.setValueName(objConfigItemSelectRowSwitch.getValueList().get(k));
										
										listRowValue.add(objSwitchRowValue);
									}							
									objSelectRowSwitch.setRowValueList(listRowValue);	
					
									break;
								}
								
								// Finds the described name for the current value.
								for(MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue:objMPLDCPDeviceConfigRowSwitchValueList)
								{
									if(strobjConfigItemSelectRowSwitchValue.equals(objMPLDCPDeviceConfigRowValue.getValue()))
									{
										try
					                    {     
											int strId=m_activityDeviceConfig.getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", m_activityDeviceConfig.getPackageName());
											String strValueName=m_activityDeviceConfig.getString(strId);
											objSelectRowSwitch.setValueName(strValueName);
					                    }
					                    catch(Exception ex)
					                    {
					                    	objSelectRowSwitch.setValueName(objMPLDCPDeviceConfigRowValue.getKey());
					                    }
										break;
									}
								}
								
								RowValue objRowValueSwitch=new RowValue();
								String rowValueSwitch=objConfigItemSelectRowSwitch.getValue();
								objRowValueSwitch.setValue(rowValueSwitch);							
								ArrayList<String> itemSwitchList=(ArrayList<String>)objConfigItemSelectRowSwitch.getValueList();
								
								ArrayList<RowValue> objRowSwitchValueList =new ArrayList<RowValue>();
								for(int m=0;m<itemSwitchList.size();m++)
								{
									RowValue objItemRowValue=new RowValue();
								
									String strItemValue=itemSwitchList.get(m);
									objItemRowValue.setValue(strItemValue);
									objItemRowValue.setValueName(strItemValue);
									
									for(int n=0;n<objMPLDCPDeviceConfigRowSwitchValueList.size();n++)
									{
										MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue=objMPLDCPDeviceConfigRowSwitchValueList.get(n);
										
										if(objMPLDCPDeviceConfigRowValue.getValue().equals(strItemValue))
										{
											try
						                    {     
												int strId=m_activityDeviceConfig.getResources().getIdentifier(objMPLDCPDeviceConfigRowValue.getKey(), "string", m_activityDeviceConfig.getPackageName());
												String strItemRowValueName=m_activityDeviceConfig.getString(strId);
												objItemRowValue.setValueName(strItemRowValueName);
						                    }
						                    catch(Exception ex)
						                    {
						                    	objItemRowValue.setValueName(objMPLDCPDeviceConfigRowValue.getKey());
						                    }
											break;
										}
									}
									objRowSwitchValueList.add(objItemRowValue);
								}		
								objSelectRowSwitch.setRowValueList(objRowSwitchValueList);																							
								break;
							
							// Schedule rows keep the XML value and parse it into the event object
							// that getUIValue serializes again on apply.
							case 11://schedule time
								PadEmptyRow objScheduleTimeRow=(PadEmptyRow)objBaseRow;
								ConfigItem objConfigItemScheduleTimeRow=p_objMPLDCPDeviceConfig.findConfigItem(objScheduleTimeRow.getID());
								
								String strobjConfigItemScheduleTimeRowValue=objConfigItemScheduleTimeRow.getValue();
								objScheduleTimeRow.setValue(strobjConfigItemScheduleTimeRowValue);
								objScheduleTimeRow.setValueName(strobjConfigItemScheduleTimeRowValue);
								
								StringtoObject_motiondetectionevent objStringtoObject_motiondetectionevent=new StringtoObject_motiondetectionevent();
								
								// converSpecialXMLToXML reverses the conversion that getUIValue
								// applies before sending.
								m_objMDEScheduleTime = objStringtoObject_motiondetectionevent.convert(converSpecialXMLToXML(strobjConfigItemScheduleTimeRowValue));
								// Stored so the sub-pages opened from rows 11 to 15 receive this
								// reply.
								m_objMPLDCPDeviceConfig= p_objMPLDCPDeviceConfig;
								break;
								
							case 12://motion detection area
								PadEmptyRow objDetectionAreaRow=(PadEmptyRow)objBaseRow;
								ConfigItem objConfigItemDetectionAreaRow=p_objMPLDCPDeviceConfig.findConfigItem(objDetectionAreaRow.getID());
								
								String strobjConfigItemDetectionAreaRowValue=objConfigItemDetectionAreaRow.getValue();
								objDetectionAreaRow.setValue(strobjConfigItemDetectionAreaRowValue);
								objDetectionAreaRow.setValueName(strobjConfigItemDetectionAreaRowValue);
								
								StringtoObject_motiondetectionevent objStringtoObjectMDEDetectionArea=new StringtoObject_motiondetectionevent();
								
								m_objMDEDetectionArea = objStringtoObjectMDEDetectionArea.convert(converSpecialXMLToXML(strobjConfigItemDetectionAreaRowValue));
								m_objMPLDCPDeviceConfig= p_objMPLDCPDeviceConfig;
								break;
								
							case 13://alarm out action
								PadEmptyRow objAlarmOutRow=(PadEmptyRow)objBaseRow;
								ConfigItem objConfigItemAlarmOutRow=p_objMPLDCPDeviceConfig.findConfigItem(objAlarmOutRow.getID());
								
								String strobjConfigItemAlarmOutRowValue=objConfigItemAlarmOutRow.getValue();
								objAlarmOutRow.setValue(strobjConfigItemAlarmOutRowValue);
								objAlarmOutRow.setValueName(strobjConfigItemAlarmOutRowValue);
								
								StringtoObject_motiondetectionevent objStringtoObjectMDEAlarmOut=new StringtoObject_motiondetectionevent();
								
								m_objMDEAlarmOutAction =objStringtoObjectMDEAlarmOut.convert(converSpecialXMLToXML(strobjConfigItemAlarmOutRowValue));
								m_objMPLDCPDeviceConfig= p_objMPLDCPDeviceConfig;							
								break;
							case 14://alarm ptz action
								PadEmptyRow objAlarmPTZRow=(PadEmptyRow)objBaseRow;
								ConfigItem objConfigItemAlarmPTZRow=p_objMPLDCPDeviceConfig.findConfigItem(objAlarmPTZRow.getID());
								
								String strobjConfigItemAlarmPTZRowValue=objConfigItemAlarmPTZRow.getValue();
								objAlarmPTZRow.setValue(strobjConfigItemAlarmPTZRowValue);
								objAlarmPTZRow.setValueName(strobjConfigItemAlarmPTZRowValue);
								
								StringtoObject_motiondetectionevent objStringtoObjectMDEAlarmPTZ=new StringtoObject_motiondetectionevent();
								
								m_objMDEAlarmPTZAction=objStringtoObjectMDEAlarmPTZ.convert(converSpecialXMLToXML(strobjConfigItemAlarmPTZRowValue));
								m_objMPLDCPDeviceConfig= p_objMPLDCPDeviceConfig;	
								break;
							// The record policy row also reads ID_ScheduleRecordType from the same
							// reply; a missing or non-numeric value fails here.
							case 15://schedule record policy
								PadEmptyRow objScheduleRecordTimeRow=(PadEmptyRow)objBaseRow;
								ConfigItem objConfigItemScheduleRecordTimeRow=p_objMPLDCPDeviceConfig.findConfigItem(objScheduleRecordTimeRow.getID());
								
								String strobjConfigItemScheduleRecordTimeRowValue=objConfigItemScheduleRecordTimeRow.getValue();
								objScheduleRecordTimeRow.setValue(strobjConfigItemScheduleRecordTimeRowValue);
								objScheduleRecordTimeRow.setValueName(strobjConfigItemScheduleRecordTimeRowValue);
								
								StringtoObject_motiondetectionevent objStringtoObject_schedulerecordpolicy=new StringtoObject_motiondetectionevent();
								
								m_objMDEScheduleRecordPolicy = objStringtoObject_schedulerecordpolicy.convert(converSpecialXMLToXML(strobjConfigItemScheduleRecordTimeRowValue));
								m_objMPLDCPDeviceConfig= p_objMPLDCPDeviceConfig;
								
								ConfigItem objConfigItemScheduleType=m_objMPLDCPDeviceConfig.findConfigItem("ID_ScheduleRecordType");
								// Kept so getUIValue can send the same record type back on apply.
								m_nRecordType=(int)Integer.valueOf(objConfigItemScheduleType.getValue());
								break;
							
							// Password and number rows are filled like text rows.
							case 16://password
								PadTextRow objTextRowPassword=(PadTextRow)objBaseRow;
								ConfigItem objConfigItemTextRowPassword=p_objMPLDCPDeviceConfig.findConfigItem(objTextRowPassword.getID());
								String strobjConfigItemTextRowPasswordValue=objConfigItemTextRowPassword.getValue();
								
								objTextRowPassword.setValue(strobjConfigItemTextRowPasswordValue);
								objTextRowPassword.setValueName(strobjConfigItemTextRowPasswordValue);
								
								break;
								
								
							case 17://number
								PadTextRow objTextRowNumber=(PadTextRow)objBaseRow;
								ConfigItem objConfigItemobjTextRowNumber=p_objMPLDCPDeviceConfig.findConfigItem(objTextRowNumber.getID());
								String strobjConfigItemobjTextRowNumberValue=objConfigItemobjTextRowNumber.getValue();
								
								objTextRowNumber.setValue(strobjConfigItemobjTextRowNumberValue);
								objTextRowNumber.setValueName(strobjConfigItemobjTextRowNumberValue);
								
								break;
						}
					}
				}
			}
		}
		
		// Logic is applied only after every row holds its new value, since rules compare row
		// values.
		refreshView();
		
	}
	
	/**
	 * Asks the user to confirm a restart or reset; confirming sets the matching flag and starts an
	 * apply, cancelling clears both flags.
	 */
	private void showSystemOperationDialog(final String p_strMessage)    
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activityDeviceConfig);    
		builder.setTitle(R.string.TK_TipTitle).setIcon(R.drawable.dialogicon_warningmessage).setMessage(p_strMessage).setPositiveButton(R.string.TK_Sure,new DialogInterface.OnClickListener()
		{    
			@Override    
			public void onClick(DialogInterface dialog, int which)     
			{  
				// The chosen action is recognised by comparing the message with the two localized
				// prompts.
				if (p_strMessage.equals(m_activityDeviceConfig.getString(R.string.TK_SureRestartDevice)))    
				{   
					m_bRestartDevice=true; 
					m_bResetDevice=false;
				}
				else if(p_strMessage.equals(m_activityDeviceConfig.getString(R.string.TK_SureResetDevice)))
				{
					m_bRestartDevice=false; 
					m_bResetDevice=true;
				}
				
				// The apply then sends the flags through getUIValue on the worker thread.
				manualCommit();
			}    
		}).setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener()    
		{    
			@Override    
			public void onClick(DialogInterface dialog, int which) 
			{   
				m_bRestartDevice=false; 
				m_bResetDevice=false;
			}    
		});
		
		AlertDialog dialog = builder.create();  
		// The dialog is centered before it is shown.
		dialog.getWindow().setGravity(Gravity.CENTER); 
		dialog.show();   
	  
	}   

	/**
	 * Marks the request as an apply and runs it through the worker chain; startWorks opens no wait
	 * dialog for applies.
	 */
	protected void manualCommit()
	{
		m_curButtonID=ACTION_APPLY;
		
		startWorks();
	}

	/**
	 * Replaces the schedule event that getUIValue serializes for ID_Schedule_Time rows on the next
	 * apply.
	 */
	public void setMDEScheduleTime(MotionDetectionEvent p_objMotionDetectionEvent)
	{
		m_objMDEScheduleTime=p_objMotionDetectionEvent;
	}
}
