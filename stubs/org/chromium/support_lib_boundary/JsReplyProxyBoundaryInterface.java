// Stand-in for org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface (AndroidX WebKit boundary).
package org.chromium.support_lib_boundary;

/** The page side of a reply port: receives what the app posts back to the frame that sent a message. */
public interface JsReplyProxyBoundaryInterface {
    void postMessage(String message);
}
