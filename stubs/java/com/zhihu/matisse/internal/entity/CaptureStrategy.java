/* Stand-in for Matisse's CaptureStrategy (not served by any registry): where photos taken from the
 * picker are stored (public or private storage, the FileProvider authority, the sub-directory). */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
