package com.ellaza.mapdal;

/**
 * Filled by native code; no member is read in Java.
 */
public class PoiWmrObj {
}
