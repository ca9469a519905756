/*
 * Runs the whole flow inside one test method. It builds an activity, fills a ListDialog.Builder
 * with one row per path, shows the dialog, clicks a row or the cancel row, and confirms the save
 * dialog. Then it runs the main looper until a toast appears and lists the package-named folder on
 * external storage.
 */
package com.qualanex.meijiaying;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The library as a caller uses it, run under Robolectric: a sheet with one row per image of
 * -Dimages (comma-separated paths); it taps row -Dpick, or the cancel row when pick is -1, and
 * saves the tapped image. It prints and asserts nothing; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() because AppCompatActivity needs an AppCompat-derived
        // theme by the time onCreate runs.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        final AppCompatActivity activity = controller.setup().get();
        ListDialog.Builder builder = new ListDialog.Builder(activity)
                .setOnItemClickListener(new ListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ListDialog.ItemBean item) {
                        // The row's tag holds the absolute path passed to addItem, and that path
                        // is what ImageSaver is given.
                        System.out.println("tapped " + position + ": " + item + ", tag=" + item.getTag());
                        new ImageSaver(activity).saveImage(item.getTag());
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        System.out.println("the sheet was cancelled");
                    }
                });
        // If the images property is missing, getProperty returns null and split throws. If the
        // value is empty, split gives one row with an empty path.
        for (String path : System.getProperty("images").split(",")) {
            File image = new File(path);
            // The row text is the file name plus the lower-cased extension, so /tmp/a.JPG becomes
            // "a.JPG (jpg)".
            builder.addItem(image.getName() + " (" + FileUtils.getFileExtension(path) + ")", image.getAbsolutePath(), null, 0);
        }
        builder.show();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // When pick is not given it defaults to the first row. An index past the last row makes
        // getChildAt return null, and the click then throws.
        int pick = Integer.getInteger("pick", 0);
        if (pick == -1) {
            // The cancel row fires only the dismiss listener, so the run stops here and nothing is
            // saved.
            sheet.findViewById(R.id.tv_cancel).performClick();
            return;
        }
        ((LinearLayout) sheet.findViewById(R.id.layout_container)).getChildAt(pick).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save finishes asynchronously, so this loop sleeps 50 ms and drains the main looper
        // up to 200 times (about 10 s) until a toast exists.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the folder was never created, listFiles returns null and this loop throws.
        for (File saved : new File(Environment.getExternalStorageDirectory(), activity.getPackageName()).listFiles()) {
            System.out.println("saved: " + saved.getAbsolutePath());
        }
        // This prints null when no toast came within the wait.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
