/*
 * Builds a titled configuration panel and moves between configuration pages. On construction it
 * inflates a layout with a title, an Apply button and a Back button. Back calls showFatherView,
 * which parses two raw XML resources again on each call. It then finds the node whose localized
 * title equals the Back button text, searching only the first two levels of the node tree. Every
 * child of the main layout after the first is then replaced by a new group or item view for that
 * node, with the parent node's title as its back label. deviceconfigapply does the same lookup but
 * fills a new item view from a supplied configuration.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyleParser;
import pribetra.nvms.mpldcp.DeviceConfigNode;
import pribetra.nvms.mpldcp.DeviceConfigStyle;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.mpldcp.ParseDeviceConfigStyleXml;
import pribetra.nvms.system.R;

public class PadPribetraView extends LinearLayout
{
	/**
	 * Message ids that sendHandlerMessage puts in Message.what; this class only defines them.
	 */
	public static final int MSG_COMMIT_SUCCESS = 1;
	public static final int MSG_COMMIT_FAILED = 2;

	public static final int MSG_REFRESH_SUCCESS = 3;
	public static final int MSG_REFRESH_FAILED = 4;
	public static final int MSG_PARAMETER_NOT_CONFIGURED = 5;

	protected Activity m_activityDeviceConfig;

	/**
	 * Chooses the layout that initLayout inflates: 2 picks pad_tableviewtitle_noscroll, and any
	 * other value, including this default of 1, picks pad_tableviewtitle.
	 */
	protected int m_nViewType = 1;
	protected LinearLayout m_layoutRightContentViewLayout;

	protected Handler m_handler;

	protected TextView m_tvDeviceConfigRightTitle;
	protected Button m_btnDeviceConfigApply;
	protected Button m_btnDeviceConfigBack;
	protected String m_strBackString;

	protected PribetraDeviceInfo m_objPribetraDeviceInfo;

	protected MPLDCPDeviceConfigUI m_objMPLDCPDeviceConfigUI;

	protected LinearLayout m_DeviceConfigMainLayout;
	private String m_strName;

	/**
	 * Synthetic root built by parseDeviceConfigStyle, whose children are the top-level nodes from
	 * the raw style XML; both lookups search it and its children only.
	 */
	private DeviceConfigNode m_objAllDeviceConfigNode;
	private MPLDCPDeviceConfigUIStyle m_objAllMPLDCPDeviceConfigUIStyle;


	/**
	 * Builds no child views, so the fields set by initLayout stay unset unless initLayout is
	 * called.
	 */
	public PadPribetraView(Activity activity, AttributeSet attrs)
	{
		super(activity, attrs);
		m_activityDeviceConfig = activity;
	}

	public PadPribetraView(Activity activity)
	{
		super(activity);
		m_activityDeviceConfig = activity;
		this.setGravity(Gravity.CENTER);
		this.setOrientation(VERTICAL);

		initLayout();
	}

	public PadPribetraView(Activity activity, int p_nViewType)
	{
		super(activity);
		m_activityDeviceConfig = activity;
		this.setGravity(Gravity.CENTER);
		this.setOrientation(VERTICAL);

		// Assigned before initLayout because initLayout reads it to choose the layout.
		m_nViewType = p_nViewType;
		initLayout();
	}


	public String getName()
	{
		return m_strName;
	}

	public void setName(String m_strName)
	{
		this.m_strName = m_strName;
	}

	public int getType()
	{
		return m_nViewType;
	}

	protected void sendHandlerMessage(int p_messageID)
	{
		sendHandlerMessage(m_handler, p_messageID);
	}

	/**
	 * A null handler drops the message without error.
	 */
	protected void sendHandlerMessage(Handler p_handler, int p_messageID)
	{
		Message message = new Message();
		message.what = p_messageID;
		if (p_handler != null)
			p_handler.sendMessage(message);
	}


	public void initLayout()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout;
		if (m_nViewType == 2)
		{
			layout = inflater.inflate(R.layout.pad_tableviewtitle_noscroll, null);
		}
		else
		{
			layout = inflater.inflate(R.layout.pad_tableviewtitle, null);
		}

		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT));

		m_layoutRightContentViewLayout = (LinearLayout) layout.findViewById(R.id.DeviceConfig_Right_TableView);
		m_tvDeviceConfigRightTitle = (TextView) layout.findViewById(R.id.DeviceConfig_Right_Title);

		m_btnDeviceConfigApply = (Button) layout.findViewById(R.id.DeviceConfig_Right_Apply);
		m_btnDeviceConfigBack = (Button) layout.findViewById(R.id.DeviceConfig_Right_Back);

		// The listener reads m_objPribetraDeviceInfo and m_DeviceConfigMainLayout when clicked,
		// not now, so values assigned after construction are the ones used.
		m_btnDeviceConfigBack.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showFatherView(m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);


			}
		});


		// The layout is inflated with no parent and then added here, so the LayoutParams set above
		// decide its size inside this view.
		addView(layout);
	}


	public void showFatherView(PribetraDeviceInfo p_objPribetraDeviceInfo, LinearLayout p_DeviceConfigMainLayout)
	{

		// Both raw resources are parsed again on every call, so the two parsed fields hold new
		// objects afterwards.
		parseDeviceConfigStyle();
		parseDeviceConfigUIStyle();


		// The Back button's text is the title to look for; after the search this variable holds
		// the back label for the new view.
		String strBackString = (String) m_btnDeviceConfigBack.getText();
		System.out.println(strBackString);

		// Stays an empty node if no title matches.
		DeviceConfigNode objTargetConfigNode = new DeviceConfigNode();
		List<DeviceConfigNode> DeviceConfigNodeList1 =
			m_objAllDeviceConfigNode.getDeviceConfigNodeList();

		for (DeviceConfigNode node1 : DeviceConfigNodeList1)
		{

			String strTitle1;
			try
			{
				// getIdentifier returns 0 for an unknown name and getString(0) throws, so the
				// catch falls back to the raw node name as the title.
				strTitle1 = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources()
					.getIdentifier(node1.getName(), "string",
						m_activityDeviceConfig.getPackageName()));
			}
			catch (Exception e)
			{
				strTitle1 = node1.getName();
			}

			// Example: with Back text "Network", a top-level node titled "Network" is chosen and
			// the back label becomes null.
			if (TextUtils.equals(strTitle1, strBackString))
			{
				objTargetConfigNode = node1;

				strBackString = null;
				break;
			}

			List<DeviceConfigNode> DeviceConfigNodeList2 =
				node1.getDeviceConfigNodeList();
			for (DeviceConfigNode node2 : DeviceConfigNodeList2)
			{


				String strTitle2;
				try
				{
					strTitle2 = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources()
						.getIdentifier(node2.getName(), "string",
							m_activityDeviceConfig.getPackageName()));
				}
				catch (Exception e)
				{
					strTitle2 = node2.getName();
				}
				// Example: a node titled "Network" under a top-level node titled "System" is
				// chosen and the back label becomes "System"; the break ends only the inner loop,
				// so later top-level nodes are compared with the updated label.
				if (TextUtils.equals(strTitle2, strBackString))
				{
					objTargetConfigNode = node2;
					strBackString = strTitle1;
					break;
				}
			}
		}
		String strType = objTargetConfigNode.getType();
		// A null type leaves the main layout untouched; any other type clears it first, even one
		// that is neither Group nor Item.
		if (strType != null)
		{
			// Keeps the first child of the main layout and removes the rest, so only one page view
			// follows it.
			if (p_DeviceConfigMainLayout.getChildCount() > 1)
				p_DeviceConfigMainLayout.removeViews(1, p_DeviceConfigMainLayout.getChildCount() - 1);
			if (strType.equals("Group"))
			{

				// Group nodes get the whole UI style set, while item nodes get only the entry
				// found by their device config id.
				PadPribetraView m_PribetraView =
					new PadDeviceConfigNodeView(m_activityDeviceConfig, objTargetConfigNode,
						m_objAllMPLDCPDeviceConfigUIStyle, strBackString, p_objPribetraDeviceInfo, p_DeviceConfigMainLayout);

				m_PribetraView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
				p_DeviceConfigMainLayout.addView(m_PribetraView);
			}
			else if (strType.equals("Item"))
			{
				String strDeviceConfigId = objTargetConfigNode.getDeviceConfigId();
				m_objMPLDCPDeviceConfigUI =
					m_objAllMPLDCPDeviceConfigUIStyle.findMPLDCPDeviceConfigUI(strDeviceConfigId);
				PadPribetraView m_PribetraView =
					new PadDeviceConfigItemView(m_activityDeviceConfig, objTargetConfigNode,
						m_objMPLDCPDeviceConfigUI, strBackString, p_objPribetraDeviceInfo, p_DeviceConfigMainLayout);
				m_PribetraView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
				p_DeviceConfigMainLayout.addView(m_PribetraView);
			}
		}
	}


	/**
	 * Unlike showFatherView, this clears the main layout before reading the type. The item view
	 * also gets an extra true argument and is filled from p_objMPLDCPDeviceConfig via setUIValue
	 * before it is added.
	 */
	public void deviceconfigapply(PribetraDeviceInfo p_objPribetraDeviceInfo, MPLDCPDeviceConfig p_objMPLDCPDeviceConfig,
		LinearLayout p_DeviceConfigMainLayout)

	{
		parseDeviceConfigStyle();
		parseDeviceConfigUIStyle();

		String strBackString = (String) m_btnDeviceConfigBack.getText();
		System.out.println(strBackString);

		DeviceConfigNode objTargetConfigNode = new DeviceConfigNode();

		List<DeviceConfigNode> DeviceConfigNodeList1 =
			m_objAllDeviceConfigNode.getDeviceConfigNodeList();

		for (DeviceConfigNode node1 : DeviceConfigNodeList1)
		{

			String strTitle1;
			try
			{
				strTitle1 = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources()
					.getIdentifier(node1.getName(), "string",
						m_activityDeviceConfig.getPackageName()));
			}
			catch (Exception e)
			{
				strTitle1 = node1.getName();
			}

			if (TextUtils.equals(strTitle1, strBackString))
			{
				objTargetConfigNode = node1;
				strBackString = null;
				break;
			}

			List<DeviceConfigNode> DeviceConfigNodeList2 =
				node1.getDeviceConfigNodeList();
			for (DeviceConfigNode node2 : DeviceConfigNodeList2)
			{


				String strTitle2;
				try
				{
					strTitle2 = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources()
						.getIdentifier(node2.getName(), "string",
							m_activityDeviceConfig.getPackageName()));
				}
				catch (Exception e)
				{
					strTitle2 = node2.getName();
				}
				if (TextUtils.equals(strTitle2, strBackString))
				{
					objTargetConfigNode = node2;
					strBackString = strTitle1;
					break;
				}
			}
		}

		if (p_DeviceConfigMainLayout.getChildCount() > 1)
			p_DeviceConfigMainLayout.removeViews(1, p_DeviceConfigMainLayout.getChildCount() - 1);
		String strType = objTargetConfigNode.getType();
		if (strType.equals("Group"))
		{
			PadPribetraView m_PribetraView =
				new PadDeviceConfigNodeView(m_activityDeviceConfig, objTargetConfigNode,
					m_objAllMPLDCPDeviceConfigUIStyle, strBackString, p_objPribetraDeviceInfo, p_DeviceConfigMainLayout);

			m_PribetraView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
			p_DeviceConfigMainLayout.addView(m_PribetraView);
		}
		else if (strType.equals("Item"))
		{

			String strDeviceConfigId = objTargetConfigNode.getDeviceConfigId();
			m_objMPLDCPDeviceConfigUI =
				m_objAllMPLDCPDeviceConfigUIStyle.findMPLDCPDeviceConfigUI(strDeviceConfigId);
			PadPribetraView m_PribetraView =
				new PadDeviceConfigItemView(m_activityDeviceConfig, objTargetConfigNode,
					m_objMPLDCPDeviceConfigUI, strBackString, p_objPribetraDeviceInfo, true, p_DeviceConfigMainLayout);
			((PadDeviceConfigItemView) m_PribetraView).setUIValue(p_objMPLDCPDeviceConfig);
			m_PribetraView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
			p_DeviceConfigMainLayout.addView(m_PribetraView);
		}

	}

	/**
	 * Reads the whole raw resource into a buffer sized by available() and decodes it with the
	 * platform default charset. The parsed top-level nodes are wrapped under a root of type Group
	 * named TK_DeviceConfigTitle. On IOException the stack trace is printed and the root keeps its
	 * previous value.
	 */
	public void parseDeviceConfigStyle()
	{
		try
		{
			InputStream is = getResources().openRawResource(
				R.raw.deviceconfigstyle);
			ParseDeviceConfigStyleXml parsexml = new ParseDeviceConfigStyleXml();
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			DeviceConfigStyle objDeviceConfigStyle = new DeviceConfigStyle();
			objDeviceConfigStyle = parsexml.convert(new String(buffer));
			m_objAllDeviceConfigNode = new DeviceConfigNode();
			m_objAllDeviceConfigNode.setType("Group");
			m_objAllDeviceConfigNode.setName("TK_DeviceConfigTitle");

			m_objAllDeviceConfigNode.setDeviceConfigNodeList(objDeviceConfigStyle
				.getDeviceConfigNodeList());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same reading steps as parseDeviceConfigStyle; on IOException the previous style set is kept.
	 */
	public void parseDeviceConfigUIStyle()
	{
		try
		{
			InputStream is = getResources().openRawResource(
				R.raw.deviceconfigui);
			MPLDCPDeviceConfigUIStyleParser objMPLDCPDeviceConfigUIStyleParser =
				new MPLDCPDeviceConfigUIStyleParser();

			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			m_objAllMPLDCPDeviceConfigUIStyle =
				objMPLDCPDeviceConfigUIStyleParser.convert(new String(buffer));

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Maps the five predefined XML entities back to characters, for example "a&lt;b" becomes
	 * "a<b".
	 */
	protected String converSpecialXMLToXML(String p_strMotionDetectionEvent)
	{
		String strTempString;
		strTempString = p_strMotionDetectionEvent.replace("&quot;", "\"");
		strTempString = strTempString.replace("&apos;", "'");
		strTempString = strTempString.replace("&gt;", ">");
		strTempString = strTempString.replace("&lt;", "<");
		// &amp; is replaced last so an escaped entity is decoded only once: "&amp;lt;" becomes
		// "&lt;", not "<".
		strTempString = strTempString.replace("&amp;", "&");

		return strTempString;
	}

	/**
	 * Escapes each of < > & ' " one character at a time. For example, a<b & 'c' becomes a&lt;b
	 * &amp; &apos;c&apos;. Empty input returns "".
	 */
	protected String converXMLToSpecialXML(String p_strMotionDetectionEvent)
	{
		// & is escaped like the other characters, so existing entity text such as "&lt;" becomes
		// "&amp;lt;".
		String strTempString = "";
		char[] strChar = p_strMotionDetectionEvent.toCharArray();
		for (char ch : strChar)
		{
			if (ch == '<')
			{
				strTempString += "&lt;";
				continue;
			}
			if (ch == '>')
			{
				strTempString += "&gt;";
				continue;
			}
			if (ch == '&')
			{
				strTempString += "&amp;";
				continue;
			}
			if (ch == '\'')
			{
				strTempString += "&apos;";
				continue;
			}
			if (ch == '"')
			{
				strTempString += "&quot;";
				continue;
			}
			strTempString += ch;
		}

		return strTempString;
	}
}
