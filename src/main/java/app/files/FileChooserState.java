/*
 * Connects a WebView file chooser request to a system picker and back. open builds the GET_CONTENT
 * intent and launches it through launcher, and onActivityResult turns the result into a Uri array
 * for filePathCallback. The caller sets filePathCallback before open, and it gets at most one
 * answer per pick. pendingUri, when a capture intent was offered, is the fallback result for a
 * camera capture.
 */
package app.files;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import activity.result.ActivityResult;
import activity.result.ResultLauncher;

import app.request.RequestHelper;

import androidx.activity.result.contract.ActivityResultContracts;

import com.lorlaro.app.MainActivity;

import java.util.List;

/**
 * The page's file chooser: open shows a GET_CONTENT chooser for the page's types (several files
 * when the page allows it) with the camera capture intent, if any, as an initial choice. The page
 * gets the picked files, or the capture (pendingUri) when the camera returned no data, or null.
 */
public final class FileChooserState implements androidx.activity.result.ActivityResultCallback {
    public final MainActivity activity;
    public final RequestHelper permissionRequester;
    public final ResultLauncher launcher;
    public ValueCallback<Uri[]> filePathCallback;
    public Uri pendingUri;

    public FileChooserState(MainActivity activity, RequestHelper permissionRequester) {
        this.activity = activity;
        this.permissionRequester = permissionRequester;
        // Contract kind 3 starts an Intent for an ActivityResult.
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts(3), this);
    }

    public final void open(WebChromeClient.FileChooserParams params, List mimeTypes, Intent captureIntent) {
        // Without a capture intent, a capture Uri left from an earlier pick must not become this
        // pick's result.
        if (captureIntent == null) {
            pendingUri = null;
        }
        Intent content = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes.size() == 1) {
            content.setType((String) mimeTypes.get(0));
        } else {
            content.setType("*/*");
            if (!mimeTypes.isEmpty()) {
                content.putExtra(Intent.EXTRA_MIME_TYPES, (String[]) mimeTypes.toArray(new String[0]));
            }
        }
        if (params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            content.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(content, params.getTitle());
        if (captureIntent != null) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
        }
        try {
            launcher.launch(chooser);
        } catch (ActivityNotFoundException e) {
            onActivityResult(new ActivityResult(null, Activity.RESULT_CANCELED));
        }
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        Uri[] uris = null;
        if (activityResult.resultCode == Activity.RESULT_OK) {
            Intent data = activityResult.data;
            ClipData clip = data != null ? data.getClipData() : null;
            // A multi-select answer comes as ClipData, so it is checked before getData; three
            // picked files give a three-element array.
            if (clip != null && clip.getItemCount() > 0) {
                uris = new Uri[clip.getItemCount()];
                for (int index = 0; index < uris.length; index++) {
                    uris[index] = clip.getItemAt(index).getUri();
                }
            } else if (data != null && data.getData() != null) {
                uris = new Uri[]{data.getData()};
            } else if (pendingUri != null) {
                uris = new Uri[]{pendingUri};
            }
        }
        ValueCallback<Uri[]> callback = filePathCallback;
        // Both fields are reset before the callback runs, so nothing from this pick carries into
        // the next one.
        filePathCallback = null;
        pendingUri = null;
        if (callback != null) {
            callback.onReceiveValue(uris);
        }
    }
}
