/*
 * Uses the JSON writer's row formatting and grouping but saves the rows to a database instead of a
 * file. writeOutput is overridden to parse each finished root-block item into a SchemaDataConfig
 * and save each of its rows through the table info for that item's table name. processBlockDetail
 * records the current block first, so writeOutput can tell whether the text came from a root
 * block.
 */
package com.cs.software.engine.dataprocess.writer;

import com.cs.software.api.Variables;
import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.schema.SchemaConfigIntf;
import com.cs.software.engine.schema.SchemaData;
import com.cs.software.engine.schema.SchemaDataConfig;
import com.cs.software.engine.schema.SchemaDataConfigIntf;
import com.cs.software.engine.schema.SchemaFactory;
import com.cs.software.engine.schema.TableInfoIntf;
import com.cs.software.engine.util.JSONUtil;

import java.util.List;
import java.util.Map;

public class DataStoreJSON extends DataProcessJSON {
	protected DataProcessBlock currentBlock;
	private SchemaFactory schemaFactory;	
	private TableInfoIntf tableInfo;	
	protected SchemaConfigIntf schemaConfig;
	protected SchemaDataConfigIntf schemaDataConfig;
	protected DataStoreUtil dataStore;
	protected SchemaData schemaData;
	protected Long userId;
	
	public DataStoreJSON() {
	}

	public void processBlockDetail(DataProcessEngine anEngine, DataProcessBlock aBlock, int aCount) throws Exception {
		// writeOutput has no block parameter, so the block whose row is being written is kept here
		// before the inherited formatting calls it.
		this.currentBlock = aBlock;
		this.dataStore = anEngine.getDataStore();
		this.userId = new Long(1);
		super.processBlockDetail(anEngine, aBlock, aCount);
	}

	// Parses the generated JSON of a root block and saves its rows to the database
	public void writeOutput(String aData) throws Exception {
		// Output from non-root blocks is ignored. Because this override replaces the
		// comma-separated file write, each root item arrives as a standalone JSON object.
		String parent = currentBlock.getParent();
		if (parent != null && parent.equals("root")) {
			// The schema factory and configuration are set up, and a database connection opened
			// from the schema's database map, on the first root write only.
			if (this.schemaFactory == null) {
				this.schemaFactory = SchemaFactory.getInstance();
				this.schemaConfig = JSONUtil.schemaConfigIntf;				
				DataStoreUtil dataStore = new DataStoreUtil();
				dataStore.connectToDB(schemaConfig.getDatabaseMap());
			}
			SchemaDataConfig schemaData = null;
			try {
				// A chunk that does not parse is printed and the exception is rethrown, which
				// stops the run.
				schemaData = (SchemaDataConfig) JSONUtil.getObjectFromData(aData.getBytes(), SchemaDataConfig.class);
			} catch (Exception e) {
				System.out.println(aData);				
				e.printStackTrace();
				throw e;
			}
			String name = schemaData.getTableName();
			tableInfo = this.schemaFactory.getTableInfo(name);
			// Auditing is switched off for this one table name only.
			if (name.equals("syn_data_product")) {
			  tableInfo.setAudit(false);	
			}
			SchemaDataConfig schemaDataConfig = tableInfo.getSchemaDataConfig();
			// Every row is saved with crud mode "U", a user id of 1 and the label "ETL Process".
			schemaDataConfig.setCrud("U");
			String primaryKey = tableInfo.getPrimaryKey();
			List<Map<String, Object>> dataList = schemaData.getDataList();			
			for (int i=0; i < dataList.size(); i++) {
				Map<String, Object> dbData = dataList.get(i);
				// If a save fails, the table name and row are printed and the exception is
				// rethrown; earlier rows of the same chunk have already been passed to saveData.
				try {
					tableInfo.saveData(Variables.DS_MYSQL, dbData, new Long(1), schemaDataConfig, "ETL Process");
				} catch (Exception e) {
					System.out.println(name + " " + dbData);
					e.printStackTrace();
					throw e;
				}
				// After each save, the primary key value reported by the table info is put back
				// into the row map under the primary key column name.
				Long id = (Long)tableInfo.getPrimaryKeyValue();
				dbData.put(primaryKey, id);
			}			
		}
	}
}
