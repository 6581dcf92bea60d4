/*
 * Chooses a memoizing wrapper for a supplier, keeping serializability when the supplier has it.
 */
package app.ipc;

import java.io.Serializable;

public final class Suppliers {
    public static <T> Supplier<T> memoize(Supplier<T> supplier) {
        // Suppliers that already memoize are returned as they are, so repeated wrapping adds no
        // extra layer.
        if (supplier instanceof MemoizingSupplier || supplier instanceof SerializableMemoizingSupplier) {
            return supplier;
        } else if (supplier instanceof Serializable) {
            return new SerializableMemoizingSupplier<>(supplier);
        } else {
            return new MemoizingSupplier<>(supplier);
        }
    }
}
