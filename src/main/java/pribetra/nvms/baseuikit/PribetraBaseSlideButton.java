/*
 * A two-state toggle drawn as a sliding thumb over a left (off) label and a right (on) label.
 * State lives in currentTab: 1 is off and 2 is on, and setCurrentDrayTab hides one label, copies
 * its text onto the thumb and can snap the thumb's left margin to 0 or width. Touch drags move the
 * thumb and switch state once its left edge passes a third of the widget width. On release, or on
 * a tap on either label, the context cast to OnDragTab is told the button's tag, so outside edit
 * mode that context must implement it.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

public class PribetraBaseSlideButton extends FrameLayout {
	private TextView m_tvLeft;
	private TextView m_tvRight;
	private TextView m_tvText;
	private View.OnClickListener LeftOnClickListener;
	private View.OnClickListener RightOnClickListener;
	/**
	 * X of the last ACTION_DOWN; drag offsets are measured from it.
	 */
	private int firstX;
	/**
	 * Thumb's left edge as read in the last move, used on release to decide whether an animation
	 * is needed.
	 */
	private int tvTextLeft;
	/**
	 * Starts at -1 so the first call with 1 or 2 always passes the change check and applies the
	 * visuals.
	 */
	private int currentTab = -1;
	/**
	 * Whether a leftward drag started from the right end; kept between moves so a thumb held
	 * mid-way keeps its origin.
	 */
	private boolean right;
	private int width;
	private int widgetWidth;
	
	private OnDragTab dragTab;
	
	/**
	 * 按钮被拖动后触发的接口
	 *
	 */
	public interface OnDragTab {
		public void DraggedActionWork(String p_strControlTag);
	}

	public PribetraBaseSlideButton(Context context) {
		this(context, null);
	}

	public PribetraBaseSlideButton(Context context, AttributeSet atts) {
		super (context, atts);
		
		if(!isInEditMode()){
			// Throws ClassCastException if the context lacks OnDragTab; skipped in edit mode so
			// layout previews still render.
			dragTab = (OnDragTab)context;

			LayoutInflater localLayoutInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rootView = localLayoutInflater.inflate(R.layout.slidebuttonlayout, null);
			
			m_tvLeft = (TextView) rootView.findViewById(R.id.slidebutton_tv_Left);
			m_tvRight = (TextView) rootView.findViewById(R.id.slidebutton_tv_Right);
			m_tvText = (TextView) rootView.findViewById(R.id.slidebutton_tv_Text);
			
			// Tapping the off label selects state 1 and snaps the thumb to margin 0 before
			// notifying.
			m_tvLeft.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View p_View) {
					setCurrentDrayTab(1, true);

					dragTab.DraggedActionWork(getSlideButtonTag());
				}
			});

			m_tvRight.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View p_View) {
					setCurrentDrayTab(2, true);

					dragTab.DraggedActionWork(getSlideButtonTag());
				}
			});
			
			// The tag becomes the view tag, textOn fills the right label, textOff the left label,
			// and checked picks the starting state.
			TypedArray localTypedArray = 
					context.obtainStyledAttributes(atts, R.styleable.PribetraDeclareStyleable);
			String strSlideButtonTag 	= localTypedArray.getString(R.styleable.PribetraDeclareStyleable_tag);
			String strSlideButtonTextOn = localTypedArray.getString(R.styleable.PribetraDeclareStyleable_textOn);
			String strSlideButtonTextOff = localTypedArray.getString(R.styleable.PribetraDeclareStyleable_textOff);
			Boolean bSlideButtonChecked = localTypedArray.getBoolean(R.styleable.PribetraDeclareStyleable_checked, false);
			
			if (null != strSlideButtonTag) {
				setTag(strSlideButtonTag);
			}
			
			if (null != strSlideButtonTextOn) {
				m_tvRight.setText(strSlideButtonTextOn);
			}

			if (null != strSlideButtonTextOff) {
				m_tvLeft.setText(strSlideButtonTextOff);
			}

			// The thumb's XML width becomes the travel distance, so the layout must give it a
			// fixed pixel width rather than a match or wrap constant.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) m_tvText
					.getLayoutParams();
			widgetWidth = lp.width;
			width = (int) (widgetWidth / 1.0);
			
			// Because currentTab is still -1, this always runs in full and sets both label
			// visibility and margin.
			if (bSlideButtonChecked) {
				setCurrentDrayTab(2, true);
			}
			else {
				setCurrentDrayTab(1, true);
			}


			addView(rootView);			
			
			localTypedArray.recycle();
		}
	}

	public PribetraBaseSlideButton(Context context, AttributeSet atts, int defStyle) {
		super (context, atts, defStyle);
		if(!isInEditMode()){
			dragTab = (OnDragTab)context;
		}
	}

	/**
	 * 设置拖动按钮的唯一标记,在拖动之后触发的事件上判断是拖动了哪个按钮产生的
	 */
	public void setSlideButtonTag(String p_strTag) {
		setTag(p_strTag);
	}

	public String getSlideButtonTag() {
		// Returns an empty string when no tag is set, so listeners never receive null.
		return (null == getTag()) ? "" : getTag().toString();
	}

	/**
	 * 设置拖动条左边的文字
	 */
	public void setTextOff(int redId) {
		// IDs of 0 or below are ignored; the thumb text is copied only on a state change, so a new
		// label reaches the thumb at the next switch.
		if (redId > 0) {
			m_tvLeft.setText(redId);
		}
	}
	public void setTextOff(String text) {
		// Null or empty text is ignored and the old label stays.
		if (null != text && 0 != text.length()) {
			m_tvLeft.setText(text);
		}
	}
	public String getTextOff() {
		return m_tvLeft.getText().toString();
	}

	/**
	 * 设置拖动条右边的文字
	 */
	public void setTextOn(int redId) {
		if (redId > 0) {
			m_tvRight.setText(redId);
		}
	}
	public void setTextOn(String text) {
		if (null != text && 0 != text.length()) {
			m_tvRight.setText(text);
		}
	}
	public String getTextOn() {
		return m_tvRight.getText().toString();
	}

	/**
	 * 设置当前按钮的占位标记
	 */
	public void setChecked(boolean p_bisChecked) {
		if (p_bisChecked) {
			setCurrentDrayTab(2, true);
		}
		else {
			setCurrentDrayTab(1, true);
		}
	}
	public boolean isChecked() {
		// True only in state 2, so the initial -1 also reads as unchecked.
		return currentTab != 1 && currentTab == 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int eventX = (int) ev.getX();
		// Computed before the DOWN case resets firstX; only the MOVE case uses it.
		int moveX = eventX - firstX;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			firstX = (int) ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			move(moveX);
			break;
		case MotionEvent.ACTION_UP:
			// State 1 animates back to margin 0 and state 2 to width; the listener is notified in
			// both cases even when the state did not change.
			if (currentTab == 1) {
				if (tvTextLeft != 0) {
					animationStart(-tvTextLeft, 0);
				}

				dragTab.DraggedActionWork(getSlideButtonTag());
			} else if (currentTab == 2) {
				if (tvTextLeft != width) {
					animationStart(tvTextLeft, width);
				}

				dragTab.DraggedActionWork(getSlideButtonTag());
			}
			break;
		}
		// Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}

	/**
	 * The final margin is set right after the 100 ms animation starts, so layout already holds the
	 * end position while it plays.
	 */
	private void animationStart(int left, int leftMargin) {
		TranslateAnimation trans = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.ABSOLUTE, left / width,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		trans.setStartOffset(0);
		trans.setDuration(100);
		trans.setFillBefore(false);
		m_tvText.startAnimation(trans);
		setLayoutParams(leftMargin);
	}

	/**
	 * Example with width 100: moveX 150 gives margin 100; moveX -30 from the right end gives 70,
	 * from the left end clamps to 0; moveX 40 gives 40 unless the thumb already sits at 100.
	 */
	private void move(int moveX) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) m_tvText
				.getLayoutParams();
		// Reads the position from the previous layout pass, before this move's margin is applied.
		tvTextLeft = m_tvText.getLeft();
		if (width <= moveX) {
			lp.leftMargin = width;
		} else if (moveX <= 0) {
			if (tvTextLeft == width) {
				right = true;
			} else if (tvTextLeft == 0) {
				right = false;
			}
			if (right) {
				lp.leftMargin = width + moveX;
				if (lp.leftMargin <= 0) {
					lp.leftMargin = 0;
				}
			} else {
				lp.leftMargin = moveX;
				if (lp.leftMargin <= 0) {
					lp.leftMargin = 0;
				}

			}
		} else if ((moveX > 0) && (width > moveX)) {
			lp.leftMargin = moveX;
			if (tvTextLeft == width) {
				lp.leftMargin = width;
			}
		}
		// Example with widgetWidth 90: a left edge of 30 or more picks state 2, below 30 picks
		// state 1; the margin set here is kept, not snapped.
		if ((widgetWidth / 3) <= tvTextLeft) {
			setCurrentDrayTab(2);
		} else if ((widgetWidth / 3) >= tvTextLeft) {
			setCurrentDrayTab(1);
		}
		m_tvText.setLayoutParams(lp);
	}

	/**
	 * Changes labels and thumb text only, leaving the margin to the drag.
	 */
	public void setCurrentDrayTab(int curTab) {
		setCurrentDrayTab(curTab, false);
	}

	/**
	 * A no-op when the state is unchanged; values other than 1 or 2 are stored but change no
	 * visuals.
	 */
	public void setCurrentDrayTab(int curTab, boolean isSetLayoutParams) {
		if (currentTab != curTab) {
			currentTab = curTab;

			if (curTab == 1) {
				m_tvLeft.setVisibility(View.INVISIBLE);
				m_tvRight.setVisibility(View.VISIBLE);
				m_tvText.setText(m_tvLeft.getText());
				if (isSetLayoutParams) {
					setLayoutParams(0);
				}
			} else if (curTab == 2) {
				m_tvRight.setVisibility(View.INVISIBLE);
				m_tvLeft.setVisibility(View.VISIBLE);
				m_tvText.setText(m_tvRight.getText());
				if (isSetLayoutParams) {
					setLayoutParams(width);
				}
			}
		}
	}

	private void setLayoutParams(int leftMargin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) m_tvText
				.getLayoutParams();
		lp.leftMargin = leftMargin;
		m_tvText.setLayoutParams(lp);
	}

	/**
	 * Replaces the built-in listener that sets state and notifies OnDragTab; null keeps the
	 * existing one.
	 */
	public void setLeftClickListener(View.OnClickListener p_OnClickListener) {
		if (null != p_OnClickListener) {
			this.LeftOnClickListener = p_OnClickListener;
			m_tvLeft.setOnClickListener(this.LeftOnClickListener);
		}
	}


	public void setRightClickListener(View.OnClickListener p_OnClickListener) {
		if (null != p_OnClickListener) {
			this.RightOnClickListener = p_OnClickListener;
			m_tvRight.setOnClickListener(this.RightOnClickListener);
		}
	}
}
