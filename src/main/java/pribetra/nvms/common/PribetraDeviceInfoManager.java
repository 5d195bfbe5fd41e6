/*
 * Keeps one lazily created, app-wide list of device entries. getInstance builds the single
 * instance on its first call. addDeviceInfo appends an entry only when no stored entry has an
 * equal IP, and deleteDeviceInfo removes by equals. The list itself is returned to callers, so
 * their changes reach it directly.
 */
package pribetra.nvms.common;

import java.util.ArrayList;

public class PribetraDeviceInfoManager {
    private static PribetraDeviceInfoManager instance = null;

    private ArrayList<PribetraDeviceInfo> m_PribetraDeviceInfoList = null;

    private PribetraDeviceInfoManager() {
        m_PribetraDeviceInfoList = new ArrayList<PribetraDeviceInfo>();
    }

    public static PribetraDeviceInfoManager getInstance() {
        if (instance == null) {
            instance = new PribetraDeviceInfoManager();
        }
        return instance;
    }

    /**
     * A duplicate IP is skipped without notice, and the result is true either way.
     */
    public Boolean addDeviceInfo(PribetraDeviceInfo p_PribetraDeviceInfo) {
        boolean falg = false;
        for (int i = 0; i < m_PribetraDeviceInfoList.size(); i++) {
            PribetraDeviceInfo objPribetraDeviceInfo = m_PribetraDeviceInfoList
                    .get(i);
            if (objPribetraDeviceInfo.getDeviceIp().equals(
                    p_PribetraDeviceInfo.getDeviceIp())) {
                falg = true;
            }
        }
        if (!falg) {
            m_PribetraDeviceInfoList.add(p_PribetraDeviceInfo);
        }
        return true;
    }

    public Boolean deleteDeviceInfo(PribetraDeviceInfo p_PribetraDeviceInfo) {
        m_PribetraDeviceInfoList.remove(p_PribetraDeviceInfo);
        return true;
    }

    public ArrayList<PribetraDeviceInfo> getPribetraDeviceInfoList() {
        return m_PribetraDeviceInfoList;
    }
}
