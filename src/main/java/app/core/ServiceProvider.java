package app.core;

public interface ServiceProvider {
    AdDispatcher getDispatcher();
    ads_mobile_sdk.m72 getRepository();
    ads_mobile_sdk.of3 getCallbacks();
}
