/*
 * Builds a labelled row that edits an integer within a range through a seek bar paired with a
 * numeric text field, and reports it as the row's value string. The seek bar holds the value as an
 * offset from the minimum, so its max is max minus min and value equals min plus progress. Every
 * progress change writes the value into the field, and leaving the field clamps its text into
 * range and pushes it back into the seek bar. getProgress, which getValue relies on, applies the
 * same clamping on read and posts field corrections through a Handler that setProgress cancels
 * before writing its own value.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseView;
import pribetra.nvms.system.R;

public class PadSliderRow extends BaseRow
{
    /**
     * Shows the "(min-max)" hint to the left of the seek bar.
     */
    private TextView m_tvRange;
    /**
     * Progress is the value minus m_nMinValue, running from 0 to m_nMaxValue minus m_nMinValue.
     */
    private SeekBar  m_sbSeekBar;
    /**
     * Digits-only field whose length is capped at the digit count of m_nMaxValue.
     */
    private EditText m_edValue;
    /**
     * Inclusive bounds; setRange replaces both and re-derives the seek bar max and the field's
     * length cap from them.
     */
    private int      m_nMaxValue;
    private int      m_nMinValue;
    /**
     * Created on the thread that builds the row; the what field of each message is a value to
     * write into the edit field.
     */
    private Handler  hangdler;
    
    /**
     * This and the next two constructors build no child views, so the slider fields stay null; the
     * value methods below need a row built by one of the id-and-name constructors.
     */
    public PadSliderRow(Context p_Context, AttributeSet p_AttributeSet)
    {
        super(p_Context, p_AttributeSet);
        
        if(isInEditMode())
        {
            return;
        }
    }
    
    public PadSliderRow(Context p_Context, AttributeSet p_AttributeSet, int p_nDefStyle)
    {
        super(p_Context, p_AttributeSet, p_nDefStyle);
        
        if(isInEditMode())
        {
            return;
        }
    }
    
    public PadSliderRow(Context p_Context)
    {
        super(p_Context);
        
        if(isInEditMode())
        {
            return;
        }
    }
    
    /**
     * Builds the default row: a fixed 50-pixel-high row with a 250-pixel title on the left, and
     * the range label, seek bar and value field to its right, covering 0 to 100.
     */
    public PadSliderRow(Context p_Context, String p_strRowID, String p_strRowName)
    {
        super(p_Context);
        
        if(isInEditMode())
        {
            return;
        }
        
        setGravity(Gravity.CENTER);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 50));
        
        m_tvTitle = new TextView(p_Context);
        m_tvTitle.setId(3);
        
        RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(250,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParamsTitle.setMargins(5, 7, 10, 0);
        layoutParamsTitle.addRule(RelativeLayout.CENTER_VERTICAL);
        m_tvTitle.setPadding(20, 0, 0, 0);
        m_tvTitle.setLayoutParams(layoutParamsTitle);
        m_tvTitle.setSingleLine(true);
        m_tvTitle.setTextSize(20);
        m_tvTitle.setTextColor(Color.BLACK);
        m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        
        PribetraBaseLinearLayout layoutSeekbar = new PribetraBaseLinearLayout(p_Context);
        RelativeLayout.LayoutParams layoutParamsSeekbar = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The slider group is placed right of the title by the title's view id, which is why the
        // title gets its id before this rule is added.
        layoutParamsSeekbar.addRule(RelativeLayout.RIGHT_OF, m_tvTitle.getId());
        layoutSeekbar.setLayoutParams(layoutParamsSeekbar);
        
        layoutSeekbar.setGravity(Gravity.CENTER);
        layoutSeekbar.setId(2);
        layoutSeekbar.setPadding(0, 10, 0, 5);
        layoutSeekbar.setOrientation(LinearLayout.HORIZONTAL);
        
        m_tvRange = new TextView(p_Context);
        m_tvRange.setTextColor(Color.BLACK);
        m_tvRange.setSingleLine(true);
        m_tvRange.setPadding(0, 0, 15, 0);
        m_tvRange.setTextSize(20);
        m_tvRange.setEllipsize(TextUtils.TruncateAt.END);
        m_tvRange.setGravity(Gravity.RIGHT);
        m_tvRange.setLayoutParams(new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root must itself be a SeekBar for the cast
        // below, and its layout params are replaced here.
        View view = inflater.inflate(R.layout.customseekbar, null);
        m_sbSeekBar = (SeekBar)view;
        // Weight 1 gives the seek bar the width left over after the fixed-width range label and
        // value field.
        m_sbSeekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        
        m_edValue = new EditText(p_Context);
        m_edValue.setLayoutParams(new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT));
        m_edValue.setGravity(Gravity.RIGHT);
        m_edValue.setSingleLine(true);
        // Dropping the default edit-text background makes the value read as plain text beside the
        // seek bar.
        m_edValue.setBackgroundDrawable(null);
        m_edValue.setPadding(15, 0, 30, 0);
        m_edValue.setTextSize(20);
        m_edValue.setTextColor(Color.BLACK);
        // Number input limits typed text to digits, which is what the parsing in the focus
        // listener expects.
        m_edValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        
        layoutSeekbar.addView(m_tvRange);
        layoutSeekbar.addView(m_sbSeekBar);
        layoutSeekbar.addView(m_edValue);
        
        m_tvTitle.setText(p_strRowName);
        
        addView(m_tvTitle);
        addView(layoutSeekbar);
        
        // Default range 0 to 100: label "(0-100)", field "0", seek bar max 100, and a length cap
        // of 3 characters.
        m_nMaxValue = 100;
        m_nMinValue = 0;
        m_tvRange.setText("(" + m_nMinValue + "-" + m_nMaxValue + ")");
        m_edValue.setText(String.valueOf(m_nMinValue));
        m_sbSeekBar.setMax(m_nMaxValue - m_nMinValue);
        m_edValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(m_nMaxValue)
                .length())});
        
        m_edValue.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View p_View, boolean p_bFocus)
            {
                if(p_bFocus)
                {
                    // On gaining focus the cursor moves after the last digit.
                    m_edValue.setSelection(m_edValue.length());
                }
                else
                {
                    // On losing focus the text is clamped into range; an empty field counts as the
                    // minimum.
                    if(m_edValue.getText().toString().equals(""))
                    {
                        // SeekBar reports only real progress changes, so when progress is already
                        // 0 the field is rewritten directly; otherwise setting progress 0 lets the
                        // progress listener write the minimum.
                        if(m_sbSeekBar.getProgress() == 0)
                        {
                            m_edValue.setText(String.valueOf(m_nMinValue));
                        }
                        else
                        {
                            m_sbSeekBar.setProgress(0);
                        }
                    }
                    else if(Long.parseLong(m_edValue.getText().toString()) <= m_nMinValue)
                    {
                        // Text at or below the minimum takes the same path, so the field ends up
                        // showing exactly m_nMinValue.
                        if(m_sbSeekBar.getProgress() == 0)
                        {
                            m_edValue.setText(String.valueOf(m_nMinValue));
                        }
                        else
                        {
                            m_sbSeekBar.setProgress(0);
                        }
                    }
                    else if(Long.parseLong(m_edValue.getText().toString()) > m_nMaxValue)
                    {
                        // Above the maximum: with range 0-100, typing 250 sets progress 100 and
                        // the field shows 100; when progress is already at the top no callback
                        // would fire, so the text is rewritten directly.
                        if(m_sbSeekBar.getProgress() == m_nMaxValue - m_nMinValue)
                        {
                            m_edValue.setText(String.valueOf(m_nMaxValue));
                        }
                        else
                        {
                            m_sbSeekBar.setProgress(m_nMaxValue - m_nMinValue);
                        }
                    }
                    else
                    {
                        // The text is now above the minimum and at most the maximum, e.g. with min
                        // 0 typing 42 sets progress 42; if progress already matches, no callback
                        // fires and the text stays as typed.
                        m_sbSeekBar.setProgress(Integer.parseInt(m_edValue.getText().toString()) - m_nMinValue);
                    }
                }
            }
        });
        
        
        m_sbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Runs for programmatic setProgress calls as well as drags, since fromUser is not
                // checked; this is how the clamping paths above refresh the field.
                m_edValue.setText(String.valueOf(m_nMinValue + progress));
            }
        });
        
        // Writes msg.what into the field on the thread that built the row; getProgress posts its
        // clamped bound here instead of setting the text at once.
        hangdler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                m_edValue.setText(String.valueOf(msg.what));
            }
        };
        
        setID(p_strRowID);
        setName(p_strRowName);
    }
    
    /**
     * Variant for a seconds value: height wraps content, the slider area starts at the row's
     * centre instead of after the title, the range label is hidden, a narrower 60-pixel field is
     * followed by an "s" unit label, and the range is 3 to 60.
     */
    public PadSliderRow(Context p_Context, String p_strRowID, String p_strRowName, boolean p_Flag)
    {
        super(p_Context);
        
        if(isInEditMode())
        {
            return;
        }
        
        setGravity(Gravity.CENTER);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT));
        
        m_tvTitle = new TextView(p_Context);
        m_tvTitle.setId(3);
        
        RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(250,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParamsTitle.setMargins(5, 7, 10, 0);
        layoutParamsTitle.addRule(RelativeLayout.CENTER_VERTICAL);
        m_tvTitle.setPadding(20, 0, 0, 0);
        m_tvTitle.setLayoutParams(layoutParamsTitle);
        m_tvTitle.setSingleLine(true);
        m_tvTitle.setTextSize(20);
        m_tvTitle.setTextColor(Color.BLACK);
        m_tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        
        // Centered divider the slider area is placed to the right of
        PribetraBaseView mPribetraBaseView = new PribetraBaseView(p_Context);
        mPribetraBaseView.setId(5);
        mPribetraBaseView.setBackgroundColor(R.style.LineStyle);
        // Zero width with horizontal centring makes the divider an anchor at mid-row, so the
        // slider group laid out right of it fills the right half.
        RelativeLayout.LayoutParams layoutParamsLine = new RelativeLayout.LayoutParams(0,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParamsLine.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mPribetraBaseView.setLayoutParams(layoutParamsLine);
        
        PribetraBaseLinearLayout layoutSeekbar = new PribetraBaseLinearLayout(p_Context);
        RelativeLayout.LayoutParams layoutParamsSeekbar = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParamsSeekbar.addRule(RelativeLayout.RIGHT_OF, mPribetraBaseView.getId());
        layoutSeekbar.setLayoutParams(layoutParamsSeekbar);
        
        layoutSeekbar.setGravity(Gravity.CENTER);
        layoutSeekbar.setId(2);
        layoutSeekbar.setPadding(0, 10, 0, 5);
        layoutSeekbar.setOrientation(LinearLayout.HORIZONTAL);
        
        m_tvRange = new TextView(p_Context);
        m_tvRange.setTextColor(Color.BLACK);
        m_tvRange.setSingleLine(true);
        m_tvRange.setPadding(0, 0, 15, 0);
        m_tvRange.setTextSize(20);
        m_tvRange.setEllipsize(TextUtils.TruncateAt.END);
        m_tvRange.setGravity(Gravity.RIGHT);
        m_tvRange.setLayoutParams(new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.customseekbar, null);
        m_sbSeekBar = (SeekBar)view;
        m_sbSeekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        
        m_edValue = new EditText(p_Context);
        m_edValue.setLayoutParams(new LinearLayout.LayoutParams(60, LinearLayout.LayoutParams.WRAP_CONTENT));
        m_edValue.setGravity(Gravity.RIGHT);
        m_edValue.setSingleLine(true);
        m_edValue.setBackgroundDrawable(null);
        m_edValue.setPadding(5, 0, 0, 0);
        m_edValue.setTextSize(20);
        m_edValue.setTextColor(Color.BLACK);
        m_edValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        
        // Unit label (seconds) after the value field
        TextView mTextView = new TextView(p_Context);
        mTextView.setTextSize(20);
        mTextView.setTextColor(Color.BLACK);
        mTextView.setPadding(0, 0, 30, 0);
        mTextView.setText("s");
        
        layoutSeekbar.addView(m_tvRange);
        layoutSeekbar.addView(m_sbSeekBar);
        layoutSeekbar.addView(m_edValue);
        // Added last so the unit label sits after the value field.
        layoutSeekbar.addView(mTextView);
        
        m_tvTitle.setText(p_strRowName);
        
        addView(m_tvTitle);
        addView(mPribetraBaseView);
        addView(layoutSeekbar);
        
        // Range 3 to 60 gives a seek bar max of 57 and a 2-character cap; e.g. progress 10 shows
        // 13.
        m_nMaxValue = 60;
        m_nMinValue = 3;
        m_tvRange.setText("(" + m_nMinValue + "-" + m_nMaxValue + ")");
        // The label still holds "(3-60)", but GONE removes it from layout so the seek bar gets its
        // width.
        m_tvRange.setVisibility(View.GONE);
        m_edValue.setText(String.valueOf(m_nMinValue));
        m_sbSeekBar.setMax(m_nMaxValue - m_nMinValue);
        m_edValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(m_nMaxValue)
                .length())});
        
        // Same clamping as the default row's listener: an empty field or 2 resets progress to 0
        // and shows 3, 75 sets progress 57 and shows 60, and 10 sets progress 7.
        m_edValue.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View p_View, boolean p_bFocus)
            {
                if(p_bFocus)
                {
                    m_edValue.setSelection(m_edValue.length());
                }
                else
                {
                    if(m_edValue.getText().toString().equals(""))
                    {
                        if(m_sbSeekBar.getProgress() == 0)
                        {
                            m_edValue.setText(String.valueOf(m_nMinValue));
                        }
                        else
                        {
                            m_sbSeekBar.setProgress(0);
                        }
                    }
                    else if(Long.parseLong(m_edValue.getText().toString()) <= m_nMinValue)
                    {
                        if(m_sbSeekBar.getProgress() == 0)
                        {
                            m_edValue.setText(String.valueOf(m_nMinValue));
                        }
                        else
                        {
                            m_sbSeekBar.setProgress(0);
                        }
                    }
                    else if(Long.parseLong(m_edValue.getText().toString()) > m_nMaxValue)
                    {
                        if(m_sbSeekBar.getProgress() == m_nMaxValue - m_nMinValue)
                        {
                            m_edValue.setText(String.valueOf(m_nMaxValue));
                        }
                        else
                        {
                            m_sbSeekBar.setProgress(m_nMaxValue - m_nMinValue);
                        }
                    }
                    else
                    {
                        m_sbSeekBar.setProgress(Integer.parseInt(m_edValue.getText().toString()) - m_nMinValue);
                    }
                }
            }
        });
        
        m_sbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                m_edValue.setText(String.valueOf(m_nMinValue + progress));
            }
        });
        
        hangdler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                m_edValue.setText(String.valueOf(msg.what));
            }
        };
        
        setID(p_strRowID);
        setName(p_strRowName);
    }
    
    /**
     * Takes the seek bar as the value unless the field holds different text, which is then clamped
     * and pushed into the seek bar; an empty field returns the seek bar value unchanged. With
     * range 3-60, progress 10 and text 99: the start value is 13, 99 is above 60, so 60 is
     * returned, progress becomes 57 and 60 is posted for the field.
     */
    public int getProgress()
    {
        int nTrueValue = m_sbSeekBar.getProgress() + m_nMinValue;
        if(!m_edValue.getText().toString().equals("")
            && !m_edValue.getText().toString().equals(String.valueOf(nTrueValue)))
        {
            Long nLongValue = Long.parseLong(m_edValue.getText().toString());
            // Unlike the focus listener, only values below the minimum are clamped here; text
            // equal to the minimum goes through the plain branch.
            if(nLongValue < m_nMinValue)
            {
                nTrueValue = m_nMinValue;
                // Posting the bound makes the field show it even when the seek bar already sits at
                // that end and setting progress triggers no callback.
                hangdler.sendEmptyMessage(m_nMinValue);
            }
            else if(nLongValue > m_nMaxValue)
            {
                nTrueValue = m_nMaxValue;
                hangdler.sendEmptyMessage(m_nMaxValue);
            }
            else
            {
                nTrueValue = nLongValue.intValue();
            }
            // Keeps the seek bar in step with the value about to be returned.
            m_sbSeekBar.setProgress(nTrueValue - m_nMinValue);
        }
        return nTrueValue;
    }
    
    /**
     * Sets both views directly: the seek bar gets the offset, and its listener writes min plus
     * progress, before the field is overwritten with p_nValue as passed; SeekBar itself keeps
     * progress within 0 to its max.
     */
    public void setProgress(int p_nValue)
    {
        m_sbSeekBar.setProgress(p_nValue - m_nMinValue);
        // Drops any bound posted by getProgress so a queued message cannot overwrite the text
        // written next.
        hangdler.removeCallbacksAndMessages(null);
        m_edValue.setText(String.valueOf(p_nValue));
    }
    
    /**
     * Replaces the bounds without touching current progress or field text; e.g. setRange(10, 500)
     * shows "(10-500)", sets the seek bar max to 490 and caps input at 3 characters.
     */
    public void setRange(int p_nMin, int p_nMax)
    {
        m_tvRange.setText("(" + p_nMin + "-" + p_nMax + ")");
        m_nMinValue = p_nMin;
        m_nMaxValue = p_nMax;
        m_sbSeekBar.setMax(m_nMaxValue - m_nMinValue);
        m_edValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(m_nMaxValue)
                .length())});
    }
    
    @Override
    public void setViewText()
    {
        // Loads the stored row value, which must parse as an int or Integer.parseInt throws
        // NumberFormatException.
        setProgress(Integer.parseInt(m_objRowValue.getValue()));
    }
    
    @Override
    public String getValue()
    {
        // Reading through getProgress clamps and resyncs the views first; the same string is then
        // stored as both value and value name.
        String strValue = String.valueOf(getProgress());
        m_objRowValue.setValue(strValue);
        m_objRowValue.setValueName(strValue);
        
        return strValue;
    }
}
