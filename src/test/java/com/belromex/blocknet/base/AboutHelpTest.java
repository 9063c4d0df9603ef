/*
 * Robolectric tests of the About screen and the FAQ help screen. They cover the About text that
 * begins with the version line, the two clickable links and the GitHub button that send view
 * intents, and the long press that copies the version. They also cover the manage-subscription
 * button, whose target depends on SubActivity.premiumMode, and a HelpActivity list that scrolls to
 * the question passed in its extra. nextUri reads the next intent that Robolectric queued as
 * started; premiumMode is static and is put back to 0 after every test.
 */
package com.belromex.blocknet.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.About;
import com.belromex.blocknet.ui.HelpActivity;
import com.belromex.blocknet.ui.SubActivity;
import com.belromex.blocknet.ui.SubManageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // premiumMode is a static field that every test in the process shares, so it is reset here
        // after each one.
        SubActivity.premiumMode = 0;
    }

    /**
     * Takes the next queued intent, fails unless it is ACTION_VIEW, and returns its data URI as
     * text. With no intent queued, the getAction call throws and the test fails.
     */
    private String nextUri() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void aboutShowsVersionAndItsLinksFireIntents() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        TextView text = about.findViewById(R.id.text_about);
        // This is exactly what the long press copies; the about text begins with it and goes on
        // after it.
        String version = "BlockNet v3.4.1\nBuild: 272, Patch: 0";
        assertTrue(text.getText().toString().startsWith(version));

        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The consent stand-in never requires privacy options, so licence and mail are linked.
        assertEquals(2, links.length);
        // Calling onClick on the span directly does what a tap on its text does, without layout or
        // touch coordinates; span order follows getSpans, licence first and mail second.
        links[0].onClick(text);
        assertEquals("https://example-studio.example/eula", nextUri());
        links[1].onClick(text);
        assertEquals("mailto:support@example-studio.example", nextUri());
        about.findViewById(R.id.button_github).performClick();
        assertEquals("https://example-studio.example/github", nextUri());

        // The long press copies only the version line and confirms this with the app_copied toast.
        assertTrue(text.performLongClick());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(version, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.app_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manageSubscriptionOpensStorePageOrInAppScreenInPay2StoreMode() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        View manage = about.findViewById(R.id.button_manage_sub);
        // premiumMode is read when the button is clicked: mode 1 sends a view intent to the
        // store's subscriptions page, and mode 2 opens SubManageActivity inside the app.
        SubActivity.premiumMode = 1;
        manage.performClick();
        assertEquals("https://play.google.com/store/account/subscriptions", nextUri());
        SubActivity.premiumMode = 2;
        manage.performClick();
        assertEquals(SubManageActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpListsFaqAndScrollsToTheGivenQuestion() {
        // The extra holds the string resource id of the question, not its text.
        Intent intent = new Intent(app, HelpActivity.class).putExtra("question", R.string.app_faq_q_wifi);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // Drains the looper so the posted scroll to the question has run before positions are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = help.findViewById(R.id.faq_list);
        assertEquals(9, list.getAdapter().getCount());
        // Row 4 is the Wi-Fi question; the list can't scroll past its end, so it may stop above.
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertTrue(list.getFirstVisiblePosition() <= 4 && list.getLastVisiblePosition() >= 4);
        // getChildAt counts only rows on screen, so the adapter position is shifted by the first
        // visible one: with first visible 2, row 4 is child 2.
        View row = list.getChildAt(4 - list.getFirstVisiblePosition());
        assertEquals(app.getString(R.string.app_faq_q_wifi), ((TextView) row.findViewById(R.id.faq_question)).getText().toString());

        // A tap opens the answer.
        row.performClick();
        // After the tap the row is fetched again by position, and the answer is read from the row
        // the list now shows.
        shadowOf(Looper.getMainLooper()).idle();
        TextView answer = list.getChildAt(4 - list.getFirstVisiblePosition()).findViewById(R.id.faq_answer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(app.getString(R.string.app_faq_a_wifi), answer.getText().toString());
        // The accept menu item finishes the help screen.
        assertTrue(shadowOf(help).clickMenuItem(R.id.action_about_accept));
        assertTrue(help.isFinishing());

        // Without the question extra the list stays at its top row.
        HelpActivity top = Robolectric.buildActivity(HelpActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) top.findViewById(R.id.faq_list)).getFirstVisiblePosition());
    }
}
