// Stand-in for dropbox-core-sdk's R8-shortened file-properties serializers (com.dropbox.core.v2.fileproperties.a).
package com.dropbox.core.v2.fileproperties;

public class a {
    public static final com.dropbox.core.v2.files.a e = new com.dropbox.core.v2.files.a();
}
