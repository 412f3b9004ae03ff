package pickerlisteners;

/** Who hears ListAlbumAdapter's taps: the collage picker, which adds the tapped photo. */
public interface OnListAlbumClickListener {
}
