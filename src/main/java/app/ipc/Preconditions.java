/*
 * Rejects a null reference with a NullPointerException and otherwise returns the argument
 * unchanged, so a check can sit inline in an assignment.
 */
package app.ipc;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

public final class Preconditions {

    @NonNullDecl
    public static <T> T checkNotNull(@NonNullDecl T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
