/*
 * Builds in code a fixed-height, clickable settings row with a single-line name on the left and an
 * icon on the right. Only the constructor that takes an ID and name creates the two child views;
 * the other constructors create none, so the setters here need a row made by that one. setName
 * keeps the row's ID record and the shown text in step.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

public class PadEmptyRow extends BaseRow{
	/** 控制项 */
	private ImageView m_imvRight;

	private TextView m_tvText;

	/* 
	 * android activity入口构造函数
	*/
	public PadEmptyRow(Context context) {
		super(context);
		if(this.isInEditMode()) {
			return;
		}
	}
	
	/* 
	 * java打开的入口构造函数
	 */
	public PadEmptyRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(this.isInEditMode()) {
			return;
		}
	}
	
	/**
	 * java打开的入口构造函数
	 */
	public PadEmptyRow(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		if(this.isInEditMode()) {
			return;
		}
	}

	/**
	 * java打开的入口构造函数
	 * 
	 * @param p_RowId
	 *            Row的ID号
	 * @param p_RowName
	 *            Row的名称
	 */
	public PadEmptyRow(Context context, String p_RowId, String p_RowName) {
		super(context);
		if(this.isInEditMode()) {
			return;
		}
		// 添加当前视图的布局
		setGravity(Gravity.CENTER_VERTICAL);
		// The height is 50 pixels and the width fills the parent.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 50);
		setLayoutParams(lp);
		setBackgroundResource(R.drawable.deviceconfigitembackground);
		setClickable(true);
		
		// 添加当前视图的布局第一个图片
		m_imvRight = new ImageView(context);
		// The text's LEFT_OF rule refers to ID 2, so the name stops before the icon; the two
		// values must stay equal.
		m_imvRight.setId(2);
		RelativeLayout.LayoutParams imvRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imvRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imvRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        m_imvRight.setLayoutParams(imvRightParams);
		// 设置默认的图片
        m_imvRight.setImageResource(R.drawable.listviewitemrighticon);
        // 7 pixels of right padding keep the icon off the row's edge.
        m_imvRight.setPadding(0, 0, 7, 0);
        m_imvRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        m_imvRight.setAdjustViewBounds(true);
		
        // 添加当前视图的布局第二个文字
		/** 文本 */
        m_tvText = new TextView(context);
        RelativeLayout.LayoutParams tvTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        tvTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvTextParams.addRule(RelativeLayout.LEFT_OF ,2);
        m_tvText.setLayoutParams(tvTextParams);
        m_tvText.setGravity(Gravity.CENTER_VERTICAL);
        m_tvText.setSingleLine();
        m_tvText.setPadding(25, 0, 0, 0);
        m_tvText.setEllipsize(TextUtils.TruncateAt.END);
        // The appearance is applied first, so the explicit size of 20 sp and the black color set
        // after it take effect.
        m_tvText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        m_tvText.setTextSize(20);
        m_tvText.setTextColor(Color.BLACK);	
        // 加载当前view到主view中
        addView(m_tvText);
        addView(m_imvRight);
        
		/** 设置ID和名称 */
		setID(p_RowId);
		setName(p_RowName);
	}

	/**
	 * 设置右侧图片
	 * @param p_Res:Drawable
	 */
	public void setDrawableRight(Drawable p_Res) {
		m_imvRight.setImageDrawable(p_Res);;
	}

	/**
	 * 显示隐藏右侧图片
	 * @param p_nVisibility VISIBLE、INVISIBLE或者GONE
	 */
	public void setDrawableRightVisibility(int p_nVisibility) {
		m_imvRight.setVisibility(p_nVisibility);
	}
	
	/**
	 * 设置右侧图片
	 * @param p_nResId:int
	 */
	 public void setDrawableRight(int p_nResId) {
        this.m_imvRight.setImageResource(p_nResId);
    }

	/**
	 * 直接设置字符串
	 * 
	 * @param p_strRowName
	 */
	@Override
	public void setName(String p_strRowName) {
		// Updates the row's ID record and the visible text together, so both carry the same name.
		m_objRowID.setRowName(p_strRowName);
		m_tvText.setText(p_strRowName);
	}

	@Override
	public void setViewText() {
		
	}

}
