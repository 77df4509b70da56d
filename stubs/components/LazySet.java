// Stand-in for Firebase components' LazySet (library): sources stay `pending` until `values` exist.
package components;

import inject.ValueSource;

import java.util.HashSet;
import java.util.Set;

public final class LazySet {
    public final Set<ValueSource> pending = new HashSet<>();
    public volatile Set<Object> values;
}
