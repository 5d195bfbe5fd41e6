/*
 * A device list row that inflates the pad_devicelistitem layout and keeps its type icon, IP text
 * and right icon so the setters can change them. The two constructors that take only code
 * arguments inflate the layout. The AttributeSet constructor does not, so its views stay null and
 * the setters then fail.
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

public class PadDeviceItem extends LinearLayout {

	private PribetraBaseImageView imgDeviceType;
	private PribetraBaseTextView txtIP;
	private PribetraBaseImageView imgRightIcon;

	public PadDeviceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PadDeviceItem(Context context) {
		super(context);
		this.setGravity(Gravity.CENTER_VERTICAL);

		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops the layout_ parameters of the layout's root, so the
		// view is added with this row's default layout parameters.
		View layout = inflater.inflate(R.layout.pad_devicelistitem, null);
		imgDeviceType = (PribetraBaseImageView) layout
				.findViewById(R.id.devicelistitem_pribetraBaseImageView_devicetype);
		
		txtIP = (PribetraBaseTextView) layout
				.findViewById(R.id.devicelistitem_PribetraBaseTextView_ip);
		imgRightIcon = (PribetraBaseImageView) layout
				.findViewById(R.id.devicelistitem_PribetraBaseImageView_liveout);
		this.addView(layout);
	}

	public PadDeviceItem(Context context, int p_DeviceTypeImgId, String p_IP,
			String p_DeviceName) {

		super(context);
		this.setGravity(Gravity.CENTER_VERTICAL);

		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pad_devicelistitem, null);
		imgDeviceType = (PribetraBaseImageView) layout
				.findViewById(R.id.devicelistitem_pribetraBaseImageView_devicetype);
		txtIP = (PribetraBaseTextView) layout
				.findViewById(R.id.devicelistitem_PribetraBaseTextView_ip);
		imgRightIcon = (PribetraBaseImageView) layout
				.findViewById(R.id.devicelistitem_PribetraBaseImageView_liveout);
		this.addView(layout);
		
		imgDeviceType.setImageResource(p_DeviceTypeImgId);
		txtIP.setText(p_IP);
	}

	public void setDeivceTypeImg(int p_ID) {
		imgDeviceType.setImageResource(p_ID);
	}

	public void setIP(String p_Ip) {
		txtIP.setText(p_Ip);
	}

	public void setHeight(int p_nHeight) {
		// Only a minimum, so taller content still makes the row grow.
		this.setMinimumHeight(p_nHeight);
	}

	public void setRightIconVisivility(boolean m_flag) {
		// Only hides the icon, using GONE so it frees its space; true leaves the current
		// visibility unchanged.
		if (!m_flag) {
			imgRightIcon.setVisibility(View.GONE);
		}
	}

	public void setIcon(int m_rightIcon) {
		// Set as the background, not as the image source.
		imgRightIcon.setBackgroundResource(m_rightIcon);
	}
}
