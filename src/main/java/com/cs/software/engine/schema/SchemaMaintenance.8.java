/*
 * Builds and documents a database schema through one shared DatabaseQuery. Each create or alter
 * helper runs its DDL, then writes a documentation row for the object and one for its column. It
 * inserts the row (action 1) when getDocObjectKey or getDocFieldKey finds no key, and updates it
 * (action 2) when one exists. getDocPatchKey decides whether a patch for productKey must run, and
 * insertDocPatch records it afterwards. main first calls setRunTimeParams, which builds the
 * command line via initArgs, selects the cloud and loads schemaConfig, and only then calls
 * runSchemaUpdate.
 */
package com.cs.software.engine.schema;

import com.cs.software.api.Schema;
import com.cs.software.engine.datastore.DataStoreTableIntf;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.datastore.DatabaseQuery;
import com.cs.software.engine.util.CloudFactory;
import com.cs.software.engine.util.CommandLine;
import com.cs.software.engine.util.JSONUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Schema maintenance: creates tables, columns, foreign keys and constraints,
 * documents them, looks up document keys and patch records, and parses the
 * command line for the schema update run.
 */
public class SchemaMaintenance extends Schema 
{	
	/**
	 * Sentinel that getDocPatchKey returns when a patch's major version is above majorVersion.
	 * Callers must compare it by identity, because null there means the patch has not yet been
	 * applied.
	 */
	private static final Object SKIP_PATCH = new Object();
	
	/**
	 * Assigned in setRunTimeParams from JSONUtil.schemaConfigIntf once the config file named by
	 * ConfigDir has been loaded.
	 */
	protected	SchemaConfigIntf							schemaConfig			;
	
	private 	DataStoreUtil 								dataStore				;
	/**
	 * Created on first use by whichever method runs first, from dataStorePoolName. Every DDL
	 * statement, key lookup and applyTableData call then shares this instance.
	 */
	private		DatabaseQuery								databaseQuery			;	
	
	// Document Tables used to populate the document patch history and related table docuemntation Stuff
	private		DataStoreTableIntf 							dataStoreTableDocObject	;
	/**
	 * Receives one row per documented column or constraint column list, linked to its
	 * cs_doc_object row through DOCOBJECTID.
	 */
	private		DataStoreTableIntf 							dataStoreTableDocField	;
	/**
	 * Used only by insertDocPatch, which always inserts a new patch history row.
	 */
	private		DataStoreTableIntf							dataStoreTableDocPatch	;

	protected	CommandLine									cmdLine					;		
	
	/**
	 * Written into the USERID column of each patch history row.
	 */
	protected	Long										userId					;
	
	/**
	 * Pool name handed to every lazily created DatabaseQuery.
	 */
	private		String										dataStorePoolName		;

	/**
	 * Scopes both the patch lookup and the patch record, so patch numbers from different product
	 * keys never match each other.
	 */
	private		String										productKey   					= "CS SOFTWARE" ;
	/**
	 * Returned unchanged by getMaxPatchNumber.
	 */
	private		int 										maxPatchNumber			= 10			;
	
	/**
	 * Highest major version this run applies; getDocPatchKey skips any patch whose major version
	 * is above it.
	 */
	protected	int 										majorVersion			= 1				;


	/**
	 * When set, createTable drops the table first, so the CREATE TABLE IF NOT EXISTS that follows
	 * always builds it fresh.
	 */
	protected boolean										dropTableFlag			;
	/**
	 * When set, addForeignKey and addConstraint only drop the existing constraint and index, then
	 * return without recreating or documenting it.
	 */
	protected boolean										dropConstrantFlag       ;

	
	/**
	 * Creates a table that holds only a BIGINT auto-increment primary key, then documents the
	 * table and that key. For example, ("orders","ORDERID","Orders") runs CREATE TABLE IF NOT
	 * EXISTS orders (ORDERID BIGINT AUTO_INCREMENT, PRIMARY KEY (ORDERID )).
	 */
	protected void createTable(
								String 	aTableName  		,
								String 	aPrimaryKey		,
								String 	aDescription				
							   ) throws Exception	
	{
	/***************************************************************
	**
	**  METHOD CreateTable
	**
	**  Apply table data action: 1 = insert, 2 = modify
	**
	***************************************************************/
		String 						pkeyStr ;
		String 						tableStr;			
		
		Map<String, Object> 		objectDoc			;
		Object						key					;
		Object						fieldKey			;
		
		if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);
		
		// Without this drop, IF NOT EXISTS leaves an existing table unchanged.
		if (this.dropTableFlag) this.tableDrop(aTableName);
		
		tableStr = "CREATE TABLE IF NOT EXISTS " + aTableName +
	            			" (" + aPrimaryKey	+ " BIGINT AUTO_INCREMENT," +
	                		" PRIMARY KEY (" + aPrimaryKey + " ))";
		
		this.databaseQuery.doSQL(tableStr);
			
        objectDoc = new HashMap<String, Object>();

        // Looked up before the row is built, so that an existing doc row is updated rather than
        // duplicated.
        key = getDocObjectKey("Table", aTableName);
        
        objectDoc.put("OBJECTTYPE"	, "Table"		);
        objectDoc.put("OBJECTNAME"	, aTableName	);
        objectDoc.put("DESCRIPTION"	, aDescription  );
        
       	if (key != null)
       	{
            objectDoc.put("DOCOBJECTID", key);
            this.dataStoreTableDocObject.applyTableData(this.databaseQuery, 2, objectDoc);
       	}
       	else
       	{
       		this.dataStoreTableDocObject.applyTableData(this.databaseQuery, 1, objectDoc);
       	
       		// The new identity is copied into DOCOBJECTID so that the field row written below
       		// links to the object row just inserted.
       		objectDoc.put("DOCOBJECTID", this.dataStoreTableDocObject.getIdentityValue());
       	}

       	fieldKey = null;
       	
       	// A newly inserted object cannot have field rows yet, so the field lookup runs only when
       	// the object already existed.
       	if (key != null) fieldKey = getDocFieldKey(key, aPrimaryKey);    	
       	
       	pkeyStr = "Generated primary key for table - " + aTableName + " Data Type: BIGINT AUTO_INCREMENT [NOT NULL]";
          
       	// The same map is reused for the field row. It still carries DOCOBJECTID, OBJECTTYPE and
       	// OBJECTNAME, while FIELDNAME and DESCRIPTION are overwritten.
       	objectDoc.put("FIELDNAME"	, aPrimaryKey);
       	objectDoc.put("DESCRIPTION" , pkeyStr    );
       	
       	if (fieldKey != null)
       	{ 
       		objectDoc.put("DOCFIELDID", fieldKey);
       	
       		this.dataStoreTableDocField.applyTableData(this.databaseQuery, 2, objectDoc);
      	}
       	else
       	{
       		this.dataStoreTableDocField.applyTableData(this.databaseQuery, 1, objectDoc);
       	}
	}
	
	/**
	 * Adds one column with ALTER TABLE ADD COLUMN, then documents it under the table's existing
	 * doc object. This method never creates the object row itself.
	 */
	protected void addColumnToTable(
			 						String 	aTableName  		,
			 						String 	aColumn				,
			 						String 	aDataType			,
			 						String 	aNullStr			,
			 						String 	aDescription				
			 					   ) throws Exception	
	{
	/***************************************************************
	**
	**  METHOD AddColumnToTable
	**
	***************************************************************/
		String 						colStr 				;
		
		Map<String, Object> 		objectDoc			;
		Object						key					;
		Object						fieldKey			;
		
		if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);
		
		colStr = "ALTER TABLE " + aTableName +" ADD COLUMN " + aColumn + " " + aDataType + " " + aNullStr;
		
		this.databaseQuery.doSQL(colStr);
       	
        objectDoc = new HashMap<String, Object>();
        
        key = getDocObjectKey("Table", aTableName);
        
        // The key is null when the table was never documented. In that case the field lookup is
        // skipped and the field row is inserted with a null DOCOBJECTID.
        objectDoc.put("DOCOBJECTID", key);

       	fieldKey = null;
       	
       	if (key != null) fieldKey = getDocFieldKey(key, aColumn);
       	
       	objectDoc.put("FIELDNAME"	, aColumn 	   );
       	// For example, "Login name", "VARCHAR(50)" and "NOT NULL" produce "Login name Data Type:
       	// VARCHAR(50) [NOT NULL]".
       	objectDoc.put("DESCRIPTION"	, aDescription + " Data Type: " + aDataType + " [" + aNullStr + "]");

       	if (fieldKey != null)
       	{
        	objectDoc.put("DOCFIELDID", fieldKey);
      
			this.dataStoreTableDocField.applyTableData(this.databaseQuery, 2, objectDoc);
       	}
      	else
      	{
     		this.dataStoreTableDocField.applyTableData(this.databaseQuery, 1, objectDoc);
      	}
	}
	
	/**
	 * Recreates foreign key number aNumber on a table. For table orders and number 1, the
	 * constraint is CON_orders_1 and the key index is FK_orders_1. Any earlier constraint or index
	 * with the CON_ name is dropped first, so the method can be rerun.
	 */
	protected void addForeignKey(
								String 	aTableName  		,
								String 	aNumber				,
								String 	aColumnList			,
								String 	aReferenceTable		,
								String 	aRefColumnList				
							  ) throws Exception	
	{
	/***************************************************************
	**
	**  METHOD AddForeignKey
	**
	***************************************************************/
		Map<String, Object> 		objectDoc			;
		Object						key					;
		Object						fieldKey			;

		String 						fkStr 				;
		String 						keyStr				;
		String 						tmpDesc				;
		String 						pkStr				;
       	
		if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);

		// Logging is switched off only around the two drops, whose failures are expected when
		// nothing exists to drop. It is switched back on before the real ALTER.
		this.databaseQuery.turnOfflogging(true);

		try
		{
			fkStr = "ALTER TABLE " + aTableName +
					" DROP FOREIGN KEY CON_" + aTableName + "_" + aNumber;
			
			this.databaseQuery.doSQL(fkStr);
		}
		catch (Exception e)
		{
			// Ignore Excepiton just means the foreign key did not exist
		}
		
		// An index named CON_... is dropped as well, so that the ADD CONSTRAINT below does not
		// collide with a leftover index of that name.
		try
		{
			fkStr = "ALTER TABLE " + aTableName +
					" DROP INDEX CON_" + aTableName + "_" + aNumber;
			
			this.databaseQuery.doSQL(fkStr);
		}
		catch (Exception e)
		{
			// Ignore Excepiton just means the index did not exist
		}

		this.databaseQuery.turnOfflogging(false);
		
		// With the drop flag set, the method stops here, leaving the constraint removed and the
		// documentation untouched.
		if (this.dropConstrantFlag) return;
       	
		fkStr = "ALTER TABLE " + aTableName +

					" ADD CONSTRAINT CON_" + aTableName + "_" + aNumber +
					" FOREIGN KEY " + " FK_" + aTableName + "_" + aNumber +
					" (" + aColumnList + ")" +
					" REFERENCES " + aReferenceTable + " " +
					"(" + aRefColumnList + ")";

		this.databaseQuery.doSQL(fkStr);
		
		
       	// The documentation name uses the FK_ prefix, unlike the CON_ constraint name created
       	// above.
       	keyStr =  "FK_" + aTableName + "_" + aNumber;

       	
        objectDoc = new HashMap<String, Object>();
        
        key = getDocObjectKey("Constraint", keyStr);
        
        tmpDesc = "This is the foreign key to the " +	aReferenceTable + " to column(s) " +  aRefColumnList;

        objectDoc.put("OBJECTTYPE"	, "Table");
        objectDoc.put("OBJECTNAME"	, keyStr );
        objectDoc.put("DESCRIPTION"	, tmpDesc);

       	if (key != null)
       	{
            objectDoc.put("DOCOBJECTID", key);
            this.dataStoreTableDocObject.applyTableData(this.databaseQuery, 2, objectDoc);
       	}
       	else
       	{
       		this.dataStoreTableDocObject.applyTableData(this.databaseQuery, 1, objectDoc);
       	
       		objectDoc.put("DOCOBJECTID", this.dataStoreTableDocObject.getIdentityValue());
       	}

       	fieldKey = null;
       	
       	// The field row is keyed by the whole column list string, such as "CUSTID,SITEID", not by
       	// a single column.
       	if (key != null) fieldKey = getDocFieldKey(key, aColumnList);    	
       	
       	pkStr = "Foreign key column list - " + keyStr;
          
       	objectDoc.put("FIELDNAME"	, aColumnList);
       	objectDoc.put("DESCRIPTION" , pkStr      );
       	
       	if (fieldKey != null)
       	{ 
       		objectDoc.put("DOCFIELDID", fieldKey);
       	
       		this.dataStoreTableDocField.applyTableData(this.databaseQuery, 2, objectDoc);
      	}
       	else
       	{
       		this.dataStoreTableDocField.applyTableData(this.databaseQuery, 1, objectDoc);
       	}
	}
	
	/**
	 * Recreates a constraint of type aType, for example UNIQUE. Given orders, 2, "A,B", UNIQUE, it
	 * runs ALTER TABLE orders ADD CONSTRAINT CON_orders_2 UNIQUE (A,B) after dropping any index
	 * with that name.
	 */
	protected void addConstraint(
								String 	aTableName  		,
								String 	aNumber				,
								String 	aColumnList			,
								String 	aType		
							 )   throws Exception	
	{
	/***************************************************************
	**
	**  METHOD AddConstraint
	**
	***************************************************************/
		Map<String, Object> 		objectDoc			;
		Object						key					;
		Object						fieldKey			;

		String 						fkStr 				;
		String 						keyStr				;
		String 						tmpDesc				;
		String 						pkStr				;
       	
		if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);
		
		this.databaseQuery.turnOfflogging(true);
		
        try
        {
	        fkStr = "ALTER TABLE " + aTableName +
	        		" DROP INDEX CON_" + aTableName + "_" + aNumber;

	        this.databaseQuery.doSQL(fkStr);
        }
       	catch (Exception e)
		{
			// Ignore Exception for index may not have existed
		}
       	
       	this.databaseQuery.turnOfflogging(false);
       	
        // With the drop flag set, the method returns after the drop, without recreating or
        // documenting the constraint.
        if (this.dropConstrantFlag) return;
        
        fkStr = "ALTER TABLE " + aTableName +
				" ADD CONSTRAINT CON_" + aTableName + "_" + aNumber + " " +
				aType + " (" + aColumnList + ")";
		
		this.databaseQuery.doSQL(fkStr);
		
		
       	// Here the documentation name matches the CON_ constraint name itself.
       	keyStr =  "CON_" + aTableName + "_" + aNumber;
       	
        objectDoc = new HashMap<String, Object>();
        
        key = getDocObjectKey("Constraint", keyStr);
        
        tmpDesc = "This is the " + aType + " constraint to the " + aTableName + " to column(s) " +  aColumnList;

        objectDoc.put("OBJECTTYPE"	, "Table");
        objectDoc.put("OBJECTNAME"	, keyStr );
        objectDoc.put("DESCRIPTION"	, tmpDesc);

       	if (key != null)
       	{
            objectDoc.put("DOCOBJECTID", key);
            this.dataStoreTableDocObject.applyTableData(this.databaseQuery, 2, objectDoc);
       	}
       	else
       	{
       		this.dataStoreTableDocObject.applyTableData(this.databaseQuery, 1, objectDoc);
       	
       		objectDoc.put("DOCOBJECTID", this.dataStoreTableDocObject.getIdentityValue());
       	}

       	fieldKey = null;
       	
       	if (key != null) fieldKey = getDocFieldKey(key, aColumnList);    	
       	
       	pkStr = aType + " constraint column list - " + keyStr;
          
       	objectDoc.put("FIELDNAME"	, aColumnList);
       	objectDoc.put("DESCRIPTION" , pkStr      );
       	
       	if (fieldKey != null)
       	{ 
       		objectDoc.put("DOCFIELDID", fieldKey);
       	
       		this.dataStoreTableDocField.applyTableData(this.databaseQuery, 2, objectDoc);
      	}
       	else
       	{
       		this.dataStoreTableDocField.applyTableData(this.databaseQuery, 1, objectDoc);
       	}
	}

    /*
     * 
     * Get the Document Object Key of the object
     * 
     */
    private Object getDocObjectKey(
			    					String aObjectType ,
			    					String aObjectName
			    					
    		) throws Exception
	{
    	// Returns DOCOBJECTID from the first row matching type and name, or null when there is
    	// none.
    	Object						key				;
    	DataView					dataView		;
    	
    	List<Object>                params  		;
    	
    	key			=	null;
    	
    	if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);

    	params = new ArrayList<Object>();
    	
    	params.add(aObjectType);
    	params.add(aObjectName);
    	
    	this.databaseQuery.doQuery("CSDocObjectKeyLookup",
       											 "SELECT DOCOBJECTID FROM cs_doc_object WHERE OBJECTTYPE = ? AND OBJECTNAME = ?",
       											 params,
       											 false);
    	 
    	// The named data view is reused by every lookup. It is cleared after reading so the next
    	// lookup does not see stale rows.
    	dataView = this.databaseQuery.getDataView("CSDocObjectKeyLookup");

         if (dataView.getRowCount() > 0) key = dataView.getField(0, "DOCOBJECTID");

    	dataView.clearTableData();

		return key;
	}
	
    /*
     * 
     * Get the Document Field Key of the field and column list
     * 
     */
    private Object getDocFieldKey(
									   Object aDocObjectKey ,
									   String aFieldName
									   
    								 ) throws Exception
	{
    	// Returns DOCFIELDID of the first field row under the given object key with that field
    	// name, or null when there is none.
    	Object						key				;
    	DataView					dataView		;
    	
    	List<Object>                params  		;
    	
    	key			=	null;
    	
    	if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);

    	params = new ArrayList<Object>();
    	
    	params.add(aDocObjectKey);
    	params.add(aFieldName);
    	
    	this.databaseQuery.doQuery("CSDocFieldKeyLookup",
       											 "SELECT DOCFIELDID FROM cs_doc_field WHERE DOCOBJECTID = ? AND FIELDNAME = ?",
       											 params,
       											 false);
    	 
    	dataView = this.databaseQuery.getDataView("CSDocFieldKeyLookup");

         if (dataView.getRowCount() > 0) key = dataView.getField(0, "DOCFIELDID");

    	// Clearing the view keeps the next CSDocFieldKeyLookup from reading stale rows.
    	dataView.clearTableData();

		return key;
	}
    
    /**
     * Returns one of three results: SKIP_PATCH when the patch's major version is above
     * majorVersion, the existing PATCHID when the patch is already recorded, or null when it
     * should run. With majorVersion 1, (2,3) gives SKIP_PATCH, and (1,3) with no matching row
     * gives null.
     */
    protected Object getDocPatchKey(
			 						int aMajorVersion ,
			 						int aPatchVersion
	) throws Exception
	{
		// Skip if major version is greater than the schema version
		
		if (this.majorVersion < aMajorVersion) return SKIP_PATCH;
		
		Object                      key             ;
		DataView                    dataView        ;
		
		List<Object>                params          ;
		
		key                  =	null                ; 
		
		if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);

		params = new ArrayList<Object>();
		
		params.add(new Integer(aMajorVersion));
		params.add(new Integer(aPatchVersion));
		params.add(this.productKey);
		
		this.databaseQuery.doQuery("CSDocPatchKeyLookup",
				   "SELECT PATCHID FROM cs_doc_patch WHERE MAJORVERSION = ? AND PATCHNUMBER = ? AND PRODUCTKEY = ?",
		   		   params,
		   		   false);
		
		dataView = this.databaseQuery.getDataView("CSDocPatchKeyLookup");
		
		if (dataView.getRowCount() > 0) key = dataView.getField(0, "PATCHID");
		
		dataView.clearTableData();
		
		// A notice is printed only for patches about to run, that is, when the lookup returns
		// null.
		if (key == null) System.out.println("Running " + this.productKey + " patch Major: " + aMajorVersion + " Patch: " + aPatchVersion);
		
		return key;
	}
	
	/**
	 * Always inserts a new patch row stamped with the current time, userId and productKey. Calling
	 * it twice for the same patch creates two rows.
	 */
	protected void insertDocPatch(
								  int 	aMajorVersion ,
								  int 	aMinorVersion ,
								  int   aPatchNumber  ,
								  String aDescription
	)  throws Exception
	{
		Map<String, Object>          objectDoc      ;
		
		if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);
		
		objectDoc = new HashMap<String, Object>();
		
		objectDoc.put("USERID"         , this.userId        );
		objectDoc.put("DESCRIPTION"    , aDescription  		);
		objectDoc.put("PRODUCTKEY"     , this.productKey    );
		objectDoc.put("PATCHDATE"      , new Date()         );
		objectDoc.put("MAJORVERSION"   , new Integer(aMajorVersion));
		objectDoc.put("MINORVERSION"   , new Integer(aMinorVersion));
		objectDoc.put("PATCHNUMBER"    , new Integer(aPatchNumber));
		
		this.dataStoreTableDocPatch.applyTableData(this.databaseQuery, 1, objectDoc);
	}

	/**
	 * Opens a connection through a separate DataStoreUtil. The shared databaseQuery is built from
	 * dataStorePoolName instead.
	 */
	protected void connectToDB(Map<String, String> aDatabaseParam) throws Exception
	{
	/***************************************************************
	**
	**  METHOD ConnectToDB
	**  
	**  Initialize the database connection
	**
	***************************************************************/	
		this.dataStore = new DataStoreUtil();
		
		this.dataStore.connectToDB(aDatabaseParam);
	}

	/**
	 * Returns the stored maximum patch number, which defaults to 10.
	 */
	public int getMaxPatchNumber() {
		return this.maxPatchNumber;
	}

	/**
	 * Returns a fixed error code that overrides the one inherited from Schema.
	 */
	@Override
	public int getDefError() {
		return -9119;
	}
	
	/**
	 * Returns the positive code from cmdLine.setArgs when parsing fails, before any cloud or
	 * config setup runs. Otherwise it returns that same non-positive code after loading the schema
	 * config.
	 */
	public int setRunTimeParams(String[] args) throws Exception
	{
		this.cmdLine = null; // Run time parameters
		
		// The arguments must be registered by initArgs before setArgs can parse args against them.
		initArgs();
	
		int errorCode = cmdLine.setArgs(args);
		
		if (errorCode > 0) return errorCode;
		
		// The cloud and config bucket are set before the config file is loaded.
		CloudFactory.setActiveCloud(cmdLine.getParam("Cloud"));  // OS for no Cloud Provider
		
		JSONUtil.configBucket = this.cmdLine.getParam("ConfigBucket");
		
		// Load the Schema Maintenance config
		JSONUtil.setSchemaConfigFile(this.cmdLine.getParam("ConfigDir"));
		
		// Reads the static JSONUtil.schemaConfigIntf, which the call just above has just loaded.
		this.schemaConfig = JSONUtil.schemaConfigIntf;
    	
		return errorCode;
	}
	
	protected void initArgs()
	{
	/***************************************************************
	**
	**  METHOD InitArgs
	**  
	**  Initialize the command line
	**
	***************************************************************/			
		this.cmdLine = new CommandLine("Schema Maintenance", "1.0");
		
		// The fourth value is the default shown in the help text. For example, Cloud falls back to
		// "OS" when no cloud provider is given.
		this.cmdLine.initArg("Cloud"               , false, 1,    "OS",
                "Cloud Provider - Defualt is OS no cloud"                	);

		this.cmdLine.initArg("ConfigBucket"        , false, 1,    "Bucket",
                "Bucket if needed based on Cloud Provider"               	);
		
		this.cmdLine.initArg("ConfigDir"           , false, 1,    "c:/tmp/SchemaConfig.json",
                "Configuration File for Schema Maintenace"               	);
		
		this.cmdLine.initArg("UserId"              , false, 1,    "1",
                				"Internal userd id"   								);
		
		// FirstRun uses the shorter initArg form, with neither a value count nor a default.
		this.cmdLine.initArg("FirstRun"            , false,       "1 when first run - clean start"   );

	}
	
	/**
	 * Exits with the setArgs error code when parsing fails, with 1 after printing any exception,
	 * and with 0 only when runSchemaUpdate completes.
	 */
	public static void main(String args[])
	{
		try
		{	
			SchemaMaintenance schemaMaint = new SchemaMaintenance();
				
			int err = schemaMaint.setRunTimeParams(args);
			
			if (err > 0) System.exit(err);
			
			schemaMaint.runSchemaUpdate();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}
		
		// This line is reached only on success, because both failure paths exit earlier.
		System.exit(0);
	}

}
