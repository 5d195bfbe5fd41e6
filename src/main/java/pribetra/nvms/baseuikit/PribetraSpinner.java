/*
 * The text shown on the inner button is the current choice, and valueList holds the allowed
 * choices. showDialog looks up the current text in valueList to pre-check it and, when a different
 * entry is picked, replaces the text. The three-argument overload then also tells a
 * PribetraDeviceConfigActivity to call switchViewValue or refreshView. setText(MPLDCPDeviceConfig,
 * String) loads both the current value and the choices from one config item. No click on the
 * button opens the dialog here; callers wire that through setPribetraSpinnerTextClickListener.
 */
package pribetra.nvms.baseuikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.deviceconfig.PribetraDeviceConfigActivity;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

/**
 * A title plus a PribetraImageButton whose text is picked from valueList through a single-choice
 * dialog.
 */
public class PribetraSpinner extends LinearLayout {
	private TextView m_tvTitle;
	public PribetraImageButton m_imbText;
	/**
	 * Starts empty, so showDialog before setValueList shows an empty list with nothing checked.
	 */
	private String[] valueList = new String[0];
	/**
	 * A null listener is ignored, so this method cannot clear an existing one.
	 */
	private OnClickListener edOnClickListener;
	public PribetraSpinner(Context context) {
		super(context);
		if (isInEditMode())
			return;
	}

	public PribetraSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode())
			return;

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sunellspinnerlayout, null);

		m_tvTitle = (TextView) view.findViewById(R.id.sunellspinner_Title);
		m_imbText = (PribetraImageButton) view.findViewById(R.id.sunellspinner_Text);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PribetraDeclareStyleable);

		String strTitle = a.getString(R.styleable.PribetraDeclareStyleable_title);
		String strText = a.getString(R.styleable.PribetraDeclareStyleable_text);
		Drawable drawableRight = a.getDrawable(R.styleable.PribetraDeclareStyleable_drawableRight);

		if(drawableRight != null)
			this.setDrawableRight(drawableRight);
		m_tvTitle.setText(strTitle);
		m_imbText.setText(strText);

		addView(view);

		a.recycle();
	}

	public PribetraSpinner(Context context, String p_strTitle, String p_strText) {
		super(context);
		if (isInEditMode())
			return;

		// Pixels, as setMinimumHeight does not scale by density.
		setMinimumHeight(110);
		setGravity(Gravity.CENTER_VERTICAL);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sunellspinnerlayout, null);
		
		m_tvTitle = (TextView)  view.findViewById(R.id.sunellspinner_Title);
		m_imbText = (PribetraImageButton) view.findViewById(R.id.sunellspinner_Text);

		m_tvTitle.setText(p_strTitle);
		m_imbText.setText(p_strText);
		
		addView(view);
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

	public void setTitle(String p_strTitle) {
		m_tvTitle.setText(p_strTitle);
	}

	public void setTitle(int p_nResId) {
		m_tvTitle.setText(this.getContext().getString(p_nResId));
	}

	public String getTitle() {
		return m_tvTitle.getText().toString();
	}

	public void setText(String p_strText) {
		m_imbText.setText(p_strText);
	}

	public void setText(int p_nResId) {
		m_imbText.setText(this.getContext().getString(p_nResId));
	}

	public String getText() {
		return m_imbText.getText().toString();
	}
	
	public void setPribetraSpinnerTextClickListener(OnClickListener listener ) {
		if(listener != null ){
			edOnClickListener = listener;
			this.m_imbText.setOnClickListener(edOnClickListener);
		}
	}
	
	public void setPribetraSpinnerTextClickable(boolean bClickable){
		this.m_imbText.setClickable(bClickable);
	}
	
	public String[] getValueList() {
		return valueList;
	}

	public void setValueList(String[] valueList) {
		// Keeps the caller's array itself, so later edits to that array appear in the next dialog.
		this.valueList = valueList;
	}
	
	public void showDialog()
	{
		// -1 leaves no item checked. The loop keeps the last match, so for entries A, B, A with
		// text A, index 2 is checked.
		int selectionindex = -1;
		if(valueList.length > 0 && !getText().toString().equals("")){
			for(int i=0;i<valueList.length;i++){
				if(getText().toString().equals(valueList[i]))
					selectionindex = i;
			}
		}
		
		new AlertDialog.Builder(getContext())
		.setTitle(R.string.TK_PleaseChoose)
		.setIcon(R.drawable.dialogicon_message)
		.setSingleChoiceItems(valueList,selectionindex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Picking the entry already shown only dismisses the dialog.
						if(!getText().equals(valueList[which])){
							setText(valueList[which]);
						}
					}
				}).create().show();
	}
	
	public void showDialog(Boolean p_bFlag ,
			final PribetraDeviceConfigActivity p_DeviceConfig ,
			final ConfigItem p_Item) {
		int selectionindex = -1;
		if(valueList.length > 0 && !getText().toString().equals("")){
			for(int i=0;i<valueList.length;i++){
				if(getText().toString().equals(valueList[i]))
					selectionindex = i;
			}
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.TK_PleaseChoose)
		.setIcon(R.drawable.dialogicon_message)
		.setSingleChoiceItems(valueList,selectionindex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(!getText().equals(valueList[which])){
							setText(valueList[which]);
							
							// Runs only after the text actually changed: true switches views for
							// p_Item, false refreshes the whole view.
							if (p_bFlag)
								p_DeviceConfig.switchViewValue(p_Item);
							else
								p_DeviceConfig.refreshView();
						}
					}
				});
		AlertDialog dialog = builder.create();
		// Centres the dialog window; getWindow is available once create has run.
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}
	
	public void clickActionWork(final String p_strUIID, final boolean p_bFlag, final PribetraDeviceConfigActivity p_DeviceConfig) {
		// A synthetic item whose id is "changeId" and whose value is the given UI id, handed to
		// switchViewValue when the flag is true.
		ConfigItem item = new ConfigItem();
		item.setId("changeId");
		item.setValue(p_strUIID);
		this.showDialog(p_bFlag, p_DeviceConfig, item);
	}
	
	public void setText(MPLDCPDeviceConfig p_MPLDCPDeviceConfig, String p_strID){
		ConfigItem objConfigItem = p_MPLDCPDeviceConfig.findConfigItem(p_strID);
		// The text is set before the choices, so a value absent from the list still shows but is
		// not pre-checked in the dialog.
		this.setText(p_MPLDCPDeviceConfig.getConfigItemValue(p_strID));
		this.setValueList(objConfigItem.getValueList().toArray(new String[0]));
	}
	
}
