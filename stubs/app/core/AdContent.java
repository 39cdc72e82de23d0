// Stands in for the Google Mobile Ads SDK's loaded banner content (SDK internal, not served): plain.
package app.core;

public class AdContent {
}
