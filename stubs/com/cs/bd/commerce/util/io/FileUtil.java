// Stand-in for the maker's commerce file helper (not served by any registry): writes to the path
// given, making its folders.
package com.cs.bd.commerce.util.io;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static boolean saveByteToSDFile(byte[] data, String path) {
        return saveInputStreamToSDFile(new ByteArrayInputStream(data), path);
    }

    /** Copies the stream to the file (replacing it) and closes the stream; false on any failure. */
    public static boolean saveInputStreamToSDFile(InputStream in, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
