/*
 * A single-line RelativeLayout row with a title on the left and a value text on the right. The
 * title is placed at the left and vertically centred. The value view spans from the right edge of
 * the view with id 3 to the parent's right edge and aligns its text to the right. setViewText
 * fills the value view with the display name of the row's value.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PadLabelRow extends BaseRow  
{ 
	private TextView m_tvText;

    public PadLabelRow(Context context)  
    { 
        super(context); 

        // In a layout editor preview the constructor stops after super; this constructor creates
        // neither the title nor the value view, so m_tvText stays null.
        if (this.isInEditMode()) 
            return;         
    } 

    public PadLabelRow(Context context, AttributeSet attrs)  
    { 
        super(context, attrs); 

        // isInEditMode is true only inside layout tools, so the preview skips building child
        // views.
        if (this.isInEditMode()) 
            return; 

        // Rows inflated from XML get only the value view here; no title view is created by this
        // constructor.
        initTextView(context);
    } 

    public PadLabelRow(Context context, AttributeSet attrs, int defStyle)  
    { 
        super(context, attrs, defStyle); 

        if (this.isInEditMode()) 
            return; 

        initTextView(context);
    } 
   
	/**
	 * Programmatic constructor: builds the title, then the value view, adds the title, and only
	 * then stores the id and name.
	 */
	public PadLabelRow(Context context, String p_strRowID, String p_strRowName)  
	{ 
		super(context); 
	
		if (this.isInEditMode()) 
			return; 
	
		//set PadLabelRow parameter
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 50));
	
		//Set title view parameter
		m_tvTitle = new TextView(context);
		// Id 3 is the anchor that initTextView's RIGHT_OF rule refers to, so changing it breaks
		// the placement of the value text.
		m_tvTitle.setId(3);
		RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsTitle.setMargins(5, 15, 10, 0);
		layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParamsTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		m_tvTitle.setLayoutParams(layoutParamsTitle);
		m_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		m_tvTitle.setPadding(20, 0, 0, 0);
		m_tvTitle.setSingleLine(true);
		m_tvTitle.setTextSize(20);
		m_tvTitle.setTextColor(Color.BLACK);
		// Single line plus END ellipsis cuts a long title with a trailing ellipsis instead of
		// wrapping it and growing the fixed 50 px row.
		m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		
		//Set text view parameter, added before the title
		initTextView(context);
		
		//Add child view to father view
		addView(m_tvTitle);	
		
		setID(p_strRowID);
		setName(p_strRowName);
	 } 
	
	//Create the value text view, right of the title (id 3) so the two texts don't overlap
	private void initTextView(Context context)
	{
		m_tvText = new TextView(context);
		m_tvText.setId(2);
		// MATCH_PARENT width together with RIGHT_OF 3 and ALIGN_PARENT_RIGHT stretches the view
		// between the title and the right edge; Gravity.RIGHT then pushes the text to the right
		// inside that span.
		RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParamsText.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParamsText.addRule(RelativeLayout.RIGHT_OF, 3);
		m_tvText.setLayoutParams(layoutParamsText);
		m_tvText.setSingleLine(true);
		m_tvText.setTextSize(20);
		// The 30 px right padding keeps the text off the row's right edge.
		m_tvText.setPadding(0, 0, 30, 0);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		m_tvText.setTextColor(Color.BLACK);
		m_tvText.setGravity(Gravity.RIGHT);
		addView(m_tvText);
	}

	@Override
	public void setViewText()
	{
		// m_objRowValue must already be set, since its getValueName result is written straight
		// into the value view.
		m_tvText.setText(m_objRowValue.getValueName());
	}
}
