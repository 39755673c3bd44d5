// Stands in for okio's Segment, which no served package gives under this package name.
package com.umeng.umzid.pro;

/**
 * One node of a buffer's circular list: the bytes of data from pos up to limit.
 */
final class Segment {
    final byte[] data;

    int pos;

    int limit;

    // Another segment or byte string uses the same array.
    boolean shared;

    // This segment may write into the array.
    boolean owner;

    Segment next;

    Segment prev;

    Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /** Inserts segment right after this one and returns it. */
    Segment push(Segment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
