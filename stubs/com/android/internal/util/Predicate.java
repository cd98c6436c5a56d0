package com.android.internal.util;

/**
 * Stand-in for the platform's hidden Predicate interface, which current Android no longer ships:
 * a test that accepts or rejects one item.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
