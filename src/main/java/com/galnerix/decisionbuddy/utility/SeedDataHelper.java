/*
 * Builds model objects by reflection from seed strings whose fields are separated by "::".
 * createObject reads an id, a text value and an optional third id, then calls a constructor taking
 * (Long, String) or (Long, String, Long). createJoinObject reads two ids and passes them to a
 * (Long, Long) constructor. Reflection failures are printed and leave null as the result, but
 * malformed numbers or too few fields throw.
 */
package com.galnerix.decisionbuddy.utility;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SeedDataHelper {
    public static <T> T createObject(Class<T> clazz, String rawData) {
        // The regex matches a literal "::", so "7::Apples::2" splits into id 7, value Apples and a
        // third id 2.
        String [] kvps = rawData.split("\\::");
        long id = Long.parseLong(kvps[0]);
        String value = kvps[1];
        T objectToAdd = null;
        try {
            // Any fields after the third are ignored.
            if(kvps.length > 2) {
                long categoryId = Long.parseLong(kvps[2]);
                // The lookup asks for boxed Long parameters, so the target class needs a
                // constructor declared with Long rather than long; the primitive values are
                // autoboxed when it is invoked.
                Constructor<T> longStringLongConstructor = clazz.getDeclaredConstructor(Long.class, String.class, Long.class);
                objectToAdd = longStringLongConstructor.newInstance(id, value, categoryId);
            }
            else {
                Constructor<T> longStringConstructor = clazz.getDeclaredConstructor(Long.class, String.class);
                objectToAdd = longStringConstructor.newInstance(id, value);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }


        // Null here means the constructor lookup or call failed, so callers must expect it.
        return  objectToAdd;
    }

    public static <T> T createJoinObject(Class<T> clazz, String rawData) {
        String [] kvps = rawData.split("\\::");
        long id0 = Long.parseLong(kvps[0]);
        long id1 = Long.parseLong(kvps[1]);
        T joinObject = null;
        try {
            // As in createObject, the target class must declare a constructor taking two boxed
            // Long parameters.
            Constructor<T> longLongConstructor = clazz.getDeclaredConstructor(Long.class, Long.class);
            joinObject = longLongConstructor.newInstance(id0, id1);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Null here means the constructor lookup or call failed.
        return joinObject;
    }
}
