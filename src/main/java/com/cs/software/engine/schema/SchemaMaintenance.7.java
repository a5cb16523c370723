/*
 * Builds and rebuilds the relational structure of the cs_ tables through one DatabaseQuery,
 * created lazily from dataStorePoolName. addConstraints declares the foreign keys and unique
 * constraints group by group through addForeignKey and addConstraint, and dropConstrantFlag
 * chooses between two key layouts for the data audit table. createDocTables rebuilds the three
 * documentation tables by dropping and recreating each one. It removes the foreign key that ties
 * fields to objects before the drops and restores it afterwards. tableDrop is the shared drop
 * step; it swallows every failure and restores logging, so a rebuild can run on a schema where the
 * tables do not exist yet.
 */
package com.cs.software.engine.schema;

import com.cs.software.api.Schema;
import com.cs.software.engine.datastore.DatabaseQuery;

/**
 * Extends Schema; addForeignKey and addConstraint are not declared in this class, so the calls
 * below resolve to it.
 */
public class SchemaMaintenance extends Schema {
  /**
   * Null until createDocTables creates it; tableDrop reads it without a check, so it must be set
   * before tableDrop is called.
   */
  private DatabaseQuery databaseQuery; // used to run the SQL statements
  /**
   * Read only while databaseQuery is still null, so changing it after the first createDocTables
   * call does not affect the existing query.
   */
  private String dataStorePoolName; // pool name used to create the database query
  protected boolean dropConstrantFlag; // when set, the firm and company foreign keys of cs_security_dataaudit are added too

  /*
   * Name: addConstraints
   * 
   * Description: Adds the foreign key and unique constraints for the cs_ tables.
   */
  private void addConstraints() throws Exception {
    // security
    addForeignKey("cs_security_userobject", "01", "USERID", "cs_security_user", "USERID");
    // Each call passes the child table, a two-digit suffix that numbers the key within that table,
    // the child column, the parent table and the parent column. Suffixes restart at 01 for every
    // table, so a new key must take a number not already used on its own table.
    addForeignKey("cs_security_license", "01", "FIRMID", "cs_data_firm", "FIRMID");
    // None of these calls is wrapped in a try, so the first one that throws ends the method and
    // every key after it is left unadded.
    addForeignKey("cs_security_license", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_security_pwhistory", "01", "USERID", "cs_security_user", "USERID");
    addForeignKey("cs_security_group", "01", "LOOKUPID_TYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_security_group", "02", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_security_group", "03", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_security_groupdata", "01", "GROUPID", "cs_security_group", "GROUPID");
    addForeignKey("cs_security_groupdata", "02", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_security_groupdata", "03", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_security_groupfunc", "01", "GROUPID", "cs_security_group", "GROUPID");
    addForeignKey("cs_security_groupfunc", "02", "FUNCTIONID", "cs_security_function", "FUNCTIONID");
    // With the flag set, the firm and company keys take 01 and 02 and CREATEDBY moves to 03.
    // Without it, CREATEDBY alone takes 01, so the same key carries a different suffix in the two
    // layouts.
    if (dropConstrantFlag) {
      addForeignKey("cs_security_dataaudit", "01", "FIRMID", "cs_data_firm", "FIRMID");
      addForeignKey("cs_security_dataaudit", "02", "COMPANYID", "cs_data_company", "COMPANYID");
      addForeignKey("cs_security_dataaudit", "03", "CREATEDBY", "cs_security_user", "USERID");
    } else {
      addForeignKey("cs_security_dataaudit", "01", "CREATEDBY", "cs_security_user", "USERID");
    }
    // setup
    addForeignKey("cs_setup_uritag", "01", "URITAGID", "cs_setup_uri", "URIID");
    addForeignKey("cs_setup_javaclass", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_setup_javaclass", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_setup_javaclassparam", "01", "JAVACLASSID", "cs_setup_javaclass", "JAVACLASSID");

    // Here the fourth argument is UNIQUE rather than a parent table and column, so GROUPNAME gets
    // a uniqueness rule instead of a reference.
    addConstraint("cs_setup_lookupgroup", "01", "GROUPNAME", "UNIQUE");
    addForeignKey("cs_setup_lookup", "01", "LOOKUPGROUPID", "cs_setup_lookupgroup", "LOOKUPGROUPID");
    addForeignKey("cs_setup_lookup", "02", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_setup_lookup", "03", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_setup_tableinfo", "01", "TABLEID", "cs_setup_table", "TABLEID");
    addForeignKey("cs_setup_tablefield", "01", "TABLEID", "cs_setup_table", "TABLEID");
    addForeignKey("cs_lang_lookup", "01", "LOOKUPID", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_setup_systemparam", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_setup_systemparam", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_setup_interface", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_setup_interface", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_setup_interfacefield", "01", "INTERFACEID", "cs_setup_interface", "INTERFACEID");
    addForeignKey("cs_setup_workflow", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_setup_workflow", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_setup_workflowaction", "01", "WORKFLOWID", "cs_setup_workflow", "WORKFLOWID");
    addForeignKey("cs_setup_schedule", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_setup_schedule", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_setup_schedule", "03", "LOOKUPID_TIERTYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_setup_schedule", "04", "LOOKUPID_RATETYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_setup_schedule", "05", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_setup_schedule", "06", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_setup_scheduletier", "01", "SCHEDULEID", "cs_setup_schedule", "SCHEDULEID");
    // admin
    addForeignKey("cs_admin_script", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_admin_script", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_admin_scriptfield", "01", "SCRIPTID", "cs_admin_script", "SCRIPTID");
    addForeignKey("cs_admin_scriptaudit", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_admin_scriptaudit", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_admin_scriptaudit", "03", "USERID", "cs_security_user", "USERID");
    addForeignKey("cs_admin_scriptaudit", "04", "SCRIPTID", "cs_admin_script", "SCRIPTID");
    addForeignKey("cs_admin_queue", "01", "SERVERID", "cs_admin_server", "SERVERID");
    addForeignKey("cs_admin_engine", "01", "SERVERID", "cs_admin_server", "SERVERID");
    addForeignKey("cs_admin_transport", "01", "ENGINEID", "cs_admin_engine", "ENGINEID");
    addForeignKey("cs_admin_transport", "02", "QUEUEID", "cs_admin_queue", "QUEUEID");
    // stats
    addForeignKey("cs_stats_email", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_stats_email", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    // cs_dataflow_queue gets its own keys only further down. A foreign key depends on the parent
    // table and its column, not on the keys that the parent declares, so the groups here follow
    // topic order, not dependency order.
    addForeignKey("cs_stats_email", "03", "DATAFLOWQUEUEID", "cs_dataflow_queue", "DATAFLOWQUEUEID");
    addForeignKey("cs_stats_email", "04", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_stats_email", "05", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_stats_dataflow", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_stats_dataflow", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_stats_dataflow", "03", "USERID", "cs_security_user", "USERID");
    addForeignKey("cs_stats_dataflow", "04", "LOOKUPID_JOBTYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_stats_dataflow", "05", "DATAFLOWID", "cs_dataflow", "DATAFLOWID");
    addForeignKey("cs_stats_dataflow", "06", "DATAFLOWSERVICEID", "cs_dataflow_service", "DATAFLOWSERVICEID");
    addForeignKey("cs_stats_interface", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_stats_interface", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_stats_interface", "03", "INTERFACEID", "cs_setup_interface", "INTERFACEID");
    addForeignKey("cs_stats_interfaceerror", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_stats_interfaceerror", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_stats_interfaceerror", "03", "STATSINTERFACEID", "cs_stats_interface", "STATSINTERFACEID");
    addForeignKey("cs_stats_interfaceerror", "04", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_stats_interfaceerror", "05", "CHANGEDBY", "cs_security_user", "USERID");
    // data
    addForeignKey("cs_data_firm", "01", "LOOKUPID_TYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_firm", "02", "LOOKUPID_TAXSTATUS", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_firm", "03", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_firm", "04", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_company", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_data_company", "02", "LOOKUPID_TYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_company", "03", "LOOKUPID_TAXSTATUS", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_company", "04", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_company", "05", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_exchangerate", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_data_exchangerate", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_data_exchangerate", "03", "LOOKUPID_SOURCE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_exchangerate", "04", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_exchangerate", "05", "CHANGEDBY", "cs_security_user", "USERID");

    addForeignKey("cs_data_isocountrycode", "01", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_isocountrycode", "02", "CHANGEDBY", "cs_security_user", "USERID");
    // Unique constraints share the suffix sequence with the foreign keys of the same table, so
    // they continue at 03 and 04. They must stay ahead of the cs_data_isocurrency key below, which
    // references ISOCOUNTRYCODE rather than an id. MySQL needs an index on a referenced column,
    // and the UNIQUE constraint supplies it.
    addConstraint("cs_data_isocountrycode", "03", "ISOCOUNTRYCODE", "UNIQUE");
    addConstraint("cs_data_isocountrycode", "04", "ISOCOUNTRYNUMBER", "UNIQUE");
    addForeignKey("cs_data_isocurrency", "01", "ISOCOUNTRYCODE", "cs_data_isocountrycode", "ISOCOUNTRYCODE");
    addForeignKey("cs_data_isocurrency", "02", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_isocurrency", "03", "CHANGEDBY", "cs_security_user", "USERID");
    // The suffixes continue at 04 and 05 after the three foreign keys of cs_data_isocurrency.
    addConstraint("cs_data_isocurrency", "04", "ISOCURRENCYCODE", "UNIQUE");
    addConstraint("cs_data_isocurrency", "05", "ISOCURRENCYNUMBER", "UNIQUE");
    addForeignKey("cs_data_isolanguagecode", "01", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_isolanguagecode", "02", "CHANGEDBY", "cs_security_user", "USERID");

    // contact
    addForeignKey("cs_data_contact", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_data_contact", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_data_contact", "03", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_contact", "04", "CHANGEDBY", "cs_security_user", "USERID");
    // address
    addForeignKey("cs_data_address", "02", "POSTALCODEID", "cs_data_postalcode", "POSTALCODEID");
    addForeignKey("cs_data_address", "03", "LOOKUPID_ADDRESSFORMAT", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_address", "04", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_address", "05", "CHANGEDBY", "cs_security_user", "USERID");
    // postalcode
    addForeignKey("cs_data_postalcode", "01", "LOOKUPID_TYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_postalcode", "02", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_postalcode", "03", "CHANGEDBY", "cs_security_user", "USERID");
    // dataflow
    addForeignKey("cs_dataflow", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_dataflow", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_dataflow", "03", "LOOKUPID_JOBTYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_dataflow", "04", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_dataflow", "05", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_dataflow_service", "01", "DATAFLOWID", "cs_dataflow", "DATAFLOWID");
    addForeignKey("cs_dataflow_service", "02", "JAVACLASSID_SERVICE", "cs_setup_javaclass", "JAVACLASSID");
    addForeignKey("cs_dataflow_serviceparam", "01", "DATAFLOWSERVICEID", "cs_dataflow_service", "DATAFLOWSERVICEID");
    addForeignKey("cs_dataflow_fork", "01", "DATAFLOWSERVICEID", "cs_dataflow_service", "DATAFLOWSERVICEID");
    addForeignKey("cs_dataflow_fork", "02", "DATAFLOWID", "cs_dataflow", "DATAFLOWID");
    // dataflow queue
    addForeignKey("cs_dataflow_queue", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_dataflow_queue", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_dataflow_queue", "03", "LOOKUPID_JOBTYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_dataflow_queue", "04", "DATAFLOWID", "cs_dataflow", "DATAFLOWID");
    // Suffix 05 is not used on the queue table, so CREATEDBY and CHANGEDBY take 06 and 07.
    // cs_dataflow_history below follows the same numbering.
    addForeignKey("cs_dataflow_queue", "06", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_dataflow_queue", "07", "CHANGEDBY", "cs_security_user", "USERID");
    // dataflow history
    addForeignKey("cs_dataflow_history", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_dataflow_history", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_dataflow_history", "03", "LOOKUPID_JOBTYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_dataflow_history", "04", "DATAFLOWID", "cs_dataflow", "DATAFLOWID");
    addForeignKey("cs_dataflow_history", "06", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_dataflow_history", "07", "CHANGEDBY", "cs_security_user", "USERID");
    // ui
    addForeignKey("cs_ws_viewfield", "01", "VIEWID", "cs_ws_view", "VIEWID");
    addForeignKey("cs_ws_screen", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_ws_screen", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_ws_screenview", "01", "SCREENID", "cs_ws_screen", "SCREENID");
    addForeignKey("cs_ws_screenview", "02", "VIEWID", "cs_ws_view", "VIEWID");
    // map
    addForeignKey("cs_map_record", "01", "TABLEID", "cs_setup_table", "TABLEID");
    addForeignKey("cs_map_record", "02", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_map_record", "03", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_map_recordkey", "01", "RECORDID", "cs_map_record", "RECORDID");
    // TABLEFIELDID_FIELD1 is the one column of cs_map_recordkey, and likewise of
    // cs_map_recordmatchetl, that is tied to cs_setup_tablefield here.
    addForeignKey("cs_map_recordkey", "02", "TABLEFIELDID_FIELD1", "cs_setup_tablefield", "TABLEFIELDID");
    addForeignKey("cs_map_recordmatch", "01", "RECORDID", "cs_map_record", "RECORDID");
    addForeignKey("cs_map_recordmatch", "02", "RECORDKEYID", "cs_map_recordkey", "RECORDKEYID");
    addForeignKey("cs_map_recordmatchetl", "01", "RECORDID", "cs_map_record", "RECORDID");
    addForeignKey("cs_map_recordmatchetl", "02", "TABLEFIELDID_FIELD1", "cs_setup_tablefield", "TABLEFIELDID");
  } // addConstraints

  /*
   * Name: createDocTables
   * 
   * Description: Creates the tables used for documentation
   * 
   * Parameters: none Return: none Exceptions: Exception
   */
  private void createDocTables() throws Exception {
    // The query is built from dataStorePoolName on first use and kept in the field, so tableDrop
    // and later calls reuse the same instance.
    if (databaseQuery == null) databaseQuery = new DatabaseQuery(dataStorePoolName);
    try {
      // The key from cs_doc_field to cs_doc_object has to go first, because MySQL refuses to drop
      // a table that another table's foreign key still references. The empty catch lets a fresh
      // schema, where the key or the table does not exist, carry on.
      String dropStr = "ALTER TABLE cs_doc_field DROP FOREIGN KEY CON_cs_doc_field_01";
      databaseQuery.doSQL(dropStr);
    } catch (Exception e) { } // we don't do anything here
    // tableDrop swallows its own failure. If this drop does not happen, the IF NOT EXISTS below
    // keeps the old table and its rows rather than failing.
    tableDrop("cs_doc_object");
    // DOCOBJECTID is filled by AUTO_INCREMENT and is the parent column for
    // cs_doc_field.DOCOBJECTID; the CRLF in the first literal is plain whitespace to the SQL
    // parser.
    String docStr = "CREATE TABLE IF NOT EXISTS cs_doc_object (DOCOBJECTID BIGINT AUTO_INCREMENT, \r\n" + 
      "     OBJECTTYPE VARCHAR(64) NOT NULL, " +
      "    OBJECTNAME VARCHAR(256) NOT NULL, " +
      "    DESCRIPTION VARCHAR(4000) NOT NULL, " +
      "    PRIMARY KEY (DOCOBJECTID)" +
      ")";
    databaseQuery.doSQL(docStr);
    // cs_doc_field is dropped only after cs_doc_object has been recreated. The key dropped at the
    // top is what let that earlier drop succeed while this table still existed.
    tableDrop("cs_doc_field");
    docStr = "CREATE TABLE IF NOT EXISTS cs_doc_field (DOCFIELDID BIGINT AUTO_INCREMENT, " +
      "    DOCOBJECTID BIGINT NOT NULL, " + 
      "    FIELDNAME VARCHAR(256) NOT NULL,  " +
      "    DESCRIPTION VARCHAR(4000) NOT NULL, " +
      "    PRIMARY KEY (DOCFIELDID)" +
      ")";
    databaseQuery.doSQL(docStr);
    // The key is re-added only once both tables exist. CON_cs_doc_field_01 is the constraint name
    // that the drop at the top targets on the next run, and FK_cs_doc_field_01 names the index. A
    // failure here is ignored, so the tables can be left without the key.
    try {
      docStr = "ALTER TABLE cs_doc_field  " +
        "ADD CONSTRAINT CON_cs_doc_field_01 FOREIGN KEY  " +
        "FK_cs_doc_field_01 (DOCOBJECTID) REFERENCES " +
        "cs_doc_object (DOCOBJECTID)";
      databaseQuery.doSQL(docStr);
    } catch(Exception e) { } // we don't do anything here
    // cs_doc_patch has no foreign key, so it is dropped and recreated without touching
    // constraints. USERID is a plain BIGINT with no link to cs_security_user, and the three
    // version columns accept null.
    tableDrop("cs_doc_patch");
    docStr = "CREATE TABLE IF NOT EXISTS cs_doc_patch (PATCHID BIGINT AUTO_INCREMENT, " + 
      " USERID BIGINT NOT NULL, " +
      " DESCRIPTION VARCHAR(256) NOT NULL, " +
      " PRODUCTKEY VARCHAR(32) NOT NULL, " +
      " PATCHDATE DATETIME NOT NULL, " +
      " MAJORVERSION INT, " +
      " MINORVERSION INT, " +
      " PATCHNUMBER INT, " +
      " PRIMARY KEY (PATCHID)" + 
      ")";
    // Failures of the three CREATE statements reach the caller, unlike the drops and key changes,
    // so a rebuild stops at the first table that cannot be created.
    databaseQuery.doSQL(docStr);
  } // createDocTables
  
  /*
   * Name: tableDrop
   * 
   * Description: Drops a table without logging.
   */
  public void tableDrop(String aTableName) {
    // The method never throws, so a caller cannot tell whether the table was dropped.
    try {
      databaseQuery.turnOfflogging(true); // turn off logging
      // The name is appended as given, e.g. tableDrop("cs_doc_patch") runs DROP TABLE
      // cs_doc_patch. There is no IF EXISTS, so a missing table is left to fail and land in the
      // catch below.
      databaseQuery.doSQL(new StringBuilder("DROP TABLE ").append(aTableName).toString());
      // On success logging is switched back on here; the catch does the same on the failure path,
      // so logging ends up on either way unless that second switch also fails.
      databaseQuery.turnOfflogging(false);
    } catch (Exception e) { // the table may not exist; turn logging back on
      try {
        // If restoring logging fails as well, that error is discarded too, so tableDrop still
        // returns normally.
        databaseQuery.turnOfflogging(false);
      } catch (Exception e2) { } // we don't do anything here
    }
  } // tableDrop
} // class SchemaMaintenance
