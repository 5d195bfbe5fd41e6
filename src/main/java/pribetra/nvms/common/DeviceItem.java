/*
 * A list row that shows a device-type icon and an IP address, inflated from devicelistitem and
 * added as this layout's single child. After construction, the setters change the icon, the IP
 * text or the row's minimum height.
 */
package pribetra.nvms.common;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import pribetra.nvms.baseuikit.PribetraBaseImageView;
import pribetra.nvms.baseuikit.PribetraBaseTextView;
import pribetra.nvms.system.R;

public class DeviceItem extends LinearLayout{
	
	/**
	 * Both views are found in the inflated row. They are written by the setters and by the
	 * four-argument constructor.
	 */
	private PribetraBaseImageView imgDeviceType;
	private PribetraBaseTextView txtIP;
	
	public DeviceItem(Context context ){
        this(context, null);
    }

	public DeviceItem(Context context ,AttributeSet attrs) {
        // Inflates the row that setDeivceTypeImg and setIP update. There is no edit-mode check,
        // so the layout editor preview inflates the full row.
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater _LayoutInflater = (LayoutInflater)getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View vDeviceItem = _LayoutInflater.inflate(R.layout.devicelistitem, null);
		
		imgDeviceType =(PribetraBaseImageView)vDeviceItem.findViewById(R.id.devicelistitem_pribetraBaseImageView_devicetype);
		txtIP=(PribetraBaseTextView)vDeviceItem.findViewById(R.id.devicelistitem_PribetraBaseTextView_ip);
		
		addView(vDeviceItem);
    }
	

	/**
	 * Sets the icon and the IP right after inflation, so the row is complete without further
	 * setter calls.
	 */
	public DeviceItem(Context context ,int p_DeviceTypeImgId,String p_IP,String p_DeviceName) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        
		LayoutInflater _LayoutInflater = (LayoutInflater)getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View vDeviceItem = _LayoutInflater.inflate(R.layout.devicelistitem, null);
		
		imgDeviceType =(PribetraBaseImageView)vDeviceItem.findViewById(R.id.devicelistitem_pribetraBaseImageView_devicetype);
		txtIP=(PribetraBaseTextView)vDeviceItem.findViewById(R.id.devicelistitem_PribetraBaseTextView_ip);
		
		addView(vDeviceItem);
		
        imgDeviceType.setImageResource(p_DeviceTypeImgId);
        txtIP.setText(p_IP);
    }
	
	public void setDeivceTypeImg(int p_ID){
		imgDeviceType.setImageResource(p_ID);
	}
	
	public void setIP(String p_Ip){
		txtIP.setText(p_Ip);
	}
	
	/**
	 * Sets only a pixel minimum. Content taller than p_nHeight still makes the row grow.
	 */
	public void setHeight(int p_nHeight){
		
        setMinimumHeight(p_nHeight);
	}

}
