/*
 * Turns a list of device records into one thumbnail view per camera and serves those views as a
 * BaseAdapter. setPribetraDeviceBaseInfoList copies the records, builds the items through
 * initViews, then swaps the new item list in, and getCount, getItem and getView read that list.
 * Each item's image comes from a JPEG cached in the activity's files directory or, for an
 * available device with no cached file, from a background thread that keeps asking
 * VideoOneFrameManager to decode one frame. recycleBitmap frees the loaded bitmaps and
 * deleteThumbnail removes the cached JPEG files.
 */
package pribetra.nvms.devicemanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.File;
import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.baseuikit.VideoThumbnailItem;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.VideoOneFrameManager;
import pribetra.nvms.system.R;

public class VideoThumbnailAdapter extends BaseAdapter {	
	/**
	 * The variable m_listVideoThumbnailItem indicate the VideoThumbnailItem list.
	 */
	private ArrayList<VideoThumbnailItem> m_listVideoThumbnailItem = new ArrayList<VideoThumbnailItem>();
	
	private ArrayList<PribetraDeviceBaseInfo> m_listPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();

	/**
	 * Files directory of the activity with a trailing slash, so getThumbnail can append a file
	 * name directly.
	 */
	private String m_strParentPath = "";
	
	private Activity m_objActivity;

	/**
	 * VideoThumbnailAdapter constructor.
	 * 
	 * @param context
	 */
	public VideoThumbnailAdapter(Activity context) {
		m_objActivity = context;
		m_strParentPath = m_objActivity.getFilesDir() + "/";
	}

	/**
	 * Method summary: Returns the number of items in the data.
	 * 
	 * @return int
	 */
	@Override
	public int getCount() {
		return m_listVideoThumbnailItem.size();
	}

	@Override
	public Object getItem(int position) {
		return m_listVideoThumbnailItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns the prebuilt item for this position and ignores convertView, since each item is
		// already a complete View with its own image and title.
		return m_listVideoThumbnailItem.get(position);
	}

	public ArrayList<PribetraDeviceBaseInfo> getPribetraDeviceBaseInfoList() {
		return m_listPribetraDeviceBaseInfo;
	}

	public void setPribetraDeviceBaseInfoList(
			ArrayList<PribetraDeviceBaseInfo> p_listPribetraDeviceBaseInfo) {

		// Copies the caller's list so that later changes to it do not alter this adapter's
		// records.
		ArrayList<PribetraDeviceBaseInfo> tempListPribetraDeviceBaseInfo = new ArrayList<PribetraDeviceBaseInfo>();
		for (PribetraDeviceBaseInfo objPribetraDeviceBaseInfo : p_listPribetraDeviceBaseInfo) {
			tempListPribetraDeviceBaseInfo.add(objPribetraDeviceBaseInfo);
		}

		m_listPribetraDeviceBaseInfo = tempListPribetraDeviceBaseInfo;

		// Items are built into a fresh list and assigned only at the end, so getView keeps serving
		// the old items while the new ones are made.
		ArrayList<VideoThumbnailItem> tempListVideoThumbnailItem = new ArrayList<VideoThumbnailItem>();

		for (int i = 0; i < this.m_listPribetraDeviceBaseInfo.size(); i++) {
			PribetraDeviceBaseInfo objPribetraDeviceBaseInfo = this.m_listPribetraDeviceBaseInfo
					.get(i);

			// A null record ends the method at once: the record list has already been replaced,
			// but the item list keeps its previous contents and records after the null are
			// skipped.
			if (objPribetraDeviceBaseInfo == null) {
				return;
			}

			initViews(tempListVideoThumbnailItem, objPribetraDeviceBaseInfo);
		}

		m_listVideoThumbnailItem = tempListVideoThumbnailItem;
	}

	/**
	 * Method summary: Create a thumbnail item for each camera of the device.
	 * 
	 * @param p_listVideoThumbnailItem
	 * @param p_objPribetraDeviceBaseInfo
	 * @return void
	 */
	private void initViews(ArrayList<VideoThumbnailItem> p_listVideoThumbnailItem,
			PribetraDeviceBaseInfo p_objPribetraDeviceBaseInfo) {
		int nCameraNum = p_objPribetraDeviceBaseInfo.getCameraNum();

		ArrayList<String> listCameraName = p_objPribetraDeviceBaseInfo
				.getCameraNameList();
		
		final PribetraDeviceInfo objPribetraDeviceInfo = new PribetraDeviceInfo();
		objPribetraDeviceInfo.setDeviceIp(p_objPribetraDeviceBaseInfo.getDeviceIP());
		objPribetraDeviceInfo.setUserName(p_objPribetraDeviceBaseInfo.getUserID());
		objPribetraDeviceInfo.setUserPassword(p_objPribetraDeviceBaseInfo.getPassword());
		objPribetraDeviceInfo.setDeviceID(p_objPribetraDeviceBaseInfo.getDeviceId());
		// Every thumbnail request uses port 30001 and stream 2.
		objPribetraDeviceInfo.setDevicePort(30001);
		objPribetraDeviceInfo.setDeviceType(p_objPribetraDeviceBaseInfo.getDeviceType());
		
		// One item per camera; a camera count of 0 adds nothing, and the camera name list needs at
		// least nCameraNum entries or get(j) throws.
		for (int j = 0; j < nCameraNum; j++) {
			final VideoThumbnailItem objVideoThumbnailItem = new VideoThumbnailItem(m_objActivity);
			final int nIndex = j;
			// This one info object is reused for every camera and its camera ID is overwritten on
			// each pass, which is why the decode thread takes the camera number from nIndex.
			objPribetraDeviceInfo.setCameraID(j+1);
			objPribetraDeviceInfo.setStreamID(2);
			objVideoThumbnailItem.setPribetraDeviceInfo(objPribetraDeviceInfo);
			
			long nState = p_objPribetraDeviceBaseInfo.getState();

			// For example, device ID 7, camera 2 and stream 2 give "7_2_2.jpg", the name
			// getThumbnail looks for and deleteThumbnail's .jpg filter matches.
			String strFileName = objPribetraDeviceInfo.getDeviceID() + "_"
					+ objPribetraDeviceInfo.getCameraID() + "_"
					+ objPribetraDeviceInfo.getStreamID() + ".jpg";

			// State 4: device online and available.
			if (nState == 4L) {
				// An available device shows its cached file when present; only a missing file
				// starts a thread to fetch a live frame.
				if (!this.getThumbnail(objVideoThumbnailItem,
						strFileName)) {
					final VideoOneFrameManager objVideoOneFrameManager = new VideoOneFrameManager(
							m_objActivity);
					
					Thread objThread = new Thread() {
						@Override
						public void run() {
							PribetraDeviceInfo objTempPribetraDeviceInfo = new PribetraDeviceInfo();
							objTempPribetraDeviceInfo.setDeviceIp(objPribetraDeviceInfo.getDeviceIp());
							objTempPribetraDeviceInfo.setUserName(objPribetraDeviceInfo.getUserName());
							objTempPribetraDeviceInfo.setUserPassword(objPribetraDeviceInfo.getUserPassword());
							objTempPribetraDeviceInfo.setDeviceID(objPribetraDeviceInfo.getDeviceID());
							objTempPribetraDeviceInfo.setDevicePort(30001);
							objTempPribetraDeviceInfo.setDeviceType(objPribetraDeviceInfo.getDeviceType());
							// The camera ID comes from nIndex, not from the shared
							// objPribetraDeviceInfo, because later loop passes change that object's
							// camera ID.
							objTempPribetraDeviceInfo.setCameraID(nIndex + 1);
							objTempPribetraDeviceInfo.setStreamID(2);
							boolean bRetry = true;
							int nRet = 0;
							// Repeats until decode returns 0 or -100001 or the activity is
							// finishing; any other result starts the next attempt at once, with no
							// delay.
							while (bRetry == true){
								if (m_objActivity.isFinishing()) {
									break;
								}
							
								nRet = objVideoOneFrameManager.decodeVideoOneFrame(objTempPribetraDeviceInfo, objVideoThumbnailItem.getVideoThumbnailImageView());
								// Stop retrying on success (0) or on -100001.
								if (nRet == 0 || nRet == -100001) {
									bRetry = false;
								}
								Log.e("decodeVideoOneFrame888888888888888888888 nRet:", nRet + "");
							}
						}
					};
					objThread.start();			
				}
			}else{
				// Devices in any other state show only a cached image, if one exists, and never
				// start a decode thread.
				getThumbnail(objVideoThumbnailItem,
						strFileName);
			}
			
			objVideoThumbnailItem.setCameraID(j + 1);
			objVideoThumbnailItem.setDeviceIP(p_objPribetraDeviceBaseInfo.getDeviceIP());

			// Title order: a non-empty channel name, else a non-empty device name, else the device
			// IP.
			String strChannelName = listCameraName.get(j);
			if (strChannelName == null) {
				String strDeviceName = p_objPribetraDeviceBaseInfo.getDeviceName();
				if (strDeviceName == null) {
					objVideoThumbnailItem.setTitle(p_objPribetraDeviceBaseInfo
							.getDeviceIP());	
				}else if (strDeviceName.equals("")) {
					objVideoThumbnailItem.setTitle(p_objPribetraDeviceBaseInfo
							.getDeviceIP());					
				}else {
					objVideoThumbnailItem.setTitle(p_objPribetraDeviceBaseInfo
							.getDeviceName());
				}
				
				
			}else {
				if (strChannelName.equals("")) {
					String strDeviceName = p_objPribetraDeviceBaseInfo.getDeviceName();
					if (strDeviceName == null) {
						objVideoThumbnailItem.setTitle(p_objPribetraDeviceBaseInfo
								.getDeviceIP());	
					}else if (strDeviceName.equals("")) {
						objVideoThumbnailItem.setTitle(p_objPribetraDeviceBaseInfo
								.getDeviceIP());					
					}else {
						objVideoThumbnailItem.setTitle(p_objPribetraDeviceBaseInfo
								.getDeviceName());
					}
				}else {
					objVideoThumbnailItem.setTitle(strChannelName);
				}
				
			}

			
			// States 1 and 2 get a text label; state 4 and every other value get an empty string.
			objVideoThumbnailItem.setState(convertDeviceState(nState));

			p_listVideoThumbnailItem.add(objVideoThumbnailItem);
		}
	}

	/**
	 * Method summary: Convert number type device state to string type device
	 * state descrption.
	 * 
	 * @param p_lnState
	 * @return String
	 */
	private String convertDeviceState(long p_lnState) {

		// Stays empty for any state other than 1 or 2.
		String strState = "";

		if (p_lnState == 1L) {
			strState = m_objActivity.getString(R.string.TK_NotOnline);
		} else if (p_lnState == 2L) {
			strState = m_objActivity.getString(R.string.TK_OnlineNotAvailable);
		}

		return strState;

	}

	/**
	 * Method summary: Get thumbnail bitmap from local storage.
	 * 
	 * @param p_objVideoThumbnailItem
	 * @param p_strFileName
	 * @return boolean
	 */
	private boolean getThumbnail(VideoThumbnailItem p_objVideoThumbnailItem, String p_strFileName) {

		boolean bFound = false;
		File dirFile = new File(m_strParentPath);
		// When the directory is missing it is created and the method returns false without looking
		// for the file.
		if (!dirFile.exists()) { // If directory does not exist, create it.
			dirFile.mkdir();
		} else {
			String strImageFilePath = m_strParentPath + p_strFileName;
			File fileImage = new File(strImageFilePath);
			if (fileImage.exists()) { // Get thumnail bitmap from local storage.
				BitmapFactory.Options bitampOptions = new BitmapFactory.Options();
				// Decodes at a quarter of each side, so a 704x576 JPEG becomes a 176x144 bitmap.
				bitampOptions.inSampleSize = 4; // 1/4
				Bitmap bitmap = BitmapFactory.decodeFile(strImageFilePath, bitampOptions);
				p_objVideoThumbnailItem.setThumbnail(bitmap);
				// Set even if decodeFile returned null, so an unreadable file still counts as
				// found and no live frame is fetched.
				bFound = true;
			}
		}

		return bFound;

	}

	/**
	 * Method summary: Recycle thumbnail bitmap objects avoid memory leak.
	 * @return void
	 */
	public void recycleBitmap() {
		// Walks the current items; the first null item ends the loop.
		for (VideoThumbnailItem objVideoThumbnailItem : m_listVideoThumbnailItem) {
			// Get the VideoThumbnailItem
			if (objVideoThumbnailItem == null) {
				break;
			}
			Bitmap bitmap = objVideoThumbnailItem.getThumbnail();
			if (bitmap != null && !bitmap.isRecycled()) {
				// A recycled bitmap can no longer be drawn, so call this only once the items will
				// not be shown again.
				bitmap.recycle();
			}
		}
	}

	/**
	 * Method summary: Delete all thumbnail files.
	 * @return void
	 */
	public void deleteThumbnail() {
		File dirFile = new File(m_strParentPath);
		// Removes every file ending in .jpg from the files directory, not only those of the
		// current devices.
		if (dirFile.exists() && dirFile.isDirectory()) { // Get thumbnail files
			VideoThumbnailFileFilter videoFileFilter = new VideoThumbnailFileFilter();
			File arrayFiles[] = dirFile.listFiles(videoFileFilter);
			if (arrayFiles != null) { // Delete all thumbnail files
				for (int i = arrayFiles.length - 1; i > -1; i--) {
					File file = arrayFiles[i];
					if (file != null) {
						file.delete();
					}
				}
			}
		}
	}

}
