/*
 * Shows and edits the device clock on a pad settings screen and writes it back to the device. The
 * constructor fills the date and time rows from the passed config. The pickers or the system-time
 * switch then change six shared date/time fields. Apply starts a worker thread that packs those
 * fields, exchanges them through JNITransfer and posts a result code to m_handler. The handler is
 * built on the constructing thread, so it dismisses the wait dialog and shows the outcome there.
 * The result field is written by the worker and read by the UI-side refresh handlers.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraBaseView;
import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

public class PadDeviceTimeView extends PadPribetraView {
	/**
	 * Latest worker thread; each new one waits for the one it replaces, so commits run one after
	 * another.
	 */
	private Thread m_communicateThread;
	/** 共有变量 */
	// 操作返回结果成功
	protected final int RET_SUCCESS = 0;
	// 当前操作为设置
	private final int OPREATE_TYPE_SET = 2;
	// 保存操作返回的MPLDCPDeviceConfig
	private MPLDCPDeviceConfig result = new MPLDCPDeviceConfig();

	// 提交设置信息成功标志
	private final int MSG_COMMIT_SUCCESS = 0x1;
	// 提交设置信息失败标志
	private final int MSG_COMMIT_FAILED = 0x2;
	// 刷新成功标志
	private final int MSG_REFRESH_SUCCESS = 0x3;
	// 刷新失败标志
	private final int MSG_REFRESH_FAILED = 0x4;
	// 参数未配置标志
	private final int MSG_PARAMETER_NOT_CONFIGURED = 0x5;

	// 保存设备时间参数
	private MPLDCPDeviceConfig m_MPLDCPDeviceConfig;
	private PribetraDeviceInfo m_objPribetraDeviceInfo;

	/** 控制项 */
	private PadSpinner m_spinDate;

	private PadSpinner m_spinTime;

	private PadSwitchButton m_systemTime;

	private PribetraBaseView m_firstLine;

	private PribetraBaseView m_secondLine;


	/**
	 * Working copy of the device time, with the month kept 1-based (1 to 12) and the hour as 0 to
	 * 23 from the picker and the clock; it is filled from the config, the pickers or the device
	 * clock, and read by getUIValue when packing.
	 */
	private int m_sYear;
	private int m_sMonth;
	private int m_sDay;
	private int m_sHour;
	private int m_sMinute;
	private int m_sSecond;

	// 当前菜单项ID
	protected int m_curMenuItemID;

	/**
	 * Value 0 is also the default of m_curMenuItemID, so both menu switches take the apply branch
	 * while that field is left unset.
	 */
	protected static final int MENU_ITEM_APPLY = 0;

	protected ProgressDialog m_waitProgressDialog;

	/**
	 * android activity入口构造函数
	 * 
	 * @param p_context
	 *            android activity上下文
	 * @param p_MPLDCPDeviceConfig
	 *            传递过来时间参数
	 * @param p_objPribetraDeviceInfo
	 *            设备信息
	 * @param p_DeviceConfigMainLayout
	 *            系统设置主界面
	 */
	public PadDeviceTimeView(Activity p_context,

	MPLDCPDeviceConfig p_MPLDCPDeviceConfig,PribetraDeviceInfo p_objPribetraDeviceInfo, LinearLayout p_DeviceConfigMainLayout) {
		// The steps run in this order because findViewsByID needs the inflated layout, and
		// setViewsListener and setUIValue need the views it finds; the handler is created first,
		// on this thread, so later messages are handled here.
		super(p_context);
		m_MPLDCPDeviceConfig = p_MPLDCPDeviceConfig;

		m_objPribetraDeviceInfo = p_objPribetraDeviceInfo;
		m_DeviceConfigMainLayout = p_DeviceConfigMainLayout;

		// 初始化线程调用句柄
		initHandler();

		initDeviceTimeLayout();
		findViewsByID();
		setViewsListener();

		// 设置从MPLDCPDeviceConfig文件解析到的值
		setUIValue(m_MPLDCPDeviceConfig);

	}

	/**
	 * 控件查找
	 */
	private void findViewsByID() {
		// These IDs come from the pad_datetime layout inflated in initDeviceTimeLayout; a cast
		// throws ClassCastException if the layout holds another view type under that ID.
		m_spinDate = (PadSpinner) findViewById(R.id.paddatetime_spin_Date);
		m_spinTime = (PadSpinner) findViewById(R.id.paddatetime_spin_Time);
		m_systemTime = (PadSwitchButton) findViewById(R.id.paddatetime_swb_SystemTime);
		m_firstLine = (PribetraBaseView) findViewById(R.id.paddatetime_firstline);
		m_secondLine = (PribetraBaseView) findViewById(R.id.paddatetime_secondline);
	}

	/**
	 * 控件监听函数
	 */
	private void setViewsListener() {

		/** 使用系统时间时隐藏日期和时间的设置项 */
		m_systemTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means the device clock is used at Apply, so both divider lines and both
				// picker rows are hidden; unchecked shows them again.
				if (isChecked) {
					m_firstLine.setVisibility(View.GONE);
					m_spinDate.setVisibility(View.GONE);
					m_secondLine.setVisibility(View.GONE);
					m_spinTime.setVisibility(View.GONE);
				} else {
					m_firstLine.setVisibility(View.VISIBLE);
					m_spinDate.setVisibility(View.VISIBLE);
					m_secondLine.setVisibility(View.VISIBLE);
					m_spinTime.setVisibility(View.VISIBLE);
				}
				
			}
		});
		m_spinDate.setPribetraSpinnerTextClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置日期界面
				DatePickerDialog m_objsetDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
					@Override
		            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		                m_sYear = year;
		                // DatePicker months are 0-based, so picker month 6 is stored as 7, and the
		                // dialog is opened with m_sMonth-1 to convert back.
		                m_sMonth = monthOfYear+1;
		                m_sDay = dayOfMonth;
		                // digitFormat pads month and day, so month 7 and day 4 show as 07-04 after
		                // the year.
		                m_spinDate.setText(m_sYear+"-"+digitFormat(m_sMonth)+"-"+digitFormat(m_sDay));
		            }
				}, m_sYear, m_sMonth-1, m_sDay); //设置默认时间

				// 设置dialog按钮响应事件
				DatePickerDialog.OnClickListener m_objcancelDatePickerDialog = null;
				m_objsetDatePickerDialog.setTitle(R.string.TK_PngbuttonSetSourceResolution);
				// The dialog is its own positive-button listener, and DatePickerDialog handles
				// that button by reading the picker and calling onDateSet; the negative button has
				// a null listener, so it only dismisses.
				m_objsetDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.TK_PngbuttonSetSourceResolution),
						m_objsetDatePickerDialog);
				m_objsetDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.TK_Cancel),
						m_objcancelDatePickerDialog);
				// 显示日期设置界面
				m_objsetDatePickerDialog.show();
				// 屏蔽日历控件显示
				DatePicker m_objDatePicker = findDatePicker((ViewGroup) m_objsetDatePickerDialog.getWindow().getDecorView());				
				// The picker is looked up only after show(), once the dialog's views exist; its
				// calendar part is hidden only when the picker has one.
				if (m_objDatePicker.getCalendarView() != null) {					
					m_objDatePicker.getCalendarView().setVisibility(View.GONE);
				}
			}
		});
		m_spinTime.setPribetraSpinnerTextClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置时间界面
				TimePickerDialog  m_objsetTimePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
					@Override
		            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		                m_sHour = hourOfDay;
		                m_sMinute = minute;
		                // The time picker has no seconds, so a picked time always sets seconds to
		                // 0; with the 12-hour display chosen below, hourOfDay still arrives as 0
		                // to 23.
		                m_sSecond = 0;
		                m_spinTime.setText(digitFormat(m_sHour)+":"+digitFormat(m_sMinute));
		            }
				}, m_sHour, m_sMinute,false);

				// 设置dialog按钮响应事件
				TimePickerDialog.OnClickListener m_objcancelTimePickerDialog = null;
				m_objsetTimePickerDialog.setTitle(R.string.TK_PngbuttonSetSourceResolution);
				// Same pattern as the date dialog: the dialog itself handles the positive button
				// and calls onTimeSet, and the negative one only dismisses.
				m_objsetTimePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.TK_PngbuttonSetSourceResolution),
						m_objsetTimePickerDialog);
				m_objsetTimePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.TK_Cancel),
						m_objcancelTimePickerDialog);
				// 显示时间设置界面
				m_objsetTimePickerDialog.show();
			}
		});
		/** 应用按钮 */
		m_btnDeviceConfigApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs on the UI thread; the wait dialog is shown before the worker starts.
				startWorks();
			}
		});
		/** 返回按钮 */
		m_btnDeviceConfigBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the parent settings layout, passing back the same device info.
				showFatherView(m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
			}
		});
	}

	private void initDeviceTimeLayout() {		
		LayoutInflater m_Inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent and placed in the right-hand content area
		// provided by the base view.
		View layout = m_Inflater.inflate(R.layout.pad_datetime, null);		
		m_layoutRightContentViewLayout.addView(layout);
		m_btnDeviceConfigBack.setText(R.string.TK_DateTimeParameter);
		m_tvDeviceConfigRightTitle.setText(R.string.TK_DeviceTime);
	}

	private static String digitFormat(int p_sDigit) {
		// Pads to two digits: 5 gives 05, 12 gives 12.
		if (p_sDigit >= 10) {
			return String.valueOf(p_sDigit);
		} else {
			return "0" + String.valueOf(p_sDigit);
		}
	}

	/**
	 * 设置解析到的值
	 * 
	 * @param p_MPLDCPDeviceConfig
	 *            设备时间参数
	 */
	protected void setUIValue(MPLDCPDeviceConfig p_MPLDCPDeviceConfig) {
		// A null config leaves the fields and rows unchanged; otherwise the ID_DeviceTime item
		// must hold at least six numeric strings in the order year, month, day, hour, minute,
		// second, each within short range, or parseShort throws NumberFormatException.
		if (p_MPLDCPDeviceConfig != null) {
			ConfigItem objConfigItemDateTime = p_MPLDCPDeviceConfig.findConfigItem("ID_DeviceTime");
			m_sYear = Short.parseShort(objConfigItemDateTime.getValueList().get(0));
	        m_sMonth = Short.parseShort(objConfigItemDateTime.getValueList().get(1));
	        m_sDay = Short.parseShort(objConfigItemDateTime.getValueList().get(2));
	        m_sHour = Short.parseShort(objConfigItemDateTime.getValueList().get(3));
	        m_sMinute = Short.parseShort(objConfigItemDateTime.getValueList().get(4));
	        m_sSecond = Short.parseShort(objConfigItemDateTime.getValueList().get(5));
	        // Seconds are kept but not shown, since the time row shows only hours and minutes; for
	        // example, hour 9 and minute 5 show as 09:05.
	        m_spinDate.setText(m_sYear+"-"+digitFormat(m_sMonth)+"-"+digitFormat(m_sDay));
            m_spinTime.setText(digitFormat(m_sHour)+":"+digitFormat(m_sMinute));				
		}
	}

	private void startWorks() {
		// 显示等待提示框
		showWaitProgressDialog(true);

		// 启动业务函数
		runDoWorksThread();
	}

	protected void showWaitProgressDialog(boolean p_flag) {
		if (p_flag) {
			createWaitProgressDialog();
		} else {
			// Guards against the case where no dialog was created, since createWaitProgressDialog
			// builds one only for the apply item.
			if (null != m_waitProgressDialog) {
				m_waitProgressDialog.dismiss();
			}
		}
	}

	/**
	 * 建立等待提示框
	 */
	protected void createWaitProgressDialog() {
		switch (m_curMenuItemID) {
		case MENU_ITEM_APPLY:
			// The dialog is stored so that showWaitProgressDialog(false) can dismiss it when the
			// handler reports the outcome.
			m_waitProgressDialog = CommonUIControl.showProgressDialog(getContext(), "", getContext().getString(R.string.TK_SetConfig), true, true, null);
			break;
		default:
			break;
		}
	}

	/**
	 * 启动工作线程
	 */
	private void runDoWorksThread() {
		// If an earlier commit thread is still running, a repeated Apply waits for it to finish.
		final Thread previousThread = m_communicateThread;
		m_communicateThread = new Thread() {
			@Override
			public void run() {
				// Blocks on the worker thread, not the UI thread, so the screen stays responsive
				// while an earlier commit finishes.
				CommonFunctions.waitForThread(previousThread);
				choiceWorksByCurSelectedMenuItem();
			}
		};
		m_communicateThread.start();
	}

	/**
	 * 根据当前选定的菜单项，选择相应的操作
	 */
	private void choiceWorksByCurSelectedMenuItem() {
		switch (m_curMenuItemID) {
		case MENU_ITEM_APPLY:
			commitToDevice();
			break;
		default:
			break;
		}
	}

	/**
	 * 向设备提交修改
	 */
	private void commitToDevice() {
		// Runs on the worker; the outcome goes through sendHandlerMessage with one of the codes
		// m_handler switches on, so dialogs and toasts are shown on the handler's thread.
		int nRet_Commit = commit();
		Log.i("PribetraDeviceConfigActivity", "Commit ret:" + nRet_Commit);
		// 0 (the value of RET_SUCCESS) means the set was accepted; any other code counts as
		// failure.
		if (nRet_Commit == 0) {
			sendHandlerMessage(MSG_COMMIT_SUCCESS);
		} else {
			sendHandlerMessage(MSG_COMMIT_FAILED);
		}
	}

	/**
	 * 设备参数的提交
	 * 
	 * @return 设备返回结果中的结果值
	 */
	protected int commit() {
		MPLDCPDeviceConfig uiValue = getUIValue();
		// Operate type 2 marks the request as a set.
		uiValue.setOperateType(OPREATE_TYPE_SET);

		// 设置设备的参数
		String strDeviceParam = MPLDCPConverter.convert(uiValue);
		// The serialized request is passed through JNITransfer.dataChange, and the returned string
		// is parsed back into a config whose result code commit returns.
		String strResult = JNITransfer.dataChange(strDeviceParam);

		// Stored in the shared result field so the UI-side handlers can read the reply.
		result = (MPLDCPDeviceConfig) MPLDCPConverter.convert(strResult);
		return result.getResult();
	}

	/**
	 * 获取UI上值
	 */
	protected MPLDCPDeviceConfig getUIValue() {
		MPLDCPDeviceConfig objMPLDCPDeviceConfig = new MPLDCPDeviceConfig();
		objMPLDCPDeviceConfig.setDevcieConfigID("DeviceConfig_DeviceTime");
		objMPLDCPDeviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);
		// 添加日期项
		List<Integer> listDateTimeValue = new ArrayList<Integer>();

		// With the switch on, the stored values are overwritten with the current device clock
		// before they are packed. The rows show them from the UI thread, since this runs on the
		// worker.
		if (m_systemTime.isChecked()) {
			// Overwrites the picked values with this device's current Calendar time, so the sent
			// time is taken at the moment of Apply.
			getCurrentSystemTime();
			post(new Runnable() {
				public void run() {
					m_spinDate.setText(m_sYear+"-"+digitFormat(m_sMonth)+"-"+digitFormat(m_sDay));
					m_spinTime.setText(digitFormat(m_sHour)+":"+digitFormat(m_sMinute));
				}
			});
		}
		listDateTimeValue.add(m_sYear);
		listDateTimeValue.add(m_sMonth);
		listDateTimeValue.add(m_sDay);
		listDateTimeValue.add(m_sHour);
		listDateTimeValue.add(m_sMinute);
		// The sixth value is always 0, so the seconds held in m_sSecond are not sent; the list
		// goes out as year, month (1-based), day, hour, minute, 0.
		listDateTimeValue.add(0);
		// The item ID matches the one setUIValue reads, so the same six-value order is used in
		// both directions.
		objMPLDCPDeviceConfig.addConfigItem("ID_DeviceTime", 0, listDateTimeValue);
		return objMPLDCPDeviceConfig;
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		// Handler() binds to the Looper of the constructing thread, so every case below runs there
		// and may touch views.
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_COMMIT_SUCCESS:
					showCommitSuccessInfo();
					doExCommitSuccessWorks();
					break;
				case MSG_COMMIT_FAILED:
					showCommitFailedInfo();
					doExCommitFailWorks();
					break;
				case MSG_REFRESH_SUCCESS:
					showRefreshSuccessInfo();
					doExRefreshSuccessWorks();
					break;
				case MSG_REFRESH_FAILED:
					showRefreshFailedInfo();
					doExRefreshFailedWorks();
					break;
				// A not-configured reply refills the rows from result as a refresh success does,
				// and runs the same extension hook.
				case MSG_PARAMETER_NOT_CONFIGURED:
					showParameterNotConfigureInfo();
					doExRefreshSuccessWorks();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Each hook runs on the handler's thread right after the matching show method has dismissed
	 * the wait dialog.
	 */
	protected void doExCommitSuccessWorks() {
		// 不同子视图需重载该函数
	}

	protected void doExCommitFailWorks() {
		// 不同子视图需重载该函数
	}

	protected void doExRefreshSuccessWorks() {
		// 不同子视图需重载该函数
	}

	protected void doExRefreshFailedWorks() {
		// 不同子视图需重载该函数
	}

	/**
	 * 显示提交成功信息
	 */
	protected void showCommitSuccessInfo() {
		Log.i("showCommitSuccessInfo", "showCommitSuccessInfo");
		showWaitProgressDialog(false);
		// Success closes the wait dialog and shows a short toast.
		CommonUIControl.ShowInfoByToast(getContext(), R.string.TK_SetSucess, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示提交失败信息
	 */
	private void showCommitFailedInfo() {
		showWaitProgressDialog(false);
		// A failure closes the wait dialog and uses a message dialog with a confirm button instead
		// of a toast.
		CommonUIControl.showMessageDialog(getContext(), R.string.TK_FailedTitle, true, R.string.TK_SetError, R.string.TK_Sure);
	}

	/**
	 * 显示刷新成功信息
	 */
	private void showRefreshSuccessInfo() {
		Log.i("showRefreshSuccessInfo", "showRefreshSuccessInfo");
		showWaitProgressDialog(false);
		// Reloads the rows from the last parsed reply; setUIValue ignores a null one.
		setUIValue(result);
	}

	/**
	 * 显示刷新失败信息
	 */
	private void showRefreshFailedInfo() {
		showWaitProgressDialog(false);
		CommonUIControl.showMessageDialog(getContext(), R.string.TK_FailedTitle, true, R.string.TK_RefreshConfigInfoFailed, R.string.TK_Sure);
	}

	private void showParameterNotConfigureInfo() {
		showWaitProgressDialog(false);
		setUIValue(result);
	}

	/**
	 * Depth-first search of the dialog's view tree that returns the first DatePicker in child
	 * order, or null when none is found.
	 */
	private DatePicker findDatePicker(ViewGroup group) {                     
		if (group != null) {                         
			for (int i = 0, j = group.getChildCount(); i < j; i++) {                                 
				View child = group.getChildAt(i);                                 
				if (child instanceof DatePicker) {                                         
					return (DatePicker) child;                                 
				} else if (child instanceof ViewGroup) {                                         
					DatePicker result = findDatePicker((ViewGroup) child);                                         
					if (result != null) {                                                 
						return result;                                         
					}                                 
				}                         
			}                 
		}                  
		return null; 
	}

	/**
	 * Fills all six fields from the local Calendar; it adds 1 to the 0-based month so the value
	 * matches onDateSet, and it uses HOUR_OF_DAY for 0 to 23. The short casts do not change these
	 * small values.
	 */
	private void getCurrentSystemTime() {
		// 获取日历时间
		Calendar objCalendar = Calendar.getInstance();
		// 获取当前年
		m_sYear = (short) objCalendar.get(Calendar.YEAR);
		// 获取当前月
		m_sMonth = (short) (objCalendar.get(Calendar.MONTH) + 1);
		// 获取当前天
		m_sDay = (short) objCalendar.get(Calendar.DAY_OF_MONTH);
		// 获取当前时
		m_sHour = (short) objCalendar.get(Calendar.HOUR_OF_DAY);
		// 获取当前分
		m_sMinute = (short) objCalendar.get(Calendar.MINUTE);
		// 获取当前秒
		m_sSecond = (short) objCalendar.get(Calendar.SECOND);
	}
}
