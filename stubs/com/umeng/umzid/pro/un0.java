// Stand-in for the runtime-permission library's result type, which no registry here serves.
package com.umeng.umzid.pro;

/**
 * The outcome of a permission request: b is true when every permission was granted.
 */
public class un0 {

    public final boolean b;

    un0(boolean granted) {
        b = granted;
    }
}
