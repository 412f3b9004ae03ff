/*
 * Fills a list of albums, one piclist_row_album row per PickedImageItem, showing the album's name
 * and a Glide thumbnail read from the item's file path. getView reuses rows through an
 * AlbumViewHolder stored in the row's tag. It also sets a click handler that, when a listener is
 * set, takes over the PickImageActivity: it titles the action bar after the album folder, swaps in
 * a ListAlbumAdapter and starts LoadAlbumImagesTask for that folder. The context must be an
 * Activity, because inflation goes through its layout inflater.
 */
package photopicker2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

import java.io.File;
import java.util.ArrayList;

public final class AlbumAdapter extends ArrayAdapter<picker.PickedImageItem> {

    public final int layoutResId;
    public final Context context;
    public ArrayList<picker.PickedImageItem> items = new ArrayList<picker.PickedImageItem>();
    public pickerlisteners.OnAlbumClickListener listener;

    /**
     * The same list is given to ArrayAdapter and stored in items, so both see later changes to it.
     */
    public AlbumAdapter(Context context, ArrayList<picker.PickedImageItem> items) {
        super(context, R.layout.piclist_row_album, items);
        this.layoutResId = R.layout.piclist_row_album;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        AlbumViewHolder holder = null;

        // Only new rows are inflated and given a holder; a recycled convertView already carries
        // its AlbumViewHolder as its tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);

            holder = new AlbumViewHolder();
            holder.name = (TextView) row.findViewById(R.id.name_album);
            holder.icon = (ImageView) row.findViewById(R.id.icon_album);
            RelativeLayout layoutRoot = (RelativeLayout) row.findViewById(R.id.layoutRoot);

            row.setTag(holder);
        } else {
            holder = (AlbumViewHolder) row.getTag();
        }

        picker.PickedImageItem item = items.get(position);
        holder.name.setText(item.name);

        // asBitmap decodes the file as a still bitmap, and the placeholder shows while it loads.
        RequestManager requestManager = Glide.with(context);
        (requestManager.asBitmap().load(new File(item.imagePath)).placeholder(R.drawable.piclist_icon_default)).into(holder.icon);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // The listener is always the picker screen: open the chosen album's images
                    PickImageActivity activity = (PickImageActivity) listener;
                    // The path is read from the activity's items by position, not from this
                    // adapter's items, so both lists must share one order.
                    String albumPath = activity.items.get(position).path;
                    // The title is the last path segment, so a path ending in /Camera gives
                    // Camera.
                    activity.getSupportActionBar().setTitle(new File(albumPath).getName());
                    // A fresh ListAlbumAdapter over activity.imageItems is installed and the grid
                    // shown before LoadAlbumImagesTask is started for the chosen path.
                    ListAlbumAdapter listAlbumAdapter = new ListAlbumAdapter(activity, activity.imageItems);
                    activity.adapter = listAlbumAdapter;
                    listAlbumAdapter.listener = activity;
                    activity.gridView.setAdapter(listAlbumAdapter);
                    activity.gridView.setVisibility(View.VISIBLE);
                    // LoadAlbumImagesTask is an inner class of the activity, which is why it is
                    // created with activity.new.
                    activity.new LoadAlbumImagesTask(albumPath).execute();
                }
            }
        });

        return row;
    }


    public static final class AlbumViewHolder {
        public TextView name;
        public ImageView icon;
    }
}
