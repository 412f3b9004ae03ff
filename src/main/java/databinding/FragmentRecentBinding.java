/*
 * Holds the recent-photos screen's views, which the caller finds and passes to the constructor;
 * getRoot returns the root ConstraintLayout.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of fragment_recent.xml.
 */
public final class FragmentRecentBinding {
    public final ConstraintLayout rootView;
    /**
     * emptyGallery and imageGallery are two separate containers, a RelativeLayout and a
     * LinearLayout; this class never switches between them.
     */
    public final RelativeLayout emptyGallery;
    public final LinearLayout imageGallery;
    public final RecyclerView recentPhotosView;
    public final MaterialButton startAiButton;
    public final TextView startAiText;

    /**
     * Each argument is stored as given, and none is checked for null.
     */
    public FragmentRecentBinding(ConstraintLayout rootView, RelativeLayout emptyGallery, LinearLayout imageGallery,
                                 RecyclerView recentPhotosView, MaterialButton startAiButton, TextView startAiText) {
        this.rootView = rootView;
        this.emptyGallery = emptyGallery;
        this.imageGallery = imageGallery;
        this.recentPhotosView = recentPhotosView;
        this.startAiButton = startAiButton;
        this.startAiText = startAiText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
