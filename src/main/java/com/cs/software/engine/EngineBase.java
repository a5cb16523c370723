/*
 * Loads an engine's configuration, builds its worker thread pool, reader service and transports,
 * and moves messages through them. setRunTimeParams is the entry sequence: parse the command line,
 * set the cloud and JSON config sources, load the schema config, connect to the database, then run
 * processSetup, which reads the engine map keyed by product. runEngine starts the transport reader
 * thread, which feeds the reader service, while sendMessage and addMsg push outbound messages to
 * the transport writer. Read and queue calls delegate to the reader or writer and either fail or
 * fall back when none was configured. Counters track messages, errors, in-process and processed
 * totals.
 */
package com.cs.software.engine;

import com.cs.software.api.EngineIntf;
import com.cs.software.api.FrameworkIntf;
import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.api.TransportIntf;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.schema.SchemaConfigIntf;
import com.cs.software.engine.threadpool.PoolMgr;
import com.cs.software.engine.threadpool.ThreadMgr;
import com.cs.software.engine.util.ClassCache;
import com.cs.software.engine.util.CloudFactory;
import com.cs.software.engine.util.CommandLine;
import com.cs.software.engine.util.JSONUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Title: EngineBase</p>
 * <p>Description: Base Engine class that has message passing capabilities. Extends the JVM Service to show properties that are used for control structures</p> 
 */

public abstract class EngineBase implements EngineIntf
{
	/**
	 * Logger
	 */
	private static Logger cat = LoggerFactory.getLogger(EngineBase.class.getName());

	private static final int DEF_ERROR_CODE = -9119;
	
	private static final long serialVersionUID = 8048962306024554479L;

	private static final String ENGINE_NAME="Engine Base";

	/**
	 * Sync Stats Object - totals
	 */
	private Object synObj = new Object();
	
	/**
	 * Engine Configuration Params
	 */
	protected Map<String, String> engineConfigMap;
	
	/**
	 * configuration Schema
	 */
	protected SchemaConfigIntf schemaConfig;
	
	/**
	 * Initial Message used for the engine if needed for the reader, writer, etc..
	 */
	protected MessageIntf initMessage;

	/**
	 * JVM Service for Engine
	 */
	protected JVMService jvmService;

	/**
	 * Thread Manager
	 */
	protected ThreadMgr threadMgr;

	/**
	 * Pool Manager
	 */
	protected PoolMgr poolMgr;

	/**
	 * Service Reader for transport writer
	 */
	protected ServicesIntf engineReader;

	/**
	 * Engine Transport Reader
	 */
	protected TransportIntf transportReader;

	/**
	 * Engine Transport Writers
	 */
	protected TransportIntf transportWriter;

	/**
	 * Commmand Line Utility
	 */
	protected CommandLine cmdLine;

	/**
	 * Class Cache
	 */
	protected ClassCache classCache;

	/**
	 * Program Arguments saved for different engines either sub or main
	 */
	protected String[] programArgs;

	/**
	 * Worker Service Class name from configuration file
	 */
	protected String workerServiceClassName;
	
	/**
	 * Engine Information
	 */
	protected String product;
	protected String version;

	/**
	 * Totals
	 */
	protected long totalMessages;
	/**
	 * Counters kept next to the running and active flags; resetTotals clears all four counters
	 * together while holding synObj.
	 */
	protected long totalErrors;
	protected long inProcess;
	protected long totalProcessed;
	protected boolean running;
	protected boolean active;
	
	/**
	 * Starts with the default product name and version; a subclass that calls setInfo afterwards,
	 * before setRunTimeParams, changes both the command-line banner and the key used to look up
	 * the engine map in processSetup.
	 */
	protected EngineBase() throws Exception {
		super();

		setInfo(ENGINE_NAME, "1.0");
	}

	/**
	 * setInfo
	 * ---
	 * Sets the engine product name and version number when building an application
	 * using this framework. This is mostly informational.
	 * ---
	 * @param aProduct Product Name
	 * @param aVersion Version Number
	 */
	public void setInfo(String aProduct, String aVersion)
	{
		product = aProduct;
		version = aVersion;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#initArgs()
	 */
	protected void initArgs() 
	{
		// Built anew on every call; a subclass that overrides this to add options must still
		// define Cloud, ConfigBucket and ConfigDir, because setRunTimeParams reads them right
		// after parsing.
		cmdLine = new CommandLine(product, version);
		cmdLine.initArg("Cloud", false, 1, 	"OS", "Cloud Provider - Defualt is OS no cloud"); 
		cmdLine.initArg("ConfigBucket", false, 1, 	"Bucket", "Bucket if needed based on Cloud Provider"); 
		cmdLine.initArg("ConfigDir", false, 1, 	"c:/tmp/SchemaConfig.json", "Configuration File for Schema Maintenace"); 
		cmdLine.initArg("UserId", false, 1, 	"1", "Internal userd id"); 
	}
	
	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#setRunTimeParams(java.lang.String[])
	 */
	public int setRunTimeParams(String[] args) throws Exception 
	{
		// Cleared first so initArgs always builds a fresh CommandLine for these arguments.
		cmdLine = null;
		programArgs = args;
		initArgs();
		int errorCode = cmdLine.setArgs(args);
		// A positive code from parsing returns at once, before the JVM service, config or database
		// are touched; zero or a negative code goes on through setup and is returned at the end.
		if (errorCode > 0)
			return errorCode;
		
		jvmService = JVMService.getInstance();
		
		// The cloud provider and config bucket are set before the schema file is loaded, and
		// schemaConfig is taken from JSONUtil only after that load.
		CloudFactory.setActiveCloud(cmdLine.getParam("Cloud"));
		JSONUtil.configBucket = cmdLine.getParam("ConfigBucket");
		JSONUtil.setSchemaConfigFile(cmdLine.getParam("ConfigDir"));
		schemaConfig = JSONUtil.schemaConfigIntf;

		//Initialize the Database Connection Through Configuration File
		connectToDB(schemaConfig.getDatabaseMap());

		//Process Setup parameters for the specific Engine
		processSetup();
		
		return errorCode;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getJvmService()
	 */
	public FrameworkIntf getJvmService() {
		return jvmService;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getJvmId()
	 */
	public String getJvmId() {
		// Needs setRunTimeParams to have run first, since jvmService is assigned there.
		return jvmService.getJvmId();
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getProduct()
	 */
	public String getProduct()
	{
		return product;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getVersion()
	 */
	public String getVersion()
	{
		return version;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#isRunning()
	 */
	public boolean isRunning() 
	{
		return running;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#setRunning(boolean)
	 */
	public void setRunning(boolean aFlag) 
	{
		running = aFlag;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#isActive()
	 */
	public boolean isActive() {
		return active;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#setActive(boolean)
	 */
	public void setActive(boolean aFlag) {
		active = aFlag;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#logError(com.cs.software.api.MessageIntf, java.util.Map, java.lang.String, int)
	 */
	@Override
	public void logError(MessageIntf aMsg, Map<String, Object> anErrorParams, String anErrorMsg, int anErrorCode) throws Exception {
		// Do nothing put at the top as base
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#processSetup()
	 */
	public void processSetup() throws Exception
	{
		/**
		 * Class Cache
		 */
		if (classCache == null)
			classCache = new ClassCache();

		// A map already assigned, for example by a subclass, is kept; otherwise it is looked up by
		// product, which needs schemaConfig loaded by setRunTimeParams.
		if (engineConfigMap == null)
			engineConfigMap = schemaConfig.getEngineMap(product);
		
		/**
		 * Build Worker Service Class through Thread Manger
		 */
		workerServiceClassName = engineConfigMap.get("WORKER_CLASSNAME");
		// The pool is built only when WORKER_CLASSNAME is present; MINTHREADS and MAXTHREADS
		// default to "1" when absent.
		if (workerServiceClassName != null && !workerServiceClassName.isEmpty())
		{
			String workerPoolName = engineConfigMap.get("WORKER_THREADPOOLNAME");
			String minThreads = engineConfigMap.get("MINTHREADS");
			if (minThreads == null) minThreads="1";
			String maxThreads = engineConfigMap.get("MAXTHREADS");
			if (maxThreads == null) maxThreads="1";
			threadMgr = ThreadMgr.getInstance();
			// The thread counts are parsed with the Integer constructor, so a non-numeric value
			// throws NumberFormatException and stops setup.
			threadMgr.setPoolMgr(workerPoolName, workerServiceClassName, new Integer(minThreads), new Integer(maxThreads), 5);
			poolMgr = threadMgr.getPoolMgr(workerPoolName);
			cat.info(product + " Pool Manager Worker Threads [" +  minThreads + ", " + maxThreads + "] with class " + workerServiceClassName);
		}

		String readerService = engineConfigMap.get("READERSERVICE_CLASSNAME");
		if (readerService != null && !readerService.isEmpty())
		{
			// The reader service is created and initialised before the transport reader because it
			// is handed to initTransport below; it gets this engine but no worker service or
			// message.
			engineReader = (ServicesIntf)classCache.generateObject(readerService);
			if (engineReader != null) {
				engineReader.init(this, null, null);
				cat.info(product + " Reader Service for Transport Reader with class " + readerService);
			} else {
				// A class that cannot be created is only logged, so setup goes on and the
				// transport reader is then initialised with a null service.
				cat.error("Failed to run engine: " + readerService);
			}
		}
		
		/**
		 * Transport Reader
		 */
		String readerType = engineConfigMap.get("ReaderQUEUETYPE");
		String reader = engineConfigMap.get("ReaderTRANSPORT_CLASSNAME");
		if (reader != null && !reader.isEmpty())
		{
			transportReader = (TransportIntf)classCache.generateObject(reader);
			if (transportReader != null) {
				// Receives the whole engine map along with the reader service built above.
				transportReader.initTransport(engineConfigMap, engineReader);
				cat.info(product + " Transport Reader [" + readerType + "] with class " + reader);
			} else {
				cat.error("Failed to create transport reader: " + reader);
			}
		}

		/**
		 * Transport Writer
		 */
		String writerType = engineConfigMap.get("WriterQUEUETYPE");
		String writer = engineConfigMap.get("WriterTRANSPORT_CLASSNAME");
		if (writer != null && !writer.isEmpty())
		{
			transportWriter = (TransportIntf)classCache.generateObject(writer);
			// The writer gets no service; it is fed by sendMessage and addMsg.
			transportWriter.initTransport(engineConfigMap, null);
			cat.info(product + " Transport Writer [" + writerType + "] with class " + writer);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#runEngine()
	 */
	public void runEngine()
	{
		running = true;
		// The transport reader must be a Thread subclass or this cast throws ClassCastException; a
		// Thread can be started only once, so a second runEngine on the same reader throws
		// IllegalThreadStateException.
		if (transportReader != null) {
			((Thread)transportReader).start();
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#doJob(com.cs.software.api.MessageIntf)
	 */
	public abstract void doJob(MessageIntf aMsg) throws Exception;

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#sendMessage(com.cs.software.api.MessageIntf)
	 */
	public synchronized void sendMessage(MessageIntf aMsg) throws Exception 
	{
		// With a writer the message is queued; without one doJob runs on the caller's thread while
		// this engine's lock is held, so concurrent senders are handled one at a time.
		if (transportWriter != null) {
			transportWriter.addMsg(aMsg);
		} else {
			doJob(aMsg);
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getTotalErrorNumber()
	 */
	public long getTotalErrorNumber() {
		return totalErrors;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#addTotalErrorNumber()
	 */
	public void addTotalErrorNumber() {
		synchronized(synObj) {
			totalErrors += 1;
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getTotalProcessed()
	 */
	public long getTotalProcessed() 
	{
		return totalProcessed;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#addTotalProcessed()
	 */
	public void addTotalProcessed() 
	{
		// Wraps to zero once the count reaches Integer.MAX_VALUE: at 2147483647 the next call sets
		// 0 rather than 2147483648, even though the field is a long.
		synchronized(synObj) {
			if (totalProcessed == Integer.MAX_VALUE) {
				totalProcessed = 0;
			} else {
				totalProcessed += 1;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getInProcess()
	 */
	public long getInProcess() {
		return inProcess;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#addInProcess()
	 */
	public void addInProcess() {
		synchronized(synObj) {
			inProcess += 1;
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#subtractInProcess()
	 */
	public void subtractInProcess() {
		// Never goes below zero: an extra call at 0 leaves 0 instead of -1.
		synchronized(synObj) {
			inProcess -= 1;
			if (inProcess < 0)
				inProcess = 0;
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getTotalMsgNumber()
	 */
	public long getTotalMsgNumber() {
		return totalMessages;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#addTotalMsgNumber()
	 */
	public void addTotalMsgNumber() {
		// Same wrap as addTotalProcessed: the count runs from 0 up to 2147483647, then back to 0.
		synchronized(synObj) {
			if (totalMessages == Integer.MAX_VALUE) {
				totalMessages = 0;
			} else {
				totalMessages += 1;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#resetTotals()
	 */
	public void resetTotals() 
	{
		synchronized(synObj) {
			totalMessages = 0;
			totalErrors = 0;
			inProcess = 0;
			totalProcessed = 0;
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#init(com.cs.software.api.MessageIntf)
	 */
	public void init(MessageIntf aMsg)
	{
		if (transportReader != null)
			transportReader.init(aMsg);
		if (transportWriter != null)
			transportWriter.init(aMsg);
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getUserHashCode()
	 */
	public int getUserHashCode() {
		return hashCode();
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getTransportName()
	 */
	public String getTransportName() 
	{
		// Falls back to product when no transport reader was configured.
		if (transportReader != null)
			return transportReader.getTransportName();
		else
			return product;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#addMsg(com.cs.software.api.MessageIntf)
	 */
	public void addMsg(MessageIntf aMsg) throws Exception 
	{
		// Unlike sendMessage there is no fallback to doJob here; without a writer the call fails.
		if (transportWriter != null) {
			transportWriter.addMsg(aMsg);
		} else {
			throw new Exception("No Transport Writer Set");
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getMsg()
	 */
	public MessageIntf getMsg() throws Exception 
	{
		// The read methods below all throw when no transport reader was configured; size alone
		// returns 0 instead.
		if (transportReader != null) {
			return transportReader.getMsg();
		} else {
			throw new Exception("No Transport Reader set");
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getMsgNoWait()
	 */
	public MessageIntf getMsgNoWait() throws Exception 
	{
		if (transportReader != null) {
			return transportReader.getMsgNoWait();
		} else {
			throw new Exception("No Transport Reader set");
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#readMsg()
	 */
	public MessageIntf readMsg() throws Exception 
	{
		if (transportReader != null) {
			return transportReader.readMsg();
		} else {
			throw new Exception("No Transport Reader set");
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#readMsg(long)
	 */
	public MessageIntf readMsg(long aTimeout) throws Exception 
	{
		if (transportReader != null) {
			return transportReader.readMsg(aTimeout);
		} else {
			throw new Exception("No Transport Reader set");
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#size()
	 */
	public int size() 
	{
		if (transportReader != null) {
			return transportReader.size();
		} else {
			return 0;
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#close()
	 */
	public void close() 
	{
		// Closes the reader, then the writer, then shuts down the reader service; each step is
		// skipped when that part was never configured.
		if (transportReader != null)
			transportReader.close();
		if (transportWriter != null) 
			transportWriter.close();
		if (engineReader != null) 
			engineReader.shutdown();
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#addTransport(com.cs.software.api.TransportIntf)
	 */
	public void addTransport(TransportIntf aTransport) 
	{
		// Extra transports are attached to the reader only; without a reader the call does
		// nothing.
		if (transportReader != null)
			transportReader.addTransport(aTransport);
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#removeTransport(com.cs.software.api.TransportIntf)
	 */
	public void removeTransport(TransportIntf aTransport) 
	{
		if (transportReader != null)
			transportReader.removeTransport(aTransport);
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getName()
	 */
	public String getName() {
		if (transportReader != null)
			return transportReader.getName();
		else
			return product;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#register(com.cs.software.api.FrameworkIntf)
	 */
	public void register(FrameworkIntf aFramework) 
	{
		if (transportReader != null)
			transportReader.register(aFramework);
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#initMessage(com.cs.software.api.MessageIntf)
	 */
	public void initMessage(MessageIntf aData) throws Exception 
	{
		initMessage = aData;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#deRegister(com.cs.software.api.FrameworkIntf)
	 */
	public void deRegister(FrameworkIntf aFramework) 
	{
		if (transportReader != null)
			transportReader.deRegister(aFramework);
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#doMessage(com.cs.software.api.MessageIntf)
	 */
	public void doMessage(MessageIntf aData) {
		try {
			// Exceptions from doJob are printed and not rethrown, so the caller cannot tell that
			// the job failed.
			doJob(aData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#doEventMessage(com.cs.software.api.MessageIntf)
	 */
	public void doEventMessage(MessageIntf aData) 
	{
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getStats()
	 */
	public MessageIntf getStats() 
	{
		// Returns null when no reader exists, so callers must handle a missing stats message.
		if (transportReader != null) {
			return transportReader.getStats();
		} else {
			return null;
		}
	}

	/**
	 * connectToDB - Initialize the database connection from the configuration parameters
	 * @param aDatabaseParam
	 */
	protected void connectToDB(Map<String, String> aDatabaseParam) throws Exception 
	{
		// A new DataStoreUtil is made for each call and not kept by this engine.
		DataStoreUtil dataStore = new DataStoreUtil();
		dataStore.connectToDB(aDatabaseParam);
	}
	
	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#startEngine(java.lang.String[])
	 */
	public void startEngine(String[] args) throws Exception 
	{
		// Must be overridden
		throw new Exception("Must be overrided from main class");
	}
	
	/* (non-Javadoc)
	 * @see com.cs.software.api.EngineIntf#getDefError()
	 */
	public int getDefError()
	{
		return DEF_ERROR_CODE;
	}
}
