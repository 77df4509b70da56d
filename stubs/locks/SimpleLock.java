// Stand-in for kotlinx.coroutines.sync.MutexImpl (library): hands on to a kotlinx Mutex.
package locks;

public final class SimpleLock {
    public final kotlinx.coroutines.sync.Mutex mutex;

    public SimpleLock(kotlinx.coroutines.sync.Mutex mutex) {
        this.mutex = mutex;
    }

    public void unlock(Object owner) { mutex.unlock(owner); }
}
