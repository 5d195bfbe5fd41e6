/*
 * Builds a vertical card that groups BaseRow views under a title: the constructor creates a
 * container with a shape background, and rows are kept in a list that is re-rendered into that
 * container. Changing the list through setRowList or addRow calls initUI, which clears the
 * container and re-adds each non-null row with a PadItemLine between rows. Views added directly to
 * the container from getSectionLayout are dropped on the next rebuild.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PadItemLine;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.system.R;

public class PadSection extends LinearLayout
{
	protected TextView m_tvTitle;
	private PribetraBaseLinearLayout m_layoutSection;

	/**
	 * Backing list for initUI; getRowList returns this same instance, so callers that edit it
	 * directly must call initUI to see the change.
	 */
	private ArrayList<BaseRow> m_listBaseRow;

	public PadSection(Context context)
	{
		super(context);

		// In the layout editor preview the constructor stops here, leaving the list and child
		// views unset.
		if (isInEditMode())
			return;

		m_listBaseRow = new ArrayList<BaseRow>();

		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);

		LayoutParams layoutParamsLayoutSection = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 20-pixel bottom margin separates stacked sections.
		layoutParamsLayoutSection.setMargins(0, 0, 0, 20);
		setLayoutParams(layoutParamsLayoutSection);

		PribetraBaseLinearLayout layoutTitle = new PribetraBaseLinearLayout(context);
		layoutTitle.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParamsTitleLayout = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutTitle.setLayoutParams(layoutParamsTitleLayout);
		layoutTitle.setGravity(Gravity.CENTER_VERTICAL);

		m_tvTitle = new TextView(context);
		LayoutParams layoutParamsTitle = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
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
		m_layoutSection.setBackgroundResource(R.drawable.pad_shape_background);
		LayoutParams layoutParamsSection = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParamsSection.setMargins(0, 0, 0, 0);
		m_layoutSection.setLayoutParams(layoutParamsSection);
		
		addView(m_layoutSection);
	}

	public PadSection(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (isInEditMode())
			return;
	}

	public void setTitle(String p_strTitle)
	{
		m_tvTitle.setText(p_strTitle);
	}

	public void setTitle(int p_nTitleResID)
	{
		m_tvTitle.setText(p_nTitleResID);
	}

	public void setTitleVisibility(int p_nVisibility)
	{
		m_tvTitle.setVisibility(p_nVisibility);
	}

	public ArrayList<BaseRow> getRowList()
	{
		return m_listBaseRow;
	}

	public void setRowList(ArrayList<BaseRow> p_listBaseRow)
	{
		// Stores the given list by reference, not a copy, then rebuilds the container from it.
		m_listBaseRow = p_listBaseRow;
	    initUI();
	}

	public void addRow(BaseRow p_BaseRow)
	{
		m_listBaseRow.add(p_BaseRow);
		initUI();
	}

	/**
	 * Rebuilds the section from the row list, with a separator line between rows.
	 */
	public void initUI()
	{
		// Clearing first means repeated calls don't duplicate rows or separators.
		m_layoutSection.removeAllViews();
		int nSize = m_listBaseRow.size();
		for (int i = 0; i < nSize; i++)
		{
			BaseRow objBaseRow = m_listBaseRow.get(i);
			// Null entries get no view, but the index check below still counts them.
			if (objBaseRow == null)
			{
				continue;
			}
			m_layoutSection.addView(objBaseRow);

			// A separator follows every index but the last; three rows give row, line, row, line,
			// row, five children in all.
			if (i < nSize - 1)
			{
				PadItemLine itemLine = new PadItemLine(getContext());
				m_layoutSection.addView(itemLine);
			}
		}
	}
	
    /**
     * Views added to this container last only until the next initUI, which removes all of them.
     */
    public PribetraBaseLinearLayout getSectionLayout()
    {
    	return m_layoutSection;
    }

}
