// Stands in for the Google Mobile Ads SDK's future of stored ad metadata (ad host service; plain).
package app.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface Metadata extends ListenableFuture {
}
