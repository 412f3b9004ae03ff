/*
 * Inflates the home fragment's layout and looks up its nineteen views once, in the private
 * constructor, so callers read fields instead of calling findViewById. inflate is the only way to
 * build one from outside. getRoot returns the NestedScrollView that is the layout's root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding of fragment_home.xml.
 */
public final class FragmentHomeBinding {
    public final NestedScrollView rootView;
    public final TextView afterText;
    public final LinearLayout aiGenerateLayout;
    public final TextView aiFacesTitle;
    public final TextView aiImageGenerator;
    public final ImageView bannerImage;
    public final TextView bannerImageSubTitle;
    public final TextView bannerImageTitle;
    public final TextView beforeText;
    public final LottieAnimationView facesLoader;
    public final LinearLayout filtersLayout;
    public final RecyclerView rvAiFaces;
    public final RecyclerView rvAiFilters;
    public final RecyclerView rvAiTools;
    public final MaterialButton seeAllFaces;
    public final TextView tryImageGeneratorText;
    public final LinearLayout tryItNow;
    public final TextView tryItNowText;
    public final TextView tvAiFilters;
    public final TextView tvAiTools;

    /**
     * Private, so every instance comes from inflate. root must be a NestedScrollView, or the cast
     * throws ClassCastException.
     */
    private FragmentHomeBinding(View root) {
        this.rootView = (NestedScrollView) root;
        // Each lookup returns null when the layout lacks that id; the field then stays null and
        // nothing here reports it.
        this.afterText = root.findViewById(R.id.afterText);
        this.aiGenerateLayout = root.findViewById(R.id.aiGenerateLayout);
        this.aiFacesTitle = root.findViewById(R.id.aiFacesTitle);
        this.aiImageGenerator = root.findViewById(R.id.aiImageGenerator);
        this.bannerImage = root.findViewById(R.id.bannerImage);
        this.bannerImageSubTitle = root.findViewById(R.id.bannerImageSubTitle);
        this.bannerImageTitle = root.findViewById(R.id.bannerImageTitle);
        this.beforeText = root.findViewById(R.id.beforeText);
        this.facesLoader = root.findViewById(R.id.facesLoader);
        this.filtersLayout = root.findViewById(R.id.filtersLayout);
        this.rvAiFaces = root.findViewById(R.id.rvAiFaces);
        this.rvAiFilters = root.findViewById(R.id.rvAiFilters);
        this.rvAiTools = root.findViewById(R.id.rvAiTools);
        this.seeAllFaces = root.findViewById(R.id.seeAllFaces);
        this.tryImageGeneratorText = root.findViewById(R.id.tryImageGeneratorText);
        this.tryItNow = root.findViewById(R.id.tryItNow);
        this.tryItNowText = root.findViewById(R.id.tryItNowText);
        this.tvAiFilters = root.findViewById(R.id.tvAiFilters);
        this.tvAiTools = root.findViewById(R.id.tvAiTools);
    }

    public NestedScrollView getRoot() {
        return rootView;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so the root gets LayoutParams suited to
        // parent's type. When attachToParent is true, the view is then added by hand, which gives
        // the same result as letting the inflater attach it.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // With attachToParent true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Returns the binding either way; the root it holds is the inflated view, not parent.
        return new FragmentHomeBinding(root);
    }
}
