/*
 * Decodes one frame from a camera stream into a bitmap, shows it in an image view and saves it as
 * a thumbnail in the app's files directory. decodeVideoOneFrame opens the stream, rejects frames
 * wider than 2048 pixels, allocates an ARGB_8888 bitmap of the frame size, hands the bitmap and
 * this manager to the player, decodes, closes the stream, then writes the file. refreshImageView
 * posts a message to a handler that puts the bitmap into the image view on the thread that created
 * the manager.
 */
package pribetra.nvms.livevideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;

import pribetra.nvms.common.CommonFunctions;
import pribetra.nvms.common.PribetraDeviceInfo;

//视频第一帧管理接口
public class VideoOneFrameManager
{
	private LiveVideoImageView m_imvOneFrame;

	private Handler m_handlerRefresh;
	public final int MSG_REFRESH = 1;
	private Context m_context;
	/**
	 * Frames wider than this are rejected before any bitmap is allocated.
	 */
	private final int MAX_VIDEO_WIDTH = 2048;

	private VideoOneFramePlayer m_objVideoOneFramePlayer = new VideoOneFramePlayer();
	private Bitmap m_bitmapOneFrame;
	private String m_strParentPath = "";  //截图保存路径

	//构造函数
	//@param context 上下文对象
	public VideoOneFrameManager(Context context)
	{
		m_context = context;		
		m_strParentPath = m_context.getFilesDir() + "/";

		initHandler();
	}

	//初始化Handler
	private void initHandler()
	{
		// The no-argument Handler binds to the constructing thread's Looper, so the manager must
		// be created on a thread that has one, normally the UI thread.
		m_handlerRefresh = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				switch (msg.what)
				{
					case MSG_REFRESH: //刷新图片
						if (m_bitmapOneFrame != null)
						{
							m_imvOneFrame.setImageBitmap(m_bitmapOneFrame);						
						}
						break;
				}
			}
		};
	}
	
	//解码指定摄像头的第一个视频帧数据
	//@ param p_objPribetraDeviceInfo 摄像头基本信息对象
	//@ return 失败时返回失败错误码
	public int decodeVideoOneFrame(PribetraDeviceInfo p_objPribetraDeviceInfo, LiveVideoImageView p_imvOneFrame)
	{
		int nRet = m_objVideoOneFramePlayer.openCameraStream(p_objPribetraDeviceInfo);
		Log.e("openCameraStream nRet", nRet+"");
		if (nRet == 0)
		{
			int nWidth = m_objVideoOneFramePlayer.getFrameWidth();
			int nHeight = m_objVideoOneFramePlayer.getFrameHeight();		
			// The stream is closed before returning -100001, so nothing stays open after a
			// rejected frame.
			if(nWidth > MAX_VIDEO_WIDTH)  //最大2K视频，其他分辨率的视频第一帧不处理
			{
				m_objVideoOneFramePlayer.close();
				return -100001;
			}

			Log.e("nWidth1111111111111", nWidth+"");
			Log.e("nHeight3222222222222", nHeight+"");
			//创建视频第一帧位图
			m_bitmapOneFrame = Bitmap.createBitmap(nWidth, nHeight,Bitmap.Config.ARGB_8888); 
			m_objVideoOneFramePlayer.setParameter(m_bitmapOneFrame, this);
			// The target view is stored before decoding so a refresh during decoding has a view to
			// draw into.
			m_imvOneFrame = p_imvOneFrame;
			nRet = m_objVideoOneFramePlayer.decodeVideoOneFrame();
			m_objVideoOneFramePlayer.close();
			Log.e("decodeVideoOneFrame  nRet", nRet+"");
			// The file name is deviceID_cameraID_streamID.jpg, and the bitmap is saved whatever
			// the decode result was, as long as the stream opened and passed the width check.
			String strFileName  =p_objPribetraDeviceInfo.getDeviceID() + "_" 
			+ p_objPribetraDeviceInfo.getCameraID() + "_"
			+p_objPribetraDeviceInfo.getStreamID()+".jpg";
			saveThumbnail(strFileName);  //保存视频第一帧缩略图
		}
		return nRet;
	}
	
	//刷新图片视图
	public void refreshImageView()
	{
		// Only posts a message, so it can be called off the main thread; the bitmap is set on the
		// handler's thread.
		m_handlerRefresh.sendEmptyMessage(MSG_REFRESH);
	}
	
	//保存视频第一帧缩略图
	//p_strFileName  保存的文件名
	private void saveThumbnail(String p_strFileName)
	{
		if (m_bitmapOneFrame != null)
		{
			//文件夹不存在,新建一个
			File dirFile = new File(m_strParentPath);
			// Creates the directory only when it does not exist; mkdir creates just the last path
			// level.
			if (!dirFile.exists())
			{
				dirFile.mkdir();
			}

			//保存视频第一帧
			String strImageFilePath = m_strParentPath + p_strFileName;
			if (CommonFunctions.saveCaptureImage(m_bitmapOneFrame, strImageFilePath))
			{
				Log.e("saveThumbnail Success......", "saveThumbnail()..Success..99999999999999999999");
			}
		}
	}
}
