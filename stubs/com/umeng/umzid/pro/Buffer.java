// Stands in for okio's Buffer, which no served package gives under this package name.
package com.umeng.umzid.pro;

/**
 * Bytes held in a circular list of segments, starting at head.
 */
public final class Buffer {
    Segment head;

    long size;
}
