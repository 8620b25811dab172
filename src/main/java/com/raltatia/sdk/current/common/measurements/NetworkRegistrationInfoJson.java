/*
 * Declares a class with no members, so it only has Object's default behaviour.
 */
package com.raltatia.sdk.current.common.measurements;

public class NetworkRegistrationInfoJson {
}
