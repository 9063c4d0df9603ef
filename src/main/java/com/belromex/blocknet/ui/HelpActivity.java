/*
 * Shows the FAQ list built by FaqAdapter. When the screen is launched with a "question" extra
 * holding a question string resource id, it scrolls to that entry. The accept menu item closes the
 * screen with a layout-direction-aware animation.
 */
package com.belromex.blocknet.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.belromex.blocknet.R;

import java.util.HashSet;

import unnamed.FaqAdapter;
import unnamed.PurchaseUtils;

public class HelpActivity extends BaseActivity {

    public final HashSet<Integer> selectedItems = new HashSet<>();
    /**
     * Each row pairs a question string resource with its answer. Row order is list order, and the
     * question id in column 0 is what the "question" extra is matched against.
     */
    public final int[][] faqItems = new int[][] {
            { R.string.app_faq_q_use, R.string.app_faq_a_use },         // 0
            { R.string.app_faq_q_what, R.string.app_faq_a_what },       // 1
            { R.string.app_faq_q_types, R.string.app_faq_a_types },     // 2
            { R.string.app_faq_q_anon, R.string.app_faq_a_anon },       // 3
            { R.string.app_faq_q_wifi, R.string.app_faq_a_wifi },       // 4
            { R.string.app_faq_q_apn, R.string.app_faq_a_apn },         // 5
            { R.string.app_faq_q_telegram, R.string.app_faq_a_telegram },// 6
            { R.string.app_faq_q_check, R.string.app_faq_a_check },     // 7
            { R.string.app_faq_q_dead, R.string.app_faq_a_dead },       // 8
    };


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        View root = findViewById(R.id.root_layout);
        PurchaseUtils.setupWindowInsets(this, root, false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        setTitle(getString(R.string.app_help_faq));

        ListView listView = findViewById(R.id.faq_list);
        Intent intent = getIntent();
        // 0 means no question was requested; it is also the default when the extra is absent, so
        // nothing can match.
        int questionId = intent.getIntExtra("question", 0);
        int i = 0;
        // A linear search for the row whose question id equals the extra. For example, passing
        // R.string.app_faq_q_wifi stops at i = 4, while an unknown id or 0 runs to the end and
        // gives -1.
        for (; i < faqItems.length; i++) {
            if (questionId != 0 && faqItems[i][0] == questionId) break;
        }
        int idx = i >= faqItems.length ? -1 : i;
        listView.setAdapter(new FaqAdapter(this));
        // setSelection positions the list at the matched row; with -1 the list simply opens at the
        // top.
        if (idx >= 0) {
            listView.setSelection(idx);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Same close behaviour as the about screen: finish, then the RTL or LTR close animations.
        if (item.getItemId() == R.id.action_about_accept) {
            Configuration cfg = getResources().getConfiguration();
            boolean rtl = cfg.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            finish();
            overridePendingTransition(
                    rtl ? R.anim.deep_close_enter_rtl : R.anim.deep_close_enter,
                    rtl ? R.anim.deep_close_exit_rtl : R.anim.deep_close_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
