/*
 * A numeric row that keeps a SeekBar and an editable number in step over an integer range, with
 * the range shown as "(min-max)" beside them. The SeekBar runs from 0 to max − min, so a value is
 * stored as progress = value − min and read back as min + progress. Moving the bar rewrites the
 * text. Leaving the text field, or calling getProgress, clamps typed input into the range and
 * moves the bar. getProgress can also post a clamped value to a Handler that rewrites the text
 * later, and setProgress drops such pending posts.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.system.R;

public class SliderRow extends BaseRow {

	/**
	 * Shows "(min-max)" and is rewritten by setRange.
	 */
	private TextView m_tvRange;
	private EditText m_edValue;
	private SeekBar m_sbSeekBar;
	/**
	 * Lower bound of the range, 0 after the ID/name constructor, with an upper bound of 100.
	 */
	private int m_nMinValue;
	private int m_nMaxValue;
	/**
	 * The no-argument Handler is bound to the constructing thread's looper. A message's what field
	 * carries the number to show.
	 */
	private Handler hangdler;
	
	
	/**
	 * Only the ID/name constructor builds the child views and the handler, so the other
	 * constructors leave them null.
	 */
	public SliderRow(Context context) {
		super(context);
		if (this.isInEditMode()){
			return;
		}
	}
	
	public SliderRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (this.isInEditMode()){
			return;
		}
	}

	public SliderRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (this.isInEditMode()){
			return;
		}
	}
	
	public SliderRow(Context context, String p_strRowID, String p_strRowName) {
		super(context);
		if (this.isInEditMode()){
			return;
		}
		
		this.setGravity(Gravity.CENTER);
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 108));
		
		PribetraBaseLinearLayout layoutSeekbar = new PribetraBaseLinearLayout(context);
		layoutSeekbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layoutSeekbar.setGravity(Gravity.CENTER);
		// ID 2 is the anchor for the title's ABOVE rule.
		layoutSeekbar.setId(2);
		layoutSeekbar.setPadding(0, 10, 0, 5);
		layoutSeekbar.setOrientation(LinearLayout.HORIZONTAL);
		
		
		m_tvRange = new TextView(context);
		m_tvRange.setTextColor(Color.BLACK);
		m_tvRange.setSingleLine(true);
		m_tvRange.setPadding(0, 0, 15, 0);
		m_tvRange.setEllipsize(TextUtils.TruncateAt.END);
		m_tvRange.setGravity(Gravity.RIGHT);
		m_tvRange.setLayoutParams(new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		m_sbSeekBar = (SeekBar)inflater.inflate(R.layout.customseekbar, null);
		// Weight 1 lets the bar take the width left over by the fixed 120-px range label and the
		// 90-px value field.
		m_sbSeekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		
		m_edValue = new EditText(context); 
		m_edValue.setLayoutParams(new LinearLayout.LayoutParams(90, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_edValue.setGravity(Gravity.LEFT);
		m_edValue.setSingleLine(true);
		m_edValue.setBackgroundDrawable(null);
		m_edValue.setPadding(15, 0, 0, 0);
		m_edValue.setTextAppearance(context, android.R.style.TextAppearance_Small);
		m_edValue.setTextColor(Color.BLACK);
		m_edValue.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		layoutSeekbar.addView(m_tvRange);
		layoutSeekbar.addView(m_sbSeekBar);
		layoutSeekbar.addView(m_edValue);
		
		
		m_tvTitle = new TextView(context);
		RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsTitle.setMargins(10, 7, 10, 0);
		layoutParamsTitle.addRule(RelativeLayout.ABOVE,2);
		m_tvTitle.setLayoutParams(layoutParamsTitle);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(14.5f);
		m_tvTitle.setTextColor(Color.rgb(105, 105, 105));
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		m_tvTitle.setText(p_strRowName);
		
		addView(m_tvTitle);
		addView(layoutSeekbar);
		
		m_nMaxValue = 100;
		m_nMinValue = 0;
		m_tvRange.setText("(" + m_nMinValue + "-" + m_nMaxValue + ")");
		// The field starts at the minimum to match the bar's starting progress of 0.
		m_edValue.setText(String.valueOf(m_nMinValue));
		m_sbSeekBar.setMax(m_nMaxValue - m_nMinValue);
		
		// The filter allows as many characters as the maximum has digits. For a maximum of 100
		// that is three, so 999 can be typed and is clamped when the field loses focus.
		m_edValue.setFilters(new InputFilter[] {new InputFilter.LengthFilter(String.valueOf(m_nMaxValue).length())});

		m_edValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					m_edValue.setSelection(m_edValue.length());
				}else{
					// When the bar already holds the target progress, setProgress would not report
					// a change, so the text is written directly. Otherwise moving the bar rewrites
					// the text through the change listener.
					if(m_edValue.getText().toString().equals("")){
						if(m_sbSeekBar.getProgress() == 0){
							m_edValue.setText(String.valueOf(m_nMinValue));
						}else{
							m_sbSeekBar.setProgress(0);
						}
					}else if(Long.parseLong(m_edValue.getText().toString())<= m_nMinValue){
						if(m_sbSeekBar.getProgress() == 0){
							m_edValue.setText(String.valueOf(m_nMinValue));
						}else{
							m_sbSeekBar.setProgress(0);
						}
					}else if (Long.parseLong(m_edValue.getText().toString())> m_nMaxValue) {
						if(m_sbSeekBar.getProgress() == m_nMaxValue-m_nMinValue){
							m_edValue.setText(String.valueOf(m_nMaxValue));
						}else{
							m_sbSeekBar.setProgress(m_nMaxValue-m_nMinValue);
						}
					}else{
						// Sets the bar for an in-range value. For example, with min 10 and text
						// 25, progress becomes 15, and the listener writes "25" back.
						m_sbSeekBar.setProgress(Integer.parseInt(m_edValue.getText().toString())-m_nMinValue);
					}
				}
			}
		});
		m_sbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}	
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Every progress change, from the user or from code, rewrites the text as min +
				// progress.
				m_edValue.setText(String.valueOf(m_nMinValue+progress));
				
			}
		});
		hangdler = new Handler(){
				
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				m_edValue.setText(String.valueOf(msg.what));
			}
		};
		
		
		this.setID(p_strRowID);
		this.setName(p_strRowName);
	}
	
	
	/**
	 * Returns the bar's value unless the field holds different non-empty text. In that case the
	 * text is clamped into range and the bar moves to match. Example: with range 0-100 and text
	 * "150", it returns 100, sets progress 100 and posts 100 to rewrite the text.
	 */
	public int getProgress() {
		int nTrueValue = m_sbSeekBar.getProgress() + m_nMinValue;
		if (!(m_edValue.getText().toString().equals(""))&& !(m_edValue.getText().toString().equals(String.valueOf(nTrueValue)))) {
			Long nLongValue = Long.parseLong(m_edValue.getText().toString());
			if(nLongValue<m_nMinValue)
			{
				nTrueValue = m_nMinValue;
				// The handler rewrites the text after this call returns, not during it.
				hangdler.sendEmptyMessage(m_nMinValue);
			}
			else if(nLongValue>m_nMaxValue)
			{
				nTrueValue = m_nMaxValue;
				hangdler.sendEmptyMessage(m_nMaxValue);
			}
			else
			{
				nTrueValue = nLongValue.intValue();
			}
			m_sbSeekBar.setProgress(nTrueValue - m_nMinValue);
		}
		return nTrueValue;
	}	
	/**
	 * Expects p_nValue within min..max. Pending handler messages are dropped so a queued clamp
	 * cannot overwrite the text written next.
	 */
	public void setProgress(int p_nValue) {
		m_sbSeekBar.setProgress(p_nValue-m_nMinValue);
		hangdler.removeCallbacksAndMessages(null);
		m_edValue.setText(String.valueOf(p_nValue));
	}
	
	/**
	 * Example: setRange(5, 20) gives the label "(5-20)", a bar maximum of 15 and a 2-character
	 * filter.
	 */
	public void setRange(int p_nMin, int p_nMax){
		
		m_tvRange.setText("(" + p_nMin + "-" + p_nMax + ")");
		m_nMinValue = p_nMin;
		m_nMaxValue = p_nMax;
		m_sbSeekBar.setMax(m_nMaxValue - m_nMinValue);
		
		m_edValue.setFilters(new InputFilter[] {new InputFilter.LengthFilter(String.valueOf(m_nMaxValue).length())});
	}
	
	@Override
	public void setViewText() {
		// The stored value must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException.
		this.setProgress(Integer.parseInt(m_objRowValue.getValue()));
		
	}
	
	@Override
	public String getValue() {
		// Reading through getProgress clamps out-of-range text first. The same string is then
		// stored as both the value and its display name.
		String strValue = String.valueOf(getProgress());
		m_objRowValue.setValue(strValue);
		m_objRowValue.setValueName(strValue);
		return strValue;
	}
	
}
