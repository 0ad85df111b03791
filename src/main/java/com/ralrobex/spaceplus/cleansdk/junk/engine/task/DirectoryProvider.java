package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.util.dirs.DirectorySource;

import java.util.Collection;

import space.meter.TaskRequest;

/**
 * Adapts a directory source to the task request interface by returning that source's directories
 * on each call; a null source makes getDirectories throw.
 */
class DirectoryProvider implements TaskRequest {
    private DirectorySource source;

    DirectoryProvider(DirectorySource source) {
        this.source = source;
    }

    @Override
    public Collection<String> getDirectories()
    {
        return source.getDirectories();
    }
}
