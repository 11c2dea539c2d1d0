package com.base.util.file;

import java.io.File;

import com.base.App;

public class FileManager {

    /**
     * The app's external files folder (internal files folder when there is no external storage),
     * ending in "/". Both lie inside the FileProvider paths, so files here can be shared.
     */
    public static String getSdkRootPath() {
        File dir = App.instance().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable.
        if (dir == null) {
            dir = App.instance().getFilesDir();
        }
        // The result is ignored, so an already existing folder is fine.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
