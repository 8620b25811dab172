/*
 * Declares no fields or methods; it has only the implicit default constructor.
 */
package com.raltatia.sdk.current.common.utils;

public class PublicIpUtils {

}
