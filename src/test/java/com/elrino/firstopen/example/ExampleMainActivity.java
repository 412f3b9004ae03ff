/*
 * Final screen of the example flow. start copies the flow's extras into an intent for this
 * activity, and onCreate reads the selected-language extra back from that intent and shows it in
 * one TextView. The tests assert on that same extra.
 */
package com.elrino.firstopen.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK;

/**
 * Example host of the first-open library: the host's main screen, which the flow ends on. It
 * shows the language the user picked.
 */
public class ExampleMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setTextSize(20);
        text.setPadding(48, 96, 48, 48);
        // getStringExtra returns null when the flow passed no such extra, so the text then reads
        // "language: null" instead of failing.
        text.setText("Main screen\nlanguage: " + getIntent().getStringExtra(VslFirstOpenSDK.INSTANCE.getARG_KEY_SELECTED_LANGUAGE_CODE()));
        setContentView(text);
    }

    /** Starts this screen with the first-open flow's extras. */
    static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, ExampleMainActivity.class);
        // With null extras the screen still starts, just with a plain intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
