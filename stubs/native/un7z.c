/*
 * Stand-in for the native library un7z of com.hu.andun7z.AndUn7z, whose source is not available:
 * un7zip(src, destDir) unpacks the 7z archive src into destDir through libarchive and returns 1
 * on success, 0 on failure.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <archive.h>
#include <archive_entry.h>

static int unpack(const char *src, const char *dest) {
    struct archive *in = archive_read_new();
    struct archive_entry *entry;
    char path[4096];
    int ok = 1, r;
    archive_read_support_format_7zip(in);
    if (archive_read_open_filename(in, src, 65536) != ARCHIVE_OK) {
        archive_read_free(in);
        return 0;
    }
    while ((r = archive_read_next_header(in, &entry)) == ARCHIVE_OK) {
        snprintf(path, sizeof(path), "%s/%s", dest, archive_entry_pathname(entry));
        archive_entry_set_pathname(entry, path);
        if (archive_read_extract(in, entry, ARCHIVE_EXTRACT_TIME | ARCHIVE_EXTRACT_SECURE_NODOTDOT
                | ARCHIVE_EXTRACT_SECURE_SYMLINKS) != ARCHIVE_OK) {
            ok = 0;
            break;
        }
    }
    if (r != ARCHIVE_EOF && r != ARCHIVE_OK) {
        ok = 0;
    }
    archive_read_free(in);
    return ok;
}

JNIEXPORT jint JNICALL Java_com_hu_andun7z_AndUn7z_un7zip(JNIEnv *env, jclass cls, jstring src, jstring dest) {
    const char *s = (*env)->GetStringUTFChars(env, src, NULL);
    const char *d = (*env)->GetStringUTFChars(env, dest, NULL);
    int ok = unpack(s, d);
    (*env)->ReleaseStringUTFChars(env, src, s);
    (*env)->ReleaseStringUTFChars(env, dest, d);
    return ok;
}
