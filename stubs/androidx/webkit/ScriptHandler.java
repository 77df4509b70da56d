// Stand-in for androidx.webkit.ScriptHandler (AndroidX WebKit), its implementation ScriptHandlerImpl
// folded in: handle of a document-start script; ((ScriptHandlerBoundaryInterface) boundary).remove()
// uninstalls it.
package androidx.webkit;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;

public final class ScriptHandler {
    public final ScriptHandlerBoundaryInterface boundary;

    public ScriptHandler(ScriptHandlerBoundaryInterface boundary) {
        this.boundary = boundary;
    }
}
