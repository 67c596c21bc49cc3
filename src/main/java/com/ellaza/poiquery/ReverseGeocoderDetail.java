package com.ellaza.poiquery;

/**
 * Filled by native code; no member is read in Java.
 */
public class ReverseGeocoderDetail {
}
