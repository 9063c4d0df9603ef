/*
 * A Callable whose three untyped slots are read according to mode. In mode 0 they are a Display, a
 * Point and an fr2 passed to fr2.a; otherwise they are an f_2, a Callable and a c_2.
 */
package app.callbacks;

import android.graphics.Point;
import android.view.Display;

import java.util.concurrent.Callable;

import s6.f_2;

import app.holder.c_2;

import yads.fr2;

public final class CallableTask implements Callable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    public CallableTask(final Object first, final Object second,
            final Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object call() {
            // Any mode but 0 wraps the Callable and c_2 in an ExecutorTask with code 5. It calls
            // submit on the f_2's field b and returns that result without waiting on it.
            switch (mode) {
                case 0:
                    return fr2.a((Display) first, (Point) second, (fr2) third);
                default: return ((f_2) first).b.submit(new ExecutorTask(5, (Callable) second, (c_2) third)); 
            }
            
        }

}
