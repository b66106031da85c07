/*
 * Checks the size helpers on a sparse file of 5,300,000 bytes and on a path that does not exist;
 * both live in a JUnit temporary folder, which is removed after the test.
 */
package com.test.circlepublishdemo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileSizeUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sizeIsMegabytesToOneDecimalAndMissingFileIsZero() throws Exception {
        File video = folder.newFile("a.mp4");
        try (RandomAccessFile raf = new RandomAccessFile(video, "rw")) {
            raf.setLength(5300000);
        }
        // 5,300,000 / 1,048,576 = 5.054…, which rounds to 5.1, so a megabyte here is 1024 × 1024
        // bytes (1,000,000 would give 5.3); the string form has no space before MB, while the
        // missing file's "0 MB" has one.
        assertEquals(5.1f, FileSizeUtil.getFileSizeFloat(video.getPath()), 0f);
        assertEquals("5.1MB", FileSizeUtil.getFileSize(video.getPath()));

        String missing = new File(folder.getRoot(), "gone.mp4").getPath();
        assertEquals(0f, FileSizeUtil.getFileSizeFloat(missing), 0f);
        assertEquals("0 MB", FileSizeUtil.getFileSize(missing));
    }
}
