/*
 * Holds the views of the languages screen so code can reach them without repeated lookups. The
 * caller finds each view and passes it to the constructor.
 */
package databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of activity_languages.xml.
 */
public final class ActivityLanguagesBinding {
    public final ConstraintLayout rootView;
    public final RelativeLayout ad;
    public final TextView btnSave;
    public final ImageView ivBack;
    public final RelativeLayout noInternetLayout;
    public final MaterialButton nointernetbtn;
    public final RecyclerView recyclerView;

    /**
     * Stores the given views as they are; nothing is checked, so a null argument becomes a null
     * field.
     */
    public ActivityLanguagesBinding(ConstraintLayout rootView, RelativeLayout ad, TextView btnSave, ImageView ivBack,
                                    RelativeLayout noInternetLayout, MaterialButton nointernetbtn, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.ad = ad;
        this.btnSave = btnSave;
        this.ivBack = ivBack;
        this.noInternetLayout = noInternetLayout;
        this.nointernetbtn = nointernetbtn;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the root ConstraintLayout that was passed in, the parent of all the other views.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
