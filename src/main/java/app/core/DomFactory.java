package app.core;

import com.thegrizzlylabs.sardineandroid.model.Getcontentlength;
import com.thegrizzlylabs.sardineandroid.model.Getcontenttype;
import com.thegrizzlylabs.sardineandroid.model.Getlastmodified;
import com.thegrizzlylabs.sardineandroid.model.Multistatus;
import com.thegrizzlylabs.sardineandroid.model.Prop;
import com.thegrizzlylabs.sardineandroid.model.Propstat;
import com.thegrizzlylabs.sardineandroid.model.QuotaAvailableBytes;
import com.thegrizzlylabs.sardineandroid.model.QuotaUsedBytes;
import com.thegrizzlylabs.sardineandroid.model.Resourcetype;
import com.thegrizzlylabs.sardineandroid.model.Response;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** Reads a WebDAV multistatus reply (RFC 4918) into the PROPFIND model. */
public final class DomFactory {
    private DomFactory() {
    }

    public static Object unmarshal(Class<?> type, InputStream in) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("Not a WebDAV multistatus reply", e);
        }
        Multistatus multistatus = new Multistatus();
        for (Element item : children(root, "response")) {
            Response response = new Response();
            for (Element href : children(item, "href")) {
                response.getHref().add(href.getTextContent().trim());
            }
            for (Element stat : children(item, "propstat")) {
                Propstat propstat = new Propstat();
                for (Element props : children(stat, "prop")) {
                    propstat.setProp(readProp(props));
                }
                response.getPropstat().add(propstat);
            }
            multistatus.getResponse().add(response);
        }
        return type.cast(multistatus);
    }

    private static Prop readProp(Element props) {
        Prop prop = new Prop();
        for (Node node = props.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            String text = node.getTextContent().trim();
            switch (name(node)) {
                case "getcontentlength":
                    prop.setGetcontentlength(new Getcontentlength());
                    prop.getGetcontentlength().getContent().add(text);
                    break;
                case "getcontenttype":
                    prop.setGetcontenttype(new Getcontenttype());
                    prop.getGetcontenttype().getContent().add(text);
                    break;
                case "getlastmodified":
                    prop.setGetlastmodified(new Getlastmodified());
                    prop.getGetlastmodified().getContent().add(text);
                    break;
                case "quota-available-bytes":
                    prop.setQuotaAvailableBytes(new QuotaAvailableBytes());
                    prop.getQuotaAvailableBytes().getContent().add(text);
                    break;
                case "quota-used-bytes":
                    prop.setQuotaUsedBytes(new QuotaUsedBytes());
                    prop.getQuotaUsedBytes().getContent().add(text);
                    break;
                case "resourcetype":
                    Resourcetype resourcetype = new Resourcetype();
                    if (!children((Element) node, "collection").isEmpty()) {
                        resourcetype.setCollection(new Object());
                    }
                    prop.setResourcetype(resourcetype);
                    break;
                default:
                    break;
            }
        }
        return prop;
    }

    private static String name(Node node) {
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName().replaceFirst(".*:", "");
    }

    private static java.util.List<Element> children(Element parent, String localName) {
        java.util.List<Element> found = new java.util.ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && localName.equals(name(node))) {
                found.add((Element) node);
            }
        }
        return found;
    }
}
