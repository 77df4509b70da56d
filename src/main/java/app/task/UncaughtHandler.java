/*
 * A coroutine exception handler element that, on Android 8.0 and 8.1, forwards errors to the
 * thread's hidden pre-handler. The pre-handler method is found by reflection once and cached in a
 * volatile field.
 */
package app.task;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import context.ErrorHandler;

import kotlinx.coroutines.CoroutineExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class UncaughtHandler extends AbstractCoroutineContextElement implements ErrorHandler {

    // Holds this object until the reflective lookup ran, then the found method or null.
    private volatile Object _preHandler;

    public UncaughtHandler() {
        super(CoroutineExceptionHandler.Key);
        // Starting with this as a marker separates "not yet looked up" from "looked up and not
        // found", which is null.
        this._preHandler = this;
    }

    // On Android 8.0 and 8.1 the error is also handed to the platform's hidden pre-handler.
    public final void handleUncaught(Throwable th) throws IllegalAccessException, InvocationTargetException {
        int sdkInt = Build.VERSION.SDK_INT;
        if (Build.VERSION_CODES.O <= sdkInt && sdkInt < Build.VERSION_CODES.P) {
            Object obj = this._preHandler;
            Thread.UncaughtExceptionHandler handler = null;
            Method method;
            if (obj != this) {
                method = (Method) obj;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
                    // The method is invoked with no receiver, so only a public static one is kept.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable unused) {
                    method = null;
                }
                this._preHandler = method;
            }
            // A missing method, or a result that is not an UncaughtExceptionHandler, means no
            // handler is called.
            Object objInvoke = method != null ? method.invoke(null, null) : null;
            if (objInvoke instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) objInvoke;
            }
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), th);
            }
        }
    }
}
