/*
 * Lays out a strip of numbered 50-pixel cells sized to the screen width, with a highlight view
 * stacked on the first cell, and lets a drag move that highlight along the strip. onCreate builds
 * the strip and registers the activity as its touch listener. onTouch then snaps each move
 * position to a cell boundary and repositions m_tvLabelSelected.
 */
package pribetra.nvr.playback;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

public class TestButton extends Activity implements View.OnTouchListener{

	RelativeLayout layoutTest;
	int screenWidth, screenHeight;
	int lastX, lastY;
	private TextView m_tvLabelSelected;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		
		// Fits whole 50-pixel cells inside 20-pixel side margins: a 1080-pixel screen gives (1080
		// - 40) / 50 = 20 cells, a 1000-pixel strip.
		int cellCount = (screenWidth - 40) / 50;
		
		LinearLayout layoutMain = new LinearLayout(this);
		layoutMain.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		layoutMain.setOrientation(LinearLayout.VERTICAL);
		layoutMain.setGravity(Gravity.CENTER);
		layoutTest = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParamsTest = new RelativeLayout.LayoutParams( cellCount * 50, 50);
		layoutParamsTest.setMargins(20, 0, 20, 0);
		layoutTest.setLayoutParams(layoutParamsTest);
		layoutTest.setBackgroundResource(R.drawable.playback_day_bg);
		layoutTest.setClickable(true); 
		layoutTest.setGravity(Gravity.CENTER);

		m_tvLabelSelected = new TextView(this);
		RelativeLayout.LayoutParams layoutParamsLabelSelected = new RelativeLayout.LayoutParams(50, 50);
		m_tvLabelSelected.setBackgroundResource(R.drawable.playback_day_sel_bg);
		// Only cellCount - 2 labels are created, leaving two empty cells at the right; label ids
		// run from 1 so each next label can chain RIGHT_OF the previous one.
		for(int i = 0; i < cellCount - 2; i++)
		{
			TextView tvLabel = new TextView(this);
			tvLabel.setGravity(Gravity.CENTER);
			tvLabel.setText(new StringBuilder().append(i + 1).toString());
			RelativeLayout.LayoutParams layoutParamsLabel = new RelativeLayout.LayoutParams(50, 50);
			tvLabel.setId(i + 1);
			if(0 == i)
			{

				layoutParamsLabel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParamsLabel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tvLabel.setLayoutParams(layoutParamsLabel);
				
				layoutParamsLabelSelected.addRule(RelativeLayout.ALIGN_TOP, 1);
				layoutParamsLabelSelected.addRule(RelativeLayout.ALIGN_LEFT, 1);
				m_tvLabelSelected.setLayoutParams(layoutParamsLabelSelected);
				
				layoutTest.addView(tvLabel);
				// Added after label 1 and aligned to it, so it draws on top of the first cell.
				layoutTest.addView(m_tvLabelSelected);
			}
			else
			{
				layoutParamsLabel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParamsLabel.addRule(RelativeLayout.RIGHT_OF, i);
				tvLabel.setLayoutParams(layoutParamsLabel);
				layoutTest.addView(tvLabel);
			}
			
		}
		
		layoutTest.setOnTouchListener(this);
		layoutMain.addView(layoutTest);
		setContentView(layoutMain);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch(action)
		{
			case MotionEvent.ACTION_MOVE:{
				 
				 int x = (int) event.getX();
				 // Integer division snaps to a cell boundary: x = 137 gives left 100, and x = -60
				 // gives -50, which the next branch pulls back to 0.
				 int left = x / 50 * 50;
				 int right = left + m_tvLabelSelected.getWidth();
				 
				 if(left == 0)
				 {
					 left = 0;
					 right = m_tvLabelSelected.getWidth();
				 }
				 else if(left < v.getLeft())
				 {
					 left = 0;
					 right = left + m_tvLabelSelected.getWidth();
				 }
				 
				 // Allows 20 pixels of slack: on a 1000-pixel strip, x = 1030 gives right 1050 >
				 // 1020, so the highlight spans 950 to 1000.
				 if(right > v.getWidth() + 20)
				 {
					 right = v.getWidth();
					 left = right - m_tvLabelSelected.getWidth();
				 }
				 
				// layout() moves the view without changing its layout params, so a later layout
				// pass puts it back by the rules set in onCreate.
				m_tvLabelSelected.layout(left, m_tvLabelSelected.getTop(), right, m_tvLabelSelected.getBottom());
				break;
			}
		}
		// Leaves the event unconsumed, so the strip's own touch handling still runs.
		return false; 
	}
}
