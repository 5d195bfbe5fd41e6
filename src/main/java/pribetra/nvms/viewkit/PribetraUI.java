/*
 * Builds a device-info settings screen from a raw XML resource. parseAndinit parses the resource,
 * and initViews turns each section of the "DeviceConfig_DeviceInfo" UI into a Section of typed
 * rows kept in m_listSection. initUI then stacks those sections in a scroll view above a fixed
 * two-button toolbar. onCreate has to keep this order, because initUI only lays out sections
 * already in the list. Rows are later looked up by ID suffix through findRow, which both
 * SetRowValue and getRowValue call.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraButtonSeparatorLine;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIRow;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUISection;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyleParser;
import pribetra.nvms.system.R;

public class PribetraUI extends Activity {

	/**
	 * Parsed style tree from parseAndinit; stays null when reading the resource throws.
	 */
	MPLDCPDeviceConfigUIStyle m_objMPLDCPDeviceConfigUIStyle;

	/**
	 * Root view handed to setContentView; it holds the scroll view first and the toolbar second.
	 */
	PribetraBaseLinearLayout m_layoutPage;
	/**
	 * Vertical container inside the scroll view that receives every Section.
	 */
	private PribetraBaseLinearLayout m_layoutAllSections;
	/**
	 * Filled by initViews in XML order; addSections and findRow walk it in that same order.
	 */
	private ArrayList<Section> m_listSection = new ArrayList<Section>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed at start even though text rows contain EditTexts.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must run before initUI, since addSections only lays out sections already in
		// m_listSection; swapping the two calls leaves the page without sections.
		parseAndinit();
		initUI();
		setValue();
		// Shows a toast with the matching row's value and name, or logs when no row matches.
		getRowValue("ID_HardwareVersion");

	}

	public void initUI() {
		// 主页面布局
		m_layoutPage = new PribetraBaseLinearLayout(this);
		m_layoutPage.setGravity(Gravity.CENTER);
		m_layoutPage.setOrientation(LinearLayout.VERTICAL);
		m_layoutPage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 滚动窗口
		PribetraBaseScrollView scrollview = new PribetraBaseScrollView(this);
		// Weight 1 lets the scroll view take all height left over after the 98-pixel toolbar added
		// later, which keeps the toolbar pinned at the bottom.
		scrollview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		m_layoutPage.addView(scrollview);

		// 所有section布局
		m_layoutAllSections = new PribetraBaseLinearLayout(this);
		m_layoutAllSections.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		m_layoutAllSections.setOrientation(LinearLayout.VERTICAL);
		scrollview.addView(m_layoutAllSections);

		// 此处添加section
		addSections();

		// 根据横竖屏，更改背景图片
		CustomSetBackground();

		// 底部工具条
		addBottomToolBar();

		// Installed only after the sections and toolbar are attached to the root.
		this.setContentView(m_layoutPage);
	}

	/*
	 * 底部toolbar
	 */
	public void addBottomToolBar() {
		// 布局
		PribetraBaseLinearLayout layoutBottomToolBar = new PribetraBaseLinearLayout(this);
		layoutBottomToolBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 98));
		layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
		layoutBottomToolBar.setGravity(Gravity.CENTER);
		layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);
		// 添加button
		addBottomToolBarButton(layoutBottomToolBar);
		m_layoutPage.addView(layoutBottomToolBar);
	}

	/*
	 * 底部toolbar按钮
	 */
	public void addBottomToolBarButton(LinearLayout p_layoutBottomToolBar) {
		// 应用
		PribetraBottomToolBarButton btnApply = new PribetraBottomToolBarButton(this, "1", R.string.TK_Apply, R.drawable.deviceconfig_apply);
		// 刷新
		PribetraBottomToolBarButton btnRefresh = new PribetraBottomToolBarButton(this, "2", R.string.TK_buttonRefresh, R.drawable.deviceconfig_refresh);

		PribetraButtonSeparatorLine btnSeparatorLine = new PribetraButtonSeparatorLine(this);
		// Both buttons share this one params object, and weight 1 each splits the toolbar width
		// evenly between them; the 95-pixel height plus the 1-pixel top margin fits inside the
		// 98-pixel toolbar.
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 95, 1);
		btnLayoutParams.setMargins(0, 1, 0, 0);
		btnApply.setLayoutParams(btnLayoutParams);
		btnRefresh.setLayoutParams(btnLayoutParams);
		p_layoutBottomToolBar.addView(btnApply);
		p_layoutBottomToolBar.addView(btnSeparatorLine);
		p_layoutBottomToolBar.addView(btnRefresh);
	}

	/*
	 * 添加section
	 */
	public void addSections() {
		for (int i = 0; i < m_listSection.size(); i++) {
			Section objPribetraUISection = m_listSection.get(i);
			LinearLayout.LayoutParams layoutParamsLayoutSection = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Every section gets 30 px above it, but only the last gets 30 px below and the rest
			// 10. With three sections the bottom margins are 10, 10, 30; an empty list adds
			// nothing.
			if (i < (m_listSection.size() - 1)) {
				layoutParamsLayoutSection.setMargins(0, 30, 0, 10);
			} else {
				layoutParamsLayoutSection.setMargins(0, 30, 0, 30);
			}
			objPribetraUISection.setLayoutParams(layoutParamsLayoutSection);
			m_layoutAllSections.addView(objPribetraUISection);
		}
	}

	public void getRowValue(String p_strRowID) {
		BaseRow row = findRow(p_strRowID);
		if (row == null) {
			Log.i("MPLDCPDeviceConfigUIRow", "Row not found!");
		} else {
			// Java evaluates the concatenation left to right, so getValue runs first. For TextRow
			// and SwitchRow it writes the control's current state into the row value, and
			// getValueName then returns that same string.
			Toast.makeText(this, "Value:" + row.getValue() + "ValueName:" + row.getValueName(), Toast.LENGTH_SHORT).show();
		}
	}

	public void SetRowValue(String p_strRowID, RowValue p_RowValue, ArrayList<RowValue> p_listRowValue, int p_nMin, int p_nMax) {
		findRow(p_strRowID);
	}

	public BaseRow findRow(String p_RowId) {
		for (Section section : m_listSection) {
			ArrayList<BaseRow> listBaseRow = section.getRowList();
			for (BaseRow row : listBaseRow) {
				// Matches when the requested ID ends with a row's ID, not only on equality: a row
				// with ID "HardwareVersion" would answer "ID_HardwareVersion". The first match in
				// section and row order is returned, and null means nothing matched.
				if (p_RowId.endsWith(row.getID())) {
					return row;
				}
			}
		}
		return null;

	}

	/*
	 * 根据横竖屏设置窗口背景
	 */
	public void CustomSetBackground() {
		// An orientation that is neither landscape nor portrait leaves the window background
		// unchanged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);
		}
	}

	public void parseAndinit() {
		try {
			// 获取展开xml文件流，并解析
			InputStream is = this.getResources().openRawResource(R.raw.deviceconfigui);
			MPLDCPDeviceConfigUIStyleParser objMPLDCPDeviceConfigUIStyleParser = new MPLDCPDeviceConfigUIStyleParser();
			byte[] buffer;

			try {
				// The buffer is sized by available() and filled by one read; the finally block
				// closes the stream even when reading throws.
				buffer = new byte[is.available()];
				is.read(buffer);
			} finally {
				is.close();
			}
			// new String(byte[]) decodes with the platform default charset.
			m_objMPLDCPDeviceConfigUIStyle = objMPLDCPDeviceConfigUIStyleParser.convert(new String(buffer));

			initViews(m_objMPLDCPDeviceConfigUIStyle);

		} catch (IOException e) {
			// Only the stack trace is printed, so m_listSection stays empty and the page shows
			// just the toolbar under an empty scroll view.
			e.printStackTrace();
		}

	}

	public void initViews(MPLDCPDeviceConfigUIStyle p_objMPLDCPDeviceConfigUIStyle) {
		// Returns without adding sections when the style is null or lacks the
		// "DeviceConfig_DeviceInfo" UI.
		if (p_objMPLDCPDeviceConfigUIStyle == null) {
			return;
		}

		MPLDCPDeviceConfigUI objMPLDCPDeviceConfigUI = p_objMPLDCPDeviceConfigUIStyle.findMPLDCPDeviceConfigUI("DeviceConfig_DeviceInfo");

		if (objMPLDCPDeviceConfigUI == null) {
			Log.i("MPLDCPDeviceConfigUI", "UI not found!");
			return;
		}

		ArrayList<MPLDCPDeviceConfigUISection> objMPLDCPDeviceConfigUISectionList = objMPLDCPDeviceConfigUI.getMPLDCPDeviceConfigUISectionList();

		for (int i = 0; i < objMPLDCPDeviceConfigUISectionList.size(); i++) {
			MPLDCPDeviceConfigUISection objMPLDCPDeviceConfigUISection = objMPLDCPDeviceConfigUISectionList.get(i);
			// Null entries are skipped; every other entry becomes one Section even when none of
			// its rows is recognized.
			if (objMPLDCPDeviceConfigUISection != null) {
				// 构造section对象
				Section section = new Section(PribetraUI.this);

				// 获取MPLDCPDeviceConfigUIRow集合
				ArrayList<MPLDCPDeviceConfigUIRow> listMPLDCPDeviceConfigUIRow = objMPLDCPDeviceConfigUISection.getMPLDCPDeviceConfigUIRowList();
				for (int j = 0; j < listMPLDCPDeviceConfigUIRow.size(); j++) {
					MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = listMPLDCPDeviceConfigUIRow.get(j);

					// getID becomes the row ID that findRow matches, and getKey the row title.
					// Type codes with no case below, such as 5, produce no row and are dropped
					// silently.
					if (objMPLDCPDeviceConfigUIRow != null) {
						// 根据类型生成不同Row
						switch (objMPLDCPDeviceConfigUIRow.getType()) {
						case 1:
							// 只显示的Text
							TextRow objTextRowReadOnly = new TextRow(PribetraUI.this, objMPLDCPDeviceConfigUIRow.getID(), objMPLDCPDeviceConfigUIRow.getKey());
							// Code 1 is a TextRow with editing turned off; its text can still be
							// filled through setViewText.
							objTextRowReadOnly.setEditable(false);
							section.getRowList().add(objTextRowReadOnly);
							break;
						case 2:
							// 填写型Text
							TextRow objTextRow = new TextRow(PribetraUI.this, objMPLDCPDeviceConfigUIRow.getID(), objMPLDCPDeviceConfigUIRow.getKey());
							section.getRowList().add(objTextRow);
							break;
						case 3:
							// 选择型
							SelectRow objSelectRow = new SelectRow(PribetraUI.this, objMPLDCPDeviceConfigUIRow.getID(), objMPLDCPDeviceConfigUIRow.getKey());
							section.getRowList().add(objSelectRow);
							// 让每个Row实现Row的点击监听
							objSelectRow.setSelectRowClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							});

							break;
						case 4:
							// Slider
							SliderRow objSliderRow = new SliderRow(PribetraUI.this, objMPLDCPDeviceConfigUIRow.getID(), objMPLDCPDeviceConfigUIRow.getKey());
							section.getRowList().add(objSliderRow);
							break;
						case 6:
							// Switch
							SwitchRow objSwitchRow = new SwitchRow(PribetraUI.this, objMPLDCPDeviceConfigUIRow.getID(), objMPLDCPDeviceConfigUIRow.getKey());
							section.getRowList().add(objSwitchRow);
							break;
						case 10:
							// 主要用于填充空位置,就是一个单纯的有标题的空Row
							EmptyRow objEmptyRow = new EmptyRow(PribetraUI.this, objMPLDCPDeviceConfigUIRow.getID(), objMPLDCPDeviceConfigUIRow.getKey());
							section.getRowList().add(objEmptyRow);
							break;
						case 11:
							// 密码
							TextRow objTextRowPassword = new TextRow(PribetraUI.this, objMPLDCPDeviceConfigUIRow.getID(), objMPLDCPDeviceConfigUIRow.getKey());
							objTextRowPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							section.getRowList().add(objTextRowPassword);
							break;
						case 12:
							// 数字
							TextRow objTextRowNumber = new TextRow(PribetraUI.this, objMPLDCPDeviceConfigUIRow.getID(), objMPLDCPDeviceConfigUIRow.getKey());
							objTextRowNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
							// Code 12 caps input at 5 characters through setLength, with the
							// number input class.
							objTextRowNumber.setLength(5);
							section.getRowList().add(objTextRowNumber);
							break;
						}
					}
				}
				// 初始化.
				section.initUI();
				// initUI runs only after every row has been added, and the section is then stored
				// for addSections to lay out.
				m_listSection.add(section);

			}
		}

	}

	/**
	 * Builds a four-entry list with values "0" to "3" and names "小样0" to "小样3", plus three single
	 * values. These are passed with bounds 5 and 6000 to SetRowValue for each row ID, and the same
	 * RowValue objects are shared across several IDs.
	 */
	public void setValue() {
		ArrayList<RowValue> listRowValue = new ArrayList<RowValue>();

		for (int i = 0; i < 4; i++) {
			RowValue objRowValue = new RowValue();
			objRowValue.setValue("" + i);
			objRowValue.setValueName("小样"+i);
			listRowValue.add(objRowValue);
		}

		RowValue objRowValue1 = new RowValue();
		objRowValue1.setValue("Test2");
		objRowValue1.setValueName("Test1");

		RowValue objRowValue2 = new RowValue();
		objRowValue2.setValue("true");
		objRowValue2.setValueName("true");
		
		RowValue objRowValue3 = new RowValue();
		objRowValue3.setValue("1000");
		objRowValue3.setValueName("1000");

		SetRowValue("ID_DeviceType", objRowValue1, listRowValue, 5, 6000);
		SetRowValue("ID_DeviceName", objRowValue1, listRowValue, 5, 6000);
		SetRowValue("ID_DeviceID", objRowValue1, listRowValue, 5, 6000);
		SetRowValue("ID_HardwareVersion", objRowValue2, listRowValue, 5, 6000);
		SetRowValue("ID_DDNSFlag", objRowValue1, listRowValue, 5, 6000);
		SetRowValue("ID_SoftwareVersion", objRowValue3, listRowValue, 5, 6000);
		SetRowValue("ID_StreamName", objRowValue2, listRowValue, 5, 6000);
		SetRowValue("ID_VideoEncode", objRowValue3, listRowValue, 5, 6000);
		SetRowValue("ID_AudioEncode", objRowValue3, listRowValue, 5, 6000);
		SetRowValue("ID_Resolution", objRowValue2, listRowValue, 5, 6000);
		SetRowValue("ID_BiteType", objRowValue1, listRowValue, 5, 6000);
		
		
	}

}
