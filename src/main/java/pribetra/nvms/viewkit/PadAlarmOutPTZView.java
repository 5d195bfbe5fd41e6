/*
 * Builds a tablet settings page that edits the PTZ actions a device runs on an alarm, kept in the
 * config item "ID_AlarmPTZAction". The constructor first parses that item's value and its value
 * list into the loaded action list and three name lists for presets, tracks and scans. It then
 * builds one section per camera, each with an on/off switch, a type picker and a name picker. The
 * pickers write "(code,id)" commands into shared action objects and keep the shared result list
 * current. Apply drops actions that have no command, serialises the rest back into the config item
 * and calls deviceconfigapply.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PadItemLine;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.AlarmPTZAction;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionEvent;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_listuserdefineparam;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.UserDefineParam;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

public class PadAlarmOutPTZView extends PadPribetraView {
    /**
     * Event object serialised on apply; this view only ever sets its action list, right before
     * conversion.
     */
    private MotionDetectionEvent m_objAlarmOutPTZ = new MotionDetectionEvent();
    /**
     * Section (camera) count read from index 0 of the config item's value list; stays 0 when there
     * is no config, so no sections are built.
     */
    private int m_nAlarmOutPTZSize;
    private AlarmPTZAction m_objAlarmPTZAction;
    /**
     * Each entry's item 1 is the id written into a command and item 2 is the display name; when
     * item 2 is empty, the name "Preset", "Track" or "Scan" plus the 1-based position is shown
     * instead.
     */
    ArrayList<UserDefineParam> listUserDefineParamPreset = new ArrayList<>();
    ArrayList<UserDefineParam> listUserDefineParamTrack = new ArrayList<>();
    ArrayList<UserDefineParam> listUserDefineParamScan = new ArrayList<>();
    /**
     * Scratch reference to the action of the section being built; it is reassigned on every loop
     * pass, so listeners use a final copy instead.
     */
    private AlarmPTZAction m_objnewAlarmPTZAction;
    /**
     * Actions parsed from the device; saveAlarmOutPTZ later points this field at the working list.
     */
    private ArrayList<AlarmPTZAction> listAlarmPTZAction;
    /**
     * Working result shared by all sections. It is filled while the layout is built with each
     * loaded action whose camera id matches a section, and later changed by the switches and name
     * pickers. Loaded actions whose camera id is outside 1..m_nAlarmOutPTZSize are never added, so
     * they are not in the saved result.
     */
    private ArrayList<AlarmPTZAction> listNewAlarmPTZAction = new ArrayList<>();
    /**
     * Last command built by a name pick, shared by all sections rather than held per section.
     */
    private String operationcmd;
    /**
     * True while building a section for which a loaded action was found; it sets the switch's
     * starting state and whether the pickers start attached.
     */
    private boolean onFlag;
    /**
     * Type text of the section most recently set up or clicked; the name dialog reads it to pick
     * which name list to search.
     */
    private String m_typeText = "";
    /**
     * The three type labels, in the order Preset, Track, Scan, copied into every type picker.
     */
    private ArrayList<String> m_listType = new ArrayList<>();
    protected MPLDCPDeviceConfig m_objMPLDCPDeviceConfig;
    /**
     * Chooses the back button's label; it is compared with equals, so a null flag throws in
     * setViewsListener.
     */
    private String m_strFlag;

    /**
     * The call order matters. initAlarmOutPTZ must fill the size and lists before
     * initAlarmOutPTZLayout loops over them. setTypeItem must fill m_listType before each type
     * picker copies it at creation.
     */
    public PadAlarmOutPTZView(Activity activity,
            MPLDCPDeviceConfig p_objMPLDCPDeviceConfig,
            PribetraDeviceInfo p_objPribetraDeviceInfo,
            LinearLayout p_DeviceConfigMainLayout, String flag) {
        super(activity);
        m_objMPLDCPDeviceConfig = p_objMPLDCPDeviceConfig;
        m_objPribetraDeviceInfo = p_objPribetraDeviceInfo;
        m_DeviceConfigMainLayout = p_DeviceConfigMainLayout;
        m_strFlag = flag;
        initAlarmOutPTZ();
        setTypeItem();
        initAlarmOutPTZLayout();
        setViewsListener();
    }

    private void setViewsListener() {
        // Only the two known flags relabel the back button; any other value leaves its label
        // unchanged.
        if (m_strFlag.equals("DeviceConfig_MotionDetectionAlarm"))
            m_btnDeviceConfigBack.setText(R.string.TK_MotionDetectionAlarmLinkageParameter);
        else if (m_strFlag.equals("DeviceConfig_IOAlarmLinkage"))
            m_btnDeviceConfigBack.setText(R.string.TK_IOAlarmLinkageParameter);
        m_tvDeviceConfigRightTitle.setText(R.string.TK_PTZParameter);
        m_btnDeviceConfigApply.setText(R.string.TK_Sure);
        // Back returns to the parent view without writing anything, so picks made here are
        // discarded.
        m_btnDeviceConfigBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showFatherView(m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
            }
        });
        m_btnDeviceConfigApply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Filtering must run first so that the list stored into the event holds no actions
                // with an empty command.
                saveAlarmOutPTZ();
                m_objAlarmOutPTZ.setAlarmPTZActionList(listAlarmPTZAction);
                ObjecttoString_motiondetectionevent objObjecttoString_motiondetectionevent = new ObjecttoString_motiondetectionevent();
                // The serialised event passes through converXMLToSpecialXML, the reverse of the
                // converSpecialXMLToXML step used when loading.
                String strValueName = converXMLToSpecialXML(objObjecttoString_motiondetectionevent.convert(m_objAlarmOutPTZ));
                // Without a device config nothing is written or applied, although the list has
                // already been filtered and converted.
                if (m_objMPLDCPDeviceConfig != null) {
                    m_objMPLDCPDeviceConfig
                            .findConfigItem("ID_AlarmPTZAction")
                            .setValue(strValueName);
                    deviceconfigapply(m_objPribetraDeviceInfo, m_objMPLDCPDeviceConfig, m_DeviceConfigMainLayout);
                }
            }
        });
    }

    /**
     * Reads the value list by fixed position: 0 is the section count, and 1, 2 and 3 are encoded
     * lists for presets, tracks and scans. Integer.parseInt throws if position 0 is not a number.
     */
    private void initAlarmOutPTZ() {
        if (m_objMPLDCPDeviceConfig != null) {
            ConfigItem objConfigItemAlarmPTZRow = m_objMPLDCPDeviceConfig
                    .findConfigItem("ID_AlarmPTZAction");
            String strAlarmPTZActionValue = objConfigItemAlarmPTZRow
                    .getValue();
            m_nAlarmOutPTZSize = Integer.parseInt(objConfigItemAlarmPTZRow
                    .getValueList().get(0));
            String strUserDefineParamPreset = objConfigItemAlarmPTZRow
                    .getValueList().get(1);
            String strUserDefineParamTrack = objConfigItemAlarmPTZRow
                    .getValueList().get(2);
            String strUserDefineParamScan = objConfigItemAlarmPTZRow
                    .getValueList().get(3);
            StringtoObject_listuserdefineparam objStringtoObjectLUDPPreset = new StringtoObject_listuserdefineparam();
            listUserDefineParamPreset = objStringtoObjectLUDPPreset
                    .convert(converSpecialXMLToXML(strUserDefineParamPreset));
            StringtoObject_listuserdefineparam objStringtoObjectLUDPTrack = new StringtoObject_listuserdefineparam();
            listUserDefineParamTrack = objStringtoObjectLUDPTrack
                    .convert(converSpecialXMLToXML(strUserDefineParamTrack));
            StringtoObject_listuserdefineparam objStringtoObjectLUDPScan = new StringtoObject_listuserdefineparam();
            listUserDefineParamScan = objStringtoObjectLUDPScan
                    .convert(converSpecialXMLToXML(strUserDefineParamScan));
            StringtoObject_motiondetectionevent objStringtoObject_motiondetectionevent = new StringtoObject_motiondetectionevent();
            // The current value is the whole encoded event; only its action list is kept.
            listAlarmPTZAction = objStringtoObject_motiondetectionevent
                    .convert(
                            converSpecialXMLToXML(strAlarmPTZActionValue))
                    .getAlarmPTZActionList();
        }
        // Ensures the layout loop can call size() even when there is no config or the parse yields
        // no list.
        if (listAlarmPTZAction == null) {
            listAlarmPTZAction = new ArrayList<>();
        }
    }

    /**
     * Builds one bordered section per camera inside a vertical container added to the inherited
     * right-hand content layout. Listeners created inside the loop capture that section's views
     * and action object, so each section edits only its own action. They do still share the fields
     * operationcmd and m_typeText.
     */
    private void initAlarmOutPTZLayout() {
        PribetraBaseLinearLayout m_layoutAllSections = new PribetraBaseLinearLayout(
                getContext());
        m_layoutAllSections.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
        m_layoutAllSections.setOrientation(LinearLayout.VERTICAL);
        m_layoutRightContentViewLayout.addView(m_layoutAllSections);
        for (int i = 0; i < m_nAlarmOutPTZSize; i++) {
            // Reset for each section so that a loaded action found for an earlier camera does not
            // switch this one on.
            onFlag = false;
            operationcmd = "";
            // Camera ids are 1-based: the first section (i = 0) is camera 1. A final copy is
            // needed because the name listener cannot capture the changing loop variable i.
            final int m_nCameraId = i + 1;
            // A fresh action for sections with no loaded match; it only enters the result when
            // switched on or when a name is picked.
            m_objnewAlarmPTZAction = new AlarmPTZAction();
            PribetraBaseLinearLayout m_layoutSection = new PribetraBaseLinearLayout(
                    getContext());
            m_layoutSection.setGravity(Gravity.CENTER);
            m_layoutSection.setOrientation(LinearLayout.VERTICAL);
            m_layoutSection
                    .setBackgroundResource(R.drawable.pad_shape_background);
            LinearLayout.LayoutParams layoutParamsSection = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.FILL_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsSection.setMargins(0, 0, 0, 20);
            m_layoutSection.setLayoutParams(layoutParamsSection);
            final PadItemLine itemLine1 = new PadItemLine(getContext());
            final PadSpinner m_typeSpinner = new PadSpinner(getContext(),
                    getContext().getString(R.string.TK_PTZOperateType), "");
            m_typeSpinner.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 50));
            // Type picker choices are fixed at creation from m_listType; the name picker's choices
            // are instead rebuilt on each click.
            m_typeSpinner.setValueList(m_listType.toArray(new String[0]));
            final PadItemLine itemLine2 = new PadItemLine(getContext());
            final PadSpinner m_nameSpinner = new PadSpinner(getContext(),
                    getContext().getString(R.string.TK_NameLab), "");
            m_nameSpinner.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 50));
            // Scans every loaded action for one whose camera id equals this section's id, to
            // preset the switch and both pickers.
            for (int j = 0; j < listAlarmPTZAction.size(); j++) {
                m_objAlarmPTZAction = listAlarmPTZAction.get(j);
                if (m_objAlarmPTZAction.getCameraId() == (i + 1)) {
                    onFlag = true;
                    // A loaded action is kept, and a name picked later edits it in place.
                    m_objnewAlarmPTZAction = m_objAlarmPTZAction;
                    listNewAlarmPTZAction.add(m_objAlarmPTZAction);
                    String typeString = "";
                    String nameString = "";
                    String ptzOperationCmd = m_objAlarmPTZAction
                            .getPtzOperationCmd();
                    // Command has the form "(type,id)"
                    if (ptzOperationCmd.length() >= 6) {
                        // Worked example: "(16,3)" gives typeString "16" (chars 1–2) and
                        // nameString "3" (between the comma at index 3 and the closing bracket).
                        // Commands shorter than 6 chars leave both empty, and then no type branch
                        // matches.
                        typeString = ptzOperationCmd.substring(1, 3).toString();
                        nameString = ptzOperationCmd.substring(4,
                                ptzOperationCmd.length() - 1);
                    }
                    // Code 16 is the one the name dialog writes for the Preset type, so the pair
                    // round-trips; 28 maps to Track and 21 to Scan in the same way.
                    if (typeString.equals(String.valueOf(16))) {
                        m_typeSpinner.setText(R.string.TK_PTZOperateType_Preset);
                        m_typeText = m_typeSpinner.getText();
                        for (int k = 0; k < listUserDefineParamPreset.size(); k++) {
                            UserDefineParam objUserDefineParam = listUserDefineParamPreset
                                    .get(k);
                            String valueOfPresetParam2 = objUserDefineParam
                                    .getUserDefineParamItemList().get(2)
                                    .getParamItemValue();
                            String valueOfPresetParam1 = objUserDefineParam
                                    .getUserDefineParamItemList().get(1)
                                    .getParamItemValue();
                            // Finds the preset whose id (item 1) matches the command's id and
                            // shows its display name. If none matches, the name picker stays empty
                            // while the type is still shown.
                            if (valueOfPresetParam1.equals(nameString)) {
                                if (valueOfPresetParam2.equals("")) {
                                    valueOfPresetParam2 = "Preset"
                                            + String.valueOf(k + 1);
                                }
                                m_nameSpinner.setText(valueOfPresetParam2);
                            }
                        }
                    } else if (typeString.equals(String.valueOf(28))) {
                        // Same lookup as for presets, against the track list and with "Track" as
                        // the fallback name prefix.
                        m_typeSpinner.setText(R.string.TK_PTZOperateType_Track);
                        m_typeText = m_typeSpinner.getText();
                        for (int k = 0; k < listUserDefineParamTrack.size(); k++) {
                            UserDefineParam objUserDefineParam = listUserDefineParamTrack
                                    .get(k);
                            String valueOfPresetParam2 = objUserDefineParam
                                    .getUserDefineParamItemList().get(2)
                                    .getParamItemValue();
                            String valueOfPresetParam1 = objUserDefineParam
                                    .getUserDefineParamItemList().get(1)
                                    .getParamItemValue();
                            if (valueOfPresetParam1.equals(nameString)) {
                                if (valueOfPresetParam2.equals("")) {
                                    valueOfPresetParam2 = "Track"
                                            + String.valueOf(k + 1);
                                }
                                m_nameSpinner.setText(valueOfPresetParam2);
                            }
                        }
                    } else if (typeString.equals(String.valueOf(21))) {
                        // Same lookup again, against the scan list with the "Scan" prefix.
                        m_typeSpinner.setText(R.string.TK_PTZOperateType_Scan);
                        m_typeText = m_typeSpinner.getText();
                        for (int k = 0; k < listUserDefineParamScan.size(); k++) {
                            UserDefineParam objUserDefineParam = listUserDefineParamScan
                                    .get(k);
                            String valueOfPresetParam2 = objUserDefineParam
                                    .getUserDefineParamItemList().get(2)
                                    .getParamItemValue();
                            String valueOfPresetParam1 = objUserDefineParam
                                    .getUserDefineParamItemList().get(1)
                                    .getParamItemValue();
                            if (valueOfPresetParam1.equals(nameString)) {
                                if (valueOfPresetParam2.equals("")) {
                                    valueOfPresetParam2 = "Scan"
                                            + String.valueOf(k + 1);
                                }
                                m_nameSpinner.setText(valueOfPresetParam2);
                            }
                        }
                    }
                }
            }
            // Final copy so that the listeners below keep this section's action after the field is
            // reassigned on the next pass.
            final AlarmPTZAction objNewAlarmPTZAction = m_objnewAlarmPTZAction;
            final PadSwitchButton m_PribetraSwitchButton = new PadSwitchButton(getContext(),
                    getContext().getString(R.string.TK_CameraID) + "_" + String.valueOf(i + 1), onFlag);
            m_PribetraSwitchButton.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 50));
            m_layoutSection.addView(m_PribetraSwitchButton);
            // Picker rows start attached only for switched-on sections; otherwise the switch
            // listener attaches them.
            if (onFlag) {
                m_layoutSection.addView(itemLine1);
                m_layoutSection.addView(m_typeSpinner);
                m_layoutSection.addView(itemLine2);
                m_layoutSection.addView(m_nameSpinner);
            }
            m_PribetraSwitchButton
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {
                            // Attaching and detaching the same four views keeps the row order
                            // line, type, line, name each time the switch is toggled.
                            if (isChecked) {
                                m_layoutSection.addView(itemLine1);
                                m_layoutSection.addView(m_typeSpinner);
                                m_layoutSection.addView(itemLine2);
                                m_layoutSection.addView(m_nameSpinner);
                                // Switched back on, the section's action is in the result again.
                                if (!listNewAlarmPTZAction.contains(objNewAlarmPTZAction)) {
                                    listNewAlarmPTZAction.add(objNewAlarmPTZAction);
                                }
                            } else {
                                m_layoutSection.removeView(itemLine1);
                                m_layoutSection.removeView(m_typeSpinner);
                                m_layoutSection.removeView(itemLine2);
                                m_layoutSection.removeView(m_nameSpinner);
                                // Switched off, the camera has no link in the result.
                                listNewAlarmPTZAction.remove(objNewAlarmPTZAction);
                            }
                        }
                    });
            // Opens a single-choice dialog over the three types, with the current type pre-checked
            // when it is found in the list.
            m_typeSpinner
                    .setPribetraSpinnerTextClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String[] valueList = m_typeSpinner.getValueList();
                            final String strText = m_typeSpinner.getText();
                            int selectionindex = -1;
                            // An empty current text or an empty list leaves selectionindex at -1,
                            // so the dialog opens with no item checked.
                            if ((valueList.length > 0) && !strText.equals("")) {
                                for (int i = 0; i < valueList.length; i++) {
                                    if (strText.equals(valueList[i]))
                                        selectionindex = i;
                                }
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    getContext());
                            builder.setTitle(R.string.TK_PleaseChoose)
                                    .setIcon(R.drawable.dialogicon_message)
                                    .setSingleChoiceItems(valueList,
                                            selectionindex,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    // Re-picking the same type does nothing. A new type
                                                    // clears the name and the command, so unless a name
                                                    // is then picked, the save step drops this action.
                                                    if (!strText
                                                            .equals(valueList[which])) {
                                                        m_typeSpinner
                                                                .setText(valueList[which]);
                                                        m_typeText = m_typeSpinner
                                                                .getText();
                                                        m_nameSpinner
                                                                .setText("");
                                                        objNewAlarmPTZAction
                                                                .setPtzOperationCmd("");
                                                        objNewAlarmPTZAction
                                                                .setPtzOperationCmdLen(0);
                                                    }
                                                }
                                            });
                            AlertDialog dialog = builder.create();
                            // The window is only available after create(), so gravity is set
                            // between create and show.
                            dialog.getWindow().setGravity(Gravity.CENTER);
                            dialog.show();
                        }
                    });
            // Rebuilds the name choices for this section's current type, shows them in a
            // single-choice dialog, and on a new pick builds the command and stores it in the
            // section's action.
            m_nameSpinner
                    .setPribetraSpinnerTextClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ArrayList<String> m_listName = new ArrayList<>();
                            // The name list is rebuilt on every click from this section's type
                            // text. If the type is empty or unrecognised, the dialog opens with
                            // no items.
                            m_typeText = m_typeSpinner.getText();
                            if (m_typeText.equals(getContext().getString(
                                    R.string.TK_PTZOperateType_Preset))) {
                                for (int j = 0; j < listUserDefineParamPreset
                                        .size(); j++) {
                                    UserDefineParam objUserDefineParam = listUserDefineParamPreset
                                            .get(j);
                                    String valueOfPresetParam = objUserDefineParam
                                            .getUserDefineParamItemList()
                                            .get(2).getParamItemValue();
                                    if (valueOfPresetParam.equals("")) {
                                        m_listName.add("Preset"
                                                + String.valueOf(j + 1));
                                    } else {
                                        m_listName.add(valueOfPresetParam);
                                    }
                                }
                            } else if (m_typeText.equals(getContext()
                                    .getString(
                                            R.string.TK_PTZOperateType_Track))) {
                                for (int j = 0; j < listUserDefineParamTrack
                                        .size(); j++) {
                                    UserDefineParam objUserDefineParam = listUserDefineParamTrack
                                            .get(j);
                                    String valueOfTrackParam = objUserDefineParam
                                            .getUserDefineParamItemList()
                                            .get(2).getParamItemValue();
                                    if (valueOfTrackParam.equals("")) {
                                        m_listName.add("Track"
                                                + String.valueOf(j + 1));
                                    } else {
                                        m_listName.add(valueOfTrackParam);
                                    }
                                }
                            } else if (m_typeText.equals(getContext()
                                    .getString(
                                            R.string.TK_PTZOperateType_Scan))) {
                                for (int j = 0; j < listUserDefineParamScan
                                        .size(); j++) {
                                    UserDefineParam objUserDefineParam = listUserDefineParamScan
                                            .get(j);
                                    String valueOfScanParam = objUserDefineParam
                                            .getUserDefineParamItemList()
                                            .get(2).getParamItemValue();
                                    if (valueOfScanParam.equals("")) {
                                        m_listName.add("Scan"
                                                + String.valueOf(j + 1));
                                    } else {
                                        m_listName.add(valueOfScanParam);
                                    }
                                }
                            }
                            // The rebuilt names are stored into the picker and read back, so the
                            // dialog shows exactly what the picker holds.
                            m_nameSpinner.setValueList(m_listName
                                    .toArray(new String[0]));
                            String[] valueList = m_nameSpinner.getValueList();
                            final String strText = m_nameSpinner.getText();
                            int selectionindex = -1;
                            if ((valueList.length > 0) && !strText.equals("")) {
                                for (int i = 0; i < valueList.length; i++) {
                                    if (strText.equals(valueList[i]))
                                        selectionindex = i;
                                }
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    getContext());
                            builder.setTitle(R.string.TK_PleaseChoose)
                                    .setIcon(R.drawable.dialogicon_message)
                                    .setSingleChoiceItems(valueList,
                                            selectionindex,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    // A pick equal to the current name is ignored, so
                                                    // the command and the result list stay as they were.
                                                    if (!strText
                                                            .equals(valueList[which])) {
                                                        m_nameSpinner
                                                                .setText(valueList[which]);
                                                        if (m_typeText
                                                                .equals(getContext()
                                                                        .getString(
                                                                                R.string.TK_PTZOperateType_Preset))) {
                                                            // Maps the picked display name back to its preset,
                                                            // using the same fallback naming as the list, and
                                                            // takes that preset's id. Worked example: preset 1
                                                            // with id "1" and an empty name shows as "Preset1";
                                                            // picking it gives "(16,1)". If two presets share a
                                                            // display name, the break keeps the first one.
                                                            for (int j = 0; j < listUserDefineParamPreset
                                                                    .size(); j++) {
                                                                UserDefineParam objUserDefineParam = listUserDefineParamPreset
                                                                        .get(j);
                                                                String valueOfPresetParam2 = objUserDefineParam
                                                                        .getUserDefineParamItemList()
                                                                        .get(2)
                                                                        .getParamItemValue();
                                                                String valueOfPresetParam1 = objUserDefineParam
                                                                        .getUserDefineParamItemList()
                                                                        .get(1)
                                                                        .getParamItemValue();
                                                                if (valueOfPresetParam2
                                                                        .equals("")) {
                                                                    valueOfPresetParam2 = "Preset"
                                                                            + String.valueOf(j + 1);
                                                                }
                                                                if (m_nameSpinner
                                                                        .getText()
                                                                        .equals(valueOfPresetParam2)) {
                                                                    operationcmd = "(16,"
                                                                            + valueOfPresetParam1
                                                                            + ")";
                                                                    break;
                                                                }
                                                            }
                                                        } else if (m_typeText
                                                                .equals(getContext()
                                                                        .getString(
                                                                                R.string.TK_PTZOperateType_Track))) {
                                                            for (int j = 0; j < listUserDefineParamTrack
                                                                    .size(); j++) {
                                                                UserDefineParam objUserDefineParam = listUserDefineParamTrack
                                                                        .get(j);
                                                                String valueOfPresetParam2 = objUserDefineParam
                                                                        .getUserDefineParamItemList()
                                                                        .get(2)
                                                                        .getParamItemValue();
                                                                String valueOfPresetParam1 = objUserDefineParam
                                                                        .getUserDefineParamItemList()
                                                                        .get(1)
                                                                        .getParamItemValue();
                                                                if (valueOfPresetParam2
                                                                        .equals("")) {
                                                                    valueOfPresetParam2 = "Track"
                                                                            + String.valueOf(j + 1);
                                                                }
                                                                if (m_nameSpinner
                                                                        .getText()
                                                                        .equals(valueOfPresetParam2)) {
                                                                    operationcmd = "(28,"
                                                                            + valueOfPresetParam1
                                                                            + ")";
                                                                    break;
                                                                }
                                                            }
                                                        } else if (m_typeText
                                                                .equals(getContext()
                                                                        .getString(
                                                                                R.string.TK_PTZOperateType_Scan))) {
                                                            for (int j = 0; j < listUserDefineParamScan
                                                                    .size(); j++) {
                                                                UserDefineParam objUserDefineParam = listUserDefineParamScan
                                                                        .get(j);
                                                                String valueOfPresetParam2 = objUserDefineParam
                                                                        .getUserDefineParamItemList()
                                                                        .get(2)
                                                                        .getParamItemValue();
                                                                String valueOfPresetParam1 = objUserDefineParam
                                                                        .getUserDefineParamItemList()
                                                                        .get(1)
                                                                        .getParamItemValue();
                                                                if (valueOfPresetParam2
                                                                        .equals("")) {
                                                                    valueOfPresetParam2 = "Scan"
                                                                            + String.valueOf(j + 1);
                                                                }
                                                                if (m_nameSpinner
                                                                        .getText()
                                                                        .equals(valueOfPresetParam2)) {
                                                                    operationcmd = "(21,"
                                                                            + valueOfPresetParam1
                                                                            + ")";
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        // Set on every pick, so a fresh action created for
                                                        // this section gets its camera id here.
                                                        objNewAlarmPTZAction
                                                                .setCameraId(m_nCameraId);
                                                        objNewAlarmPTZAction
                                                                .setPtzOperationCmd(operationcmd);
                                                        // The stored length is the command's character
                                                        // count, for example 6 for "(16,1)".
                                                        objNewAlarmPTZAction
                                                                .setPtzOperationCmdLen(operationcmd
                                                                        .length());
                                                        // Adds the action on its first named pick, for
                                                        // instance for a section that was never switched;
                                                        // the check stops repeated picks from adding it
                                                        // twice.
                                                        if (!listNewAlarmPTZAction
                                                                .contains(objNewAlarmPTZAction)) {
                                                            listNewAlarmPTZAction
                                                                    .add(objNewAlarmPTZAction);
                                                        }
                                                    }
                                                }
                                            });
                            AlertDialog dialog = builder.create();
                            dialog.getWindow().setGravity(Gravity.CENTER);
                            dialog.show();
                        }
                    });
            // Each section is added to the container only after its listeners are attached.
            m_layoutAllSections.addView(m_layoutSection);
        }
    }

    /**
     * Runs once from the constructor; a second call would append the three labels again and double
     * the type choices.
     */
    void setTypeItem() {
        m_listType.add(getContext().getString(
                R.string.TK_PTZOperateType_Preset));
        m_listType.add(getContext().getString(
                R.string.TK_PTZOperateType_Track));
        m_listType
                .add(getContext().getString(R.string.TK_PTZOperateType_Scan));
    }

    /**
     * Called only from the apply button, just before the list is stored into the event to be
     * serialised.
     */
    private void saveAlarmOutPTZ() {
        // The loop walks backwards so that removing an element by index does not shift the next
        // one past it. Actions with an empty command are dropped. An empty command means no name
        // is chosen or matched for that section.
        for (int i = listNewAlarmPTZAction.size() - 1; i > -1; i--) {
            // The local variable shadows the field of the same name, so the field is not changed
            // here.
            AlarmPTZAction m_objAlarmPTZAction = listNewAlarmPTZAction.get(i);
            if (m_objAlarmPTZAction.getPtzOperationCmd().equals("")) {
                listNewAlarmPTZAction.remove(i);
            }
            m_objAlarmPTZAction.getPtzOperationCmd();
        }
        // The saved list holds the actions loaded from the device and those picked in this view.
        listAlarmPTZAction = listNewAlarmPTZAction;
    }

}
