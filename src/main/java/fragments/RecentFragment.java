/*
 * Lists the images whose stored path contains the app name and gives them to a GalleryAdapter,
 * which keeps the selected index. Taps only move that selection. The host calls onNextClicked,
 * which reads the selected item's file path and passes it to the static relay with the module and
 * image URL from the arguments. relay is also callable without a fragment. Depending on module, it
 * either returns the picture as this activity's result or, after an interstitial, starts a
 * processing screen.
 */
package fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.activity.AiProcessingActivity;
import com.beltalio.imagegenerator.activity.RemoveObjectsActivity;
import com.beltalio.imagegenerator.models.GalleryImageItemModel;

import java.util.ArrayList;

import app.adapter.GalleryAdapter;
import app.remote.AdManager;
import listeners.FaceSwapListener;

/**
 * GalleryActivity's "Recent" tab: the pictures this app saved (path containing the app name),
 * newest first; the first is selected until another is tapped. Next hands the selected one on.
 */
public class RecentFragment extends Fragment implements FaceSwapListener {
    /**
     * Read from the arguments in onCreateView and only forwarded through relay.
     */
    public String module, imageUrl;
    public GalleryAdapter adapter;

    public static RecentFragment newInstance(String module, String imageUrl) {
        RecentFragment fragment = new RecentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        bundle.putString("image_url", imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hands a chosen picture on. For ACTIVITY_RESULT it goes back to GalleryActivity's caller as
     * "url" with "isDemo"; otherwise, after the "gallery" interstitial, to RemoveObjectsActivity or
     * AiProcessingActivity, as a demo URL or as the selected photo.
     */
    public static void relay(Activity activity, String module, String imageUrl, String picture, boolean isDemo) {
        // module must be non-null here, because equalsIgnoreCase is called on it. The check
        // ignores case, so "activity_result" matches too.
        if (module.equalsIgnoreCase("ACTIVITY_RESULT")) {
            Intent data = new Intent();
            data.putExtra("url", picture);
            data.putExtra("isDemo", isDemo);
            // The result is set before finish so the caller receives it. The return skips the ad
            // and any new screen.
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            return;
        }
        // The next screen is started only inside onComplete, so nothing opens until AdManager
        // calls back for the "gallery" key.
        AdManager.showInterstitialAd(activity, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                // Only REMOVE_OBJECTS (case ignored) goes to RemoveObjectsActivity; every other
                // module goes to AiProcessingActivity.
                Intent intent = new Intent(activity, module.equalsIgnoreCase("REMOVE_OBJECTS")
                        ? RemoveObjectsActivity.class : AiProcessingActivity.class);
                intent.putExtra("module", module);
                intent.putExtra("image_url", imageUrl);
                // A demo picture travels as demo_images_id with demoImages set to true. A real
                // photo travels as SELECTED_PHOTOS. The receiving screen tells them apart by these
                // keys.
                if (isDemo) {
                    intent.putExtra("demoImages", true);
                    intent.putExtra("demo_images_id", picture);
                } else {
                    intent.putExtra("SELECTED_PHOTOS", picture);
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }, "gallery");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        module = requireArguments().getString("module");
        imageUrl = requireArguments().getString("image_url");
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_gallery_page, container, false);
        adapter = new GalleryAdapter(loadRecent(), this);
        view.setLayoutManager(new GridLayoutManager(getContext(), 3));
        view.setAdapter(adapter);
        return view;
    }

    public final ArrayList<GalleryImageItemModel> loadRecent() {
        ArrayList<GalleryImageItemModel> images = new ArrayList<>();
        // Index 0 is DATA and index 1 is TITLE. The model takes the title first and the path
        // second.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE};
        // The app saves into Pictures/<app_name>: matched on RELATIVE_PATH from Q, on DATA before.
        String selection = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? MediaStore.Images.Media.RELATIVE_PATH : MediaStore.Images.Media.DATA) + " like ? ";
        // For an app name N the pattern is %N%, so any path containing N anywhere matches, not
        // only the Pictures/N folder.
        String[] selectionArgs = {"%" + getString(R.string.app_name) + "%"};
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // The query is sorted by DATE_MODIFIED descending, so index 0 is the newest picture
            // and the adapter's initial selection.
            while (cursor != null && cursor.moveToNext()) {
                images.add(new GalleryImageItemModel(cursor.getString(1), cursor.getString(0)));
            }
        } catch (SecurityException e) {
            // Without the storage permission the tab stays empty.
        }
        // The list is empty when nothing matches, when the cursor is null, or when the permission
        // is missing.
        return images;
    }

    @Override
    public void onItemClick(View view) {
        // The adapter has already moved its selection; Next reads it.
    }

    public void onNextClicked() {
        // With no pictures, Next does nothing. Otherwise selectedIndex must lie within items.
        // isDemo is false because this is a real file.
        if (!adapter.items.isEmpty()) {
            relay(requireActivity(), module, imageUrl, adapter.items.get(adapter.selectedIndex).getFilePath(), false);
        }
    }
}
