/*
 * Groups BaseRow views into one vertical block: an inner framed PribetraBaseLinearLayout holds the
 * rows, and with the title constructor a title strip sits above it. The row list is the source of
 * truth. setRowList and addRow change it and then call initUI, which clears the inner layout and
 * re-adds every row with a PribetraItemLine between neighbours. getRowList hands back the live
 * list, so edits made through it show only after the next initUI. In the layout editor each
 * constructor returns early, which leaves every field null.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraItemLine;
import pribetra.nvms.system.R;

public class Section extends LinearLayout{
	
	/**
	 * Visible to subclasses and created by every constructor that gets past the edit-mode check,
	 * so the setTitle methods need such a constructor to have run.
	 */
	protected TextView m_tvTitle = null;
	/**
	 * Rows in display order. Null entries are allowed and initUI skips them.
	 */
	private ArrayList<BaseRow> m_listBaseRow = null;
	/**
	 * Inner container that initUI clears and refills. It is the only child added by the
	 * context-only and attribute constructors.
	 */
	private PribetraBaseLinearLayout m_layoutSection = null;
	
	/**
	 * Makes this view fill the parent's width, wrap its height and stack its children vertically.
	 * Padding and margins here are raw pixel values.
	 */
	public Section(Context context){
		super(context);
		if(this.isInEditMode())
		{
			return ;
		}
		
		m_listBaseRow = new ArrayList<BaseRow>();
		
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParamsLayoutSection = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParamsLayoutSection);

		
		PribetraBaseLinearLayout layoutTitle = new PribetraBaseLinearLayout(context);
		layoutTitle.setOrientation(LinearLayout.VERTICAL);
		layoutTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layoutTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle = new TextView(context);
		LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A left padding of 24 starts the title text at the same inset as the framed rows below,
		// whose container has 24-pixel side margins.
		m_tvTitle.setPadding(24, 0, 0, 0);
		m_tvTitle.setLayoutParams(layoutParamsTitle);
		m_tvTitle.setBackgroundResource(R.drawable.sectiontitle_bg);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle.setTextSize(14.5f);
		m_tvTitle.setTextColor(Color.WHITE);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        
        m_layoutSection = new PribetraBaseLinearLayout(context);
        m_layoutSection.setGravity(Gravity.CENTER);
        m_layoutSection.setOrientation(LinearLayout.VERTICAL);
        m_layoutSection.setBackgroundResource(R.drawable.shape_background);
        LinearLayout.LayoutParams layoutParamsSection = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Insets the framed rows 24 px from each side edge of this view.
		layoutParamsSection.setMargins(24, 0, 24, 0);
        m_layoutSection.setLayoutParams(layoutParamsSection);
        
        addView(m_layoutSection);
	}
	
	/**
	 * Builds the same parts as the context-only constructor, plus the given title text and a
	 * 5-pixel gap under it. The title strip is added before the row container, so it is drawn
	 * above the rows.
	 */
	public Section(Context context, String p_strTitle){
		super(context);
		if(this.isInEditMode())
		{
			return ;
		}
		
		m_listBaseRow = new ArrayList<BaseRow>();
		
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParamsLayoutSection = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParamsLayoutSection);

		
		PribetraBaseLinearLayout layoutTitle = new PribetraBaseLinearLayout(context);
		layoutTitle.setOrientation(LinearLayout.VERTICAL);
		layoutTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layoutTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle = new TextView(context);
		LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsTitle.setMargins(0, 0, 0, 5);
		m_tvTitle.setPadding(24, 0, 0, 0);
		m_tvTitle.setLayoutParams(layoutParamsTitle);
		m_tvTitle.setBackgroundResource(R.drawable.sectiontitle_bg);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle.setTextSize(14.5f);
		m_tvTitle.setTextColor(Color.WHITE);
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		m_tvTitle.setText(p_strTitle);
		layoutTitle.addView(m_tvTitle);
        
        m_layoutSection = new PribetraBaseLinearLayout(context);
        m_layoutSection.setGravity(Gravity.CENTER);
        m_layoutSection.setOrientation(LinearLayout.VERTICAL);
        m_layoutSection.setBackgroundResource(R.drawable.shape_background);
        LinearLayout.LayoutParams layoutParamsSection = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsSection.setMargins(24, 0, 24, 0);
        m_layoutSection.setLayoutParams(layoutParamsSection);
        
        addView(layoutTitle);
        addView(m_layoutSection);
	}
	/**
	 * The row list, title and framed row layout are set up as in the context-only constructor;
	 * the title view is not added to this view.
	 */
	public Section(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(this.isInEditMode())
		{
			return ;
		}
		
		m_listBaseRow = new ArrayList<BaseRow>();
		m_tvTitle = new TextView(context);
		m_layoutSection = new PribetraBaseLinearLayout(context);
		m_layoutSection.setGravity(Gravity.CENTER);
		m_layoutSection.setOrientation(LinearLayout.VERTICAL);
		m_layoutSection.setBackgroundResource(R.drawable.shape_background);
		LinearLayout.LayoutParams layoutParamsSection = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsSection.setMargins(24, 0, 24, 0);
		m_layoutSection.setLayoutParams(layoutParamsSection);
		addView(m_layoutSection);
	}
	
	public void setTitle(String p_strTitle)
	{
		m_tvTitle.setText(p_strTitle);
	}
	
	/**
	 * The argument is a string resource ID and is resolved by TextView.setText(int).
	 */
	public void setTitle(int p_nTitleResID)
	{
		m_tvTitle.setText(p_nTitleResID);
	}
	
	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setTitleVisibility(int p_nVisibility)
	{
		m_tvTitle.setVisibility(p_nVisibility);
	}
	
	public ArrayList<BaseRow> getRowList()
	{
		// Returns the list itself, not a copy. Changes made through it stay off screen until
		// initUI runs.
		return m_listBaseRow;
	}
	
	public void setRowList(ArrayList<BaseRow> p_listBaseRow)
	{
		// The section and the caller share this list from now on. The views are then rebuilt from
		// it.
		this.m_listBaseRow = p_listBaseRow;
		initUI();
	}
	
	@SuppressWarnings("unchecked")
	public void addRow(BaseRow p_BaseRow)
	{
		// Each append rebuilds every row and separator, not only the new row.
		this.m_listBaseRow.add(p_BaseRow);
		initUI();
	}
	
	@SuppressWarnings("unchecked")
	public void initUI()
	{
		// Clearing first lets initUI be called repeatedly. Android throws IllegalStateException
		// when a view that already has a parent is added again, so re-adding rows still attached
		// here would fail.
		m_layoutSection.removeAllViews();
		int nSize = m_listBaseRow.size();
		for(int i=0; i< nSize; i++){
			BaseRow objBaseRow = m_listBaseRow.get(i);
			if(objBaseRow != null){
				m_layoutSection.addView(objBaseRow);
				// The check compares list positions, null entries included. Rows [A, B] produce A,
				// line, B, and the row at the last index gets no line below it.
				if(i < nSize - 1){
					PribetraItemLine itemLine = new PribetraItemLine(getContext());
					m_layoutSection.addView(itemLine);
				}
			}
		}
	}
	
	public PribetraBaseLinearLayout getSectionLayout()
	{
		return m_layoutSection;
	}
}
