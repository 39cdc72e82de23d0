/*
 * AsyncFunction whose step is chosen by type, with target and argument fixed at construction and
 * the input value ignored in every branch. Types 0 and 1 build the same future from target and
 * argument, hand it with the storage-update event ID to a member of the target, and return that
 * same future. They differ only in accepting a Void or a List input. Any other type starts a
 * service result with the Context argument.
 */
package app.core;

import com.google.common.util.concurrent.AsyncFunction;
import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class TaskMapper implements AsyncFunction {
    public final int type;
    public final Object target;
    public final Object argument;

    public TaskMapper(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override 
    public final ListenableFuture apply(Object input) {
        switch (this.type) {
            case 0:
                ads_mobile_sdk.qc3 storage = (ads_mobile_sdk.qc3) this.target;
                ads_mobile_sdk.rm2 request = (ads_mobile_sdk.rm2) this.argument;
                Void voidInput = (Void) input;
                ads_mobile_sdk.vi3 eventLogger = storage.d;
                ads_mobile_sdk.yk0 eventId = ads_mobile_sdk.yk0.EVENT_ID_ORCAS_STORAGE_UPDATE_METADATA;
                // The logged future itself is returned to the caller, not a wrapper around it.
                final Metadata metadata = storage.a.a(request);
                eventLogger.a(eventId, (LoggableFuture) metadata);
                return metadata;
            case 1:
                ads_mobile_sdk.qc3 storage2 = (ads_mobile_sdk.qc3) this.target;
                ads_mobile_sdk.rm2 request2 = (ads_mobile_sdk.rm2) this.argument;
                List<Void> voidInput2 = (List) input;
                ads_mobile_sdk.vi3 eventLogger2 = storage2.d;
                ads_mobile_sdk.yk0 eventId2 = ads_mobile_sdk.yk0.EVENT_ID_ORCAS_STORAGE_UPDATE_METADATA;
                Metadata metadata2 = storage2.a.a(request2);
                eventLogger2.a(eventId2, (LoggableFuture) metadata2);
                return metadata2;
            default:
                ads_mobile_sdk.f7 provider = (ads_mobile_sdk.f7) this.target;
                Context context = (Context) this.argument;
                Void voidInput3 = (Void) input;
                return ((ServiceResult) provider.b.f.get()).start(context);
        }
    }
}
