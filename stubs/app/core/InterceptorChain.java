// Stands in for the Google Mobile Ads SDK's HTTP interceptor chain.
package app.core;

public class InterceptorChain {
    public void attach(Object interceptor) {
    }
}
