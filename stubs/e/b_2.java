// Stand-in for androidx.activity.result.ActivityResultCallback as a second obfuscated name (library): the
// same callback type as activity.result.b_2, l(result).
package e;

public interface b_2 extends activity.result.b_2 {
}
