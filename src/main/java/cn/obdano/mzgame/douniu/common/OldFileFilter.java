/*
 * Filename filter used only for its side effect: each entry it sees is deleted once its
 * last-modified time is more than 1471228928 milliseconds old, and false is always returned, so no
 * name is ever accepted.
 */
package cn.obdano.mzgame.douniu.common;

import java.io.File;
import java.io.FilenameFilter;

final class OldFileFilter implements FilenameFilter
{
    private final String directory;

    OldFileFilter(String directory)
    {
        this.directory = directory;
    }

    @Override
    public final boolean accept(File dir, String filename)
    {
        File file = new File(directory + "/" + filename);
        Long start = file.lastModified();
        Long now = System.currentTimeMillis();
        Long diff = now - start;
        if (diff > 1471228928L)
        {
            file.delete();
        }

        return false;
    }
}
