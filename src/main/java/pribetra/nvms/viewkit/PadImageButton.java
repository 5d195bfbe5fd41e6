/*
 * Shows text and an image in a LinearLayout that inflates pad_imagebuttonlayout and exposes both
 * through setters. Only the (context, attrs) constructor, which XML inflation uses, inflates the
 * layout; the single-argument constructor leaves both child views null, so the setters need a
 * button built from XML.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.system.R;

public class PadImageButton extends LinearLayout{
	/** 控制项 */
	private ImageView m_imvRight;

	private TextView m_tvText;

	/* 
	 * android activity入口构造函数
	*/
	public PadImageButton(Context context) {
		super(context);
		if(this.isInEditMode()) {
			return;
		}
	}
	
	/* 
	 * java打开的入口构造函数
	 */
	public PadImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(this.isInEditMode()) {
			return;
		}

		// 添加当前视图的布局
		LayoutInflater m_Inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added as the only child; its text and image views are
		// looked up on it before addView.
		View layout = m_Inflater.inflate(R.layout.pad_imagebuttonlayout, null);

		/** 文本 */
		m_tvText = (TextView) layout.findViewById(R.id.sunellimagebutton_tv_Text);

		/** 图片 */
		m_imvRight = (ImageView) layout.findViewById(R.id.sunellimagebutton_imv_Pic);
		addView(layout);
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
	 * 通过ID设置字符串
	 * 
	 * @param p_IntResId
	 */
	public void setText(int p_IntResId) {
		m_tvText.setText(p_IntResId);
	}

	/**
	 * 直接设置字符串
	 * 
	 * @param p_strRowName
	 */
	public void setText(String p_strRowName) {
		m_tvText.setText(p_strRowName);
	}
	
	/**
	 * 返回字符串
	 */
	public String getText() {
		// Returns the text as a plain String, so any formatting spans are dropped.
		return m_tvText.getText().toString();
	}
}
