// Stand-in for kotlinx.coroutines.sync.MutexImpl.CancellableContinuationWithOwner (library): a waiter for the lock.
package locks;

public final class LockWaiter {
}
