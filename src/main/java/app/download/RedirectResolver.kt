package app.download

import android.webkit.CookieManager
import app.links.LinkChecks
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class RedirectResolver(private val url: String, private val userAgent: String) {
    // Follows at most 5 redirects by hand (the first request and five more); gives null when a
    // redirect leaves https or has no target, or a sixth one follows
    fun run(): String? {
        var cur = url
        repeat(6) {
            // A non-https start URL is returned unchanged without any request.
            if (!LinkChecks.isHttpsUrl(cur)) return cur
            val conn = URL(cur).openConnection() as HttpsURLConnection
            try {
                conn.instanceFollowRedirects = false
                // HEAD is enough because only the status and Location header are read.
                conn.requestMethod = "HEAD"
                conn.connectTimeout = 10000
                conn.readTimeout = 15000
                conn.setRequestProperty("User-Agent", userAgent)
                CookieManager.getInstance().getCookie(cur)?.let { conn.setRequestProperty("Cookie", it) }

                // Any non-3xx status, errors included, ends the walk at the current URL.
                if (conn.responseCode !in 300..399) return cur

                val loc = conn.getHeaderField("Location") ?: return null
                // Location may be relative, so it is resolved against the current URL.
                cur = URL(URL(cur), loc).toString()
                if (!cur.startsWith("https://")) return null
            } finally {
                conn.disconnect()
            }
        }
        return null
    }
}
