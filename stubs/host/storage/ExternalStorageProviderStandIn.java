/*
 * Serves one folder, set through serve(), as a documents volume. Each call is handed to an inner
 * DocumentsProvider that works through plain java.io.File operations.
 */
package host.storage;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for Android's external storage documents provider (authority
 * "com.android.externalstorage.documents"), which the host here (Robolectric) lacks. It is not
 * part of the app: the tests put it in place for a removable volume. Document ids are
 * "ROOT_ID:relative/path" under the volume's folder, as Android's own provider names them.
 * The host's content resolver calls a provider's five-argument query, which DocumentsProvider
 * refuses; Android's resolver hands such a call on as a query bundle, and so does this provider,
 * to its documents provider (Documents below). Every other call goes to it as it is.
 */
public class ExternalStorageProviderStandIn extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED};

    private static String sRootId;
    private static File sRoot;

    /** The volume that the provider serves, under the id its tree URIs name. */
    public static void serve(String rootId, File root) {
        sRootId = rootId;
        sRoot = root;
    }

    private final Documents mDocuments = new Documents();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        mDocuments.attachInfo(context, info);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDocuments.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return mDocuments.call(method, arg, extras);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return mDocuments.openFile(uri, mode);
    }

    @Override
    public String getType(Uri uri) {
        return mDocuments.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return mDocuments.insert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDocuments.update(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDocuments.delete(uri, selection, selectionArgs);
    }

    /** The volume's documents, answered in the columns asked for. */
    private static class Documents extends DocumentsProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        private File file(String documentId) {
            return new File(sRoot, documentId.substring(documentId.indexOf(':') + 1));
        }

        private String id(File file) {
            String relative = file.getAbsolutePath().substring(sRoot.getAbsolutePath().length());
            return sRootId + ":" + (relative.startsWith("/") ? relative.substring(1) : relative);
        }

        private void addRow(MatrixCursor cursor, File file) {
            // Every file gets application/octet-stream, whereas Android's provider derives the
            // type from the file's extension.
            cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id(file)).add(Document.COLUMN_DISPLAY_NAME, file.getName())
                    .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                    .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE
                            | Document.FLAG_SUPPORTS_RENAME | (file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : 0))
                    .add(Document.COLUMN_SIZE, file.length()).add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            // Gives only the root id and root document id columns and ignores the projection.
            // Android's provider also gives flags, a title and free space.
            MatrixCursor cursor = new MatrixCursor(new String[]{Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID});
            cursor.newRow().add(sRootId).add(sRootId + ":");
            return cursor;
        }

        @Override
        public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
            if (!file(documentId).exists()) {
                throw new FileNotFoundException(documentId);
            }
            addRow(cursor, file(documentId));
            return cursor;
        }

        @Override
        public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
            File[] children = file(parentDocumentId).listFiles();
            if (children != null) {
                for (File child : children) {
                    addRow(cursor, child);
                }
            }
            return cursor;
        }

        @Override
        public boolean isChildDocument(String parentDocumentId, String documentId) {
            return documentId.startsWith(parentDocumentId);
        }

        @Override
        public String createDocument(String parentDocumentId, String mimeType, String displayName)
                throws FileNotFoundException {
            File file = new File(file(parentDocumentId), displayName);
            try {
                // Fails when the name is already taken, whereas Android's provider picks a unique
                // name instead.
                if (Document.MIME_TYPE_DIR.equals(mimeType) ? !file.mkdir() : !file.createNewFile()) {
                    throw new FileNotFoundException(displayName);
                }
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            return id(file);
        }

        @Override
        public String renameDocument(String documentId, String displayName) throws FileNotFoundException {
            File target = new File(file(documentId).getParentFile(), displayName);
            if (!file(documentId).renameTo(target)) {
                throw new FileNotFoundException(displayName);
            }
            return id(target);
        }

        @Override
        public void deleteDocument(String documentId) throws FileNotFoundException {
            // File.delete fails on a folder that still has contents, whereas Android's provider
            // deletes the folder's contents too.
            if (!file(documentId).delete()) {
                throw new FileNotFoundException(documentId);
            }
        }

        @Override
        public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
                throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
