/*
 * Builds three device entries with states 1, 4 and 2 and sorts them in place by the low 16 bits of
 * their state, largest first, using insertion into a new list. The sorted list is not displayed or
 * kept.
 */
package pribetra.nvms.devicemanager;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.system.R;

/**@ClassName: MPLDCPTest 
 * @Description: 设备状态排序测试
 */

    public class MPLDCPTest extends Activity
    {
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Shows the welcome layout; the sort result is never shown.
            this.setContentView(R.layout.welcome);
            ArrayList<PribetraDeviceBaseInfo> list = new ArrayList<PribetraDeviceBaseInfo>();
            PribetraDeviceBaseInfo p_Info1 = new PribetraDeviceBaseInfo();
            PribetraDeviceBaseInfo p_Info2 = new PribetraDeviceBaseInfo();
            PribetraDeviceBaseInfo p_Info3 = new PribetraDeviceBaseInfo();
            p_Info1.setState(1);
            p_Info2.setState(4);
            p_Info3.setState(2);
            list.add(p_Info1);
            list.add(p_Info2);
            list.add(p_Info3);
            // After this call the list order is states 4, 2, 1.
            arrangeList(list);
            
        }

        /**@Description: 按设备状态低16位从大到小排列
         * @param p_PribetraDeviceBaseInfoList
         */
        public void arrangeList(ArrayList<PribetraDeviceBaseInfo> p_PribetraDeviceBaseInfoList)
        {
            ArrayList<PribetraDeviceBaseInfo> newList = new ArrayList<PribetraDeviceBaseInfo>();
            for(PribetraDeviceBaseInfo objPribetraDeviceBaseInfo:p_PribetraDeviceBaseInfoList)
            {
                // Only the low 16 bits take part in the comparison, so a state of 0x10004 sorts as
                // 4.
                long p_nNewStatus = objPribetraDeviceBaseInfo.getState() & 0xffff;
                // The first entry goes straight in, since there is nothing to compare it with.
                if(newList.size() == 0)
                {
                    newList.add(objPribetraDeviceBaseInfo);
                    continue;
                }
                else
                {
                    int p_index = -1;
                    // Finds the first entry with a strictly smaller key and inserts before it, so
                    // entries with equal keys keep their input order. Trace: 1 gives [1]; 4 > 1 at
                    // i = 0 gives [4, 1]; for 2, 2 > 4 fails, then 2 > 1 at i = 1 gives [4, 2, 1].
                    for (int i = 0; i < newList.size(); i++) 
                    {
                        PribetraDeviceBaseInfo info = newList.get(i);
                        long p_nNewInfoStatus = info.getState() & 0xffff;  
                        if(p_nNewStatus > p_nNewInfoStatus)
                        {
                            p_index = i;  
                            break;  
                        }
                    }
                    // If no smaller key is found, the entry is the smallest so far and goes at the
                    // end.
                    if(p_index < 0)
                    {
                        newList.add(objPribetraDeviceBaseInfo);  
                    }
                    else
                    {
                        newList.add(p_index, objPribetraDeviceBaseInfo);  
                    } 
                }   
            }
            // The caller's list is refilled rather than replaced, so any reference it holds sees
            // the sorted order.
            p_PribetraDeviceBaseInfoList.clear();
            p_PribetraDeviceBaseInfoList.addAll(newList);

        }
    }
