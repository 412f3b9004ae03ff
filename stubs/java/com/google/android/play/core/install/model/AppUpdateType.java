// Stand-in for Play In-App Update's update types, as the library numbers them.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int IMMEDIATE = 1;
}
