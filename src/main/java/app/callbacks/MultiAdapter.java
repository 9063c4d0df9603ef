/*
 * One class implementing eight interfaces, with the kind chosen at construction selecting a
 * delegate inside most methods. Each method tests only its own set of kinds and sends every other
 * kind to its default. For example, kind 6 calling the Bundle factory gets u53.a, and kind 15
 * calling a() gets s73.a.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import q0.d2_2;
import q0.v_2;

import yads.ap0;
import yads.cq;
import yads.dk0;
import yads.dk1;
import yads.dq;
import yads.e82;
import yads.fv;
import yads.gj1;
import yads.gl3;
import yads.hj1;
import yads.hk1;
import yads.ib_2;
import yads.iu1;
import yads.iv0;
import yads.kh1;
import yads.kk1;
import yads.ku1;
import yads.m5_2;
import yads.mj2;
import yads.n5_2;
import yads.nk1;
import yads.nt;
import yads.o43;
import yads.ot0;
import yads.q53;
import yads.rk1;
import yads.rw;
import yads.s73;
import yads.t13;
import yads.t53;
import yads.tc0;
import yads.ti1;
import yads.u53;
import yads.vc0;
import yads.vo0;
import yads.xw0;
import yads.za0;

public final class MultiAdapter implements dk0, cq, ap0, nt, gj1, v_2, xw0, tc0 {
    /**
     * Only certain values are tested per method: 6 in a(Object), 15 in apply, twelve values in
     * a(Bundle) and eight in a(). The Bundle and array sets do not overlap.
     */
    public final int kind;

    public MultiAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Casts the item to ti1. Kind 6 uses hj1.a, and every other kind uses hj1.b.
     */
    @Override
    public int a(Object item) {
        switch (kind) {
            case 6:
                return hj1.a((ti1) item);
            default:
                return hj1.b((ti1) item);
        }
    }

    /**
     * Kind 15 casts the item to q53 for ku1.a. All other kinds cast it to fv and wrap it in a new
     * za0.
     */
    @Override
    public Object apply(Object item) {
        switch (kind) {
            case 15:
                return ku1.a((q53) item);
            default:
                return new za0((fv) item);
        }
    }

    /**
     * Ignores kind: view and insets go straight to ib_2.a.
     */
    @Override
    public d2_2 j(View view, d2_2 insets) {
        return ib_2.a(view, insets);
    }

    /**
     * Ignores kind and returns whatever vc0.b gives. Any reflection exception it raises propagates
     * to the caller.
     */
    @Override
    public Constructor a_6() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return vc0.b();
    }

    /**
     * Builds a dq from the bundle through the factory for the kind. For example, kind 22 uses
     * rk1.a, and kinds not listed, such as 0, use u53.a.
     */
    @Override
    public dq a(Bundle bundle) {
        switch (kind) {
            case 1:
                return dk1.a(bundle);
            case 8:
                return hk1.a(bundle);
            case 11:
                return iv0.a(bundle);
            case 13:
                return kk1.a(bundle);
            case 16:
                return m5_2.a(bundle);
            case 18:
                return n5_2.a(bundle);
            case 19:
                return nk1.a(bundle);
            case 20:
                return o43.b(bundle);
            case 22:
                return rk1.a(bundle);
            case 24:
                return rw.a(bundle);
            case 26:
                return t13.b(bundle);
            case 27:
                return t53.a(bundle);
            default:
                return u53.a(bundle);
        }
    }

    /**
     * Returns a vo0 array from the supplier for the kind. For example, kind 14 uses ku1.d, and
     * unlisted kinds use s73.a.
     */
    @Override
    public vo0[] a() {
        switch (kind) {
            case 2:
                return e82.a();
            case 3:
                return yads.f0.a();
            case 4:
                return gl3.a();
            case 10:
                return iu1.a();
            case 12:
                return kh1.a();
            case 14:
                return ku1.d();
            case 17:
                return mj2.a();
            case 21:
                return ot0.a();
            default:
                return s73.a();
        }
    }
}
