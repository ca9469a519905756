/*
 * Tests ImageSaver against a real PNG. setUp writes a red 3x2 bitmap into the cache folder, and
 * each test saves it, presses the dialog's positive button and polls the main looper until an
 * outcome shows. One test checks the copy and its toast in the package-named folder on external
 * storage. The other blocks that folder and expects only a FileNotFoundException on stderr.
 */
package com.qualanex.meijiaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {
    private AppCompatActivity activity;
    private File source;

    @Before
    public void setUp() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        // setup() runs create, start and resume, so the activity can host the confirm dialog.
        activity = controller.setup().get();
        source = new File(activity.getCacheDir(), "red.png");
        // A tiny single-colour image lets the test check the exact size and one pixel after
        // re-encoding.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            // PNG ignores the quality value, and try-with-resources closes the file before any
            // test reads it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Presses 保存, then runs the main looper until the condition holds while Glide loads. */
    private void saveUntil(BooleanSupplier done) throws Exception {
        // saveImage must already have shown its AlertDialog, because the next line clicks the
        // newest dialog's positive button.
        new ImageSaver(activity).saveImage(source.getAbsolutePath());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits at most about 10 s and returns even if the condition never held, which leaves the
        // asserts that follow to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void confirmedImageIsWrittenAsPngAndToasted() throws Exception {
        saveUntil(() -> ShadowToast.getLatestToast() != null);

        File[] saved = new File(Environment.getExternalStorageDirectory(), activity.getPackageName()).listFiles();
        // Exactly one file is expected, so each test relies on starting with no earlier output in
        // that folder.
        assertEquals(1, saved.length);
        // Bytes 1 to 3 of the standard PNG signature spell "PNG", which proves the copy was
        // encoded as PNG whatever its file name.
        assertEquals("PNG", new String(Files.readAllBytes(saved[0].toPath()), 1, 3, "US-ASCII"));
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(3, written.getWidth());
        assertEquals(2, written.getHeight());
        // Pixel (1,1) lies inside the 3x2 image, and PNG is lossless, so the pixel must still be
        // pure red.
        assertEquals(Color.RED, written.getPixel(1, 1));
        // The toast text is "已保存到" followed directly by the saved file's absolute path.
        assertEquals("已保存到" + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedWriteShowsNoSavedToast() throws Exception {
        // A plain file where the folder should be makes opening the output file fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getPackageName()).createNewFile());
        // Here the failure shows only as text on System.err, so stderr is captured and restored in
        // finally for later tests.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // Autoflush makes printed text appear in err at once, which the polling condition needs.
        System.setErr(new PrintStream(err, true));
        try {
            // The wait stops on either outcome, so an unexpected toast ends it early instead of
            // running the full 10 s.
            saveUntil(() -> ShadowToast.getLatestToast() != null || err.toString().contains("FileNotFoundException"));
        } finally {
            System.setErr(stderr);
        }
        assertTrue(err.toString().contains("FileNotFoundException"));
        // No toast of any kind may appear, not even an error message.
        assertNull(ShadowToast.getLatestToast());
    }
}
