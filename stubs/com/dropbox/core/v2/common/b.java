// Stand-in for dropbox-core-sdk's R8-shortened common serializers (com.dropbox.core.v2.common.b).
package com.dropbox.core.v2.common;

public class b {
    public static final com.dropbox.core.v2.files.a d = new com.dropbox.core.v2.files.a();
}
