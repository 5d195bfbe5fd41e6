/*
 * Draws one weekday caption cell: the header frame colour fills the whole view, and the weekday's
 * name and text colour come from DayStyle. setData stores the weekday and redraws. onDraw draws
 * text only for a value in Calendar's SUNDAY to SATURDAY range, so before setData the initial -1
 * shows an empty coloured cell.
 */
package pribetra.nvr.viewofcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Weekday name above a column of the month grid, in the colours of DayStyle.
 */
public class DateWidgetDayHeader extends View
{
	private int m_nWeekDay = -1;
	private Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DateWidgetDayHeader(Context context, int iWidth, int iHeight)
	{
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
		m_paint.setTextAlign(Paint.Align.CENTER);
		// Text is half the cell height: a 40-pixel header gets 20-pixel text.
		m_paint.setTextSize(iHeight / 2);
	}

	/**
	 * iWeekDay is a Calendar weekday constant, SUNDAY (1) to SATURDAY (7).
	 */
	public void setData(int iWeekDay)
	{
		m_nWeekDay = iWeekDay;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawColor(DayStyle.getColorFrameHeader());

		if (m_nWeekDay >= Calendar.SUNDAY && m_nWeekDay <= Calendar.SATURDAY)
		{
			m_paint.setColor(DayStyle.getColorTextHeader(m_nWeekDay));
			// This baseline centres the glyphs vertically. ascent is negative, so for example
			// height 40, ascent -15 and descent 4 give (40 + 15 - 4) / 2 = 25.5.
			float fY = (getHeight() - m_paint.ascent() - m_paint.descent()) / 2;
			canvas.drawText(DayStyle.getWeekDayName(m_nWeekDay), getWidth() / 2, fY, m_paint);
		}
	}
}
