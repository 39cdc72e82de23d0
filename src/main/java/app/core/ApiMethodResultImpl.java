/*
 * Base for Google API calls bound to ApiDefinitions.API; the untyped setResult casts its argument
 * to Result and hands it to the Result overload.
 */
package app.core;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;

public abstract class ApiMethodResultImpl extends BaseImplementation.ApiMethodImpl {
    public ApiMethodResultImpl(GoogleApiClient googleApiClient) {
        super(ApiDefinitions.API, googleApiClient);
    }

    @Override
    public final void setResult(Object r) {
        // An argument that is not a Result fails here with ClassCastException.
        this.setResult((Result) r);
    }
}
