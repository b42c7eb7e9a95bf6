package com.bridalor.ykxtapp;

import android.os.StatFs;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Host stand-in (Robolectric shadow), not app code. On a device StatFs tells the blocks of the file system that holds
 * a folder, and how many are free; Robolectric's ShadowStatFs knows none that a test hasn't registered (0 blocks), so
 * the downloader (Aria) finds no room for any file and fails each download. This one answers from the file system that
 * holds the folder on this machine, as a device does.
 */
@Implements(StatFs.class)
public class ShadowStatFsDisk extends ShadowStatFs {

    @Implementation
    @Override
    protected void restat(String path) {
        File folder = new File(path);
        registerStats(path, (int) (folder.getTotalSpace() / BLOCK_SIZE), (int) (folder.getFreeSpace() / BLOCK_SIZE),
                (int) (folder.getUsableSpace() / BLOCK_SIZE));
        super.restat(path);
    }
}
