/*
 * An interface that declares no members and so serves only as a type.
 */
package com.raltatia.sdk.current.common.utils;

public interface TelephonyUtilsFactory {
}
