/*
 * Fills the picker's image grid with one square piclist_row_list_album cell per PickedImageItem,
 * each a third of the screen width. getView reuses cells through a tagged ListViewHolder and loads
 * each image path with Glide. When a listener is set, a click treats it as the PickImageActivity
 * and adds the item to the activity's selectedItems, up to maxImages. It then appends a thumbnail
 * with a delete button to the activity's container and scrolls the strip to its end. Past the
 * limit, a toast is shown instead.
 */
package photopicker2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.remote.LocalizedStrings;

import com.bumptech.glide.Glide;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

import java.util.ArrayList;

import photopicker.RemoveImageClickListener;
import photopicker.ScrollToEndRunnable;

public final class ListAlbumAdapter extends ArrayAdapter<picker.PickedImageItem> {
    public final int layoutResId;
    public int columnWidth = 0;
    public final Context context;
    public ArrayList<picker.PickedImageItem> items = new ArrayList<picker.PickedImageItem>();
    public pickerlisteners.OnListAlbumClickListener listener;

    public ListAlbumAdapter(PickImageActivity context, ArrayList<picker.PickedImageItem> items) {
        super(context, R.layout.piclist_row_list_album, items);
        columnWidth = 0;
        this.layoutResId = R.layout.piclist_row_list_album;
        this.context = context;
        this.items = items;

        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The grid uses three columns of equal width: on a 1080-pixel-wide display each cell is
        // 360 by 360. Integer division drops any remainder, so a width of 1081 also gives 360.
        columnWidth = metrics.widthPixels / 3;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ListViewHolder holder = null;

        // Sizes are set only when a cell is inflated; recycled cells keep the square size given
        // when they were first created.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);

            holder = new ListViewHolder();
            holder.imageItem = (ImageView) row.findViewById(R.id.imageItem);
            holder.click = (ImageView) row.findViewById(R.id.click);
            RelativeLayout layoutRoot = (RelativeLayout) row.findViewById(R.id.layoutRoot);
            layoutRoot.getLayoutParams().height = columnWidth;
            holder.imageItem.getLayoutParams().width = columnWidth;
            holder.imageItem.getLayoutParams().height = columnWidth;

            holder.click.getLayoutParams().width = columnWidth;
            holder.click.getLayoutParams().height = columnWidth;
            row.setTag(holder);
        } else {
            holder = (ListViewHolder) row.getTag();
        }

        final picker.PickedImageItem item = items.get(position);

        (Glide.with(context).load(item.imagePath).placeholder(R.drawable.piclist_icon_default)).into(holder.imageItem);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is always the picker screen: add the image to the selection strip
                    PickImageActivity activity = (PickImageActivity) listener;
                    ArrayList<picker.PickedImageItem> selectedImages = activity.selectedItems;
                    // Only the count is checked, so the same image can be added more than once.
                    // With maxImages 5, a sixth click reaches the toast.
                    if (selectedImages.size() < activity.maxImages) {
                        selectedImages.size();
                        selectedImages.add(item);
                        // The list grows before updateSelection is called, so that call runs with
                        // the item already in selectedItems.
                        activity.updateSelection();
                        View selectedView = View.inflate(activity, R.layout.piclist_item_selected, null);
                        ImageView selectedImage = (ImageView) selectedView.findViewById(R.id.imageItem);
                        selectedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        (Glide.with(activity.getApplicationContext()).load(item.imagePath)
                                .placeholder(R.drawable.piclist_icon_default)).into(selectedImage);
                        ((ImageView) selectedView.findViewById(R.id.btnDelete))
                                .setOnClickListener(new RemoveImageClickListener(activity, selectedView, item));
                        // The thumbnail is appended after any earlier picks, and its delete
                        // handler holds both this view and the item it stands for.
                        activity.container.addView(selectedView);
                        selectedView.startAnimation(AnimationUtils.loadAnimation(activity,
                                com.karumi.dexter.R.anim.abc_fade_in));
                        // The Handler is created here, on the main thread that delivers clicks,
                        // and is passed with the activity to ScrollToEndRunnable, which runs on a
                        // new thread.
                        Handler handler = new Handler();
                        new Thread(new ScrollToEndRunnable(activity, handler)).start();
                    } else {
                        // The message joins the translated limit text, the number and the
                        // translated images text with no added spaces.
                        Toast.makeText(activity, LocalizedStrings.translate("limit") + activity.maxImages
                                + LocalizedStrings.translate("images"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return row;
    }

    public static final class ListViewHolder {
        public ImageView imageItem, click;
    }
}
