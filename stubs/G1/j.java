// Stand-in for com.google.android.gms.tasks.TaskExecutors (library): `a` is MAIN_THREAD.
package G1;

public final class j {
    public static final p_2 a = new p_2();
}
