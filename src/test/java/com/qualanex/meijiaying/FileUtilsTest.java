/*
 * Pins down FileUtils.getFileExtension. It cuts the path at the first '#' or '?', takes the
 * lower-cased text after the last dot of the last segment, and gives "" for null, empty or dotless
 * input.
 */
package com.qualanex.meijiaying;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Test
    public void cutsQueryAndFragmentAndLowersCase() {
        assertEquals("jpg", FileUtils.getFileExtension("a/b.JPG?x=1#y"));
        // The cut at '#' comes before the dot search, so "dir.d" never counts and "tar.gz" yields
        // only "gz".
        assertEquals("gz", FileUtils.getFileExtension("http://host/dir.d/file.tar.gz#part?x"));
    }

    @Test
    public void keepsHashOrQuestionMarkAtIndexZero() {
        // A '#' or '?' at index 0 is not a cut point, so the whole string is still searched.
        assertEquals("png", FileUtils.getFileExtension("#a.png"));
        assertEquals("gif", FileUtils.getFileExtension("?b.GIF"));
    }

    @Test
    public void givesEmptyWithoutExtension() {
        assertEquals("", FileUtils.getFileExtension("dir.d/file"));
        assertEquals("", FileUtils.getFileExtension("dir.d/"));
        assertEquals("", FileUtils.getFileExtension(""));
        assertEquals("", FileUtils.getFileExtension(null));
    }
}
