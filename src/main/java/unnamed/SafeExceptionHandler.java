/*
 * Coroutine exception handler that, below API 28, passes the exception to the handler returned by
 * Thread's getUncaughtExceptionPreHandler on the current thread. It finds that method by
 * reflection the first time and caches the result in _preHandler. If the method is missing or
 * unusable, the handler does nothing; on API 28 and above it returns at once.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public
final class SafeExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler
{

    /**
     * Holding this means the lookup has not run yet; after it runs, the field holds the Method or
     * null when none is usable.
     */
    private volatile Object _preHandler = this;

    public SafeExceptionHandler()
        { super(CoroutineExceptionHandler.Key); }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception)
    {
        if(Build.VERSION.SDK_INT >= 28)
            { return; }

        Method method;
        Object result;

        if(this._preHandler != this)
        {
            method = (Method) this._preHandler;
        }
        else
        {
            try
            {
                method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                // The method is later invoked with a null receiver, so only a public static method
                // is kept.
                if( !Modifier.isPublic(method.getModifiers()) ||
                       !Modifier.isStatic(method.getModifiers()) )
                    method = null;
            }
            catch(Throwable t)
                { method = null; }
            this._preHandler = method;
        }

        // A failed invocation is treated the same as having no pre-handler.
        try
            { result = method != null ? method.invoke(null) : null; }
        catch(ReflectiveOperationException e)
            { result = null; }

        Thread.UncaughtExceptionHandler handler;
        if(result instanceof Thread.UncaughtExceptionHandler)
            handler = (Thread.UncaughtExceptionHandler) result;
        else
            handler = null;

        if(handler != null)
        {
            Thread thread = Thread.currentThread();
            handler.uncaughtException(thread, exception);
        }
    }
}
