package app.core;

public final class RequestBuilder extends ads_mobile_sdk.au0 {
    public RequestBuilder(ads_mobile_sdk.cu0 cu) {
        super(cu);
    }
}
