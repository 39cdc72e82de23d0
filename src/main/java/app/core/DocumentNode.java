package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import java.util.ArrayList;

/**
 * A Storage Access Framework document: kind 0 is a single document opened on its own, kind 1 a
 * document inside a granted tree, which can list, create and rename children.
 */
public class DocumentNode {
    public final DocumentNode parent;
    public final int kind;
    public Context context;
    public Uri uri;

    public DocumentNode(DocumentNode parent) {
        this.parent = parent;
        this.kind = 0;
    }

    public DocumentNode(DocumentNode parent, Context context, Uri uri) {
        this.parent = parent;
        this.kind = 1;
        this.context = context;
        this.uri = uri;
    }

    /** The document a tree uri (or a document uri inside a tree) points to. */
    public static DocumentNode fromUri(Context context, Uri treeUri) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        if (DocumentsContract.isDocumentUri(context, treeUri)) {
            documentId = DocumentsContract.getDocumentId(treeUri);
        }
        return new DocumentNode(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return FileUtils.queryString(context, uri, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    public boolean isDirectory() {
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(FileUtils.queryString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE));
    }

    public boolean isFile() {
        String mime = FileUtils.queryString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE);
        return mime != null && !mime.isEmpty() && !DocumentsContract.Document.MIME_TYPE_DIR.equals(mime);
    }

    public long length() {
        return queryLong(DocumentsContract.Document.COLUMN_SIZE);
    }

    public long lastModified() {
        return queryLong(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
    }

    /** The children of a tree document; a single document has none. */
    public DocumentNode[] listFiles() {
        ArrayList<DocumentNode> children = new ArrayList<>();
        if (kind != 0) {
            Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
            try (Cursor cursor = context.getContentResolver().query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    children.add(new DocumentNode(this, context, DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0))));
                }
            } catch (Exception e) {
                Log.w("3c.files", "Failed to list " + uri, e);
            }
        }
        return children.toArray(new DocumentNode[0]);
    }

    /** The child of that display name, or null. */
    public DocumentNode findFile(String displayName) {
        for (DocumentNode child : listFiles()) {
            if (displayName.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    /** Renames the document; its uri then names the renamed one. */
    public boolean renameTo(String displayName) {
        if (kind == 0) {
            throw new UnsupportedOperationException();
        }
        try {
            Uri renamed = DocumentsContract.renameDocument(context.getContentResolver(), uri, displayName);
            if (renamed != null) {
                uri = renamed;
                return true;
            }
        } catch (Exception e) {
            Log.w("3c.files", "Failed to rename " + uri, e);
        }
        return false;
    }

    private long queryLong(String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Log.w("3c.files", "Failed to query " + uri, e);
        }
        return 0;
    }
}
