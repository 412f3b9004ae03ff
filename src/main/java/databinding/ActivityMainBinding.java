/*
 * Inflates or binds the main screen's layout and keeps its settings icon, bottom navigation and
 * pro layout as fields, so callers read fields instead of looking views up.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * View binding of activity_main.xml.
 */
public final class ActivityMainBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivSettings;
    public final BottomNavigationView navView;
    public final LinearLayout proLayout;

    public ActivityMainBinding(ConstraintLayout rootView, ImageView ivSettings, BottomNavigationView navView,
                               LinearLayout proLayout) {
        this.rootView = rootView;
        this.ivSettings = ivSettings;
        this.navView = navView;
        this.proLayout = proLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes get no LayoutParams from a
        // parent, and nothing is attached.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View root) {
        // The root must be a ConstraintLayout or the cast throws. findViewById gives null for any
        // id the layout lacks.
        return new ActivityMainBinding((ConstraintLayout) root, root.findViewById(R.id.ivSettings),
                root.findViewById(R.id.nav_view), root.findViewById(R.id.proLayout));
    }
}
