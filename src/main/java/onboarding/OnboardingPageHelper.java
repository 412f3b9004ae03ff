/*
 * Keeps every page in one static, process-wide list that addPage appends to. There is no removal,
 * so the list only grows for the life of the process.
 */
package onboarding;

import java.util.ArrayList;
import java.util.List;

/**
 * The onboarding pages, in the order they were added: two pictures (before and after), a title and
 * a description each.
 */
public final class OnboardingPageHelper {

    public static final class Page {
        /**
         * Drawable resource ids, later passed to setImageResource.
         */
        public final int firstImage;
        public final int secondImage;
        public final String title;
        public final String description;

        /**
         * The constructor is package-private, so code outside this package creates pages only
         * through addPage.
         */
        Page(int firstImage, int secondImage, String title, String description) {
            this.firstImage = firstImage;
            this.secondImage = secondImage;
            this.title = title;
            this.description = description;
        }
    }

    public static final List<Page> pages = new ArrayList<>();

    private OnboardingPageHelper() {
    }

    public static void addPage(int firstImage, int secondImage, String title, String description) {
        pages.add(new Page(firstImage, secondImage, title, description));
    }
}
