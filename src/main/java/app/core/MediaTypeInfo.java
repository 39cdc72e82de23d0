package app.core;

/**
 * A parsed Content-Type: type and subtype in lower case, and the parameters as alternating names
 * and values.
 */
public class MediaTypeInfo {
    private static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
    private static final String QUOTED = "\"([^\"]*)\"";
    public static final RegexPattern TYPE_PATTERN = new RegexPattern(TOKEN + "/" + TOKEN);
    public static final RegexPattern PARAMETER_PATTERN = new RegexPattern(";\\s*(?:" + TOKEN + "=(?:" + TOKEN + "|" + QUOTED + "))?");

    public final String mediaType;
    public final String type;
    public final String subtype;
    public final String[] parameterNamesAndValues;

    public MediaTypeInfo(String mediaType, String type, String subtype, String[] parameterNamesAndValues) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.parameterNamesAndValues = parameterNamesAndValues;
    }

    @Override
    public String toString() {
        return this.mediaType;
    }
}
