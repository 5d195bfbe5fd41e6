/*
 * A LinearLayout row that inflates one of two item layouts and keeps references to its device-type
 * image and IP text views so callers can update them later. The setters rely on those references,
 * so they work only after a constructor that inflates a layout.
 */
package pribetra.nvms.viewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import pribetra.nvms.baseuikit.PribetraBaseImageView;
import pribetra.nvms.baseuikit.PribetraBaseTextView;
import pribetra.nvms.system.R;

public class PadPlayBackItem extends LinearLayout
{
	private PribetraBaseImageView imgDeviceType;
	private PribetraBaseTextView txtIP;
	
	public PadPlayBackItem(Context context) 
	{
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       	// Inflated without a parent, so the layout's own root layout params are dropped and
       	// addView gives it default ones.
       	View   root = inflater.inflate(R.layout.pad_playbacklistitem, null);
       	imgDeviceType = (PribetraBaseImageView)root.findViewById(R.id.devicelistitem_pribetraBaseImageView_devicetype);
       	txtIP = (PribetraBaseTextView)root.findViewById(R.id.devicelistitem_PribetraBaseTextView_ip);
       	addView(root);
	}
	
	public PadPlayBackItem(Context context, AttributeSet attrs) 
	{
		// Inflates nothing, so imgDeviceType and txtIP stay null for items built this way.
		super(context, attrs);
	}
	
	/**
	 * 构造函数
	 * @param context 上下文环境
	 * @param p_DeviceTypeImgId 设备类型图片资源
	 * @param p_IP IP
	 */
	public PadPlayBackItem(Context context,int p_DeviceTypeImgId,String p_IP,String p_DeviceName) 
	{
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       	// Uses the device list layout rather than the playback one; both must define the same two
       	// view ids for the lookups below.
       	View   root = inflater.inflate(R.layout.pad_devicelistitem, null);
       	imgDeviceType = (PribetraBaseImageView)root.findViewById(R.id.devicelistitem_pribetraBaseImageView_devicetype);
       	txtIP = (PribetraBaseTextView)root.findViewById(R.id.devicelistitem_PribetraBaseTextView_ip);
       	addView(root);
       	imgDeviceType.setImageResource(p_DeviceTypeImgId);
       	txtIP.setText(p_IP);
	}

	/**
	 * 设置设备类型图片
	 * @param p_ID
	 */
	public void setDeivceTypeImg(int p_ID)
	{
		imgDeviceType.setImageResource(p_ID);
	}
	
	/**
	 * 设置IP
	 * @param p_Ip
	 */
	public void setIP(String p_Ip)
	{
		txtIP.setText(p_Ip);
	}
	
	/**
	 * 设置高度
	 * @param p_nHeight 高度
	 */
	public void setHeight(int p_nHeight)
	{
		// Only a lower bound: taller content can still make the row higher.
		this.setMinimumHeight(p_nHeight);
	}
}
