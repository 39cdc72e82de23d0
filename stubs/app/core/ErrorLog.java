// Stands in for the Google Mobile Ads SDK's internal error log (not served; ad service: plain).
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class ErrorLog {
    public final List<String> messages = new ArrayList<>();

    public static ErrorLog logError(Throwable error) {
        return new ErrorLog();
    }
}
