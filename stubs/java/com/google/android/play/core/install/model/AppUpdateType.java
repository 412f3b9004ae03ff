// Stand-in for Play In-App Update's update types, with Play's values.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int IMMEDIATE = 1;
}
