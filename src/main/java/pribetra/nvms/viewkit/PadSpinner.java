/*
 * Shows a clickable row with a title and a value button, and lets the user pick the value from a
 * string list in a single-choice dialog. The title and value views come from an inflated layout
 * and are filled either from XML attributes or from constructor arguments. showDialog preselects
 * the list entry that matches the current text and replaces the text when a different entry is
 * chosen; the variant taking a config activity then asks that activity to switch or refresh its
 * views. setText with a device config loads both the current text and the choice list for one
 * config item.
 */
package pribetra.nvms.viewkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.deviceconfig.PribetraDeviceConfigActivity;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

public class PadSpinner extends LinearLayout
{
    private TextView               m_tvTitle;
    public PadImageButton          m_imbText;
    /**
     * Starts empty so showDialog works before any list is set, showing no choices and no
     * preselection.
     */
    private String[]               valueList        = new String[0];
    /**
     * The listener last passed to setPribetraSpinnerTextClickListener, attached to the whole row
     * rather than to the value button.
     */
    private android.view.View.OnClickListener edOnClickListener;
    
    public PadSpinner(Context context)
    {
        // Built as from a layout without attributes: no title, text or right drawable is set.
        this(context, null);
    }
    
    /**
     * Layout constructor: reads the title, text and an optional right drawable from the
     * PribetraDeclareStyleable attributes; unlike the three-argument constructor it sets no
     * minimum height or gravity.
     */
    public PadSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        if(isInEditMode())
        {
            return;
        }
        
        setBackgroundResource(R.drawable.deviceconfigitembackground);
        
        setClickable(true);
        
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pad_sunellspinnerlayout, null);
        
        m_tvTitle = (TextView)view.findViewById(R.id.sunellspinner_Title);
        m_imbText = (PadImageButton)view.findViewById(R.id.sunellspinner_Text);
        
        // The array is recycled once the attributes are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);
        String strTitle = typedArray.getString(R.styleable.PribetraDeclareStyleable_title);
        String strText = typedArray.getString(R.styleable.PribetraDeclareStyleable_text);
        Drawable drawableRight = typedArray.getDrawable(R.styleable.PribetraDeclareStyleable_drawableRight);
        // The right drawable is applied only when the attribute is present.
        if(drawableRight != null)
        {
            setDrawableRight(drawableRight);
        }
        
        m_tvTitle.setText(strTitle);
        m_tvTitle.setTextSize(20);
        
        m_imbText.setText(strText);
        addView(view);
        
        typedArray.recycle();
    }
    
    /**
     * Code constructor: sets title and text directly, with a 110-pixel minimum height and
     * vertically centred children; no right drawable is set.
     */
    public PadSpinner(Context p_Context, String p_strTitle, String p_strText)
    {
        super(p_Context);
        
        if(isInEditMode())
        {
            return;
        }
        
        setMinimumHeight(110);
        setGravity(Gravity.CENTER_VERTICAL);
        
        setBackgroundResource(R.drawable.deviceconfigitembackground);
        
        setClickable(true);
        
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pad_sunellspinnerlayout, null);
        
        m_tvTitle = (TextView)view.findViewById(R.id.sunellspinner_Title);
        m_imbText = (PadImageButton)view.findViewById(R.id.sunellspinner_Text);
        
        m_tvTitle.setText(p_strTitle);
        m_tvTitle.setTextSize(20);
        
        m_imbText.setText(p_strText);
        addView(view);
    }
    
    public void setDrawableRight(Drawable p_Res)
    {
        m_imbText.setDrawableRight(p_Res);
    }
    
    public void setDrawableRight(int p_nResId)
    {
        m_imbText.setDrawableRight(p_nResId);
    }
    
    public void setDrawableRightVisibility(int p_nVisibility)
    {
        m_imbText.setDrawableRightVisibility(p_nVisibility);
    }
    
    public void setTitle(String p_strTitle)
    {
        m_tvTitle.setText(p_strTitle);
    }
    
    public void setTitle(int p_nResId)
    {
        m_tvTitle.setText(getContext().getString(p_nResId));
    }
    
    public String getTitle()
    {
        return m_tvTitle.getText().toString();
    }
    
    public void setText(String p_strText)
    {
        m_imbText.setText(p_strText);
    }
    
    public void setText(int p_nResId)
    {
        m_imbText.setText(getContext().getString(p_nResId));
    }
    
    public String getText()
    {
        return m_imbText.getText().toString();
    }
    
    public void setPribetraSpinnerTextClickListener(android.view.View.OnClickListener listener)
    {
        // A null listener is ignored, so any listener set earlier stays in place.
        if (listener == null) 
        {
            return;
        }
        edOnClickListener = listener;
        setOnClickListener(edOnClickListener);
    }
    
    public void setPribetraSpinnerTextClickable(boolean bool)
    {
        // Affects only the value button, not the row's own clickability set in the constructors.
        m_imbText.setClickable(bool);
    }
    
    public String[] getValueList()
    {
        return valueList;
    }
    
    public void setValueList(String[] valueList)
    {
        // Stored as given; showDialog reads its length, so pass an empty array rather than null
        // when there are no choices.
        this.valueList = valueList;
    }
    
    public void showDialog()
    {
        // -1 opens the dialog with nothing checked; the loop has no break, so with duplicates the
        // last match wins, e.g. {"A","B","A"} with text "A" checks index 2.
        int selectionindex = -1;
        if(valueList.length > 0 && !getText().toString().equals(""))
        {
            for(int i = 0; i < valueList.length; i++)
            {
                if(getText().toString().equals(valueList[i]))
                {
                    selectionindex = i;
                }
            }
        }
        
        new AlertDialog.Builder(getContext()).setTitle(R.string.TK_PleaseChoose).setIcon(
            R.drawable.dialogicon_message).setSingleChoiceItems(valueList, selectionindex,
            new DialogInterface.OnClickListener()
            {
                
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    // Picking the entry already shown only closes the dialog.
                    if(!getText().equals(valueList[which]))
                    {
                        setText(valueList[which]);
                    }
                }
            }).create().show();
    }
    
    /**
     * Same dialog, but a changed selection also notifies p_DeviceConfig: switchViewValue(p_Item)
     * when p_bFlag is true, otherwise refreshView; choosing the current entry triggers neither.
     */
    public void showDialog(final Boolean p_bFlag, final PribetraDeviceConfigActivity p_DeviceConfig, final ConfigItem p_Item)
    {
        int selectionindex = -1;
        if(valueList.length > 0 && !getText().toString().equals(""))
        {
            for(int i = 0; i < valueList.length; i++)
            {
                if(getText().toString().equals(valueList[i]))
                {
                    selectionindex = i;
                }
            }
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.TK_PleaseChoose)
         .setIcon(R.drawable.dialogicon_message)
         .setSingleChoiceItems(valueList, selectionindex, new DialogInterface.OnClickListener()
             {
                 
                 @Override
                 public void onClick(DialogInterface dialog, int which)
                 {
                     dialog.dismiss();
                     if(!getText().equals(valueList[which]))
                     {
                         setText(valueList[which]);
                         if(p_bFlag)
                         {
                             p_DeviceConfig.switchViewValue(p_Item);
                         }
                         else
                         {
                             p_DeviceConfig.refreshView();
                         }
                     }
                 }
             });
        AlertDialog dialog = builder.create();
        // The window exists once the dialog is created, so its gravity can be set before show.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }
    
    public void clickActionWork(String p_strUIID, boolean p_bFlag,
        PribetraDeviceConfigActivity p_DeviceConfig)
    {
        // Wraps the UI id as the value of an item whose id is "changeId"; this item reaches
        // switchViewValue when the flag is true.
        ConfigItem item = new ConfigItem();
        item.setId("changeId");
        item.setValue(p_strUIID);
        
        showDialog(p_bFlag, p_DeviceConfig, item);
    }
    
    public void setText(MPLDCPDeviceConfig p_MPLDCPDeviceConfig, String p_strID)
    {
        // The text comes from the config's value for p_strID, and the choices come from that
        // item's value list, copied into an array for the dialog.
        ConfigItem objConfigItem = p_MPLDCPDeviceConfig.findConfigItem(p_strID);
        setText(p_MPLDCPDeviceConfig.getConfigItemValue(p_strID));
        setValueList(objConfigItem.getValueList().toArray(new String[0]));
    }
    
}
