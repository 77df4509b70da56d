/*
 * Opens a saved file in another app when its view is clicked, sending a VIEW intent with the
 * file's URI and MIME type through UrlOpener.startActivitySafely.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.List;

public final class OpenFileListener implements View.OnClickListener {
    public final Uri uri;
    public final String mimeType;
    public final DownloadHandler downloader;

    public OpenFileListener(Uri uri, String mimeType, DownloadHandler downloader) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.downloader = downloader;
    }

    @Override
    public final void onClick(View v) {
        Uri uri = this.uri;
        String mimeType = this.mimeType;

        // setDataAndType sets both values together, because setData alone would clear the type.
        // The read grant lets the receiving app open the URI.
        Intent view = new Intent("android.intent.action.VIEW")
                .setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        List trustedHosts = UrlOpener.TRUSTED_HOSTS;
        UrlOpener.startActivitySafely(downloader.activity, view);
    }
}
