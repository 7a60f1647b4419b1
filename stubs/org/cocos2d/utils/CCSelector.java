/*
 * Part of the stand-in for the cocos2d-android engine, written for Stacker (the engine is not served by any
 * registry): the engine names its callbacks by method name; this calls them by reflection.
 */
package org.cocos2d.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CCSelector {
    private CCSelector() {
    }

    /** Calls target.name(args); a target that lacks the method is left alone, as in the engine. */
    public static void perform(Object target, String name, Class<?>[] types, Object... args) {
        Method method;
        try {
            method = target.getClass().getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return;
        }
        try {
            method.setAccessible(true);
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
