// Stand-in for javax.inject.Provider as Firebase components name it (library).
package inject;

public interface ValueSource {
    Object get();
}
