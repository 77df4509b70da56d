// Stand-in for kotlin.Pair (library): first is h, second is i.
package h3;

public class d_2 {
    public final Object h;
    public final Object i;

    public d_2(Object h, Object i) {
        this.h = h;
        this.i = i;
    }
}
