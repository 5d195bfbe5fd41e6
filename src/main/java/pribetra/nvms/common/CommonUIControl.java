/*
 * Static helpers that show the app's alerts, toasts and progress dialogs in one style: centred,
 * with a warning or message icon and a single positive button. Overloads that take an Activity do
 * nothing when it is null or already finishing. Overloads that take a plain Context only check for
 * null. An int message is a string resource ID resolved by the builder, and a String message is
 * shown as given. The dialog button handlers differ only in what follows the dismiss: nothing,
 * moving focus back to a view, or finishing the activity.
 */
package pribetra.nvms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

import pribetra.nvms.system.R;

/******************************************************************************
 * ClassName:CommonUIControl
 * Description:存放公共界面函数
 *****************************************************************************/

public class CommonUIControl {

	/******************************************************************************
	 * 
	 * FunctionName:setDialogInterfaceCloseOrNot
	 * Description:设置Dialog关闭时是否关闭退出 
	 * Input: dialog 
	 *        p_bcloseFlag
	 * Output:无 
	 * Return:无
	 * 
	 *****************************************************************************/
	public static void setDialogInterfaceCloseOrNot(DialogInterface dialog, boolean p_bcloseFlag) {
		// Looks up a private field named mShowing, declared only on the dialog's immediate
		// superclass, and overwrites it with the given flag. This changes the dialog's own showing
		// state without going through show or dismiss.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, p_bcloseFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/******************************************************************************
	 * 
	 * FunctionName:showTextIllegalDialog
	 * Description:编辑框有误时，界面提示显示
	 * Input: p_Activity 
	 * 	      p_nTitle 
	 *        p_bcancelable
	 *        p_nMessage
	 *        p_nPosBtnText
	 *        p_vView
	 * Output:无 
	 * Return:无
	 * 
	 *****************************************************************************/
	public static void showTextIllegalDialog(Activity p_Activity ,int p_nTitle,boolean p_bcancelable,int p_nMessage,int p_nPosBtnText,final View p_vView){
		// A null or finishing activity is skipped, so no dialog is built for a screen that is
		// closing.
		if(p_Activity != null && !p_Activity.isFinishing())
		{
			Builder _Builder = new Builder(p_Activity);
			_Builder.setTitle(p_nTitle);
			_Builder.setCancelable(p_bcancelable);
			_Builder.setMessage(p_nMessage);
			_Builder.setIcon(R.drawable.dialogicon_warningmessage);
			_Builder.setPositiveButton(p_nPosBtnText,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

							// Focus returns to the view the message is about, so p_vView must be
							// non-null or the click throws. When the dialog is cancelable, closing
							// it with back or an outside tap bypasses this handler, and focus does
							// not move.
							p_vView.requestFocus();

						}
					});
			AlertDialog _AlertDialog = _Builder.create();// 创建对话框
			// Gravity is set on the created dialog's window before show, so the dialog is centred
			// when it first appears.
			_AlertDialog.getWindow().setGravity(Gravity.CENTER);// 设置居中
			_AlertDialog.show();// 显示对话框
		}
	}
	
	/******************************************************************************
	 * 
	 * FunctionName:showTextIllegalDialog
	 * Description:编辑框有误时，界面提示显示
	 * Input: p_Activity 
	 * 	      p_nTitle 
	 *        p_bcancelable
	 *        p_strMessage
	 *        p_nPosBtnText
	 *        p_vView
	 * Output:无 
	 * Return:无
	 * 
	 *****************************************************************************/
	public static void showTextIllegalDialog(Activity p_Activity ,int p_nTitle,boolean p_bcancelable,String p_strMessage,int p_nPosBtnText,final View p_vView){
		// Same as the resource-ID version above, except the message text is passed in directly,
		// for messages built at run time.
		if(p_Activity != null && !p_Activity.isFinishing())
		{
			Builder _Builder = new Builder(p_Activity);
			_Builder.setTitle(p_nTitle);
			_Builder.setCancelable(p_bcancelable);
			_Builder.setMessage(p_strMessage);
			_Builder.setIcon(R.drawable.dialogicon_warningmessage);
			_Builder.setPositiveButton(p_nPosBtnText,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

							p_vView.requestFocus();

						}
					});
			AlertDialog _AlertDialog = _Builder.create();// 创建对话框
			_AlertDialog.getWindow().setGravity(Gravity.CENTER);// 设置居中
			_AlertDialog.show();// 显示对话框
		}
	}
	
	
	/******************************************************************************
	 * 
	 * FunctionName:showMessageDialog
	 * Description:界面提示显示
	 * Input: p_Activity 
	 * 	      p_nTitle 
	 *        p_bcancelable
	 *        p_nMessage
	 *        p_nPosBtnText
	 * Output:无 
	 * Return:无
	 * 
	 *****************************************************************************/
	public static void showMessageDialog(Activity p_Activity ,int p_nTitle,boolean p_bcancelable,int p_nMessage,int p_nPosBtnText){
		// Plain acknowledgement dialog. The button only dismisses, with no follow-up action.
		if(p_Activity != null && !p_Activity.isFinishing())
		{
			Builder _Builder = new Builder(p_Activity);
			_Builder.setTitle(p_nTitle);
			_Builder.setCancelable(p_bcancelable);
			_Builder.setMessage(p_nMessage);
			_Builder.setIcon(R.drawable.dialogicon_warningmessage);
			_Builder.setPositiveButton(p_nPosBtnText,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			AlertDialog _AlertDialog = _Builder.create();// 创建对话框
			_AlertDialog.getWindow().setGravity(Gravity.CENTER);// 设置居中
			_AlertDialog.show();// 显示对话框
		}
	}
	
	/******************************************************************************
	 * 
	 * FunctionName:showMessageDialog
	 * Description:界面提示显示
	 * Input: p_Activity 
	 * 	      p_nTitle 
	 *        p_bcancelable
	 *        p_strMessage
	 *        p_nPosBtnText
	 * Output:无 
	 * Return:无
	 * 
	 *****************************************************************************/
	public static void showMessageDialog(Activity p_Activity,int p_nTitle,boolean p_bcancelable,String p_strMessage,int p_nPosBtnText){
		if(p_Activity != null && !p_Activity.isFinishing())
		{
			Builder _Builder = new Builder(p_Activity);
			_Builder.setTitle(p_nTitle);
			_Builder.setCancelable(p_bcancelable);
			_Builder.setMessage(p_strMessage);
			_Builder.setIcon(R.drawable.dialogicon_warningmessage);
			_Builder.setPositiveButton(p_nPosBtnText,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			AlertDialog _AlertDialog = _Builder.create();// 创建对话框
			_AlertDialog.getWindow().setGravity(Gravity.CENTER);// 设置居中
			_AlertDialog.show();// 显示对话框
		}
	}
	
	/******************************************************************************
	 * 名称：showAboutDialog
	 * 功能：界面提示显示
	 * 输入：
	 * 		p_Activity 
	 * 		p_nTitle 
	 * 		p_bcancelable
	 * 		p_strMessage
	 * 		p_nPosBtnText
	 * 输出：无 
	 * 返回：无
	 *****************************************************************************/
	public static void showAboutDialog(Activity p_Activity,int p_nTitle,boolean p_bcancelable,String p_strMessage,int p_nPosBtnText){
		if(p_Activity != null && !p_Activity.isFinishing())
		{
			Builder _Builder = new Builder(p_Activity);
			_Builder.setTitle(p_nTitle);
			_Builder.setCancelable(p_bcancelable);
			_Builder.setMessage(p_strMessage);
			// Differs from the String showMessageDialog only in using the message icon instead of
			// the warning icon.
			_Builder.setIcon(R.drawable.dialogicon_message);
			_Builder.setPositiveButton(p_nPosBtnText,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			AlertDialog _AlertDialog = _Builder.create();// 创建对话框
			_AlertDialog.getWindow().setGravity(Gravity.CENTER);// 设置居中
			_AlertDialog.show();// 显示对话框
		}
	}
	
	/******************************************************************************
	 * 
	 * FunctionName:showMessageDialogAndFinshActivity
	 * Description:界面提示显示，确认后关闭Activity
	 * Input: p_Activity 
	 * 	      p_nTitle 
	 *        p_bcancelable
	 *        p_nMessage
	 *        p_nPosBtnText
	 * Output:无 
	 * Return:无
	 * 
	 *****************************************************************************/
	public static void showMessageDialogAndFinshActivity(final Activity p_Activity ,int p_nTitle,boolean p_bcancelable,int p_nMessage,int p_nPosBtnText){
		// p_Activity is final so that the button handler can finish it.
		if(p_Activity != null && !p_Activity.isFinishing())
		{
			Builder _Builder = new Builder(p_Activity);
			_Builder.setTitle(p_nTitle);
			_Builder.setCancelable(p_bcancelable);
			_Builder.setMessage(p_nMessage);
			_Builder.setIcon(R.drawable.dialogicon_warningmessage);
			_Builder.setPositiveButton(p_nPosBtnText,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							// Finishing happens only from the positive button. If p_bcancelable is
							// true and the user backs out or taps outside, the dialog closes and
							// the activity stays open.
							p_Activity.finish();
						}
					});
			AlertDialog _AlertDialog = _Builder.create();// 创建对话框
			_AlertDialog.getWindow().setGravity(Gravity.CENTER);// 设置居中
			_AlertDialog.show();// 显示对话框
		}
	}

	
	/******************************************************************************
	 * 
	 * FunctionName:ShowInfoByToast
	 * Description:显示Toast提示信息
	 * Input: p_Activity 
	 * 		  resId 
	 * 		  duration 
	 * Output:无 
	 * Return:无
	 * 
	 *****************************************************************************/
	public static void ShowInfoByToast(Activity p_Activity,int resId, int duration) {
		if(p_Activity != null && !p_Activity.isFinishing())
		{
			Toast toast = Toast.makeText(p_Activity, resId, duration);
			// The toast is centred with zero x and y offsets.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/******************************************************************************
	 * 
	 * FunctionName:ShowInfoByToast
	 * Description:显示Toast提示信息
	 * Input: p_Activity 
	 *        p_strMessage
	 *        duration
	 * Output:无 
	 * Return:无
	 * 
	 *****************************************************************************/
	public static void ShowInfoByToast(Activity p_Activity,String p_strMessage, int duration) {
		if(p_Activity != null && !p_Activity.isFinishing())
		{
			Toast toast = Toast.makeText(p_Activity, p_strMessage, duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	
	/******************************************************************************
	 * 
	 * FunctionName:showProgressDialog
	 * Description:显示ProgressDialog
	 * Input: p_title 
	 * 		  p_message 
	 * 		  p_indeterminate 
	 * Output:无 
	 * Return:ProgressDialog，Activity无效时返回null
	 * 
	 *****************************************************************************/
	public static ProgressDialog showProgressDialog(Activity p_Activity,String p_title, String p_message, boolean p_indeterminate,
			boolean p_cancelable, OnCancelListener p_cancelListener){
		// Returns null when the activity is null or finishing, so callers must check before
		// dismissing. Otherwise the returned dialog is already showing.
		if(p_Activity != null && !p_Activity.isFinishing())
		{
			return ProgressDialog.show(p_Activity, 
									   p_title, p_message,
									   p_indeterminate, p_cancelable,
									   p_cancelListener);
		}
		else
		{
			return null;
		}
	}
	
	
	/******************************************************************************
	 * 
	 * FunctionName:showProgressDialog
	 * Description:显示ProgressDialog
	 * Input: p_title 
	 * 		  p_message 
	 * 		  p_indeterminate 
	 * Output:无 
	 * Return:ProgressDialog，Context为空时返回null
	 * 
	 *****************************************************************************/
	public static ProgressDialog showProgressDialog(Context p_Context,String p_title, String p_message, boolean p_indeterminate,
			boolean p_cancelable, OnCancelListener p_cancelListener){
		// Only null is checked here. A finishing activity passed in as a Context is not detected.
		if(p_Context== null )
		{
			return null;
		}
		else
		{
			return ProgressDialog.show(p_Context, 
									   p_title, p_message,
									   p_indeterminate, p_cancelable,
									   p_cancelListener);
		}
	}
	
	
	/******************************************************************************
	 * 
	 * FunctionName:ShowInfoByToast
	 * Description:显示Toast提示信息
	 * Input: p_Context 
	 * 		  resId 
	 * 		  duration 
	 * Output:无 
	 * Return:无
	 * 
	 *****************************************************************************/
	public static void ShowInfoByToast(Context p_Context,int resId, int duration) {
		
		// Context version of the Activity toast helper. With no finishing check, it still shows a
		// toast while an activity is closing.
		if(p_Context!= null )
		{
			Toast toast = Toast.makeText(p_Context, resId, duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
	}

	/******************************************************************************
	 * 
	 * FunctionName:ShowInfoByToast
	 * Description:显示Toast提示信息
	 * Input: p_Context 
	 *        p_strMessage
	 *        duration
	 * Output:无 
	 * Return:无
	 * 
	 *****************************************************************************/
	public static void ShowInfoByToast(Context p_Context,String p_strMessage, int duration) {
		if(p_Context!= null )
		{
			Toast toast = Toast.makeText(p_Context, p_strMessage, duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/******************************************************************************
	 * 
	 * FunctionName:showMessageDialog
	 * Description:界面提示显示
	 * Input: p_Context 
	 * 	      p_nTitle 
	 *        p_bcancelable
	 *        p_strMessage
	 *        p_nPosBtnText
	 * Output:无 
	 * Return:无
	 * 
	 *****************************************************************************/
	public static void showMessageDialog(Context p_Context,int p_nTitle,boolean p_bcancelable,String p_strMessage,int p_nPosBtnText){
		// The Context dialog helpers check only for null, unlike the Activity versions, which also
		// skip a finishing activity.
		if(p_Context != null)
		{
			Builder _Builder = new Builder(p_Context);
			_Builder.setTitle(p_nTitle);
			_Builder.setCancelable(p_bcancelable);
			_Builder.setMessage(p_strMessage);
			_Builder.setIcon(R.drawable.dialogicon_warningmessage);
			_Builder.setPositiveButton(p_nPosBtnText,
					new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,
						int which) {
					dialog.dismiss();
				}
			});
			AlertDialog _AlertDialog = _Builder.create();// 创建对话框
			_AlertDialog.getWindow().setGravity(Gravity.CENTER);// 设置居中
			_AlertDialog.show();// 显示对话框
		}
	}
	
	
	
	/******************************************************************************
	 * 
	 * FunctionName:showMessageDialog
	 * Description:界面提示显示
	 * Input: p_Context 
	 * 	      p_nTitle 
	 *        p_bcancelable
	 *        p_nMessage
	 *        p_nPosBtnText
	 * Output:无 
	 * Return:无
	 * 
	 *****************************************************************************/
	public static void showMessageDialog(Context p_Context ,int p_nTitle,boolean p_bcancelable,int p_nMessage,int p_nPosBtnText){
		// Resource-ID version of the Context message dialog above.
		if(p_Context != null)
		{
			Builder _Builder = new Builder(p_Context);
			_Builder.setTitle(p_nTitle);
			_Builder.setCancelable(p_bcancelable);
			_Builder.setMessage(p_nMessage);
			_Builder.setIcon(R.drawable.dialogicon_warningmessage);
			_Builder.setPositiveButton(p_nPosBtnText,
					new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,
						int which) {
					dialog.dismiss();
				}
			});
			AlertDialog _AlertDialog = _Builder.create();// 创建对话框
			_AlertDialog.getWindow().setGravity(Gravity.CENTER);// 设置居中
			_AlertDialog.show();// 显示对话框
		}
	}	
	
}
