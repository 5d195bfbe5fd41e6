/*
 * Shows one level of a device-config tree as a list of tappable rows and opens the next screen for
 * the row chosen. The node and the UI style arrive as serializable intent extras. initUI walks the
 * node's children, skips the PTZ entry that does not fit the device type, and adds a row and a
 * divider for each remaining child. Tapping a "Group" child reopens this activity on that child
 * with the same style, so the tree is browsed one level per screen. An "Item" child is routed by
 * startDeviceConfigUI to a dedicated screen or to a generic item screen.
 */
package pribetra.nvms.deviceconfig;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseView;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.mpldcp.DeviceConfigNode;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.EmptyRow;

public class DeviceConfigNodeActivity extends PribetraBaseActivity {

	private PribetraBaseLinearLayout m_linearlayoutDeviceConfigNode;

	private DeviceConfigNode m_objDeviceConfigNode;

	private MPLDCPDeviceConfigUIStyle m_objMPLDCPDeviceConfigUIStyle;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deviceconfignodelayout);
		findViewsByID();
		CustomSetBackground();
		initObjPribetraDeviceInfo();
		initObjDeviceConfigNode();
		initObjMPLDCPDeviceConfigUIStyle();
		// The intent must carry "DeviceConfigNode", since the node is used here and a null would
		// throw.
		String strNodeName = m_objDeviceConfigNode.getName();
		String strTitle = "";
		// The node name is tried as a string resource name. When none exists, getIdentifier
		// returns 0 and getString throws, so the raw name becomes the title.
		try {
			strTitle = getString(getResources().getIdentifier(strNodeName,
					"string", getPackageName()));
		} catch (Exception e) {
			strTitle = strNodeName;
		}

		setTitle(strTitle);

		initUI();
	}

	public void CustomSetBackground() {

		// Any orientation other than landscape or portrait leaves the background unchanged.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			this.getWindow().setBackgroundDrawableResource(
					R.drawable.configbackground_img_land);
		}
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.getWindow().setBackgroundDrawableResource(
					R.drawable.configbackground_img_port);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Android calls this only for changes the activity declares it handles itself; the
		// background is then swapped to fit the new orientation.
		super.onConfigurationChanged(newConfig);

		// these codes run when orientation has been changed

		CustomSetBackground();

	}

	void initObjPribetraDeviceInfo() {
		m_objPribetraDeviceInfo = m_objInViewApplication.getPribetraDeviceInfo();
	}

	public void initObjDeviceConfigNode() {
		m_objDeviceConfigNode = (DeviceConfigNode) getIntent()
				.getSerializableExtra("DeviceConfigNode");

	}

	public void initObjMPLDCPDeviceConfigUIStyle() {
		m_objMPLDCPDeviceConfigUIStyle = (MPLDCPDeviceConfigUIStyle) getIntent()
				.getSerializableExtra("DeviceConfigUIStyle");
	}

	void findViewsByID() {
		m_linearlayoutDeviceConfigNode = (PribetraBaseLinearLayout) findViewById(R.id.deviceconfignodelayout_linearlayout_DeviceConfiNode);
	}

	public void initUI() {
		List<DeviceConfigNode> DeviceConfigNodeList = m_objDeviceConfigNode
				.getDeviceConfigNodeList();
		// num is the 1-based position of the current child among all children, skipped ones
		// included, and decides whether a divider follows the row.
		int num = 1;
		for (DeviceConfigNode node : DeviceConfigNodeList) {

			// Device type 4 hides "DeviceConfig_PTZ", and every other type hides
			// "DeviceConfig_DomePTZ"; a skipped child still advances num.
			if (m_objPribetraDeviceInfo.getDeviceType() == 4) {
				if (node.getDeviceConfigId().equals("DeviceConfig_PTZ")) {
					num++;
					continue;
				}
			}
			else {
				if (node.getDeviceConfigId().equals("DeviceConfig_DomePTZ")) {
					num++;
					continue;
				}
			}

			String strTitle = "";
			try {
				strTitle = getString(getResources().getIdentifier(
						node.getName(), "string", getPackageName()));
			} catch (Exception e) {
				strTitle = node.getName();
			}
			EmptyRow item = new EmptyRow(this, node.getDeviceConfigId(),
					strTitle);
			m_linearlayoutDeviceConfigNode.addView(item);
			// With 3 children, rows 1 and 2 get a divider and row 3 does not. If the last child is
			// skipped, the row before it still ends with a divider.
			if (num < DeviceConfigNodeList.size()) {
				PribetraBaseView viewLine = new PribetraBaseView(this);
				// The divider is 2 pixels high and spans the full width.
				viewLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
				viewLine.setBackgroundColor(getResources().getColor(
						R.color.LineColor));
				m_linearlayoutDeviceConfigNode.addView(viewLine);
			}
			String strType = node.getType();

			// A child whose type is neither "Group" nor "Item" still gets a row, but tapping it
			// does nothing.
			if (strType.equals("Group")) {
				item.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(
								DeviceConfigNodeActivity.this,
								DeviceConfigNodeActivity.class);
						intent.putExtra("DeviceConfigUIStyle",
								m_objMPLDCPDeviceConfigUIStyle);
						intent.putExtra("DeviceConfigNode", node);
						startActivity(intent);
					}
				});
			} else if (strType.equals("Item")) {

				item.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String strDeviceConfigId = node.getDeviceConfigId();
						startDeviceConfigUI(strDeviceConfigId, node);
					}
				});
			}
			num++;
		}
	}

	public void startDeviceConfigUI(String p_strDeviceConfigId,
			DeviceConfigNode p_Node) {
		// Date/time and privacy masking have their own screens, which receive the node and skip
		// the style lookup.
		if (p_strDeviceConfigId.equals("DeviceConfig_DeviceTime")) {
			Intent intent = new Intent(this, DateTimeActivity.class);
			intent.putExtra("DeviceConfigNode", p_Node);
			startActivity(intent);
		} else if (p_strDeviceConfigId.equals("DeviceConfig_PrivacyMasking")) {
			Intent intent = new Intent(this, BlindCoverActivity.class);
			intent.putExtra("DeviceConfigNode", p_Node);
			startActivity(intent);
		} else {
			MPLDCPDeviceConfigUI objMPLDCPDeviceConfigUI = m_objMPLDCPDeviceConfigUIStyle
					.findMPLDCPDeviceConfigUI(p_strDeviceConfigId);

			// An ID with no matching UI in the style opens nothing. The title passed is the raw
			// node name, not the resolved string resource.
			if (objMPLDCPDeviceConfigUI != null) {
				Intent intent = new Intent(this, DeviceConfigItemActivity.class);
				intent.putExtra("DeviceConfigUITitle", p_Node.getName());
				intent.putExtra("DeviceConfigUI", objMPLDCPDeviceConfigUI);

				startActivity(intent);
			}
		}
	}
}
