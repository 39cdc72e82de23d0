/*
 * Passes config, request, signals, coroutine scope and listener unchanged to the
 * ads_mobile_sdk.zk1 base constructor.
 */
package app.core;

public final class AdLoader extends ads_mobile_sdk.zk1 {
    public AdLoader(ads_mobile_sdk.kz2 config, ads_mobile_sdk.mi3 request, ads_mobile_sdk.rw0 signals, kotlinx.coroutines.CoroutineScope scope, ads_mobile_sdk.jr0 listener) {
        super(config, request, signals, scope, listener);
    }
}
