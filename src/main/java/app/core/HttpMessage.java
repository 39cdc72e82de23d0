/*
 * Interface for a message that carries headers as ElementHolder values. It can look them up by
 * name as the first, last or all matches, walk them through a HeaderCursor, and hold
 * ConnectSettings params and an HTTP protocol version.
 */
package app.core;

public interface HttpMessage {
    void addHeader(ElementHolder header);

    void addHeader(String name, String value);

    boolean containsHeader(String name);

    ElementHolder[] getAllHeaders();

    ElementHolder getFirstHeader(String name);

    ElementHolder[] getHeaders(String name);

    ElementHolder getLastHeader(String name);

    ConnectSettings getParams();

    HttpVersionInfo getProtocolVersion();

    HeaderCursor headerIterator();

    HeaderCursor headerIterator(String name);

    void setHeader(String name, String value);

    void setHeaders(ElementHolder[] headers);

    void setParams(ConnectSettings params);
}
