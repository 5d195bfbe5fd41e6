/*
 * Builds a horizontal row of three children, in order a leading image, an IP text and a trailing
 * delete image, created in both constructors and exposed through getters. The second constructor
 * also fills them from a drawable resource, a string and another drawable resource.
 */
package pribetra.nvms.common;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DeviceListItem extends LinearLayout
{
	private Context mcontest;
	private ImageView mImage;
	private TextView mTxtIP;
	private ImageView mImgDelete;
	
	public ImageView getmImage() {
		return mImage;
	}

	/**
	 * The setters only change the field that the getter returns; the child view added in the
	 * constructor stays in the layout.
	 */
	public void setmImage(ImageView mImage) {
		this.mImage = mImage;
	}

	public TextView getmTxtIP() {
		return mTxtIP;
	}

	public void setmTxtIP(TextView mTxtIP) {
		this.mTxtIP = mTxtIP;
	}

	public ImageView getmImgDelete() {
		return mImgDelete;
	}

	public void setmImgDelete(ImageView mImgDelete) {
		this.mImgDelete = mImgDelete;
	}
	
    public DeviceListItem(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		mcontest = context;
	    mImage = new ImageView(mcontest);
	    mTxtIP = new TextView(mcontest);
	    mImgDelete = new ImageView(mcontest);
	    addView(mImage);
	    addView(mTxtIP);
	    addView(mImgDelete);
		
	}
    
	public DeviceListItem(Context context ,int p_Image ,String p_TxtIP ,int p_ImgDelete) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		mcontest = context;
	    mImage = new ImageView(mcontest); 
	    mImage.setImageResource(p_Image);
	    mTxtIP = new TextView(mcontest);
	    mTxtIP.setText(p_TxtIP);
	    mImgDelete = new ImageView(mcontest);
	    mImgDelete.setImageResource(p_ImgDelete);
	    addView(mImage);
	    addView(mTxtIP);
	    addView(mImgDelete);
		
	}	
}
