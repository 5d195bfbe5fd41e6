package pribetra.nvr.viewofcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * One day of the month grid. Draws its day number on a background from DayStyle (recorded days
 * of the viewed month stand out, the selected or pressed cell gets the focus colour) with a frame
 * round today. Only recorded days are active: getStateOfCell() tells the click listener so.
 */
public class DateWidgetDayCell extends View
{
	/**
	 * Called when the cell is tapped.
	 */
	public interface OnItemClick
	{
		public void OnClick(DateWidgetDayCell item);
	}

	private OnItemClick m_itemClick = null;
	private Calendar m_calDate = Calendar.getInstance();
	private boolean m_bToday = false;
	private boolean m_bActiveMonth = true;
	private boolean m_bRecorded = false;
	private int m_nDayOfWeek;
	private String m_strDay = "";

	private Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect m_rect = new Rect();

	public DateWidgetDayCell(Context context, int iWidth, int iHeight)
	{
		super(context);
		setFocusable(true);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
		m_paint.setTextAlign(Paint.Align.CENTER);
		m_paint.setTextSize(iHeight * 2 / 5);

		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (m_itemClick != null)
				{
					m_itemClick.OnClick(DateWidgetDayCell.this);
				}
			}
		});
	}

	public void setItemClick(OnItemClick itemClick)
	{
		m_itemClick = itemClick;
	}

	/**
	 * iMonth and iActiveMonth are 0-based, as in Calendar.MONTH; the cell belongs to the viewed
	 * month when they are equal.
	 */
	public void setData(int iYear, int iMonth, int iDay, boolean bToday, int iActiveMonth, int iDayOfWeek,
			boolean bRecorded)
	{
		m_calDate.clear();
		m_calDate.set(iYear, iMonth, iDay);
		m_bToday = bToday;
		m_bActiveMonth = (iMonth == iActiveMonth);
		m_nDayOfWeek = iDayOfWeek;
		m_bRecorded = bRecorded;
		m_strDay = Integer.toString(iDay);
		invalidate();
	}

	public void setRecorded(boolean bRecorded)
	{
		m_bRecorded = bRecorded;
		invalidate();
	}

	/**
	 * True when the day has recordings, i.e. a tap on it may be acted on.
	 */
	public boolean getStateOfCell()
	{
		return m_bRecorded;
	}

	public Calendar getDate()
	{
		return m_calDate;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		boolean bFocused = isSelected() || isPressed();

		// 1像素的边留作格线
		m_rect.set(1, 1, getWidth() - 1, getHeight() - 1);
		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setColor(bFocused ? DayStyle.iColorBkgFocus : DayStyle.getColorBkg(m_bToday, m_bRecorded, m_bActiveMonth));
		canvas.drawRect(m_rect, m_paint);

		if (m_bToday)
		{
			m_paint.setStyle(Paint.Style.STROKE);
			m_paint.setStrokeWidth(2);
			m_paint.setColor(DayStyle.iColorTextToday);
			canvas.drawRect(m_rect, m_paint);
		}

		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setFakeBoldText(m_bToday);
		m_paint.setColor(DayStyle.getColorText(m_bToday, m_nDayOfWeek, m_bActiveMonth, isSelected()));
		float fY = (getHeight() - m_paint.ascent() - m_paint.descent()) / 2;
		canvas.drawText(m_strDay, getWidth() / 2, fY, m_paint);
	}

	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		// 按下状态改变时重画背景
		invalidate();
	}
}
