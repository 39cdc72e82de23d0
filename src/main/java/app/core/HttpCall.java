/*
 * Contract for an HTTP call: cancel it, build its request route, report failures.
 */
package app.core;

import java.io.IOException;

public interface HttpCall {

    void cancel();

    void noNewExchanges();

    ConnectionRoute createRequest();

    void notifyFailure(Call call, IOException exception);
}
