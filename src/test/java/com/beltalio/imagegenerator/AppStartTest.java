/*
 * Boots the application under Robolectric and checks the wiring done at start: the same
 * Application object must reach LocalizedStrings and ServiceManager. The manifest must resolve
 * exactly one MAIN/LAUNCHER activity, SplashActivity, which must inflate a layout containing
 * adContainer and be shown.
 */
package com.beltalio.imagegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.beltalio.imagegenerator.activity.SplashActivity;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.remote.LocalizedStrings;
import services.ServiceManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndLauncherShowsSplash() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application);
        // assertSame, because the stored context must be this very Application object, not an
        // equal one.
        assertSame(app, LocalizedStrings.appContext);
        assertSame(app, ServiceManager.get().application);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher entry is allowed; a second would make the resolved name below
        // depend on list order.
        assertEquals(1, launchers.size());
        String launcher = launchers.get(0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), launcher);

        // Builds the activity from the name the manifest resolved rather than from a class
        // literal, so the layout check follows the real launcher entry.
        AppCompatActivity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(AppCompatActivity.class)).setup().get();
        // Idling runs the work that creating the activity posted before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.adContainer));
        assertTrue(activity.getWindow().getDecorView().isShown());
    }
}
