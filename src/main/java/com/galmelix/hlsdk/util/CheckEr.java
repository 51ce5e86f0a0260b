/*
 * Declares a public class with no fields or methods.
 */
package com.galmelix.hlsdk.util;

public class CheckEr {
}
