/*
 * Runs one MediaStore query when the view is created and groups every image row by its bucket name
 * into two parallel lists. albums holds one cover item per album, and albumImages holds that
 * album's pictures at the same index. The grid adapter is built over albums. On a tap, the
 * adapter's selectedPosition picks both the album title and the matching picture list. That list
 * is stored in GalleryAlbumItemActivity's static field before the activity starts. The module and
 * image_url arguments are never read here; they are only forwarded to the next screen.
 */
package fragments;

import android.content.Intent;
import android.database.Cursor;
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
import com.beltalio.imagegenerator.activity.GalleryAlbumItemActivity;
import com.beltalio.imagegenerator.models.GalleryImageItemModel;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.GalleryAdapter2;
import listeners.FaceSwapListener;

/**
 * GalleryActivity's "Gallery" tab: the device's picture albums (MediaStore buckets), each shown by
 * its newest picture and its name. A tapped album opens GalleryAlbumItemActivity on its pictures,
 * with request 123, whose result GalleryActivity relays.
 */
public class GalleryFragment extends Fragment implements FaceSwapListener {
    /**
     * Both are read from the arguments in onCreateView and are only passed on in onItemClick.
     */
    public String module, imageUrl;
    public final ArrayList<GalleryImageItemModel> albums = new ArrayList<>();
    /**
     * Parallel to albums: albumImages.get(i) holds the pictures of albums.get(i), so the two lists
     * must always grow together.
     */
    public final ArrayList<ArrayList<GalleryImageItemModel>> albumImages = new ArrayList<>();
    public GalleryAdapter2 adapter;

    /**
     * The values travel in the arguments bundle and are read back with requireArguments in
     * onCreateView, not kept as constructor state.
     */
    public static GalleryFragment newInstance(String module, String imageUrl) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        bundle.putString("image_url", imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        module = requireArguments().getString("module");
        imageUrl = requireArguments().getString("image_url");
        // Albums are loaded before the adapter is created, so the adapter starts with the full
        // list and needs no later refresh.
        loadAlbums();
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_gallery_page, container, false);
        adapter = new GalleryAdapter2(albums, this);
        view.setLayoutManager(new GridLayoutManager(getContext(), 3));
        view.setAdapter(adapter);
        return view;
    }

    public final void loadAlbums() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Maps a bucket name to its index in albums. HashMap accepts a null key, so pictures
        // without a bucket name still gather into one album.
        HashMap<String, Integer> albumIndex = new HashMap<>();
        // Newest first, so each album's first picture is its newest one. A null cursor lists nothing.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection: 0 is DATA (the path), 1 is TITLE and 2 is
                // BUCKET_DISPLAY_NAME.
                String path = cursor.getString(0);
                String album = cursor.getString(2);
                Integer index = albumIndex.get(album);
                // The first row of a new album becomes its cover. For example, rows a.jpg
                // (Camera), b.jpg (Downloads) and c.jpg (Camera) give albums [Camera/a,
                // Downloads/b] and albumImages [[a, c], [b]].
                if (index == null) {
                    index = albums.size();
                    albumIndex.put(album, index);
                    albums.add(new GalleryImageItemModel(album, path));
                    albumImages.add(new ArrayList<>());
                }
                // Each picture item carries its own TITLE column, while the cover item is titled
                // with the album name.
                albumImages.get(index).add(new GalleryImageItemModel(cursor.getString(1), path));
            }
        } catch (SecurityException e) {
            // Without the storage permission the tab stays empty.
        }
    }

    @Override
    public void onItemClick(View view) {
        // The album screen reads its pictures from this static list once, in onCreate.
        GalleryAlbumItemActivity.albumImages = albumImages.get(adapter.selectedPosition);
        Intent intent = new Intent(requireActivity(), GalleryAlbumItemActivity.class);
        // The title extra is the album name, taken from the cover item at the same selected
        // position as the picture list.
        intent.putExtra("title", albums.get(adapter.selectedPosition).getTitle());
        intent.putExtra("module", module);
        intent.putExtra("image_url", imageUrl);
        // The intent is started through the host activity rather than the fragment, so the result
        // for request code 123 arrives in the activity's onActivityResult.
        requireActivity().startActivityForResult(intent, 123);
    }
}
