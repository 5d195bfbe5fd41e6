/*
 * Lets the user set a device's clock as a single config item, either by picking a date and time in
 * dialogs or by syncing to the phone's clock. The six short fields hold the working year, month,
 * day, hour, minute and second. setUIValue fills them from a loaded config, and the picker
 * callbacks and getCurrentSystemTime overwrite them. getUIValue then packs them, in that order,
 * into the "ID_DeviceTime" item. While the sync switch is on, the manual date and time rows are
 * hidden.
 */
package pribetra.nvms.deviceconfig;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pribetra.nvms.baseuikit.PribetraBaseView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraSpinner;
import pribetra.nvms.baseuikit.PribetraSwitchButton;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

public class DateTimeActivity extends PribetraDeviceConfigActivity {
	private PribetraSwitchButton m_swbSynchronizeTime;
	private PribetraSpinner m_spinDate;
	private PribetraSpinner m_spinTime;
	private PribetraBaseView m_viewSynchronizeTimeRow;
	private PribetraBaseView m_viewDateRow;
	/**
	 * Month is kept 1-based (1–12), but Calendar and DatePickerDialog use 0-based months, so every
	 * read and write between them shifts by one.
	 */
	private short m_sYear;
	private short m_sMonth;
	private short m_sDay;
	private short m_sHour;
	private short m_sMinute;
	private short m_sSecond;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.datetime);
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.TK_DateTimeParameter);
		findViewsByIDAndInitViews();
		initObjPribetraDeviceInfo();
		setViewsListener();
		// Seeds the fields from the phone's clock before manualRefresh, so the pickers open on a
		// real date even if no config value has been applied yet.
		getCurrentSystemTime();
		manualRefresh();
	}

	void initObjPribetraDeviceInfo() {
		m_objPribetraDeviceInfo = m_objInViewApplication.getPribetraDeviceInfo();
	}

	void findViewsByIDAndInitViews() {
		m_swbSynchronizeTime = (PribetraSwitchButton) findViewById(R.id.datetime_swb_SynchronizeTime);
		m_spinDate = (PribetraSpinner) findViewById(R.id.datetime_spin_Date);
		m_spinTime = (PribetraSpinner) findViewById(R.id.datetime_spin_Time);
		m_viewSynchronizeTimeRow = (PribetraBaseView) findViewById(R.id.datetime_view_SynchronizeTime);
		m_viewDateRow = (PribetraBaseView) findViewById(R.id.datetime_view_Date);
	}

	void setViewsListener() {
		m_swbSynchronizeTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// With sync on, the values come from the phone's clock at save time, so the manual
				// rows are hidden; turning sync off shows them again.
				if (isChecked) {
					m_viewSynchronizeTimeRow.setVisibility(View.GONE);
					m_spinDate.setVisibility(View.GONE);
					m_viewDateRow.setVisibility(View.GONE);
					m_spinTime.setVisibility(View.GONE);
				} else {
					m_viewSynchronizeTimeRow.setVisibility(View.VISIBLE);
					m_spinDate.setVisibility(View.VISIBLE);
					m_viewDateRow.setVisibility(View.VISIBLE);
					m_spinTime.setVisibility(View.VISIBLE);
				}
			}
		});
		m_spinDate.setPribetraSpinnerTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeviceDatePickerDialog();
			}
		});
		m_spinTime.setPribetraSpinnerTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeviceTimePickerDialog();
			}
		});
	}

	private void showDeviceDatePickerDialog() {
		// The dialog opens on the stored values, with the month shifted back to 0-based for the
		// picker.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
		new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				m_sYear = (short) year;
				// The picker reports a 0-based month, so monthOfYear 2 is stored as 3 and shown as
				// "03".
				m_sMonth = (short) (monthOfYear + 1);
				m_sDay = (short) dayOfMonth;
				m_spinDate.setText(new StringBuilder().append(m_sYear)
						.append("-").append(digitFormat(m_sMonth)).append("-")
						.append(digitFormat(m_sDay)).toString());
			}
		}, m_sYear, m_sMonth - 1, m_sDay);
		datePickerDialog.show();
	}

	private void showDeviceTimePickerDialog() {
		TimePickerDialog timePickerDialog = new TimePickerDialog(this,
		new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				m_sHour = (short) hourOfDay;
				m_sMinute = (short) minute;
				// The time picker has no seconds, so each manual pick resets seconds to 0; the
				// true flag gives a 24-hour picker to match HOUR_OF_DAY values.
				m_sSecond = 0;
				m_spinTime.setText(new StringBuilder().append(
								digitFormat(m_sHour)).append(":")
						.append(digitFormat(m_sMinute)).toString());
			}
		}, m_sHour, m_sMinute, true);
		timePickerDialog.show();
	}

	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12".
	 */
	private static String digitFormat(short p_sDigit) {
		return p_sDigit >= 10 ? String.valueOf(p_sDigit) : "0"+ String.valueOf(p_sDigit);
	}

	@Override
	protected MPLDCPDeviceConfig getUIValue() {
		MPLDCPDeviceConfig objMPLDCPDeviceConfig = new MPLDCPDeviceConfig();
		// The item name "ID_DeviceTime" added below is the same one setUIValue looks up, so the
		// two must stay in step.
		objMPLDCPDeviceConfig.setDevcieConfigID("DeviceConfig_DeviceTime");
		objMPLDCPDeviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);
		List<Integer> listDateTimeValue = new ArrayList<Integer>();
		// With sync on, the manual choices are discarded and the phone's clock at save time is
		// sent. The spinners are updated, from the UI thread, to show what was sent.
		if (m_swbSynchronizeTime.isChecked()) {
			getCurrentSystemTime();
			// The fields were already set synchronously by getCurrentSystemTime, so the list below
			// holds the fresh clock values even if this runnable is posted to run later.
			runOnUiThread(new Runnable() {
				public void run() {
					m_spinDate.setText(new StringBuilder().append(m_sYear).append("-").append(digitFormat(m_sMonth)).append("-").append(digitFormat(m_sDay)).toString());
					m_spinTime.setText(new StringBuilder().append(digitFormat(m_sHour)).append(":").append(digitFormat(m_sMinute)).toString());
				}
			});
		}
		// The order is year, month (1-based), day, hour, minute, second; setUIValue reads indexes
		// 0 to 5 in the same order.
		listDateTimeValue.add((int) m_sYear);
		listDateTimeValue.add((int) m_sMonth);
		listDateTimeValue.add((int) m_sDay);
		listDateTimeValue.add((int) m_sHour);
		listDateTimeValue.add((int) m_sMinute);
		listDateTimeValue.add((int) m_sSecond);

		objMPLDCPDeviceConfig.addConfigItem("ID_DeviceTime", 0, listDateTimeValue);
		return objMPLDCPDeviceConfig;
	}

	@Override
	protected void setUIValue(MPLDCPDeviceConfig p_MPLDCPDeviceConfig) {
		ConfigItem objConfigItemDateTime = p_MPLDCPDeviceConfig.findConfigItem("ID_DeviceTime");
		// Each value arrives as a string. Fewer than six values makes get throw, and text that
		// isn't a number makes parseShort throw NumberFormatException.
		m_sYear = Short.parseShort(objConfigItemDateTime.getValueList().get(0));
		m_sMonth = Short.parseShort(objConfigItemDateTime.getValueList().get(1));
		m_sDay = Short.parseShort(objConfigItemDateTime.getValueList().get(2));
		m_sHour = Short.parseShort(objConfigItemDateTime.getValueList().get(3));
		m_sMinute = Short.parseShort(objConfigItemDateTime.getValueList().get(4));
		m_sSecond = Short.parseShort(objConfigItemDateTime.getValueList().get(5));
		// Seconds are kept in the field for the next save but are not shown.
		m_spinDate.setText(new StringBuilder().append(m_sYear).append("-").append(digitFormat(m_sMonth)).append("-").append(digitFormat(m_sDay)).toString());
		m_spinTime.setText(new StringBuilder().append(digitFormat(m_sHour)).append(":").append(digitFormat(m_sMinute)).toString());
	}

	@Override
	protected void onBottomToolBarButtonClicked(PribetraBottomToolBarButton p_objPribetraBottomToolBarButton) {
		// The button tagged MENU_ITEM_REFRESH turns sync off before the base handling runs. Unchecking also fires
		// the listener that shows the manual rows again.
		if (Integer.parseInt(p_objPribetraBottomToolBarButton.getTag().toString()) == MENU_ITEM_REFRESH) {
			m_swbSynchronizeTime.setChecked(false);
		}
		super.onBottomToolBarButtonClicked(p_objPribetraBottomToolBarButton);
	}

	private void getCurrentSystemTime() {
		// Calendar.getInstance uses the phone's default time zone; its MONTH is 0-based, so it is
		// shifted by one like the picker value.
		Calendar objCalendar = Calendar.getInstance();
		m_sYear = (short) objCalendar.get(Calendar.YEAR);
		m_sMonth = (short) (objCalendar.get(Calendar.MONTH) + 1);
		m_sDay = (short) objCalendar.get(Calendar.DAY_OF_MONTH);
		m_sHour = (short) objCalendar.get(Calendar.HOUR_OF_DAY);
		m_sMinute = (short) objCalendar.get(Calendar.MINUTE);
		m_sSecond = (short) objCalendar.get(Calendar.SECOND);
	}
}
