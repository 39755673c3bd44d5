/*
 * OkHttp response body over a given source and content length, both returned unchanged; the stored
 * media type string is parsed on each contentType call.
 */
package com.umeng.umzid.pro;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class RawResponseBody extends ResponseBody {

    private final String mediaTypeString;

    private final long contentLength;

    private final BufferedSource source;

    public RawResponseBody(String mediaTypeString, long contentLength, BufferedSource source) {
        this.mediaTypeString = mediaTypeString;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public MediaType contentType() {
        String type = this.mediaTypeString;
        // A null type string yields a null content type; OkHttp's MediaType.parse also returns
        // null for an unparsable string.
        if (type != null) {
            return MediaType.parse(type);
        }
        return null;
    }

    @Override
    public long contentLength() {
        return this.contentLength;
    }

    @Override
    public BufferedSource source() {
        return this.source;
    }
}
