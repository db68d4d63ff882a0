/*
 * Holds one shared log tag; the field is static but not final.
 */
package com.lk.wzzj.expansion.utill;

public final class Constant {
    public static String LogTag = "APKExpansionTag";
    
}
