/*
 * Collects a begin and an end IPv4 address, a port, a user name and a password, and checks them.
 * It then stores an IP-range search request (search type 2) in the SearchParam singleton and opens
 * DeviceSearchActivity. The bottom toolbar buttons are told apart by their numeric tags. If
 * DeviceSearchActivity returns RESULT_FIRST_USER, this screen closes as well.
 */
package pribetra.nvms.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraEditText;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.IpTool;
import pribetra.nvms.mpldcp.DeviceSearchParam;
import pribetra.nvms.mpldcp.MPLDCPDeviceSearch;
import pribetra.nvms.mpldcp.UserParam;
import pribetra.nvms.system.R;

/**@ClassName: IpSegmentSearchActivity 
 * @Description: Ip段搜索
 */
public class IpSegmentSearchActivity extends PribetraDeviceSearchActivity
{
    private PribetraEditText m_EditBenginIp;
    private PribetraEditText m_EditEndIp;
    private PribetraEditText m_EditPort;
    private PribetraEditText m_EditUser;
    private PribetraEditText m_EditPassword;
    /**
     * Menu.FIRST is 1, so search is 1 and back is 2; toolbar button tags must carry these numbers.
     */
    final int              MENUID_SEARCH   = Menu.FIRST;
    final int              MENUID_BACK     = Menu.FIRST + 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The content view is set before the base onCreate runs, so any view lookups there see
        // this layout.
        this.setContentView(R.layout.deviceaddbyiprange);
        super.onCreate(savedInstanceState);
        findViewsByID();

    }

    /**@Description:查找控件
     */
    void findViewsByID()
    {
        m_EditBenginIp = (PribetraEditText) findViewById(R.id.deviceaddbyiprange_ed_BeginIP);
        m_EditEndIp = (PribetraEditText) findViewById(R.id.deviceaddbyiprange_ed_EndIP);
        m_EditPort = (PribetraEditText) findViewById(R.id.deviceaddbyiprange_ed_Port);
        m_EditUser = (PribetraEditText) findViewById(R.id.deviceaddbyiprange_ed_User);
        m_EditPassword = (PribetraEditText) findViewById(R.id.deviceaddbyiprange_ed_Password);

    }

    /**@Description: 底部工具栏按钮点击事件（1：搜索，2：返回）
     */
    @Override
    protected void onBottomToolBarButtonClicked(
            PribetraBottomToolBarButton p_objPribetraBottomToolBarButton)
    {
        // The tag must be a numeric string; anything else makes parseInt throw.
        switch (Integer.parseInt(p_objPribetraBottomToolBarButton.getTag()
                .toString()))
        {
            case MENUID_SEARCH:
                // DeviceSearchActivity opens only after validation passes and the request has been
                // stored.
                if (startSearch())
                {
                    Intent newActivity = new Intent(IpSegmentSearchActivity.this,
                            DeviceSearchActivity.class);
                    // Request code 0; when the search screen returns RESULT_FIRST_USER,
                    // onActivityResult closes this screen too.
                    startActivityForResult(newActivity, 0);
                }
                break;
            case MENUID_BACK:
                this.finish();
                break;
            default:
                break;
        }
        // The base handler runs for every button, including after finish() for back.
        super.onBottomToolBarButtonClicked(p_objPribetraBottomToolBarButton);
    }

    /**@Description:开始搜索设备
     */
    public boolean startSearch()
    {

        // isValid shows its own toast, so failure just returns false here.
        if (!isValid())
        {
            return false;
        }
        // The request is handed over through this shared instance rather than in the Intent.
        SearchParam p_searchParam = SearchParam.getInstance();
        MPLDCPDeviceSearch objMPLDCPDeviceSearch = new MPLDCPDeviceSearch();
        List<DeviceSearchParam> objDeviceSearchParamList = new ArrayList<DeviceSearchParam>();
        DeviceSearchParam objDeviceSearchParam = new DeviceSearchParam();
        // The addresses are stored exactly as typed, untrimmed, which is the same text isValid
        // checked.
        objDeviceSearchParam.setDeviceIPBegin(m_EditBenginIp.getText()
                .toString());
        objDeviceSearchParam.setDeviceIPEnd(m_EditEndIp.getText().toString());
        // isValid already parsed this same trimmed text and range-checked it, so this gives the
        // accepted 1 to 65535 port.
        objDeviceSearchParam.setSearchDevicePort(Integer.parseInt(m_EditPort
                .getText().toString().trim()));
        objDeviceSearchParamList.add(objDeviceSearchParam);
        objMPLDCPDeviceSearch.setDeviceSearchParamList(objDeviceSearchParamList);
        UserParam objUserParam = new UserParam();
        objUserParam.setUserName(m_EditUser.getText().toString());
        objUserParam.setPassword(m_EditPassword.getText().toString());
        DeviceManagerDatasStorageFile p_deviceManagerDatasStorageFile = DeviceManagerDatasStorageFile
                .getInstance(this);
        // The typed account is appended after the stored user list, and the combined list goes to
        // the search.
        List<UserParam> objUserParamList = p_deviceManagerDatasStorageFile
                .getUserParamList();
        objUserParamList.add(objUserParam);
        objMPLDCPDeviceSearch.setUserParamList(objUserParamList);
        // 搜索类型 2：按IP段遍历
        objMPLDCPDeviceSearch.setSearchType(2);
        p_searchParam.setDeviceSearchParam(objMPLDCPDeviceSearch);

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the result code is checked; the request code is ignored.
        switch (resultCode)
        {
            case RESULT_FIRST_USER:
                finish();
                break;
            default:
                break;
        }
    }

    /**@Description:有效性判断
     */
    public boolean isValid()
    {
        String p_strBeginIp = m_EditBenginIp.getText().toString();
        String p_strEndIp = m_EditEndIp.getText().toString();
        String p_strPort = m_EditPort.getText().toString();
        // Both addresses must pass IpTool.isIPv4 before they are split into parts.
        if (!(IpTool.isIPv4(p_strBeginIp) && IpTool.isIPv4(p_strEndIp)))
        {
            CommonUIControl.ShowInfoByToast(IpSegmentSearchActivity.this,
                    R.string.TK_IPAddressInvalid, Toast.LENGTH_SHORT);
            return false;
        }

        // An empty or all-blank port is rejected before any parse is tried.
        if (p_strPort.trim().equals(""))
        {

            CommonUIControl.ShowInfoByToast(IpSegmentSearchActivity.this, R.string.TK_Portinvalid,
                    Toast.LENGTH_SHORT);
            return false;
        }

        String[] p_strBeginIpSegment = p_strBeginIp.split("\\.");
        String[] p_strEndIpSegment = p_strEndIp.split("\\.");

        for (int i = 0; i < p_strBeginIpSegment.length - 1; i++)
        {
            if (Integer.parseInt(p_strBeginIpSegment[i]) != Integer
                    .parseInt(p_strEndIpSegment[i]))
            {
                CommonUIControl.ShowInfoByToast(IpSegmentSearchActivity.this,
                        R.string.TK_BeginandendIPinonesubnet, Toast.LENGTH_SHORT);
                return false;
            }
        }

        // Accepts 1 to 65535; 0 or 70000 shows the port toast.
        int p_nPort = Integer.parseInt(p_strPort.trim());
        if (p_nPort < 1 || p_nPort > 65535)
        {
            CommonUIControl.ShowInfoByToast(IpSegmentSearchActivity.this, R.string.TK_Portinvalid,
                    Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }
}
