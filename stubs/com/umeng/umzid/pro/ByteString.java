// Stands in for okio's ByteString, which no served package gives under this package name.
package com.umeng.umzid.pro;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable sequence of bytes held in one array.
 */
public class ByteString {
    final byte[] data;

    // Zero means not computed yet.
    transient int hashCode;

    ByteString(byte[] data) {
        this.data = data;
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public ByteString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0 || endIndex > data.length || endIndex < beginIndex) {
            throw new IllegalArgumentException("begin=" + beginIndex + " end=" + endIndex + " size=" + data.length);
        }
        if (beginIndex == 0 && endIndex == data.length) {
            return this;
        }
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    /** Appends one shared segment holding these bytes to the tail of buffer. */
    void write(Buffer buffer) {
        if (data.length == 0) {
            return;
        }
        Segment segment = new Segment(data, 0, data.length, true, false);
        if (buffer.head == null) {
            segment.prev = segment;
            segment.next = segment;
            buffer.head = segment;
        } else {
            buffer.head.prev.push(segment);
        }
        buffer.size += data.length;
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        return offset >= 0 && offset <= data.length - byteCount && otherOffset >= 0
                && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    /** The bytes decoded as UTF-8 text. */
    public String a() {
        return new String(data, StandardCharsets.UTF_8);
    }

    /** The bytes encoded as base64. */
    public String b() {
        return Base64.getEncoder().encodeToString(data);
    }

    /** The bytes with ASCII upper-case letters turned to lower case. */
    public ByteString c() {
        byte[] result = data.clone();
        for (int i = 0; i < result.length; i++) {
            if (result[i] >= 'A' && result[i] <= 'Z') {
                result[i] += 'a' - 'A';
            }
        }
        return new ByteString(result);
    }

    /** The bytes with ASCII lower-case letters turned to upper case. */
    public ByteString d() {
        byte[] result = data.clone();
        for (int i = 0; i < result.length; i++) {
            if (result[i] >= 'a' && result[i] <= 'z') {
                result[i] -= 'a' - 'A';
            }
        }
        return new ByteString(result);
    }

    /** The bytes as lower-case hex. */
    public String e() {
        StringBuilder result = new StringBuilder();
        for (byte value : data) {
            result.append(String.format("%02x", value & 0xff));
        }
        return result.toString();
    }

    /** The SHA-256 digest of the bytes. */
    public ByteString f() {
        try {
            return new ByteString(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return obj instanceof ByteString && ((ByteString) obj).size() == data.length
                && ((ByteString) obj).rangeEquals(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = Arrays.hashCode(data);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return data.length == 0 ? "[size=0]" : "[hex=" + e() + "]";
    }
}
