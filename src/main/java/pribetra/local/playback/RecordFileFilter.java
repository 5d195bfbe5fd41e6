package pribetra.local.playback;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 扫描以.sunell为后缀的所有录像文件，文件后缀扩展名的筛选器
 **/
public class RecordFileFilter implements FilenameFilter 
{  
    /**
     * 尾部筛选，录像文件的后缀是.pribetra
     */
    public boolean accept(File dir, String filename) 
    {  
        // The match is case-sensitive, so "a.PRIBETRA" is rejected.
        return filename.endsWith(".pribetra");
    }
}
