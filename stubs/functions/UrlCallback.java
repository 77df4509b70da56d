// Stand-in for kotlin.jvm.functions.Function1 (library).
package functions;

public interface UrlCallback extends kotlin.jvm.functions.Function1<Object, Object> {
}
