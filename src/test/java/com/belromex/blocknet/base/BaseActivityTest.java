/*
 * Tests of what every screen gets from the shared base activity, exercised through About,
 * HelpActivity and BoardActivity. A ToastUtils message posted while no screen is resumed is held
 * and shown by the next screen to resume. Each screen sets its own window animation, only
 * activities of other apps set AppState.externalActivityStarted, and on a television the content
 * is wrapped for D-pad use. The export launcher keeps its pending file across recreation and
 * writes it to the chosen document, and dp converts to pixels by density. Both static flags are
 * reset after every test.
 */
package com.belromex.blocknet.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.About;
import com.belromex.blocknet.ui.BoardActivity;
import com.belromex.blocknet.ui.HelpActivity;
import com.belromex.blocknet.ui.SubActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import unnamed.AppState;
import unnamed.CompatHelper;
import unnamed.ToastUtils;
import unnamed.WrapperLayout;

/** ui/BaseActivity, the base of every screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Both fields are static and survive between tests, so each test starts from false and
        // mode 0.
        AppState.externalActivityStarted = false;
        SubActivity.premiumMode = 0;
    }

    @Test
    public void messageSentBetweenScreensIsShownWhenTheNextResumes() {
        ActivityController<About> about = Robolectric.buildActivity(About.class).setup();
        // With About paused no screen is resumed, so ToastUtils.show keeps the message in
        // pendingMessage instead of showing a toast.
        about.pause();
        ToastUtils.show("Saved");
        assertNull(ShadowToast.getLatestToast());
        // The next screen to resume shows the held message as a short toast and clears
        // pendingMessage.
        Robolectric.buildActivity(HelpActivity.class).setup();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        assertNull(ToastUtils.pendingMessage);
    }

    @Test
    public void screensTakeTheirWindowAnimationsAndFlagOtherAppsActivities() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        // Each screen sets its own window animation style: DeepAnimation for About and
        // OnboardingAnimation for the board.
        assertEquals(R.style.DeepAnimation, about.getWindow().getAttributes().windowAnimations);
        Activity board = Robolectric.buildActivity(BoardActivity.class).setup().get();
        assertEquals(R.style.OnboardingAnimation, board.getWindow().getAttributes().windowAnimations);

        // In mode 2 manage-subscription opens an in-app screen, which leaves the flag false; the
        // GitHub button opens a link handled outside the app and sets it.
        SubActivity.premiumMode = 2;
        about.findViewById(R.id.button_manage_sub).performClick();
        assertFalse(AppState.externalActivityStarted);
        about.findViewById(R.id.button_github).performClick();
        assertTrue(AppState.externalActivityStarted);
    }

    @Test
    public void contentIsWrappedForDpadOnTelevisions() {
        About phone = Robolectric.buildActivity(About.class).setup().get();
        // In the default phone UI mode the first child of the decor view is not a WrapperLayout.
        assertFalse(((ViewGroup) phone.getWindow().getDecorView()).getChildAt(0) instanceof WrapperLayout);
        UiModeManager modes = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
        // The UI mode is switched before the next activity is built, so its setup sees a
        // television and wraps the content; the About text must still be attached to the window
        // through the wrapper.
        shadowOf(modes).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        About tv = Robolectric.buildActivity(About.class).setup().get();
        ViewGroup decor = (ViewGroup) tv.getWindow().getDecorView();
        assertTrue(decor.getChildAt(0) instanceof WrapperLayout);
        assertTrue(tv.findViewById(R.id.text_about).isAttachedToWindow());
    }

    @Test
    public void exportLauncherSurvivesRecreationAndSavesTheFileWhereChosen() throws Exception {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        File file = new File(app.getCacheDir(), "proxies.txt");
        Files.writeString(file.toPath(), "1.2.3.4:80\n");
        controller.get().exportFile = file;
        // Launching with a suggested name sends ACTION_CREATE_DOCUMENT with that name as
        // EXTRA_TITLE; exportFile is set by hand as the file to save.
        controller.get().exportLauncher.launch("proxies.txt");
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        assertEquals("proxies.txt", picker.getStringExtra(Intent.EXTRA_TITLE));

        // recreate() destroys the activity and builds a new instance; the new one still holds the
        // same exportFile, and its launcher receives the picker result.
        controller.recreate();
        HelpActivity help = controller.get();
        assertEquals(file, help.exportFile);
        // The document the user picks, as the system's document provider hands it out.
        Uri chosen = Uri.parse("content://com.android.externalstorage.documents/document/1");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Registers a byte stream for the chosen URI, so whatever the app writes through the
        // content resolver can be read back.
        shadowOf(app.getContentResolver()).registerOutputStream(chosen, saved);
        // Delivers the picker's OK result with the chosen URI to the recreated instance, as if the
        // user had picked that document.
        shadowOf(help).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(chosen));
        assertEquals("1.2.3.4:80\n", saved.toString());
        assertEquals(app.getString(R.string.app_export_saved), ShadowToast.getTextOfLatestToast());
        // After a successful save the cache file is deleted and exportFile is cleared.
        assertFalse(file.exists());
        assertNull(help.exportFile);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpValuesBecomePixelsByTheScreenDensity() {
        // xhdpi means a density of 2, so 10 dp gives 20 px; a delta of 0 demands an exact result.
        assertEquals(20f, CompatHelper.dpToPixels(10f, app.getResources().getDisplayMetrics()), 0f);
    }
}
