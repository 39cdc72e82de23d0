// Stands in for Play Core's in-app review info (Play Store host, not on Maven Central): plain.
package com.google.android.play.core.review;

public class ReviewInfo {
}
