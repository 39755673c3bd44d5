/*
 * Immutable byte string over the first bytes of a Buffer that keeps the segments' backing arrays
 * instead of copying them, plus a directory mapping logical offsets to array positions.
 * segmentIndex finds the segment holding an offset; getByte, rangeEquals, write, toByteArray and
 * hashCode walk the arrays directly. Other operations, including substring and the single-letter
 * methods, first flatten everything into a plain ByteString via toByteString.
 */
package com.umeng.umzid.pro;

import java.util.Arrays;

final class SegmentedByteString extends ByteString {

    /**
     * Backing arrays of the buffer's segments, referenced rather than copied; only the range
     * recorded in directory belongs to this string.
     */
    final transient byte[][] segments;

    // first half: cumulative end offsets, second half: start positions within each segment
    final transient int[] directory;

    SegmentedByteString(Buffer buffer, int byteCount) {
        // No flat array is passed to the base class; the content lives in segments and is
        // flattened on demand.
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0L, byteCount);
        Segment segment = buffer.head;
        int offset = 0;
        int counted = 0;
        int segmentCount = 0;
        // First pass only counts how many segments cover byteCount; for example, segments with 5
        // and 8 readable bytes and byteCount 10 need 2.
        while (counted < byteCount) {
            int limit = segment.limit;
            int pos = segment.pos;
            if (limit == pos) {
                throw new AssertionError("s.limit == s.pos");
            }
            counted += limit - pos;
            segmentCount++;
            segment = segment.next;
        }
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        Segment current = buffer.head;
        int index = 0;
        while (offset < byteCount) {
            this.segments[index] = current.data;
            offset += current.limit - current.pos;
            // Clamps the last segment so it ends at byteCount; in the 5 and 8 example the
            // directory becomes ends 5 and 10, followed by each segment's pos.
            if (offset > byteCount) {
                offset = byteCount;
            }
            int[] iArr = this.directory;
            iArr[index] = offset;
            iArr[this.segments.length + index] = current.pos;
            // The array is now referenced here as well, so the segment is marked shared.
            current.shared = true;
            index++;
            current = current.next;
        }
    }

    private int segmentIndex(int pos) {
        // Searches the cumulative ends for pos + 1; a miss gives the insertion point through the
        // bitwise complement. With ends 5 and 10, pos 4 finds 5 at index 0, and pos 5 misses and
        // lands at index 1.
        int binarySearch = Arrays.binarySearch(this.directory, 0, this.segments.length, pos + 1);
        return binarySearch >= 0 ? binarySearch : binarySearch ^ (-1);
    }

    private ByteString toByteString() {
        return new ByteString(toByteArray());
    }

    @Override
    public byte getByte(int pos) {
        Util.checkOffsetAndCount(this.directory[this.segments.length - 1], pos, 1L);
        int segmentIndex = segmentIndex(pos);
        // Subtracts the previous segment's end and adds the segment's start: with ends 5 and 10
        // and segment 1 starting at 3, pos 7 reads index 5 of that array.
        return this.segments[segmentIndex][(pos - (segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1])) + this.directory[this.segments.length + segmentIndex]];
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        // Flattens the whole string before cutting, so this costs a full copy whatever the range.
        return toByteString().substring(beginIndex, endIndex);
    }

    @Override
    public String a() {
        return toByteString().a();
    }

    @Override
    void write(Buffer buffer) {
        int[] iArr = this.directory;
        byte[][] bArr = this.segments;
        int length = bArr.length;
        int index = 0;
        int lastEnd = 0;
        while (index < length) {
            int pos = iArr[length + index];
            int end = iArr[index];
            // Each new segment wraps the existing array from pos to pos plus that segment's byte
            // count, so the buffer receives the bytes without copying.
            Segment segment = new Segment(bArr[index], pos, (pos + end) - lastEnd, true, false);
            Segment head = buffer.head;
            // An empty buffer gets a one-segment circular list; otherwise the segment is pushed
            // after the current tail, head.prev.
            if (head == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            } else {
                head.prev.push(segment);
            }
            index++;
            lastEnd = end;
        }
        buffer.size += lastEnd;
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Out-of-range requests return false rather than throw.
        if (offset < 0 || offset > size() - byteCount) {
            return false;
        }
        int segmentIndex = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
            // The expression reduces to the bytes left in this segment from offset, capped by
            // byteCount.
            int count = Math.min(byteCount, ((this.directory[segmentIndex] - segmentOffset) + segmentOffset) - offset);
            int[] iArr = this.directory;
            byte[][] bArr = this.segments;
            int segmentPos = iArr[bArr.length + segmentIndex];
            if (!other.rangeEquals(otherOffset, bArr[segmentIndex], (offset - segmentOffset) + segmentPos, count)) {
                return false;
            }
            offset += count;
            otherOffset += count;
            byteCount -= count;
            segmentIndex++;
        }
        return true;
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int segmentIndex = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
            int count = Math.min(byteCount, ((this.directory[segmentIndex] - segmentOffset) + segmentOffset) - offset);
            int[] iArr = this.directory;
            byte[][] bArr = this.segments;
            int segmentPos = iArr[bArr.length + segmentIndex];
            if (!Util.arrayRangeEquals(bArr[segmentIndex], (offset - segmentOffset) + segmentPos, other, otherOffset, count)) {
                return false;
            }
            offset += count;
            otherOffset += count;
            byteCount -= count;
            segmentIndex++;
        }
        return true;
    }

    @Override
    public String b() {
        return toByteString().b();
    }

    @Override
    public ByteString c() {
        return toByteString().c();
    }

    @Override
    public ByteString d() {
        return toByteString().d();
    }

    @Override
    public String e() {
        return toByteString().e();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // ByteStrings with different layouts compare by content: sizes must match, then every byte
        // through rangeEquals.
        return (obj instanceof ByteString) && ((ByteString) obj).size() == size() && rangeEquals(0, (ByteString) obj, 0, size());
    }

    @Override
    public ByteString f() {
        return toByteString().f();
    }

    @Override
    public int size() {
        int[] iArr = this.directory;
        return iArr[this.segments.length - 1];
    }

    @Override
    public byte[] toByteArray() {
        int[] iArr = this.directory;
        byte[][] bArr = this.segments;
        byte[] result = new byte[iArr[bArr.length - 1]];
        int length = bArr.length;
        int index = 0;
        int lastEnd = 0;
        while (index < length) {
            int[] iArr2 = this.directory;
            int pos = iArr2[length + index];
            int end = iArr2[index];
            // Copies each segment's live range of end - lastEnd bytes into place, packing them
            // contiguously.
            System.arraycopy(this.segments[index], pos, result, lastEnd, end - lastEnd);
            index++;
            lastEnd = end;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        // 0 marks an uncomputed hash, so a string whose hash really is 0 recomputes it on each
        // call.
        if (cached != 0) {
            return cached;
        }
        byte[][] bArr = this.segments;
        int length = bArr.length;
        int index = 0;
        int result = 1;
        int lastEnd = 0;
        while (index < length) {
            byte[] data = bArr[index];
            int[] iArr = this.directory;
            int pos = iArr[length + index];
            int end = iArr[index];
            int limit = (end - lastEnd) + pos;
            int i = pos;
            int hash = result;
            while (i < limit) {
                // Same 31-based fold from 1 as over toByteArray(), so the segment layout does not
                // change the result.
                hash = (hash * 31) + data[i];
                i++;
            }
            index++;
            lastEnd = end;
            result = hash;
        }
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }
}
