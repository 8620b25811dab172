/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltatia.datacollection;

public class ApiKeyValidator {
}
