// Stands in for the Google Mobile Ads SDK's AdChoices placement enum (ad host service; plain).
package app.core;

public enum AdChoicesPlacement {
    TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT
}
