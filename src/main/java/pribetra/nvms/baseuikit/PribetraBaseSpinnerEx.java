/*
 * A button that acts as a drop-down over a list of strings. showDialog opens a single-choice
 * dialog with the entry matching the current text preselected. A newly picked entry becomes the
 * button text, and then either an OnChoosedItem is notified and the screen switches its view for
 * the given item, or the screen is only refreshed. Each clickActionWork overload wraps the UI id
 * in a ConfigItem and passes it to the showDialog overload for the same screen type, one a
 * device-config activity and one a privacy-masking view.
 */
package pribetra.nvms.baseuikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;

import pribetra.nvms.deviceconfig.PribetraDeviceConfigActivity;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.PadPrivacyMaskingView;

public class PribetraBaseSpinnerEx extends PribetraBaseButton {
	/**
	 * Starts empty so showDialog works before setValueList; the setter stores the caller's array
	 * itself and must not be given null, since showDialog reads its length.
	 */
	private String[] valueList = new String[0];

	public interface OnChoosedItem {
		public void choosedPribetraBaseSpinnerExItemActionWork();
	}

	public PribetraBaseSpinnerEx(Context context) {
		super(context);
		setSingleLine(true);
		setGravity(Gravity.LEFT);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	
	public PribetraBaseSpinnerEx(Context context, AttributeSet atts) {
		super (context, atts);
		
		setSingleLine(true);
		setGravity(Gravity.LEFT);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public PribetraBaseSpinnerEx(Context context, AttributeSet atts, int defStyle) {
		super (context, atts, defStyle);

		setSingleLine(true);
		setGravity(Gravity.LEFT);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	public String[] getValueList() {
		return valueList;
	}

	public void setValueList(String[] valueList) {
		this.valueList = valueList;
	}
	
	public void showDialog(final Boolean p_bFlag, final PribetraDeviceConfigActivity p_DeviceConfig, final ConfigItem p_Item) {
		// -1 opens the dialog with nothing selected; with duplicates the last match wins, so text
		// "A" in {"A","B","A"} gives 2.
		int selectionindex = -1;

		if (0 < valueList.length && !getText().toString().equals("")) {
			for (int i = 0; i < valueList.length; ++i) {
				if (getText().toString().equals(valueList[i])) {
					selectionindex = i;
				}
			}
		}
		
		new AlertDialog.Builder(getContext())
		.setTitle(R.string.TK_PleaseChoose)
		.setIcon(R.drawable.dialogicon_message)
		.setSingleChoiceItems(valueList, selectionindex,
		new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
				if (!getText().equals(valueList[which])) {
					setText(valueList[which]);

					if(p_bFlag) {
						// Here the context must implement OnChoosedItem, or the cast throws.
						OnChoosedItem choosedItem = (OnChoosedItem) getContext();
						choosedItem.choosedPribetraBaseSpinnerExItemActionWork();

						// 参数变化后刷新界面
						p_DeviceConfig.switchViewValue(p_Item);
					}else{
						p_DeviceConfig.refreshView();
					}
				}				
			}
		})
		.create()
		.show();
	}

	public void clickActionWork(final String p_strUIID, final boolean p_bFlag,
			final PribetraDeviceConfigActivity p_DeviceConfig) {
		// The fixed id "changeId" marks the item, with the UI id carried as its value.
		ConfigItem Item = new ConfigItem();
		Item.setId("changeId");
		Item.setValue(p_strUIID);
		showDialog(p_bFlag, p_DeviceConfig, Item);
	}
	public void clickActionWork(final String p_strUIID, final boolean p_bFlag,
			final PadPrivacyMaskingView p_DeviceConfig) {
		ConfigItem Item = new ConfigItem();
		Item.setId("changeId");
		Item.setValue(p_strUIID);
		showDialog(p_bFlag, p_DeviceConfig, Item);
	}
	public void showDialog(final Boolean p_bFlag, final PadPrivacyMaskingView p_DeviceConfig, final ConfigItem p_Item) {
		int selectionindex = -1;
		
		if (0 < valueList.length && !getText().toString().equals("")) {
			for (int i = 0; i < valueList.length; ++i) {
				if (getText().toString().equals(valueList[i])) {
					selectionindex = i;
				}
			}
		}
		
		new AlertDialog.Builder(getContext())
		.setTitle(R.string.TK_PleaseChoose)
		.setIcon(R.drawable.dialogicon_message)
		.setSingleChoiceItems(valueList, selectionindex,
		new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
				if (!getText().equals(valueList[which])) {
					setText(valueList[which]);

					if(p_bFlag) {
						// Unlike the activity overload, the masking view itself must implement
						// OnChoosedItem.
						OnChoosedItem choosedItem = (OnChoosedItem) p_DeviceConfig;
						choosedItem.choosedPribetraBaseSpinnerExItemActionWork();

						// 参数变化后刷新界面
						p_DeviceConfig.switchViewValue(p_Item);
					}else{
						p_DeviceConfig.refreshView();
					}
				}				
			}
		})
		.create()
		.show();
	}
}
