// Stands in for the UMP consent SDK's consent-info server response (ad consent SDK, not served): plain.
package app.core;

import java.util.List;

public final class ConsentInfoResponse {
    public int status;
    public String message;
    public int formState;
    public String formBody;
    public String formKey;
    public String token;
    public List storedInfo;
    public List actions;
}
