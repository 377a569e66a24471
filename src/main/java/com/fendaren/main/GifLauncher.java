package com.fendaren.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.fendaren.main.detail.DetailActivity;
import com.fendaren.main.model.GifMeta;

import java.io.File;

/**
 * Starts the screens and the other apps that the app hands its GIFs and videos to.
 */
public class GifLauncher {

    public static void launch(Context context, GifMeta gifMeta) {
        context.startActivity(new Intent(context, DetailActivity.class)
                .putExtra("arg.gif_download_info", gifMeta));
    }

    /**
     * Plays the converted video.
     */
    public static void launch(Context context, File file, GifMeta gifMeta) {
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "video/mp4"));
    }

    /**
     * Asks the media scanner to add a new file to the gallery.
     */
    public static void onFileReady(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Sends the video to packageName, or through a chooser when it is empty, and counts the share.
     */
    public static void shareFile(Context context, String path, GifMeta gifMeta, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        if (packageName == null || packageName.isEmpty()) {
            intent = Intent.createChooser(intent, null);
        } else {
            intent.setPackage(packageName);
        }
        context.startActivity(intent);

        SharedPreferences prefs = context.getSharedPreferences("common", Context.MODE_PRIVATE);
        prefs.edit().putInt("share_count", prefs.getInt("share_count", 0) + 1).apply();
    }

    public static void openPlayStore(Context context) {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
