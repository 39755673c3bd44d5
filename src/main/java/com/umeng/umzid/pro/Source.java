/*
 * Declares a closeable source with a Timeout, whose read fills a Buffer given a byte count.
 */
package com.umeng.umzid.pro;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    long read(Buffer buffer, long byteCount);

    Timeout timeout();

    @Override // java.io.Closeable, java.lang.AutoCloseable
    void close() throws IOException;
}
