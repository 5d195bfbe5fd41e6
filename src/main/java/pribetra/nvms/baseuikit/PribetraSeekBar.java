/*
 * A labelled slider paired with an editable number field, where the SeekBar's progress is an
 * offset from the minimum: progress 0 means the minimum and progress (max - min) means the
 * maximum. Moving the bar rewrites the field. Leaving the field clamps its text into range by
 * moving the bar, whose listener then writes the text back. getProgress reconciles field and bar
 * before returning, and posts clamped values to the field through a Handler, while setProgress
 * cancels any such pending message before writing its own value. setPribetraSeekBarValue calls
 * setSeekBarMinValue before setSeekBarMaxValue because the maximum setter computes the bar range
 * from the current minimum.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

public class PribetraSeekBar extends PribetraBaseLinearLayout {

	private SeekBar m_sbSeekBar;
	private TextView m_tvItemTitle;
	private TextView m_tvSeekBarText;
	private EditText m_edSeekBarValue;
	/**
	 * Inclusive upper and lower limits of the shown value; with min 10 and max 60 the bar runs
	 * 0..50 and progress 20 shows 30.
	 */
	private int m_nMaxValue;
	private int m_nMinValue;
	/**
	 * Created only by the attribute constructor, which is also the only one that inflates the
	 * child views; the context-only constructor leaves all of these fields null.
	 */
	private Handler hangdler;
	public PribetraSeekBar(Context context) {
		super(context);
		if (isInEditMode())
			return;
	}

	public PribetraSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode())
			return;

		setGravity(Gravity.CENTER_VERTICAL);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sunellseekbarlayout, null);

		m_tvItemTitle = (TextView) view.findViewById(R.id.sunellseekbar_tv_Title);
		m_sbSeekBar = (SeekBar) view.findViewById(R.id.sunellseekbar_SeekBar);
		m_tvSeekBarText = (TextView) view
				.findViewById(R.id.sunellseekbar_tv_SeekBarTitle);
		m_edSeekBarValue = (EditText) view.findViewById(R.id.sunellseekbar_ed_SeekBarValue);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PribetraDeclareStyleable);
		String strTitle = a.getString(R.styleable.PribetraDeclareStyleable_title);
		String strSeekBarText = a
				.getString(R.styleable.PribetraDeclareStyleable_text);
		Boolean bSeekBarEnabled = a.getBoolean(
				R.styleable.PribetraDeclareStyleable_seekBarEnabled, true);
		m_nMaxValue = a.getInteger(R.styleable.PribetraDeclareStyleable_maxValue, 100);
		m_nMinValue = a.getInteger(R.styleable.PribetraDeclareStyleable_minValue, 0);
		m_tvItemTitle.setText(strTitle);
		m_tvSeekBarText.setText(strSeekBarText);
		m_edSeekBarValue.setText(String.valueOf(m_nMinValue));
		
		m_sbSeekBar.setEnabled(bSeekBarEnabled);
		// The bar counts steps above the minimum, so with the defaults it spans 0..100.
		m_sbSeekBar.setMax(m_nMaxValue - m_nMinValue);
		
		// Limits typing to the digit count of the maximum, e.g. max 100 allows three characters,
		// so 999 can still be typed and is clamped when focus leaves.
		m_edSeekBarValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				String.valueOf(m_nMaxValue).length()) });
		m_edSeekBarValue.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					m_edSeekBarValue.setSelection(m_edSeekBarValue.length());
				}else{
					// On losing focus, clamp the typed value into [min, max] and sync the seek bar
					if (m_edSeekBarValue.getText().toString().equals("")) {
						// SeekBar reports a change only when progress actually changes, so when it
						// is already 0 the text is written directly; otherwise setProgress(0)
						// triggers onProgressChanged, which writes the minimum.
						if (m_sbSeekBar.getProgress() == 0){
							m_edSeekBarValue.setText(String.valueOf(m_nMinValue));
						}else{
							m_sbSeekBar.setProgress(0);
						}
					} else if (Long.parseLong(m_edSeekBarValue.getText()
							.toString()) <= m_nMinValue) {
						if (m_sbSeekBar.getProgress() == 0){
							m_edSeekBarValue.setText(String.valueOf(m_nMinValue));
						}else{
							m_sbSeekBar.setProgress(0);
						}
					} else if (Long.parseLong(m_edSeekBarValue.getText()
							.toString()) > m_nMaxValue) {
						// Same pattern at the top: if the bar already sits at max - min no
						// callback would fire, so the maximum is written directly.
						if (m_sbSeekBar.getProgress() == m_nMaxValue - m_nMinValue){
							m_edSeekBarValue.setText(String.valueOf(m_nMaxValue));
						}else{
							m_sbSeekBar.setProgress(m_nMaxValue - m_nMinValue);
						}
					} else {
						// In range: e.g. min 10 and typed 35 give progress 25, and the bar
						// listener then rewrites the field as 35.
						m_sbSeekBar.setProgress(Integer.parseInt(m_edSeekBarValue.getText().toString()) - m_nMinValue);
					}
				}
			}
		});
		
		
		
		m_sbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 

			public void onStopTrackingTouch(SeekBar seekBar) { 
			} 
			public void onStartTrackingTouch(SeekBar seekBar) { 

			} 
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) { 
				// Fires for programmatic changes as well as drags, so every setProgress on the bar
				// rewrites the field as min + progress.
				m_edSeekBarValue.setText(String.valueOf(m_nMinValue + progress));
			} 
		});

		addView(view);

		a.recycle();
		// Writes the clamped value (passed as msg.what) back into the value field
		hangdler = new Handler() {
			   @Override
			   public void handleMessage(Message msg) {
			    super.handleMessage(msg);
			    m_edSeekBarValue.setText(String.valueOf(msg.what));
			   }
	   };
	}

	public void setTitle(String p_strTitle) {
		m_tvItemTitle.setText(p_strTitle);
	}

	public void setTitle(int p_nResID) {
		m_tvItemTitle.setText(this.getContext().getString(p_nResID));
	}

	public String getTitle() {
		return m_tvItemTitle.getText().toString();
	}

	public int getProgress() {
		// If the field is empty or already matches the bar, this value is returned unchanged.
		int nTrueValue = m_sbSeekBar.getProgress() + m_nMinValue;
		if (!m_edSeekBarValue.getText().toString().equals("")) {
			if (!m_edSeekBarValue.getText().toString().equals(String.valueOf(nTrueValue))) {
				Long nLongValue = Long.parseLong(m_edSeekBarValue.getText()
						.toString());
				// Out-of-range text is clamped for the return value, and the field update is
				// queued on the handler instead of being made now. Example: min 0, max 100, text
				// "250" returns 100, moves the bar to 100, and later shows "100".
				if (nLongValue < m_nMinValue){
					nTrueValue = m_nMinValue;
					hangdler.sendEmptyMessage(m_nMinValue);
				}else if(nLongValue > m_nMaxValue) {
					nTrueValue = m_nMaxValue;
					hangdler.sendEmptyMessage(m_nMaxValue);
				}else{
					nTrueValue = nLongValue.intValue();
				}
				m_sbSeekBar.setProgress(nTrueValue - m_nMinValue);
			}
		}
		return nTrueValue;
	}

	public void setProgress(int p_nValue) {
		m_sbSeekBar.setProgress(p_nValue - m_nMinValue);
		// Drops any clamp queued by getProgress so it cannot overwrite the value set here; the
		// text is also written directly because the bar callback fires only when progress changes.
		hangdler.removeCallbacksAndMessages(null);
		m_edSeekBarValue.setText(String.valueOf(p_nValue));
	}
	
	public void setSeekBarText(String p_strText) {
		m_tvSeekBarText.setText(p_strText);
	}

	public String getSeekBarText() {
		return m_tvSeekBarText.getText().toString();
	}

	public void setSeekBarEnabled(Boolean p_bEnabled) {
		m_sbSeekBar.setEnabled(p_bEnabled);
	}

	public void setSeekBarMinValue(int p_nMinValue) {
		// Only stores the minimum; the bar range is recomputed by the next setSeekBarMaxValue.
		m_nMinValue = p_nMinValue;
	}
	
	public void setSeekBarMaxValue(int p_nMaxValue) {
		m_nMaxValue = p_nMaxValue;
		// Range uses the current minimum, so set the minimum first.
		m_sbSeekBar.setMax(p_nMaxValue - m_nMinValue);
		m_edSeekBarValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				String.valueOf(m_nMaxValue).length()) });
	}
	
	/**
	 * Element 0 of the item's value list is the minimum and element 1 the maximum; a list of "0"
	 * and "255" with unit "%" shows "(0-255%)". The current value is then parsed from
	 * getConfigItemValue.
	 */
	public void setPribetraSeekBarValue(MPLDCPDeviceConfig p_MPLDCPDeviceConfig, String p_strID, String p_strUnit){
		ConfigItem objConfigItem = p_MPLDCPDeviceConfig.findConfigItem(p_strID);
		int nMinValue = Integer.parseInt(objConfigItem.getValueList().get(0));
		int nMaxValue = Integer.parseInt(objConfigItem.getValueList().get(1));
		setSeekBarText("("+nMinValue+"-"+nMaxValue+p_strUnit+")");
		setSeekBarMinValue(nMinValue);
		setSeekBarMaxValue(nMaxValue);
		setProgress(Integer.parseInt(p_MPLDCPDeviceConfig.getConfigItemValue(p_strID)));
	}
}
