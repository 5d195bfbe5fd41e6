/*
 * A thumbnail tile for one camera feed: it shows an image, a device state label and a title label.
 * It also carries values the shown code never puts on screen: device info, IP address, camera ID
 * and the last bitmap. Both constructors go through the attribute constructor, which inflates the
 * tile and finds the three child views. setTitle, setState and setThumbnail write into those
 * views, so they rely on inflation having run, and inflation is skipped in the layout editor.
 */
package pribetra.nvms.baseuikit;

import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.system.R;

public class VideoThumbnailItem extends LinearLayout{
	private LiveVideoImageView m_imvVideoThumbnail;
	private TextView m_tvDeviceState;
	private TextView m_tvTitle;
	
	/**
	 * The last bitmap passed to setThumbnail. getThumbnail returns this reference instead of
	 * reading it back from the image view.
	 */
	private Bitmap m_bitmapVideoThumbnail;
	/**
	 * Device record kept with the tile for callers. Nothing in this class reads it.
	 */
	private PribetraDeviceInfo m_objPribetraDeviceInfo;
	
	
	/**
	 * The IP and, below, the camera ID are plain caller-set values. They have no link to the
	 * displayed title or state.
	 */
	private String m_strDeviceIP;
	public String getDeviceIP() {
		return m_strDeviceIP;
	}

	public void setDeviceIP(String m_strDeviceIP) {
		this.m_strDeviceIP = m_strDeviceIP;
	}
	
	private int m_nCameraID;
	public int getCameraID() {
		return m_nCameraID;
	}

	public void setCameraID(int p_nCameraID) {
		m_nCameraID = p_nCameraID;
	}


	/******************************************************************************
	 * 名称：VideoThumbnailItem
	 * 功能：视频缩列图子项
	 * 输入：context
	 * 输出：no 
	 * 返回：no
	 *****************************************************************************/
	public VideoThumbnailItem(Context context){
		// Null attributes give the same inflation path as a tile declared in XML with no
		// attributes.
		this(context, null);
	}
	
	/******************************************************************************
	 * 名称：VideoThumbnailItem
	 * 功能：视频缩列图子项
	 * 输入：context, attrs
	 * 输出：no 
	 * 返回：no
	 *****************************************************************************/
	public VideoThumbnailItem(Context context, AttributeSet attrs){
		super(context, attrs);		
		if(!isInEditMode())
		{
			LayoutInflater _LayoutInflater = (LayoutInflater)getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			// With a null root, the root element's XML layout attributes are dropped, and addView
			// applies this layout's default parameters.
			View vVideoThumbnailItem = _LayoutInflater.inflate(R.layout.videothumbnailitem, null);
			
			m_imvVideoThumbnail= (LiveVideoImageView)vVideoThumbnailItem.findViewById(R.id.videothumbnailitem_imv_Thumbnail);
			m_tvDeviceState = (TextView)vVideoThumbnailItem.findViewById(R.id.videothumbnailitem_tv_DeviceState);
			m_tvTitle = (TextView)vVideoThumbnailItem.findViewById(R.id.videothumbnailitem_tv_Title);
			
			addView(vVideoThumbnailItem);
		}
	}
	
	/******************************************************************************
	 * 名称：getVideoThumbnailImageView
	 * 功能：获得缩略图控件
	 * 输入：no
	 * 输出：no 
	 * 返回：LiveVideoImageView
	 *****************************************************************************/
	public LiveVideoImageView getVideoThumbnailImageView(){
		return m_imvVideoThumbnail;
	}
	
	/******************************************************************************
	 * 名称：setVideoThumbnailImageView
	 * 功能：设置缩略图控件
	 * 输入：m_imvVideoImageView
	 * 输出：no 
	 * 返回：no
	 *****************************************************************************/
	public void setVideoThumbnailImageView(LiveVideoImageView m_imvVideoImageView){
		// This only swaps the field. The new view is not added to the layout and the inflated one
		// stays on screen, so later setThumbnail calls draw into the replacement instead.
		this.m_imvVideoThumbnail = m_imvVideoImageView;
	}
	
	/******************************************************************************
	 * 名称：setTitle
	 * 功能：设置标题
	 * 输入：p_strTitle
	 * 输出：no 
	 * 返回：no
	 *****************************************************************************/
	public void setTitle(String p_strTitle){
		m_tvTitle.setText(p_strTitle);
	}
	
	/******************************************************************************
	 * 名称：getTitle
	 * 功能：获得标题
	 * 输入：no
	 * 输出：no 
	 * 返回：String
	 *****************************************************************************/
	public String getTitle(){
		return m_tvTitle.getText().toString();
	}
	
	/******************************************************************************
	 * 名称：setState
	 * 功能：设置设备状态
	 * 输入：p_strState
	 * 输出：no 
	 * 返回：no
	 *****************************************************************************/
	public void setState(String p_strState){
		m_tvDeviceState.setText(p_strState);
	}
	
	/******************************************************************************
	 * 名称：setState
	 * 功能：设置设备状态
	 * 输入：p_nState:资源文件中的ID
	 * 输出：no 
	 * 返回：no
	 *****************************************************************************/
	public void setState(int p_nState){
		// The int goes to TextView.setText(int), which treats it as a string resource ID rather
		// than a number to print. A value such as 3 is looked up as a resource, not shown as "3".
		m_tvDeviceState.setText(p_nState);
	}
	
	/******************************************************************************
	 * 名称：getPribetraDeviceInfo
	 * 功能：获得设备信息
	 * 输入：no
	 * 输出：no 
	 * 返回：PribetraDeviceInfo:设备信息
	 *****************************************************************************/
	public PribetraDeviceInfo getPribetraDeviceInfo(){
		return m_objPribetraDeviceInfo;
	}
	
	/******************************************************************************
	 * 名称：setPribetraDeviceInfo
	 * 功能：设置设备信息
	 * 输入：p_objPribetraDeviceInfo
	 * 输出：no 
	 * 返回：no
	 *****************************************************************************/
	public void setPribetraDeviceInfo(PribetraDeviceInfo p_objPribetraDeviceInfo){
		this.m_objPribetraDeviceInfo=p_objPribetraDeviceInfo;
	}
	
	/******************************************************************************
	 * 名称：setThumbnail
	 * 功能：设置缩略图
	 * 输入：p_bitmap
	 * 输出：no 
	 * 返回：no
	 *****************************************************************************/
	public void setThumbnail(Bitmap p_bitmap){
		// The same reference is stored and displayed. A null clears the image view, and
		// getThumbnail then returns null.
		m_bitmapVideoThumbnail=p_bitmap;
		m_imvVideoThumbnail.setImageBitmap(p_bitmap);
	}
	
	/******************************************************************************
	 * 名称：getThumbnail
	 * 功能：获得缩略图
	 * 输入：no
	 * 输出：no 
	 * 返回：Bitmap
	 *****************************************************************************/
	public Bitmap getThumbnail(){
		return m_bitmapVideoThumbnail;
	}

}
