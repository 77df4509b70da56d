// Stand-in for com.google.firebase.inject.Provider (library), Firebase's javax.inject.Provider.
package com.google.firebase.inject;

public interface Provider {
    Object get();
}
