// Stands in for the Google Mobile Ads SDK's request-parameter contributor (ad host service, not served): plain.
package app.core;

import java.util.Map;

public interface ParamContributor {
    void contribute(Map params);
}
