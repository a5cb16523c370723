/*
 * Writer that saves each processed block as one record in the engine's data store. openOutput
 * reads the output settings, and processBlockDetail does the work for each block. That method
 * finds the table metadata whose name equals the block's output name and runs each active field
 * through the engine, collecting error text. It then saves the field map through TableInfoDB when
 * metadata was found, or through the data store's SaveData otherwise. Sub-blocks are processed
 * recursively through the engine only when no field reported an error. A record with errors is
 * counted as an error and not saved. The text-output methods do nothing.
 */
package com.cs.software.engine.dataprocess.writer;

import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.dataprocess.DataProcessWriterIntf;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.schema.SchemaConfigIntf;
import com.cs.software.engine.schema.SchemaData;
import com.cs.software.engine.schema.SchemaDataConfig;
import com.cs.software.engine.schema.SchemaDataConfigIntf;
import com.cs.software.engine.schema.TableInfo;
import com.cs.software.engine.schema.TableInfoDB;
import com.cs.software.engine.util.ClassCache;
import com.cs.software.engine.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataProcessDataStore implements DataProcessWriterIntf
{
  protected SchemaConfigIntf schemaConfig;
  protected SchemaDataConfigIntf schemaDataConfig;
  protected DataStoreUtil dataStore;
  protected SchemaData schemaData;
  /**
   * Created on first save and reused, with its table metadata replaced before each save.
   */
  private TableInfoDB tableInfoDB;
  protected TableInfo tableInfo;
  protected List<TableInfo> tableInfoList;
  
  protected Map<String, String> outputMap;
  protected Long userId;

  protected String outputType;
  protected String schemaDataClass;
  
  public void openOutput(DataProcessConfigIntf aConfig) throws Exception
  {
    this.outputMap = aConfig.getOutputMap();
    
    this.outputType = this.outputMap.get("OutputType");
    this.schemaDataClass = this.outputMap.get("SchemaDataClass");
    this.schemaConfig = JSONUtil.schemaConfigIntf;
    this.schemaData = (SchemaData) new ClassCache().generateObject(this.schemaDataClass);
    this.schemaData.init();
  }

  /**
   * The table list is built from the schema data only on the first call and reused afterwards, but
   * it is passed to schemaConfig on every call. Names are matched with case-sensitive equals. A
   * fresh SchemaDataConfig is made for each block.
   */
  private void setTableInfo(String aTableName) throws Exception
  {
    if (this.tableInfoList == null)
    {
      this.tableInfoList = new ArrayList<TableInfo>();
    
      this.schemaData.createTableInfoJSON(this.tableInfoList);
    }
      
    this.schemaConfig.setTableInfo(this.tableInfoList);
        
    this.tableInfo = null;
    
    for (int i=0; i<this.tableInfoList.size(); i++)
    {
      TableInfo ti = this.tableInfoList.get(i);
          
      if (aTableName.equals(ti.getTableName()))
      {
        this.tableInfo = ti;
            
        break;
      }
    }
  
    this.schemaDataConfig = new SchemaDataConfig();
    this.schemaDataConfig.setTableName(aTableName);
  }

  public void processBlockDetail(DataProcessEngine anEngine, DataProcessBlock aBlock, int aCount) throws Exception
  {
    this.dataStore = anEngine.getDataStore();
    
    setTableInfo(aBlock.getOutputName());
    
    // Every record is saved with user id 1.
    this.userId = Long.valueOf(1L);
    
    StringBuilder errorBuf = new StringBuilder();
    
    List<DataProcessField> fields = aBlock.getFields();
    
    int size = fields.size();
    
    if (size > 0)
    {
      Map<String, Object> dataMap = new HashMap<String, Object>();
      
      for (int i=0; i<size; i++)
      {
        // Reset before each field so one field's date setting does not carry over to the next.
        anEngine.setSkipDateFormat(false);
        
        DataProcessField field = fields.get(i);
        
        if (!field.isInactive())
        {
          // Cleared so getErrorCode below reflects only this field.
          anEngine.setErrorCode(0);
          
          String val = anEngine.processField(aBlock, field);
          
          // Keyed by the field's output name, which becomes the column name in the saved map.
          dataMap.put(field.getOutputName(), val);
        
          int errorCode = anEngine.getErrorCode();
          
          if (errorCode > 0)
          {
            errorBuf.append(" ");
            errorBuf.append(field.getName());
            
            // Code 200 is reported as a validation failure, and any other positive code as a field
            // failure.
            if (errorCode == 200)
            {
              errorBuf.append("=\"Validation failure\"");
            }
            else
            {
              errorBuf.append("=\"Field level failure\"");
            }
          }
          else if ((val == null || val.equals("")) && field.isRequired())
          {
            anEngine.setErrorCode(100);
            
            errorBuf.append(" ");
            errorBuf.append(field.getName());
            errorBuf.append("=\"Is Required\"");
          }
        }
      }
      
      int len = errorBuf.length();
      
      // A record with errors is counted, not saved. The metadata path is taken only when
      // setTableInfo found a table with the block's output name.
      if (len > 0)
      {
        anEngine.addCountErrorBlockMap(aBlock.getName());
      }
      else if (this.tableInfo != null)
      {
        this.schemaDataConfig.setDataMap(dataMap);
        
        if (this.tableInfoDB == null)
        {
          this.tableInfoDB = new TableInfoDB();
          this.tableInfoDB.setDataStore(this.dataStore);
        }
        
        this.tableInfoDB.setTableInfo(this.tableInfo);
        
        this.tableInfoDB.saveData(this.dataStore.getDataStorePoolName(), dataMap, this.userId, this.schemaDataConfig, "ETL Data Store");
      }
      else
      {
        this.dataStore.SaveData(aBlock.getOutputName(), dataMap, this.userId);
      }
    }
    
    List<DataProcessBlock> subBlocks = aBlock.getBlocks();
    
    size = subBlocks.size();

    // Sub-blocks run one nesting level deeper than this block.
    int subCount = aCount + 1;
    
    DataProcessBlock block;
    
    // A single field error stops the whole subtree of this block from being processed.
    if (errorBuf.length() == 0)
    {
      for (int i=0; i<size; i++)
      {
        block = subBlocks.get(i);
        
        // Duplicate tracking is reset for every sub-block, including inactive ones.
        block.resetDupValues();
        
        if (!block.isInactive())
        {
          block.setParentCurrentLine(aBlock.getCurrentLine());
          
          // A block that uses its parent's line starts on the same line and page as the parent.
          if (block.isUseParentLine())
          {
            block.setCurrentLine(aBlock.getCurrentLine());
            block.setCurrentPage(aBlock.getCurrentPage());
          }
          
          anEngine.processBlock(block, subCount);
        }
      }
    }
    else
    {
      return;
    }
  }
  
  public void writeHeaderOutput() throws Exception
  {
    
  }
  
  public void writeOutput(String aData) throws Exception
  {
    
  }
  
  public void closeOutput() throws Exception
  {
    System.out.println("Conversion to Data Store Complete");
  }
  
}
