/*
 * Holds a folder's name, id, path, parent shared-folder id and preview URL as an immutable value.
 * The constructor checks the format of the parent id. equals and hashCode both cover all five
 * fields. serialize and toString pass the object to the same formatter and differ only in the
 * boolean flag.
 */
package app.core;

import java.util.Arrays;
import java.util.regex.Pattern;

public class FolderMetadata {
    public final String id;
    public final String name;
    public final String parentSharedFolderId;
    public final String path;
    public final String previewUrl;

    public FolderMetadata(String name, String id, String path, String parentSharedFolderId, String previewUrl) {
        this.name = name;
        this.id = id;
        this.path = path;
        // A null parent id is accepted; otherwise it must be one or more letters, digits, '-', '_'
        // or ':', so "id:ab_1" passes and "a b" fails.
        if (parentSharedFolderId == null || Pattern.matches("[-_0-9a-zA-Z:]+", parentSharedFolderId)) {
            this.parentSharedFolderId = parentSharedFolderId;
            this.previewUrl = previewUrl;
            return;
        }
        ChaCha20Poly1305Serializer.throwIllegalArgument("String 'parentSharedFolderId' does not match pattern");
        // Reached only if the helper returns instead of throwing.
        throw null;
    }

    public String getName() {
        return this.name;
    }

    public String serialize() {
        // Passes true to the formatter, while toString passes false.
        return com.dropbox.core.v2.files.a.v.g(this, true);
    }

    @Override
    public boolean equals(Object obj) {
        String str;
        String str2;
        String str3;
        String str4;
        String str5;
        String str6;
        String str7;
        String str8;
        if (obj == this) {
            return true;
        }
        if (obj == null || !obj.getClass().equals(getClass())) {
            return false;
        }
        FolderMetadata folderMetadata = (FolderMetadata) obj;
        String str9 = this.name;
        String str10 = folderMetadata.name;
        // name is compared with equals whenever the references differ, so this.name is expected to
        // be non-null; the other four fields treat two nulls as equal.
        if ((str9 == str10 || str9.equals(str10)) && (((str = this.id) == (str2 = folderMetadata.id) || (str != null && str.equals(str2))) && (((str3 = this.path) == (str4 = folderMetadata.path) || (str3 != null && str3.equals(str4))) && (((str5 = this.parentSharedFolderId) == (str6 = folderMetadata.parentSharedFolderId) || (str5 != null && str5.equals(str6))) && ((str7 = this.previewUrl) == (str8 = folderMetadata.previewUrl) || (str7 != null && str7.equals(str8)))))))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, in a fixed order, so equal objects
        // hash alike.
        return Arrays.hashCode(new Object[]{this.name, this.id, this.path, this.parentSharedFolderId, this.previewUrl});
    }

    @Override
    public String toString() {
        return com.dropbox.core.v2.files.a.v.g(this, false);
    }
}
