// Stand-in for Play In-App Review's review info: an opaque token, nothing to read.
package com.google.android.play.core.review;

public class ReviewInfo {
}
