/*
 * Row, 108 pixels high, showing a small grey title at the top and a single line of black value
 * text near the bottom. Unlike LabelRow it uses a plain TextView for the value, and that text is
 * set only through setViewText, which setValueName calls.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A row with a string and information title.
 */
public class LabelRow2 extends BaseRow {

    private TextView m_tvText;

    public LabelRow2(Context context) {
        super(context);

        if (isInEditMode()) {

        }
    }

    public LabelRow2(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {

        }

    }

    public LabelRow2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode()) {

        }
    }

    public LabelRow2(Context context, String p_strRowID, String p_strRowName) {
        super(context);

        // Only this constructor builds the views, and not in the layout editor; rows made by the
        // other constructors have no text or title view.
        if (!this.isInEditMode()) {

            LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, 108);
            setLayoutParams(rl);

            m_tvText = new TextView(context);
            // Id 2 lets the title's ABOVE rule refer to the value view.
            m_tvText.setId(2);

            RelativeLayout.LayoutParams layoutparamsDCRow2TextViewValue = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pins the value 18 pixels above the row bottom with 15-pixel sides; long text ends in
            // an ellipsis.
            layoutparamsDCRow2TextViewValue.setMargins(15, 0, 15, 18);
            layoutparamsDCRow2TextViewValue
                    .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            m_tvText.setLayoutParams(layoutparamsDCRow2TextViewValue);
            m_tvText.setSingleLine(true);
            m_tvText.setEllipsize(TextUtils.TruncateAt.END);
            m_tvText.setTextAppearance(getContext(),
                    android.R.style.TextAppearance_Medium_Inverse);
            // Set after the text appearance, since applying the appearance would otherwise replace
            // this colour.
            m_tvText.setTextColor(Color.BLACK);
            m_tvText.setGravity(Gravity.CENTER_VERTICAL);

            m_tvTitle = new TextView(context);
            RelativeLayout.LayoutParams layoutparamsDCRow2TextViewTitle = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutparamsDCRow2TextViewTitle.setMargins(10, 15, 10, 0);
            // With both ABOVE and ALIGN_PARENT_TOP the title spans from the row top down to the
            // value's top edge.
            layoutparamsDCRow2TextViewTitle.addRule(RelativeLayout.ABOVE, 2);
            layoutparamsDCRow2TextViewTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            m_tvTitle.setLayoutParams(layoutparamsDCRow2TextViewTitle);
            m_tvTitle.setSingleLine(true);
            m_tvTitle.setTextSize(14.5f);
            m_tvTitle.setTextColor(Color.rgb(105, 105, 105));
            m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);

            addView(m_tvText);
            addView(m_tvTitle);

            // Runs after m_tvTitle is created, since the base setName writes its text.
            setID(p_strRowID);
            setName(p_strRowName);
        }
    }

    @Override
    public void setViewText() {
        m_tvText.setText(m_objRowValue.getValueName());
    }

}
