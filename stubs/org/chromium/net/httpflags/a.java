// Stands in for Cronet's HTTP flag value message org.chromium.net.httpflags.a (not in cronet-api 113): default instance only.
package org.chromium.net.httpflags;

public final class a {
    public static final a f = new a();
}
