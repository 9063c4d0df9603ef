/*
 * Base for the app's screens. It keeps a pending export file path across recreation, registers the
 * export result launcher and posts a shared task after a random delay. It also tells ToastUtils
 * which activity is in front and shows any deferred message when a screen resumes. It can wrap the
 * window content in WrapperLayout and sets AppState.externalActivityStarted when an activity of
 * another package is started.
 */
package com.belromex.blocknet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.belromex.blocknet.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

import unnamed.ActivityCallback;
import unnamed.ActivityContract;
import unnamed.AppExecutors;
import unnamed.AppState;
import unnamed.ScreenHelper;
import unnamed.ScheduledTask;
import unnamed.ToastUtils;
import unnamed.WrapperLayout;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Posted from every onCreate after a random delay of 0 to 4999 ms.
     */
    public static final ScheduledTask delayedTask = new ScheduledTask((byte) 4);

    public ActivityResultLauncher<String> exportLauncher;
    /**
     * Saved under "export_file" in onSaveInstanceState and restored in onCreate, so it survives
     * recreation.
     */
    public File exportFile;

    /**
     * The default style follows the layout direction; SubActivity and SubManageActivity override
     * it with the modal style.
     */
    public int getAnimationStyle() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? R.style.DeepAnimationRtl
                : R.style.DeepAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("export_file");
            if (path != null) {
                exportFile = new File(path);
            }
        }

        // Registered in every onCreate, because activity result launchers must be registered
        // before the activity is started.
        exportLauncher = registerForActivityResult(new ActivityContract((byte) 1), new ActivityCallback(this, (byte) 3));

        long delay = new Random().nextInt(5000);
        AppExecutors.postDelayed(delayedTask, delay);
    }

    @Override
    public final void onPause() {
        // Only clears the reference if it still points at this activity, since the next screen may
        // already have claimed it.
        if (ToastUtils.currentActivity.get() == this) {
            ToastUtils.currentActivity.clear();
        }
        super.onPause();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Set here, after onCreate, so that a subclass's getAnimationStyle override is used.
        getWindow().setWindowAnimations(getAnimationStyle());

        if (!ScreenHelper.isLimitedMode()) return;

        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        if (decor.getChildCount() == 0) return;

        View contentView = decor.getChildAt(0);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // The first decor child is moved into a WrapperLayout that fills the window, and the
        // wrapper is put back at index 0 with the child's original layout params.
        decor.removeViewAt(0);
        ViewGroup wrapper = new WrapperLayout(this);
        wrapper.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        decor.addView(wrapper, 0, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        ToastUtils.currentActivity = new WeakReference<>(this);
        String msg = ToastUtils.pendingMessage;
        if (msg == null) return;
        ToastUtils.pendingMessage = null;
        ToastUtils.handler.removeCallbacks(ToastUtils.pendingTask);
        // Messages longer than 80 characters get a duration of 5000; shorter ones get 0.
        ToastUtils.make(this, msg, msg.length() > 80 ? 5000 : 0).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (exportFile != null) {
            outState.putString("export_file", exportFile.getAbsolutePath());
        }
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // An intent with neither a component nor a package gives null here, which never equals
        // this app's package, so it also sets the flag.
        String targetPackage = intent.getComponent() != null
                ? intent.getComponent().getPackageName()
                : intent.getPackage();
        if (!getPackageName().equals(targetPackage)) {
            AppState.externalActivityStarted = true;
        }
    }
}
