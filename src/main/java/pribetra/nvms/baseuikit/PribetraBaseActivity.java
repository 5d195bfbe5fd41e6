/*
 * Base activity that adds a floating alarm icon to every page built on it. On resume it registers
 * a new alarm handler with the shared alarm manager. Each incoming alarm passes a 10-second
 * per-type filter and is added to the application's shared alarm list. It then either refreshes
 * the alarm list page or shows the icon in the shared popup. The icon can be dragged, and its
 * offsets are saved to default shared preferences whenever the popup is dismissed. A short tap
 * opens the alarm list. Subclasses must set m_activityID before onResume, since page-specific
 * behaviour is chosen by comparing it with fixed page names.
 */
package pribetra.nvms.baseuikit;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import pribetra.nvms.alarm.AlarmInfoActivity;
import pribetra.nvms.alarm.AlarmInfoEx;
import pribetra.nvms.alarm.CMSAlarmManager;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.system.InViewApplication;

public class PribetraBaseActivity extends Activity
{
    /**
     * Compared with fixed page names in onResume and onPause. Left empty, the page gets the full
     * alarm-icon handling.
     */
    protected String m_activityID = "";
    
    protected InViewApplication m_objInViewApplication;
    
    protected CMSAlarmManager m_objCMSAlarmManager;
    
    protected PribetraDeviceInfo m_objPribetraDeviceInfo;

    /**
     * The page's own handler. On the alarm list page it receives MSG_UPDATEALARMINFOLIST when a
     * new alarm is kept.
     */
    protected Handler m_handler;
    
    /**
     * Recreated on every resume and handed to the alarm manager, so alarms go to whichever page
     * resumed last.
     */
    protected Handler m_handlerAlarm;
    
    /**
     * Popup taken from the application object, so every page works on the same instance and checks
     * isShowing before showing it.
     */
    private PopupWindow m_PopupWindowShowAlarm;
    
    private ImageView m_imvAlarm;
    
    private AnimationDrawable m_frameAnimationAlarm;
    
    /**
     * True from press to release of the icon. The counting thread started by keyUpDownListener
     * loops while it is set.
     */
    private boolean m_bAlarmIconkeyUpDown = false;

    /**
     * Number of 200 ms ticks the icon has been held. One or fewer at release counts as a tap.
     */
    private int m_nAlarmIconClickTouchTimer = 0;
    
    private DisplayMetrics m_DisplayMetrics;
    
    /**
     * Offsets from the right and bottom edges, since the popup is placed with RIGHT|BOTTOM
     * gravity. 20 and 120 are also the defaults read when nothing is saved.
     */
    private int m_nAlarmIconLocationX = 20;
    
    private int m_nAlarmIconLocationY = 120;
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        m_objInViewApplication = (InViewApplication) getApplicationContext();
        m_objCMSAlarmManager = m_objInViewApplication.getCMSAlarmManager();
        m_PopupWindowShowAlarm = m_objInViewApplication.getPopupWindowShowAlarm();
        // Screen size in pixels, used to turn raw touch coordinates into edge offsets.
        m_DisplayMetrics = getResources().getDisplayMetrics();
    }
    
    public String getActivityID()
    {
        return m_activityID;
    }

    protected void sendHandlerMessage(int p_messageID)
    {
        sendHandlerMessage(m_handler, p_messageID);
    }

    protected void sendHandlerMessage(Handler p_handler, int p_messageID)
    {
        Message message = new Message();
        message.what = p_messageID;
        if (p_handler != null)
        {
            p_handler.sendMessage(message);
        }
    }
    
    protected void onResume()
    {
        super.onResume();
        
        // The welcome page installs no alarm handler and shows no icon.
        if (!m_activityID.equals("ClientWelcomeActivity"))
        {
            m_handlerAlarm = new Handler()
            {
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    switch (msg.what)
                    {
                        case CMSAlarmManager.MSG_HANDLEALARMMESSAGE: // 设备报警到达
                            // The alarm arrives as a Serializable in the message bundle under the
                            // key AlarmInfoEx. A message without one is ignored.
                            AlarmInfoEx objAlarmInfo = (AlarmInfoEx) msg.getData().getSerializable("AlarmInfoEx");
                            if (objAlarmInfo != null)
                            {
                                // Drops repeats with the same device, major type, minor type and
                                // source within 10 seconds, before the list or icon is touched.
                                if (isNeedAddAlarmInfo(objAlarmInfo))
                                {
                                    ArrayList<AlarmInfoEx> listAlarmInfoEx = m_objInViewApplication.getAlarmInfoExList();
                                    listAlarmInfoEx.add(objAlarmInfo);
    
                                    // 显示图标
                                    if (!m_objInViewApplication.isShowingAlarmIcon())
                                    {
                                        // The flag lives in the application, so any later page
                                        // resumed outside the alarm pages shows the icon again.
                                        m_objInViewApplication.setShowingAlarmIcon(true);
                                    }
    
                                    // The alarm list page gets the new alarm as MSG_UPDATEALARMINFOLIST on its own
                                    // handler instead of the icon. The detail page shows nothing.
                                    if (m_activityID.equals("AlarmInfoActivity"))
                                    {
                                        if (m_handler != null)
                                        {
                                            m_handler.sendEmptyMessage(CMSAlarmManager.MSG_UPDATEALARMINFOLIST);// 添加到报警列表
                                        }
                                    }
                                    else
                                    {
                                        // 显示报警信息
                                        if (!m_activityID.equals("AlarmInfoDetailActivity"))
                                        {
                                            // Shows the icon only when the shared popup exists and
                                            // is not already on screen, so repeated alarms do not
                                            // show it twice.
                                            if (m_PopupWindowShowAlarm != null && !m_PopupWindowShowAlarm.isShowing())
                                            {
                                                showAlarmIcon();
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        // Posted by onResume below with a 200 ms delay, so showAlarmIcon runs
                        // after onResume has returned rather than inside it.
                        case CMSAlarmManager.MSG_DELAYEDHANDLEALARMMESSAGE:
                            showAlarmIcon();// 显示报警提示
                            break;
                    }
                }
            };
            // Replaces the handler that the previously resumed page registered.
            m_objCMSAlarmManager.setAlarmHanlder(m_handlerAlarm);
            
            // The two alarm pages never get the icon on resume, even while the shared flag is set.
            if (!m_activityID.equals("AlarmInfoActivity") && !m_activityID.equals("AlarmInfoDetailActivity"))
            {
                if (m_objInViewApplication.isShowingAlarmIcon())
                {
                    if (m_PopupWindowShowAlarm != null && !m_PopupWindowShowAlarm.isShowing())
                    {
                        m_handlerAlarm.sendEmptyMessageDelayed(CMSAlarmManager.MSG_DELAYEDHANDLEALARMMESSAGE, 200);
                    }
                }
            }
        }
    }
    
    protected void onPause()
    {
        super.onPause();
        // On the two alarm pages the popup is left as it is. Elsewhere it is dismissed and its
        // position saved.
        if (!m_activityID.equals("AlarmInfoActivity") && !m_activityID.equals("AlarmInfoDetailActivity"))
        {
            dismissAlarmPopupWindow();// popwindown离开此页面则隐藏
        }
    }
    
    private void showAlarmIcon()
    {
        if (this == null)
        {
            // Activity不存在，直接返回
            return;
        }

        if (isFinishing())
        {
            Log.e("showAlarmIcon", "showAlarmIcon. Activity isFinishing.....");
            //销毁不管
            return;
        }
        
        // Reads the saved offsets on every show, so a position dragged on one page carries over to
        // the next.
        SharedPreferences sharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(this);
        m_nAlarmIconLocationX = sharedPrefmyPref.getInt("AlarmIcon_LocationX", 20);
        m_nAlarmIconLocationY = sharedPrefmyPref.getInt("AlarmIcon_LocationY", 120);
        
        // With RIGHT|BOTTOM gravity, x and y are distances from the right and bottom edges of the
        // window.
        m_PopupWindowShowAlarm.showAtLocation(findViewById(android.R.id.content).getRootView(), Gravity.RIGHT | Gravity.BOTTOM, m_nAlarmIconLocationX, m_nAlarmIconLocationY);
        m_PopupWindowShowAlarm.update();
        // The icon view belongs to the application, so the animation and touch listener are
        // attached again on every show.
        m_imvAlarm = m_objInViewApplication.getAlarmIcon();
        setAlarmIconAnimation();
        setAlarmIconListener();
    }
    
    private void setAlarmIconAnimation()
    {
        // 设置动画
        m_frameAnimationAlarm = (AnimationDrawable) m_imvAlarm.getBackground();
        // The cast needs the icon's background to be an AnimationDrawable. The start is posted, so
        // it runs from the view's message queue after showAlarmIcon returns.
        m_imvAlarm.post(new Runnable()
        {
            public void run()
            {
                m_frameAnimationAlarm.start();
            }
        });
    }
	
    
     private void setAlarmIconListener()
    {
        // 设置监听器
        m_imvAlarm.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        // Press and release are handed to clickHandler, which times them to tell a
                        // tap from a drag.
                        clickHandler.sendEmptyMessage(0);// 发送0，点击开始
                        break;
                    case MotionEvent.ACTION_UP:
                        clickHandler.sendEmptyMessage(1);// 发送1，点击结束
                        break;
                    // Recomputes both offsets from the raw finger position so the icon's centre
                    // follows the finger. For example, width 1080, raw x 900 and icon width 100
                    // give x = 1080 - 900 - 50 = 130 px from the right edge.
                    case MotionEvent.ACTION_MOVE:
                        // 获取popupwindow 的 落点坐标
                        m_nAlarmIconLocationX = m_DisplayMetrics.widthPixels - (int)event.getRawX() - v.getWidth() / 2;
                        // For example, height 1920, raw y 1500 and icon height 100 give y = 1920 -
                        // 1500 - 50 = 370 px from the bottom.
                        m_nAlarmIconLocationY = m_DisplayMetrics.heightPixels - (int)event.getRawY() - v.getHeight() / 2;
                     
                        // popupwindow 和 屏幕左边的缝隙范围，保证不让popupwindow停留在缝隙
                        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        {
                            // Clamps x to 0 through screen width minus icon width, so the icon
                            // stays fully on screen horizontally.
                            if(m_nAlarmIconLocationX < 0)
                            {
                                m_nAlarmIconLocationX = 0;
                            }
                            else
                            {
                                int nTempX = m_DisplayMetrics.widthPixels - v.getWidth();
                                if(m_nAlarmIconLocationX > nTempX)
                                {
                                    m_nAlarmIconLocationX = nTempX;
                                }
                            }
                            
                            if(m_nAlarmIconLocationY < 0)
                            {
                                m_nAlarmIconLocationY = 0;
                            }
                            else
                            {
                                // The upper limit also subtracts the visible frame's top. For
                                // example, height 1920, frame top 72 and icon 100 give at most
                                // 1748.
                                Rect frameWindowVisibleDisplay = new Rect();
                                getWindow().getDecorView().getWindowVisibleDisplayFrame(frameWindowVisibleDisplay);
                                int nTempY = m_DisplayMetrics.heightPixels - frameWindowVisibleDisplay.top - v.getHeight();
                                if(m_nAlarmIconLocationY > nTempY)
                                {
                                    m_nAlarmIconLocationY = nTempY;
                                }
                            }
                        }
                        else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                        {
                            // Portrait uses the same clamps as landscape. Under any other
                            // orientation value the offsets are applied unclamped.
                            if(m_nAlarmIconLocationX < 0)
                            {
                                m_nAlarmIconLocationX = 0;
                            }
                            else
                            {
                                int nTempX = m_DisplayMetrics.widthPixels - v.getWidth();
                                if(m_nAlarmIconLocationX > nTempX)
                                {
                                    m_nAlarmIconLocationX = nTempX;
                                }
                            }
                            
                            if(m_nAlarmIconLocationY < 0)
                            {
                                m_nAlarmIconLocationY = 0;
                            }
                            else
                            {
                                Rect frameWindowVisibleDisplay = new Rect();
                                getWindow().getDecorView().getWindowVisibleDisplayFrame(frameWindowVisibleDisplay);
                                int nTempY = m_DisplayMetrics.heightPixels - frameWindowVisibleDisplay.top - v.getHeight();
                                if(m_nAlarmIconLocationY > nTempY)
                                {
                                    m_nAlarmIconLocationY = nTempY;
                                }
                            }
                        }
                        

                        // 更新popupwindow 位置，-1 保持原有大小
                        m_PopupWindowShowAlarm.update(m_nAlarmIconLocationX, m_nAlarmIconLocationY, -1, -1);
                        break;
                }
                return false;// 此处是true,就只执行down,如果是false执行down+move+up
            }
        });
     }
    
    /**
     * Message 0 marks the press and starts the 200 ms counter from 0. Message 1 marks the
     * release: one tick or fewer counts as a click and opens the alarm list, more counts as a
     * drag and resets the counter.
     */
    private Handler clickHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            if (msg.what == 0)
            {
                // Each press counts from 0; the last hold's thread may have added one after its
                // release.
                m_nAlarmIconClickTouchTimer = 0;
                // Set before the thread starts, because its loop ends as soon as it reads false.
                m_bAlarmIconkeyUpDown = true;
                keyUpDownListener();
            }
            else if (msg.what == 1)
            {
                m_bAlarmIconkeyUpDown = false;
                // For example, a release about 350 ms after the press finds one tick and opens the
                // alarm list. A release after about 500 ms finds two ticks and is treated as a
                // drag.
                if (m_nAlarmIconClickTouchTimer <= 1)
                {
                    // Dismissing first also saves the icon's position before the alarm list opens.
                    dismissAlarmPopupWindow();

                    // 跳转到报警信息页面
                    Intent intent = new Intent(getBaseContext(), AlarmInfoActivity.class);
                    startActivity(intent);
                }
                else
                {
                    m_nAlarmIconClickTouchTimer = 0;
                }
            }
        };
    };    
    
    /**
     * Stops the icon animation if it is running. The offsets are saved only when the popup is
     * actually showing, so the next showAlarmIcon reads where the icon was left.
     */
    private void dismissAlarmPopupWindow()
    {
        if (m_frameAnimationAlarm != null)
        {
            if (m_frameAnimationAlarm.isRunning())
            {
                m_frameAnimationAlarm.stop();
            }
        }
        
        if (m_PopupWindowShowAlarm != null && m_PopupWindowShowAlarm.isShowing())
        {
            saveAlarmIconLocation();
            m_PopupWindowShowAlarm.dismiss();
        }
    }
    
    /**
     * Starts a background thread that adds one to the hold counter every 200 ms until release
     * clears the flag. It returns the counter as it stands right after the thread starts, and the
     * caller ignores the value.
     */
    private int keyUpDownListener()
    {
        Thread thread = new Thread()
        {
            public void run()
            {
                while (m_bAlarmIconkeyUpDown)
                {
                    try
                    {
                        // The sleep comes before the increment, so the first tick lands 200 ms
                        // after the press.
                        Thread.sleep(200);
                        
                        m_nAlarmIconClickTouchTimer += 1;
                        Log.e("PribetraBaseActivity AlarmIcon", "timing:timer=" + m_nAlarmIconClickTouchTimer);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            };
        };

        thread.start();
        return m_nAlarmIconClickTouchTimer;
    }
    
    private void saveAlarmIconLocation()
    {
        SharedPreferences sharedPrefmyPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefmyPref.edit();
        editor.putInt("AlarmIcon_LocationX", m_nAlarmIconLocationX);
        editor.putInt("AlarmIcon_LocationY", m_nAlarmIconLocationY);
        // commit writes the two offsets synchronously before returning.
        editor.commit();
    }

    private boolean isNeedAddAlarmInfo(AlarmInfoEx p_objAlarmInfo)
    {// 检查报警类型是否已经过了10秒，否则不添加，返回false
        final ArrayList<String> listAlarmTypeID = m_objInViewApplication.getAlarmTypeIDList();
        // Key made from device, major type, minor type and source. For example, device 5, major 2,
        // minor 1 and source 3 give "5-2-1-3".
        final String strAlarmTypeID = new StringBuilder(String.valueOf(p_objAlarmInfo.getDeviceId())).append("-").append(p_objAlarmInfo.getMajorType()).append("-").append(p_objAlarmInfo.getMinorType()).append("-").append(p_objAlarmInfo.getSourceId()).toString();
        
        for(int i=0; i<listAlarmTypeID.size(); i++)
        {
            try
            {
                String strTempAlarmTypeID = listAlarmTypeID.get(i);
                if (strTempAlarmTypeID != null && strTempAlarmTypeID.equals(strAlarmTypeID))
                {
                    return false;
                }
            }
            catch (Exception e)
            {
                Log.e("PribetraBaseActivity", "Can not find index!");
                // If reading the list throws, the scan stops and the alarm is accepted as new.
                break;
            }
        }
        
        // Added before the timer thread starts, so a repeat arriving within 10 seconds finds it
        // and is rejected.
        listAlarmTypeID.add(strAlarmTypeID);
        // 10秒后删除strAlarmTypeID
        Thread tempThread = new Thread()
        {
            public void run()
            {
                super.run();
                try
                {
                    sleep(10000);
                    // Removing the key after 10 seconds lets the next alarm of this type through
                    // again.
                    listAlarmTypeID.remove(strAlarmTypeID);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        };

        tempThread.start();
        
        return true;
    }
}
