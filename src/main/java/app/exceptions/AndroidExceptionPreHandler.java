/*
 * Exception-handler element whose reportUncaught resolves a static Thread accessor by reflection
 * on first use and caches either the Method or null in a volatile field. Later calls reuse the
 * cached outcome, and on other API levels the method does nothing.
 */
package app.exceptions;

import android.os.Build;

import app.coroutines.ExceptionHandler;
import app.coroutines.ExceptionHandlerKey;
import app.coroutines.context.AbstractElement;
import app.coroutines.context.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Forwards uncaught exceptions to the platform's uncaught exception pre-handler on API 26 and 27.
 */
public final class AndroidExceptionPreHandler extends AbstractElement implements ExceptionHandler {

    // Holds "this" until the reflective lookup has run, then the found method or null.
    private volatile Object preHandler = this;

    public AndroidExceptionPreHandler() {
        super(ExceptionHandlerKey.INSTANCE);
    }

    @Override
    public void reportUncaught(Context context, Throwable exception)
            throws IllegalAccessException, InvocationTargetException {

        if (26 <= Build.VERSION.SDK_INT
                && Build.VERSION.SDK_INT < 28) {

            Method method;

            Object o = this.preHandler;

            // Any value other than the sentinel means the lookup already ran, so a cached null is
            // reused instead of retrying.
            if (o != this) {
                method = (Method) o;
            } else {

                try {

                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);

                    // The method is later invoked with a null receiver, so it must be static, and
                    // a non-public one would fail that call.
                    if (!Modifier.isPublic(method.getModifiers())
                            || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }

                } catch (Throwable locallyThrownException) {
                    // Any lookup failure, including NoSuchMethodException, is cached as null so
                    // the reflection is not repeated.
                    method = null;
                }

                this.preHandler = method;
            }

            if (method == null) {
                o = null;
            } else {
                // May throw IllegalAccessException or InvocationTargetException, which propagate
                // to the caller as declared.
                o = method.invoke(null, new Object[0]);
            }

            Thread.UncaughtExceptionHandler handler;

            // A null or non-handler result leaves handler null, so nothing is forwarded.
            if (o instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) o;
            } else {
                handler = null;
            }

            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
