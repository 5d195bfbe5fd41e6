/*
 * Accepts any file whose name ends in ".jpg", the extension used for cached thumbnails.
 */
package pribetra.nvms.devicemanager;

import java.io.File;
import java.io.FilenameFilter;

public class VideoThumbnailFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".jpg");
    }

}
