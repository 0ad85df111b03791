package host.storage;

import android.database.Cursor;
import android.database.MatrixCursor;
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
 */
public class ExternalStorageProviderStandIn extends DocumentsProvider {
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
        cursor.newRow().add(id(file)).add(file.getName())
                .add(file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                .add(Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE
                        | Document.FLAG_SUPPORTS_RENAME | (file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : 0))
                .add(file.length()).add(file.lastModified());
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID});
        cursor.newRow().add(sRootId).add(sRootId + ":");
        return cursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        if (!file(documentId).exists()) {
            throw new FileNotFoundException(documentId);
        }
        addRow(cursor, file(documentId));
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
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
