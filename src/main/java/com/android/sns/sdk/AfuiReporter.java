/*
 * Passes a View to the static "afui" method of the helper class named in GlobalConstants, found by
 * reflection, along with five key strings from GlobalConstants. Reflection failures are printed
 * and swallowed, so reportView does not throw them. A single instance is created eagerly in the
 * nested holder and returned by getInstance.
 */
package com.android.sns.sdk;

import android.view.View;

import com.android.sns.sdk.constant.GlobalConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AfuiReporter {
    public void reportView(View view) {
        try {
            Class<?> helperClass = Class.forName(GlobalConstants.KEY_HELPER_CLASS);
            if (helperClass != null) {
                // The lookup needs exactly five String parameters followed by one Object; any
                // other signature ends in NoSuchMethodException.
                Method afuiMethod = helperClass.getDeclaredMethod("afui", String.class, String.class, String.class, String.class, String.class, Object.class);
                if (afuiMethod != null) {
                    // The null receiver requires afui to be a static method.
                    afuiMethod.invoke(null, GlobalConstants.KEY_ME, GlobalConstants.KEY_OB, GlobalConstants.KEY_OT,
                            GlobalConstants.KEY_RE, GlobalConstants.KEY_VE, view);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static class SingletonHolder {
        private static volatile AfuiReporter instance = new AfuiReporter();

        private SingletonHolder() {
        }

        public static AfuiReporter getInstance() {
            return instance;
        }
    }

    private AfuiReporter() {
    }

    public static final AfuiReporter getInstance() {
        return AfuiReporter.SingletonHolder.getInstance();
    }
}
