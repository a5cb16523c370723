/*
 * Writes data-process blocks as nested XML under a <DataProcess> root element. Each block row
 * becomes an element named after the block, with one attribute per active field and an indentation
 * of three spaces per nesting level. Child blocks are processed through the engine between the
 * opening and closing tags. A row with field errors is written inside an XML comment together with
 * a <RowErrors> element listing the failing fields, and its children are skipped. openOutput must
 * run before writeHeaderOutput, processBlockDetail and closeOutput, since writes are skipped while
 * fileUtil is null.
 */
package com.cs.software.engine.dataprocess.writer;

import com.cs.software.api.FileUtilIntf;
import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.dataprocess.DataProcessWriterIntf;
import com.cs.software.engine.util.CloudFactory;
import com.cs.software.engine.util.XMLUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DataProcessXML implements DataProcessWriterIntf {
	protected CloudFactory cloudFactory;
	protected FileUtilIntf fileUtil;
	protected Map<String,String> outputMap;
	protected String outputType;

	public DataProcessXML() {
	}
	/**
	 * Same setup as the JSON writer, but with a default type of "xml" and an ".xml" file name. A
	 * missing or "USE_DEFAULT" OutputFileName gives the template name plus a yyyyMMdd_HHmmss
	 * timestamp, with spaces replaced by underscores.
	 */
	public void openOutput(DataProcessConfigIntf aConfig) throws Exception {
		if (this.cloudFactory == null) {
			this.cloudFactory = CloudFactory.getInstance();
		}
		this.outputMap = aConfig.getOutputMap();
		this.outputType = this.outputMap.get("OutputType");
		if (this.outputType == null || this.outputType.isEmpty()) {
			this.outputType = "xml";
		}
		String outputDir = this.outputMap.get("OutputDir");
		String outputFileName = this.outputMap.get("OutputFileName");
		String bucket = this.outputMap.get("Bucket");
		String cloudTagStr = this.outputMap.get("CloudTag");
		CloudFactory.CloudTag cloudTag = CloudFactory.getCloudTag(cloudTagStr);
		this.fileUtil = (FileUtilIntf)this.cloudFactory.getCloudService(cloudTag, "FileService");
	 	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	 	dateFormat.format(new Date());
		String loaderFileName = outputDir + File.separator;
		if (outputFileName != null && !outputFileName.equalsIgnoreCase("USE_DEFAULT")) {
			loaderFileName += outputFileName + ".xml";
		} else {			
		 	loaderFileName += aConfig.getTemplateName() + "_" + dateFormat.format(new Date()) + ".xml"; 
		}
		loaderFileName = loaderFileName.replace(" ","_");
		this.fileUtil.setBucketName(bucket);
		this.fileUtil.setFileName(loaderFileName);
		this.fileUtil.initFileStream(aConfig.getTemplateName(), ".tmp", true);		
	}

	/**
	 * Writes one row of a block, then its children at depth aCount + 1. The success count in the
	 * engine grows only for rows without errors, and unlike the JSON writer there is no cap from
	 * the block number.
	 */
	public void processBlockDetail(DataProcessEngine anEngine, DataProcessBlock aBlock, int aCount) throws Exception {
		String name = aBlock.getName();
		Integer cb = anEngine.getCountBlockMap(name);
		if (cb == null) {
			cb = new Integer(1);			
		} else {
			cb = new Integer(cb.intValue() + 1);
		}
		StringBuffer outBuf = new StringBuffer();		
		// aCount is the nesting depth, so a block at depth 2 is indented by six spaces.
		for(int i=0; i < aCount; i++) {
			outBuf.append("   ");					
		}
		outBuf.append("<" + aBlock.getName());
		List<DataProcessField> fields = aBlock.getFields();
		StringBuffer attrBuf = new StringBuffer();
		StringBuffer errorBuf = new StringBuffer();		
		int size = fields.size();
		// Field values are escaped by XMLUtil before being written. Error code 200 reads
		// "Validation failure", any other positive code reads "Field level failure", and an empty
		// required field sets code 100.
		for (int i=0; i < size; i++) {
			anEngine.setSkipDateFormat(false);
			DataProcessField field = fields.get(i);
			if (field.isInactive()) {
				continue;
			}
			anEngine.setErrorCode(0);
			String val = anEngine.processField(aBlock, field);
			attrBuf.append(" ");
			attrBuf.append(field.getOutputName());
			attrBuf.append("=\"");
    	  	attrBuf.append(XMLUtil.convertToXml(val));
			attrBuf.append("\"");            	  
			int errorCode = anEngine.getErrorCode();
			if (errorCode > 0) {
				errorBuf.append(" ");					
				errorBuf.append(field.getName());
				if (errorCode == 200) {
					errorBuf.append("=\"Validation failure\"");
				} else {
					errorBuf.append("=\"Field level failure\"");
				}					
			} else if ((val == null || val.equals("")) && field.isRequired()) {
				anEngine.setErrorCode(100);
				errorBuf.append(" ");
				errorBuf.append(field.getName());
				errorBuf.append("=\"Is Required\"");						
			}					
		}
		outBuf.append(attrBuf.toString());		
		// Rows with errors are written inside an XML comment
		if (errorBuf.length() > 0) {
			// The comment opener is written before the element text so the whole row, its
			// RowErrors and its closing tag end up inside one comment.
			writeOutput("<!--\n");
			anEngine.addCountErrorBlockMap(name);
		} else {
			anEngine.updateCountBlockMap(name, cb);
		}
		// "--" is not allowed inside an XML comment, so every hyphen followed by another gets a
		// space: "a--b" becomes "a- -b" and "---" becomes "- - -".
		writeOutput(errorBuf.length() > 0 ? outBuf.toString().replaceAll("-(?=-)", "- ") : outBuf.toString());
		List<DataProcessBlock> subBlocks = aBlock.getBlocks();
		size = subBlocks.size();
		// A block with no sub-blocks is self-closed; otherwise the element stays open for its
		// children and closes after them.
		if (size == 0) {
			writeOutput("/>\n");			
		} else {
			writeOutput(">\n");
		}
		// The error attributes go into a <RowErrors> element at the same indentation as the row.
		if (errorBuf.length() > 0) {                      	    	
			for(int i=0; i < aCount; i++) {
				writeOutput("   ");					
			}
			writeOutput("<RowErrors ");
			writeOutput(errorBuf.toString());
			writeOutput(">\n");
		}
		int subCount = aCount + 1;
		// Children of a row with errors are skipped entirely, and each active child first takes
		// the parent's current line, and its page when flagged to use the parent line.
		if (errorBuf.length() == 0) {			
			for(int i=0; i < size; i++) {
				DataProcessBlock block = subBlocks.get(i);
				block.resetDupValues();
				if (block.isInactive()) {
					continue;
				}
				block.setParentCurrentLine(aBlock.getCurrentLine());
				if (block.isUseParentLine()) {
					block.setCurrentLine(aBlock.getCurrentLine());
					block.setCurrentPage(aBlock.getCurrentPage());
				}				
				anEngine.processBlock(block,subCount);
			}
		}
		// The closing tag is written only when the opening tag was left open, that is, when the
		// block has sub-blocks.
		if (size > 0) {
			for(int i=0; i < aCount; i++) {
				writeOutput("   ");						
			}
			writeOutput("</" + aBlock.getName() + ">\n");							
		}
		if (errorBuf.length() > 0) {
			writeOutput("-->\n");
		}		
	}
	/**
	 * Writes the XML declaration and opens the <DataProcess> root element that closeOutput closes.
	 */
	public void writeHeaderOutput() throws Exception {
		if (this.fileUtil != null) {
			this.fileUtil.writeFileStream("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DataProcess>\n"); 
		}		
	}
	public void writeOutput(String aData) throws Exception {
		if (this.fileUtil != null) {
			this.fileUtil.writeFileStream(aData); 
		}		
	}
	public void closeOutput() throws Exception {
		if (this.fileUtil != null) {			
			this.fileUtil.writeFileStream("</DataProcess>\n");
			this.fileUtil.closeFileStream();
		}		
	}
}
