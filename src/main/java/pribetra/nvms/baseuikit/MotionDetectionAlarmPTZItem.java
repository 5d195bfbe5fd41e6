/*
 * Builds a labelled row for picking a PTZ operation type and a name. The string and resource-id
 * constructors inflate the motiondetectionalarmptz layout, keep its title text view and two
 * spinner views, and fill in the three titles. Almost every other method acts on the type spinner
 * or the name spinner, chosen by the Type or Name in its name. The two config-item methods read
 * the current value and the allowed values for an ID from a device config and load them into one
 * spinner. The accessors need a row built by one of the four-argument constructors, because only
 * those set the view fields.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.deviceconfig.PribetraDeviceConfigActivity;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

/**
 * A row with a title and two PribetraSpinner fields, one for the PTZ operation type and one for its
 * name. Every accessor below forwards to one of these views.
 */
public class MotionDetectionAlarmPTZItem extends LinearLayout
{
    /**
     * Heading shown above both spinners. Like the two fields below, it stays null unless a
     * four-argument constructor ran.
     */
    private TextView m_Title;
    private PribetraSpinner m_spinType;
    private PribetraSpinner m_spinName;
    
    /**
     * Sets up no child views, so the three view fields stay null.
     */
    public MotionDetectionAlarmPTZItem(Context context)
    {
        super(context);
        
        if(isInEditMode())
        {
            return;
        }
    }
    
    /**
     * Used when the row is inflated from XML. Like the constructor above, it leaves the view
     * fields null.
     */
    public MotionDetectionAlarmPTZItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        if(isInEditMode())
        {
            return;
        }
    }
    
    public MotionDetectionAlarmPTZItem(Context p_context, String p_strTitle, String p_strTypeItemTitle, String p_strNameItemTitle)
    {
        super(p_context);

        // In the layout editor the constructor stops here, so nothing is inflated.
        if(isInEditMode())
        {
            return;
        }        

        LayoutInflater objLayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the layout's own root layout params are ignored, and addView below
        // attaches it with this LinearLayout's default params.
        View layout = objLayoutInflater.inflate(R.layout.motiondetectionalarmptz, null);
        
        // Looks the children up in the inflated tree before it is attached. The casts need these
        // ids to be a TextView and two spinners in that layout.
        m_Title = (TextView)layout.findViewById(R.id.motiondetectionalarmptz_tv_Title);
        m_spinType = (PribetraSpinner)layout.findViewById(R.id.motiondetectionalarmptz_spin_PTZOperationType);
        m_spinName = (PribetraSpinner)layout.findViewById(R.id.motiondetectionalarmptz_spin_Name);
        
        addView(layout);
        
        // The titles come after the fields are assigned, since each setter dereferences one of
        // them.
        setTitle(p_strTitle);
        setTypeItemTitle(p_strTypeItemTitle);
        setNameItemTitle(p_strNameItemTitle);
    }
    
    /**
     * Works like the string constructor but takes string resource ids. The row title goes to
     * TextView.setText(int), while the two spinner titles are resolved with getString first.
     */
    public MotionDetectionAlarmPTZItem(Context p_context, int p_nTitleResId, int p_nTypeItemTitleResId, int p_nNameItemTitleResId)
    {
        super(p_context);
        
        if (isInEditMode())
        {
            return;
        }
        
        LayoutInflater objLayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = objLayoutInflater.inflate(R.layout.motiondetectionalarmptz, null);
        
        m_Title = (TextView)layout.findViewById(R.id.motiondetectionalarmptz_tv_Title);
        m_spinType = (PribetraSpinner)layout.findViewById(R.id.motiondetectionalarmptz_spin_PTZOperationType);
        m_spinName = (PribetraSpinner)layout.findViewById(R.id.motiondetectionalarmptz_spin_Name);
        
        addView(layout);
        
        setTitle(p_nTitleResId);
        setTypeItemTitle(p_nTypeItemTitleResId);
        setNameItemTitle(p_nNameItemTitleResId);
    }
    
    /**
     * Shows the chosen type and name as the spinners' text and leaves their titles as they were.
     */
    public void setViewsValues(boolean p_bisCameraChecked, String p_strTypeText, String p_strNameText)
    {
        setTypeItemText(p_strTypeText);
        setNameItemText(p_strNameText);        
    }

    /**
     * The type text comes as a resource id and is resolved to a string before it reaches the
     * spinner.
     */
    public void setViewsValues(boolean p_bisCameraChecked, int p_nTypeTextResId, String p_strNameText)
    {
        setTypeItemText(p_nTypeTextResId);
        setNameItemText(p_strNameText);        
    }
    
    public void setTitle(String p_strTitle)
    {
        m_Title.setText(p_strTitle);
    }
    
    /**
     * TextView resolves the resource id itself.
     */
    public void setTitle(int p_nResId)
    {
        m_Title.setText(p_nResId);
    }

    public void setTypeItemtDrawableRight(Drawable p_Res)
    {
        m_spinType.setDrawableRight(p_Res);
    }
    
    public void setTypeItemDrawableRight(int p_nResId)
    {
        m_spinType.setDrawableRight(p_nResId);
    }
    
    public void setTypeItemtDrawableRightVisibility(int p_nVisibility)
    {
        m_spinType.setDrawableRightVisibility(p_nVisibility);
    }
	
    public void setTypeItemTitle(String p_strTitle)
    {
        m_spinType.setTitle(p_strTitle);
    }

    /**
     * Resolved with getString, so an id that names no string resource throws
     * Resources.NotFoundException.
     */
    public void setTypeItemTitle(int p_nResId)
    {
        m_spinType.setTitle(getContext().getString(p_nResId));
    }

    /**
     * Converts the spinner's title with toString before returning it.
     */
    public String getTypeItemTitle()
    {
        return m_spinType.getTitle().toString();
    }

    public void setTypeItemText(String p_strText)
    {
        m_spinType.setText(p_strText);
    }

    public void setTypeItemText(int p_nResId)
    {
        m_spinType.setText(getContext().getString(p_nResId));
    }

    public String getTypeItemText()
    {
        return m_spinType.getText().toString();
    }
    
    public void setTypeItemTextClickListener(OnClickListener listener )
    {
        m_spinType.setPribetraSpinnerTextClickListener(listener);
    }    
    
    public void setTypeItemTextClickable(boolean bClickable)
    {
        m_spinType.setPribetraSpinnerTextClickable(bClickable);
    }
    
    /**
     * Returns whatever list the type spinner currently holds, as set by setTypeItemValueList or
     * the config method below.
     */
    public String [] getTypeItemValueList()
    {
        return m_spinType.getValueList();
    }
    
    public void setTypeItemValueList(String [] valueList)
    {
        m_spinType.setValueList(valueList);
    }

    /**
     * Hands the UI id, the flag and the activity to the type spinner's clickActionWork without
     * changing them.
     */
    public void clickActionWorkForTypeItem(String p_strUIID, boolean p_bFlag, PribetraDeviceConfigActivity p_DeviceConfig)
    {
        m_spinType.clickActionWork(p_strUIID, p_bFlag, p_DeviceConfig);
    }
    
    public void setNameItemtDrawableRight(Drawable p_Res)
    {
        m_spinName.setDrawableRight(p_Res);
    }
    
    public void setNameItemDrawableRight(int p_nResId)
    {
        m_spinName.setDrawableRight(p_nResId);
    }
    
    public void setNameItemtDrawableRightVisibility(int p_nVisibility)
    {
        m_spinName.setDrawableRightVisibility(p_nVisibility);
    }
    
    public void setNameItemTitle(String p_strTitle)
    {
        m_spinName.setTitle(p_strTitle);
    }

    public void setNameItemTitle(int p_nResId)
    {
        m_spinName.setTitle(getContext().getString(p_nResId));
    }

    public String getNameItemTitle()
    {
        return m_spinName.getTitle().toString();
    }

    public void setNameItemText(String p_strText)
    {
        m_spinName.setText(p_strText);
    }

    public void setNameItemText(int p_nResId)
    {
        m_spinName.setText(getContext().getString(p_nResId));
    }

    public String getNameItemText()
    {
        return m_spinName.getText().toString();
    }
    
    public void setNameItemTextClickListener(OnClickListener listener )
    {
        m_spinName.setPribetraSpinnerTextClickListener(listener);
    }    
    
    public void setNameItemTextClickable(boolean bClickable)
    {
        m_spinName.setPribetraSpinnerTextClickable(bClickable);
    }
    
    public String [] getNameItemValueList()
    {
        return m_spinName.getValueList();
    }
    
    public void setNameItemValueList(String [] valueList)
    {
        m_spinName.setValueList(valueList);
    }

    /**
     * Name-spinner counterpart of clickActionWorkForTypeItem.
     */
    public void clickActionWorkForNameItem(String p_strUIID, boolean p_bFlag, PribetraDeviceConfigActivity p_DeviceConfig)
    {
        m_spinName.clickActionWork(p_strUIID, p_bFlag, p_DeviceConfig);
    }
	
    /**
     * Fills the type spinner from a device config. The text is the item's current value and the
     * choices are its value list, copied into a new String array. For example, an item with values
     * [A, B] and current value B shows B with choices A and B. The ID is expected to name an item
     * in the config, because the item found for it is used directly.
     */
    public void setMotionDetectionAlarmPTZOperationTypeItemValue(MPLDCPDeviceConfig p_MPLDCPDeviceConfig, String p_strID)
	{
	    ConfigItem objConfigItem = p_MPLDCPDeviceConfig.findConfigItem(p_strID);
	    setTypeItemText(p_MPLDCPDeviceConfig.getConfigItemValue(p_strID));
	    setTypeItemValueList(objConfigItem.getValueList().toArray(new String[0]));
	}
	
    /**
     * Name-spinner counterpart of the method above, with the same lookup and the same need for an
     * existing item.
     */
    public void setMotionDetectionAlarmPTZOperationNameItemValue(MPLDCPDeviceConfig p_MPLDCPDeviceConfig, String p_strID)
	{
	    ConfigItem objConfigItem = p_MPLDCPDeviceConfig.findConfigItem(p_strID);
	    setNameItemText(p_MPLDCPDeviceConfig.getConfigItemValue(p_strID));
	    setNameItemValueList(objConfigItem.getValueList().toArray(new String[0]));
	}
}
