/*
 * File access bound to a bucket and a file name, which are set before a reader or stream is
 * opened, as JSONDataProcess.loadFile does. Writing goes through initFileStream, then
 * writeFileStream calls, then closeFileStream.
 */
package com.cs.software.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

public interface FileUtilIntf {
	public void setBucketName(String aBucketName);
	public void setFileName(String aFileName);
	public BufferedReader getBufferedReader() throws IOException;
	public InputStream getInputStream() throws IOException;
	public void initFileStream(String aName, String aSuffix, boolean aUseTempFile) throws IOException;
	public void writeFileStream(String aData) throws IOException;
	public void closeFileStream() throws IOException;
}
