/*
 * Serializable memoizing wrapper. The delegate is kept and serialized, while the cached value and
 * the initialized flag are transient, so a deserialized copy calls the delegate again on its first
 * get.
 */
package app.ipc;

import java.io.Serializable;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

final class SerializableMemoizingSupplier<T> implements Supplier<T>, Serializable {
    private final Supplier<T> delegate;
    private transient volatile boolean initialized;
    @NullableDecl
    private transient T value;

    SerializableMemoizingSupplier(Supplier<T> delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    @Override
    public final T get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    T t = delegate.get();
                    value = t;
                    // The delegate is not cleared here, because the field is final and it is what
                    // gets serialized.
                    initialized = true;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        Object source = initialized
                ? "<supplier that returned " + value + ">"
                : delegate;
        return "Suppliers.memoize("
                + source
                + ")";
    }
}
