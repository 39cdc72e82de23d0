// Stand-in for dropbox-core-sdk's R8-shortened error-union serializers (com.dropbox.core.v2.files.b): each reads the ".tag" of its route's error.
package com.dropbox.core.v2.files;

import app.core.CreateFolderError;
import app.core.DeleteError;
import app.core.DownloadError;
import app.core.FolderListError;
import app.core.ListContinueError;
import app.core.MetadataError;
import app.core.MoveError;

import java.util.Map;
import java.util.function.Function;

public class b extends a {
    public static final b c_3 = new b(CreateFolderError::new), d = new b(DeleteError::new), f = new b(MetadataError::new),
            g = new b(ListContinueError::new), h = new b(FolderListError::new), i = new b(null), k = new b(MoveError::new),
            l = new b(DownloadError::new);

    public b(Function<String, Object> tagReader) {
        super(tagReader == null ? null : (Function<Map<?, ?>, Object>) m -> tagReader.apply((String) m.get(".tag")));
    }
}
