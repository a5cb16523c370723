/*
 * Runs one data process over the reader's input, using JSON config bytes, a template name and a
 * content type.
 */
package com.cs.software.api;

import java.io.BufferedReader;

public interface DataProcessExecutorIntf {
	public void doDataProcess(byte[] aProcessConfigJSON, String aTemplateName, BufferedReader aBufferedReader, String contentType) throws Exception;
}
