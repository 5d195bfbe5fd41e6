package pribetra.nvms.viewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

/**
 * A common empty row
 */
public class EmptyRowOther extends RelativeLayout {

    private TextView m_tvTitle;
    private TextView m_tvSymbol;
    private TextView m_tvText;
    private ImageView m_imvRight;


    /**
     * Only the two-argument constructor inflates the child views. Here every view field stays
     * null.
     */
    public EmptyRowOther(Context context) {
        super(context);

        if (isInEditMode()) {

        }
    }

    public EmptyRowOther(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {

            // This is a minimum height, not a fixed one, so taller content still makes the row
            // grow.
            setHeight(70);

            setBackgroundResource(R.drawable.deviceconfigitembackground);
            setGravity(Gravity.CENTER_VERTICAL);

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);
            // Attributes that are not given read as null.
            String strTitle = typedArray.getString(R.styleable.PribetraDeclareStyleable_title);
            String strText = typedArray.getString(R.styleable.PribetraDeclareStyleable_text);
            String strSymbolText = typedArray.getString(R.styleable.PribetraDeclareStyleable_symbolText);
            Drawable DrawableRight = typedArray.getDrawable(R.styleable.PribetraDeclareStyleable_drawableRight);

            LayoutInflater inflater;
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a root, so the XML root's size attributes are not
            // applied. addView then gives it RelativeLayout's default wrap-content params.
            View layout = inflater.inflate(R.layout.emptyrowother, null);
            m_tvTitle = (TextView) layout.findViewById(R.id.emptyrowother_tv_Title);
            m_tvText = (TextView) layout.findViewById(R.id.emptyrowother_tv_Text);
            m_tvSymbol = (TextView) layout.findViewById(R.id.emptyrowother_tv_Symbol);
            m_imvRight = (ImageView) layout.findViewById(R.id.emptyrowother_imv_RightIcon);

            addView(layout);
            m_tvText.setTextColor(Color.rgb(105, 105, 105));

            // The title is set even when the attribute is absent. A null title shows as empty
            // text.
            setTitle(strTitle);

            // The symbol and the text are made visible only when their attributes are given.
            // Otherwise they keep the visibility set in the layout.
            if (strSymbolText != null) {
                setSymbolText(strSymbolText);
                setSymbolVisibility(View.VISIBLE);
            }
            // If no drawable attribute is given, this clears the right image.
            setDrawableRight(DrawableRight);

            if (strText != null) {
                setText(strText);
                setTextVisibility(View.VISIBLE);
            }

            // Recycled only after every read. The TypedArray must not be used after this point.
            typedArray.recycle();
        }
    }

    public EmptyRowOther(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode()) {

        }
    }

    /**
     * Set height of the empty row
     *
     * @param p_nHeight
     *            Height for row
     */
    public void setHeight(int p_nHeight) {
        setMinimumHeight(p_nHeight);
    }

    /**
     * Set the title name
     *
     * @param p_strTitle
     *            The row title
     */
    public void setTitle(String p_strTitle) {
        m_tvTitle.setText(p_strTitle);
    }

    /**
     * Set the title name
     *
     * @param p_nResTitle
     *            The row title resource id
     */
    public void setTitle(int p_nResTitle) {
        // p_nResTitle must be a valid string resource id, or setText throws.
        m_tvTitle.setText(p_nResTitle);
    }

    /**
     * Get the title name
     *
     * @return Row title
     */
    public String getTitle() {
        // Returns the displayed text, so a title that was never set gives an empty string.
        return m_tvTitle.getText().toString();
    }

    /**
     * Set title name visibility
     *
     * @param p_nVisibility
     *            Visibility for title name
     */
    public void setTitleVisibility(int p_nVisibility) {
        m_tvTitle.setVisibility(p_nVisibility);
    }

    /**
     * Set the symbol text
     *
     * @param p_strText
     *            The symbol text
     */
    public void setSymbolText(String p_strText) {
        m_tvSymbol.setText(p_strText);
    }

    /**
     * Set the symbol text
     *
     * @param p_nResText
     *            The symbol text resource id
     */
    public void setSymbolText(int p_nResText) {
        m_tvSymbol.setText(p_nResText);
    }

    /**
     * Get symbol text
     *
     * @return The symbol text
     */
    public String getSymbolText() {
        return m_tvSymbol.getText().toString();
    }

    /**
     * Set symbol text visibility
     *
     * @param p_nVisibility
     *            Visibility for symbol text
     */
    public void setSymbolVisibility(int p_nVisibility) {
        m_tvSymbol.setVisibility(p_nVisibility);
    }

    /**
     * Set text
     *
     * @param p_strText
     *            The row text
     */
    public void setText(String p_strText) {
        m_tvText.setText(p_strText);
    }

    /**
     * Set text
     *
     * @param p_nResText
     *            The row text resource id
     */
    public void setText(int p_nResText) {
        m_tvText.setText(p_nResText);
    }

    /**
     * Get text
     *
     * @return The row text
     */
    public String getText() {
        return m_tvText.getText().toString();
    }

    /**
     * Set row text visibility
     *
     * @param p_nVisibility
     *            Visibility for row text
     */
    public void setTextVisibility(int p_nVisibility) {
        m_tvText.setVisibility(p_nVisibility);
    }

    /**
     * Set right drawable
     *
     * @param p_Drawable
     *            Drawable for right
     */
    public void setDrawableRight(Drawable p_Drawable) {
        m_imvRight.setImageDrawable(p_Drawable);
    }

    /**
     * Set right drawable
     *
     * @param p_nResDrawable
     *            Drawable resource id for right
     */
    public void setDrawableRight(int p_nResDrawable) {
        m_imvRight.setImageResource(p_nResDrawable);
    }

    /**
     * Set right drawable visibility
     *
     * @param p_nVisibility
     *            Visibility for drawable
     */
    public void setDrawableRightVisibility(int p_nVisibility) {
        m_imvRight.setVisibility(p_nVisibility);
    }

}
