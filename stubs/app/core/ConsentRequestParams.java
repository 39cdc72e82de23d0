// Stands in for the UMP consent SDK's consent request parameters (ad consent host, not served): plain.
package app.core;

import java.util.List;
import java.util.Map;

public class ConsentRequestParams {
    public Map storedValues;
    public List debugFeatures;
    public String applicationId;
    public Boolean optionFlag;
    public String languageTag;
    public FreezeContext deviceInfo;
    public ServiceHolder2 screenInfo;
    public FreezeContext appInfo;
    public ModuleLoader loader;
}
