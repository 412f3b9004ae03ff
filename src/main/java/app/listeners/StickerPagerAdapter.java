/*
 * Supplies the photo editor's sticker pages to a ViewPager. Each of the 13 positions inflates a
 * page holding a four-column RecyclerView and binds a StickerAdapter for the sticker list chosen
 * by that position. The page view itself is the key object the pager tracks, so isViewFromObject
 * compares by equality and destroyItem removes that same view. Every adapter gets the application
 * context, its sticker list and the activity.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.work.StickerLists;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.activity.PhotoEditorActivity;

import app.stickerlist.StickerAdapter;

public final class StickerPagerAdapter extends PagerAdapter {
    public final PhotoEditorActivity activity;

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // instantiateItem returns the inflated view as the key, so a page matches only its own
        // view.
        return view.equals(obj);
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public final int getCount() {
        // Must equal the number of switch cases, 0 to 12; a position without a case would get a
        // page with no adapter.
        return 13;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int i2) {
        // Inflated with no parent, so the root's XML layout params are not applied; the view is
        // added to the container by hand below.
        View inflate = LayoutInflater.from(this.activity.getBaseContext()).inflate(R.layout.sticker_items, null, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rv);
        // Declares that item changes do not change the RecyclerView's own size, so it can skip a
        // full relayout for them.
        recyclerView.setHasFixedSize(true);
        // Four columns: a list of 10 stickers fills rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity.getApplicationContext(), 4));
        switch (i2) {
            case 0:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), StickerLists.emoji(), this.activity));
                break;
            case 1:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), StickerLists.love(), this.activity));
                break;
            case 2:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), StickerLists.party(), this.activity));
                break;
            case 3:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), StickerLists.animals(), this.activity));
                break;
            case 4:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), StickerLists.food(), this.activity));
                break;
            case 5:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), StickerLists.stars(), this.activity));
                break;
            case 6:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), StickerLists.flowers(), this.activity));
                break;
            case 7:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), StickerLists.weather(), this.activity));
                break;
            case 8:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), StickerLists.sports(), this.activity));
                break;
            case 9:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), StickerLists.shapes(), this.activity));
                break;
            case 10:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), StickerLists.travel(), this.activity));
                break;
            case 11:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), StickerLists.music(), this.activity));
                break;
            case 12:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), StickerLists.words(), this.activity));
                break;
        }
        // The pager expects instantiateItem to add the page to the container itself before
        // returning its key.
        viewGroup.addView(inflate);
        return inflate;
    }

    public StickerPagerAdapter(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }
}
