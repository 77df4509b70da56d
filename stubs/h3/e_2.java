// Stand-in for kotlin.Result.Failure (library): the failure value that y1.P3.a makes and callers test with instanceof.
package h3;

public final class e_2 implements java.io.Serializable {
    public final Throwable exception;

    public e_2(Throwable exception) {
        this.exception = exception;
    }
}
