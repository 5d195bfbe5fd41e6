/*
 * A screen that lists the streams of each camera channel and opens live video for the one tapped.
 * On start it loads the shared device info and runs a manual refresh. The request carries only the
 * config ID and device info, and setUIValue rebuilds the layout from the reply: one card per
 * channel, with a title and one row per stream entry. Tapping a row writes the camera, channel
 * name and stream number into the device info object, then starts LiveVideoActivity. Only refresh
 * gets a wait dialog here, because the Apply case is overridden to create none.
 */
package pribetra.nvms.deviceconfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.ChannelsItem;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseView;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.livevideo.LiveVideoActivity;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

/**
 * 码流信息界面
 * */
public class StreamInfoActivity extends PribetraDeviceConfigActivity
{
    private PribetraBaseLinearLayout m_layoutMain;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The base onCreate has already run by this point, so its toolbar lookup happened before
        // this layout was set.
        setContentView(R.layout.streaminfo);
        findViewsByID();
        // The device info must be set before manualRefresh, because the worker thread builds its
        // request through getUIValue, which reads m_objPribetraDeviceInfo.
        initObjPribetraDeviceInfo();
        manualRefresh();

    }

    /**
     * 获取页面控件id
     */
    void findViewsByID()
    {
        m_layoutMain = (PribetraBaseLinearLayout) findViewById(R.id.streaminfo_Layout_Main);
    }

    /**
     * 获取全局设备信息
     */
    void initObjPribetraDeviceInfo()
    {
        // The click handlers later write camera, channel and stream into this same object. The
        // intent they send carries an empty bundle.
        m_objPribetraDeviceInfo = m_objInViewApplication.getPribetraDeviceInfo();
    }

    /**
     * 获取StreamInfo信息
     */
    @Override
    protected MPLDCPDeviceConfig getUIValue()
    {
        // No config items are added; the device reply supplies the channel count, the names and
        // the stream lists.
        MPLDCPDeviceConfig objMPLDCPDeviceConfig = new MPLDCPDeviceConfig();
        objMPLDCPDeviceConfig.setDevcieConfigID("DeviceConfig_StreamInfo");
        objMPLDCPDeviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);

        return objMPLDCPDeviceConfig;
    }

    /**
     * 设置码流信息
     */
    @Override
    protected void setUIValue(MPLDCPDeviceConfig p_MPLDCPDeviceConfig)
    {

        // ID_Channel_Num must be decimal text, or Integer.valueOf throws. A count of 0 leaves the
        // list empty once the old views are removed.
        int channelNum = Integer.valueOf(p_MPLDCPDeviceConfig
                .getConfigItemValue("ID_Channel_Num"));

        // Old cards are cleared first, so repeated refreshes replace the list instead of appending
        // to it.
        m_layoutMain.removeAllViews();
        for (int i = 1; i <= channelNum; i++)
        {
         
			 LinearLayout layoutChannel = new LinearLayout(this);
	            layoutChannel.removeAllViews();
	            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	            		LinearLayout.LayoutParams.MATCH_PARENT,
	            		LinearLayout.LayoutParams.WRAP_CONTENT);
	            // The last card gets a 92 px bottom margin; every other card uses 24 px on all
	            // sides.
	            if(i==channelNum)
	            	layoutParams.setMargins(24, 24, 24, 92);
	            else
	            	layoutParams.setMargins(24, 24, 24, 24);
	            layoutChannel.setLayoutParams(layoutParams);
	            layoutChannel.setOrientation(LinearLayout.VERTICAL);
            layoutChannel.setBackgroundResource(R.drawable.shape_background);

            // 添加摄像机标题
            TextView txtViewChannel = new TextView(this);
            txtViewChannel.setSingleLine(true);
            txtViewChannel.setEllipsize(TextUtils.TruncateAt.END);
            txtViewChannel.setTextSize(18);
            txtViewChannel.setHeight(70);
            txtViewChannel.setPadding(15, 0, 0, 0);
            txtViewChannel.setGravity(Gravity.CENTER_VERTICAL);
            txtViewChannel.setTextColor(getResources().getColor(R.color.ItemTitleColor));
            
            // Channel items use 1-based suffixes; for example, channel 3 gives
            // "ID_Channel_Name_3".
            String channelNameID = createItemId(
                    "ID_Channel_Name", i);
            
			// The raw name, without the prefix, is captured for the click handlers; it may be
			// empty.
			final String Name = p_MPLDCPDeviceConfig.getConfigItemValue(channelNameID); 
            String channelName = "";

            // An empty name falls back to the channel number, so channel 2 shows the prefix
            // followed by "2".
            if (p_MPLDCPDeviceConfig.getConfigItemValue(channelNameID)
                    .equals(""))
            {
                channelName = getString(R.string.TK_ChannelPrefix) + i;
            }
            else
            {
                channelName = getString(R.string.TK_ChannelPrefix)
                        + p_MPLDCPDeviceConfig.getConfigItemValue(channelNameID);
            }

            txtViewChannel.setText(channelName);

            layoutChannel.addView(txtViewChannel);

            // 分割线
            PribetraBaseView newviewLine = new PribetraBaseView(this);
            newviewLine.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 2));
            newviewLine.setBackgroundColor(getResources().getColor(
                    R.color.LineColor));

            // 将新建的view视图添加到主窗口的布局
            layoutChannel.addView(newviewLine);

            // The channel's streams come from the value list stored under its name item, one
            // string per stream.
            ArrayList<String> valueList = p_MPLDCPDeviceConfig
                    .getValueList(channelNameID);

            for (int j = 1; j <= valueList.size(); j++)
            {

            		String str = valueList.get(j - 1);
                    // The separator has no regex metacharacters, so it splits on that literal
                    // text.
                    String param[] = str.split(",:,:");
                        
                    // Any entry without exactly five fields is skipped; the remaining entries of
                    // this channel and all later channels are still added.
                    if (param.length != 5)
                    {
                        continue;
                    }
                    
                
                final int nCamerId = i;
                // The stream number is the entry's 1-based position in the full list, counting
                // skipped entries, so it matches the device's order.
                final int nStreamid = j;

                // The first field is the title. The next three form the summary, for example
                // fields a,b,c,d,e give "b(c*dfps)"; the fifth field is not shown.
                String title = param[0];
                String summary   = param[1]+"("+param[2]+"*"+param[3]+"fps)";
                
                /**用户添加列表框*/
                ChannelsItem channelsItem = new ChannelsItem(this,
                     String.valueOf(i),
                        title, "", -1, R.drawable.realtimevideostartplay);
                channelsItem.setSummary(summary);

                layoutChannel.addView(channelsItem);
                
                // A line is drawn after every row except the one at the last list position.
                if(nStreamid<valueList.size())
                {
                    // 分割线
                    PribetraBaseView viewLine = new PribetraBaseView(this);
                    viewLine.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 2));
                    viewLine.setBackgroundColor(getResources().getColor(
                            R.color.LineColor));

                    // 将新建的view视图添加到主窗口的布局
                    layoutChannel.addView(viewLine);
                    
                }
                    

                    channelsItem.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {

							// The tapped row's camera, name and stream are stored in the shared
							// device info before the live view starts.
							m_objPribetraDeviceInfo.setCameraID(nCamerId);
							m_objPribetraDeviceInfo.setChannelName(Name);
							m_objPribetraDeviceInfo.setStreamID(nStreamid);
							
							// 开启监控
							Intent intent = new Intent(StreamInfoActivity.this,LiveVideoActivity.class);
							
							Bundle mBundle = new Bundle();  
							intent.putExtras(mBundle);
							StreamInfoActivity.this.startActivity(intent);
							
						}
                    	
                    });
               
            }

            m_layoutMain.addView(layoutChannel);
        }
    }
	
    /**
     * 根据给定的关键字和顺序号，创建相应的 项名称
     */
    public String createItemId(String p_Id, int index)
    {
        // The underscore form matches the device keys; for example, ("ID_Channel_Name", 3) gives
        // "ID_Channel_Name_3".
        return p_Id + "_" + String.valueOf(index);
    }
    
    /**
     * 根据给定的关键字和顺序号，创建相应的 项标题
     */
    public String createItemTitle(String p_Id, int index)
    {
        // No separator is used here, so the same arguments give "ID_Channel_Name3".
        return p_Id + String.valueOf(index);
    }

    /**
     * 显示等待处理的进度框，用于手动刷新
     */
    @Override
    protected void createWaitProgressDialog()
    {
        // Apply creates no dialog here, so the field keeps its previous dialog, if any, and a
        // later dismiss acts on that one.
        switch (m_curMenuItemID)
        {
            case MENU_ITEM_APPLY:
                break;

            case MENU_ITEM_REFRESH:
                m_waitProgressDialog = CommonUIControl.showProgressDialog(this,
                        "", getString(R.string.TK_RefreshStreamInfo), true,
                        true, null);
                break;

            default:
                break;
        }
    }

}
