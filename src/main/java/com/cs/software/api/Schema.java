/*
 * Holds the Boolean updated and not-updated flag constants and reports this class's fixed default
 * error code.
 */
package com.cs.software.api;

public class Schema {
	private static final int DEF_ERROR_CODE = -9119;

	public static final Boolean UPDATEDFLAG = Boolean.TRUE;
	public static final Boolean NOTUPDATEDFLAG = Boolean.FALSE;

	public Schema() {
		super();
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
