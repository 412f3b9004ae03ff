/*
 * A mutable holder that starts as empty text in white; the copy constructor lets an editor change
 * a duplicate.
 */
package dialog;

import android.graphics.Color;

/**
 * What the text editor returns: the text of a text sticker and its colour.
 */
public class TextData {
    public String text = "";
    public int color = Color.WHITE;

    public TextData() {
    }

    public TextData(TextData other) {
        text = other.text;
        color = other.color;
    }
}
