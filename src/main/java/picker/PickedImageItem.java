/*
 * Plain mutable holder of three strings with no checks; every field is public and may be
 * reassigned after construction.
 */
package picker;

/**
 * One row of the collage picker: an album (path = its folder, imagePath = its newest photo as the
 * cover) or a photo (path and imagePath = the file). name is shown and sorted by.
 */
public final class PickedImageItem {
    public String name;
    public String path;
    public String imagePath;

    public PickedImageItem(String name, String path, String imagePath) {
        this.name = name;
        this.path = path;
        this.imagePath = imagePath;
    }
}
