/*
 * Tappable row of fixed height that shows a single line of text on the left and an icon on the
 * right, with no value part. Only the constructor taking an id and a name builds these views; the
 * other constructors leave them null, so the drawable setters and setName need that constructor.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

/**
 * An empty row
 */
public class EmptyRow extends BaseRow {

    private TextView m_tvText;
    private ImageView m_imvRight;

    public EmptyRow(Context context) {
        super(context);
        if (isInEditMode()) {

        }
    }

    public EmptyRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {

        }
    }

    public EmptyRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {

        }
    }

    /**
     * Skips building in the layout editor, where isInEditMode() is true. The row is 80 pixels high
     * and clickable.
     */
    public EmptyRow(Context context, String p_RowId, String p_RowName) {

        super(context);
        if (!this.isInEditMode()) {
            setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, 80);
            setLayoutParams(rl);

            setBackgroundResource(R.drawable.deviceconfigitembackground);
            setClickable(true);

            m_imvRight = new ImageView(context);
            // The id 2 lets the text view below be placed to its left through the LEFT_OF rule.
            m_imvRight.setId(2);
            RelativeLayout.LayoutParams layoutImgParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
            layoutImgParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutImgParam.addRule(RelativeLayout.CENTER_VERTICAL);
            m_imvRight.setLayoutParams(layoutImgParam);
            m_imvRight.setImageResource(R.drawable.listviewitemrighticon);
            m_imvRight.setPadding(0, 0, 7, 0);
            m_imvRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            m_imvRight.setAdjustViewBounds(true);

            m_tvText = new TextView(context);
            RelativeLayout.LayoutParams layoutTxtParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
            layoutTxtParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutTxtParam.addRule(RelativeLayout.CENTER_VERTICAL);
            // Keeps long text from running under the icon; it is cut with an ellipsis at the end
            // instead.
            layoutTxtParam.addRule(RelativeLayout.LEFT_OF, 2);
            m_tvText.setLayoutParams(layoutTxtParam);
            m_tvText.setGravity(Gravity.CENTER_VERTICAL);
            m_tvText.setSingleLine(true);
            m_tvText.setPadding(20, 0, 0, 0);
            m_tvText.setEllipsize(TextUtils.TruncateAt.END);
            m_tvText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            m_tvText.setTextColor(Color.BLACK);

            addView(m_tvText);
            addView(m_imvRight);

            // Runs after both views exist, because the overridden setName writes into m_tvText.
            setID(p_RowId);
            setName(p_RowName);
        }
    }

    public void setDrawableRight(Drawable p_Res) {
        m_imvRight.setImageDrawable(p_Res);
    }

    /**
     * Takes a View visibility constant, such as View.GONE to remove the icon from the layout.
     */
    public void setDrawableRightVisibility(int p_nVisibility) {
        m_imvRight.setVisibility(p_nVisibility);
    }

    public void setDrawableRight(int p_nResId) {
        m_imvRight.setImageResource(p_nResId);
    }

    @Override
    public void setName(String p_strRowName) {
        m_objRowID.setRowName(p_strRowName);
        m_tvText.setText(p_strRowName);
    }

    @Override
    public void setViewText() {

    }
}
