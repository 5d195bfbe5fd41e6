/*
 * A labelled row whose value is picked from a single-choice AlertDialog opened over a
 * spinner-styled button. The choices come from one of two places. One is m_RowValueList, whose
 * entries supply display names and become m_objRowValue when picked. The other is a plain string
 * array passed in by a SettingHelpActivity. Both dialog paths read the button text to preselect
 * the current choice, and both keep m_bDialogIsOpen true until the dialog is dismissed. The
 * clickActionWork methods use that flag to refuse a second dialog. When a different choice is
 * picked, the button text changes and the calling activity is notified.
 */
package pribetra.nvms.viewkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraSpinnerImageButton;
import pribetra.nvms.deviceconfig.DeviceConfigItemActivity;
import pribetra.nvms.devicemanager.SettingHelpActivity;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.system.R;

public class SelectRow extends BaseRow{

	/**
	 * Options for the RowValue dialog. The index chosen in the dialog is used on this list
	 * directly, so the list must keep its order while the dialog is open.
	 */
	private ArrayList<RowValue> m_RowValueList;
	/**
	 * Shows the current choice. getText reads it both to preselect an item and to ignore picks
	 * that change nothing.
	 */
	private PribetraSpinnerImageButton m_imbText;

	/**
	 * Set by each showDialog and cleared only by that dialog's dismiss listener.
	 */
	private boolean m_bDialogIsOpen = false;
	private View.OnClickListener edOnClickListener;
	
	/**
	 * Creates only the option list, with no title or button, so methods that touch m_imbText need
	 * one of the other layout-building constructors.
	 */
	public SelectRow(Context context) {
		super(context);
		if (this.isInEditMode()){
			return;
		}
		m_RowValueList = new ArrayList<RowValue>();
	}
	
	public SelectRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (this.isInEditMode()){
			return;
		}
		
		m_RowValueList = new ArrayList<RowValue>();
		// The row itself takes no focus. Clicks are handled by the button.
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		this.setGravity(Gravity.CENTER);
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 108));
		
		m_imbText = new PribetraSpinnerImageButton(context);
		// ID 2 is the anchor that the title's ABOVE rule uses to sit over the button. The row is
		// 108 px tall and the button 62 px.
		m_imbText.setId(2);
		RelativeLayout.LayoutParams layoutParamsPribetraSpinner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 62);
		layoutParamsPribetraSpinner.setMargins(10, 0,  10,  0);
		m_imbText.setLayoutParams(layoutParamsPribetraSpinner);
		m_imbText.setBackgroundResource(R.drawable.deviceconfigitembackground);
		m_imbText.setClickable(true);
		
		m_tvTitle = new TextView(context);
		RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsTitle.setMargins(10, 10, 10, 0);
		layoutParamsTitle.addRule(RelativeLayout.ABOVE,2);
		m_tvTitle.setLayoutParams(layoutParamsTitle);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(17);
		m_tvTitle.setTextColor(Color.BLACK);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		
		addView(m_tvTitle);
		addView(m_imbText);
		
		// The TypedArray is recycled once read.
		TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);
		// TypedArray.getString returns null when the title attribute is absent, and that null is
		// passed to setName.
		String strTitle = typedArray.getString(R.styleable.PribetraDeclareStyleable_title);
		this.setName(strTitle);
		typedArray.recycle();
		this.setName(strTitle);
	}

	public SelectRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (this.isInEditMode()){
			return;
		}
		m_RowValueList = new ArrayList<RowValue>();
	}
	
	/**
	 * Builds the same title-over-button layout as the attribute constructor, but with a smaller
	 * grey title showing the row name. It then stores the ID and name through BaseRow.
	 */
	public SelectRow(Context context, String p_strRowID, String p_strRowName) {
		super(context);
		if (this.isInEditMode()){
			return;
		}
		m_RowValueList = new ArrayList<RowValue>();
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		this.setGravity(Gravity.CENTER);
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 108));
		
		m_imbText = new PribetraSpinnerImageButton(context);
		m_imbText.setId(2);
		RelativeLayout.LayoutParams layoutParamsPribetraSpinner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 62);
		layoutParamsPribetraSpinner.setMargins(10, 0,  10,  0);
		m_imbText.setLayoutParams(layoutParamsPribetraSpinner);
		m_imbText.setBackgroundResource(R.drawable.deviceconfigitembackground);
		m_imbText.setClickable(true);
		
		m_tvTitle = new TextView(context);
		RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsTitle.setMargins(10, 10, 10, 0);
		layoutParamsTitle.addRule(RelativeLayout.ABOVE,2);
		m_tvTitle.setLayoutParams(layoutParamsTitle);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(14.5f);
		m_tvTitle.setTextColor(Color.rgb(105, 105, 105));
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		m_tvTitle.setText(p_strRowName);
		
		addView(m_tvTitle);
		addView(m_imbText);
		
		this.setID(p_strRowID);
		this.setName(p_strRowName);
		
		
	}
	
	
	
	
	public ArrayList<RowValue> getRowValueList() {
		return m_RowValueList;
	}

	public void setRowValueList(ArrayList<RowValue> m_RowValueList) {
		this.m_RowValueList = m_RowValueList;
	}

	public String getText(){
		return m_imbText.getText().toString();
	}
	
	public void setDrawableRight(Drawable p_Res) {
		m_imbText.setDrawableRight(p_Res);
	}
	

	public void setDrawableRight(int p_nResId) {
		m_imbText.setDrawableRight(p_nResId);
	}
	

	public void setDrawableRightVisibility(int p_nVisibility) {
		m_imbText.setDrawableRightVisibility(p_nVisibility);
	}

	
	/**
	 * A null listener is ignored, so any earlier listener stays on the button.
	 */
	public void setSelectRowClickListener(View.OnClickListener listener) {
		if(listener != null){
			this.edOnClickListener = listener;
			m_imbText.setOnClickListener(this.edOnClickListener);
		}
	}	
	
	
	public void setSelectRowClickable(boolean bClickable){
		m_imbText.setClickable(bClickable);
	}
	
	
	/**
	 * Builds the option names from m_RowValueList in order. p_bFlag decides which activity call
	 * follows a change: switchViewValue(p_Item) when true, refreshView otherwise.
	 */
	public void showDialog(final Boolean p_bFlag, final DeviceConfigItemActivity p_activityDeviceConfig, final ConfigItem p_Item){
		m_bDialogIsOpen = true;
		int nNum = m_RowValueList.size();
		final String[] valueList = new String[nNum];
		for(int i = 0; i < nNum; i++){
			RowValue rowValue = m_RowValueList.get(i);
			valueList[i] = rowValue.getValueName();
		}
		// An index of -1 leaves no item checked. If several names equal the button text, the loop
		// keeps the last one: names [Low, High, Low] with text Low give index 2.
		int selectionindex = -1;
    	if(valueList.length>0 && !getText().toString().equals("")){
    		for (int i = 0; i < valueList.length; i++) {
    			if(getText().toString().equals(valueList[i])){
    				selectionindex = i;
    			}
    		}
    	}
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(R.string.TK_PleaseChoose)
        		.setIcon(R.drawable.dialogicon_message)
				.setSingleChoiceItems(valueList, selectionindex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						// Picking the name already shown only dismisses the dialog. Otherwise the
						// RowValue at the same index becomes m_objRowValue, and setViewText puts
						// its name on the button before the activity is told.
						if(!getText().equals(valueList[which])){
							m_objRowValue = m_RowValueList.get(which);
							setViewText();
							if(p_bFlag){
								p_activityDeviceConfig.switchViewValue(p_Item);
							}else{
								p_activityDeviceConfig.refreshView();
							}
						}
					}
				});
        AlertDialog dialog = null;
        dialog = builder.create();
        // Centers the dialog window on screen.
        dialog.getWindow().setGravity(Gravity.CENTER);
        // A dismiss listener runs however the dialog closes, including the dismiss in the item
        // handler and a cancel, so the flag is always cleared.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				m_bDialogIsOpen = false;
			}
		});
        dialog.show();
	}
	
	/**
	 * Wraps p_strUIID in a ConfigItem with ID "changeId" and the UI ID as its value. That item
	 * reaches the activity only through switchViewValue, when p_bFlag is true.
	 */
	public void clickActionWork(String p_strUIID, boolean p_bFlag, DeviceConfigItemActivity p_DeviceConfig){
		if(!m_bDialogIsOpen){
			ConfigItem item = new ConfigItem();
			item.setId("changeId");
			item.setValue(p_strUIID);
			showDialog(p_bFlag, p_DeviceConfig, item);
		}
	}

	@Override
	public void setViewText() {
		m_imbText.setText(m_objRowValue.getValueName());
	}
	
	/**
	 * The argument is a string resource ID.
	 */
	public void setText(int p_nRes)
	{
		m_imbText.setText(p_nRes); 
	}
	
	/**
	 * Second entry point. Options come from p_valueList, and the chosen string goes straight to
	 * the activity's doChoosedWork.
	 */
	public void clickActionWork(final SettingHelpActivity p_objActivity,final String[] p_valueList){
		if(!m_bDialogIsOpen){
			showDialog(p_objActivity, p_valueList);
		}
	}
	
	private void showDialog(final SettingHelpActivity p_objActivity,final String[] p_valueList){
		m_bDialogIsOpen = true;
		int selectionindex = -1;
    	// Preselection uses the same last-match rule as the RowValue dialog.
    	if(p_valueList.length>0 && !getText().toString().equals("")){
    		for (int i = 0; i < p_valueList.length; i++) {
    			if(getText().toString().equals(p_valueList[i])){
    				selectionindex = i;
    			}
    		}
    	}
    	AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(R.string.TK_PleaseChoose)
        		.setIcon(R.drawable.dialogicon_message)
				.setSingleChoiceItems(p_valueList, selectionindex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						// Only a changed choice updates the button and calls doChoosedWork.
						// Picking the string already shown does nothing more.
						if(!getText().equals(p_valueList[which])){
							m_imbText.setText(p_valueList[which]);
							p_objActivity.doChoosedWork(p_valueList[which]);
						}
					}
				});
        AlertDialog dialog = null;
        dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				m_bDialogIsOpen = false;
			}
		});
        dialog.show();
	}
	
}
