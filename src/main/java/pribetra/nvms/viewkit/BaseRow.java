/*
 * Base for the settings rows: keeps a row identifier with its name and a value with its display
 * name, and leaves each subclass to build its own views and to show the value name through
 * setViewText. Subclass constructors create their views first and only then call setID and
 * setName, since setName writes into a view.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseRow extends RelativeLayout {

    protected RowID m_objRowID = new RowID();
    protected RowValue m_objRowValue = new RowValue();

    protected int m_nType;
    protected TextView m_tvTitle;

    public BaseRow(Context context) {
        super(context);

    }

    public BaseRow(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BaseRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public int getType() {
        return m_nType;
    }

    public void setType(int p_nType) {
        this.m_nType = p_nType;
    }

    public String getID() {
        return m_objRowID.getRowID();
    }

    public void setID(String p_strRowID) {
        m_objRowID.setRowID(p_strRowID);
    }

    /**
     * Throws Resources.NotFoundException when no string resource has that name, because
     * getIdentifier then returns 0.
     */
    public String getName() {
        // The row name is looked up as a string resource name
        return getContext().getString(getResources().getIdentifier(m_objRowID.getRowName(), "string",   
              getContext().getPackageName())); 
    }

    /**
     * m_tvTitle must already be created by the subclass; rows that never create it override this
     * method.
     */
    public void setName(String p_strRowName) {
        m_objRowID.setRowName(p_strRowName);
        m_tvTitle.setText(p_strRowName);
    }

    public String getValue() {
        return m_objRowValue.getValue();
    }

    /**
     * Only stores the value and does not touch the views; the views are refreshed through
     * setValueName.
     */
    public void setValue(String p_strRowValue) {
        m_objRowValue.setValue(p_strRowValue);
    }

    public String getValueName() {
        return m_objRowValue.getValueName();
    }

    public void setValueName(String p_strValueName) {
        m_objRowValue.setValueName(p_strValueName);
        setViewText();
    }

    /**
     * Keeps the given object itself and does not refresh the views.
     */
    public void setRowID(RowID p_RowID) {
        m_objRowID = p_RowID;
    }

    public void setRowValue(RowValue p_RowValue) {
        m_objRowValue = p_RowValue;
    }

    public abstract void setViewText();

}
