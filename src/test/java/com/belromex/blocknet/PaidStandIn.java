package com.belromex.blocknet;

import com.caltalia.sdk.Caltalia;

import java.lang.reflect.Field;

/** Test-only: sets the Caltalia stand-in's subscription state, which the app itself never can. */
public final class PaidStandIn {

    public static void setPaid(boolean paid) throws Exception {
        Field field = Caltalia.class.getDeclaredField("activeSubscription");
        field.setAccessible(true);
        field.setBoolean(Caltalia.INSTANCE, paid);
    }
}
