/*
 * Casts a value to a given class, yielding null when it is not an instance.
 */
package com.galnerix.decisionbuddy.utility;

public class ClassUtils {

	
	@SuppressWarnings("unchecked")
	public static <T> T as(Class<T> clazz, Object o) {
		if (! clazz.isInstance(o)) {
			return null;
		}
		return (T) o;
	}
}
