/*
 * Builds one row of a device-settings list: a title, a summary, and optional left and right icons,
 * laid out from one inflated child layout. Each full constructor inflates that layout, keeps the
 * four child views in fields and then passes its arguments through the same setters a caller uses
 * later, so those fields must be set before any setter runs. An empty or missing title or summary
 * hides that text, and a missing or unloadable icon hides that image. Hiding or showing the left
 * icon also moves the left padding of both texts, so it goes through setDrawableLeftVisibility.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

public class PribetraDeviceConfigItem extends LinearLayout 
{
	/**
	 * Child views of the inflated row layout; they stay null when the context-only constructor is
	 * used.
	 */
	private TextView m_tvTitle;
	private TextView m_tvSummary;
	
	private ImageView m_ImgDrawableLeft;
	private ImageView m_ImgDrawableRight;
	
	/**
	 * Caller-chosen key for telling rows apart; only the seven-argument constructor and setItemID
	 * write it.
	 */
	private String m_strItemID						= "";
	
	/**
	 * Builds no child views, so the title, summary and icon setters cannot be used on an item made
	 * this way.
	 */
	public PribetraDeviceConfigItem(Context context)
	{
		super(context);
		
		// In a layout editor preview the constructor stops here and the row stays empty.
		if (isInEditMode()) 
		{
			return;
		}
		
	}
	
	/**
	 * Builds a row in code; pass -1 for an icon to hide it, for example p_nDrawableLeft -1 hides
	 * the left icon and shifts both texts to a left padding of 20.
	 */
	public PribetraDeviceConfigItem(Context context,int p_nHeight,String p_strTitle,String p_strSummary,int p_nDrawableLeft,int p_nDrawableRight)
	{
		super(context);
		
		if (isInEditMode()) 
		{
			return;
		}
		
		setBackgroundResource(R.drawable.deviceconfigitembackground);
		setGravity(Gravity.CENTER_VERTICAL);
		setHeight(p_nHeight);

		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// With no parent given, the layout root's own layout_ attributes are dropped and addView
		// gives it default LinearLayout parameters.
		View itemView = inflate.inflate(R.layout.sunelldeviceconfigitemlayout, null);
		
		m_tvTitle 				= (TextView)itemView.findViewById(R.id.listviewitemlayout_Title);
		m_tvSummary 			= (TextView)itemView.findViewById(R.id.listviewitemlayout_Summary);
		
		m_ImgDrawableLeft 		= (ImageView)itemView.findViewById(R.id.listviewitemlayout_LeftIcon);
		m_ImgDrawableRight 		= (ImageView)itemView.findViewById(R.id.listviewitemlayout_RightIcon);
		
		addView(itemView);
		
		// These calls must come after the findViewById lookups above, since every setter works on
		// those fields.
		setTitle(p_strTitle);
		setSummary(p_strSummary);
		
		setDrawableLeft(p_nDrawableLeft);
		setDrawableRight(p_nDrawableRight);
	}
	
	/**
	 * XML constructor: reads the title, summary and both icon drawables from
	 * PribetraDeclareStyleable and applies them like the code constructors do.
	 */
	public PribetraDeviceConfigItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		if (isInEditMode()) 
		{
			return;
		}
		
		setBackgroundResource(R.drawable.deviceconfigitembackground);
		setGravity(Gravity.CENTER_VERTICAL);
		
		TypedArray typedarrayPribetraDevicConfigItem = context.obtainStyledAttributes(attrs, R.styleable.PribetraDeclareStyleable);  
		
		// A missing attribute gives null, which hides that part.
		String	strTitle 								= typedarrayPribetraDevicConfigItem.getString(R.styleable.PribetraDeclareStyleable_title);
		String strSummary 								= typedarrayPribetraDevicConfigItem.getString(R.styleable.PribetraDeclareStyleable_summary);
		
		Drawable DrawableLeft 	= typedarrayPribetraDevicConfigItem.getDrawable(R.styleable.PribetraDeclareStyleable_drawableLeft);
		Drawable DrawableRight 	= typedarrayPribetraDevicConfigItem.getDrawable(R.styleable.PribetraDeclareStyleable_drawableRight);
		
		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View itemView = inflate.inflate(R.layout.sunelldeviceconfigitemlayout, null);
		
		m_tvTitle 				= (TextView)itemView.findViewById(R.id.listviewitemlayout_Title);
		m_tvSummary 			= (TextView)itemView.findViewById(R.id.listviewitemlayout_Summary);
		
		m_ImgDrawableLeft 		= (ImageView)itemView.findViewById(R.id.listviewitemlayout_LeftIcon);
		m_ImgDrawableRight 		= (ImageView)itemView.findViewById(R.id.listviewitemlayout_RightIcon);
		
		addView(itemView);
		
		setTitle(strTitle);
		setSummary(strSummary);
		
		setDrawableLeft(DrawableLeft);
		setDrawableRight(DrawableRight);
	}
	
	/**
	 * Same as the six-argument constructor, but also stores p_strID so the row can be found later
	 * through getItemID.
	 */
	public PribetraDeviceConfigItem(Context context,String p_strID,int p_nHeight,String p_strTitle,String p_strSummary,int p_nDrawableLeft,int p_nDrawableRight)
	{
		super(context);
		
		if (isInEditMode()) 
		{
			return;
		}
		
		setBackgroundResource(R.drawable.deviceconfigitembackground);
		setGravity(Gravity.CENTER_VERTICAL);
		setHeight(p_nHeight);
		setItemID(p_strID);
		
		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View itemView = inflate.inflate(R.layout.sunelldeviceconfigitemlayout, null);
		
		m_tvTitle 				= (TextView)itemView.findViewById(R.id.listviewitemlayout_Title);
		m_tvSummary 			= (TextView)itemView.findViewById(R.id.listviewitemlayout_Summary);
		
		m_ImgDrawableLeft 		= (ImageView)itemView.findViewById(R.id.listviewitemlayout_LeftIcon);
		m_ImgDrawableRight 		= (ImageView)itemView.findViewById(R.id.listviewitemlayout_RightIcon);
		
		addView(itemView);
		
		setTitle(p_strTitle);
		setSummary(p_strSummary);
		
		setDrawableLeft(p_nDrawableLeft);
		setDrawableRight(p_nDrawableRight);
	}

	public void setItemID(String p_strID)
	{
		m_strItemID = p_strID;
	}
	
	public String getItemID()
	{
		return m_strItemID;
	}
	
	/**
	 * Sets only a minimum, so taller content can still make the row grow past p_nHeight.
	 */
	public void setHeight(int p_nHeight)
	{
		setMinimumHeight(p_nHeight);
	}
	
	/**
	 * Loads a drawable resource into the left icon; -1, or any exception while loading such as an
	 * unknown id, hides the icon through setDrawableLeftVisibility so the text padding follows.
	 */
	public void setDrawableLeft(int p_nDrawableLeft)
	{
		try
		{
			if (p_nDrawableLeft == -1)
			{
				setDrawableLeftVisibility(View.GONE);
			}
			else
			{
				m_ImgDrawableLeft.setImageResource(p_nDrawableLeft);
			}
		}
		catch(Exception exception)
		{
			setDrawableLeftVisibility(View.GONE);
		}
	}
	
	public void setDrawableLeft(Drawable p_Res)
	{
		try
		{
			if (p_Res == null)
			{
				setDrawableLeftVisibility(View.GONE);
			}
			else
			{
				m_ImgDrawableLeft.setImageDrawable(p_Res);
			}	
		}
		catch(Exception exception)
		{
			setDrawableLeftVisibility(View.GONE);
		}
	}
	
	/**
	 * Unlike the left side, hiding here goes straight to the ImageView, so no text padding
	 * changes.
	 */
	public void setDrawableRight(int p_nDrawableRight)
	{
		try
		{
			if (p_nDrawableRight == -1)
			{
				m_ImgDrawableRight.setVisibility(View.GONE);
			}
			else
			{
				m_ImgDrawableRight.setImageResource(p_nDrawableRight);
			}
		}
		catch(Exception exception)
		{
			m_ImgDrawableRight.setVisibility(View.GONE);
		}
	}
		
	public void setDrawableRight(Drawable p_Res)
	{
		try
		{
			if (p_Res == null)
			{
				m_ImgDrawableRight.setVisibility(View.GONE);
			}
			else
			{
				m_ImgDrawableRight.setImageDrawable(p_Res);
			}
		}
		catch(Exception exception)
		{
			m_ImgDrawableRight.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Null and "" both hide the title and clear its text, so getTitle then returns an empty
	 * string; any other text makes the title visible before it is set.
	 */
	public void setTitle(String p_strTitle)
	{
		if (p_strTitle == null)
		{
			if (m_tvTitle.getVisibility() == View.VISIBLE)
			{
				setTitleVisibility(View.GONE);
			}
			
			m_tvTitle.setText("");
			return;
		}
		
		if (p_strTitle.equals(""))
		{
			if (m_tvTitle.getVisibility() == View.VISIBLE)
			{
				setTitleVisibility(View.GONE);
			}
			
			m_tvTitle.setText("");
			return;
		}
		
		if (m_tvTitle.getVisibility() == View.VISIBLE)
		{
			m_tvTitle.setText(p_strTitle);
		}
		else
		{
			setTitleVisibility(View.VISIBLE);
			m_tvTitle.setText(p_strTitle);
		}
	}
	
	/**
	 * Same rules as setTitle: null or "" hides and clears the summary, any other text shows it.
	 */
	public void setSummary(String p_strSummary)
	{
		if (p_strSummary == null)
		{
			if (m_tvSummary.getVisibility() == View.VISIBLE)
			{
				setSummaryVisibility(View.GONE);
			}
			
			m_tvSummary.setText("");
			return;
		}
		
		if (p_strSummary.equals(""))
		{
			if (m_tvSummary.getVisibility() == View.VISIBLE)
			{
				setSummaryVisibility(View.GONE);
			}
			
			m_tvSummary.setText("");
			return;
		}
		
		if (m_tvSummary.getVisibility() == View.VISIBLE)
		{
			m_tvSummary.setText(p_strSummary);
		}
		else
		{
			setSummaryVisibility(View.VISIBLE);
			m_tvSummary.setText(p_strSummary);
		}
	}
	
	public String getTitle()
	{
		return m_tvTitle.getText().toString();
	}
	
	public String getSummary()
	{
		return m_tvSummary.getText().toString();
	}
	
	/**
	 * Moves the left padding of both texts by the change in left-icon visibility before applying
	 * it: from VISIBLE or INVISIBLE to GONE sets padding 20 pixels so the text doesn't touch the
	 * edge; from GONE or INVISIBLE to VISIBLE or INVISIBLE sets it to 0. VISIBLE to VISIBLE or
	 * INVISIBLE, and GONE to GONE, leave padding as it is.
	 */
	public void setDrawableLeftVisibility(int p_nVisibility)
	{
		switch (m_ImgDrawableLeft.getVisibility())
		{
		case View.VISIBLE:
		{
			if (p_nVisibility == View.GONE)
			{
				m_tvTitle.setPadding(20, m_tvTitle.getPaddingTop(), m_tvTitle.getPaddingRight(), m_tvTitle.getPaddingBottom());
				m_tvSummary.setPadding(20, m_tvSummary.getPaddingTop(), m_tvSummary.getPaddingRight(), m_tvSummary.getPaddingBottom());
			}
		}
		break;
		case View.GONE:
		{
			if (p_nVisibility == View.VISIBLE || p_nVisibility == View.INVISIBLE)
			{
				m_tvTitle.setPadding(0, m_tvTitle.getPaddingTop(), m_tvTitle.getPaddingRight(), m_tvTitle.getPaddingBottom());
				m_tvSummary.setPadding(0, m_tvSummary.getPaddingTop(), m_tvSummary.getPaddingRight(), m_tvSummary.getPaddingBottom());
			}
		}
		break;
		case View.INVISIBLE:
		{
			if (p_nVisibility == View.GONE)
			{
				m_tvTitle.setPadding(20, m_tvTitle.getPaddingTop(), m_tvTitle.getPaddingRight(), m_tvTitle.getPaddingBottom());
				m_tvSummary.setPadding(20, m_tvSummary.getPaddingTop(), m_tvSummary.getPaddingRight(), m_tvSummary.getPaddingBottom());
			}
			else if (p_nVisibility == View.VISIBLE || p_nVisibility == View.INVISIBLE)
			{
				m_tvTitle.setPadding(0, m_tvTitle.getPaddingTop(), m_tvTitle.getPaddingRight(), m_tvTitle.getPaddingBottom());
				m_tvSummary.setPadding(0, m_tvSummary.getPaddingTop(), m_tvSummary.getPaddingRight(), m_tvSummary.getPaddingBottom());
			}
		}
		break;
		}
		
		// Applied after the padding switch, because the switch reads the icon's current visibility
		// to decide.
		m_ImgDrawableLeft.setVisibility(p_nVisibility);
	}
	
	public void setTitleVisibility(int p_nVisibility)
	{
		m_tvTitle.setVisibility(p_nVisibility);
	}
	
	public void setSummaryVisibility(int p_nVisibility)
	{
		m_tvSummary.setVisibility(p_nVisibility);
	}
	
	public void setDrawableRightVisibility(int p_nVisibility)
	{
		m_ImgDrawableRight.setVisibility(p_nVisibility);
	}
	
}
