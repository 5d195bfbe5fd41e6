/*
 * A settings row that shows a title on the left and the current choice on the right, and picks a
 * new choice from a single-choice dialog built from its RowValue list. The four-argument
 * constructor is the one that creates both child views. clickActionWork or showDialog opens the
 * dialog, whose click handler stores the chosen RowValue in m_objRowValue, calls setViewText to
 * show its name, then asks the owning PadDeviceConfigItemView either to switch values for a
 * ConfigItem or to refresh. The displayed text doubles as selection state: the dialog's
 * preselected entry is found by matching it against the value names.
 */
package pribetra.nvms.viewkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.system.R;

/**
 * 选择控件
 * 
 */
public class PadSelectRow extends BaseRow
{
	/**
	 * Options offered by the dialog, in dialog order; the tapped index maps straight back into
	 * this list.
	 */
	private ArrayList<RowValue> m_RowValueList;
	/**
	 * Shows the chosen value's name; getText reads the current selection back from it.
	 */
	private PadSpinnerImageButton m_imbText;

	// 点击事件统一处理
	private View.OnClickListener edOnClickListener;

	public PadSelectRow(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		if (isInEditMode())
			return;

		m_RowValueList = new ArrayList<RowValue>();
	}

	public PadSelectRow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (isInEditMode())
			return;

		m_RowValueList = new ArrayList<RowValue>();
	}

	public PadSelectRow(Context context)
	{
		super(context);
		if (isInEditMode())
			return;

		m_RowValueList = new ArrayList<RowValue>();
	}

	/**
	 * SelectRow构造器
	 * 
	 * @param context
	 * @param p_strRowID
	 * @param p_strRowName
	 */
	@SuppressWarnings("deprecation")
	public PadSelectRow(Context context, String p_strRowID, String p_strRowName)
	{
		super(context);
		if (isInEditMode())
			return;

		m_RowValueList = new ArrayList<RowValue>();

		/** [设置SelectRow控件及背景属性] */
		setFocusable(false);
		setFocusableInTouchMode(false);
		setGravity(Gravity.CENTER);
		// Full width with a fixed height of 50 pixels.
		setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 50));
		setBackgroundResource(R.drawable.deviceconfigitembackground);
		setClickable(true);

		/** [设置标题] */
		m_tvTitle = new TextView(context);
		RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsTitle.setMargins(5, 10, 10, 0);
		layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		m_tvTitle.setLayoutParams(layoutParamsTitle);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setPadding(20, 0, 0, 0);
		m_tvTitle.setTextSize(20);
		m_tvTitle.setTextColor(Color.BLACK);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		m_tvTitle.setText(p_strRowName);

		/** [设置文本] */
		m_imbText = new PadSpinnerImageButton(context);
		RelativeLayout.LayoutParams layoutParamsPribetraSpinner = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsPribetraSpinner.setMargins(10, 0, 20, 0);
		// Right-aligned in the RelativeLayout so the value sits opposite the left-aligned title.
		layoutParamsPribetraSpinner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		m_imbText.setLayoutParams(layoutParamsPribetraSpinner);
		m_imbText.setGravity(Gravity.RIGHT);

		/** [成员变量设置] */
		addView(m_tvTitle);
		addView(m_imbText);

		setID(p_strRowID);
		setName(p_strRowName);
	}

	/**
	 * 获取RowValue列表
	 * 
	 * @return
	 */
	public ArrayList<RowValue> getRowValueList()
	{
		return m_RowValueList;
	}

	/**
	 * 设置RowValue列表
	 * 
	 * @param m_RowValueList
	 */
	public void setRowValueList(ArrayList<RowValue> m_RowValueList)
	{
		// Replaces by reference; showDialog reads the list when it opens, so a change takes effect
		// on the next dialog.
		this.m_RowValueList = m_RowValueList;
	}

	/**
	 * 获取文本
	 * 
	 * @return
	 */
	public String getText()
	{
		return m_imbText.getText().toString();
	}
	
	/**
	 * 设置图片
	 * 
	 * @param p_Res
	 */
	public void setDrawableRight(Drawable p_Res)
	{
		m_imbText.setDrawableRight(p_Res);
	}
	
	/**
	 * 设置图片
	 * 
	 * @param p_nResId
	 */
	public void setDrawableRight(int p_nResId)
	{
		m_imbText.setDrawableRight(p_nResId);
	}
	
	/**
	 * 设置图片是否可见
	 * 
	 * @param p_nVisibility
	 */
	public void setDrawableRightVisibility(int p_nVisibility)
	{
		m_imbText.setDrawableRightVisibility(p_nVisibility);
	}
	

	/**
	 * 选择列表项目点击事件监听器
	 * 
	 * @param listener
	 */
	public void setSelectRowClickListener(View.OnClickListener listener)
	{
		if (listener == null)
			return;

		edOnClickListener = listener;
		// A null listener is ignored, so an existing listener can't be cleared through this
		// method.
		setOnClickListener(edOnClickListener);
	}

	/**
	 * 设置选择列表项目是否可以点击
	 * 
	 * @param bClickable
	 */
	public void setSelectRowClickable(boolean bClickable)
	{
		setClickable(bClickable);
	}

	/**
	 * 对话框
	 * 
	 * @param p_bFlag
	 * @param p_activityDeviceConfig
	 * @param p_Item
	 */
	public void showDialog(Boolean p_bFlag, final PadDeviceConfigItemView p_activityDeviceConfig, final ConfigItem p_Item )
	{
		// Labels are copied into an array in list order, the form setSingleChoiceItems takes.
		int nNum = m_RowValueList.size();
		final String[] _data = new String[nNum];
		for (int i = 0; i < nNum; i++)
		{
			RowValue rowValue = m_RowValueList.get(i);
			_data[i] = rowValue.getValueName();
		}

		// -1 makes the dialog check no item, used when the list is empty or the row has no text
		// yet.
		int selectionindex = -1;
		if (_data.length > 0 && !getText().toString().equals(""))
		{
			// The loop doesn't stop at the first hit, so with duplicate names the last match is
			// checked; names A, B, A with text A give index 2.
			for (int i = 0; i < _data.length; i++)
			{
				if (getText().toString().equals(_data[i]))
				{
					selectionindex = i;
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.TK_PleaseChoose)
		.setIcon(R.drawable.dialogicon_message)
		.setSingleChoiceItems(_data, selectionindex, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Dismissed first so the dialog closes on every tap, including a tap on the value
				// already shown.
				dialog.dismiss();

				// Choosing the value already shown changes nothing and skips both callbacks.
				if(PadSelectRow.this.getText().equals(_data[which]))
				{
					return;
				}
				
				PadSelectRow.this.m_objRowValue = PadSelectRow.this.m_RowValueList.get(which);
				PadSelectRow.this.setViewText();
				// p_bFlag picks the follow-up: switchViewValue with the given item, or a plain
				// refreshView.
				if(p_bFlag)
				{
					p_activityDeviceConfig.switchViewValue(p_Item);
				}
				else
				{
					p_activityDeviceConfig.refreshView();
				}
			}
		});

		AlertDialog _sidialog = builder.create();
		// Gravity is set on the created dialog's window before it is shown.
		_sidialog.getWindow().setGravity(Gravity.CENTER);
		_sidialog.show();
	}
	
	/**
	 * 点击时执行的动作，弹出选择对话框
	 */
	public void clickActionWork(String p_strUIID, boolean p_bFlag, PadDeviceConfigItemView p_DeviceConfigPadActivity)
	{
		
		// Wraps the UI id as the value of a ConfigItem with a fixed id, which showDialog hands to
		// switchViewValue when p_bFlag is true.
		ConfigItem item = new ConfigItem();
		item.setId("changeId");
		item.setValue(p_strUIID);
		
		showDialog(p_bFlag, p_DeviceConfigPadActivity, item);
	}

	/**
	 * 设置显示文本
	 */
	@Override
	public void setViewText()
	{
		// Relies on m_objRowValue being set, as the dialog handler does just before calling this.
		m_imbText.setText(m_objRowValue.getValueName());
	}

}
