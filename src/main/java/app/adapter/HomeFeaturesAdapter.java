/*
 * Shows a fixed list of home screen features and opens the chosen one on tap. Each feature has a
 * two-part title, a preview drawable and a button background. The constructor fills features with
 * seven HomeFeaturesModel entries, each keyed by a code string. Each FeatureViewHolder wires its
 * try-now button once, when it is created. On a tap, the handler reads the code for the holder's
 * current layout position, stores it as the activity's pendingFeature, and opens it only if
 * ActivityChecker.checkPermissions returns true. Binding only sets texts and drawables.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.beltalio.imagegenerator.activity.ImageGeneratorActivity;
import com.beltalio.imagegenerator.models.HomeFeaturesModel;

import java.util.ArrayList;

import permissions.ActivityChecker;

public final class HomeFeaturesAdapter extends RecyclerView.Adapter {
    /**
     * This must be an ImageGeneratorActivity, because the button handler casts it to that class.
     * The interface itself declares no methods.
     */
    public final HomeActivityCallback callback;
    /**
     * A raw list of HomeFeaturesModel, so each read casts the entry back to that type.
     */
    public final ArrayList features = new ArrayList();

    public final class FeatureViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleOne;
        public final TextView titleTwo;
        public final RoundedImageView previewImage;
        public final TextView tryNowText; // This TextView will hold the background image

        public FeatureViewHolder(@NonNull View itemView) {
            super(itemView);
            this.previewImage = itemView.findViewById(R.id.previewImage);
            this.titleOne = itemView.findViewById(R.id.title_one);
            this.titleTwo = itemView.findViewById(R.id.title_two);
            this.tryNowText = itemView.findViewById(R.id.try_now_tv);

            RelativeLayout btnTryNow = itemView.findViewById(R.id.btnTryNow);
            // The handler is set once per holder, not on each bind. This works because it looks up
            // the position when the tap happens.
            btnTryNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeActivityCallback homeActivityCallback = getOuter().callback;
                    // getLayoutPosition gives the row as it is currently laid out. It returns -1
                    // when the holder has no position, and get then throws.
                    String code = ((HomeFeaturesModel) getOuter().features.get(getLayoutPosition())).getCode();
                    ImageGeneratorActivity imageGeneratorActivity = (ImageGeneratorActivity) homeActivityCallback;
                    // The code is stored on the activity before the check, so it stays pending
                    // when checkPermissions returns false.
                    imageGeneratorActivity.pendingFeature = code;
                    if (ActivityChecker.checkPermissions(imageGeneratorActivity)) {
                        imageGeneratorActivity.openFeature(imageGeneratorActivity.pendingFeature);
                    }
                }
            });
        }

        private HomeFeaturesAdapter getOuter() {
            return HomeFeaturesAdapter.this;
        }
    }

    public HomeFeaturesAdapter(HomeActivityCallback callback) {
        this.callback = callback;
        // In each entry, the first argument is the code that the tap hands to openFeature, and the
        // two strings are the two halves of the title.
        this.features.add(new HomeFeaturesModel("ai-editor", R.drawable.btn_ai_generate, "Generate", "Text to Image", R.drawable.gr_ai_editor));
        this.features.add(new HomeFeaturesModel("ai-image", R.drawable.btn_collage_one, "Photo", "Remix", R.drawable.gr_collage));
        this.features.add(new HomeFeaturesModel("removeBG", R.drawable.btn_editor_one, "Remove", "Background", R.drawable.gr_editor));
        this.features.add(new HomeFeaturesModel("inpaint", R.drawable.btn_editor, "Remove", "Objects", R.drawable.gr_ai_editor));
        this.features.add(new HomeFeaturesModel("restore", R.drawable.btn_ai_generate, "Restore", "Old Photos", R.drawable.gr_ai_editor));
        this.features.add(new HomeFeaturesModel("faceswap", R.drawable.btn_ai_generate, "Face", "Swap", R.drawable.gr_ai_editor));
        this.features.add(new HomeFeaturesModel("toonify", R.drawable.btn_ai_generate, "Cartoon", "Art", R.drawable.gr_ai_editor));
    }

    @Override
    public final int getItemCount() {
        return this.features.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeatureViewHolder viewHolder = (FeatureViewHolder) holder;
        HomeFeaturesModel feature = (HomeFeaturesModel) this.features.get(position);

        viewHolder.titleOne.setText(feature.getTitleOne());
        viewHolder.titleTwo.setText(feature.getTitleTwo());
        viewHolder.previewImage.setImageResource(feature.getImage());
        viewHolder.tryNowText.setBackgroundResource(feature.getButtonBackground());

    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.home_feature_item, parent, false);
        return new FeatureViewHolder(view);
    }

    /**
     * Declares no methods. It only types the constructor argument, which the click handler then
     * casts.
     */
    public interface HomeActivityCallback {
    }
}
