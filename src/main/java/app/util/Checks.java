/*
 * Java-callable forwards to Kotlin's Intrinsics, each passing its arguments straight through. They
 * throw as compiled Kotlin would for a null value or an unset lateinit property. areEqual treats
 * two nulls as equal and otherwise uses equals.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null and initialisation checks in the form the Kotlin compiler emits them.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
