package com.belromex.blocknet;

import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import compat.CompatActivity;

import setup.ScreenSetup;

import util.Utils;

/**
 * Об Утилите
 */
public class About extends CompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ScreenSetup.apply(this);

        TextView aboutText = findViewById(R.id.textAbout);

        String version = "N/A";
        try {
            // Looks up this app's own package with no extra flags. Any exception leaves version as
            // "N/A", so the title is still set.
            PackageInfo packageInfo = App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0);
            // The pattern puts versionName first and then versionCode in the build part.
            version = Utils.format("%s (Build: %d)", packageInfo.versionName, packageInfo.versionCode);
        } catch (Exception e) {
            // version stays "N/A"
        }
        setTitle(Utils.format("%s %s",
                getString(R.string.app_name), version));

        StringBuilder aboutBuilder = new StringBuilder();
        aboutBuilder.append("Developed by Example Dev").append("\n");
        aboutBuilder.append("Thanks: Jane Doe").append("\n\n");
        // Masking uiMode keeps only the device-type bits, so the comparison ignores night-mode and
        // other flags.
        boolean isTelevision = (App.instance.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        // Television builds get no license or subscription links, because a browser link is of
        // little use there.
        if (!isTelevision) {
            aboutBuilder.append(getString(R.string.app_license)).append("\n");
            aboutBuilder.append("https://app-site.example/eula").append("\n\n");
            aboutBuilder.append(getString(R.string.app_premium_cancel_sub)).append("\n");
            aboutBuilder.append("https://play.google.com/store/account/subscriptions").append("\n\n");
        }
        aboutBuilder.append("BlockaNet 2017 – 2023 ©");
        // The builder is passed directly as the CharSequence, with no toString call needed.
        aboutText.setText(aboutBuilder);
    }
}
