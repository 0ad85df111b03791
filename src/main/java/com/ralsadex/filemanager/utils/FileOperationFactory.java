package com.ralsadex.filemanager.utils;

/**
 * Hands out the file-operation back end: the proxy that tries each storage back end in turn.
 */
public class FileOperationFactory {

    public static IFileOperation create() {
        return new FileOperationProxy();
    }
}
