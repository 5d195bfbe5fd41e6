/*
 * Lets the user choose which alarm outputs fire for a motion-detection or IO alarm, with one
 * on/off switch per output. The constructor reads the ID_AlarmOutAction config item and parses its
 * value into a list of AlarmOutAction entries. It then builds the switches from that list and
 * wires the buttons. Switch changes update a separate list that holds one entry per output. On
 * Sure, entries that are switched off are dropped and the rest are serialized back into the config
 * item and applied; Back returns to the parent view without writing.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.AlarmOutAction;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionEvent;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_motiondetectionevent;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

public class PadAlarmOutView extends PadPribetraView {
	/**
	 * Serialized on apply; only its alarm-out action list is set here, and the event parsed in
	 * initAlarmOut is not kept.
	 */
	private MotionDetectionEvent m_objAlarmOut = new MotionDetectionEvent();

	protected MPLDCPDeviceConfig m_objMPLDCPDeviceConfig;

	/**
	 * Scratch references reused by the loops below; they only hold the loop's current entry.
	 */
	private AlarmOutAction m_objAlarmOutAction;
	private AlarmOutAction m_objNewAlarmOutAction;

	private String m_strFlag;

	/**
	 * One entry per output, with ids from 1 to the output count and flag 1 when switched on; built
	 * in initAlarmOutLayout and trimmed by saveAlarmOut.
	 */
	ArrayList<AlarmOutAction> listNewAlarmOutAction;
	/**
	 * Actions parsed from the device config; replaced by the trimmed switch list on apply.
	 */
	ArrayList<AlarmOutAction> listAlarmOutAction;

	/**
	 * Number of outputs, taken from the size of the config item's value list; it stays 0 without a
	 * config, so no switches are built.
	 */
	private int m_nListAlarmOutDeviceSize;

	public PadAlarmOutView(Activity activity,
			MPLDCPDeviceConfig p_objMPLDCPDeviceConfig,
			PribetraDeviceInfo p_objPribetraDeviceInfo,
			LinearLayout p_DeviceConfigMainLayout, String flag) {
		super(activity);

		m_objMPLDCPDeviceConfig = p_objMPLDCPDeviceConfig;
		m_objPribetraDeviceInfo = p_objPribetraDeviceInfo;
		m_DeviceConfigMainLayout = p_DeviceConfigMainLayout;
		m_strFlag = flag;
		// Order matters: the layout reads the list and count set by initAlarmOut, and Apply uses
		// the list built by the layout.
		initAlarmOut();
		initAlarmOutLayout();
		setViewsListener();
	}

	private void setViewsListener() {
		// The flag only picks the back button label; any other value leaves the label as the base
		// view set it, and a null flag throws here.
		if (m_strFlag.equals("DeviceConfig_MotionDetectionAlarm")) {
			m_btnDeviceConfigBack
					.setText(R.string.TK_MotionDetectionAlarmLinkageParameter);
		} else if (m_strFlag.equals("DeviceConfig_IOAlarmLinkage")) {
			m_btnDeviceConfigBack
					.setText(R.string.TK_IOAlarmLinkageParameter);
		}
		m_tvDeviceConfigRightTitle.setText(R.string.TK_AlarmOut);
		m_btnDeviceConfigApply.setText(R.string.TK_Sure);

		m_btnDeviceConfigBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFatherView(m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
			}
		});

		m_btnDeviceConfigApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAlarmOut();

				m_objAlarmOut.setAlarmOutActionList(listAlarmOutAction);

				ObjecttoString_motiondetectionevent objObjecttoString_motiondetectionevent = new ObjecttoString_motiondetectionevent();
				String strValueName = objObjecttoString_motiondetectionevent
						.convert(m_objAlarmOut);

				// Converted back with the counterpart of converSpecialXMLToXML, which initAlarmOut
				// uses before parsing.
				strValueName = converXMLToSpecialXML(strValueName);

				// With no config nothing is written or applied, although saveAlarmOut has already
				// trimmed the list.
				if (m_objMPLDCPDeviceConfig != null)
				{
					m_objMPLDCPDeviceConfig.findConfigItem("ID_AlarmOutAction")
							.setValue(strValueName);

					deviceconfigapply(m_objPribetraDeviceInfo,
							m_objMPLDCPDeviceConfig, m_DeviceConfigMainLayout);
				}
			}
		});
	}

	private void initAlarmOut() {
		if (m_objMPLDCPDeviceConfig != null)
		{
			ConfigItem objConfigItemAlarmOutRow = m_objMPLDCPDeviceConfig
					.findConfigItem("ID_AlarmOutAction");

			String strAlarmOutActionValue = objConfigItemAlarmOutRow
					.getValue();

			m_nListAlarmOutDeviceSize = objConfigItemAlarmOutRow
					.getValueList().size();

			StringtoObject_motiondetectionevent objStringtoObject_motiondetectionevent = new StringtoObject_motiondetectionevent();

			listAlarmOutAction = objStringtoObject_motiondetectionevent
					.convert(converSpecialXMLToXML(strAlarmOutActionValue))
					.getAlarmOutActionList();

		}
		// A missing config or a parsed event without an action list leaves an empty list, so the
		// layout loop can still run.
		if (listAlarmOutAction == null) {
			listAlarmOutAction = new ArrayList<AlarmOutAction>();
		}
	}

	private void initAlarmOutLayout() {
		listNewAlarmOutAction = new ArrayList<AlarmOutAction>();
		PribetraBaseLinearLayout m_layoutPage = new PribetraBaseLinearLayout(
				getContext());
		m_layoutPage.setGravity(Gravity.CENTER);
		m_layoutPage.setOrientation(PribetraBaseLinearLayout.VERTICAL);
		m_layoutPage.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		PribetraBaseScrollView scrollview = new PribetraBaseScrollView(getContext());
		scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		m_layoutPage.addView(scrollview);
		PribetraBaseLinearLayout m_layoutAllSections = new PribetraBaseLinearLayout(
				getContext());
		m_layoutAllSections.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		m_layoutAllSections.setOrientation(PribetraBaseLinearLayout.VERTICAL);
		scrollview.addView(m_layoutAllSections);
		// Example: a value list of size 4 and parsed actions with ids 2 and 4 give switches 1 to
		// 4, with 2 and 4 on, and flags [0,1,0,1].
		for (int i = 0; i < m_nListAlarmOutDeviceSize; i++) {
			boolean checkFlag = false;
			final int outId = i + 1;

			m_objNewAlarmOutAction = new AlarmOutAction();

			for (int j = 0; j < listAlarmOutAction.size(); j++) {
				m_objAlarmOutAction = listAlarmOutAction.get(j);
				// Output ids are 1-based while i is 0-based.
				if (m_objAlarmOutAction.getAlarmOutId() == i + 1) {
					checkFlag = true;

					break;
				}
			}

			m_objNewAlarmOutAction.setAlarmOutId(outId);
			if (checkFlag) {
				m_objNewAlarmOutAction.setAlarmOutFlag(1);
			} else {
				m_objNewAlarmOutAction.setAlarmOutFlag(0);
			}

			listNewAlarmOutAction.add(m_objNewAlarmOutAction);

			PribetraBaseLinearLayout m_layoutSection = new PribetraBaseLinearLayout(
					getContext());

			m_layoutSection.setGravity(Gravity.CENTER);
			m_layoutSection.setOrientation(PribetraBaseLinearLayout.VERTICAL);
			m_layoutSection.setBackgroundResource(R.drawable.pad_shape_background);
			LinearLayout.LayoutParams layoutParamsSection = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsSection.setMargins(0, 0, 0, 20);
			m_layoutSection.setLayoutParams(layoutParamsSection);

			// The label is the localized output name, an underscore and the id, so id 3 ends in
			// _3; the switch starts checked when the device already had that output.
			PadSwitchButton m_PribetraSwitchButton = new PadSwitchButton(
					getContext(),
					getContext().getString(R.string.TK_AlarmOutID) + "_"
							+ String.valueOf(i + 1), checkFlag);

			LinearLayout.LayoutParams layoutParamsSwitch = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 50);
			m_PribetraSwitchButton.setLayoutParams(layoutParamsSwitch);

			m_PribetraSwitchButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Finds the entry by the captured outId rather than by index, and sets
							// its flag to match the switch.
							for (int i = 0; i < listNewAlarmOutAction.size(); i++){
								AlarmOutAction objAlarmOutAction = listNewAlarmOutAction
										.get(i);

								if (objAlarmOutAction == null){
									continue;
								}
								else {
									if (objAlarmOutAction.getAlarmOutId() == outId){
										if (isChecked){
											objAlarmOutAction
											.setAlarmOutFlag(1);
										}
										else{
											objAlarmOutAction
											.setAlarmOutFlag(0);
										}
										break;
									}
								}
							}
						}
					});

			m_layoutSection.addView(m_PribetraSwitchButton);

			m_layoutAllSections.addView(m_layoutSection);
		}

		m_layoutRightContentViewLayout.addView(m_layoutPage);
	}

	private void saveAlarmOut() {
		// Walks backwards so that removing an entry does not shift the ones still to be checked;
		// flags [1,0,0,1] leave ids 1 and 4.
		for (int i = listNewAlarmOutAction.size() - 1; i > -1; i--) {
			m_objAlarmOutAction = listNewAlarmOutAction.get(i);
			if (m_objAlarmOutAction.getAlarmOutFlag() == 0) {
				listNewAlarmOutAction.remove(i);
			}
		}

		// The same list object becomes the saved list, so later switch changes reach it directly.
		listAlarmOutAction = listNewAlarmOutAction;
	}
}
