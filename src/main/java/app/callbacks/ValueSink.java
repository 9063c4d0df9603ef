/*
 * Routes two sink interfaces to one cv1. A plain value is cast to String and an ak3 event is
 * passed as it is, each through a dv1.a overload.
 */
package app.callbacks;

import yads.ak3;
import yads.ao2;
import yads.bo2;
import yads.cv1;
import yads.dv1;

public final class ValueSink implements bo2, ao2 {
    public final cv1 sink;

    public ValueSink(final cv1 sink) {
        this.sink = sink;
    }

    /**
     * A non-String value throws ClassCastException here.
     */
    @Override
    public void a(Object value) {
        dv1.a(sink, (String) value);
    }

    @Override
    public void a(ak3 event) {
        dv1.a(sink, event);
    }
}
