// Stand-in for kotlin.collections.AbstractCollection (library).
package i3;

public abstract class d_2<E> extends kotlin.collections.AbstractCollection<E> {
}
