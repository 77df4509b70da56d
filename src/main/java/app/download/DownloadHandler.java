/*
 * Receives WebView download requests and routes each one by URL scheme. A blob URL whose inner URL
 * passes LinkChecks.isAppUrl is read inside the page by injected JavaScript, which posts the data
 * back through the native bridge along with a fresh random token. A data URL is split and saved
 * when the current page passes the same check. An https URL is downloaded by HttpDownloadAction.
 * Below API 29, data and https saves first go through a WRITE_EXTERNAL_STORAGE request, and
 * pendingTokens keeps each issued token across calls.
 */
package app.download;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.actions.ByteSaveAction;
import app.format.CharAlphabet;
import app.links.LinkChecks;
import app.task.ResultHandler;
import app.util.UserAgentStore;
import app.util.FileSaver;

import com.lorlaro.app.MainActivity;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import com.lorlaro.app.R;

public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;
    /**
     * Maps each issued blob token to the System.currentTimeMillis() value at which it was issued.
     * Entries are pruned only when a new blob download starts.
     */
    public final LinkedHashMap pendingTokens;
    public final SecureRandom random;

    public DownloadHandler(MainActivity activity) {
        this.activity = activity;
        this.pendingTokens = new LinkedHashMap();
        this.random = new SecureRandom();
    }

    /**
     * Builds 'Quillbrook-', then the local time as yyyyMMdd-HHmmss, then an extension from
     * MimeTypeMap. A null or unknown MIME type gives 'bin'. Locale.US keeps the digits ASCII in
     * any device locale.
     */
    public static String buildFileName(String mimeType) {
        String extension = "bin";
        if (mimeType != null) {
            MimeTypeMap singleton = MimeTypeMap.getSingleton();
            String extensionFromMimeType = singleton.getExtensionFromMimeType(mimeType);
            if (extensionFromMimeType != null) {
                extension = extensionFromMimeType;
            }
        }

        String ext = extension;

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        String timestamp = format.format(new Date());

        return "Quillbrook-" + timestamp + "." + ext;
    }

    /**
     * Rejects oversized base64 text with a toast before any decoding. Otherwise it starts a
     * SaveBytesTask on the activity's lifecycle scope, which cancels the task if the activity is
     * destroyed.
     */
    public final void saveEncodedData(String fileName, String mimeType, String encoded) {
        // About the base64 length of a 25 MiB payload
        int lengthLimit = 34952537;
        // Worked number: 26214400 bytes (the cap the injected script enforces) take ceil(26214400
        // / 3) * 4 = 34952536 base64 characters, so text of that length still passes.
        if (encoded.length() > lengthLimit) {
            MainActivity activity = this.activity;
            int id = R.string.download_failed_toast;
            String tooLarge = activity.getString(id);
            showToast(tooLarge);
            return;
        }

        MainActivity activity = this.activity;
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
        SaveBytesTask task = new SaveBytesTask(mimeType, this, fileName, encoded);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
    }

    public final void showToast(String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A blob link handed over by the navigation policy starts the same download as the listener.
     */
    public final void openBlob(String url) {
        // A null MIME type makes the generated name end in '.bin'.
        onDownloadStart(url, null, null, null, 0);
    }

    @Override
    public final void onDownloadStart(String url,
                                      String userAgent,
                                      String contentDisposition,
                                      String mimeType,
                                      long contentLength) {
        boolean isBlob = kotlin.text.StringsKt.startsWith(url, "blob:", false);
        if (isBlob) {
            String linkChecks = LinkChecks.BASE_URL;
            // The inner URL after 'blob:' carries the blob's origin, and it is what isAppUrl
            // judges.
            String host = kotlin.text.StringsKt.substringAfter(url, "blob:", url);
            boolean allowed = LinkChecks.isAppUrl(host);

            if (allowed) {
                String fileName = buildFileName(mimeType);

                long now = System.currentTimeMillis();

                LinkedHashMap pendingTokens = this.pendingTokens;

                // Drop tokens older than one minute
                Iterable entries = pendingTokens.entrySet();

                // The iterator removes entries because removing through the map during iteration
                // would throw ConcurrentModificationException.
                Iterator iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry next = (Map.Entry) iterator.next();

                    Number value = (Number) next.getValue();
                    long age = now - value.longValue();

                    // An entry exactly 60000 ms old is kept; only strictly older ones are dropped.
                    boolean expired = age > 60000L;
                    if (expired) {
                        iterator.remove();
                    }
                }

                byte[] bytes = new byte[16];
                SecureRandom random = this.random;
                random.nextBytes(bytes);

                CharAlphabet alphabet = new CharAlphabet(6);
                // Each of the 16 random bytes is turned into text by the CharAlphabet transform,
                // and the results are joined with no separator. The limit of -1 keeps every byte.
                String token = kotlin.collections.ArraysKt.joinToString(bytes, "", "", "", -1, "...", alphabet);

                // The token is recorded before the script is evaluated, with its issue time for
                // the one-minute pruning.
                pendingTokens.put(token, now);

                WebView webView = this.activity.getWebView();

                String safeMime;
                if (mimeType == null) {
                    safeMime = "";
                } else {
                    safeMime = mimeType;
                }

                // The page reads the blob and posts it back through the native bridge
                StringBuilder script = new StringBuilder();
                script.append(
                        "\n        (function(){\n" +
                                "          var post=function(o){try{LorlaRoNative.postMessage(JSON.stringify(o))}catch(_){}};\n" +
                                "          fetch("
                );
                // JSONObject.quote turns each Java value into a double-quoted literal with quotes
                // and backslashes escaped, so the URL, token, name and MIME type cannot end the
                // JavaScript string early.
                script.append(JSONObject.quote(url));
                // Blobs over 26214400 bytes throw into the catch, which posts 'download.error'.
                // Otherwise FileReader yields a data URL, and only the text after its first comma,
                // the base64 body, is posted as data.
                script.append(
                        ").then(function(r){return r.blob()}).then(function(b){\n" +
                                "            if(b.size>26214400) throw new Error('too large');\n" +
                                "            var f=new FileReader();\n" +
                                "            f.onloadend=function(){var s=String(f.result);post({action:'saveBlob',payload:{token:"
                );
                script.append(JSONObject.quote(token));
                script.append(",name:");
                script.append(JSONObject.quote(fileName));
                script.append(",mime:b.type||");
                script.append(JSONObject.quote(safeMime));
                script.append(",data:s.slice(s.indexOf(',')+1)}})};\n" +
                        "            f.readAsDataURL(b);\n" +
                        "          }).catch(function(){post({action:'download.error',payload:{}})});\n" +
                        "        })();\n    "
                );

                // trimIndent strips the common leading whitespace and the blank first and last
                // lines.
                String trimmedScript = kotlin.text.StringsKt.trimIndent(script.toString());

                webView.evaluateJavascript(trimmedScript, null);
                return;
            }
        }

        boolean isData = kotlin.text.StringsKt.startsWith(url, "data:", false);
        if (isData) {
            String linkChecks = LinkChecks.BASE_URL;
            // Unlike the blob case, the check applies to the page loaded in the WebView, because a
            // data URL carries no origin of its own.
            String currentUrl = this.activity.getWebView().getUrl();
            boolean allowed = LinkChecks.isAppUrl(currentUrl);

            if (allowed) {
                int comma = url.indexOf(',', 0);
                if (comma >= 0) {
                    // Index 5 skips 'data:'. Example: 'data:text/plain;charset=utf-8,a%20b' gives
                    // the MIME type 'text/plain', is not base64, and has the data 'a%20b', which
                    // Uri.decode turns into 'a b' before it is saved as UTF-8 bytes.
                    String meta = url.substring(5, comma);

                    String dataMime = kotlin.text.StringsKt.substringBefore(meta, ';', meta);

                    boolean blankMime = kotlin.text.StringsKt.isBlank(dataMime);
                    if (blankMime) {
                        // An empty type, as in 'data:,x', takes the listener's MIME type, or else
                        // application/octet-stream.
                        if (mimeType == null) {
                            dataMime = "application/octet-stream";
                        } else {
                            dataMime = mimeType;
                        }
                    }

                    String data = url.substring(comma + 1);

                    boolean base64 = meta.endsWith(";base64");
                    String fileName = buildFileName(dataMime);

                    if (base64) {
                        // The base64 text is passed on undecoded; saveEncodedData applies the size
                        // limit.
                        saveEncodedData(fileName, dataMime, data);
                        return;
                    }

                    String decoded = Uri.decode(data);

                    byte[] body = decoded.getBytes(kotlin.text.Charsets.UTF_8);

                    ByteSaveAction action = new ByteSaveAction(this, fileName, dataMime, body, 1);

                    // From API 29 the save runs at once. Below that, WRITE_EXTERNAL_STORAGE is
                    // requested first, and the action goes to the ResultHandler callback.
                    boolean android10OrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
                    if (android10OrHigher) {
                        action.invoke();
                        return;
                    }

                    MainActivity activity = this.activity;
                    String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                    ResultHandler callback = new ResultHandler(6, action, this);

                    activity.permissionRequester.request(permissions, callback);
                    return;
                }
            }
        }

        boolean isHttps = kotlin.text.StringsKt.startsWith(url, "https://", false);
        if (isHttps) {
            String guessed = URLUtil.guessFileName(url, contentDisposition, mimeType);
            String fileName = FileSaver.contentFileName(guessed, mimeType);

            String ua;
            // A null user agent, as openBlob passes, falls back to the one kept in UserAgentStore.
            if (userAgent == null) {
                ua = UserAgentStore.userAgent;
            } else {
                ua = userAgent;
            }

            HttpDownloadAction action = new HttpDownloadAction(this, url, ua, fileName, mimeType);

            boolean android10OrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            if (android10OrHigher) {
                action.invoke();
                return;
            }

            MainActivity activity = this.activity;
            String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            ResultHandler callback = new ResultHandler(6, action, this);

            activity.permissionRequester.request(permissions, callback);
        }
    }
}
