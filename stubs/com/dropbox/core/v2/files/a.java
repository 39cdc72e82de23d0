// Stand-in for dropbox-core-sdk's R8-shortened StoneSerializer (com.dropbox.core.v2.files.a): JSON writer/reader of the files route types.
package com.dropbox.core.v2.files;

import app.core.CreateFolderResult;
import app.core.DateUtils2;
import app.core.DeleteResult;
import app.core.DirectoryMetadata;
import app.core.DropboxItemRef;
import app.core.FolderListing;
import app.core.FolderMetadata;
import app.core.JsonMapper;
import app.core.JsonWriter;
import app.core.ValueWrapper;
import app.core.qp0;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class a extends JsonMapper implements JsonWriter {
    public static final a i = new a(null), l = new a(null), r = new a(null), s = new a(null), e = new a(null),
            p = new a(null), x = new a(null), B = new a(null), c_3 = new a(null), g = new a(null), j = new a(null),
            t = new a(a::listing), v = new a(a::metadata),
            f = new a(m -> new DeleteResult(metadata(m.get("metadata")))),
            d = new a(m -> new CreateFolderResult(metadata(m.get("metadata")))),
            y = new a(m -> new ValueWrapper(metadata(m.get("metadata"))));

    private final Function<Map<?, ?>, Object> reader;

    public a() {
        this(null);
    }

    public a(Function<Map<?, ?>, Object> reader) {
        this.reader = reader;
    }

    /** The value as JSON text. */
    public final String g(Object value, boolean pretty) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            serialize(value, out, pretty);
        } catch (IOException ex) {
            throw new IllegalStateException("Impossible", ex);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public Object deserialize(InputStream in) throws IOException {
        Object json = super.deserialize(in);
        return reader != null && json instanceof Map ? reader.apply((Map<?, ?>) json) : json;
    }

    static Object listing(Map<?, ?> m) {
        List<FolderMetadata> entries = new ArrayList<>();
        Object list = m.get("entries");
        if (list instanceof List) {
            for (Object entry : (List<?>) list) {
                entries.add(metadata(entry));
            }
        }
        return new FolderListing(entries, (String) m.get("cursor"), Boolean.TRUE.equals(m.get("has_more")));
    }

    static FolderMetadata metadata(Object json) {
        if (!(json instanceof Map)) {
            return null;
        }
        Map<?, ?> m = (Map<?, ?>) json;
        String name = (String) m.get("name");
        String id = (String) m.get("id");
        String path = (String) m.get("path_lower");
        String parent = (String) m.get("parent_shared_folder_id");
        String preview = (String) m.get("preview_url");
        if ("deleted".equals(m.get(".tag"))) {
            return new DropboxItemRef(name, id, path, parent, preview);
        }
        if ("folder".equals(m.get(".tag"))) {
            return new DirectoryMetadata(name, id, path, parent, preview);
        }
        if ("file".equals(m.get(".tag"))) {
            Date modified = null;
            try {
                modified = DateUtils2.parseDate((String) m.get("server_modified"));
            } catch (Exception ignored) {
            }
            Object size = m.get("size");
            return new qp0(name, id, path, parent, preview, modified != null ? modified : new Date(0L), size instanceof Number ? ((Number) size).longValue() : 0L);
        }
        return new FolderMetadata(name, id, path, parent, preview);
    }
}
