// Stand-in for dropbox-core-sdk's R8-shortened error-union serializers (com.dropbox.core.v2.files.b): each reads the ".tag" of its route's error.
package com.dropbox.core.v2.files;

import app.core.CreateFolderError;
import app.core.DeleteError;
import app.core.DownloadError;
import app.core.FolderListError;
import app.core.ListContinueError;
import app.core.MetadataError;
import app.core.MoveError;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class b extends a {
    public static final b c_3 = new b(CreateFolderError::new), d = new b(DeleteError::new),
            g = new b(ListContinueError::new), h = new b(FolderListError::new), i = new b(null), k = new b(MoveError::new),
            l = new b(DownloadError::new);
    private static final List<String> LOOKUP_TAGS = Arrays.asList("malformed_path", "not_found", "not_file", "not_folder",
            "restricted_content", "unsupported_content_type", "locked");
    // get_metadata's error also carries the case of its nested "path" lookup error
    public static final b f = new b(m -> new MetadataError((String) m.get(".tag"), lookupTag(m.get("path"))), true);

    public b(Function<String, Object> tagReader) {
        super(tagReader == null ? null : (Function<Map<?, ?>, Object>) m -> tagReader.apply((String) m.get(".tag")));
    }

    private b(Function<Map<?, ?>, Object> reader, boolean wholeError) {
        super(reader);
    }

    // 1 to 7 in LOOKUP_TAGS' order, 8 for any other case
    static int lookupTag(Object path) {
        int index = LOOKUP_TAGS.indexOf(path instanceof Map ? ((Map<?, ?>) path).get(".tag") : null);
        return index < 0 ? 8 : index + 1;
    }
}
