/*
 * Runs a configured data-process (ETL) job. A config file gives the template path, reader classes
 * keyed by file type or extension, and writer classes keyed by output type. run connects to the
 * database unless the config skips it, loads the template, picks and runs a reader on the input
 * file, opens a writer, and then has the reader process the template. The reader calls back into
 * this object for output and shared state. The config must be set before run, by either
 * setRunTimeParams variant or by setDataProcessConfigIntf.
 */
package com.cs.software.engine.dataprocess;

import com.cs.software.api.MessageIntf;
import com.cs.software.engine.EngineBase;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.util.ClassCache;
import com.cs.software.engine.util.JSONUtil;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataProcess extends EngineBase  {
	private static final long serialVersionUID = -6352657491993929804L;
	
	private static Logger cat = LoggerFactory.getLogger(DataProcess.class.getName());

	/**
	 * Value returned by getDefError.
	 */
	private static final int DEF_ERROR_CODE = -9119;

	protected static final String PRODUCT = "Data Process";
	protected static final String VERSION = "1.0";

	/**
	 * Created by run only when null, and used there to load the template from templateName.
	 */
	protected JSONDataProcess jsonDataProcess;

	protected DataStoreUtil dataStore;
	/**
	 * Reader chosen in loadDataInputFile. While it is null, getCount and getErrorCount return 0
	 * and shutdown skips it.
	 */
	protected DataProcessReaderIntf loaderIntf;
	/**
	 * Writer chosen in openOutputFile. While it is null, writeOutput and writeHeaderOutput do
	 * nothing.
	 */
	protected DataProcessWriterIntf writerIntf;
	protected DataProcessTemplateIntf template;
	protected DataProcessConfigIntf dataProcessConfig;
	/**
	 * Handed to the reader's openInput, and set only through setBufferedReader.
	 */
	protected BufferedReader bufferedReader;
	protected MessageIntf message;

	/**
	 * Set to "TempDBPool" by the embedded setup, and replaced by the data store's pool name in
	 * connectToDB.
	 */
	protected String tmpPoolName;
	protected String templateName;
	protected String templateShortName;
	protected String inputFileType;
	protected String inputFile;
	protected String inputFileName;
	protected String inputFileBucketName;  // Bucket associated with the input file
	protected String outputDir;
	protected String outputFileName;

	protected String errorMessage;
	protected String fileDate;
	protected String dataType;
	protected String outputType;

	protected int errorCode;
	/**
	 * Row limit passed to the reader through limitLoadRows; it starts at 0.
	 */
	protected int loadRows = 0;

	public DataProcess() throws Exception {
		errorCode = 0;
		errorMessage = "";
	}

	/**
	 * The base class parses the args first, and any positive code it returns is passed back with
	 * no further setup. Otherwise the config is loaded from DPConfigDir, the template path and
	 * name are taken from it, and the input file, type and bucket come from the command line.
	 */
	@Override
	public int setRunTimeParams(String[] args) throws Exception {
		errorCode = super.setRunTimeParams(args);
		if (errorCode > 0){
			return errorCode;
		}

		// Need a Class Cache to get the Objects
		if (classCache == null) {
			classCache = new ClassCache();
		}
		dataProcessConfig = JSONDataProcess.loadDataProcessConfigFile(cmdLine.getParam("DPConfigDir"));

		templateName = dataProcessConfig.getTemplatePath();
		templateShortName = dataProcessConfig.getTemplateName();

		inputFile = cmdLine.getParam("InputFile");
		inputFileType = cmdLine.getParam("FileType");
		inputFileBucketName = cmdLine.getParam("InputFileBucketName");

		return 0;
	}

	/**
	 * Setup for embedded use with no command line. The config is loaded only when none is set, so
	 * an earlier setDataProcessConfigIntf call wins. The given template is kept, so run does not
	 * reload it.
	 */
	public int setRunTimeParams(String aConfigDir, DataProcessTemplateIntf aTemplate, String aFileType,
			String anInputFilePath, MessageIntf aMessage) throws Exception {
		inputFile = anInputFilePath;
		inputFileType = aFileType;
		tmpPoolName = "TempDBPool";
		cmdLine = null;
		schemaConfig = JSONUtil.schemaConfigIntf;
		// Need a Class Cache to get the Objects
		if (classCache == null) {
			classCache = new ClassCache();
		}
		if (dataProcessConfig == null)
			dataProcessConfig = JSONDataProcess.loadDataProcessConfigFile(aConfigDir);

		templateName = dataProcessConfig.getTemplatePath();
		templateShortName = dataProcessConfig.getTemplateName();
		template = aTemplate;
		message = aMessage;

		return 0;
	}

	public void setDataProcessConfigIntf(DataProcessConfigIntf aConfig){
		dataProcessConfig = aConfig;
	}
	
	public void setBufferedReader(BufferedReader aBufferedReader){
		bufferedReader= aBufferedReader;
	}

	/**
	 * setInfo runs before the base initArgs. The four options added here are the ones
	 * setRunTimeParams(String[]) reads.
	 */
	@Override
	protected void initArgs() {
		setInfo(PRODUCT, VERSION);
		super.initArgs();
		cmdLine.initArg("DPConfigDir", false, 1, "./tmp/DataProcessConfig.json",
				"Configuration File for Data Process");
		cmdLine.initArg("FileType", false, 1, "xslx", "Excel File");
		cmdLine.initArg("InputFileBucketName", false, 1, "", "Bucket associated with the file to load");
		cmdLine.initArg("InputFile", false, 1, "./tmp/Data.xslx", "Data File to process");
	}

	public DataProcessConfigIntf getDataProcessConfigIntf() {
		return dataProcessConfig;
	}
	
	/**
	 * Requires schemaConfig to be set, because its database map supplies the connection settings.
	 */
	protected void connectToDB() throws Exception {
		Map<String,String> dbMap = schemaConfig.getDatabaseMap();
		if(cat.isDebugEnabled()){
			cat.debug("Init connection for Database Tester: " + dbMap.get("DatabaseName"));
		}
		dataStore = new DataStoreUtil();
		dataStore.connectToDB(dbMap);
		tmpPoolName = dataStore.getDataStorePoolName();	

		if(cat.isDebugEnabled()){
			cat.debug("poolname" + tmpPoolName);
		}
	}

	/**
	 * The steps run in order. The template must exist before the reader opens its input, and the
	 * reader and writer must both exist before processTemplate. Each failure stores a message in
	 * errorMessage and is rethrown.
	 */
	public void run() throws Exception {
		// Need a Class Cache to get the Objects
		if (classCache == null) {
			classCache = new ClassCache();
		}

		if(!dataProcessConfig.isSkipDB())
			connectToDB();

		// Walk thru the parts of the process
		try {
			if(jsonDataProcess == null)
				jsonDataProcess = new JSONDataProcess();
			// A template given to the embedded setup is kept; otherwise it is loaded from
			// templateName.
			if(template == null) 
				template = jsonDataProcess.loadDataProcessTemplate(templateName);
		} catch (Exception e) {
			errorMessage = "Error loading RAD Template file (" + e.getMessage() + ")";
			e.printStackTrace();
			throw e;
		}
		try {
			loadDataInputFile();
		} catch(Exception e) {
			errorMessage = "Error loading input conversion file (" + e.getMessage() + ")";
			e.printStackTrace();
			throw e;
		}

		try {
			openOutputFile();
		} catch(Exception e) {
			errorMessage = "Error creating output file (" + e.getMessage() + ")";
			e.printStackTrace();
			throw e;
		}

		try {
			processTemplate();
		} catch(Exception e) {
			// The constructor sets errorMessage to "", so the usual result is "" plus " Error
			// processing ...", which starts with a space.
			if(errorMessage == null)
				errorMessage = "Error processing data process (ETL) conversion (" + e.getMessage() + ")";
			else
				errorMessage = errorMessage + " Error processing data process (ETL) conversion (" + e.getMessage() + ")";
			e.printStackTrace();
			throw e;
		} finally {
			// Closes the reader and writer whether processTemplate succeeds or throws.
			shutdown();
		}

	}

	public int getCount() {
		if (loaderIntf != null)
			return loaderIntf.getCount();
		else
			return 0;
	}

	public int getErrorCount() {
		if (loaderIntf != null)
			return loaderIntf.getErrorCount();
		else
			return 0;
	}

	protected void loadDataInputFile() throws Exception {
		// Set the data input reader
		Map<String,String> readerMap = dataProcessConfig.getReaderMap();

		int pos;
		// With an explicit type, the short name drops the extension and then the directory. For
		// example, "C:\data\in.csv" becomes "C:\data\in" and then "in". A dot is treated as an
		// extension only when it comes after the last separator, so "./tmp/Data" keeps no
		// extension and yields "Data".
		if(inputFileType != null && !inputFileType.equalsIgnoreCase("USE_DEFAULT")) {
			// derive the short file name (no path, no extension)
			pos = inputFile.lastIndexOf(".");
			if(pos > Math.max(inputFile.lastIndexOf("\\"), inputFile.lastIndexOf("/"))) {
				inputFileName = inputFile.substring(0, pos);
			}
			else {
				inputFileName = inputFile;
			}
			pos = inputFile.lastIndexOf("\\");
			if(pos < 0)
				pos = inputFile.lastIndexOf("/");
			if(pos >= 0)
				inputFileName = inputFileName.substring(pos+1);
		}	else {
			// Use default 
			pos = inputFile.lastIndexOf(".");
			if(pos > Math.max(inputFile.lastIndexOf("\\"), inputFile.lastIndexOf("/"))) {
				inputFileName = inputFile.substring(0, pos);
				inputFileType = inputFile.substring(pos+1);
				if(inputFileType.startsWith("xls"))
					inputFileType = "Excel";
				else
				if(inputFileType.startsWith("xlsx"))
					inputFileType = "Excel";
			}
			else
				inputFileName = inputFile;
			pos = inputFile.lastIndexOf("\\");
			if(pos < 0)
				pos = inputFile.lastIndexOf("/");
			if(pos >= 0)
				inputFileName = inputFileName.substring(pos+1);
		}

		String className = null;
		String filePath = null;

		// For SQL the reader is looked up under "sql", and filePath stays null when passed to
		// setFileData.
		if ((inputFileType != null) && (inputFileType.equalsIgnoreCase("SQL"))) {
			className = readerMap.get("sql");
			
		} else {
			// Check for multiple files
			StringTokenizer file_st = new StringTokenizer(inputFile, ";");
			while (file_st.hasMoreTokens()) {
				// All files need to be the same type!
				filePath = file_st.nextToken();			
				// the extension is taken from the last dot-separated part of the path
				String[] exts = filePath.split("\\.");
				if (exts.length > 0) {
					// Lookup uses the lower-cased last extension, for example "Data.XLSX" gives
					// "xlsx". A miss falls back to the lower-cased type, for example "Excel" gives
					// "excel".
					className = readerMap.get(exts[exts.length - 1].toLowerCase());
				}
				
				if (className == null && inputFileType != null)	{
					className = readerMap.get(inputFileType.toLowerCase());
				}
			}
		}
		// When the reader resolves, it gets the bucket and path, opens with the config, template
		// and buffered reader, takes the row limit, and then loads with this object and the data
		// store for callbacks.
		loaderIntf = (DataProcessReaderIntf) classCache.generateObject(className);
		if (loaderIntf != null) {
			loaderIntf.setFileData(inputFileBucketName, filePath);
			loaderIntf.openInput(dataProcessConfig, template, bufferedReader);
			loaderIntf.limitLoadRows(loadRows);
			loaderIntf.loadDataFile(this, dataStore);
		}

	}

	public DataProcessWriterIntf getDataProcessWriter() {
		return writerIntf;
	}

	/**
	 * The writer class is looked up by the output map's OutputType; with no OutputType the class
	 * name stays null.
	 */
	private void openOutputFile() throws Exception {
		String className = null;
		Map<String,String> writerMap = dataProcessConfig.getWriterMap();
		Map<String,String> outputMap = dataProcessConfig.getOutputMap();
		outputType = outputMap.get("OutputType");
		if(outputType != null)
			className = writerMap.get(outputType);
		if(classCache == null)
			classCache = new ClassCache();
		writerIntf = (DataProcessWriterIntf) classCache.generateObject(className);
		if(writerIntf != null) {
			writerIntf.openOutput(dataProcessConfig);
		}

	}

	public void writeOutput(String aData) throws Exception {
		if(writerIntf != null) {
			writerIntf.writeOutput(aData);
		}

	}

	public void writeHeaderOutput() throws Exception {
		if(writerIntf != null) {
			writerIntf.writeHeaderOutput();
		}
	}

	/**
	 * Relies on the reader chosen in loadDataInputFile, so that step must have produced one.
	 */
	public void processTemplate() throws Exception {
		loaderIntf.processTemplate(template, this);
	}

	public String getFileDate() {
		return fileDate;
	}

	public String getDataType() {
		return dataType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int aErrorCode) {
		errorCode = aErrorCode;
	}

	/**
	 * The base close runs first, then the reader shuts down, then the writer's output is closed.
	 */
	protected void shutdown() throws Exception {
		close();
		if (loaderIntf != null) {
			loaderIntf.shutdown();
		}

		if (writerIntf != null)
			writerIntf.closeOutput();
	}

	/**
	 * Name with no directory or extension, derived in loadDataInputFile.
	 */
	public String getInputFileShortName() {
		return inputFileName;
	}

	/**
	 * Returns the input file name without its path prefix.
	 * @return the input file name
	 */	
	public String getDataInputFileName() {
		String fileName = inputFile;
		// Only "/" counts as a separator here, so "C:\dir\f.csv" is returned whole.
		int ibSlash = inputFile.lastIndexOf("/");
		if (ibSlash != -1)
			fileName = inputFile.substring(ibSlash + 1);
		return fileName;
	}
	
	public String getInputFileType() {
		return inputFileType;
	}

	public DataStoreUtil getDataStore() {
		return dataStore;
	}

	public ClassCache getClassCache() {
		return classCache;
	}

	public MessageIntf getMessage() {
		return message;
	}
	
	public static void main(String[] args) {
		try {
			DataProcessBlock rootBlock = new DataProcessBlock();
			rootBlock.setName("root");
			rootBlock.setToken("\t");
			rootBlock.setMatchStart("LINE:+1");
			rootBlock.setMatchNext("LINE:+1");
			rootBlock.setMatchEnd("EOF:");
			rootBlock.setHeaderRecord(true);
			
			DataProcessBlock recordBlock = new DataProcessBlock();
			recordBlock.setDeleteAfterRun(false);
			recordBlock.setDisplayName("Catalog");
			recordBlock.setEndLineNumber(0);
			recordBlock.setInactive(false);
			recordBlock.setMinNumber(1);
			recordBlock.setName("syn_data_catalog");
			recordBlock.setOutputName("syn_data_catalog");
			recordBlock.setDisplayName("Catalog");
			recordBlock.setNumber(1);
			recordBlock.setParent("root");
			recordBlock.setProcessEndMatch(true);
			recordBlock.setToken("\t");
			recordBlock.setUseParentLine(true);
			
			DataProcessField f = new DataProcessField();
			f.setDataType("String");
			f.setFieldStartMatch("COLUMNNAME:COMPANYNAME");
			f.setInactive(false);
			f.setName("Company");
			f.setOutputName("COMPANYNAME");
			f.setRequired(true);
			recordBlock.addField(f);

			DataProcessField f2 = new DataProcessField();
			f2.setName("Catalog");
			f2.setDataType("String");
			f2.setInactive(false);
			f2.setRequired(true);
			f2.setFieldStartMatch("COLUMNNAME:CATALOGNAME");
			f2.setOutputName("CATALOGNAME");
			recordBlock.addField(f2);

			DataProcessField f3 = new DataProcessField();
			f3.setName("Catalog Description");
			f3.setDataType("String");
			f3.setInactive(false);
			f3.setRequired(false);
			f3.setFieldStartMatch("COLUMNNAME:CATALOGDESC");
			f3.setOutputName("CATALOGDESC");
			recordBlock.addField(f3);
			
			DataProcessField f4 = new DataProcessField();
			f4.setName("Firm Name");
			f4.setOutputName("FRIMNAME");
			f4.setDataType("String");
			f4.setInactive(false);
			f4.setRequired(false);
			f4.setLineNumber(-2);
			recordBlock.addField(f4);

			DataProcessField f5 = new DataProcessField();
			f5.setName("Active");
			f5.setOutputName("ACTIVEFLAG");
			f5.setDataType("Boolean");
			f5.setDefaultValue("true");
			f5.setInactive(false);
			f5.setRequired(true);
			f5.setLineNumber(-2);
			recordBlock.addField(f5);
			
			DataProcessTemplateIntf dt = new DataProcessTemplate();
			List<DataProcessBlock> tmpB = new ArrayList<DataProcessBlock>();
			tmpB.add(rootBlock);
			tmpB.add(recordBlock);
			dt.setBlockList(tmpB);
			dt.setInputDateFormat("YYYYMMdd");
			dt.setOutputFileName("TestOutput");
			DataProcess loader = new DataProcess();
			// A positive setup code becomes the exit status and run is skipped.
			int err = loader.setRunTimeParams(args);
			if(err > 0)
				System.exit(err);
			loader.run();
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception exits with status 1, so status 0 below is reached only after run
			// completes.
			System.exit(1);
		}
		System.exit(0);
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

	@Override
	public void doJob(MessageIntf aMsg) throws Exception {

	}

}
