/*
 * Builds a month-grid date picker as a view tree: a title row with previous, next and Today
 * buttons, a weekday header, and six rows of seven day cells. Every cell is kept in days in row
 * order, and updateCalendar fills them by walking day by day from calStartDate, the week start on
 * or before the first of the shown month. Navigation moves calStartDate and calls updateDate,
 * which recomputes that week start and refills the cells. Clicking an enabled cell stores its date
 * in calSelected, refills the grid and posts the chosen year, month and day to the handler given
 * to setDateClickHandler.
 */
package pribetra.nvr.viewofcalendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import pribetra.nvms.system.R;

public class CalendarGenerate extends View
{

	private Handler m_handler;
	private int mYear;
	private int mMonth;
	private int mDay;
	public static final int SELECT_DATE_REQUEST = 111;
	private boolean m_bRecorded;
	/**
	 * Pixel sizes; seven 53-pixel cells plus the 7-pixel side padding of layContent make the grid
	 * 385 pixels wide.
	 */
	private static final int iDayCellWidthSize = 53;
	private static final int iDayCellHeightSize = 49;
	private static final int iDayHeaderHeight = 29;
	private static final int MSG_CLICKITEM_DATE = 431;

	/**
	 * Only SUNDAY and MONDAY are handled by updateStartDateForMonth and DayStyle.getWeekDay.
	 */
	private int iFirstDayOfWeek = Calendar.SUNDAY;

	/**
	 * Holds 42 cells in row-major order; updateCalendar gives cell i the date i days after
	 * calStartDate.
	 */
	private ArrayList<DateWidgetDayCell> days = new ArrayList<DateWidgetDayCell>();

	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();
	private Calendar calCalendar = Calendar.getInstance();
	private Calendar calSelected = Calendar.getInstance();
	/**
	 * Held by reference, not copied; each cell is matched against it by year, month and day only.
	 */
	private ArrayList<Calendar> m_setCalendar;

	LinearLayout layContent = null;
	/**
	 * Displayed month (0-based, as Calendar.MONTH) and year, set by updateStartDateForMonth and
	 * stepped by the arrow buttons.
	 */
	private int iMonthViewCurrentMonth = 0;
	private int iMonthViewCurrentYear = 0;
	private TextView topTextView;
	
	/**
	 * calSelected is the caller's own Calendar, so a later cell click overwrites its time; a value
	 * of 0 millis means no selection and the grid opens on the current month.
	 */
	public CalendarGenerate(Context context, ArrayList<Calendar> p_listRecordedDays, Calendar p_objClickCalendar)
	{
		super(context);
		m_setCalendar = p_listRecordedDays;
		calSelected = p_objClickCalendar;
		generateContentView();
	}

	/**
	 * Each call builds a new tree and clears days, so cells from an earlier call stop being
	 * updated. The start date must be computed before updateCenterTextView and updateCalendar,
	 * which read the month and year it sets.
	 */
	public View generateContentView()
	{

		LinearLayout layMain = createLayout(LinearLayout.VERTICAL);
		layMain.setPadding(0, 8, 0, 8);

		RelativeLayout layTopControls = new RelativeLayout(getContext());
		layTopControls.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layMain.setBackgroundDrawable(getResources().getDrawable(R.drawable.pad_playback_calendar_background)); 
		layContent = createLayout(LinearLayout.VERTICAL);
		layContent.setPadding(7, 0, 7, 0);

		generateTopButtons(layTopControls);

		generateCalendar(layContent);

		layMain.addView(layTopControls);
		layMain.addView(layContent);

		calStartDate = getCalendarStartDate();
		updateCenterTextView(iMonthViewCurrentMonth, iMonthViewCurrentYear);

		DateWidgetDayCell daySelected = updateCalendar();

		updateControlsState();

		if (daySelected != null)
		{
			daySelected.requestFocus();
		}

		return layMain;
	}

	private LinearLayout createLayout(int iOrientation)
	{
		LinearLayout lay = new LinearLayout(getContext());
		lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		lay.setOrientation(iOrientation);

		return lay;
	}

	private void generateCalendar(LinearLayout layContent)
	{
		layContent.addView(generateCalendarHeader());
		days.clear();
		// Six rows always suffice: at most six days precede the first and 31 follow, 37 cells at
		// most.
		for (int iRow = 0; iRow < 6; iRow++)
		{
			layContent.addView(generateCalendarRow());
		}
	}

	private View generateCalendarHeader()
	{
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);

		for (int iDay = 0; iDay < 7; iDay++)
		{
			DateWidgetDayHeader day = new DateWidgetDayHeader(getContext(), iDayCellWidthSize, iDayHeaderHeight);

			// Maps column position to a Calendar weekday constant so the header follows the week
			// start.
			int iWeekDay = DayStyle.getWeekDay(iDay, iFirstDayOfWeek);

			day.setData(iWeekDay);
			layRow.addView(day);
		}

		return layRow;
	}

	private View generateCalendarRow()
	{
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);

		for (int iDay = 0; iDay < 7; iDay++)
		{
			DateWidgetDayCell dayCell = new DateWidgetDayCell(getContext(), iDayCellWidthSize, iDayCellHeightSize);
			dayCell.setItemClick(mOnDayCellClick);

			days.add(dayCell);
			layRow.addView(dayCell);
		}

		return layRow;
	}

	private void generateTopButtons(RelativeLayout layTopControls)
	{
		topTextView = new TextView(getContext());
		RelativeLayout.LayoutParams topTextViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		topTextViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		topTextViewLayoutParams.setMargins(0, 0, 0, 5);
		topTextView.setLayoutParams(topTextViewLayoutParams);
		// The fixed id lets the arrow buttons be placed LEFT_OF and RIGHT_OF the centred title.
		topTextView.setId(201314);
		// mYear and mMonth are still 0 here; generateContentView replaces this text once the start
		// date is known.
		topTextView.setText(new StringBuilder().append(mYear).append("-").append(format(mMonth + 1)).toString());
		topTextView.setPadding(15, 0, 15, 0);
		topTextView.setTextSize(30);
		topTextView.setTextColor(Color.WHITE);
		Button btnPrevMonth = new Button(getContext());
		RelativeLayout.LayoutParams preMonthLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		preMonthLayoutParams.addRule(RelativeLayout.LEFT_OF, 201314);
		btnPrevMonth.setLayoutParams(preMonthLayoutParams);
		btnPrevMonth.setBackgroundResource(R.drawable.pad_playback_premonth);

		Button btnNextMonth = new Button(getContext());
		RelativeLayout.LayoutParams nextMonthLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nextMonthLayoutParams.addRule(RelativeLayout.RIGHT_OF, 201314);
		btnNextMonth.setLayoutParams(nextMonthLayoutParams);
		btnNextMonth.setBackgroundResource(R.drawable.pad_playback_nextmonth);
		
		Button btnTodayButton = new Button(getContext());
		btnTodayButton.setText("Today");
		btnTodayButton.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams todayButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		todayButtonLayoutParams.setMargins(0, 0, 10, 0);
		todayButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnTodayButton.setLayoutParams(todayButtonLayoutParams);
		btnTodayButton.setBackgroundResource(R.drawable.pad_playback_calendar_today);

		btnPrevMonth.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				setPrevMonthViewItem();
			}
		});

		btnNextMonth.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				setNextMonthViewItem();
			}
		});
	
		btnTodayButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				setTodayViewItem();
			}
		});

		layTopControls.setPadding(0, 30, 0, 5);
		layTopControls.addView(btnPrevMonth);
		layTopControls.addView(topTextView);
		layTopControls.addView(btnNextMonth);
		layTopControls.addView(btnTodayButton);
	}

	private void setPrevMonthViewItem()
	{
		// Month 0 wraps to 11 of the previous year.
		iMonthViewCurrentMonth--;
		if (iMonthViewCurrentMonth == -1)
		{
			iMonthViewCurrentMonth = 11;
			iMonthViewCurrentYear--;
		}
		// Points calStartDate at the first of the target month; updateDate then rewinds it to the
		// week start and refills the cells.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		updateDate();
		updateCenterTextView(iMonthViewCurrentMonth, iMonthViewCurrentYear);
	}

	private void setNextMonthViewItem()
	{
		// Month 11 rolls to 0 of the next year.
		iMonthViewCurrentMonth++;
		if (iMonthViewCurrentMonth == 12)
		{
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		updateDate();
		updateCenterTextView(iMonthViewCurrentMonth, iMonthViewCurrentYear);
	}

	/**
	 * Shows today's month; updateDate resets iMonthViewCurrentMonth and iMonthViewCurrentYear from
	 * it, so arrow steps continue from there. The selection is unchanged.
	 */
	private void setTodayViewItem()
	{
		calStartDate.set(Calendar.DAY_OF_MONTH, calToday.get(Calendar.DAY_OF_MONTH));
		calStartDate.set(Calendar.MONTH, calToday.get(Calendar.MONTH));
		calStartDate.set(Calendar.YEAR, calToday.get(Calendar.YEAR));
		updateDate();
		updateCenterTextView(calToday.get(Calendar.MONTH), calToday.get(Calendar.YEAR));
	}

	private void updateCenterTextView(int iMonthViewCurrentMonth, int iMonthViewCurrentYear)
	{
		topTextView.setText(new StringBuilder().append(iMonthViewCurrentYear).append("-").append(format(iMonthViewCurrentMonth + 1)).toString());
	}

	private void updateDate()
	{
		updateStartDateForMonth();
		updateCalendar();
	}

	private DateWidgetDayCell updateCalendar()
	{
		DateWidgetDayCell daySelected = null;
		// A selected time of exactly 0 millis counts as no selection, so no cell is highlighted.
		boolean isSelection = (calSelected.getTimeInMillis() != 0);
		final int iSelectedYear = calSelected.get(Calendar.YEAR);
		final int iSelectedMonth = calSelected.get(Calendar.MONTH);
		final int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);

		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());

		// calCalendar advances one day per cell, so leading and trailing cells show
		// neighbouring-month dates.
		for (int i = 0; i < days.size(); i++)
		{
			final int iYear = calCalendar.get(Calendar.YEAR);
			final int iMonth = calCalendar.get(Calendar.MONTH);
			final int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			final int iDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);

			DateWidgetDayCell dayCell = days.get(i);
			
			boolean isToday = false;
			if (calToday.get(Calendar.YEAR) == iYear)
			{
				if (calToday.get(Calendar.MONTH) == iMonth)
				{
					if (calToday.get(Calendar.DAY_OF_MONTH) == iDay)
					{
						isToday = true;
					}
				}
			}
			
			// m_bRecorded is per-cell scratch; the list is scanned linearly for each of the 42
			// cells.
			m_bRecorded = false;
			for(int j = 0; j < m_setCalendar.size(); j++)
			{
				Calendar mCalendar = m_setCalendar.get(j);
				if(mCalendar.get(Calendar.YEAR) == iYear && mCalendar.get(Calendar.MONTH) == iMonth && mCalendar.get(Calendar.DAY_OF_MONTH) == iDay)
				{
					m_bRecorded = true;
					break;
				}
			}
			
			dayCell.setRecorded(m_bRecorded);

			dayCell.setData(iYear, iMonth, iDay, isToday, iMonthViewCurrentMonth, iDayOfWeek, m_bRecorded);

			boolean isSelected = false;
			if (isSelection)
			{
				if ((iSelectedDay == iDay) && (iSelectedMonth == iMonth) && (iSelectedYear == iYear))
				{
					isSelected = true;
				}
			}

			dayCell.setSelected(isSelected);

			// At most one of 42 consecutive days can match, so the returned cell is unique.
			if (isSelected)
				daySelected = dayCell;

			calCalendar.add(Calendar.DATE, 1);
		}

		return daySelected;
	}

	private DateWidgetDayCell.OnItemClick mOnDayCellClick = new DateWidgetDayCell.OnItemClick()
	{
		// Ignores cells whose getStateOfCell() is false. m_handler starts null and is called
		// unguarded, so setDateClickHandler must run before an enabled cell is clicked.
		@Override
		public void OnClick(DateWidgetDayCell item)
		{
			if (item.getStateOfCell() == true)
			{
				calSelected.setTimeInMillis(item.getDate().getTimeInMillis());
				item.setSelected(true);
				// Refilling clears the earlier selected cell and marks the new one from
				// calSelected.
				updateCalendar();
				updateControlsState();
				
				Message m_objClickMessage = new Message();
				Bundle m_objMessageBundle = new Bundle();
				m_objMessageBundle.putInt("CLICKYEAR", item.getDate().get(Calendar.YEAR));
			    // Carries Calendar's 0-based month, so 0 is January.
			    m_objMessageBundle.putInt("CLICKMONTH", item.getDate().get(Calendar.MONTH));
			    m_objMessageBundle.putInt("CLICKDAY", item.getDate().get(Calendar.DAY_OF_MONTH));
			    m_objClickMessage.setData(m_objMessageBundle);
			    m_objClickMessage.what = MSG_CLICKITEM_DATE;
			     
			    m_handler.sendMessage(m_objClickMessage);
			}
		}
	};

	/**
	 * Records the displayed month from calStartDate before rewinding it to the first day of the
	 * grid's week.
	 */
	private void updateStartDateForMonth()
	{
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);

		UpdateCurrentMonthDisplay();

		int iDay = 0;
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY)
		{
			// Monday start: a first falling on Sunday (1) gives 1 - 2 = -1, which becomes 6, so
			// the grid starts six days earlier on a Monday.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0)
				iDay = 6;
		}
		if (iStartDay == Calendar.SUNDAY)
		{
			// Sunday start: the offset is DAY_OF_WEEK - 1, 0 to 6; a first on Wednesday (4)
			// rewinds three days.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0)
				iDay = 6;
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	private void UpdateCurrentMonthDisplay()
	{
		mYear = calCalendar.get(Calendar.YEAR);
	}

	/**
	 * Pads to two digits: 7 gives "07", 12 stays "12".
	 */
	private String format(int x)
	{
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}

	private Calendar getCalendarStartDate()
	{
		// Also refreshes calToday, used for today highlighting and the Today button.
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);

		if (calSelected.getTimeInMillis() == 0)
		{
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);

		}
		else
		{
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}

		updateStartDateForMonth();
		return calStartDate;
	}

	private void updateControlsState()
	{
		mYear = calSelected.get(Calendar.YEAR);
		mMonth = calSelected.get(Calendar.MONTH);
		mDay = calSelected.get(Calendar.DAY_OF_MONTH);
	}
	
	public void setDateClickHandler(Handler p_hander)
	{
		m_handler = p_hander;
	}

}
