/*
 * Callback that may schedule another try of its fetcher with exponential backoff and then always
 * reports the same failure result.
 */
package app.core;

public final class RetryFunction implements ResultFunction {
    public final ads_mobile_sdk.zm3 fetcher;
    public final int attempt;

    public RetryFunction(ads_mobile_sdk.zm3 fetcher, int attempt) {
        this.fetcher = fetcher;
        this.attempt = attempt;
    }

    @Override
    public final Object apply(Object obj) {
        FetchResult result = (FetchResult) obj;
        ads_mobile_sdk.zm3 currentFetcher = this.fetcher;
        // Retries only while fetcher.f is set and attempt is below fetcher.g. The delay is
        // fetcher.h times 2^attempt: with h = 500 and attempt 3 it is 4000.
        if (currentFetcher.f && this.attempt < currentFetcher.g) {
            DelayedExecutor scheduler = currentFetcher.e;
            DeferredAction retryTask = new DeferredAction(this.attempt, 1, currentFetcher);
            scheduler.schedule(currentFetcher.h * ((long) Math.pow(2.0d, this.attempt)), retryTask);
        }
        return ads_mobile_sdk.ym3.RESULT_FAILURE_FETCHER_HTTP_RUNTIME_EXCEPTION;
    }
}
