/*
 * Holds a single mutable app-wide error code, initially 1000.
 */
package com.brivofen.global;

public class KErrorCode {
	public static int APP_ERR_CODE = 1000;
}
