/*
 * Base for objects that expose a non-null string label.
 */
package app.model;

import androidx.annotation.NonNull;

public abstract class Labeled {

    @NonNull
    public abstract String getLabel();
}
