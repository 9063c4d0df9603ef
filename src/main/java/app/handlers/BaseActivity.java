/*
 * Base activity for the app's screens. onCreate hands a new o_2 and a random number from 0 to 4999
 * to a_2.f. onPostCreate is final so subclasses cannot replace it, and it wraps the window's
 * content in a DpadJoystickView when AdUtils.isVpnConnected returns true. INITIAL_STATE is a
 * constant set to 0 by the static block.
 */
package app.handlers;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.joystick.AdUtils;
import app.joystick.DpadJoystickView;

import java.util.Random;

public abstract class BaseActivity extends AppCompatActivity {

    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.appcompat.widget.a_2.f(new androidx.emoji2.text.o_2(2), new Random().nextInt(5000));
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // When isVpnConnected is false the layout stays as it is.
        if (!AdUtils.isVpnConnected()) {
            return;
        }
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView.getChildCount() == 0) {
            return;
        }
        // Moves the window content into a DpadJoystickView that takes its place
        final View contentView = decorView.getChildAt(0);
        // The wrapper takes over the content's old layout params and slot, while the content fills
        // the wrapper.
        ViewGroup.LayoutParams oldLayoutParams = contentView.getLayoutParams();
        // The content must leave the decor view before it is added to the wrapper, because an
        // Android view can have only one parent and addView would throw otherwise.
        decorView.removeViewAt(0);
        final ViewGroup wrapper = new DpadJoystickView(this);
        wrapper.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        decorView.addView(wrapper, 0, oldLayoutParams);
    }
}
