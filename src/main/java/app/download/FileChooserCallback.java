/*
 * Runs once a boolean answer arrives and then opens the file chooser, optionally with a camera
 * intent. When the answer is true, it prepares an image capture intent if captureImage is set, and
 * a video capture intent otherwise. The capture writes to a new timestamped file in the cache's
 * camera folder, exposed through FileProvider. chooser.open is called in every case, with a null
 * capture intent when the answer is false or no app handles the action.
 */
package app.download;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import app.files.FileChooserState;

import com.lorlaro.app.MainActivity;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FileChooserCallback implements Function1 {
    public final FileChooserState chooser;
    public final WebChromeClient.FileChooserParams params;
    public final List acceptTypes;
    public final boolean captureImage;

    public FileChooserCallback(FileChooserState chooser,
                               WebChromeClient.FileChooserParams params,
                               List acceptTypes,
                               boolean captureImage) {
        this.chooser = chooser;
        this.params = params;
        this.acceptTypes = acceptTypes;
        this.captureImage = captureImage;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument must be a Boolean; any other type throws ClassCastException, and null
        // throws NullPointerException.
        boolean result = ((Boolean) arg).booleanValue();

        FileChooserState chooser = this.chooser;

        Intent captureIntent = null;
        boolean allowed = result;

        if (allowed) {
            if (this.captureImage) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                MainActivity activity = chooser.activity;
                PackageManager packageManager = activity.getPackageManager();

                // Skipped when no installed app handles the action, so the chooser opens without a
                // camera intent.
                if (intent.resolveActivity(packageManager) != null) {
                    File dir = new File(activity.getCacheDir(), "camera");
                    // The return value of mkdirs is ignored; it is false when the folder already
                    // exists.
                    dir.mkdirs();

                    long timestamp = System.currentTimeMillis();
                    File output = new File(dir, "capture-" + timestamp + "." + "jpg");

                    StringBuilder authority = new StringBuilder();
                    authority.append(activity.getPackageName());
                    authority.append(".files");
                    String authorityString = authority.toString();

                    // The authority, package name plus '.files', must match a FileProvider
                    // declared for the app, and the file must lie under a path that provider
                    // exposes, or getUriForFile throws IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(activity, authorityString, output);
                    // The URI is recorded on the shared chooser state before the capture intent is
                    // handed over.
                    chooser.pendingUri = uri;

                    // 'output' is the MediaStore.EXTRA_OUTPUT key, so the camera app writes to
                    // this URI; the read and write grants allow it to.
                    intent.putExtra("output", uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    captureIntent = intent;
                }
            } else {
                Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");

                MainActivity activity = chooser.activity;
                PackageManager packageManager = activity.getPackageManager();

                if (intent.resolveActivity(packageManager) != null) {
                    File dir = new File(activity.getCacheDir(), "camera");
                    dir.mkdirs();

                    long timestamp = System.currentTimeMillis();
                    File output = new File(dir, "capture-" + timestamp + "." + "mp4");

                    StringBuilder authority = new StringBuilder();
                    authority.append(activity.getPackageName());
                    authority.append(".files");
                    String authorityString = authority.toString();

                    Uri uri = FileProvider.getUriForFile(activity, authorityString, output);
                    chooser.pendingUri = uri;

                    intent.putExtra("output", uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    captureIntent = intent;
                }
            }
        }

        chooser.open(this.params, this.acceptTypes, captureIntent);

        return Unit.INSTANCE;
    }
}
