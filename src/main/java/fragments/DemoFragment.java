/*
 * Builds a three-column grid of five sample picture URLs for a module and passes the chosen one on
 * when Next is pressed. The module and image URL are stored in the arguments by newInstance and
 * read back in onCreateView. onNextClicked uses both of them together with the adapter's
 * selection, so it needs the view to exist first.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.models.DemoImagesModel;

import java.util.ArrayList;
import java.util.Locale;

import app.adapter.GalleryAdapter3;
import app.remote.AppConfig;
import listeners.FaceSwapListener;

/**
 * GalleryActivity's "Demos" tab: the module's five sample pictures, the good examples of its tips
 * folder on the tips CDN; the first is selected until another is tapped. Next hands the selected
 * URL on as a demo image.
 */
public class DemoFragment extends Fragment implements FaceSwapListener {
    public String module, imageUrl;
    public GalleryAdapter3 adapter;

    public static DemoFragment newInstance(String module, String imageUrl) {
        DemoFragment fragment = new DemoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        bundle.putString("image_url", imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // module must be non-null, because a switch on a null String throws NullPointerException.
        module = requireArguments().getString("module");
        imageUrl = requireArguments().getString("image_url");
        // The folders of TipsActivity: AI filters share face swap's, unlisted modules get restore's.
        String folder;
        switch (module) {
            case "FACE_SWAP":
            case "AI_FILTERS":
                folder = "faceswap";
                break;
            case "ENHANCE_PHOTOS":
            case "TOONIFY_PHOTOS":
            case "COLORIZE_PHOTOS":
            case "REMOVE_OBJECTS":
            case "REMOVE_BG":
                // Lower-cased and stripped of "_photos": ENHANCE_PHOTOS gives "enhance", while
                // REMOVE_BG stays "remove_bg".
                folder = module.toLowerCase(Locale.ROOT).replace("_photos", "");
                break;
            default:
                folder = "restore";
        }
        ArrayList<DemoImagesModel> demos = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // For ENHANCE_PHOTOS, the third entry is cdnBaseUrl +
            // "tips/enhance/good_photos/3.jpg", so cdnBaseUrl must end with a slash for the path
            // to join.
            demos.add(new DemoImagesModel(AppConfig.cdnBaseUrl + "tips/" + folder + "/good_photos/" + i + ".jpg"));
        }
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_gallery_page, container, false);
        adapter = new GalleryAdapter3(demos, this);
        // Three columns for five items give one full row of three and a row of two.
        view.setLayoutManager(new GridLayoutManager(getContext(), 3));
        view.setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemClick(View view) {
        // The adapter has already moved its selection; Next reads it.
    }

    public void onNextClicked() {
        // adapter is set only in onCreateView, so this must not run before the view exists; the
        // true flag is passed to RecentFragment.relay as is.
        RecentFragment.relay(requireActivity(), module, imageUrl, adapter.items.get(adapter.selectedPosition).getImage(), true);
    }
}
