// Stand-in for dropbox-core-sdk's R8-shortened users serializers (com.dropbox.core.v2.users.a).
package com.dropbox.core.v2.users;

public class a {
    public static final com.dropbox.core.v2.files.a e = new com.dropbox.core.v2.files.a();
}
