/*
 * Asks the user to confirm saving an image, then loads it as a bitmap with Glide, writes it as a
 * PNG into a folder named after the package on external storage, and has the media scanner index
 * the new file. saveImage drives the flow: the dialog's positive button starts the load, the Glide
 * target callback writes the file, and only after a successful compress does it call scanFile and
 * show a toast. The one context given to the constructor serves the dialog, Glide, the folder name
 * and the scanner connection.
 */
package com.qualanex.meijiaying;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {
    private Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    /**
     * Each call keeps its own connection in a one-element array so the client callbacks can reach
     * it. The scan starts only once connected, and the connection is closed after completion.
     */
    private void scanFile(String path) {
        final MediaScannerConnection[] scanner = new MediaScannerConnection[1];
        MediaScannerConnection.MediaScannerConnectionClient client = new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                scanner[0].scanFile(path, null);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                scanner[0].disconnect();
            }
        };
        // The connection must be stored in the array before connect, since both client callbacks
        // read scanner[0].
        scanner[0] = new MediaScannerConnection(context, client);
        scanner[0].connect();
    }

    public void saveImage(final String path) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(true);
        alert.setTitle("要保存图片吗？");
        alert.setMessage(" ");
        alert.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("================", "onLongClick: " + path);
                Glide.with(context)
                        .asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // The folder sits directly under the external storage root and is created
                        // with any missing parents on first save.
                        File appDir = new File(Environment.getExternalStorageDirectory(), "/" + context.getPackageName());
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }
                        // Each save gets a new name from the current time in milliseconds;
                        // append=false replaces any file that already has that name.
                        String fileName = System.currentTimeMillis() + ".png";
                        File outFile = new File(appDir.getAbsolutePath(), fileName);
                        try (FileOutputStream fos = new FileOutputStream(outFile, false)) {
                            if (resource.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                                fos.flush();
                                fos.close();
                                // Only a file written whole is scanned and reported as saved.
                                scanFile(outFile.getAbsolutePath());
                                ToastUtils.show(context, "已保存到" + outFile.getAbsolutePath());
                            }
                        } catch (Exception e) {
                            // Open, compress or write failures are only printed, so no scan runs
                            // and no toast appears.
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
        alert.create().show();
    }
}
