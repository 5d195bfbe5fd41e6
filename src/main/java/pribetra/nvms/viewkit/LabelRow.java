/*
 * Row, 108 pixels high, showing a small grey title above a single-line EditText that only displays
 * the value name. The EditText is made non-focusable and non-clickable with no cursor, so the user
 * cannot edit it; its text changes only through setViewText, which setValueName calls.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A row with input string and information title.
 */
public class LabelRow extends BaseRow {

    private EditText m_edText;

    public LabelRow(Context context) {
        super(context);
        if (isInEditMode()){

        }
    }

    public LabelRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()){

        }
    }

    public LabelRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()){

        }
    }

    public LabelRow(Context context, String p_strRowID, String p_strRowName) {
        super(context);

        // Views are built only outside the layout editor; the other constructors build none.
        if (!this.isInEditMode()) {
            setFocusable(false);
            setFocusableInTouchMode(false);

            setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, 108);
            setLayoutParams(rl);

            m_edText = new EditText(context);
            // Id 2 is what the title's ABOVE rule points at.
            m_edText.setId(2);

            RelativeLayout.LayoutParams layoutparamsDCRow2TextViewValue = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            m_edText.setLayoutParams(layoutparamsDCRow2TextViewValue);
            m_edText.setSingleLine(true);
            m_edText.setBackgroundColor(Color.TRANSPARENT);
            // Keeps the framework from restoring old text into the field, so setViewText is the
            // only source of its content.
            m_edText.setSaveEnabled(false);
            m_edText.setFocusable(false);
            m_edText.setFocusableInTouchMode(false);
            m_edText.setClickable(false);
            m_edText.setLongClickable(false);
            m_edText.setCursorVisible(false);
            m_edText.setEllipsize(TextUtils.TruncateAt.END);

            m_tvTitle = new TextView(context);
            RelativeLayout.LayoutParams layoutparamsDCRow2TextViewTitle = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutparamsDCRow2TextViewTitle.setMargins(10, 10, 10, 0);
            // Places the title directly above the value field; the 10-pixel side margins inset it
            // from the row edges.
            layoutparamsDCRow2TextViewTitle.addRule(RelativeLayout.ABOVE, 2);
            m_tvTitle.setLayoutParams(layoutparamsDCRow2TextViewTitle);
            m_tvTitle.setSingleLine(true);
            m_tvTitle.setTextSize(14.5f);
            m_tvTitle.setTextColor(Color.rgb(105, 105, 105));
            m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);

            addView(m_tvTitle);
            addView(m_edText);

            // Called once both views exist, because the base setName writes into m_tvTitle.
            setID(p_strRowID);
            setName(p_strRowName);
        }
    }

    @Override
    public void setViewText() {
        // Shows the value name, not the stored value.
        m_edText.setText(m_objRowValue.getValueName());
    }
}
