/*
 * Shows one set of instruction images in a horizontally scrolling gallery, with a row of dot
 * indicators beneath that marks the current image. The set and the window title are chosen from
 * the "InstructionsType" intent extra and the system language. onCreate fills the image array
 * first, then builds the gallery adapter and one dot per image from that array, then attaches the
 * selection listener that repaints the dots. That order matters: the adapter and the dots read the
 * array, and the listener reads the dot array.
 */
package pribetra.nvms.devicemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Locale;

import pribetra.nvms.baseuikit.InViewHelpInstructionsContentAdapter;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseGallery;
import pribetra.nvms.system.R;

/**
 * 设备帮助指导说明Activity（横向滚动，全屏居中显示图片）
 * 参数 InstructionsType：1：新增设备 2：删除设备 3：设备配置 4：设备实时预览，其他值按新增设备处理；
 * 系统语言为中文时显示中文指导，否则显示英文指导
 */
public class HelpInstructionsContentActivity extends PribetraBaseActivity {
	// 多语言版本图片数组（注"资源图片编号为资源图片先后顺序，根据资源图片多少，合理设置各多语言版本数组下标"）
	private int[] m_imgInstructionsContent = {};
	// 页面显示图片控件
	PribetraBaseGallery m_galleryInstructionsContent;
	// 图片指示器父控件
	LinearLayout m_layoutPageIndicator;
	// 图片指示器组件
	private ImageView[] m_imvPageIndicators;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be in place before findViewsByID looks up the gallery and the
		// indicator row.
		setContentView(R.layout.inviewhelpinstructionscontent);
		// Runs before findViewsByID because the adapter and the dot count both come from
		// m_imgInstructionsContent, which is an empty array until this fills it.
		initImages();
		findViewsByID();

		// Attached last, because the listener indexes m_imvPageIndicators, which findViewsByID
		// creates.
		setViewsListener();
	}

	/**
	 * 方法描述：初始化页面各图片数据
	 */
	void initImages() {
		// With no extra, the default 1 selects the add-device set.
		int nInstructionsType = getIntent().getIntExtra("InstructionsType", 1);
		// 获取系统语言
		Locale system = getResources().getConfiguration().locale;
		// Locale.getLanguage gives only the language code, so any Chinese locale (zh_CN, zh_TW and
		// so on) yields "zh" and takes the Chinese branch; every other language takes the English
		// one.
		String CurrLanguage = system.getLanguage();
		// 中文
		if (CurrLanguage.equals("zh")) {
			if (nInstructionsType == 1) {
				// The title is the instruction label and the topic label joined by "_".
				setTitle(this.getString(R.string.TK_Instruction) + "_" + this.getString(R.string.TK_AddDevice));
				m_imgInstructionsContent = new int[] { R.drawable.instructions_adddevice_zh1,
						R.drawable.instructions_adddevice_zh2, R.drawable.instructions_adddevice_zh3,
						R.drawable.instructions_adddevice_zh4 };
			} else if (nInstructionsType == 2) {
				setTitle(this.getString(R.string.TK_Instruction) + "_" + this.getString(R.string.TK_DeleteDeviceTitle));
				m_imgInstructionsContent = new int[] { R.drawable.instructions_removedevice_zh1,
						R.drawable.instructions_removedevice_zh2 };
			} else if (nInstructionsType == 3) {
				setTitle(this.getString(R.string.TK_Instruction) + "_" + this.getString(R.string.TK_DeviceConfigTitle));
				// Type 3 yields five images, so five dots are built later.
				m_imgInstructionsContent = new int[] { R.drawable.instructions_removedevice_zh1,
						R.drawable.instructions_deviceconfig_zh2, R.drawable.instructions_deviceconfig_zh3,
						R.drawable.instructions_deviceconfig_zh4, R.drawable.instructions_deviceconfig_zh5 };
			} else if (nInstructionsType == 4) {
				setTitle(this.getString(R.string.TK_Instruction) + "_" + this.getString(R.string.TK_LiveVideoTitle));
				m_imgInstructionsContent = new int[] { R.drawable.instructions_realtimevideo_zh1,
						R.drawable.instructions_realtimevideo_zh2, R.drawable.instructions_realtimevideo_zh3 };
			} else {
				// Any type outside 1 to 4 (for example 0 or 7) shows the same title and images as
				// type 1.
				setTitle(this.getString(R.string.TK_Instruction) + "_" + this.getString(R.string.TK_AddDevice));
				m_imgInstructionsContent = new int[] { R.drawable.instructions_adddevice_zh1,
						R.drawable.instructions_adddevice_zh2, R.drawable.instructions_adddevice_zh3,
						R.drawable.instructions_adddevice_zh4 };
			}
		}
		// 英文
		else {
			if (nInstructionsType == 1) {
				// The English add-device title uses TK_DeviceAdd, while the Chinese branch uses
				// TK_AddDevice.
				setTitle(this.getString(R.string.TK_Instruction) + "_" + this.getString(R.string.TK_DeviceAdd));
				m_imgInstructionsContent = new int[] { R.drawable.instructions_adddevice_en1,
						R.drawable.instructions_adddevice_en2, R.drawable.instructions_adddevice_en3,
						R.drawable.instructions_adddevice_en4 };
			} else if (nInstructionsType == 2) {
				setTitle(this.getString(R.string.TK_Instruction) + "_" + this.getString(R.string.TK_DeleteDeviceTitle));
				m_imgInstructionsContent = new int[] { R.drawable.instructions_removedevice_en1,
						R.drawable.instructions_removedevice_en2 };
			} else if (nInstructionsType == 3) {
				setTitle(this.getString(R.string.TK_Instruction) + "_" + this.getString(R.string.TK_DeviceConfigTitle));
				m_imgInstructionsContent = new int[] { R.drawable.instructions_removedevice_en1,
						R.drawable.instructions_deviceconfig_en2, R.drawable.instructions_deviceconfig_en3,
						R.drawable.instructions_deviceconfig_en4, R.drawable.instructions_deviceconfig_en5 };
			} else if (nInstructionsType == 4) {
				setTitle(this.getString(R.string.TK_Instruction) + "_" + this.getString(R.string.TK_LiveVideoTitle));
				m_imgInstructionsContent = new int[] { R.drawable.instructions_realtimevideo_en1,
						R.drawable.instructions_realtimevideo_en2, R.drawable.instructions_realtimevideo_en3 };
			} else {
				setTitle(this.getString(R.string.TK_Instruction) + "_" + this.getString(R.string.TK_DeviceAdd));
				m_imgInstructionsContent = new int[] { R.drawable.instructions_adddevice_en1,
						R.drawable.instructions_adddevice_en2, R.drawable.instructions_adddevice_en3,
						R.drawable.instructions_adddevice_en4 };
			}
		}

	}

	/**
	 * 方法描述：查找控件
	 */
	void findViewsByID() {
		m_galleryInstructionsContent = (PribetraBaseGallery) this.findViewById(R.id.inviewhelpinstructionscontent_Gallery);
		m_layoutPageIndicator = (LinearLayout) this.findViewById(R.id.inviewhelpinstructionscontent_PageIndicatorLayout);

		// The adapter gets the array chosen in initImages, so the gallery pages follow that
		// array's order.
		m_galleryInstructionsContent.setAdapter(new InViewHelpInstructionsContentAdapter(
				HelpInstructionsContentActivity.this, m_imgInstructionsContent));
		// Opening on the first image matches the dot that the loop below marks as focused.
		m_galleryInstructionsContent.setSelection(0);

		// One dot per image: type 2 gives two dots, type 3 gives five.
		m_imvPageIndicators = new ImageView[m_imgInstructionsContent.length];
		for (int i = 0; i < m_imgInstructionsContent.length; i++) {
			// 设置页面指示器样式
			ImageView temp = new ImageView(this);
			// Each dot is 20 by 20 pixels; LayoutParams values are raw pixels, not density-scaled.
			temp.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
			temp.setPadding(20, 0, 20, 0);
			m_imvPageIndicators[i] = temp;

			// Only dot 0 starts focused, to match the initial selection at position 0.
			if (i == 0) {
				m_imvPageIndicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				m_imvPageIndicators[i].setBackgroundResource(R.drawable.page_indicator);
			}

			m_layoutPageIndicator.addView(m_imvPageIndicators[i]);
		}

	}

	/**
	 * 方法描述：为各组件绑定事件监听器
	 */
	void setViewsListener() {
		// 页面滚动监听事件（每个页面滚动时，重置整个页面指示器状态）
		m_galleryInstructionsContent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the selected position; each pass re-marks it focused and clears every
				// other dot. With three dots and arg2 = 1, dot 1 ends focused and dots 0 and 2
				// plain.
				for (int i = 0; i < m_imvPageIndicators.length; i++) {
					m_imvPageIndicators[arg2].setBackgroundResource(R.drawable.page_indicator_focused);

					if (arg2 != i) {
						m_imvPageIndicators[i].setBackgroundResource(R.drawable.page_indicator);
					}
				}
			}

			// When nothing is selected, the dots keep their last state.
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
}
