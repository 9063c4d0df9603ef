/*
 * Finishes setting up MainActivity: it adjusts the action bar, creates the Connector around
 * pendingCallback, wires the switch, button and spinners with their saved positions, and builds a
 * sorted country list from a raw resource. Order matters: scanner, listAdapter and the country
 * data must exist before startScan(false) near the end, because startScan reads them and
 * ScanCallback writes into listAdapter. After that, threadPool and the AdsManager are created and
 * the SDK listener is set.
 */
package com.belromex.blocknet;

import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.graphics.Paint;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.l_2;

import com.caltalia.sdk.Caltalia;

import ads.AdsManager;

import ui.CheckedListener;
import ui.ConnectClickListener;
import ui.CountrySelectedListener;
import ui.PremiumListener;
import ui.PrivacyClickListener;
import ui.SecTypeSelectedListener;
import ui.SwitchListener;
import ui.TermsClickListener;
import ui.TypeSelectedListener;

import e.e0_2;

import net.Connector;
import net.NetUtil;
import net.Prefs;
import net.TaskRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import l0.k0_2;

/**
 * Startup listener and UI setup
 */
public final class StartupTask implements Runnable {
    public final MainActivity activity;

    public StartupTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Caltalia is started here, and its listener is set only at the end of run.
        Caltalia.start(App.context, "YOUR_CALTALIA_API_KEY");
        if (activity.actionBar != null) {
            // Flat action bar showing the progress view as its custom view
            ActionBarContainer container = ((e0_2) activity.actionBar).d;
            k0_2.i_2.s(container, 0.0F);
            ((e0_2) activity.actionBar).e.j();
            e0_2 actionBar = (e0_2) activity.actionBar;
            int options = actionBar.e.n();
            // Clears and then sets bit 0x10 of the display options while keeping every other bit,
            // e.g. 0x0A becomes 0x1A.
            actionBar.e.l(options & ~0x10 | 0x10);
            ((e0_2) activity.actionBar).e.q(activity.progressView);
        }

        // Must come before startScan(false) below, which configures this connector.
        activity.scanner = new Connector(activity.pendingCallback);

        activity.sslSwitch.setOnCheckedChangeListener(new SwitchListener());
        // The listener is attached first, so restoring the "switch_ssl" preference (false when
        // absent) can reach it through setChecked.
        activity.sslSwitch.setChecked(Prefs.getInstance().preferences.getBoolean("switch_ssl", false));
        activity.connectButton.setOnClickListener(new ConnectClickListener(activity));
        activity.statusText.setText("N/A");

        activity.countryCodes = new HashMap<>();
        String line;
        InputStreamReader isr = new InputStreamReader(App.context.getResources()
                .openRawResource(R.raw.ccodes));
        BufferedReader reader = new BufferedReader(isr);
        try {
            // Each line is a region code, and new Locale("", code).getDisplayCountry() gives its
            // name in the default locale, e.g. "DE" is stored under "Germany" in an English
            // locale. If two codes share a name, the later one is kept. An IOException ends
            // reading and keeps what was read so far.
            while ((line = reader.readLine()) != null) {
                Locale locale = new Locale("", line);
                activity.countryCodes.put(locale.getDisplayCountry(), line);
            }
        } catch (IOException ignored) {
        } finally {
            try {
                isr.close();
                reader.close();
            } catch (IOException ignored) { }
        }

        // Sort the countries and keep that order
        List<Map.Entry<String, String>> entries = new LinkedList<>(activity.countryCodes.entrySet());
        Collections.sort(entries, new CheckedListener());
        // A LinkedHashMap keeps insertion order, so the order from the CheckedListener sort
        // survives; a HashMap would lose it.
        HashMap<String, String> sortedCodes = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : entries) {
            sortedCodes.put(entry.getKey(), entry.getValue());
        }
        activity.countryCodes = sortedCodes;

        // The adapter exists before the first scan so that ScanCallback has a list to add to.
        activity.listAdapter = new ListAdapter(activity);
        activity.listAdapter.listener = new ListListener(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        l_2 dividerItemDecoration = new l_2(activity, layoutManager.p);
        activity.serverList.setLayoutManager(layoutManager);
        activity.serverList.g(dividerItemDecoration);

        activity.serverList.setAdapter(activity.listAdapter);

        String[] proxyTypes = activity.getResources().getStringArray(R.array.proxy_type);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(activity,
                R.layout.spinner_item, proxyTypes);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdown_item);
        activity.typeSpinner.setAdapter(spinnerAdapter);
        activity.typeSpinner.setOnItemSelectedListener(new TypeSelectedListener());
        // Each spinner restores its position from NetUtil.getInt under its own key; startScan
        // reads these positions.
        activity.typeSpinner.setSelection(NetUtil.getInt(0, "spinner_type"));

        proxyTypes = activity.getResources().getStringArray(R.array.proxy_sec_type);
        spinnerAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item, proxyTypes);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdown_item);
        activity.secTypeSpinner.setAdapter(spinnerAdapter);
        activity.secTypeSpinner.setOnItemSelectedListener(new SecTypeSelectedListener());
        activity.secTypeSpinner.setSelection(NetUtil.getInt(0, "spinner_sectype"));

        List<String> countryList = new ArrayList<>(activity.countryCodes.keySet());
        // The "any" entry at index 0 shifts every country by one. startScan accounts for this by
        // skipping position 0 and looking the name up through countryAdapter.getItem.
        countryList.add(0, activity.getString(R.string.app_any));
        activity.countryAdapter = new ArrayAdapter<>(activity,
                R.layout.spinner_item, countryList);
        activity.countryAdapter.setDropDownViewResource(R.layout.dropdown_item);
        activity.countrySpinner.setAdapter(activity.countryAdapter);
        activity.countrySpinner.setOnItemSelectedListener(new CountrySelectedListener());
        activity.countrySpinner.setSelection(NetUtil.getInt(0, "spinner_country"));

        // First scan, without refresh, using the selections restored above.
        activity.startScan(false);

        // Created after the first scan has been submitted, and separate from the connector's own
        // runner.
        activity.threadPool = new TaskRunner();

        TextView textView = activity.termsText;
        // ORing in UNDERLINE_TEXT_FLAG underlines the terms and privacy texts while keeping their
        // other paint flags.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        activity.termsText.setOnClickListener(new TermsClickListener(activity));
        textView = activity.privacyText;
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        activity.privacyText.setOnClickListener(new PrivacyClickListener(activity));

        activity.adManager = new AdsManager(activity);
        Caltalia.setListener(new PremiumListener(activity));
    }
}
