/*
 * Base activity for subclasses to extend; on creation it applies the main theme and gives the
 * window a white background.
 */
package com.belromex.blocknet;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("Registered")
public class AppActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setTheme(R.style.MainTheme);
		// ContextCompat resolves the colour resource on any API level before it is wrapped as a
		// drawable.
		getWindow().setBackgroundDrawable(new ColorDrawable(androidx.core.content.ContextCompat.getColor(this, R.color.color_white)));
	}

}
