// Stand-in for com.google.firebase.components.LazySet (library): providers stay in `providers`
// until `actualSet` exists.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

public final class LazySet {
    public final Set<Provider> providers = new HashSet<>();
    public volatile Set<Object> actualSet;
}
