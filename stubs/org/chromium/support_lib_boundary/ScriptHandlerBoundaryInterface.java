// Stand-in for org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface (AndroidX WebKit boundary).
package org.chromium.support_lib_boundary;

/** Handle of one document-start script; remove() uninstalls it. */
public interface ScriptHandlerBoundaryInterface {
    void remove();
}
