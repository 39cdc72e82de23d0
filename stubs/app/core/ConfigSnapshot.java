// Stands in for the Google Mobile Ads SDK's snapshot of its request configuration.
package app.core;

import android.os.Bundle;

public class ConfigSnapshot {
    public Bundle options;
}
