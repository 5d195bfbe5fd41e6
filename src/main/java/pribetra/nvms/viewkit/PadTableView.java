/*
 * Holds an ordered list of sections and, in initUI, adds each one to the right-hand content layout
 * inherited from the parent view, with a 20-pixel gap below it. Callers fill m_listSections before
 * calling initUI, and list order becomes display order. The first section also gets a zero-sized
 * focusable view at its top. The son and father fields let table views point to each other, and
 * they are set and read only through the plain accessors here. The four-argument constructor keeps
 * the configuration node, the UI object and the device info for later use.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.mpldcp.DeviceConfigNode;

public class PadTableView extends PadPribetraView {
	private PadTableView m_TableViewSon;
	private PadTableView m_TableViewFather;
	/**
	 * Public and filled from outside; initUI reads it in index order.
	 */
	public ArrayList<PadSection> m_listSections = new ArrayList<PadSection>();
	protected DeviceConfigNode m_objDeviceConfigNode;
	protected MPLDCPDeviceConfigUI m_objMPLDCPDeviceConfigUI;
	protected MPLDCPDeviceConfigUIStyle m_objMPLDCPDeviceConfigUIStyle;

	public PadTableView(Activity activity) {
		super(activity);

	}

	public PadTableView(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
	}

	/**
	 * Keeps the given references as they are; the style field is not assigned here.
	 */
	public PadTableView(Activity activity,
			DeviceConfigNode p_objDeviceConfigNode,
			MPLDCPDeviceConfigUI p_objMPLDCPDeviceConfigUI,
			PribetraDeviceInfo p_objPribetraDeviceInfo) {
		super(activity);
		m_objDeviceConfigNode = p_objDeviceConfigNode;
		m_objMPLDCPDeviceConfigUI = p_objMPLDCPDeviceConfigUI;
		m_objPribetraDeviceInfo = p_objPribetraDeviceInfo;

	}

	public void initUI() {

		// An empty list adds nothing to the content layout.
		for (int i = 0; i < m_listSections.size(); i++) {
			PadSection m_objSection = m_listSections.get(i);

			LinearLayout.LayoutParams layoutParamsLayoutSection = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsLayoutSection.setMargins(0, 0, 0, 20);
			m_objSection.setLayoutParams(layoutParamsLayoutSection);

			// zero-sized focusable view so the first section takes the initial focus
			if (i == 0) {
				// Uses the activity held by the parent view as the context for the focus holder.
				PribetraBaseLinearLayout layoutFirstFocusView = new PribetraBaseLinearLayout(
						m_activityDeviceConfig);
				layoutFirstFocusView.setLayoutParams(new LinearLayout.LayoutParams(
						0, 0));
				layoutFirstFocusView.setFocusable(true);
				layoutFirstFocusView.setFocusableInTouchMode(true);
				// Index 0 puts the holder ahead of the section's own children.
				m_objSection.addView(layoutFirstFocusView, 0);
			}

			// Each section is appended after whatever the content layout already holds.
			m_layoutRightContentViewLayout.addView(m_objSection);

		}
	}

	/**
	 * These accessors only store and return a reference, with no checks; each returns null until
	 * it has been set.
	 */
	public PadTableView getTableViewSon() {
		return m_TableViewSon;
	}

	public void setTableViewSon(PadTableView m_TableViewSon) {
		this.m_TableViewSon = m_TableViewSon;
	}

	public PadTableView getTableViewFather() {
		return m_TableViewFather;
	}

	public void setTableViewFather(PadTableView m_TableViewFather) {
		this.m_TableViewFather = m_TableViewFather;
	}

}
