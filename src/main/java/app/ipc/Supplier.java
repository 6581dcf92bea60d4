/*
 * A single-method source of values, implemented by the memoizing wrappers in this package.
 */
package app.ipc;

public interface Supplier<T> {
    T get();
}
