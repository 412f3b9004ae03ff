/*
 * Lists the app's languages, each with a name, a selection circle and either a selected or a plain
 * background, and tracks one selected row. Each name comes from LocalizedStrings using the key
 * language_code_ followed by the item's language code. Taps go to LanguageClickListener, which
 * updates selectedIndex and refreshes the two affected rows. The adapter reports the choice to no
 * one, so it is held only in selectedIndex. The LanguagesActivity passed to the constructor
 * supplies the context for the background drawables.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.activity.LanguagesActivity;
import com.beltalio.imagegenerator.models.LangModel;

import java.util.List;

import androidx.core.content.ContextCompat;
import app.remote.LocalizedStrings;

public final class LanguageAdapter extends RecyclerView.Adapter {
    public final List<LangModel> languages;
    public final Context context;
    /**
     * Starts at 0, so the first language shows as selected until a tap or outside code changes it.
     */
    public int selectedIndex = 0;

    public LanguageAdapter(LanguagesActivity context, List languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public final int getItemCount() {
        return this.languages.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LanguageViewHolder holder2 = (LanguageViewHolder) holder;
        LangModel item = (LangModel) this.languages.get(position);

        String languageCode = item.getLanguageCode();
        // For example, a language code of en gives the key language_code_en.
        String langName = LocalizedStrings.translate("" + "language_code_" + languageCode);
        holder2.name.setText(langName);
        item.getImageUrl();

        // The flag is hidden on every row, whatever the item's image URL.
        holder2.flag.setVisibility(ImageView.GONE);

        // Both branches set the background and both circles, so a recycled row never keeps the
        // other row's state.
        if (selectedIndex == position) {
            holder2.container.setBackground(ContextCompat.getDrawable(context, R.drawable.background_lang_select));
            holder2.selectedCircle.setVisibility(ImageView.VISIBLE);
            holder2.unselectCircle.setVisibility(ImageView.GONE);
        } else {
            holder2.container.setBackground(ContextCompat.getDrawable(context, R.drawable.background_lang));
            holder2.selectedCircle.setVisibility(ImageView.GONE);
            holder2.unselectCircle.setVisibility(ImageView.VISIBLE);
        }


        holder2.container.setOnClickListener(new LanguageClickListener(this, position));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup root = parent;
        // Unlike the other adapters, this one does not capture a context here, because the
        // constructor already supplies it.
        View v = LayoutInflater.from(root.getContext()).inflate(R.layout.item_lang, root, false);
        return new LanguageViewHolder(v);
    }

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView flag;
        public final ImageView selectedCircle;
        public final ImageView unselectCircle;
        public final RelativeLayout container;

        public LanguageViewHolder(@NonNull View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.countryNameTextView);
            this.flag = (ImageView) view.findViewById(R.id.flagImageView);
            this.selectedCircle = (ImageView) view.findViewById(R.id.selected_circle);
            this.unselectCircle = (ImageView) view.findViewById(R.id.unselect_circle);
            this.container = (RelativeLayout) view.findViewById(R.id.main_container);
        }
    }
}
