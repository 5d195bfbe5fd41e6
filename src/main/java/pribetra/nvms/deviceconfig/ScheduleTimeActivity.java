/*
 * Edits a weekly schedule of time ranges and hands it back to the calling screen. A
 * ScheduleTimeParam arrives as the "ScheduleTimeParam" intent extra, and one text row is drawn for
 * each weekday and range in it. The weekday spinner and the two time pickers fill the hour and
 * minute fields, and the add button turns them into seconds since midnight and appends them to
 * m_listScheduleWeek. A long press on a row deletes every stored range whose rebuilt text matches
 * that row, and clear empties everything. Save puts the param back into the intent with result
 * code 11 and finishes.
 */
package pribetra.nvms.deviceconfig;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraButtonSeparatorLine;
import pribetra.nvms.baseuikit.PribetraItemLine;
import pribetra.nvms.baseuikit.PribetraSpinner;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_scheduletimeparam;
import pribetra.nvms.deviceconfiguimanager.ScheduleTime;
import pribetra.nvms.deviceconfiguimanager.ScheduleTimeParam;
import pribetra.nvms.deviceconfiguimanager.ScheduleWeek;
import pribetra.nvms.system.R;

public class ScheduleTimeActivity extends PribetraBaseActivity
{
	private PribetraSpinner m_spinWeek;
	private PribetraSpinner m_startTime;
	private PribetraSpinner m_endTime;
	private PribetraBaseButton m_buttonadd;
	private PribetraBaseLinearLayout m_layoutScheduleTimeItem;
	private PribetraBaseLinearLayout m_layoutBottomToolBar;

	private PribetraBottomToolBarButton m_btnSave;
	private PribetraButtonSeparatorLine m_btnSeparatorLine;
	private PribetraBottomToolBarButton m_btnClear;
	/**
	 * Larger side of the display, so the toolbar and its buttons get the same height in either
	 * orientation.
	 */
	private int m_nScreenHeight;
 

	/**
	 * Start (first) and end (second) time last chosen in the pickers; an end of 0:00 is read as
	 * the end of the day.
	 */
	private int firsthour = 0;
	private int firstminute = 0;
	private int secondhour = 0;
	private int secondminute = 0;
	
	/**
	 * Localized weekday names in order, so an index here equals the weekday number used by
	 * parserToInt and parserIntToWeek (0 is Sunday, 6 is Saturday).
	 */
	private ArrayList<String> m_listWeek = new ArrayList<String>();
	private ScheduleTimeParam m_objScheduleTimeParam;
	private ArrayList<ScheduleWeek> m_listScheduleWeek;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.scheduletime);
		setTitle(R.string.TK_ScheduleTime);
		CustomSetBackground();
		addBottomToolBar();
		// findViewsByID must run before the three calls after it, because they use the view fields
		// it fills.
		findViewsByID();
		setInitTime();
		setWeekItem();
		setViewsListener();
		// The param must be loaded before the rows are drawn from its list.
		initScheduleTimeParam();
		initScheduleTimeItem();

	}

	private void initScheduleTimeParam()
	{		
		m_objScheduleTimeParam = (ScheduleTimeParam) this.getIntent().getSerializableExtra("ScheduleTimeParam");
		// The extra is absent when the caller sends no existing schedule; an empty param is used
		// instead.
		if(m_objScheduleTimeParam == null)
		{
			m_objScheduleTimeParam = new ScheduleTimeParam();			
		}
		m_listScheduleWeek = m_objScheduleTimeParam.getScheduleWeekList();
		if(m_listScheduleWeek == null)
		{
			m_listScheduleWeek = new ArrayList<ScheduleWeek>();
		}
	}
	
	/**
	 * Row text is built in the same "name  HH:mm--HH:mm" form as recordText, because the
	 * long-press delete finds entries by comparing against this text. For example, weekday 1 with
	 * start 3600 and end 86400 becomes "Mon  01:00--24:00", taking the weekday name from the
	 * TK_Mon string.
	 */
	private void initScheduleTimeItem()
	{		
		for(ScheduleWeek objScheduleWeek : m_listScheduleWeek )
		{
			if(objScheduleWeek == null)
			{
				continue;
			}
			for(ScheduleTime objScheduleTime : objScheduleWeek.getScheduleTimeList())
			{
				if(objScheduleTime == null)
				{
					continue;
				}			

				int nWeekday = objScheduleWeek.getWeekDay();
				String strWeekday = parserIntToWeek(nWeekday);
				String strItemText = new StringBuilder().append(strWeekday).append("  ")
						.append(toTime(objScheduleTime.getStartTime())).append("--")
						.append(toTime(objScheduleTime.getEndTime())).toString();
				
				addScheduleTimeItem(strItemText);
			}
		}
	}
	
	public void CustomSetBackground()
	{
		// Any other orientation value leaves the window background unchanged.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			 this.getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land);
		}
		else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			 this.getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration p_Config)
	{
		super.onConfigurationChanged(p_Config);
		
		CustomSetBackground();
	}
	
	private int getScreenHeight()
	{
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int nScreenWidth = display.getWidth();
		int nScreenHeight = display.getHeight();
		// For example, an 800x480 display returns 800, so the toolbar built from it is 800 / 9 =
		// 88 pixels high.
		if (nScreenWidth > nScreenHeight)
		{
			return nScreenWidth;
		}
		else
		{
			return nScreenHeight;
		}
	}
	public void addBottomToolBar()
	{
		PribetraBaseLinearLayout mainLayout = (PribetraBaseLinearLayout) findViewById(R.id.scheduletimelayout);

		// If the layout has no scheduletimelayout view, no toolbar or buttons are created, and
		// m_btnSave and m_btnClear stay null.
		if (mainLayout != null)
		{
			m_nScreenHeight = getScreenHeight();

			m_layoutBottomToolBar = new PribetraBaseLinearLayout(this);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, m_nScreenHeight / 9);
			m_layoutBottomToolBar.setLayoutParams(layoutParams);
			m_layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
			m_layoutBottomToolBar.setGravity(Gravity.CENTER);
			m_layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);

			addBottomToolBarButton(m_layoutBottomToolBar);

			mainLayout.addView(m_layoutBottomToolBar);
		}
	}
	
	public void addBottomToolBarButton(LinearLayout p_layoutBottomToolBar)
	{
		addSaveButtonAndSetOnClickListener(p_layoutBottomToolBar);
		addClearButtonAndSetOnClickListener(p_layoutBottomToolBar);

		// Weight 1.0 splits the width evenly between the two buttons. The height is 2 pixels less
		// than the toolbar's to leave room for the 1-pixel top margin.
		LayoutParams btnLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,(m_nScreenHeight / 9) - 2, 1.0f);
		btnLayoutParams.setMargins(0, 1, 0, 0);

		m_btnSave.setLayoutParams(btnLayoutParams);
		m_btnClear.setLayoutParams(btnLayoutParams);

		m_btnSeparatorLine = new PribetraButtonSeparatorLine(this);

		p_layoutBottomToolBar.addView(m_btnSave);
		p_layoutBottomToolBar.addView(m_btnSeparatorLine);
		p_layoutBottomToolBar.addView(m_btnClear);
	}

	protected void addSaveButtonAndSetOnClickListener(LinearLayout p_layoutBottomToolBar)
	{
		m_btnSave = new PribetraBottomToolBarButton(this, "1",  R.string.TK_Sure,R.drawable.deviceconfig_ok);

		m_btnSave.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The param is converted to a string and only printed to standard output; the
				// result itself carries the serialized object.
				ObjecttoString_scheduletimeparam objtransfer = new ObjecttoString_scheduletimeparam();			
				String bufferString = objtransfer.convert(m_objScheduleTimeParam);
				System.out.println(bufferString);
				
				Intent intent = getIntent();
				intent.putExtra("ScheduleTimeParam", m_objScheduleTimeParam);
				// The caller tells this result apart by code 11; the edited param replaces the
				// extra on the same intent that started this screen.
				setResult(11, intent);
				finish();
			}
		});
	}

	protected void addClearButtonAndSetOnClickListener(LinearLayout p_layoutBottomToolBar)
	{
		m_btnClear = new PribetraBottomToolBarButton(this, "2",  R.string.TK_Clear,R.drawable.deviceconfig_clear);

		m_btnClear.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The list is emptied in place and written back to the param, then every row view
				// is removed, so the data and the display stay consistent.
				m_listScheduleWeek.clear();
				m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);
				m_layoutScheduleTimeItem.removeAllViews();
			}
		});
	}
	
	public void showDialog()
	{
		final String[] valueList = m_spinWeek.getValueList();
		final String strText = m_spinWeek.getText();
		// -1 makes the dialog open with no item checked when the spinner text is empty or is not
		// one of the values.
		int selectionindex = -1;

		if ((valueList.length > 0) && !strText.equals(""))
		{
			for (int i = 0; i < valueList.length; i++)
			{
				if (strText.equals(valueList[i]))
				{
					selectionindex = i;
				}
			}
		}		
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.TK_PleaseChoose)
		.setIcon(R.drawable.dialogicon_message)
		.setSingleChoiceItems(valueList, selectionindex, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{			
				dialog.dismiss();
				// The spinner text is only rewritten when a different weekday was picked.
				if(!strText.equals(valueList[which]))
				{
					m_spinWeek.setText(valueList[which]);
				}		
			}
		});

		AlertDialog dialog = builder.create();
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}

	private void setInitTime()
	{
		// With all four fields at 0, both spinners start out showing "00:00".
		m_startTime.setText(checkAddZero(firsthour) + ":" + checkAddZero(firstminute));
		m_endTime.setText(checkAddZero(secondhour) + ":" + checkAddZero(secondminute));
	}

	/**
	 * find all views by id
	 */
	void findViewsByID()
	{
		m_spinWeek = (PribetraSpinner) findViewById(R.id.scheduletime_spin_Week);
		m_startTime = (PribetraSpinner) findViewById(R.id.scheduletime_spin_StartTime);
		m_endTime = (PribetraSpinner) findViewById(R.id.scheduletime_spin_EndTime);
		m_buttonadd = (PribetraBaseButton) findViewById(R.id.scheduletime_btn_Add);
		m_layoutScheduleTimeItem = (PribetraBaseLinearLayout)findViewById(R.id.layout_ScheduleTimeItem);
	}

	/**
	 * Set week item
	 */
	void setWeekItem()
	{
		m_listWeek.add(getString(R.string.TK_Sun));
		m_listWeek.add(getString(R.string.TK_Mon));
		m_listWeek.add(getString(R.string.TK_Tue));
		m_listWeek.add(getString(R.string.TK_Wed));
		m_listWeek.add(getString(R.string.TK_Thu));
		m_listWeek.add(getString(R.string.TK_Fri));
		m_listWeek.add(getString(R.string.TK_Sat));

		m_spinWeek.setValueList(m_listWeek.toArray(new String[] {}));
	}

	/**
	 * set views listener
	 */
	void setViewsListener()
	{
		m_startTime.setPribetraSpinnerTextClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Opens a 24-hour picker at the last chosen start time. Confirming stores the hour
				// and minute and shows them zero-padded, for example 8 and 5 become "08:05".
				new TimePickerDialog(ScheduleTimeActivity.this, new TimePickerDialog.OnTimeSetListener()
				{
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute)
					{
						firsthour = hourOfDay;
						firstminute = minute;
						String str = new StringBuilder().append(checkAddZero(hourOfDay)).append(":")
								.append(checkAddZero(minute)).toString();
						m_startTime.setText(str);
					}
				}, firsthour, firstminute, true).show();
			}
		});

		m_endTime.setPribetraSpinnerTextClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				new TimePickerDialog(ScheduleTimeActivity.this, new TimePickerDialog.OnTimeSetListener()
				{
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute)
					{
						secondhour = hourOfDay;
						secondminute = minute;
						String str = new StringBuilder().append(checkAddZero(hourOfDay)).append(":")
								.append(checkAddZero(minute)).toString();
						m_endTime.setText(str);
					}
				}, secondhour, secondminute, true).show();
			}
		});

		/**
		 * Option buttons of week dialog
		 */
		m_spinWeek.setPribetraSpinnerTextClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				showDialog();
			}
		});

		/**
		 * Add choice item
		 */
		m_buttonadd.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A range cannot be added until a weekday is chosen.
				if (m_spinWeek.getText().equals(""))
				{
					new AlertDialog.Builder(ScheduleTimeActivity.this)
							.setTitle(getString(R.string.TK_TipTitle))
							.setMessage(getString(R.string.TK_Selectweekoption))
							.setPositiveButton(getString(R.string.TK_Sure),
									new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int whichButton)
										{
											dialog.cancel();
										}
									}).show();
				}
				else
				{
					// An end of 00:00 is always accepted as end-of-day. Otherwise the end must be
					// strictly later than the start, so 08:00--08:00 and 09:00--08:30 are both
					// rejected.
					if (!isEndMidnight() && !compareTime())
					{
						new AlertDialog.Builder(ScheduleTimeActivity.this)
								.setTitle(getString(R.string.TK_TipTitle))
								.setMessage(getString(R.string.TK_Endtimelessbegintime))
								.setPositiveButton(getString(R.string.TK_Sure),
										new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int whichButton)
											{

											}
										}).show();
					}
					else
					{
						boolean flag = false;
						// Checks whether the chosen weekday already has an entry by comparing the
						// weekday name stored at its index with the spinner text.
						for (int i = 0; i < m_listScheduleWeek.size(); i++)
						{
							ScheduleWeek objScheduleWeek = m_listScheduleWeek.get(i);
							if(m_listWeek.get(objScheduleWeek.getWeekDay()).equals(m_spinWeek.getText()))
							{
								flag = true;
								break;
							}
						}							
						
						if (!flag)
						{							
							// New weekday: it gets its own ScheduleWeek holding a one-item range
							// list.
							ArrayList<ScheduleTime> listScheduleTime = new ArrayList<ScheduleTime>();
							ScheduleTime objScheduleTime = new ScheduleTime();
							ScheduleWeek objScheduleWeek = new ScheduleWeek();			
							
							// An end of 00:00 is stored as 86400 (24 * 3600). Any other end is
							// seconds since midnight, for example 17:30 gives 17 * 3600 + 30 * 60
							// = 63000.
							if ((secondhour == secondminute) && (secondminute == 0))
							{
								objScheduleTime.setEndTime(86400);
							}
							else
							{
								objScheduleTime.setEndTime(secondhour * 3600 + secondminute * 60);
							}
							
							// For example, a start of 08:15 gives 8 * 3600 + 15 * 60 = 29700.
							objScheduleTime.setStartTime(firsthour * 3600 + firstminute * 60);
							
							listScheduleTime.add(objScheduleTime);
							
							objScheduleWeek.setWeekDay(parserToInt(m_spinWeek.getText()));
							objScheduleWeek.setScheduleTimeList(listScheduleTime);

							m_listScheduleWeek.add(objScheduleWeek);
							
							m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);

							addScheduleTimeItem(recordText());
						}
						else
						{
							// Weekday already present: the range is appended unless one with
							// exactly the same start and end is already stored. Overlapping ranges
							// are not checked.
							boolean sameflag = false;
							for (int i = 0; i < m_listScheduleWeek.size(); i++)
							{
								ScheduleWeek objScheduleWeek = m_listScheduleWeek.get(i);

								if (objScheduleWeek.getWeekDay() == parserToInt(m_spinWeek.getText()))
								{	
									ScheduleTime objScheduleTime = new ScheduleTime();
										
									if ((secondhour == secondminute) && (secondminute == 0))
									{
										objScheduleTime.setEndTime(86400);
									}
									else
									{
										objScheduleTime.setEndTime(secondhour * 3600 + secondminute * 60);
									}
									objScheduleTime.setStartTime(firsthour * 3600 + firstminute * 60);
									
	 
									ArrayList<ScheduleTime> listPreScheduleTime = objScheduleWeek.getScheduleTimeList();
									for (int j = 0; j < listPreScheduleTime.size(); j++)
									{
										ScheduleTime preScheduleTime = listPreScheduleTime.get(j);
										
										if ((preScheduleTime.getStartTime() == objScheduleTime.getStartTime()) &&
											(preScheduleTime.getEndTime() == objScheduleTime.getEndTime()))
										{
											sameflag = true;
											break;
										}
									}
									
									if (!sameflag)
									{	
										objScheduleWeek.getScheduleTimeList().add(objScheduleTime);
										
										m_objScheduleTimeParam.setScheduleWeekList(m_listScheduleWeek);

										addScheduleTimeItem(recordText());
									}
									// Only the first entry for that weekday is updated.
									break; 
								}
							}
						}
					}
				}

			}
		});
	}
	 
	
	/**
	 * add this new showing item
	 * @param p_strText
	 */
	private void addScheduleTimeItem(String p_strText)
	{	
		// Each row is a text view followed by a separator line; a delete removes both.
		final PribetraItemLine itemLine = new PribetraItemLine(this);
		final TextView m_tvText = new TextView(this);
		
		LayoutParams layoutParamsText = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		m_tvText.setLayoutParams(layoutParamsText);
		m_tvText.setSingleLine(true);
		m_tvText.setEllipsize(TextUtils.TruncateAt.END);
		// Applying a text appearance resets the color, so the black color is set after it.
		m_tvText.setTextAppearance(this, android.R.style.TextAppearance_Medium_Inverse);
		m_tvText.setTextColor(0xff000000);
		m_tvText.setGravity(Gravity.CENTER_VERTICAL);
		m_tvText.setClickable(true);
		m_tvText.setText(p_strText);
		
		m_tvText.setBackgroundResource(R.drawable.deviceconfigitembackground);
	
		// The delete rebuilds the text of every stored range and removes each one that matches
		// this row's text. Any weekday left with no ranges is then dropped from the list.
		m_tvText.setOnLongClickListener(new OnLongClickListener()
		{
			public boolean onLongClick(View v)
			{
				new AlertDialog.Builder(ScheduleTimeActivity.this)
						.setTitle(getString(R.string.TK_TipTitle))
						.setMessage(getString(R.string.TK_Deletechoice))
						.setPositiveButton(getString(R.string.TK_Sure),
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										// Both lists are walked backwards, so a removal does not
										// shift an unvisited entry into the slot just checked.
										for (int i = m_listScheduleWeek.size() - 1; i >= 0; i--)
										{									
											ScheduleWeek oldScheduleWeek = m_listScheduleWeek.get(i);
										 
											int weekday = oldScheduleWeek.getWeekDay();
											
											ArrayList<ScheduleTime> listoldScheduleTime = oldScheduleWeek.getScheduleTimeList();
											
											for(int j = listoldScheduleTime.size() - 1; j >= 0; j--)
											{
												ScheduleTime oldScheduleTime = listoldScheduleTime.get(j);
												
												String compareString = new StringBuilder().append(m_listWeek.get(weekday).toString()).append("  ").append(toTime(oldScheduleTime.getStartTime()))
														.append("--").append(toTime(oldScheduleTime.getEndTime())).toString();
											
												if (compareString.equals(m_tvText.getText()))
												{
													listoldScheduleTime.remove(j);
												}					
											}	
											
											// A weekday with no ranges left is removed, so the
											// list never keeps an empty day.
											if(listoldScheduleTime.size() == 0)
											{
												m_listScheduleWeek.remove(i);
											}
										}
										
										m_layoutScheduleTimeItem.removeView(m_tvText);
										m_layoutScheduleTimeItem.removeView(itemLine);
									}
								}).setNegativeButton(R.string.TK_Cancel,new DialogInterface.OnClickListener()
				        {
				            public void onClick(DialogInterface dialog, int which)
				            {
				            	dialog.dismiss();
				            }
				        }).show();
				
				
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});

		m_layoutScheduleTimeItem.addView(m_tvText);
		m_layoutScheduleTimeItem.addView(itemLine);

	}
	
	/**
	 * Pads values below 10 to two digits, for example 5 becomes "05" and 12 stays "12".
	 */
	public String checkAddZero(long time)
	{
		String str;

		if(time < 10)
		{
			str = "0" + time;
		}
		else
		{
			str = String.valueOf(time);
		}

		return str;
	}
	
	
	/**
	 * 0 0 ->24 0
	 */
	private boolean isEndMidnight()
	{
		// True only when the end is 00:00, which the add handler stores as 86400.
		if(secondhour == 0 && secondminute == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * @return firsthour firstminute < secondhour secondminute
	 */
	public boolean compareTime()
	{
		// True only when the start is strictly earlier than the end. For example, 08:30 against
		// 08:30 gives false, and 08:30 against 09:00 gives true.
		if(firsthour > secondhour)
		{
			return false;
		}
		else if(firsthour == secondhour)
		{
			if(firstminute >= secondminute)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		return true;
	}

	/**
	 * record every choice item text
	 * @return week  HH:mm--HH:mm
	 */
	public String recordText()
	{
		String weekNameString = m_spinWeek.getText();

		String firsttimeString = m_startTime.getText();
		String secondtimeString = m_endTime.getText();

		// Shows a 00:00 end as 24:00, so the row matches what toTime produces from the stored
		// 86400. Without this, the delete would never match such a row.
		if (secondtimeString.equals("00:00"))
		{
			secondtimeString = "24:00";
		}

		String recordString = new StringBuilder().append(weekNameString).append("  ").append(firsttimeString)
				.append("--").append(secondtimeString).toString();

		return recordString;
	}
	
	public String toTime(long longtime)
	{
		
		// Splits seconds into hours and minutes, for example 29700 gives 8 and (29700 % 3600) / 60
		// = 15, so "08:15"; 86400 gives "24:00".
		return new StringBuilder().append(checkAddZero(longtime/3600)).append(":").append(checkAddZero((longtime%3600)/60)).toString();
		 
	}
	
	public int parserToInt(String week)
	{
		// A name that matches no weekday string falls through and maps to 0, which is Sunday.
		int i = 0;
		if(week.equals(getString(R.string.TK_Sun)))
		{
			i = 0;
		}	
		else if(week.equals(getString(R.string.TK_Mon)))
		{
			i = 1;
		}
		else if(week.equals(getString(R.string.TK_Tue)))
		{
			i = 2;
		}
		else if(week.equals(getString(R.string.TK_Wed)))
		{
			i = 3;
		}
		else if(week.equals(getString(R.string.TK_Thu)))
		{
			i = 4;
		}
		else if(week.equals(getString(R.string.TK_Fri)))
		{
			i = 5;
		}
		else if(week.equals(getString(R.string.TK_Sat)))
		{
			i = 6;
		}
		return i;
	}
	
	public String parserIntToWeek(int p_nInt)
	{
		String strWeek = "";
		
		switch(p_nInt)
		{
			case 0:
				strWeek = getString(R.string.TK_Sun);
				break;
			case 1:
				strWeek = getString(R.string.TK_Mon);
				break;
			case 2:
				strWeek = getString(R.string.TK_Tue);
				break;
			case 3:
				strWeek = getString(R.string.TK_Wed);
				break;
			case 4:
				strWeek = getString(R.string.TK_Thu);
				break;
			case 5:
				strWeek = getString(R.string.TK_Fri);
				break;
			case 6:
				strWeek = getString(R.string.TK_Sat);
				break;
			// Any number outside 0 to 6 is shown as Sunday.
			default:
				strWeek = getString(R.string.TK_Sun);
				break;
		}
		return strWeek;
	}
}
