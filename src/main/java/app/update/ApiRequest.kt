@file:JvmName("ApiRequest")

package app.update

import android.webkit.CookieManager
import app.links.LinkChecks
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.URL

/**
 * One call to the app's backend: BASE_URL + path, an optional JSON body, and the WebView's cookies
 * for the base URL when remote is true (the calls made for the signed-in user). I/O errors are
 * thrown; every HTTP status gives an ApiResponse, with json null when the body is not a JSON object.
 */
@JvmOverloads
fun request(method: String, path: String, body: JSONObject? = null, remote: Boolean = true): ApiResponse {
    val connection = URL(LinkChecks.BASE_URL + path).openConnection() as HttpURLConnection
    try {
        try {
            connection.requestMethod = method
        } catch (refused: ProtocolException) {
            // Some HttpURLConnection implementations refuse PATCH; the request line is written
            // from this field.
            val field = HttpURLConnection::class.java.getDeclaredField("method")
            field.isAccessible = true
            field.set(connection, method)
        }
        connection.connectTimeout = 15_000
        connection.readTimeout = 15_000
        connection.useCaches = false
        connection.setRequestProperty("Accept", "application/json")
        if (remote) {
            val cookies = CookieManager.getInstance().getCookie(LinkChecks.BASE_URL)
            if (!cookies.isNullOrEmpty()) connection.setRequestProperty("Cookie", cookies)
        }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
        }
        val code = connection.responseCode
        val stream = if (code >= 400) connection.errorStream else connection.inputStream
        val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
        return ApiResponse(code, runCatching { JSONObject(text) }.getOrNull())
    } finally {
        connection.disconnect()
    }
}
