/*
 * Reads the shared static OnboardingPageHelper.pages list by pageIndex, so pages must be added
 * before this view is created. Continue advances pageIndex while a next page exists and redraws
 * the same views, so the fragment itself is never replaced. On the last page, Continue delegates
 * to a NavigationClickListener built with this fragment and type 2.
 */
package onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import app.listeners.NavigationClickListener;

/**
 * Shows the pages of OnboardingPageHelper one at a time; Continue steps through them and, after the
 * last, hands on to the host's goToNextPage (NavigationClickListener).
 */
public class OnboardingPage extends Fragment {
    /**
     * Starts at 0 and only increases; Continue never moves it past the last page.
     */
    public int pageIndex = 0;
    public ImageView firstImage;
    public ImageView secondImage;
    public TextView title;
    public TextView description;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_page, container, false);
        firstImage = view.findViewById(R.id.firstImage);
        secondImage = view.findViewById(R.id.secondImage);
        title = view.findViewById(R.id.pageTitle);
        description = view.findViewById(R.id.pageDescription);
        // Built once per created view and reused for every final click.
        View.OnClickListener last = new NavigationClickListener(this, 2);
        view.findViewById(R.id.btnContinue).setOnClickListener(v -> {
            // Example with three pages: clicks at index 0 and 1 advance to 1 and 2. At index 2 the
            // test 3 < 3 fails, so the click goes to last.
            if (pageIndex + 1 < OnboardingPageHelper.pages.size()) {
                pageIndex++;
                showPage();
            } else {
                last.onClick(v);
            }
        });
        showPage();
        return view;
    }

    public void showPage() {
        // Guards the get below, so an empty page list leaves the views blank instead of throwing.
        if (pageIndex >= OnboardingPageHelper.pages.size()) {
            return;
        }
        OnboardingPageHelper.Page page = OnboardingPageHelper.pages.get(pageIndex);
        firstImage.setImageResource(page.firstImage);
        secondImage.setImageResource(page.secondImage);
        title.setText(page.title);
        description.setText(page.description);
    }
}
