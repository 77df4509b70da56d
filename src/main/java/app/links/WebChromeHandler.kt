/*
 * Handles WebView chrome events, with kind choosing the behavior. For the main page, this class
 * opens popup windows as restricted WebViews that reuse it with kind 1 and the PopupManager as
 * host. It also shows JavaScript alerts and confirms as dialogs tracked in the activity's dialogs
 * list, drives the progress bar, and hosts fullscreen video in the fullscreen container.
 * Geolocation, media and camera requests go through the activity's permission requester. File
 * chooser requests store the pending callback on uiHelper and prune old camera captures. Popup
 * instances fall back to WebChromeClient defaults, except for closing windows.
 */
package app.links

import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.download.FileChooserCallback
import app.download.UrlNavigationClient
import app.popup.PopupManager
import app.request.RequestHelper
import app.task.ResultHandler
import app.task.TaskRunner
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Message
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.MimeTypeMap
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.lorlaro.app.MainActivity
import java.io.File

// kind 0 serves the main activity (host is MainActivity); any other kind serves a popup window (host is PopupManager).
class WebChromeHandler(val kind: Int, val host: Any) : WebChromeClient() {

    /**
     * A new ARGB_8888 bitmap starts fully transparent, so the main page shows a blank 1x1 poster
     * before a video plays.
     */
    override fun getDefaultVideoPoster(): Bitmap? {
        return when (kind) {
            0 -> {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
            else -> super.getDefaultVideoPoster()
        }
    }

    /**
     * Both kinds end in PopupManager.close(): kind 0 reaches it through the activity's popups
     * field, while a popup's host is the manager itself.
     */
    override fun onCloseWindow(webView: WebView) {
        when (kind) {
            0 -> {
                (host as MainActivity).popups.close()
            }
            else -> {
                (host as PopupManager).close()
            }
        }
    }

    /**
     * Returning true tells WebView a window was created through the transport, and returning false
     * cancels the window.open request.
     */
    override fun onCreateWindow(webView: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        when (kind) {
            0 -> {
                val popups = (host as MainActivity).popups
                val mainActivity = popups.activity as MainActivity
                // Trust depends on the main WebView's current URL, not on the URL the popup will
                // load.
                val isTrustedPage = LinkChecks.isAppUrl(mainActivity.getWebView().getUrl())
                // Popups are only opened on a user gesture or from a trusted page.
                if (!isUserGesture && !isTrustedPage) {
                    return false
                }
                val newWebView = WebView(mainActivity)
                val settings = newWebView.getSettings()
                settings.setJavaScriptEnabled(true)
                settings.setDomStorageEnabled(true)
                // The popup cannot read local files or content providers, gets no geolocation, and
                // cannot open further windows of its own.
                settings.setAllowFileAccess(false)
                settings.setAllowContentAccess(false)
                // Mode 1 is WebSettings.MIXED_CONTENT_NEVER_ALLOW, so an HTTPS popup loads no
                // plain HTTP subresources.
                settings.setMixedContentMode(1)
                settings.setSupportMultipleWindows(false)
                settings.setGeolocationEnabled(false)
                // The popup sends the same user agent string as the main WebView.
                settings.setUserAgentString(mainActivity.getWebView().getSettings().getUserAgentString())
                CookieManager.getInstance().setAcceptThirdPartyCookies(newWebView, true)
                // Navigation in the popup goes through UrlNavigationClient, which is given the
                // gesture flag. Chrome events come back to this class as kind 1.
                newWebView.setWebViewClient(UrlNavigationClient(popups, isUserGesture))
                newWebView.setWebChromeClient(WebChromeHandler(1, popups))
                // The transport must hold the new WebView before sendToTarget runs, so that
                // WebView loads the requested page into it.
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.setWebView(newWebView)
                resultMsg.sendToTarget()
                return true
            }
            else -> {
                return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg)
            }
        }
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        when (kind) {
            0 -> {
                // Only app origins can lead to a location prompt.
                if (!LinkChecks.isAppUri(Uri.parse(origin))) {
                    // The request is denied and not retained, so the same origin is asked again on
                    // its next request.
                    callback.invoke(origin, false, false)
                } else {
                    val mainActivity = host as MainActivity
                    val permissions = arrayOf(
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"
                    )
                    // The callback and origin are handed to ResultHandler kind 4, which the
                    // permission requester receives with the request for both location
                    // permissions.
                    val handler = ResultHandler(4, callback, origin)
                    mainActivity.permissionRequester.request(permissions, handler)
                }
            }
            else -> {
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }
        }
    }

    override fun onHideCustomView() {
        when (kind) {
            0 -> {
                val mainActivity = host as MainActivity
                // Leaving fullscreen is left to the activity's clearCustomView, which undoes what
                // onShowCustomView set up.
                mainActivity.clearCustomView()
                return
            }
            else -> {
                super.onHideCustomView()
                return
            }
        }
    }

    override fun onJsAlert(webView: WebView, url: String?, message: String?, result: JsResult): Boolean {
        when (kind) {
            0 -> {
                val mainActivity = host as MainActivity
                // While finishing, false lets WebView apply its default alert handling instead of
                // showing a dialog on a closing activity.
                if (mainActivity.isFinishing()) {
                    return false
                }
                val builder = MainActivity.createPageDialogBuilder(mainActivity, url)
                builder.setMessage(message)
                // OK confirms the JsResult and back cancels it, which releases the page's script
                // that is waiting on alert().
                builder.setPositiveButton(android.R.string.ok) { _, _ -> result.confirm() }
                builder.setOnCancelListener { result.cancel() }
                val dialog = builder.show()
                // Each dialog is added to the activity's dialogs list and removed on dismiss, so
                // the list holds only dialogs still showing.
                mainActivity.dialogs.add(dialog)
                dialog.setOnDismissListener {
                    mainActivity.dialogs.remove(dialog)
                }
                return true
            }
            else -> {
                return super.onJsAlert(webView, url, message, result)
            }
        }
    }

    override fun onJsConfirm(webView: WebView, url: String?, message: String?, result: JsResult): Boolean {
        when (kind) {
            0 -> {
                val mainActivity = host as MainActivity
                if (mainActivity.isFinishing()) {
                    return false
                }
                val builder = MainActivity.createPageDialogBuilder(mainActivity, url)
                builder.setMessage(message)
                // OK makes the page's confirm() return true, while Cancel or back make it return
                // false.
                builder.setPositiveButton(android.R.string.ok) { _, _ -> result.confirm() }
                builder.setNegativeButton(android.R.string.cancel) { _, _ -> result.cancel() }
                builder.setOnCancelListener { result.cancel() }
                val dialog = builder.show()
                mainActivity.dialogs.add(dialog)
                dialog.setOnDismissListener {
                    mainActivity.dialogs.remove(dialog)
                }
                return true
            }
            else -> {
                return super.onJsConfirm(webView, url, message, result)
            }
        }
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        when (kind) {
            0 -> {
                val mainActivity = host as MainActivity
                // Media permission requests are posted to the UI thread as TaskRunner kind 9,
                // which holds the activity and the request.
                mainActivity.runOnUiThread(TaskRunner(9, mainActivity, request))
            }
            else -> {
                super.onPermissionRequest(request)
            }
        }
    }

    override fun onProgressChanged(webView: WebView, newProgress: Int) {
        when (kind) {
            0 -> {
                val mainActivity = host as MainActivity
                // A value from 0 to 99 animates the bar, for example 42 becomes
                // setProgressCompat(42, true), while 100 or more hides it.
                if (newProgress >= 100) {
                    mainActivity.progressBar.hide()
                } else {
                    mainActivity.progressBar.setProgressCompat(newProgress, true)
                }
            }
            else -> {
                super.onProgressChanged(webView, newProgress)
            }
        }
    }

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        when (kind) {
            0 -> {
                val mainActivity = host as MainActivity
                // Only one fullscreen view is held. A second request while customView is set is
                // refused at once through its own callback.
                if (mainActivity.customView != null) {
                    callback.onCustomViewHidden()
                } else {
                    mainActivity.customView = view
                    mainActivity.customViewCallback = callback
                    mainActivity.fullscreenContainer.addView(
                        view,
                        FrameLayout.LayoutParams(-1, -1)
                    )
                    mainActivity.fullscreenContainer.visibility = View.VISIBLE
                    val window = mainActivity.getWindow()
                    val rootController = SoftwareKeyboardControllerCompat(mainActivity.rootView)
                    // Picks the window controller implementation for the running API level.
                    val controller: WindowInsetsControllerCompat.Impl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        WindowInsetsControllerCompat.Impl35(window, rootController)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        WindowInsetsControllerCompat.Impl30(window, rootController)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        WindowInsetsControllerCompat.Impl26(window, rootController)
                    } else {
                        WindowInsetsControllerCompat.Impl23(window, rootController)
                    }
                    // The system bars are hidden after the view is attached. updateBackCallback
                    // runs only once customView is set, so it sees the fullscreen state.
                    controller.hide()
                    controller.setSystemBarsBehavior()
                    mainActivity.updateBackCallback()
                }
            }
            else -> {
                super.onShowCustomView(view, callback)
            }
        }
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        when (kind) {
            0 -> {
                val fileChooserState = (host as MainActivity).uiHelper
                // Any picker still waiting first receives null, which WebView treats as cancelled,
                // so only one file callback is pending at a time.
                fileChooserState.filePathCallback?.onReceiveValue(null)
                fileChooserState.filePathCallback = filePathCallback
                // Camera captures older than one day are removed from the cache.
                val cutoffTime = System.currentTimeMillis() - 86400000L
                val activity = fileChooserState.activity as MainActivity
                val cameraDir = File(activity.getCacheDir(), "camera")
                // A file whose lastModified equals the cutoff exactly is kept. A missing camera
                // directory gives null and skips pruning.
                cameraDir.listFiles()?.let { files ->
                    val filesToDelete = files.filter { file ->
                        val isOld = file.lastModified() < cutoffTime
                        isOld
                    }
                    filesToDelete.forEach { file ->
                        file.delete()
                    }
                }
                val mimeTypes = fileChooserParams.getAcceptTypes() ?: arrayOf<String>()
                val mimeTypesList = ArrayList<String>()
                for (mimeType in mimeTypes) {
                    mimeTypesList.addAll(mimeType.split(','))
                }
                val normalizedTypes = ArrayList<String>(mimeTypesList.size)
                for (mimeType in mimeTypesList) {
                    val normalized = mimeType.trim().lowercase()
                    normalizedTypes.add(normalized)
                }
                val validTypes = ArrayList<String>()
                for (type in normalizedTypes) {
                    if (type.isNotEmpty()) {
                        validTypes.add(type)
                    }
                }
                // File extensions such as ".pdf" are mapped to their MIME types.
                val mappedMimeTypes = ArrayList<String>()
                for (type in validTypes) {
                    val mimeType = if (type.startsWith(".")) {
                        val ext = type.drop(1)
                        MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(ext)
                    } else {
                        type
                    }
                    // Extensions with no known MIME type are dropped, while ".pdf" maps to
                    // application/pdf.
                    if (mimeType != null) {
                        mappedMimeTypes.add(mimeType)
                    }
                }
                // LinkedHashSet removes duplicates and keeps first-seen order.
                val uniqueMappedMimeTypes =
                    LinkedHashSet<String>(mappedMimeTypes).toList()
                val acceptsImages =
                    uniqueMappedMimeTypes.isEmpty() || uniqueMappedMimeTypes.any { type ->
                        type == "*/*" || type.startsWith("image/")
                    }
                val acceptsVideos = uniqueMappedMimeTypes.any { type ->
                    type.startsWith("video/")
                }
                // The camera path needs a device camera and an image or video type. The types and
                // acceptsImages go to FileChooserCallback, which handles the CAMERA permission
                // result.
                if (activity.getPackageManager()
                        .hasSystemFeature("android.hardware.camera.any") && (acceptsImages || acceptsVideos)
                ) {
                    val permissions =
                        arrayOf("android.permission.CAMERA")
                    val handler = FileChooserCallback(
                        fileChooserState,
                        fileChooserParams,
                        uniqueMappedMimeTypes,
                        acceptsImages
                    )
                    (fileChooserState.permissionRequester as RequestHelper).request(permissions, handler)
                } else {
                    // Without a camera path the chooser opens directly, with null as the third
                    // argument.
                    fileChooserState.open(fileChooserParams, uniqueMappedMimeTypes, null)
                }
                // Returning true tells WebView that this client now owns filePathCallback and must
                // answer it.
                return true
            }
            else -> {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        }
    }
}
