package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public
final class SafeExceptionHandler extends ContextElementBase implements ExceptionHandlerElement
{

    private volatile Object _preHandler = this;

    public SafeExceptionHandler()
        { super(HandlerKey.INSTANCE); }

    @Override
    public final void handleException(ExecutionContext context, Throwable exception)
            throws IllegalAccessException, InvocationTargetException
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
                if( !Modifier.isPublic(method.getModifiers()) ||
                       !Modifier.isStatic(method.getModifiers()) )
                    method = null;
            }
            catch(Throwable t)
                { method = null; }
            this._preHandler = method;
        }

        if(method != null)
            result = method.invoke(null);
        else
            result = null;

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
