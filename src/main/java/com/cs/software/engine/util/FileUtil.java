package com.cs.software.engine.util;

import com.cs.software.api.FileUtilIntf;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FileUtil is the file service of the "OS" cloud provider: it works on local files.
 * The bucket name has no meaning for local files.
 */
public class FileUtil implements FileUtilIntf {

	/**
	 * Logger
	 */
	private static Logger cat = LoggerFactory.getLogger(FileUtil.class.getName());

	private String fileName;
	private File tempFile;
	private Writer writer;

	public FileUtil() {
	}

	@Override
	public void setBucketName(String aBucketName) {
	}

	@Override
	public void setFileName(String aFileName) {
		fileName = aFileName;
	}

	/**
	 * @return a reader of the file, UTF-8
	 */
	@Override
	public BufferedReader getBufferedReader() throws IOException {
		return new BufferedReader(new InputStreamReader(getInputStream(), StandardCharsets.UTF_8));
	}

	/**
	 * @return an input stream of the file
	 */
	@Override
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(fileName);
	}

	/**
	 * Open the output stream of the file.
	 * @param aName - prefix of the temporary file
	 * @param aSuffix - suffix of the temporary file
	 * @param aUseTempFile - true to write into a temporary file beside the file,
	 *                       which closeFileStream moves onto the file; false to write
	 *                       straight into the file
	 */
	@Override
	public void initFileStream(String aName, String aSuffix, boolean aUseTempFile) throws IOException {
		closeWriter();
		File target = new File(fileName);
		File dir = target.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			throw new IOException("Unable to create directory " + dir);
		}
		File outFile = target;
		tempFile = null;
		if (aUseTempFile) {
			tempFile = File.createTempFile(aName, aSuffix, dir);
			outFile = tempFile;
		}
		writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile), StandardCharsets.UTF_8));
		cat.debug("File stream opened on " + outFile + " for " + fileName);
	}

	/**
	 * Write text to the stream opened by initFileStream.
	 * @param aData - text
	 */
	@Override
	public void writeFileStream(String aData) throws IOException {
		if (writer == null) {
			throw new IOException("File stream is not open for " + fileName);
		}
		if (aData != null) {
			writer.write(aData);
		}
	}

	/**
	 * Close the stream opened by initFileStream; a temporary file is moved onto the file.
	 */
	@Override
	public void closeFileStream() throws IOException {
		if (writer == null) {
			return;
		}
		closeWriter();
		if (tempFile != null) {
			Files.move(tempFile.toPath(), new File(fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
			tempFile = null;
		}
	}

	private void closeWriter() throws IOException {
		if (writer != null) {
			Writer w = writer;
			writer = null;
			w.close();
		}
	}

}  // end FileUtil
