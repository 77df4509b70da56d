// Stand-in for androidx.webkit.ScriptHandler / ScriptHandlerImpl (AndroidX WebKit): handle of a
// document-start script; ((ScriptHandlerBoundaryInterface) boundary).remove() uninstalls it.
package scripts;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;

public final class ScriptHandle {
    public final ScriptHandlerBoundaryInterface boundary;

    public ScriptHandle(ScriptHandlerBoundaryInterface boundary) {
        this.boundary = boundary;
    }
}
