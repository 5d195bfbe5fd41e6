/*
 * Shows one group of the device configuration tree as a table of rows, one per child node, and
 * opens a child when its row is tapped. Titles come from string resources named after each node
 * and fall back to the raw node name. A tapped Group opens another instance of this view, and a
 * tapped Item opens an item view with the UI style for its config id. Either one replaces every
 * view after the first in the shared main layout, and this node's title is passed down as the
 * child's back label.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.mpldcp.DeviceConfigNode;

public class PadDeviceConfigNodeView extends PadTableView {
    private String m_strRightTitleString;
    private String m_strBackString;

    /**
     * Inflation constructor; it sets none of the node, style or device fields that initUI needs.
     */
    public PadDeviceConfigNodeView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
    }

    public PadDeviceConfigNodeView(Activity activity, DeviceConfigNode p_objDeviceConfigNode, MPLDCPDeviceConfigUIStyle p_objMPLDCPDeviceConfigUIStyle, String p_strString, PribetraDeviceInfo p_objPribetraDeviceInfo, LinearLayout p_DeviceConfigMainLayout) {
        super(activity);
        m_objDeviceConfigNode = p_objDeviceConfigNode;
        this.m_objMPLDCPDeviceConfigUIStyle = p_objMPLDCPDeviceConfigUIStyle;
        this.m_objPribetraDeviceInfo = p_objPribetraDeviceInfo;
        this.m_DeviceConfigMainLayout = p_DeviceConfigMainLayout;
        this.m_activityDeviceConfig = activity;

        try {
            // getIdentifier returns 0 when no string is named after the node, and getString(0)
            // then throws, which leads to the fallback.
            this.m_strRightTitleString = this.m_activityDeviceConfig.getString(this.m_activityDeviceConfig.getResources().getIdentifier(p_objDeviceConfigNode.getName(), "string", this.m_activityDeviceConfig.getPackageName()));
        } catch (Exception e) {
            this.m_strRightTitleString = p_objDeviceConfigNode.getName();
        }

        this.m_tvDeviceConfigRightTitle.setText(this.m_strRightTitleString);
        // The apply button is always hidden here, and the back button is hidden too when no back
        // label is given.
        this.m_btnDeviceConfigApply.setVisibility(View.INVISIBLE);
        this.m_btnDeviceConfigBack.setText(p_strString);
        // A null back label hides the back button; tapping a row shows it again.
        if (p_strString == null) {
            this.m_btnDeviceConfigBack.setVisibility(View.INVISIBLE);
        }

        this.initUI();
    }

    @Override
    public void initUI() {
        List<DeviceConfigNode> DeviceConfigNodeList = this.m_objDeviceConfigNode.getDeviceConfigNodeList();

        try {
            // Same lookup as the title, kept as the back label handed to the children.
            this.m_strBackString = this.m_activityDeviceConfig.getString(this.m_activityDeviceConfig.getResources().getIdentifier(this.m_objDeviceConfigNode.getName(), "string", this.m_activityDeviceConfig.getPackageName()));
        } catch (Exception e) {
            this.m_strBackString = this.m_objDeviceConfigNode.getName();
        }

        PadSection objSection = new PadSection(this.m_activityDeviceConfig);

        for (DeviceConfigNode node : DeviceConfigNodeList) {
            // Device type 4 hides the PTZ entry and every other type hides the dome PTZ entry, so
            // at most one of the two is listed.
            if (this.m_objPribetraDeviceInfo.getDeviceType() == 4) {
                if (node.getDeviceConfigId().equals("DeviceConfig_PTZ")) {
                    continue;
                }
            } else if (node.getDeviceConfigId().equals("DeviceConfig_DomePTZ")) {
                continue;
            }

            String strTitle;
            try {
                strTitle = this.m_activityDeviceConfig.getString(this.m_activityDeviceConfig.getResources().getIdentifier(node.getName(), "string", this.m_activityDeviceConfig.getPackageName()));
            } catch (Exception e) {
                strTitle = node.getName();
            }

            // Each row carries the node's config id and its resolved title.
            PadEmptyRow item = new PadEmptyRow(this.m_activityDeviceConfig, node.getDeviceConfigId(), strTitle);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PadDeviceConfigNodeView.this.m_btnDeviceConfigBack.setVisibility(View.VISIBLE);
                    // Keeps child 0 and removes the rest: with 3 children, indexes 1 and 2 are
                    // removed, so only one detail view follows the first child.
                    if (PadDeviceConfigNodeView.this.m_DeviceConfigMainLayout.getChildCount() > 1) {
                        PadDeviceConfigNodeView.this.m_DeviceConfigMainLayout.removeViews(1, PadDeviceConfigNodeView.this.m_DeviceConfigMainLayout.getChildCount() - 1);
                    }

                    String strType = node.getType();
                    // Node types other than Group and Item only clear the layout.
                    if (strType.equals("Group")) {
                        PadPribetraView m_PribetraView = new PadDeviceConfigNodeView(PadDeviceConfigNodeView.this.m_activityDeviceConfig, node, PadDeviceConfigNodeView.this.m_objMPLDCPDeviceConfigUIStyle, PadDeviceConfigNodeView.this.m_strBackString, PadDeviceConfigNodeView.this.m_objPribetraDeviceInfo, PadDeviceConfigNodeView.this.m_DeviceConfigMainLayout);
                        m_PribetraView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        PadDeviceConfigNodeView.this.m_DeviceConfigMainLayout.addView(m_PribetraView);
                    } else if (strType.equals("Item")) {
                        String strDeviceConfigId = node.getDeviceConfigId();
                        // The UI style that is found is stored in the shared field before being
                        // passed on.
                        PadDeviceConfigNodeView.this.m_objMPLDCPDeviceConfigUI = PadDeviceConfigNodeView.this.m_objMPLDCPDeviceConfigUIStyle.findMPLDCPDeviceConfigUI(strDeviceConfigId);
                        PadDeviceConfigItemView m_PribetraView = new PadDeviceConfigItemView(PadDeviceConfigNodeView.this.m_activityDeviceConfig, node, PadDeviceConfigNodeView.this.m_objMPLDCPDeviceConfigUI, PadDeviceConfigNodeView.this.m_strBackString, PadDeviceConfigNodeView.this.m_objPribetraDeviceInfo, PadDeviceConfigNodeView.this.m_DeviceConfigMainLayout);
                        m_PribetraView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        PadDeviceConfigNodeView.this.m_DeviceConfigMainLayout.addView(m_PribetraView);
                    }

                }
            });
            objSection.addRow(item);
        }

        // All rows go into one section, which is added before the base initUI runs.
        this.m_listSections.add(objSection);
        super.initUI();
    }
}
