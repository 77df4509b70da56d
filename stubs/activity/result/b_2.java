// Stand-in for androidx.activity.result.ActivityResultCallback under its obfuscated name (library): l(result).
package activity.result;

public interface b_2 {
    void l(Object result);
}
