// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core 2.8.x, not on Maven Central): upstream.RawResourceDataSource; open() checks the raw resource the Uri names.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import java.io.IOException;

public final class RawResourceDataSource implements DataSource {

    public static final String RAW_RESOURCE_SCHEME = "rawresource";

    public static class RawResourceDataSourceException extends IOException {

        public RawResourceDataSourceException(String message) {
            super(message);
        }

        public RawResourceDataSourceException(IOException cause) {
            super(cause);
        }
    }

    public static Uri buildRawResourceUri(int rawResourceId) {
        return Uri.parse(RAW_RESOURCE_SCHEME + ":///" + rawResourceId);
    }

    private final Resources resources;
    private Uri uri;

    public RawResourceDataSource(Context context) {
        this.resources = context.getResources();
    }

    /** Returns the length of the resource in bytes. */
    public long open(DataSpec dataSpec) throws RawResourceDataSourceException {
        uri = dataSpec.uri;
        if (!RAW_RESOURCE_SCHEME.equals(uri.getScheme())) {
            throw new RawResourceDataSourceException("URI must use scheme " + RAW_RESOURCE_SCHEME);
        }
        int resourceId;
        try {
            resourceId = Integer.parseInt(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            throw new RawResourceDataSourceException("Resource identifier must be an integer.");
        }
        AssetFileDescriptor descriptor;
        try {
            descriptor = resources.openRawResourceFd(resourceId);
        } catch (Resources.NotFoundException e) {
            throw new RawResourceDataSourceException(new IOException(e));
        }
        if (descriptor == null) {
            throw new RawResourceDataSourceException("Resource is compressed: " + uri);
        }
        // The descriptor is closed at once, whereas the library keeps it open for reading, so
        // nothing can be read after this open.
        try {
            return descriptor.getLength();
        } finally {
            try {
                descriptor.close();
            } catch (IOException ignored) {
            }
        }
    }

    public Uri getUri() {
        return uri;
    }
}
