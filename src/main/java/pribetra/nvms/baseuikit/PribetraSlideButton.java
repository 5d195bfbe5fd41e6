/*
 * Builds a titled toggle row by inflating one layout and taking its title TextView and inner slide
 * button from it, so all toggle state lives in that inner button. The XML constructor reads tag,
 * title, on and off texts, and checked state from styled attributes. The argument constructor
 * takes the same values directly and also sets a minimum height and vertical centring. The
 * context-only constructor inflates nothing and leaves both child fields null, so the setters need
 * one of the other two constructors.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

/**
 * A title next to a PribetraBaseSlideButton. Every button setter and getter delegates to that inner
 * button.
 */
public class PribetraSlideButton extends LinearLayout {
	/**
	 * Holds the checked state and the on and off texts; this class keeps no copy of them.
	 */
	private PribetraBaseSlideButton m_slibSlideButton;
	private TextView m_tvTitle;
	public PribetraSlideButton(Context context) {
		super(context);
		if (isInEditMode())
			return;
	}
	
	public PribetraSlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode())
			return;

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sunellslidebuttonlayout, null);
		
		m_tvTitle = (TextView)  view.findViewById(R.id.sunellslidebutton_tv_Title);
		m_slibSlideButton = (PribetraBaseSlideButton) view.findViewById(R.id.sunellslidebutton_SlideButton);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);

		String strSlideButtonTag  = a.getString(R.styleable.PribetraDeclareStyleable_tag);
		String strTitle  = a.getString(R.styleable.PribetraDeclareStyleable_title);
		String strSlideButtonTextOn  = a.getString(R.styleable.PribetraDeclareStyleable_textOn);
		String strSlideButtonTextOff  = a.getString(R.styleable.PribetraDeclareStyleable_textOff);
		// Unchecked when the attribute is absent.
		Boolean bSlideButtonChecked  = a.getBoolean(R.styleable.PribetraDeclareStyleable_checked, false);
		
		setSlideButtonTag(strSlideButtonTag);
		m_tvTitle.setText(strTitle);
		// The XML path applies both texts even when the attributes are missing, passing whatever
		// getString returned.
		setTextOff(strSlideButtonTextOff);
		setTextOn(strSlideButtonTextOn);
		setChecked(bSlideButtonChecked);
		
		addView(view);
		
		a.recycle();
	}
	
	public PribetraSlideButton(Context context, String p_strTag, String p_strTitle, String p_strTextOn, String p_strTextOff, boolean p_bisChecked) {
		super(context);
		if (isInEditMode())
			return;
		
		// setMinimumHeight takes pixels, so this is 70 px regardless of screen density.
		setMinimumHeight(70);
		setGravity(Gravity.CENTER_VERTICAL);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sunellslidebuttonlayout, null);
		
		m_tvTitle = (TextView)  view.findViewById(R.id.sunellslidebutton_tv_Title);
		m_slibSlideButton = (PribetraBaseSlideButton) view.findViewById(R.id.sunellslidebutton_SlideButton);
		setSlideButtonTag(p_strTag);
		m_tvTitle.setText(p_strTitle);
		// Empty strings are skipped so the inner button keeps its own texts; both text arguments
		// must be non-null, since equals is called on them.
		if(!p_strTextOn.equals(""))
			setTextOn(p_strTextOn);
		if(!p_strTextOff.equals(""))
			setTextOff(p_strTextOff);
		setChecked(p_bisChecked);
		addView(view);
	}
	
	public void setSlideButtonTag(String p_strTag) {
		// Stored through the standard View tag of the inner button.
		m_slibSlideButton.setTag(p_strTag);
	}
	
	public String getSlideButtonTag(){
		return m_slibSlideButton.getSlideButtonTag();
	}
	
	public void setTitle(String p_strTitle) {
		m_tvTitle.setText(p_strTitle);
	}
	
	public void setTitle(int p_nResId) {
		m_tvTitle.setText(this.getContext().getString(p_nResId));
	}
	
	public String getTitle(){
		return m_tvTitle.getText().toString();
	}

	/**
	 * A string resource id, resolved by the inner button.
	 */
	public void setTextOff(int redId) {
		m_slibSlideButton.setTextOff(redId);
	}

	public void setTextOff(String text) {
		m_slibSlideButton.setTextOff(text);
	}
	
	public String getTextOff(){
		return m_slibSlideButton.getTextOff();
	}
	
	public void setTextOn(int redId) {
		m_slibSlideButton.setTextOn(redId);
	}

	public void setTextOn(String text) {
		m_slibSlideButton.setTextOn(text);
	}
	
	public String getTextOn(){
		return m_slibSlideButton.getTextOn();
	}
	
	public void setChecked(boolean p_bisChecked) {
		m_slibSlideButton.setChecked(p_bisChecked);
	}
	
	public boolean isChecked(){
		return m_slibSlideButton.isChecked();
	}
	
}
