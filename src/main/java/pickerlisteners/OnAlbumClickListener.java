package pickerlisteners;

/** Who hears AlbumAdapter's taps: the collage picker, which opens the tapped album. */
public interface OnAlbumClickListener {
}
