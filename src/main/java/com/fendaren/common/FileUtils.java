/*
 * Moves a file to another path by trying a plain rename first, and falls back to a streamed copy
 * followed by deleting the source; each step that fails surfaces as an IOException.
 */
package com.fendaren.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Renames src to dst, replacing dst; where a rename can't (another file system), copies and
     * deletes src.
     */
    public static void moveFile(File src, File dst) throws IOException {
        // An existing dst is deleted first, so both the rename and the copy write a fresh target.
        if (dst.exists() && !dst.delete()) {
            throw new IOException("can't replace " + dst);
        }
        if (src.renameTo(dst)) {
            return;
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // Reached only after a full copy; a src that won't delete leaves both copies on disk and
        // throws.
        if (!src.delete()) {
            throw new IOException("can't delete " + src);
        }
    }
}
