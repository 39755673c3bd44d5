// Stands in for okio's Timeout, which no served package gives under this package name.
package com.umeng.umzid.pro;

/**
 * The timeout a Source reports; nothing here calls into it.
 */
public class Timeout {
}
