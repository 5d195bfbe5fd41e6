/*
 * Shows a device's configuration screen: a left-hand list of top-level configuration nodes and a
 * right-hand panel that shows the selected node. onCreate binds the views, reads the device and
 * its name from the launching intent, parses two raw XML resources into a node tree and a UI style
 * table, then builds the list. Clicking a row clears the panel down to its first child. It then
 * adds a group or item view for that node, and both kinds of view get the shared device info and
 * UI style.
 */
package pribetra.nvms.devicemanager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pribetra.nvms.baseuikit.PadPribetraBaseActivity;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyle;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIStyleParser;
import pribetra.nvms.mpldcp.DeviceConfigNode;
import pribetra.nvms.mpldcp.DeviceConfigStyle;
import pribetra.nvms.mpldcp.ParseDeviceConfigStyleXml;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.PadDeviceConfigItemView;
import pribetra.nvms.viewkit.PadDeviceConfigNodeView;
import pribetra.nvms.viewkit.PadEmptyRow;
import pribetra.nvms.viewkit.PadSection;
import pribetra.nvms.viewkit.PadPribetraView;

public class PadDeviceConfigActivity extends PadPribetraBaseActivity
{
	private LinearLayout					m_DeviceConfigMainLayout;				// device config main layout
	private LinearLayout					m_DeviceConfigRootView;					//device config left content view
	private Button							m_btnDeviceConfigHome;					//device config home button
	private Button							m_btnDeviceConfigList;					//device config back button
	private TextView						m_tvDeviceConfigLeftTitle;				//device config title
	/**
	 * Parsed from the deviceconfigui resource; initUI looks up per-node UI entries in it by
	 * configuration id.
	 */
	private MPLDCPDeviceConfigUIStyle		m_objMPLDCPDeviceConfigUIStyle;			//UI style object
	private MPLDCPDeviceConfigUI			m_objMPLDCPDeviceConfigUI;				//UI object
	/**
	 * Root node built by parseDeviceConfigStyle; its children become the rows of the left list.
	 */
	private DeviceConfigNode				m_DeviceConfigNode;						//device config node
	private PribetraDeviceInfo				m_objPribetraDeviceInfo;					//device object
	/**
	 * Holds whichever panel view was added last; each row click replaces it with a new one.
	 */
	private PadPribetraView					m_TableView;							//UI view

	@Override
	public void onCreate(Bundle savedInstanceState)  
	{   
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pad_deviceconfig);
		// Views must be bound first, because the click listeners and the title set in
		// initObjPribetraDeviceInfo use these fields.
		findViewsById();
		setOnClickListener();
		initObjPribetraDeviceInfo();
		// Both parsers must run before initUI, which reads the node tree and the UI style they
		// store.
		parseDeviceConfigStyle();
		parseDeviceConfigUIStyle();
		initUI();
	}

	public void findViewsById()
	{
		m_DeviceConfigMainLayout = (LinearLayout) findViewById(R.id.DeviceConfigMainLayout);
		m_DeviceConfigRootView 	 = (LinearLayout) findViewById(R.id.DeviceConfig_Left_RootView);
		m_btnDeviceConfigHome    = (Button) findViewById(R.id.DeviceConfig_Left_Home);
		m_btnDeviceConfigList    = (Button) findViewById(R.id.DeviceConfig_Left_Back);
		m_tvDeviceConfigLeftTitle= (TextView) findViewById(R.id.DeviceConfig_Left_Title);
	}

	public void setOnClickListener()
	{
		m_btnDeviceConfigHome.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v) 
					{
						// Home returns code 314 with the launching intent, so the caller can tell
						// it apart from the back button, which finishes without setting a result.
						setResult(314, getIntent());
						finish();
					}
				}
				);
		m_btnDeviceConfigList.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v) 
					{
						finish();
					}
				}
				);
	}

	public void parseDeviceConfigStyle()
	{
		InputStream is = null;
		try 
		{			
			is=getResources().openRawResource(R.raw.deviceconfigstyle);
			ParseDeviceConfigStyleXml parsexml = new ParseDeviceConfigStyleXml();
			// The buffer is sized from available() and filled by one read, and the whole raw
			// resource is then decoded as one string in the platform default charset.
			byte[] buffer = new byte[is.available()];     
			is.read(buffer);
			DeviceConfigStyle objDeviceConfigStyle = new DeviceConfigStyle();
			objDeviceConfigStyle = parsexml.convert(new String(buffer));
			// The parsed nodes are wrapped under a root Group named TK_DeviceConfigTitle so initUI
			// can walk them as one list; on IOException the stack trace is printed and this field
			// is left unset.
			m_DeviceConfigNode = new DeviceConfigNode();
			m_DeviceConfigNode.setType("Group");
			m_DeviceConfigNode.setName("TK_DeviceConfigTitle");
			m_DeviceConfigNode.setDeviceConfigNodeList(objDeviceConfigStyle.getDeviceConfigNodeList());
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}	
		finally
		{
			if (is != null)
			{
				try { is.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		}
	} 

	public void parseDeviceConfigUIStyle()
	{
		InputStream is = null;
		try 
		{			
			is=getResources().openRawResource(R.raw.deviceconfigui);
			MPLDCPDeviceConfigUIStyleParser objMPLDCPDeviceConfigUIStyleParser = new MPLDCPDeviceConfigUIStyleParser();
			byte[] buffer = new byte[is.available()];     
			is.read(buffer);
			// On IOException this field keeps its previous value; the finally block closes the
			// stream either way.
			m_objMPLDCPDeviceConfigUIStyle = objMPLDCPDeviceConfigUIStyleParser.convert(new String(buffer));
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}	
		finally
		{
			if (is != null)
			{
				try { is.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		}
	}

	void initObjPribetraDeviceInfo() 
	{
		// Both extras come from the launching intent; the device name goes straight into the title
		// view.
		m_objPribetraDeviceInfo = (PribetraDeviceInfo) getIntent().getSerializableExtra("DeviceInfo");	
		m_tvDeviceConfigLeftTitle.setText((String)getIntent().getSerializableExtra("DeviceName"));	
	}

	public void initUI()
	{
		PadSection m_objSection = new PadSection(this);
		List<DeviceConfigNode> DeviceConfigNodeList = m_DeviceConfigNode.getDeviceConfigNodeList();
		for(final DeviceConfigNode node : DeviceConfigNodeList)
		{
			// The TK_DeviceInfoParameter node gets its item panel built at once, so that panel is
			// showing when the screen opens, before any row is clicked; the node still gets a row
			// below like every other node.
			if (node.getName().equals("TK_DeviceInfoParameter"))
			{
				//handle Item Node
				String strDeviceConfigId = node.getDeviceConfigId();
				m_objMPLDCPDeviceConfigUI = m_objMPLDCPDeviceConfigUIStyle.findMPLDCPDeviceConfigUI(strDeviceConfigId);
				m_TableView = new PadDeviceConfigItemView(this,node,m_objMPLDCPDeviceConfigUI,null,m_objPribetraDeviceInfo,m_DeviceConfigMainLayout);	
				m_TableView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				m_DeviceConfigMainLayout.addView(m_TableView);
			}
			String strTitle;
			try
			{
				// getIdentifier returns 0 when no string resource has the node's name, and
				// getString(0) then throws. The catch falls back to the raw name, so a node named
				// XYZ with no such resource is titled XYZ.
				strTitle = getString(getResources().getIdentifier(node.getName(), "string", getPackageName()));
			} 
			catch (Exception e) 
			{
				strTitle = node.getName();
			}
			PadEmptyRow item = new PadEmptyRow(this, node.getDeviceConfigId(), strTitle);

			item.setOnClickListener(
					new View.OnClickListener()
					{
						public void onClick(View v)
						{
							// Child 0 of the main layout is kept and every later child removed.
							// With 3 children, removeViews(1, 2) leaves one, so only one panel is
							// shown at a time.
							if (m_DeviceConfigMainLayout.getChildCount()>1)
							{
								m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount()-1);
							}
							String strNodeType = node.getType();
							// Group nodes get a node view that takes the whole UI style; Item
							// nodes get an item view with the single UI entry found by their id;
							// any other type leaves the panel cleared.
							if (strNodeType.equals("Group"))
							{
								//handle Group Node
								m_TableView = new PadDeviceConfigNodeView(PadDeviceConfigActivity.this,node,m_objMPLDCPDeviceConfigUIStyle,null,
										m_objPribetraDeviceInfo,m_DeviceConfigMainLayout);
								m_TableView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
								m_DeviceConfigMainLayout.addView(m_TableView);

							}
							else if (strNodeType.equals("Item"))
							{
								//handle Item Node
								String strDeviceConfigId = node.getDeviceConfigId();
								m_objMPLDCPDeviceConfigUI = m_objMPLDCPDeviceConfigUIStyle.findMPLDCPDeviceConfigUI(strDeviceConfigId);
								m_TableView = new PadDeviceConfigItemView(PadDeviceConfigActivity.this,node,m_objMPLDCPDeviceConfigUI,null,
										m_objPribetraDeviceInfo,m_DeviceConfigMainLayout);	
								m_TableView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
								m_DeviceConfigMainLayout.addView(m_TableView);
							}
						}
					}
					);
			m_objSection.addRow(item);
		}

		// The section is attached only after every row has been added to it.
		m_DeviceConfigRootView.addView(m_objSection);
	}
}
