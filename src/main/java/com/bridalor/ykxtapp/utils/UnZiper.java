/*
 * Unpacks a zip archive into a folder on a thread of its own and reports progress to a listener.
 * All listener calls run on that thread, not on the caller's. unZip reads entries one by one
 * through a ZipInputStream and copies each into the folder with copy, reusing one 8 KB buffer. It
 * reports a percentage based on how far the underlying file has been read. A failure ends with
 * onRunFailed then onError; success ends with onPercentage(100), onComplete, onUnZipFinish, in
 * that order.
 */
package com.bridalor.ykxtapp.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded lesson archive (zip) into a folder, on a thread of its own, telling its
 * listener how far it is and when it has finished or failed.
 */
public class UnZiper {

    /** What an unpacking reports; a caller overrides the calls it needs. */
    public interface UnZipListener {
        default void onStart() {
        }

        default void onPercentage(int percentage) {
        }

        /** a file left over from an earlier unpacking, to be removed before this one */
        default void onremove(File file) {
        }

        default void onComplete() {
        }

        default void onUnZipFinish() {
        }

        default void onRunFailed(String msg) {
        }

        default void onError(int errorCode, String message) {
        }

        default void onRegetList() {
        }
    }

    private final UnZipListener listener;
    private final File zipFile;
    private final String dir;

    public UnZiper(UnZipListener listener, File zipFile, String dir) {
        this.listener = listener;
        this.zipFile = zipFile;
        this.dir = dir;
    }

    public void unZipFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                unZip();
            }
        }, "UnZiper").start();
    }

    private void unZip() {
        listener.onStart();
        File target = new File(dir);
        if (target.exists()) {
            // The folder is not deleted here; the listener is only told about it, and unpacking
            // then writes into it, overwriting any files with the same names.
            listener.onremove(target);
        }
        target.mkdirs();
        // An empty or missing archive has length 0; the floor of 1 keeps the division below from
        // dividing by zero.
        long total = Math.max(1, zipFile.length());
        long done = 0;
        int lastPercentage = 0;
        byte[] buffer = new byte[8192];
        try (FileInputStream fileIn = new FileInputStream(zipFile);
             ZipInputStream in = new ZipInputStream(fileIn)) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // Rejects entry names that resolve outside the folder, such as "../x". The
                // appended separator stops a sibling folder like "dir2" from passing as being
                // inside "dir".
                if (!out.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(in, os, buffer);
                }
                // Counts compressed bytes consumed from the archive file. For example, 5,000,000
                // of 10,000,000 bytes read gives 50.
                done = fileIn.getChannel().position();
                int percentage = (int) Math.min(100, done * 100 / total);
                if (percentage != lastPercentage) {
                    lastPercentage = percentage;
                    listener.onPercentage(percentage);
                }
            }
        } catch (IOException e) {
            // String.valueOf turns a null message into "null" here, while onError receives the raw
            // message, which may be null.
            listener.onRunFailed(String.valueOf(e.getMessage()));
            listener.onError(-1, e.getMessage());
            return;
        }
        listener.onPercentage(100);
        listener.onComplete();
        listener.onUnZipFinish();
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        // Returns -1 at the end of the current entry, not at the end of the whole archive.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
