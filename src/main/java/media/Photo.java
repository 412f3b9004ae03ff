/*
 * A plain mutable holder; path may be reassigned after construction.
 */
package media;

/**
 * A photo picked in the photo picker: the path of its file.
 */
public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
