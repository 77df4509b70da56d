// Stand-in for kotlin.jvm.internal.FunctionReferenceImpl (library): the enabled-changed callback a back
// dispatcher puts on a back callback; it is run as a t3.a.
package u3;

public interface f extends t3.a {
}
