/*
 * Builds a fresh list of four asset paths for a named sticker category on each call. Each public
 * method fixes one category name and passes it to list, so every caller gets its own new list and
 * can change it without touching another page's list.
 */
package androidx.work;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker lists of the photo editor's 13 sticker pages (the package is the one the pager
 * names; this is not WorkManager code). Each list holds the asset paths of one category:
 * sticker/<category>/1.png to 4.png.
 */
public final class StickerLists {
    /**
     * Sets how many files each category folder must hold; with 4, the names run 1.png to 4.png,
     * counting from 1, not 0.
     */
    public static final int PER_CATEGORY = 4;

    private StickerLists() {
    }

    /**
     * For "love" this returns sticker/love/1.png, sticker/love/2.png, sticker/love/3.png and
     * sticker/love/4.png, in that order; the category is used as given, so it must match the asset
     * folder's name exactly.
     */
    static List<String> list(String category) {
        List<String> paths = new ArrayList<>();
        for (int i = 1; i <= PER_CATEGORY; i++) {
            paths.add("sticker/" + category + "/" + i + ".png");
        }
        return paths;
    }

    /** Page 0: emoji. */
    public static List<String> emoji() {
        return list("emoji");
    }

    /** Page 1: love. */
    public static List<String> love() {
        return list("love");
    }

    /** Page 2: party. */
    public static List<String> party() {
        return list("party");
    }

    /** Page 3: animals. */
    public static List<String> animals() {
        return list("animals");
    }

    /** Page 4: food. */
    public static List<String> food() {
        return list("food");
    }

    /** Page 5: stars. */
    public static List<String> stars() {
        return list("stars");
    }

    /** Page 6: flowers. */
    public static List<String> flowers() {
        return list("flowers");
    }

    /** Page 7: weather. */
    public static List<String> weather() {
        return list("weather");
    }

    /** Page 8: sports. */
    public static List<String> sports() {
        return list("sports");
    }

    /** Page 9: shapes. */
    public static List<String> shapes() {
        return list("shapes");
    }

    /** Page 10: travel. */
    public static List<String> travel() {
        return list("travel");
    }

    /** Page 11: music. */
    public static List<String> music() {
        return list("music");
    }

    /** Page 12: words. */
    public static List<String> words() {
        return list("words");
    }
}
