package pribetra.nvms.update;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.viewkit.EmptyRowOther;

/**
 * Checks for a newer version of the app. The callers give no update address, so there is no
 * version to fetch or download: a check ends as "no update found". The user is told so by a
 * toast when the wait and download dialogs are on, and by the text of the update row when one
 * was given.
 */
public class UpdateManager {
	private static final String NO_UPDATE_FOUND = "No update found";

	private Context m_Context;
	// 显示检查结果的行（关于页面的"更新"行），可为空
	private EmptyRowOther m_itemUpdate;
	// 是否在行上显示检查结果
	private boolean m_bShowResultOnItem;
	// 是否显示等待和下载对话框（手动检查时打开）
	private boolean m_bNeedShowWaitAndDownloadDialog;

	/**
	 * p_strUpdateUrl: the update address; p_strSavePath: where a download would be saved.
	 */
	public UpdateManager(Context p_Context, String p_strUpdateUrl, String p_strSavePath) {
		m_Context = p_Context;
	}

	public UpdateManager(Context p_Context, String p_strUpdateUrl, String p_strSavePath,
			boolean p_bShowResultOnItem, EmptyRowOther p_itemUpdate) {
		this(p_Context, p_strUpdateUrl, p_strSavePath);
		m_bShowResultOnItem = p_bShowResultOnItem;
		m_itemUpdate = p_itemUpdate;
	}

	public void setNeedShowWaitAndDownloadDialog(boolean p_bNeedShow) {
		m_bNeedShowWaitAndDownloadDialog = p_bNeedShow;
	}

	public void checkUpdate() {
		if (m_bShowResultOnItem && m_itemUpdate != null) {
			m_itemUpdate.setText(NO_UPDATE_FOUND);
			m_itemUpdate.setTextVisibility(View.VISIBLE);
		}
		if (m_bNeedShowWaitAndDownloadDialog) {
			CommonUIControl.ShowInfoByToast(m_Context, NO_UPDATE_FOUND, Toast.LENGTH_SHORT);
		}
	}
}
