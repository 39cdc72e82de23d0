package app.core;

import com.thegrizzlylabs.sardineandroid.model.Prop;
import com.thegrizzlylabs.sardineandroid.model.Propstat;
import com.thegrizzlylabs.sardineandroid.model.Response;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** One resource of a PROPFIND answer: its address and the properties found for it. */
public final class PropFindResponse {
    public final URI uri;
    public final Props props;

    public PropFindResponse(Response response) throws URISyntaxException {
        uri = new URI(response.getHref().get(0));
        props = new Props(response);
    }

    /**
     * Modification date (epoch when missing), content length (-1 when missing) and resource type,
     * "httpd/unix-directory" for a collection, else the content type.
     */
    public static final class Props {
        public Date lastModified = new Date(0L);
        public Long contentLength = -1L;
        public String resourceType;

        Props(Response response) {
            for (Propstat propstat : response.getPropstat()) {
                Prop prop = propstat.getProp();
                if (prop == null) {
                    continue;
                }
                if (prop.getGetlastmodified() != null && !prop.getGetlastmodified().getContent().isEmpty()) {
                    lastModified = parseDate(prop.getGetlastmodified().getContent());
                }
                if (prop.getGetcontentlength() != null && !prop.getGetcontentlength().getContent().isEmpty()) {
                    try {
                        contentLength = Long.parseLong(prop.getGetcontentlength().getContent().get(0).trim());
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (prop.getResourcetype() != null && prop.getResourcetype().getCollection() != null) {
                    resourceType = "httpd/unix-directory";
                } else if (resourceType == null && prop.getGetcontenttype() != null && !prop.getGetcontenttype().getContent().isEmpty()) {
                    resourceType = prop.getGetcontenttype().getContent().get(0);
                }
            }
        }

        private static Date parseDate(List<String> content) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                return format.parse(content.get(0).trim());
            } catch (Exception e) {
                return new Date(0L);
            }
        }
    }
}
