/*
 * Collection helpers, each scanning items in iteration order, most of them testing each item with
 * a Predicate. firstOrDefault with a filter and any stop at the first hit, while where, count and
 * remove scan every item. Empty input yields null, an empty list, zero or false rather than an
 * exception.
 */
package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionsUtility {

    /**
     * A matching null item cannot be told apart from no match, since both return null.
     */
    public static <T> T firstOrDefault(Collection<T> collection, Predicate<T>filter) {
        T firstMatch = null;
        for (T item : collection) {
            if(filter.apply(item)) {
                firstMatch = item;
                break;
            }
        }
        return firstMatch;
    }

    /**
     * Chosen over the Collection overload for List arguments; the size check keeps get(0) from
     * throwing IndexOutOfBoundsException on an empty list.
     */
    public static <T> T firstOrDefault(List<T>  collection) {
        if(collection.size() < 1) {
            return null;
        }
        return collection.get(0);
    }

    /**
     * Works for any Collection, including sets, by taking the iterator's first element, so for an
     * unordered collection the result depends on its iteration order.
     */
    public static <T> T firstOrDefault(Collection<T>  collection) {
        Iterator<T> iterator = collection.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    /**
     * Returns a new list in the original order; the input list is not changed.
     */
    public static <T> List<T> where(List<T> items, Predicate<T> filter) {
        List<T> filteredItems = new ArrayList<T>();
        for (T item : items) {
            if(filter.apply(item)) {
                filteredItems.add(item);
            }
        }

        return filteredItems;
    }

    public static <T> long count(Collection<T> items, Predicate<T> filter) {
        long count = 0;
        for (T item : items) {
            if(filter.apply(item)) {
                count++;
            }
        }

        return count;
    }

    public static <T> boolean any(Collection<T> items, Predicate<T> filter) {
        for (T item : items) {
            if(filter.apply(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches are gathered first and removed afterwards, because removing inside the for-each loop
     * would make most collections throw ConcurrentModificationException.
     */
    public static <T> int remove(Collection<T> items, Predicate<T> filter) {
        List<T> itemsToRemove = new ArrayList<T>();
        for (T item : items) {
            if(filter.apply(item)) {
                itemsToRemove.add(item);
            }
        }

        for (T itemToRemove : itemsToRemove) {
            // Each remove call uses equals and drops one occurrence, so a list holding two equal
            // matches gets two calls; the returned count is the number of matches collected.
            items.remove(itemToRemove);
        }

        return itemsToRemove.size();
    }
}
