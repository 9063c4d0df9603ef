package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.PendingPurchasesParams;
import com.belromex.autodafe.AutodafeApp;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BillingSession {
    public final Context context;
    public final BillingClient client;
    /**
     * Set when connectBilling starts this session; cleared when billing is unavailable or the
     * service disconnects during setup.
     */
    public boolean started;
    /**
     * Set when a newer session or the main screen's teardown replaces this one; a closed session
     * delivers no result.
     */
    public boolean closed;

    public BillingSession(AutodafeApp application) {
        context = application;
        // Pending purchases are accepted for one-time products and prepaid plans.
        PendingPurchasesParams params = PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .enablePrepaidPlans()
            .build();
        // Auto reconnection is enabled, so no manual reconnect is coded here.
        // Purchases are made and recorded through Caltalia, so this client's purchase updates are
        // not used.
        client = BillingClient.newBuilder(application)
            .setListener((result, purchases) -> { })
            .enablePendingPurchases(params)
            .enableAutoServiceReconnection()
            .build();
    }

    /** Определяет код страны из BillingConfig, а без него — по данным устройства. */
    public static void checkCountry(Context context, BillingConfig config) {
        // Precedence: billing config country, then PurchaseUtils' country code, then the locale's
        // country.
        String country;
        if (config != null) {
            country = config.getCountryCode();
        } else {
            String countryCode = PurchaseUtils.getCountryCode(context);
            if (!TextUtils.isEmpty(countryCode)) {
                country = countryCode;
            } else {
                Locale locale = PurchaseUtils.getLocale(context);
                country = locale.getCountry();
            }
        }
        "RU".equalsIgnoreCase(country);
    }

    /**
     * Код магазина по пакету установщика приложения.
     */
    public static int getStoreStatus(Context context) {
        // Matches the installer package case-insensitively. An empty or unknown installer gives 1,
        // e.g. "com.android.vending" gives 2. The two packages at code 4 share a code. The
        // "com.bbk.appstore" and "com.vivo.appstore" packages get different codes, 10 and 9.
        String store = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        int code = 1;
        try {
            if (TextUtils.isEmpty(store)) return 1;
            switch (store.toLowerCase()) {
                case "com.android.vending": code = 2; break;
                case "com.sec.android.app.samsungapps": code = 6; break;
                case "com.huawei.appmarket": code = 7; break;
                case "com.xiaomi.mipicks": code = 8; break;
                case "com.bbk.appstore": code = 10; break;
                case "com.vivo.appstore": code = 9; break;
                case "com.oppo.market":
                case "com.heytap.market": code = 4; break;
                case "com.qihoo.appstore": code = 12; break;
                case "com.tencent.android.qqdownloader": code = 11; break;
                case "com.amazon.venezia": code = 3; break;
                case "ru.vk.store": code = 5; break;
            }
        } catch (Exception e) {
        }
        switch (code) {
            case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9:
            case 10: case 11: case 12:
                return code;
        }
        throw null;
    }

    /**
     * Hands the billing mode of one connection attempt on, once: the first call of the attempt
     * wins, and nothing is delivered after the session has been closed.
     */
    public void complete(BillingResultHandler onResult, AtomicBoolean delivered, int mode) {
        if (closed || !delivered.compareAndSet(false, true)) {
            return;
        }
        onResult.onResult(mode);
    }
}
