package com.beldetec.util;

/**
 * The library screens' network check, under the name they import: the same class as the price
 * part's receiver, whose static detect(...) they call.
 */
public class ConnectionChangeReceiver extends com.brarafen.zswj.transform.ConnectionChangeReceiver {
}
