/*
 * Declares an empty public class with no fields or methods.
 */
package com.brarafen.ggfl.activity.sfry;

public class JyxcEntity {
}
