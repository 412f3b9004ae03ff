/*
 * RecyclerView adapter that draws ColorPalette's color strings as circles and tracks one selected
 * position. A click on a holder sets selectedPosition, reports the color string to
 * ColorSelectListener and rebinds every item, so onBindViewHolder redraws both the old and the new
 * selection. The three-argument constructor puts a transparent "#00000000" entry first to stand
 * for no color.
 */
package app.selector;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.github.pavlospt.CircleView;

import palette.ColorPalette;

import java.util.ArrayList;

public final class ColorAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList colors;
    public final ColorSelectListener listener;
    /**
     * Starts at 0, so the first entry is drawn as selected before any tap.
     */
    public int selectedPosition;

    public ColorAdapter(Context ctx, ColorSelectListener listener) {
        this.colors = ColorPalette.getColors();
        this.context = ctx;
        this.listener = listener;

    }

    public int getItemCount() {
        return this.colors.size();
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ColorViewHolder gridViewHolder = (ColorViewHolder) viewHolder;
        // Each entry is cast to String and parsed with Color.parseColor, so every item must be a
        // color string it accepts, such as "#RRGGBB" or "#AARRGGBB".
        gridViewHolder.circle.setFillColor(Color.parseColor((String) this.colors.get(position)));
        gridViewHolder.circle.setStrokeColor(Color.parseColor((String) this.colors.get(position)));
        // A selected normal color gets a white background behind the circle, while an unselected
        // one uses its own color. The transparent entry keeps a transparent background and gets a
        // "#FF4081" stroke only while selected.
        if (selectedPosition ==  position){
            if (((String) this.colors.get(position)).equals("#00000000")){
                gridViewHolder.circle.setBackgroundColor(Color.parseColor("#00000000"));
                gridViewHolder.circle.setStrokeColor(Color.parseColor("#FF4081"));
            } else {
                gridViewHolder.circle.setBackgroundColor(Color.WHITE);
            }
        } else {
            if (((String) this.colors.get(position)).equals("#00000000")){
                gridViewHolder.circle.setBackground(context.getDrawable(R.drawable.none));
                gridViewHolder.circle.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                gridViewHolder.circle.setBackgroundColor(Color.parseColor((String) this.colors.get(position)));
            }
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_item, viewGroup, false);
        return new ColorViewHolder(view);
    }
    public ColorAdapter(Context ctx, ColorSelectListener listener, int none) {
        this.colors = ColorPalette.getColors();
        this.context = ctx;
        this.listener = listener;
        // Index 0 becomes the transparent entry and every palette color moves up one place; for
        // example, the palette's first color is now at position 1.
        this.colors.add(0, "#00000000");

    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        public final CircleView circle;

        public ColorViewHolder(View view) {
            super(view);
            circle = view.findViewById(R.id.color);
            circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped holder's current layout position becomes the selection, and the
                    // color at that index goes to the listener.
                    selectedPosition = getLayoutPosition();
                    listener.onColorSelected((String) colors.get(selectedPosition));
                    // Rebinding every item removes the highlight from the old position and draws
                    // it at the new one.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
