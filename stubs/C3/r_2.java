// Stand-in for kotlinx.coroutines.CoroutineScope (library).
package C3;

public interface r_2 extends kotlinx.coroutines.CoroutineScope {
}
