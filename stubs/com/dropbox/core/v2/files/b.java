// Stand-in for dropbox-core-sdk's R8-shortened error-union serializers (com.dropbox.core.v2.files.b).
package com.dropbox.core.v2.files;

public class b extends a {
    public static final b c_3 = new b(), d = new b(), f = new b(), g = new b(), h = new b(), i = new b(),
            k = new b(), l = new b();
}
