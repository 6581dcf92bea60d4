/*
 * Wraps a Supplier so that the delegate is called until it returns once, then caches that result.
 * It uses double-checked locking on the volatile initialized flag, so later calls read value
 * without taking the lock.
 */
package app.ipc;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

final class MemoizingSupplier<T> implements Supplier<T> {
    private volatile Supplier<T> delegate;
    private volatile boolean initialized;

    @NullableDecl
    private T value;

    MemoizingSupplier(Supplier<T> delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    @Override
    public final T get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    T t = delegate.get();
                    value = t;
                    initialized = true;
                    // Clearing the delegate lets it be collected; toString treats this null as the
                    // sign that the value is ready.
                    delegate = null;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        Supplier<T> delegate = this.delegate;
        return "Suppliers.memoize("
                + (delegate == null ? "<supplier that returned " + value + ">" : delegate)
                + ")";
    }
}
