package com.fenlatro.doctor.helper;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * The last part of a path.
     */
    public static String getFileName(String path) {
        // lastIndexOf gives -1 when there is no '/', so the whole path comes back; a trailing '/'
        // gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Creates the file, and the folders above it, anew.
     */
    public static File creatSDFile(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // Deleted first so createNewFile always leaves an empty file, even where one existed.
        file.delete();
        file.createNewFile();
        return file;
    }
}
