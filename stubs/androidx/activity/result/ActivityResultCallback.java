// Stand-in for androidx.activity.result.ActivityResultCallback (library): onActivityResult(result).
package androidx.activity.result;

public interface ActivityResultCallback {
    void onActivityResult(Object result);
}
