/*
 * Serializes data-process blocks into one JSON document of the form {"schemaDataConfig" : [ ...
 * ]}, where each item is {"tableName", "dataList"} holding rows built from the block's field
 * values. The engine is expected to call openOutput, then writeHeaderOutput, then
 * processBlockDetail once per block row, then closeOutput. Rows of blocks whose parent is "root"
 * can be grouped, bulkRows at a time, into one item. The position within the open group is stored
 * in the engine's count map under the block name plus "_COUNTER", and unfinished groups wait in
 * outputBufs until closeOutput flushes them.
 */
package com.cs.software.engine.dataprocess.writer;

import com.cs.software.api.FileUtilIntf;
import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.dataprocess.DataProcessWriterIntf;
import com.cs.software.engine.util.CloudFactory;
import com.cs.software.engine.util.JSONUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DataProcessJSON implements DataProcessWriterIntf {
	protected CloudFactory cloudFactory;
	protected FileUtilIntf fileUtil;
	protected Map<String,String> outputMap;
	/**
	 * Parallel lists: outputBufs.get(i) holds the pending text for the root block named
	 * outputRoots.get(i). Only blocks with bulkRows above 1 are entered here, once per name.
	 */
	protected List<String> outputRoots;
	protected List<StringBuilder> outputBufs;
	protected String outputType;
	/**
	 * Default group size from the "BulkRows" output setting, used by root blocks that have no bulk
	 * output rows of their own.
	 */
	protected int bulkRowsSetting;
	protected int bulkRows = 1;
	/**
	 * 1-based position of the current row within its block's open group; 1 means the group's
	 * opening text must be written first.
	 */
	protected int bulkCounter = 1;
	/**
	 * Empty until the first writeOutput and "," after it, so list items are comma separated with
	 * no leading comma.
	 */
	protected String separator = "";

	public DataProcessJSON() {
		this.outputRoots = new ArrayList<String>();
		this.outputBufs = new ArrayList<StringBuilder>();
	}
	/**
	 * Reads the output map, picks the file service for the "CloudTag" setting and opens the output
	 * stream; it must run before any write, because writes are skipped while fileUtil is null. The
	 * cloud factory is fetched only if one was not already set.
	 */
	public void openOutput(DataProcessConfigIntf aConfig) throws Exception {
		if (this.cloudFactory == null) {
			this.cloudFactory = CloudFactory.getInstance();
		}
		this.outputMap = aConfig.getOutputMap();
		this.outputType = this.outputMap.get("OutputType");
		if (this.outputType == null || this.outputType.isEmpty()) {
			this.outputType = "json";
		}
		String outputDir = this.outputMap.get("OutputDir");
		String outputFileName = this.outputMap.get("OutputFileName");
		String bucket = this.outputMap.get("Bucket");
		String cloudTagStr = this.outputMap.get("CloudTag");
		String bulkRowsStr = outputMap.get("BulkRows");
		if (bulkRowsStr != null && !bulkRowsStr.isEmpty()) {
			// new Integer(String) throws NumberFormatException for a non-numeric "BulkRows" value,
			// which makes openOutput fail.
			this.bulkRowsSetting = new Integer(bulkRowsStr);
		} else {
			this.bulkRowsSetting = 1;
		}
		CloudFactory.CloudTag cloudTag = CloudFactory.getCloudTag(cloudTagStr);
		this.fileUtil = (FileUtilIntf)this.cloudFactory.getCloudService(cloudTag, "FileService");
	 	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	 	dateFormat.format(new Date());
		// The file name is OutputDir plus the separator, then either OutputFileName plus ".json",
		// or the template name, "_" and a yyyyMMdd_HHmmss timestamp when the name is absent or
		// "USE_DEFAULT". Spaces become underscores, so template "Order Feed" gives
		// "Order_Feed_<timestamp>.json".
		String loaderFileName = outputDir + File.separator;
		if (outputFileName != null && !outputFileName.equalsIgnoreCase("USE_DEFAULT")) {
			loaderFileName += outputFileName + ".json";
		} else {			
		 	loaderFileName += aConfig.getTemplateName() + "_" + dateFormat.format(new Date()) + ".json"; 
		}
		loaderFileName = loaderFileName.replace(" ","_");
		this.fileUtil.setBucketName(bucket);
		this.fileUtil.setFileName(loaderFileName);
		this.fileUtil.initFileStream(aConfig.getTemplateName(), ".tmp", true);		
	}

	/**
	 * Turns one row of a block into JSON and then recurses into its child blocks through the
	 * engine, with the depth raised by one. The success count in the engine map advances only for
	 * rows without errors.
	 */
	public void processBlockDetail(DataProcessEngine anEngine, DataProcessBlock aBlock, int aCount) throws Exception {
		String name = aBlock.getName();
		// cb is the number this row will have if it succeeds: the stored success count plus one,
		// or 1 when nothing is stored yet.
		Integer cb = anEngine.getCountBlockMap(name);
		if (cb == null) {
			cb = new Integer(1);			
		} else {
			cb = new Integer(cb.intValue() + 1);
		}
		Integer counter = anEngine.getCountBlockMap(name + "_COUNTER");
		if (counter != null) {
			this.bulkCounter = counter.intValue();
		} else {
			this.bulkCounter = 1;
		}
		String out = "";
		String parent = aBlock.getParent();
		// Only root blocks are grouped. Any other block writes each row as its own item, because
		// bulkRows and bulkCounter are both forced to 1.
		if (parent != null && parent.equals("root")) {
			String blockBulkRows = aBlock.getBulkOutputRows();
			if (blockBulkRows != null && !blockBulkRows.isEmpty()) {
				this.bulkRows = new Integer(blockBulkRows);				
			} else {
				this.bulkRows = this.bulkRowsSetting;
			}			
		} else {	
			this.bulkRows = 1;
			this.bulkCounter = 1;
		}
		// Rows of root blocks are buffered per block name until bulkRows rows are collected
		StringBuilder outBuf = null;
		// Groups are looked up by block name so that rows of the same root block share one buffer
		// across calls. With bulkRows 1, a fresh builder is used for each row.
		if (this.bulkRows > 1) {
			for(int i=0; i < this.outputRoots.size(); i++) {
				if (name.equals(this.outputRoots.get(i))) {
					outBuf = this.outputBufs.get(i);
				}
			}
			if (outBuf == null) {
				outBuf = new StringBuilder();
				this.outputRoots.add(name);
				this.outputBufs.add(outBuf);
			}						
		} else {
			outBuf = new StringBuilder();			
		}
		int num = aBlock.getNumber();
		// A positive block number caps the successful rows: with number 2, once two rows have
		// succeeded cb is 3 and the row is dropped, children included. This runs after the group
		// buffer is registered, so an empty buffer may stay listed.
		if (num > 0 && num < cb.intValue()) {
			return;
		}		
		StringBuilder errorBuf = new StringBuilder();		
		List<DataProcessField> fields = aBlock.getFields();
		int size = fields.size();
		if (size > 0) {
			// The first row of a group opens the item with its table name and the start of the
			// dataList array.
			if (this.bulkCounter == 1) {
				outBuf.append(" {\"tableName\" : \"" + aBlock.getOutputName() + "\",\n");				
				outBuf.append("   \"dataList\" : [");     				
			}
			StringBuilder attrBuf = new StringBuilder();	
			// Rows after the first in a group are preceded by a comma, so the array stays valid
			// JSON.
			if (this.bulkCounter > 1) {
				attrBuf.append(",\n                 {"); 					
			} else {				
				attrBuf.append("{"); 					
			}
			for (int i=0; i < size; i++) {
				anEngine.setSkipDateFormat(false);
				DataProcessField field = fields.get(i);
				if (field.isInactive()) {
					continue;
				}
				anEngine.setErrorCode(0);
				String val = anEngine.processField(aBlock, field);
				// A trailing '{' means no field has been written yet, so only later fields get the
				// ", " separator. Inactive fields are skipped before this check.
				if (attrBuf.charAt(attrBuf.length() - 1) != '{') {						
					attrBuf.append(", \"");
				} else {
					attrBuf.append("\"");					
				}
				attrBuf.append(field.getOutputName());
				attrBuf.append("\" : \"");
	    	  	attrBuf.append(JSONUtil.convertToJSON(val));
				attrBuf.append("\"");            	  
				int errorCode = anEngine.getErrorCode();
				// A positive engine error code from processField is recorded. 200 reads
				// "Validation failure" and any other positive code reads "Field level failure".
				if (errorCode > 0) {
					errorBuf.append(" ");					
					errorBuf.append(field.getName());
					if (errorCode == 200) {
						errorBuf.append("=Validation failure");
					} else {
						errorBuf.append("=Field level failure");
					}					
				} else if ((val == null || val.equals("")) && field.isRequired()) {
					anEngine.setErrorCode(100);
					if (errorBuf.length() > 0) errorBuf.append(" ");
					errorBuf.append(field.getName());
					errorBuf.append("=Is Required");						
				}					
			}
			outBuf.append(attrBuf.toString());		
			// A row with errors gets an extra "ERRORMSG" member and increments the engine's error
			// count instead of the success count.
			if (errorBuf.length() > 0) {                      	    	
				outBuf.append(", \"ERRORMSG\" : \"");
				outBuf.append(errorBuf.toString());
				outBuf.append("\"\n");
				anEngine.addCountErrorBlockMap(name);
			} else {
				anEngine.updateCountBlockMap(name, cb);
			}
			outBuf.append("}");
			// With bulkRows 3, row 1 writes the header and "{...}" and sets the counter to 2, row
			// 2 appends ",{...}" and sets it to 3, and row 3 appends ",{...}", closes the array,
			// writes the item and resets the counter to 1 with an emptied buffer.
			if (this.bulkRows == this.bulkCounter) {
				outBuf.append("      ]}\n");				
				this.bulkCounter = 1;
				out = outBuf.toString();
				writeOutput(out);
				outBuf.delete(0,outBuf.length());
			} else {
				this.bulkCounter += 1;
				if (this.bulkRows == 1) {
					out = outBuf.toString();
					writeOutput(out);
				}
			}
			// The counter is saved in the engine because bulkCounter is reloaded from this entry
			// at the start of the next call.
			anEngine.updateCountBlockMap(name + "_COUNTER", new Integer(this.bulkCounter));
		}
		List<DataProcessBlock> subBlocks = aBlock.getBlocks();
		size = subBlocks.size();
		int subCount = aCount + 1;
		// Child blocks are processed only when this row had no field errors; a block with no
		// fields always reaches its children. Each child's duplicate values are reset, even for
		// inactive children.
		if (errorBuf.length() == 0) {			
			for(int i=0; i < size; i++) {
				DataProcessBlock block = subBlocks.get(i);
				block.resetDupValues();
				if (block.isInactive()) {
					continue;
				}
				// Each child learns the parent's current line, and children flagged to use the
				// parent line also take its line and page.
				block.setParentCurrentLine(aBlock.getCurrentLine());
				if (block.isUseParentLine()) {
					block.setCurrentLine(aBlock.getCurrentLine());
					block.setCurrentPage(aBlock.getCurrentPage());
				}				
				anEngine.processBlock(block,subCount);
			}
		}
	}
	/**
	 * Opens the outer object and its "schemaDataConfig" array; closeOutput writes the matching
	 * "]}".
	 */
	public void writeHeaderOutput() throws Exception {
		if (this.fileUtil != null) {
			this.fileUtil.writeFileStream("{\"schemaDataConfig\" : [\n"); 
		}		
	}
	// The blocks are the items of the schemaDataConfig list, comma separated
	public void writeOutput(String aData) throws Exception {
		// The separator is written before the data, so the first item has none.
		if (this.fileUtil != null) {
			this.fileUtil.writeFileStream(this.separator + aData); 
			this.separator = ",";
		}		
	}
	/**
	 * Closes every group that still holds rows with "]}" and writes it, then ends the outer array
	 * and object and closes the stream. Buffers emptied by a completed group are skipped.
	 */
	public void closeOutput() throws Exception {
		for (int i=0; i < this.outputRoots.size(); i++) {
			StringBuilder outBuf = this.outputBufs.get(i);		
			if (outBuf.length() > 0) {
				outBuf.append("      ]}\n");				
				String out = outBuf.toString();
				writeOutput(out);												
			}
		}
		if (this.fileUtil != null) {			
			this.fileUtil.writeFileStream("]}\n");
			this.fileUtil.closeFileStream();
		}		
	}

}
