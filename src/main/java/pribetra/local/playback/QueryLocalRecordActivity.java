/*
 * Lists recorded files whose names end in .pribetra, from the app's internal files folder and,
 * when external storage is mounted, from a folder on the SD card, as up to two sections of rows.
 * Tapping a row starts LocalPlayBackActivity for a result with the file path and the mount flag,
 * and a long press asks whether to delete the file, then removes its row and divider. The two file
 * lists and m_bSDCardExist are shared state. Whenever the page is rebuilt after startup, both
 * lists are cleared, the folders are rescanned and the page is rebuilt. This happens on an SD card
 * mount or unmount broadcast, received only between onResume and onPause, and on a playback result
 * that reports a different mount state.
 */
package pribetra.local.playback;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;
import pribetra.nvms.baseuikit.PribetraItemLine;
import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.EmptyRow;
import pribetra.nvms.viewkit.Section;

public class QueryLocalRecordActivity extends PribetraBaseActivity
{
    // 保存本地手机的录像文件
    private ArrayList<File> m_listMobileRecordFile = new ArrayList<File>();  
    // 保存SDCard的录像文件
    private ArrayList<File> m_listSDCardRecordFile = new ArrayList<File>();
    /**
     * Holds the sections inside the scroll view. It is assigned only on the branch of initUI that
     * builds sections, so it stays null while every build so far has shown the empty message.
     */
    private PribetraBaseLinearLayout m_layoutAllSections;
    // 发起的请求编号，是StartActivityForResult发起时所携带的参数  
    private int m_nIntentRequest = 16;
    // 返回的结果编号，从LocalPlayBackActivity传回
    private int m_nIntentResult = 17;
    // SDCard在用户使用过程中有可能被用户拔插,以此为依据管理SDCard的动态变化
    private boolean m_bSDCardExist = false;
    
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        setTitle(R.string.TK_LocalPlayback);
        // The scan must come first: initUI picks between the empty message and the sections from
        // the sizes of the two lists.
        initLocalRecordFileList();
        initUI();
    }
    
    @Override
    protected void onResume() 
    {
        super.onResume();
        
        // Registering here and unregistering in onPause keeps the two calls paired, so mount
        // changes are handled only while the activity is in the foreground.
        registerSDCardReceiver(); 
    }
    
    @Override
    protected void onPause() 
    {
        super.onPause();
        
        unregisterReceiver(m_listenerSDCard);
    }
    
    /** 初始化当前手机本地录像文件 */
    private void initLocalRecordFileList()
    {
        // Recomputed on every scan. Only MEDIA_MOUNTED counts, so a card mounted read-only is
        // treated as absent.
        m_bSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (m_bSDCardExist)
        {
            // When the card is absent this list is not touched; every rescan after startup clears
            // both lists beforehand, so a list from an earlier scan is never kept.
            m_listSDCardRecordFile = initRecordItemList("/sdcard/InViewRecordFiles");  
        }
        
        // The internal folder is scanned on every call, whatever the card state.
        m_listMobileRecordFile = initRecordItemList("/data/data/" + getPackageName() + "/files");
    }
    
    /**
     * 遍历指定目录，将扩展名是.sunell的文件加入到文件列表中
     * @param p_strPath
     *           String类型的参数，文件路径
     * @return ArrayList<File> :遍历p_strPath目录得到的文件列表
     */
    private ArrayList<File>  initRecordItemList(String p_strPath)
    {
        File objRecordFileDir = new File(p_strPath);  
        // A new list is built on each call, so the caller's field is replaced rather than appended
        // to.
        ArrayList<File> m_listRecordFile = new ArrayList<File>();
        if (objRecordFileDir.isDirectory()) 
        {
            // 得到所有扩展名是.sunell的文件 
            File[] objRecordFiles = objRecordFileDir.listFiles(new RecordFileFilter());
            // listFiles returns null when the folder cannot be read even though isDirectory was
            // true; that case falls through to the empty list at the end.
            if (objRecordFiles != null)
            {
                // The files are copied into a list so they can be sorted by pathname. All of them
                // share one directory, so the order is by name, e.g. a.pribetra before b.pribetra.
                for (File objRecordFile : objRecordFiles)
                { 
                  m_listRecordFile.add(objRecordFile);    
                }
                // 按文件路径升序排序
                Collections.sort(m_listRecordFile);  
                // Sorting File objects compares their paths; with one shared folder this gives
                // name order.
                return m_listRecordFile;
            }
        }
        else
        {
           // A path that is missing or is not a folder gives an empty list, which addSections
           // treats as "no section".
           return m_listRecordFile;
        }
        
        return m_listRecordFile;
    }
    
    /** 初始化UI */
    private void initUI()
    {
        // Each call builds a whole new page and swaps it in with setContentView, so a rebuild
        // drops the old view tree and every listener on it.
        PribetraBaseLinearLayout layoutPage = new PribetraBaseLinearLayout(this);	
        layoutPage.setGravity(Gravity.CENTER);
        layoutPage.setOrientation(LinearLayout.VERTICAL);
        layoutPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                                                 LinearLayout.LayoutParams.FILL_PARENT));
        
        // With both lists empty, only a red, centred message is shown: no scroll view is made and
        // m_layoutAllSections is left as it was.
        if (m_listMobileRecordFile.size() == 0 && m_listSDCardRecordFile.size() == 0)
        {
            TextView tvEmptyText = new TextView(this);
            tvEmptyText.setTextAppearance(this, android.R.style.TextAppearance_Large);  
            tvEmptyText.setTextColor(Color.RED);  
            tvEmptyText.setGravity(Gravity.CENTER);
            tvEmptyText.setText(R.string.TK_Nodocuments);
            layoutPage.addView(tvEmptyText);
            // The background is set from the current orientation before the page is shown.
            CustomSetBackground();
            setContentView(layoutPage);
        }
        else
        {
            PribetraBaseScrollView scrollview = new PribetraBaseScrollView(this);
            // The weight of 1.0 lets the scroll view take all the height the vertical page has
            // left.
            scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                                                     LinearLayout.LayoutParams.FILL_PARENT,
                                                                     1.0F));
            layoutPage.addView(scrollview);
            
            m_layoutAllSections = new PribetraBaseLinearLayout(this);
            m_layoutAllSections.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                                                              LinearLayout.LayoutParams.FILL_PARENT,
                                                                              1.0F));
            m_layoutAllSections.setOrientation(LinearLayout.VERTICAL);
            scrollview.addView(m_layoutAllSections);
            
            // Sections go into the inner layout, which scrolls when the rows are taller than the
            // screen.
            addSections(m_layoutAllSections);
            CustomSetBackground();
            setContentView(layoutPage);
        }

    }
    
    /**
     * 添加所有的文件列表Section
     * @param p_layoutAllSections
     *           PribetraBaseLinearLayout类型的参数，存放文件的LinearLayout
     */
    private void addSections(PribetraBaseLinearLayout p_layoutAllSections)
    {
        // The phone section is built first and the SD card section second; both go into the same
        // parent in that order.
        if (m_listMobileRecordFile.size() > 0)
        {
            // The header names the parent folder of the first file. Every file in one list came
            // from one scan of one folder, so this is the scanned folder.
            Section section = new Section(this, getString(R.string.TK_Mobile) + " (" + m_listMobileRecordFile.get(0).getParent() + ")");
            LinearLayout.LayoutParams layoutParamsLayoutSection = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                                                                                LinearLayout.LayoutParams.WRAP_CONTENT);
            // A following SD card section gets a bottom margin of 10; when the phone section is
            // last it gets 30, the same as the SD card section.
            if (m_listSDCardRecordFile.size() > 0)
            {
                layoutParamsLayoutSection.setMargins(0, 30, 0, 10);
            }
            else
            {
                layoutParamsLayoutSection.setMargins(0, 30, 0, 30);
            }
            section.setLayoutParams(layoutParamsLayoutSection);  

            // Rows and dividers alternate with no divider after the last row, so row k sits at
            // child 2k and the divider after it at 2k+1. Example: 3 files give children row0,
            // line, row1, line, row2.
            for (int i = 0; i < m_listMobileRecordFile.size(); i++)
            {
                final File objRecordFile = m_listMobileRecordFile.get(i);
                
                // A null entry ends addSections at once, so neither this section nor the SD card
                // section is added to the page.
                if (objRecordFile == null)
                {
                    return;
                }

                final EmptyRow item = new EmptyRow(this, "", objRecordFile.getName());
                item.setDrawableRight(R.drawable.realtimevideostartplay); 
                // The same section layout comes back on each pass; it is captured as final so the
                // delete handler can remove children from it.
                final PribetraBaseLinearLayout layoutSection = section.getSectionLayout();
                layoutSection.addView(item);  
                PribetraItemLine itemLine = new PribetraItemLine(this);
 
                // A divider is created on every pass but added only between rows, which keeps the
                // 2k / 2k+1 layout the delete handler relies on.
                if (i < m_listMobileRecordFile.size() - 1)
                {
                    layoutSection.addView(itemLine);    
                }
                 
                // The click passes the path and the mount state at launch; LocalPlayBackActivity
                // sends the state back, and onActivityResult compares the two.
                item.setOnClickListener(new OnClickListener()
                {
                    public void onClick(View v)
                    {  
                        // 创建Intent对象，用于启动播放界面
                        Intent intent = new Intent(QueryLocalRecordActivity.this, LocalPlayBackActivity.class);
                        intent.putExtra("FilePath", objRecordFile.getPath());
                        intent.putExtra("SDCardExist", m_bSDCardExist); 
                        // 启动播放界面
                        startActivityForResult(intent, m_nIntentRequest); 
                    }
                });
                
                item.setOnLongClickListener(new OnLongClickListener()
                {
                    public boolean onLongClick(View v)
                    {
                        new AlertDialog.Builder(QueryLocalRecordActivity.this).setTitle(QueryLocalRecordActivity.this.getString(R.string.TK_TipTitle))
                                                                              .setMessage(QueryLocalRecordActivity.this.getString(R.string.TK_Deletefile))
                                                                              .setPositiveButton(QueryLocalRecordActivity.this.getString(R.string.TK_Sure), 
                                                                                                 new DialogInterface.OnClickListener() 
                                                                              {
                                                                                  public void onClick(DialogInterface dialog, int which) 
                                                                                  {
                                                                                      // If the file is already gone, nothing is removed
                                                                                      // from the list or the view.
                                                                                      if (objRecordFile.exists())
                                                                                      {
                                                                                          // The index is looked up when the user confirms, not
                                                                                          // taken from the loop, because earlier deletions
                                                                                          // move later files forward. File equality compares
                                                                                          // paths.
                                                                                          int nIndex = m_listMobileRecordFile.indexOf(objRecordFile);
                                                                                          objRecordFile.delete();
                                                                                          // For a row that is not last, the divider after it
                                                                                          // (child 2k+1) goes. For the last row, the divider
                                                                                          // before it (child 2k-1) goes. Example with 3 files:
                                                                                          // deleting index 2 removes child 3, then row2 at
                                                                                          // child 4, leaving row0, line, row1.
                                                                                          if (nIndex < m_listMobileRecordFile.size() - 1)
                                                                                          {
                                                                                              layoutSection.removeView(layoutSection.getChildAt(nIndex * 2 + 1));
                                                                                          }
                                                                                          else
                                                                                          {
                                                                                              layoutSection.removeView(layoutSection.getChildAt((nIndex - 1) * 2 + 1));
                                                                                          }
                                                                                          // The row is removed after its divider because the
                                                                                          // divider's index was computed with the row still in
                                                                                          // place; removing the row first would shift the
                                                                                          // children.
                                                                                          layoutSection.removeView(item);
                                                                                          // Removing by index keeps the list in step with the
                                                                                          // rows, one row and one divider per deletion.
                                                                                          m_listMobileRecordFile.remove(nIndex);
                                                                                          if (m_listMobileRecordFile.size() == 0)
                                                                                          {
                                                                                              // Once the last file is deleted, the whole phone
                                                                                              // section is taken off the page.
                                                                                              p_layoutAllSections.removeView(section);
                                                                                          }
                                                                                      }
                                                                                    }  
                                                                              }).setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener() 
                                                                              {
                                                                                  public void onClick(DialogInterface dialog, int which) 
                                                                                  {  
                                                                                      dialog.dismiss();    
                                                                                  }  
                                                                              }).show(); 
                         // Returning true means the long press is reported as consumed.
                         return true;
                    } 
                });
            }
            // The section is added only after all its rows, with their listeners, are built.
            p_layoutAllSections.addView(section);
        }
       
        if (m_listSDCardRecordFile.size() > 0)
        {
            Section section = new Section(this, getString(R.string.TK_Disktype_sdcard) + " (" + m_listSDCardRecordFile.get(0).getParent() + ")");
            LinearLayout.LayoutParams layoutParamsLayoutSection = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                                                                                LinearLayout.LayoutParams.WRAP_CONTENT);
            // The SD card section is always last, so it gets 30 above and below.
            layoutParamsLayoutSection.setMargins(0, 30, 0, 30);
            section.setLayoutParams(layoutParamsLayoutSection);  

            // Builds rows, dividers, click and delete handlers just as for the phone list, with
            // the same 2k / 2k+1 layout of children.
            for (int i = 0; i < m_listSDCardRecordFile.size(); i++)
            { 
                final File objRecordFile = m_listSDCardRecordFile.get(i);
                
                if (objRecordFile == null)
                {
                    return;
                }

                final EmptyRow item = new EmptyRow(this, "", objRecordFile.getName());
                item.setDrawableRight(R.drawable.realtimevideostartplay);    
                final PribetraBaseLinearLayout layoutSection = section.getSectionLayout();
                layoutSection.addView(item);  
                PribetraItemLine itemLine = new PribetraItemLine(this);

                // As above, dividers go only between rows.
                if (i < m_listSDCardRecordFile.size() - 1)
                {
                    layoutSection.addView(itemLine);  
                }
                 
                item.setOnClickListener(new OnClickListener()
                { 
                    public void onClick(View v)
                    {  
                        // 创建Intent对象，用于启动播放界面
                        Intent intent = new Intent(QueryLocalRecordActivity.this, LocalPlayBackActivity.class);
                        // The path points to the card folder; the mount flag lets the result tell
                        // whether the card was removed during playback.
                        intent.putExtra("FilePath", objRecordFile.getPath());
                        intent.putExtra("SDCardExist", m_bSDCardExist);
                        // 启动播放页面
                        startActivityForResult(intent, m_nIntentRequest); 
                    }
                });
                
                item.setOnLongClickListener(new OnLongClickListener()
                {
                    public boolean onLongClick(View v)
                    {     
                        new AlertDialog.Builder(QueryLocalRecordActivity.this).setTitle(QueryLocalRecordActivity.this.getString(R.string.TK_TipTitle))
                                                                              .setMessage(QueryLocalRecordActivity.this.getString(R.string.TK_Deletefile))
                                                                              .setPositiveButton(QueryLocalRecordActivity.this.getString(R.string.TK_Sure), 
                                                                                                 new DialogInterface.OnClickListener()  
                                                                              {
                                                                                  public void onClick(DialogInterface dialog, int which)
                                                                                  {   
                                                                                      if (objRecordFile.exists())
                                                                                      {  
                                                                                          // Looked up when the user confirms, since earlier
                                                                                          // deletions in this section shift later indices.
                                                                                          int nIndex = m_listSDCardRecordFile.indexOf(objRecordFile);
                                                                                          objRecordFile.delete();
                                                                                          // The same divider choice as for the phone section:
                                                                                          // the divider after a row that is not last, or
                                                                                          // before the last row.
                                                                                          if (nIndex < m_listSDCardRecordFile.size() - 1)
                                                                                          {
                                                                                              layoutSection.removeView(layoutSection.getChildAt(nIndex * 2 + 1));
                                                                                          }
                                                                                          else
                                                                                          {
                                                                                              layoutSection.removeView(layoutSection.getChildAt((nIndex - 1) * 2 + 1));
                                                                                          }
                                                                                          // Removed after its divider so that the divider
                                                                                          // index computed above still holds.
                                                                                          layoutSection.removeView(item);
                                                                                          
                                                                                          m_listSDCardRecordFile.remove(nIndex);  
                                                                                          if (m_listSDCardRecordFile.size() == 0)
                                                                                          {
                                                                                              // An emptied SD card section is removed from the
                                                                                              // page; the phone section stays.
                                                                                              p_layoutAllSections.removeView(section);
                                                                                          }
                                                                                      }
                                                                                  }  
                                                                              }).setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener() 
                                                                              {
                                                                                  public void onClick(DialogInterface dialog, int which) 
                                                                                  {    
                                                                                      dialog.dismiss();   
                                                                                  }  
                                                                              }).show();
                         // Returning true consumes the long press, so the click listener does not
                         // also start playback.
                         return true;
                    }
                    
                });
            }
            p_layoutAllSections.addView(section);
        }
    }
    
    /** 针对横竖屏切换，设置背景图片 */
    private void CustomSetBackground()
    { 
       // An orientation that is neither landscape nor portrait leaves the current background in
       // place.
       if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
       {
           this.getWindow().setBackgroundDrawableResource(R.drawable.recordbackground_img_land);
       }
       else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
       {
           this.getWindow().setBackgroundDrawableResource(R.drawable.recordbackground_img_port);
       }
    }
    
    // 设置横竖屏切换时，重设背景图片
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);    
        // Only the background is swapped on rotation; the lists and rows are kept.
        CustomSetBackground();  
    }
    
    /**
     * 某个Activity退出时，数据返回  
     * requestCode:StartActivityForResult时加入的请求码（这里是16）  
     * resultCode:另外一个Activity的返回码（这里是17）  
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  
    {  
        super.onActivityResult(requestCode, resultCode, data); 
        
        // 判断是Activity有没有正确返回,然后才能读中返回的内容
        if (resultCode == m_nIntentResult)  
        {  
            // A missing extra reads as false, which counts as "card absent".
            boolean bSDCardExist = data.getBooleanExtra("ReturnSDCardExist", false);
            // Rebuilds only when the state differs from the one at launch. Example: sent true, the
            // card is pulled during playback, false comes back, and both folders are rescanned.
            if (bSDCardExist != m_bSDCardExist)
            {
                // Views are cleared before the lists are cleared, so the old rows are gone before
                // the rebuild.
                m_layoutAllSections.removeAllViews();
                m_listMobileRecordFile.clear();
                m_listSDCardRecordFile.clear();
                initLocalRecordFileList();
                // initUI makes a new page and calls setContentView, replacing the old one.
                initUI(); 
            }
        } 
    }
    
    /** 动态监听SD卡插拔的广播接收器 */
    private final BroadcastReceiver m_listenerSDCard = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {      
            // The data scheme set at registration lets these media broadcasts, which carry a file
            // URI, reach this receiver.
            if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED))
            {
                // sdcard拔出后，重新读取文件列表
                if (m_listMobileRecordFile.size() > 0 || m_listSDCardRecordFile.size() > 0)
                {
                    // Non-empty lists mean the last build made sections, so m_layoutAllSections
                    // exists here; with both lists empty it may still be null.
                    m_layoutAllSections.removeAllViews();
                }
                m_listMobileRecordFile.clear();
                m_listSDCardRecordFile.clear();
                Toast.makeText(context, R.string.TK_SDcardexception, Toast.LENGTH_SHORT).show();
                // After unmount the storage state is no longer MEDIA_MOUNTED, so only the internal
                // folder fills a list.
                initLocalRecordFileList();
                initUI();
            }
            else if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED))
            {
                // sdcard插入后，重新读取文件列表，
                if (m_listMobileRecordFile.size() > 0 || m_listSDCardRecordFile.size() > 0)
                {
                    // The same guard as for unmount: the inner layout is cleared only when
                    // sections were built.
                    m_layoutAllSections.removeAllViews();
                }
                m_listMobileRecordFile.clear();
                m_listSDCardRecordFile.clear();
                Toast.makeText(context, R.string.TK_SDcardplugged, Toast.LENGTH_SHORT).show();
                // The same rebuild as for unmounting: clear both lists, rescan, then build the page
                // again, which makes the section layout once a list has files.
                initLocalRecordFileList();
                // A new page replaces the old one, so rows from before the mount do not stay on
                // screen.
                initUI(); 
            }
        }
    }; 
    
    /** 注册动态广播接收器，接收SDCard的插拔 */
    private void registerSDCardReceiver()
    {
        // 注册我们自定义的广播接收器
        IntentFilter intentFilter = new IntentFilter();
        
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // A filter with no data scheme matches only intents without data; media broadcasts carry a
        // file URI, so the "file" scheme is needed.
        intentFilter.addDataScheme("file");
        // Paired with unregisterReceiver in onPause; registering twice without that call would
        // leave two registrations of the same receiver.
        registerReceiver(m_listenerSDCard, intentFilter);  
    }
}
