/*
 * Wraps java.lang.reflect so callers pass names and argument arrays and get back an object or
 * null. Every exception, runtime ones included, is caught and printed; the call then yields null,
 * or nothing for setField, so callers must check the result. Constructors and fields are made
 * accessible, so private ones work, but methods and static fields are looked up only among public
 * members, inherited ones included.
 */
package com.android.sns.sdk.base.ref;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection helpers: creating instances by class or name, calling methods, reading annotation
 * values and setting fields. Failures are printed and give null.
 */
public class ReflectHelper {

    public static Object createInstanceByClass(Class<?> clazz, Class<?>[] types, Object[] args) {
        if (clazz == null) {
            return null;
        }
        try {
            // The types must match the declared parameter types exactly: {String.class} finds a
            // (String) constructor but not an (Object) one, and args must line up with types.
            Constructor<?> c = clazz.getDeclaredConstructor(types);
            c.setAccessible(true);
            return c.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object createInstanceByName(String className, Class<?>[] types, Object[] args) {
        try {
            return createInstanceByClass(Class.forName(className), types, args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object invokeMethodWithReturn(Object target, String method, Class<?>[] types, Object[] args) {
        try {
            // Only public methods of the runtime class and its supertypes are found; a null target
            // throws inside the try and also gives null.
            Method m = target.getClass().getMethod(method, types);
            return m.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the entry type that the callback's ResultCallback type argument names, from the body
     * through its (String) constructor.
     */
    public static Object getEntryInstance(Object callback, String body) {
        // Only the interfaces declared directly on the callback's class are checked, and the first
        // parameterized one wins. Its first type argument must be a plain class, for example
        // ResultCallback<NormalStringEntry> builds a NormalStringEntry from the body; a type
        // variable or wildcard gives null.
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return createInstanceByClass((Class<?>) arg, new Class[]{String.class}, new Object[]{body});
                }
            }
        }
        return null;
    }

    public static boolean isAnnotation(Field field, Class<? extends Annotation> type) {
        return field.isAnnotationPresent(type);
    }

    public static String getAnnotationValue(Field field, Class<? extends Annotation> type, String member) {
        try {
            Annotation a = field.getAnnotation(type);
            // The member is read by calling the annotation method of that name:
            // getAnnotationValue(f, BindView.class, "id") gives the id string, and a field without
            // the annotation makes invoke fail, giving null.
            return String.valueOf(type.getMethod(member).invoke(a));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setField(Object target, Field field, Object value) {
        try {
            field.setAccessible(true);
            // Failures are only printed, so the caller cannot tell whether the field was set.
            field.set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same helpers on static members, by class name.
     */
    public static class Static {

        public static Object invokeMethodWithReturn(String className, String method) {
            try {
                Method m = Class.forName(className).getMethod(method);
                // The method is called with a null receiver, so it must be public and static;
                // otherwise invoke fails and null is returned.
                return m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public static Object invokeMethod(String className, String method, Class<?>[] types, Object... args) {
            try {
                Method m = Class.forName(className).getMethod(method, types);
                // A void method also returns null here, so null does not by itself mean the call
                // failed.
                return m.invoke(null, args);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public static Object getFieldObject(String className, String field) {
            try {
                // getField finds only public fields, inherited ones included.
                Field f = Class.forName(className).getField(field);
                return f.get(null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
