/*
 * Builds the engine's schema metadata and loads its seed data from the command line. main passes
 * the arguments to setRunTimeParams, which parses them into a CommandLine, points CloudFactory and
 * JSONUtil at the configuration, loads the schema configuration and connects to the database.
 * runData then runs one of three modes: write a new configuration JSON, save table metadata to the
 * database, or insert the configured seed rows. Each getTable_ method builds a TableInfo for one
 * table from fixed key, parent, duplicate-check and foreign-key settings plus column metadata read
 * live from the database, optionally through a shared cache. createTableInfoJSON calls them in a
 * fixed order, and the first two modes reuse that list.
 */
package com.cs.software.engine.schema;

import com.cs.software.api.Variables;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.datastore.MetadataIntf;
import com.cs.software.engine.datastore.TypeBaseIntf;
import com.cs.software.engine.datastore.TypeIntf;
import com.cs.software.engine.datastore.database.DataSourceMgr;
import com.cs.software.engine.datastore.storage.TypeDB;
import com.cs.software.engine.util.CloudFactory;
import com.cs.software.engine.util.CommandLine;
import com.cs.software.engine.util.JSONUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The raw collection constructors used throughout, such as new HashMap() and new ArrayList(), are
 * assigned to generic variables, which raises unchecked and rawtypes warnings that these
 * suppressions silence.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SchemaData {
	// Only getDefError reads this value in the code shown here.
	private static final int DEF_ERROR_CODE = -9119;
	
	// The product name and VERSION below are passed to the CommandLine constructor in initArgs.
	protected static final String PRODUCT = "Schema Data Load";
	protected static final String VERSION = "1.0";
	
	// Holds TableInfo objects keyed by table name. A getTable_ method reads and fills it only when
	// called with aCache true. It is a ConcurrentHashMap, so concurrent get and put calls leave
	// the map itself consistent.
	protected Map<String, TableInfo> tableInfoCache;
	
	// The configuration obtained in init from JSONUtil. It supplies the database map used by
	// connectToDB, the sections copied by createSchemaConfigJSON and the seed entries read by
	// loadSchemaData.
	protected SchemaConfigIntf schemaConfig;
	protected DataSourceMgr dataSourceMgr;
	// Stays null until setRunTimeParams runs initArgs, so runData and createSchemaConfigJSON need
	// that call first.
	protected CommandLine cmdLine;
	// Parsed from the UserId argument, which defaults to 1. It is passed as the acting user to
	// every metadata save and seed-row save.
	protected Long userId;
	
	// Pool name used both to read column metadata in getFields and to save seed rows. It stays
	// null until connectToDB sets it, so every getTable_ method depends on init having run.
	private String dataStorePoolName;
	// Counts seed entries whose save threw. It lives on the instance so that runData can print it
	// after loadSchemaData returns.
	private int failedCount = 0;
	
	// Only the cache is created here; all other state is set later by setRunTimeParams and init.
	public SchemaData() {
		tableInfoCache = new ConcurrentHashMap();
	}
	
	// Sets up the whole run from the raw arguments and returns the CommandLine error code. A
	// positive code means the arguments were rejected and nothing else was configured. The order
	// matters: arguments are declared, then parsed, then cloud and JSONUtil settings are applied,
	// and only then does init read the configuration and connect.
	public int setRunTimeParams(String[] args) throws Exception {
		// Cleared so that a repeated call starts from the fresh CommandLine that initArgs builds.
		cmdLine = null;

		initArgs();
		int errorCode = cmdLine.setArgs(args);
		// A positive code stops here and main exits with it. A zero or negative code falls
		// through, and the same value is returned after init.
		if (errorCode > 0) return errorCode;
		
		// new Long(String) throws NumberFormatException for a non-numeric UserId. The exception
		// reaches main, which ends the run with exit code 1.
		userId = new Long(cmdLine.getParam("UserId"));
		
		// These settings are applied before init because init reads JSONUtil.schemaConfigIntf, so
		// the cloud, the bucket and the config file location must already be in place.
		CloudFactory.setActiveCloud(cmdLine.getParam("Cloud"));
		JSONUtil.configBucket = cmdLine.getParam("ConfigBucket");
		JSONUtil.setSchemaConfigFile(cmdLine.getParam("ConfigDir"));
		
		init();
		
		return errorCode;
	}
	
	// Takes the configuration object JSONUtil holds and opens the database connection from its
	// database map. If that object is null, the getDatabaseMap call fails with
	// NullPointerException.
	public void init() throws Exception {
		schemaConfig = JSONUtil.schemaConfigIntf;
		
		connectToDB(schemaConfig.getDatabaseMap());
	}
	
	// Declares every argument the tool accepts. CreateConfig and SaveTableInfo are switches that
	// runData reads with getParamSwitch; the others carry a value read with getParam. Only
	// createSchemaConfigJSON reads NewConfigDir, and only setRunTimeParams reads the other four.
	protected void initArgs() {
		cmdLine = new CommandLine(PRODUCT, VERSION);
		cmdLine.initArg("Cloud", false, 1, "OS", "Cloud Provider - Defualt is OS no cloud");
		cmdLine.initArg("ConfigBucket", false, 1, "Bucket", "Bucket if needed based on Cloud Provider");		
		cmdLine.initArg("ConfigDir", false, 1, "c:/tmp/SchemaConfig.json", "Configuration File for Schema Maintenace");
		cmdLine.initArg("NewConfigDir", false, 1, "c:/tmp/SchemaConfigNew.json", "Configuration File for Schema Maintenace");
		cmdLine.initArg("UserId", false, 1, "1", "Internal userd id");
		cmdLine.initArg("CreateConfig", false, "add switch when generating config, no data load");
		cmdLine.initArg("SaveTableInfo", false, "add switch when saving Table Info to database");
	}
	
	// Opens the connection through DataStoreUtil, then fixes the pool name to Variables.DS_MYSQL
	// whatever the map holds. Later metadata reads and seed saves therefore all go through that
	// pool.
	protected void connectToDB(Map<String, String> aDatabaseParam) throws Exception {
		DataStoreUtil dataStore = new DataStoreUtil();
		dataStore.connectToDB(aDatabaseParam);
		
		dataStorePoolName = Variables.DS_MYSQL;
	}
	
	// Builds a fresh TableInfo for every table in createTableInfoJSON order and saves each one's
	// metadata under the DS_MYSQL pool and userId. A save that throws ends the loop: earlier
	// tables stay saved and later ones are not attempted.
	public void saveTableInfo() throws Exception {
		List<TableInfo> tableList = new ArrayList();
		createTableInfoJSON(tableList);
		
		for (int i = 0; i < tableList.size(); i++) {
			TableInfo tableInfo = tableList.get(i);
			// Saved in list order, so a parent table's metadata is written before the metadata of
			// tables listed after it.
			tableInfo.saveTableInfo(Variables.DS_MYSQL, userId);
		}
	}
	
	// Writes a new configuration file. Every section of the loaded configuration is copied across
	// unchanged; only the table info list is replaced by one rebuilt from the live database
	// columns.
	public void createSchemaConfigJSON() throws Exception {
		// This local shadows the field. Below, this.schemaConfig is the loaded configuration and
		// schemaConfig is the one being written.
		SchemaConfig schemaConfig = new SchemaConfig();
		List<TableInfo> tableList = new ArrayList();
		
		schemaConfig.setClientKey(this.schemaConfig.getClientKey());
		schemaConfig.setSkipDb(this.schemaConfig.isSkipDB());
		schemaConfig.setDatabaseMap(this.schemaConfig.getDatabaseMap());
		schemaConfig.setSecurityMap(this.schemaConfig.getSecurityMap());
		schemaConfig.setCloudFileMap(this.schemaConfig.getCloudFileMap());
		schemaConfig.setKafkaMap(this.schemaConfig.getKafkaMap());
		schemaConfig.setEngineList(this.schemaConfig.getEngineList());
		schemaConfig.setSchemaDataConfig(this.schemaConfig.getSchemaDataConfig());
		
		//run to create a schema configuration file from the running one and the live tables
		createTableInfoJSON(tableList);
		// Each TableInfo here already carries the SchemaDataConfig that getFields attached, so the
		// written file lists every table's column types as well.
		schemaConfig.setTableInfo(tableList);
		
		// Writes to the NewConfigDir path, whose default is c:/tmp/SchemaConfigNew.json.
		// FileWriter replaces any existing file at that path.
		FileWriter fileWriter = new FileWriter(cmdLine.getParam("NewConfigDir"));
		BufferedWriter writer = new BufferedWriter(fileWriter);
		ObjectMapper objectMapper = new ObjectMapper();
		// INDENT_OUTPUT makes Jackson pretty-print the JSON, one property per line.
		objectMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
		objectMapper.writeValue(writer, schemaConfig);
		
		// Closing the BufferedWriter flushes anything still buffered into the FileWriter before
		// the file is closed.
		if (writer != null) writer.close();
		if (fileWriter != null) fileWriter.close();
	}
	
	//Table Data****************************************************************************************************
	public TableInfo getTable_cs_setup_javaclass(boolean aCache) throws Exception {
		// Every getTable_ method follows the same pattern. With aCache true, a cached entry is
		// returned as is. Otherwise a new TableInfo is filled with key, parent and duplicate
		// settings, getFields reads its columns from the database, the foreign-key or memory-table
		// maps are attached, and with aCache true the result is cached. With aCache false the
		// cache is neither read nor written, so each call queries the database again.
		TableInfo ti = null;
		String tableName = "cs_setup_javaclass";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			// A hit returns the shared instance without re-reading columns. A change a caller
			// makes to it is seen by every later caller that asks with aCache true.
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("JAVACLASSID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		// Columns checked together for duplicates are given as one string with the names joined by
		// semicolons, as in JAVACLASSID;PARAMCODENAME later on.
		ti.setDuplicateFields("CODENAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		// Must come after setTableName and setPrimaryKey, because getFields uses the name to read
		// the columns and compares each column with the primary key to leave it out.
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		// Each foreign key is its own map, passed in its own setForeignKeyMap call. The third map
		// below also targets the FIRMID column, but takes it from cs_data_company: FIRMID is the
		// FOREIGN_KEY there, and COMPANYID is both the INPUT_COLUMN and the LOOKUP_COLUMN.
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// A child of cs_setup_javaclass with DISPLAYNAME as its parent audit field. Instead of foreign
	// keys it carries a memory-table map tying JAVACLASSID to cs_setup_javaclass.
	public TableInfo getTable_cs_setup_javaclassparam(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_javaclassparam";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("JAVACLASSPARAMID");
		ti.setParentTable("cs_setup_javaclass");
		ti.setParentAuditField("DISPLAYNAME");
		ti.setDuplicateFields("JAVACLASSID;PARAMCODENAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//memory table creation
		ti.setMemoryTableMap(createMemoryTableMap("JAVACLASSID", "cs_setup_javaclass"));
		
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// A top-level table with GROUPNAME as its only duplicate column. cs_setup_lookup below names
	// it as both parent table and foreign table.
	public TableInfo getTable_cs_setup_lookupgroup(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_lookupgroup";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("LOOKUPGROUPID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("GROUPNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// The only table here with a foreign key to cs_setup_lookupgroup. createTableInfoJSON adds it
	// directly after that table, and before cs_lang_lookup, which depends on it in turn.
	public TableInfo getTable_cs_setup_lookup(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_lookup";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("LOOKUPID");
		ti.setParentTable("cs_setup_lookupgroup");
		ti.setParentAuditField("GROUPDISPLAYNAME");
		// The duplicate check pairs LOOKUPGROUPID with TYPEVALUE, so the same TYPEVALUE can appear
		// under different groups.
		ti.setDuplicateFields("LOOKUPGROUPID;TYPEVALUE");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPGROUPID", "GROUPNAME", "cs_setup_lookupgroup", "LOOKUPGROUPID", "GROUPNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// The TABLENAME column here is the lookup column for TABLEID in cs_setup_tablefield,
	// cs_setup_tableinfo and cs_map_record.
	public TableInfo getTable_cs_setup_table(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_table";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("TABLEID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("TABLENAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Its single foreign key resolves TABLEID from the input column TABLENAME. The FIELDNAME slots
	// in the cs_map_ tables point back at this table's TABLEFIELDID.
	public TableInfo getTable_cs_setup_tablefield(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_tablefield";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("TABLEFIELDID");
		ti.setParentTable("cs_setup_table");
		ti.setParentAuditField("TABLENAME_DISPLAY");
		ti.setDuplicateFields("TABLEID;TABLEFIELDID");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("TABLEID", "TABLENAME", "cs_setup_table", "TABLEID", "TABLENAME"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_setup_tableinfo(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_tableinfo";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("TABLEINFOID");
		// Unlike its neighbours, this method never calls setParentAuditField, so that property
		// keeps whatever a new TableInfo starts with.
		ti.setParentTable("cs_setup_table");
		ti.setDuplicateFields("TABLEID;ENTRYTYPE;OUTPUT_COLUMN");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("TABLEID", "TABLENAME", "cs_setup_table", "TABLEID", "TABLENAME"));
		// JAVACLASSID is filled from the input column CLASSCODENAME, matched against CODENAME in
		// cs_setup_javaclass. The input name and the foreign lookup column differ, which the map
		// keeps separate.
		ti.setForeignKeyMap(createForeignKeyMap("JAVACLASSID", "CLASSCODENAME", "cs_setup_javaclass", "JAVACLASSID", "CODENAME"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_setup_uri(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_uri";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("URIID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		// LOOKUPID_TYPE belongs to the duplicate check. Its foreign key below uses the
		// six-argument createForeignKeyMap, which adds the group name URITYPE to the
		// cs_setup_lookup reference.
		ti.setDuplicateFields("LOOKUPID_TYPE;URINAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPID_TYPE", "TYPE", "cs_setup_lookup", "LOOKUPID", "TYPENAME", "URITYPE"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Keyed on URIID and SERVICENAME; its only foreign key resolves URIID from URIPATH in
	// cs_setup_uri, which createTableInfoJSON lists first.
	public TableInfo getTable_cs_setup_uritag(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_uritag";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("URITAGID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("URIID;SERVICENAME");
		// Audit is off for this table. Only the tables that pass false here differ from the
		// audited ones in this setting.
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("URIID", "URIPATH", "cs_setup_uri", "URIID", "URIPATH"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// A child of cs_setup_lookup, tied back to it through the LOOKUPID memory-table map rather
	// than a foreign key.
	public TableInfo getTable_cs_lang_lookup(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_lang_lookup";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setParentTable("cs_setup_lookup");
		ti.setParentAuditField("TYPENAME");
		ti.setPrimaryKey("LOOKUPLANGID");
		// The duplicate check pairs LOOKUPID with ISOCURRENCYCODE.
		ti.setDuplicateFields("LOOKUPID;ISOCURRENCYCODE");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//memory table creation
		ti.setMemoryTableMap(createMemoryTableMap("LOOKUPID", "cs_setup_lookup"));
		
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Duplicate detection spans FIRMID, COMPANYID and PARAMCODENAME together. Firm and company are
	// resolved by the same three foreign keys used across most tables here.
	public TableInfo getTable_cs_setup_systemparam(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_systemparam";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("SYSTEMPARAMID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("FIRMID;COMPANYID;PARAMCODENAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// A top-level table keyed for duplicates on CODENAME alone. cs_setup_interfacefield names it
	// as parent and memory table.
	public TableInfo getTable_cs_setup_interface(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_interface";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("INTERFACEID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("CODENAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_setup_interfacefield(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_interfacefield";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		// getFields compares each column name with this string exactly, so it must match the key
		// column's name as the database reports it.
		ti.setPrimaryKey("INTERFACEFEILDID");
		ti.setParentTable("cs_setup_interface");
		ti.setParentAuditField("CODENAME");
		ti.setDuplicateFields("INTERFACEID;FIELDNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//memory table creation
		ti.setMemoryTableMap(createMemoryTableMap("INTERFACEID", "cs_setup_interface"));
		
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// A parent for cs_setup_workflowaction. WORKFLOWNAME, part of the duplicate check here, is the
	// child's parent audit field.
	public TableInfo getTable_cs_setup_workflow(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_workflow";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("WORKFLOWID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("FIRMID;COMPANYID;WORKFLOWNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Linked to cs_setup_workflow through the WORKFLOWID memory-table map, with WORKFLOWID and
	// ACTIONNAME as its duplicate check.
	public TableInfo getTable_cs_setup_workflowaction(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_workflowaction";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("WORKFLOWACTIONID");
		ti.setParentTable("cs_setup_workflow");
		ti.setParentAuditField("WORKFLOWNAME");
		ti.setDuplicateFields("WORKFLOWID;ACTIONNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//memory table creation
		ti.setMemoryTableMap(createMemoryTableMap("WORKFLOWID", "cs_setup_workflow"));
		
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_setup_schedule(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_schedule";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("SCHEDULEID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("FIRMID;COMPANYID;SCHEDULENAME");
		// Among the tables built here, setVersioned(true) is called only for cs_setup_schedule,
		// cs_data_contact and cs_map_record.
		ti.setVersioned(true);
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
		// Two references into cs_setup_lookup on the same TYPENAME column are told apart by the
		// group names TIERTYPE and RATETYPE.
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPID_TIERTYPE", "TIERTYPE", "cs_setup_lookup", "LOOKUPID", "TYPENAME", "TIERTYPE"));
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPID_RATETYPE", "RATETYPE", "cs_setup_lookup", "LOOKUPID", "TYPENAME", "RATETYPE"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// A child of cs_setup_schedule, linked through the SCHEDULEID memory-table map. Its duplicate
	// check orders tiers within a schedule by TIERORDER.
	public TableInfo getTable_cs_setup_scheduletier(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_setup_scheduletier";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("SCHEDULETEIRID");
		ti.setParentTable("cs_setup_schedule");
		ti.setParentAuditField("SCHEDULENAME");
		ti.setDuplicateFields("SCHEDULEID;TIERORDER");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//memory table creation
		ti.setMemoryTableMap(createMemoryTableMap("SCHEDULEID", "cs_setup_schedule"));
		
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// FIRMID and COMPANYID form the duplicate check here, yet no foreign-key maps are attached.
	public TableInfo getTable_cs_security_license(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_security_license";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("LICENSEID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("FIRMID;COMPANYID");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// LOGINID is the duplicate column, and it is also the parent audit field for
	// cs_security_userobject and cs_security_useraudit.
	public TableInfo getTable_cs_security_user(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_security_user";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("USERID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("LOGINID");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Its one foreign key resolves LOOKUPID_TYPE through the lookup group SECURITYTYPE.
	public TableInfo getTable_cs_security_group(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_security_group";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("GROUPID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("GROUPNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPID_TYPE", "TYPE", "cs_setup_lookup", "LOOKUPID", "TYPENAME", "SECURITYTYPE"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_security_pwhistory(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_security_pwhistory";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("PASSWORDHISTORYID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		// A null duplicate-fields value is passed where no column set is checked. The same holds
		// for the user audit, script audit, queue, timer, history, data audit and stats tables.
		ti.setDuplicateFields(null);
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// INTERNALID is the duplicate column. FUNCTIONNAME is the lookup column that cs_security_menu
	// and cs_security_groupfunc use to resolve FUNCTIONID.
	public TableInfo getTable_cs_security_function(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_security_function";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("FUNCTIONID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("INTERNALID");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Resolves FUNCTIONID from FUNCTIONNAME in cs_security_function, which createTableInfoJSON
	// places just before this table.
	public TableInfo getTable_cs_security_menu(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_security_menu";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("MENUID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("INTERNALNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FUNCTIONID", "FUNCTIONNAME", "cs_security_function", "FUNCTIONID", "FUNCTIONNAME"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_security_groupdata(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_security_groupdata";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("GROUPDATAID");
		ti.setParentTable("cs_security_group");
		ti.setParentAuditField("GROUPNAME");
		ti.setDuplicateFields("FIRMID;COMPANYID;GROUPID");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
		// Besides firm and company, GROUPID is resolved from GROUPNAME in cs_security_group, the
		// same table named as parent above.
		ti.setForeignKeyMap(createForeignKeyMap("GROUPID", "GROUPNAME", "cs_security_group", "GROUPID", "GROUPNAME"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// A join between groups and functions. Both sides are resolved by name, and the pair
	// GROUPID;FUNCTIONID forms the duplicate check.
	public TableInfo getTable_cs_security_groupfunc(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_security_groupfunc";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("GROUPFUNCTIONID");
		ti.setParentTable("cs_security_group");
		ti.setParentAuditField("GROUPNAME");
		ti.setDuplicateFields("GROUPID;FUNCTIONID");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("GROUPID", "GROUPNAME", "cs_security_group", "GROUPID", "GROUPNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FUNCTIONID", "FUNCTIONNAME", "cs_security_function", "FUNCTIONID", "FUNCTIONNAME"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_security_userobject(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_security_userobject";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("USEROBJECTID");
		ti.setParentTable("cs_security_user");
		ti.setParentAuditField("LOGINID");
		ti.setDuplicateFields("USERID;GROUPID");
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("USERID", "LOGINID", "cs_security_user", "USERID", "LOGINID"));
		ti.setForeignKeyMap(createForeignKeyMap("GROUPID", "GROUPNAME", "cs_security_group", "GROUPID", "GROUPNAME"));
		// GROUPID_FUNCTION is a second reference to cs_security_group, filled from
		// GROUPNAME_FUNCTION, so one row can point at two groups through separate maps.
		ti.setForeignKeyMap(createForeignKeyMap("GROUPID_FUNCTION", "GROUPNAME_FUNCTION", "cs_security_group", "GROUPID", "GROUPNAME"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// A child of cs_security_user with audit off and no duplicate check; only its columns are
	// read.
	public TableInfo getTable_cs_security_useraudit(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_security_useraudit";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("USERAUDITID");
		ti.setParentTable("cs_security_user");
		ti.setParentAuditField("LOGINID");
		ti.setDuplicateFields(null);
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_data_contact(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_data_contact";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("CONTACTID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("FIRMID;COMPANYID;EXTERNALID");
		// Versioned, with EXTERNALID as part of the duplicate check. cs_data_address uses
		// EXTERNALID as its parent audit field and input column.
		ti.setVersioned(true);
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Reference data with a single duplicate column and no foreign keys, like the currency and
	// language code tables that follow.
	public TableInfo getTable_cs_data_isocountrycode(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_data_isocountrycode";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("ISOCOUNTRYID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("ISOCOUNTRYCODE");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_data_isocurrency(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_data_isocurrency";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("ISOCURRENCYID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("ISOCURRENCYCODE");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_data_isolanguagecode(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_data_isolanguagecode";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("ISOLANGUAGECODEID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("ISOLANGUAGECODE");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// The duplicate check includes LOOKUPID_TYPE, POSTALCODE and POSTALCODEEXT, yet no foreign key
	// resolves LOOKUPID_TYPE here.
	public TableInfo getTable_cs_data_postalcode(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_data_postalcode";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("POSTALCODEID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("LOOKUPID_TYPE;POSTALCODE;POSTALCODEEXT");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_data_address(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_data_address";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("ADDRESSID");
		ti.setParentTable("cs_data_contact");
		ti.setParentAuditField("EXTERNALID");
		// CONTACTIDSET is filled through the first foreign key below, from the input column
		// EXTERNALID matched against cs_data_contact. It is stored against that table's CONTACTID.
		ti.setDuplicateFields("CONTACTIDSET;POSTALCODEID");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("CONTACTIDSET", "EXTERNALID", "cs_data_contact", "CONTACTID", "EXTERNALID"));
		ti.setForeignKeyMap(createForeignKeyMap("POSTALCODEID", "POSTALCODE", "cs_data_postalcode", "POSTALCODEID", "POSTALCODE"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_data_exchangerate(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_data_exchangerate";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("EXCHANGERATEID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		// The widest duplicate check in this class: firm, company, source lookup and both currency
		// codes together.
		ti.setDuplicateFields("FIRMID;COMPANYID;LOOKUPID_SOURCE;ISOCURRENCYCODE_FROM;ISOCURRENCYCODE_TO");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPID_SOURCE", "SOURCE", "cs_setup_lookup", "LOOKUPID", "TYPENAME", "SOURCE"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Like cs_data_exchangerate it checks duplicates on the from and to currency codes, but
	// without firm, company or source, and with audit off.
	public TableInfo getTable_cs_data_dominaterate(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_data_dominaterate";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("DOMINATERATEID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("ISOCURRENCYCODE_FROM;ISOCURRENCYCODE_TO");
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_data_firm(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_data_firm";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("FIRMID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("FIRMNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPID_TYPE", "TYPE", "cs_setup_lookup", "LOOKUPID", "TYPENAME", "ENTITYTYPE"));
		// TYPE and TAXSTATUS both resolve to LOOKUPID in cs_setup_lookup; the group names
		// ENTITYTYPE and TAXSTATUS are what set the two apart.
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPID_TAXSTATUS", "TAXSTATUS", "cs_setup_lookup", "LOOKUPID", "TYPENAME", "TAXSTATUS"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_data_company(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_data_company";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("COMPANYID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("COMPANYNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		// The same pair of lookup references as cs_data_firm, plus FIRMID resolved from FIRMNAME.
		// COMPANYNAME here is the lookup column that other tables use for COMPANYID.
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPID_TYPE", "TYPE", "cs_setup_lookup", "LOOKUPID", "TYPENAME", "ENTITYTYPE"));
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPID_TAXSTATUS", "TAXSTATUS", "cs_setup_lookup", "LOOKUPID", "TYPENAME", "TAXSTATUS"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// The duplicate check is COMPANYID with STORAGETYPE.
	public TableInfo getTable_cs_data_storage(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_data_storage";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("STORAGEID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("COMPANYID;STORAGETYPE");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// The parent of cs_admin_scriptfield and cs_admin_scriptaudit, both of which link to it
	// through a SCRIPTID memory-table map.
	public TableInfo getTable_cs_admin_script(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_admin_script";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setPrimaryKey("SCRIPTID");
		ti.setDuplicateFields("FIRMID;COMPANYID;SCRIPTNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_admin_scriptfield(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_admin_scriptfield";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("SCRIPTFIELDID");
		ti.setParentTable("cs_admin_script");
		ti.setParentAuditField("SCRIPTNAME");
		ti.setDuplicateFields("SCRIPTID;FIELDNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//memory table creation
		ti.setMemoryTableMap(createMemoryTableMap("SCRIPTID", "cs_admin_script"));
		
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Shares its parent and SCRIPTID memory-table map with cs_admin_scriptfield, but has audit off
	// and no duplicate check.
	public TableInfo getTable_cs_admin_scriptaudit(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_admin_scriptaudit";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("SCRIPTAUDITID");
		ti.setParentTable("cs_admin_script");
		ti.setParentAuditField("SCRIPTNAME");
		ti.setDuplicateFields(null);
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//memory table creation
		ti.setMemoryTableMap(createMemoryTableMap("SCRIPTID", "cs_admin_script"));
		
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// A top-level table whose SERVERNAME column is the parent audit field and lookup column for
	// cs_admin_queue and cs_admin_engine.
	public TableInfo getTable_cs_admin_server(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_admin_server";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("SERVERID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("SERVERNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Resolves SERVERID from SERVERNAME, so cs_admin_server must come earlier in
	// createTableInfoJSON, as it does.
	public TableInfo getTable_cs_admin_queue(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_admin_queue";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("QUEUEID");
		ti.setParentTable("cs_admin_server");
		ti.setParentAuditField("SERVERNAME");
		ti.setDuplicateFields("SERVERID;QUEUENAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("SERVERID", "SERVERNAME", "cs_admin_server", "SERVERID", "SERVERNAME"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_admin_engine(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_admin_engine";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("ENGINEID");
		ti.setParentTable("cs_admin_server");
		ti.setParentAuditField("SERVERNAME");
		ti.setDuplicateFields("SERVERID;ENGINENAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("SERVERID", "SERVERNAME", "cs_admin_server", "SERVERID", "SERVERNAME"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_admin_transport(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_admin_transport";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("TRANSPORTID");
		ti.setParentTable("cs_admin_engine");
		ti.setParentAuditField("ENGINENAME");
		ti.setDuplicateFields("ENGINEID;QUEUEID;TRANSPORT_NAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("ENGINEID", "ENGINENAME", "cs_admin_engine", "ENGINEID", "ENGINENAME"));
		// Two references are resolved: ENGINEID from ENGINENAME and QUEUEID from QUEUENAME,
		// matching the two leading duplicate fields.
		ti.setForeignKeyMap(createForeignKeyMap("QUEUEID", "QUEUENAME", "cs_admin_queue", "QUEUEID", "QUEUENAME"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_dataflow(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_dataflow";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("DATAFLOWID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("FIRMID;COMPANYID;DATAFLOWNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
		// Besides firm and company, LOOKUPID_JOBTYPE is resolved through the lookup group JOBTYPE.
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPID_JOBTYPE", "JOBTYPE", "cs_setup_lookup", "LOOKUPID", "TYPENAME", "JOBTYPE"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_dataflow_service(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_dataflow_service";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("DATAFLOWSERVICEID");
		ti.setParentTable("cs_dataflow");
		ti.setParentAuditField("DATAFLOWNAME");
		ti.setDuplicateFields("DATAFLOWID;STEPNUMBER");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("JAVACLASSID_SERVICE", "SERVICECODENAME", "cs_setup_javaclass", "JAVACLASSID", "CODENAME"));
		// The group names TIMERDURATION and FORKTYPE keep these two cs_setup_lookup references
		// apart. JAVACLASSID_SERVICE above resolves against CODENAME in cs_setup_javaclass.
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPID_TIMERDURATION", "TIMERDURATION", "cs_setup_lookup", "LOOKUPID", "TYPENAME", "TIMERDURATION"));
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPID_FORK", "FORK", "cs_setup_lookup", "LOOKUPID", "TYPENAME", "FORKTYPE"));
	
		//memory table creation
		ti.setMemoryTableMap(createMemoryTableMap("DATAFLOWID", "cs_dataflow"));
		
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Parented and memory-linked to cs_dataflow_service by DATAFLOWSERVICEID, with
	// DATAFLOWSERVICEID;PARAMNAME as the duplicate check.
	public TableInfo getTable_cs_dataflow_serviceparam(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_dataflow_serviceparam";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("SERVICEPARAMID");
		ti.setParentTable("cs_dataflow_service");
		ti.setParentAuditField("STEPNAME");
		ti.setDuplicateFields("DATAFLOWSERVICEID;PARAMNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//memory table creation
		ti.setMemoryTableMap(createMemoryTableMap("DATAFLOWSERVICEID", "cs_dataflow_service"));
		
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_dataflow_fork(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_dataflow_fork";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("DATAFLOWFORKID");
		// The foreign key below points at cs_dataflow, while the parent table and the memory table
		// are cs_dataflow_service.
		ti.setParentTable("cs_dataflow_service");
		ti.setParentAuditField("STEPNAME");
		ti.setDuplicateFields("DATAFLOWSERVICEID;SORTORDER");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("DATAFLOWID", "DATAFLOWNAME", "cs_dataflow", "DATAFLOWID", "DATAFLOWNAME"));
	
		//memory table creation
		ti.setMemoryTableMap(createMemoryTableMap("DATAFLOWSERVICEID", "cs_dataflow_service"));
		
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Parented on cs_dataflow, with no foreign keys, no duplicate check and audit off.
	public TableInfo getTable_cs_dataflow_queue(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_dataflow_queue";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("DATAFLOWQUEUEID");
		ti.setParentTable("cs_dataflow");
		ti.setParentAuditField("DATAFLOWNAME");
		ti.setDuplicateFields(null);
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_dataflow_timer(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_dataflow_timer";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("TIMERID");
		// Parented on cs_dataflow_service with STEPNAME as audit field, the same choice made by
		// the service parameter and fork tables.
		ti.setParentTable("cs_dataflow_service");
		ti.setParentAuditField("STEPNAME");
		ti.setDuplicateFields(null);
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// No parent, no duplicate check, no foreign keys and audit off; only its column metadata is
	// gathered.
	public TableInfo getTable_cs_dataflow_history(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_dataflow_history";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("DATAFLOWHISTORYID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields(null);
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Checked for duplicates on URI alone, with audit off.
	public TableInfo getTable_cs_ws_test(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_ws_test";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("TESTID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("URI");
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Parent of cs_ws_viewfield. VIEWNAME is the lookup column that cs_ws_screenview and
	// cs_ws_objectmapper use for VIEWID.
	public TableInfo getTable_cs_ws_view(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_ws_view";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("VIEWID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("CODENAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_ws_viewfield(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_ws_viewfield";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setParentTable("cs_ws_view");
		ti.setParentAuditField("VIEWNAME");
		ti.setPrimaryKey("VIEWFIELDID");
		// The three-part key VIEWID;FIELDTYPE;CODEFIELDNAME lets one view hold the same code field
		// under different field types.
		ti.setDuplicateFields("VIEWID;FIELDTYPE;CODEFIELDNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//memory table creation
		ti.setMemoryTableMap(createMemoryTableMap("VIEWID", "cs_ws_view"));
		
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Parent of cs_ws_screenview and cs_ws_objectmapper. Both resolve SCREENID from SCREENNAME
	// against this table.
	public TableInfo getTable_cs_ws_screen(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_ws_screen";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("SCREENID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("FIRMID;COMPANYID;SCREENNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Resolves both SCREENID and VIEWID by name, so cs_ws_screen and cs_ws_view must precede it in
	// createTableInfoJSON.
	public TableInfo getTable_cs_ws_screenview(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_ws_screenview";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("SCREENVIEWID");
		ti.setParentTable("cs_ws_screen");
		ti.setParentAuditField("SCREENNAME");
		ti.setDuplicateFields("VIEWID;SCREENID");
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("SCREENID", "SCREENNAME", "cs_ws_screen", "SCREENID", "SCREENNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("VIEWID", "VIEWNAME", "cs_ws_view", "VIEWID", "VIEWNAME"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Has the same two foreign keys as cs_ws_screenview, but checks duplicates on SCREENID and
	// MAPPERNAME and keeps audit on.
	public TableInfo getTable_cs_ws_objectmapper(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_ws_objectmapper";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("OBJECTMAPPERID");
		ti.setParentTable("cs_ws_screen");
		ti.setParentAuditField("SCREENNAME");
		ti.setDuplicateFields("SCREENID;MAPPERNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("SCREENID", "SCREENNAME", "cs_ws_screen", "SCREENID", "SCREENNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("VIEWID", "VIEWNAME", "cs_ws_view", "VIEWID", "VIEWNAME"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// A standalone table with audit off and no duplicate check.
	public TableInfo getTable_cs_security_dataaudit(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_security_dataaudit";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("DATAAUDITID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields(null);
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// The memory-table map at the end names cs_map_record itself, via RECORDIDSET; the other
	// memory-table maps here each name a different table.
	public TableInfo getTable_cs_map_record(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_map_record";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("RECORDID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("FIRMID;COMPANYID;MATCHNAME");
		ti.setVersioned(true);
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
		// TABLEID is resolved from TABLENAME in cs_setup_table, so cs_setup_table must be listed
		// before cs_map_record in createTableInfoJSON.
		ti.setForeignKeyMap(createForeignKeyMap("TABLEID", "TABLENAME", "cs_setup_table", "TABLEID", "TABLENAME"));
		ti.setForeignKeyMap(createForeignKeyMap("LOOKUPID_MAPTYPE", "MAPTYPE", "cs_setup_lookup", "LOOKUPID", "TYPENAME", "MAPTYPE"));
		ti.setForeignKeyMap(createForeignKeyMap("JAVACLASSID_OUTPUT", "OUTPUTCLASSNAME", "cs_setup_javaclass", "JAVACLASSID", "CODENAME"));
	
		//memory table creation
		ti.setMemoryTableMap(createMemoryTableMap("RECORDIDSET", "cs_map_record"));
		
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_map_recordkey(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_map_recordkey";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("RECORDKEYID");
		ti.setParentTable("cs_map_record");
		ti.setParentAuditField("MATCHNAME");
		ti.setDuplicateFields("RECORDID;SORTORDER");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("RECORDID", "MATCHNAME", "cs_map_record", "RECORDID", "MATCHNAME"));
		// Five numbered field slots each resolve a TABLEFIELDID from FIELDNAME in
		// cs_setup_tablefield. Adding a slot means adding one more line to this series.
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD1", "FIELDNAME1", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD2", "FIELDNAME2", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD3", "FIELDNAME3", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD4", "FIELDNAME4", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD5", "FIELDNAME5", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_map_recordmatch(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_map_recordmatch";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("RECORDMATCHID");
		ti.setParentTable("cs_map_record");
		ti.setParentAuditField("MATCHNAME");
		ti.setDuplicateFields("RECORDID;RECORDKEYID;RECORDMATCHNAME");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("RECORDID", "MATCHNAME", "cs_map_record", "RECORDID", "MATCHNAME"));
		// RECORDID_MAPPING is a second reference into cs_map_record, filled from
		// MATCHNAME_MAPPING. The memory-table map below links rows through RECORDKEYID to
		// cs_map_recordkey.
		ti.setForeignKeyMap(createForeignKeyMap("RECORDID_MAPPING", "MATCHNAME_MAPPING", "cs_map_record", "RECORDID", "MATCHNAME"));
	
		//memory table creation
		ti.setMemoryTableMap(createMemoryTableMap("RECORDKEYID", "cs_map_recordkey"));
		
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_map_recordmatchetl(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_map_recordmatchetl";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("RECORDMATCHETLID");
		ti.setParentTable("cs_map_record");
		ti.setParentAuditField("MATCHNAME");
		ti.setDuplicateFields("RECORDID;MATCHGROUP;PRIORITYORDERSORTORDER");
		ti.setAudit(true);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("RECORDID", "MATCHNAME", "cs_map_record", "RECORDID", "MATCHNAME"));
		// The same slot pattern as cs_map_recordkey, extended to ten FIELDNAME slots.
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD1", "FIELDNAME1", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD2", "FIELDNAME2", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD3", "FIELDNAME3", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD4", "FIELDNAME4", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD5", "FIELDNAME5", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD6", "FIELDNAME6", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD7", "FIELDNAME7", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD8", "FIELDNAME8", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD9", "FIELDNAME9", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("TABLEFIELDID_FIELD10", "FIELDNAME10", "cs_setup_tablefield", "TABLEFIELDID", "FIELDNAME"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// Parent of cs_doc_field; it checks duplicates on OBJECTNAME and has audit off.
	public TableInfo getTable_cs_doc_object(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_doc_object";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("DOCOBJECTID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("OBJECTNAME");
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// A child of cs_doc_object, with no foreign keys or memory-table map.
	public TableInfo getTable_cs_doc_field(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_doc_field";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("DOCFIELDID");
		ti.setParentTable("cs_doc_object");
		ti.setParentAuditField("OBJECTNAME");
		ti.setDuplicateFields("DOCOBJECTID;FIELDNAME");
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	// The duplicate check is MAJORVERSION;PATCHNUMBER, with audit off.
	public TableInfo getTable_cs_doc_patch(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_doc_patch";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("PATCHID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields("MAJORVERSION;PATCHNUMBER");
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_stats_dataflow(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_stats_dataflow";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("STATSDATAFLOWID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		// The stats tables carry no duplicate check and no audit. Of the four, only
		// cs_stats_interface and cs_stats_interfaceerror attach foreign keys.
		ti.setDuplicateFields(null);
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_stats_email(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_stats_email";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("EMAILSTATSID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields(null);
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_stats_interface(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_stats_interface";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("STATSINTERFACEID");
		ti.setParentTable(null);
		ti.setParentAuditField(null);
		ti.setDuplicateFields(null);
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	public TableInfo getTable_cs_stats_interfaceerror(boolean aCache) throws Exception {
		TableInfo ti = null;
		String tableName = "cs_stats_interfaceerror";
		
		//Get from Cache
		if (aCache) {
			ti = tableInfoCache.get(tableName);
			if (ti != null) return ti;
		}
		
		ti = new TableInfo();
		ti.setTableName(tableName);
		ti.setPrimaryKey("INTERFACEERRORID");
		// A child of cs_stats_interface, with DISPLAYNAME as its parent audit field and the usual
		// firm and company foreign keys.
		ti.setParentTable("cs_stats_interface");
		ti.setParentAuditField("DISPLAYNAME");
		ti.setDuplicateFields(null);
		ti.setAudit(false);
		ti.setNonSql(false);
		
		getFields(ti);

		//foreign key creation 
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "FIRMNAME", "cs_data_firm", "FIRMID", "FIRMNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("COMPANYID", "COMPANYNAME", "cs_data_company", "COMPANYID", "COMPANYNAME"));
		ti.setForeignKeyMap(createForeignKeyMap("FIRMID", "COMPANYID", "cs_data_company", "FIRMID", "COMPANYID"));
	
		//Add to cache
		if (aCache) tableInfoCache.put(tableName, ti);
		
		return ti;
	}

	//End Table Data***************************************************************************************************

	public void createTableInfoJSON(List<TableInfo> aTableList) throws Exception {
		//group 1 create parent table first if there are foreign key references
		aTableList.add(getTable_cs_doc_object(false));
		// Appends a freshly built TableInfo for every table, passing false so the cache is skipped
		// and each table's columns are read from the database again. The list order is both the
		// order saveTableInfo saves in and the order written to the new configuration file. A new
		// table should be inserted after the tables its foreign keys and parent name, as
		// cs_setup_lookup follows cs_setup_lookupgroup.
		aTableList.add(getTable_cs_doc_field(false));
		aTableList.add(getTable_cs_doc_patch(false));
		aTableList.add(getTable_cs_setup_javaclass(false));
		aTableList.add(getTable_cs_setup_javaclassparam(false));
		aTableList.add(getTable_cs_setup_lookupgroup(false));
		aTableList.add(getTable_cs_setup_lookup(false));
		aTableList.add(getTable_cs_lang_lookup(false));
		aTableList.add(getTable_cs_setup_systemparam(false));
		aTableList.add(getTable_cs_setup_interface(false));
		aTableList.add(getTable_cs_setup_interfacefield(false));
		aTableList.add(getTable_cs_setup_workflow(false));
		aTableList.add(getTable_cs_setup_workflowaction(false));
		aTableList.add(getTable_cs_setup_schedule(false));
		aTableList.add(getTable_cs_setup_scheduletier(false));
		aTableList.add(getTable_cs_setup_uri(false));
		aTableList.add(getTable_cs_setup_uritag(false));
		aTableList.add(getTable_cs_setup_table(false));
		aTableList.add(getTable_cs_setup_tablefield(false));
		aTableList.add(getTable_cs_setup_tableinfo(false));
		aTableList.add(getTable_cs_security_license(false));
		aTableList.add(getTable_cs_security_user(false));
		aTableList.add(getTable_cs_security_pwhistory(false));
		aTableList.add(getTable_cs_security_group(false));
		aTableList.add(getTable_cs_security_function(false));
		aTableList.add(getTable_cs_security_menu(false));
		aTableList.add(getTable_cs_security_groupdata(false));
		aTableList.add(getTable_cs_security_groupfunc(false));
		aTableList.add(getTable_cs_security_userobject(false));
		aTableList.add(getTable_cs_security_useraudit(false));
		aTableList.add(getTable_cs_data_contact(false));
		aTableList.add(getTable_cs_data_isocountrycode(false));
		aTableList.add(getTable_cs_data_isocurrency(false));
		aTableList.add(getTable_cs_data_isolanguagecode(false));
		aTableList.add(getTable_cs_data_postalcode(false));
		aTableList.add(getTable_cs_data_address(false));
		aTableList.add(getTable_cs_data_exchangerate(false));
		aTableList.add(getTable_cs_data_dominaterate(false));
		aTableList.add(getTable_cs_data_firm(false));
		aTableList.add(getTable_cs_data_company(false));
		aTableList.add(getTable_cs_data_storage(false));
		aTableList.add(getTable_cs_admin_script(false));
		aTableList.add(getTable_cs_admin_scriptfield(false));
		aTableList.add(getTable_cs_admin_scriptaudit(false));
		aTableList.add(getTable_cs_admin_server(false));
		aTableList.add(getTable_cs_admin_queue(false));
		aTableList.add(getTable_cs_admin_engine(false));
		aTableList.add(getTable_cs_admin_transport(false));
		aTableList.add(getTable_cs_dataflow(false));
		aTableList.add(getTable_cs_dataflow_service(false));
		aTableList.add(getTable_cs_dataflow_serviceparam(false));
		aTableList.add(getTable_cs_dataflow_fork(false));
		aTableList.add(getTable_cs_dataflow_queue(false));
		aTableList.add(getTable_cs_dataflow_timer(false));
		aTableList.add(getTable_cs_dataflow_history(false));
		aTableList.add(getTable_cs_ws_view(false));
		aTableList.add(getTable_cs_ws_viewfield(false));
		aTableList.add(getTable_cs_ws_screen(false));
		aTableList.add(getTable_cs_ws_screenview(false));
		aTableList.add(getTable_cs_ws_objectmapper(false));
		aTableList.add(getTable_cs_ws_test(false));
		aTableList.add(getTable_cs_security_dataaudit(false));
		// The four cs_map_ tables come after cs_setup_table and cs_setup_tablefield, which their
		// foreign keys name, and each follows the map tables it depends on.
		aTableList.add(getTable_cs_map_record(false));  //dependent on table 
		aTableList.add(getTable_cs_map_recordkey(false)); //dependent on table and table fields
		aTableList.add(getTable_cs_map_recordmatch(false)); //dependent on table, table fields and record key
		aTableList.add(getTable_cs_map_recordmatchetl(false)); //dependent on table, table fields,and record
		aTableList.add(getTable_cs_stats_dataflow(false));
		aTableList.add(getTable_cs_stats_email(false));
		aTableList.add(getTable_cs_stats_interface(false));
		aTableList.add(getTable_cs_stats_interfaceerror(false));
	}

	
	// Reads a table's column metadata and attaches a SchemaDataConfig whose data map describes
	// each non-key column. Each entry is an optional Required prefix, the short type name and, for
	// strings, the size. For example, a NOT NULL java.lang.String column of size 50 becomes
	// Required String:50, and a nullable java.lang.Integer column becomes Integer.
	public void getFields(TableInfoIntf aTable) throws Exception {
		SchemaDataConfig dataConfig = new SchemaDataConfig();
		dataConfig.setTableName(aTable.getTableName());
		Map<String, Object> dataMap = new HashMap();
		
		// Reads through dataStorePoolName, so connectToDB must have run first. The returned view's
		// metadata supplies the columns.
		DataView view = aTable.getFields(dataStorePoolName, aTable.getTableName());
		MetadataIntf meta = view.getMetadata();
		Enumeration<TypeBaseIntf> enumType = meta.getDataFields();
		
		while (enumType.hasMoreElements()) {
			TypeBaseIntf typeBase = enumType.nextElement();
			// Every field is cast to TypeDB to read its nullability. A field of another type would
			// throw ClassCastException and abort the whole getTable_ call.
			TypeDB typeDB = (TypeDB) typeBase;
			TypeIntf type = typeBase.getTypeIntf();
			
			String fieldName = type.getFieldName();
			String tmpVal = "";
			// The primary key column is left out of the map entirely, so it never appears in the
			// generated configuration.
			if (!fieldName.equals(aTable.getPrimaryKey())) {
				if (!typeDB.isNullAllowed())
					tmpVal = "Required ";
				
				String tmpType = type.getFieldTypeBaseStr();
				// replaceAll treats its first argument as a regular expression, so each dot
				// matches any character. With ordinary class names the effect is to strip the
				// java.lang. and java.util. prefixes.
				tmpType = tmpType.replaceAll("java.lang.", "");
				tmpType = tmpType.replaceAll("java.util.", "");
				
				// Only the bare name String gets the :size suffix; every other type keeps just its
				// name.
				if (tmpType.equals("String"))
					tmpVal += tmpType + ":" + type.getFieldSize();
				else
					tmpVal += tmpType;
				// Keys are column names, so a repeated name in the metadata would keep only the
				// last description.
				dataMap.put(type.getFieldName(), tmpVal);
			}
		}
		
		// Clears the view's table data once the metadata has been read; the descriptions copied
		// into dataMap are all this method keeps.
		view.clearTableData();
		
		dataConfig.setDataMap(dataMap);
		aTable.setSchemaDataConfig(dataConfig);
	}
	

	// Runs exactly one mode. CreateConfig wins if both switches are given; with neither, seed rows
	// are loaded and the counts printed.
	protected void runData() throws Exception {
		if (cmdLine.getParamSwitch("CreateConfig")) {
			createSchemaConfigJSON();
			System.out.println("Configuration file has been generated!");
		} else if (cmdLine.getParamSwitch("SaveTableInfo")) {
			saveTableInfo();
			System.out.println("Table Info [Metadata] has been saved to the Database!");
		} else {
			int rowCount = loadSchemaData();
			
			// Success is the total minus failedCount. Entry A with a data map and two list rows
			// gives 3 saves. Entry B, whose second of three list rows throws, adds 2 counted saves
			// and 1 failure. The line then reads total 5, Success 4, Failed 1.
			System.out.println("Data inserted total rows: " + rowCount + 
				" Success: " + (rowCount - failedCount) + 
				" Failed: " + failedCount);
		}
	}
	
	// Inserts the seed rows from the configuration's schema data list, entry by entry, and returns
	// the number of saves it started.
	protected int loadSchemaData() throws Exception {
		TableInfoDB tableInfoDB = null;
		SchemaFactory schemaFactory = new SchemaFactory();

		int processCount = 0;
		int rowCount = 0;
		
		// A null schema data list throws NullPointerException at size(). An empty list returns 0
		// with nothing saved.
		List<SchemaDataConfig>schemaData = schemaConfig.getSchemaDataConfig();
		rowCount = schemaData.size();
		
		Map<String, Object> fieldData = null;
		
		for (int i = 0; i < rowCount; i++) {
			SchemaDataConfig data = schemaData.get(i);
			
			String tableName = data.getTableName();
			// Table names the factory does not know come back null and are skipped, counted
			// neither as processed nor as failed.
			TableInfoIntf tableInfo = schemaFactory.getTableInfo(tableName);
			if (tableInfo != null) {
				try {
					// One TableInfoDB and one DataStoreUtil on the DS_MYSQL pool are created on
					// first use and reused; setTableInfo then switches the table for each entry.
					if (tableInfoDB == null) {
						tableInfoDB = new TableInfoDB();
						DataStoreUtil dataStore = new DataStoreUtil();
						dataStore.setDataStorePoolName(Variables.DS_MYSQL);
						tableInfoDB.setDataStore(dataStore);
					}
					
					tableInfoDB.setTableInfo(tableInfo);

					// An entry may carry one row in its data map, a list of rows, or both. The
					// data map row is saved first, then the list rows in order.
					fieldData = data.getDataMap();
					if (fieldData != null) {
						// Counted before saveData, so a save that throws still adds to
						// processCount.
						processCount++;
						tableInfoDB.saveData(dataStorePoolName, fieldData, userId, data, "SchemaData");
					}
					
					List<Map<String, Object>> fieldDataList = data.getDataList();
					if (fieldDataList != null) {
						for (int z = 0; z < fieldDataList.size(); z++) {
							fieldData = fieldDataList.get(z);
							
							// Null elements in the row list are skipped without being counted.
							if (fieldData != null) {
								processCount++;
								tableInfoDB.saveData(dataStorePoolName, fieldData, userId, data, "SchemaData");
							}
						}
					}
				} catch (Exception e1) {
					System.out.println(tableInfo.getTableName());
					e1.printStackTrace();
					// One failure is counted per entry. The exception ends that entry, so its
					// remaining list rows are not attempted, and the loop moves on to the next
					// entry.
					failedCount++;
				}
			}
		}
		
		return processCount;
	}
	
	// Packs one foreign-key description into a map under fixed keys. For example, (FIRMID,
	// FIRMNAME, cs_data_firm, FIRMID, FIRMNAME) gives COLUMN=FIRMID, INPUT_COLUMN=FIRMNAME,
	// FOREIGN_TABLE=cs_data_firm, FOREIGN_KEY=FIRMID and LOOKUP_COLUMN=FIRMNAME. Each call returns
	// a new map.
	protected Map<String, String> createForeignKeyMap(String aColumn, String anInputColumn, String aForeignTable, String aForeignKey, String aLookupColumn) {
		Map<String, String> fkData = new HashMap();
		
		fkData.put("COLUMN", aColumn);
		fkData.put("INPUT_COLUMN", anInputColumn);
		fkData.put("FOREIGN_TABLE", aForeignTable);
		fkData.put("FOREIGN_KEY", aForeignKey);
		fkData.put("LOOKUP_COLUMN", aLookupColumn);
		
		return fkData;
	}
	
	// The same map plus LOOKUPGROUPNAME. Every call to this overload in the class targets LOOKUPID
	// and TYPENAME in cs_setup_lookup. The group name, such as URITYPE or TAXSTATUS, is what tells
	// apart several references from one table into that lookup table.
	protected Map<String, String> createForeignKeyMap(String aColumn, String anInputColumn, String aForeignTable, String aForeignKey, String aLookupColumn, String aLookupGroupName) {
		Map<String, String> fkData = new HashMap();
		
		fkData.put("COLUMN", aColumn);
		fkData.put("INPUT_COLUMN", anInputColumn);
		fkData.put("FOREIGN_TABLE", aForeignTable);
		fkData.put("FOREIGN_KEY", aForeignKey);
		fkData.put("LOOKUP_COLUMN", aLookupColumn);
		fkData.put("LOOKUPGROUPNAME", aLookupGroupName);
		
		return fkData;
	}

	// Returns a new two-key map: COLUMN holds the linking column and MEMORY_TABLE the table named.
	// For example, cs_setup_javaclassparam passes (JAVACLASSID, cs_setup_javaclass).
	protected Map<String, String> createMemoryTableMap(String aColumn, String aTableName) {
		Map<String, String> mtData = new HashMap();
		
		mtData.put("COLUMN", aColumn);
		mtData.put("MEMORY_TABLE", aTableName);
		
		return mtData;
	}
	
    /**
     * Get Default Error Code 
     */
    public int getDefError() { 
    	return DEF_ERROR_CODE; 
    }
	
	// Exit codes: the positive CommandLine error from setRunTimeParams, 1 after any exception once
	// its stack trace is printed, and otherwise 0 once runData finishes.
	public static void main(String[] args) {
		try {
			SchemaData schemaData = new SchemaData();
			
			int err = schemaData.setRunTimeParams(args);
	        if (err > 0) System.exit(err);
	        
	        schemaData.runData();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		
		System.exit(0);
	}

}
