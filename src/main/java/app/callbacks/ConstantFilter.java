/*
 * Holds one fixed object. As an in2 it tests each wm2 item through en2.a, and as an e_2 it returns
 * the constant whatever container is passed.
 */
package app.callbacks;

import c3.c2_2;

import r6.e_2;

import yads.en2;
import yads.in2;
import yads.wm2;

public final class ConstantFilter implements in2, e_2 {
    public final Object constant;

    public ConstantFilter(final Object constant) {
        this.constant = constant;
    }

    @Override
    public boolean a(wm2 item) {
        return en2.a(constant, item);
    }

    @Override
    public Object e(c2_2 container) {
        return constant;
    }
}
