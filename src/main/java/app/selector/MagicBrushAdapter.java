/*
 * RecyclerView adapter that shows magic brushes as circular icons and puts a border on the
 * selected one. The brush list is a static field filled once by loadBrushes, so every adapter
 * instance and any other caller of loadBrushes share the same MagicBrush objects. A tap sets
 * selectedPosition, hands the brush to BrushSelectListener and rebinds all items, which moves the
 * border.
 */
package app.selector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.ExifRotator;

import brush.MagicBrush;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class MagicBrushAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * The list is shared by all instances and starts empty, so the first loadBrushes call fills it
     * and later calls get the same list back without rebuilding it.
     */
    public static List<MagicBrush> brushes = new ArrayList<>();
    public final BrushSelectListener listener;
    /**
     * Border width in pixels for the selected icon, set in the constructor from 2 dp through
     * ExifRotator.dpToPx.
     */
    public int borderWidth = 0;
    /**
     * Defaults to 0, so the first brush shows the border until the user taps another.
     */
    public int selectedPosition;

    public MagicBrushAdapter(Context ctx, BrushSelectListener listener) {
        this.context = ctx;
        // This uses the context field set on the line above, and the conversion is done once per
        // adapter.
        borderWidth = ExifRotator.dpToPx(context,2);
        this.listener = listener;
        // loadBrushes fills and returns this same static list, so the assignment keeps the shared
        // list rather than making a copy.
        brushes = loadBrushes(context);
    }

    public static List<MagicBrush> loadBrushes(Context context) {
        // Brushes are added only while the list is empty, so repeated calls and new adapters do
        // not add duplicates.
        if (brushes == null || brushes.isEmpty()) {
            // In each MagicBrush, the first argument is the picker icon, which onBindViewHolder
            // reads back as iconRes; the list holds the drawable ids passed in with it.
            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.b4);
            list5.add(R.drawable.b5);
            list5.add(R.drawable.b6);
            list5.add(R.drawable.b7);
            list5.add(R.drawable.b8);
            list5.add(R.drawable.b9);
            list5.add(R.drawable.b10);
            list5.add(R.drawable.b11);
            list5.add(R.drawable.b12);
            list5.add(R.drawable.b13);
            list5.add(R.drawable.b14);
            list5.add(R.drawable.b15);
            // The order of these add calls sets the on-screen order and the positions the listener
            // sees, so this brush is at position 0.
            brushes.add(new MagicBrush(R.drawable.butterfly, list5, context));


            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.magic21);
            list4.add(R.drawable.magic22);
            list4.add(R.drawable.magic23);
            list4.add(R.drawable.magic24);
            brushes.add(new MagicBrush(R.drawable.heart_1, list4, context));

            List<Integer> list14 = new ArrayList<>();
            list14.add(R.drawable.f1);
            // The same drawable is listed twice, so this brush's list has two entries but one
            // distinct image, as do the two smile brushes below.
            list14.add(R.drawable.f1);
            brushes.add(new MagicBrush(R.drawable.f1_icon, list14, context));


            List<Integer> list16 = new ArrayList<>();
            list16.add(R.drawable.s1);
            list16.add(R.drawable.s1);
            brushes.add(new MagicBrush(R.drawable.s1_icon, list16, context));


            List<Integer> list17 = new ArrayList<>();
            list17.add(R.drawable.b1);
            list17.add(R.drawable.b2);
            list17.add(R.drawable.b3);
            brushes.add(new MagicBrush(R.drawable.b1_icon, list17, context));


            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.f3);
            list2.add(R.drawable.f7);
            list2.add(R.drawable.f5);
            list2.add(R.drawable.f6);
            brushes.add(new MagicBrush(R.drawable.f2_icon, list2, context));


            List<Integer> list31 = new ArrayList<>();
            list31.add(R.drawable.m1);
            list31.add(R.drawable.m2);
            list31.add(R.drawable.m3);
            list31.add(R.drawable.m4);
            brushes.add(new MagicBrush(R.drawable.bb2_icon, list31, context));


            List<Integer> list15 = new ArrayList<>();
            list15.add(R.drawable.ss1);
            list15.add(R.drawable.ss2);
            list15.add(R.drawable.ss3);
            list15.add(R.drawable.ss5);
            brushes.add(new MagicBrush(R.drawable.f3_icon, list15, context));


            List<Integer> list23 = new ArrayList<>();
            list23.add(R.drawable.s17);
            list23.add(R.drawable.s17);
            brushes.add(new MagicBrush(R.drawable.smile_icon1, list23, context));


            List<Integer> list24 = new ArrayList<>();
            list24.add(R.drawable.s21);
            list24.add(R.drawable.s21);
            brushes.add(new MagicBrush(R.drawable.smile_icon2, list24, context));


        }
        // After the first fill the list holds ten brushes, at positions 0 through 9.
        return brushes;
    }

    public int getItemCount() {
        // The count comes from the static list, so it follows any change made to that list
        // elsewhere.
        return brushes.size();
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        BrushViewHolder viewHolder1 = (BrushViewHolder) viewHolder;
        // Only the icon is drawn here, and the brush's drawable list is not used in binding.
        viewHolder1.image.setImageResource(brushes.get(position).iconRes);
        // The border must be reset to 0 for other positions, because recycled holders may still
        // carry it from an earlier bind.
        if (selectedPosition == position){
            viewHolder1.image.setBorderWidth(borderWidth);
        } else {
            viewHolder1.image.setBorderWidth(0);
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.magic_brush_item, viewGroup, false);
        return new BrushViewHolder(view);
    }

    public final class BrushViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView image;

        public BrushViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.magicBrush);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is the holder's current layout position, and the brush at that
                    // index in the shared list goes to the listener.
                    selectedPosition = getLayoutPosition();
                    listener.onBrushSelected(brushes.get(selectedPosition));
                    // Rebinding every item moves the border from the old position to the new one.
                    notifyDataSetChanged();
                }
            });

        }
    }
}
