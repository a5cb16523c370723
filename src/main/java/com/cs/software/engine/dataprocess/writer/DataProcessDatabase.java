/*
 * Writer that loads processed blocks into one database table named by OutputTable. For every
 * block, processBlockDetail runs each active field through the engine and collects error text.
 * When the block has no errors, it updates the engine's per-name block count and processes the
 * sub-blocks. Only a block named "Database" (any case) produces a row, and it carries the input
 * file name as FILENAME; a row with errors is not saved. PDF input saves each row at once. Other input queues rows in saveList and
 * saves them in batches, with a final batch when the current line is near the end of its page.
 */
package com.cs.software.engine.dataprocess.writer;

import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.dataprocess.DataProcessWriterIntf;
import com.cs.software.engine.datastore.DataStoreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataProcessDatabase implements DataProcessWriterIntf
{
  /**
   * Receives the error text for failed blocks and the finish-time message.
   */
  private static Logger cat = LoggerFactory.getLogger(DataProcessDatabase.class.getName());
  
  // number of rows collected before a batch save
  private static final int BATCH_SIZE = 50;

  protected Map<String,String> outputMap;
  protected DataStoreUtil dataStore;
  protected List<Map<String, Object>> saveList;
  protected Long userId;

  protected String outputType;
  protected String tableName;
  
  /**
   * Rows queued since the last batch save.
   */
  protected int counter = 0;
  /**
   * Page lines left after the current one, computed for each saved row.
   */
  protected int remaining = 0;
  protected int batchCount = 0;
  /**
   * Once set, this stays true for the life of the writer, so every later queued row is saved as
   * its own batch.
   */
  protected boolean finished = false;

  public DataProcessDatabase()
  {
    // One list reused across batches, emptied after each successful save.
    this.saveList = new ArrayList<Map<String, Object>>();
  }

  public void openOutput(DataProcessConfigIntf aConfig) throws Exception
  {
    this.outputMap = aConfig.getOutputMap();

    this.outputType = this.outputMap.get("OutputType");
    this.tableName = this.outputMap.get("OutputTable");
  }

  public void processBlockDetail(DataProcessEngine anEngine, DataProcessBlock aBlock, int aCount) throws Exception
  {
    this.dataStore = anEngine.getDataStore();

    this.userId = Long.valueOf(1L);

    Map<String, Object> dataMap = new HashMap<String,Object>();
   
    String name = aBlock.getName();
   
    // Counts how many times a block with this name was processed. The new count is stored only
    // when the block had no errors.
    Integer cb = anEngine.getCountBlockMap(name);
    if (cb == null)
    {
    	cb = new Integer(1);
    }
    else
    {
    	cb = new Integer(cb + 1);
    }
   
    List<DataProcessField> fields = aBlock.getFields();       
                
    StringBuffer errorBuf = new StringBuffer();
    
    int size = fields.size();
    
    for (int i=0; i<size; i++)
    {
      anEngine.setSkipDateFormat(false);

      DataProcessField field = fields.get(i);
      
      if (!field.isInactive())
      {
        anEngine.setErrorCode(0);

        String val = anEngine.processField(aBlock, field);

        // Keyed by field name, which becomes the column name passed to SaveData and SaveDataList.
        dataMap.put(field.getName(), val);

        int errorCode = anEngine.getErrorCode();

        // Code 200 is reported as a validation failure, and any other positive code as a field
        // failure. An empty required field with no code sets 100.
        if (errorCode > 0)
        {
          errorBuf.append(" ");
          errorBuf.append(field.getName());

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

    if (errorBuf.length() > 0)
    {
      DataProcessDatabase.cat.error("Error processing Data capture template: " + errorBuf.toString());
      anEngine.addCountErrorBlockMap(name);
    }
    else
    {
    	anEngine.updateCountBlockMap(name,cb);
    }
    
    List<DataProcessBlock> subBlocks = aBlock.getBlocks();

    size = subBlocks.size();

    int subCount = aCount + 1;

    // Sub-blocks run before this block's own row is saved, and are skipped when any field failed.
    if (errorBuf.length() == 0)
    {
      for (int i=0; i<size; i++)
      {
        DataProcessBlock block = subBlocks.get(i);
        
        block.resetDupValues();
        
        if (!block.isInactive())
        {
          block.setParentCurrentLine(aBlock.getCurrentLine());
          
          if (block.isUseParentLine())
          {
            block.setCurrentLine(aBlock.getCurrentLine());
            block.setCurrentPage(aBlock.getCurrentPage());
          }
          
          anEngine.processBlock(block, subCount);
        }
      }
    }
    
    if (errorBuf.length() > 0)
    {
      // writeOutput does nothing in this class, so this call has no effect.
      writeOutput("-->\n");
    }

    // Checked even when fields failed, so the last line still saves the rows queued before it; a
    // row with errors is not saved.
    if (aBlock.getName().equalsIgnoreCase("Database"))
    {
      // add the filename tag...
      dataMap.put("FILENAME", anEngine.getDataInputFileName());
      String fileType = anEngine.getInputFileType();

      if (fileType != null && fileType.equalsIgnoreCase("pdf"))
      {
        // PDF rows are written one at a time and never go through the batch list.
        if (errorBuf.length() == 0)
        {
          this.dataStore.SaveData(this.tableName, dataMap, this.userId);
        }
      }
      else
      {
        if (errorBuf.length() == 0)
        {
          this.saveList.add(dataMap);
          this.counter++;
        }

        int currentPage = aBlock.getCurrentPage();
        int currentLineNumber = aBlock.getCurrentLine();
        List<String> currentPageList = anEngine.getPageList(currentPage - 1);
        int currentPageSize = currentPageList.size();

        this.remaining = currentPageSize - currentLineNumber;
        if (remaining == 1)
        {
          this.finished = true;
        }
        else if (remaining == 2 && !aBlock.isProcessEndMatch())
        {
          this.finished = true;
        }

        try 
        {
          // With BATCH_SIZE 50 and the end found on the 120th row, rows are saved as 50, 50 and
          // then 20.
          if (counter == BATCH_SIZE || finished)
          {
            this.dataStore.SaveDataList(this.tableName, this.saveList, this.userId);
            counter = 0;
            this.saveList.clear();
            batchCount++;

          }
          if (finished)
          {
            long finishTime = System.currentTimeMillis();
            // The value logged is the current epoch time in milliseconds, not an elapsed duration.
            cat.info("Load data to table from file:" + anEngine.getDataInputFileName() + " Finish Time (ms) " + finishTime);
          }
        }
        catch(Exception ex)
        {
          // If the save fails, the exception propagates, and counter and saveList are not reset,
          // so the queued rows stay in the list.
          throw ex;
        }
      }
    }
  }

  public void writeHeaderOutput() throws Exception
  {

  }

  public void writeOutput(String anOutputString) throws Exception
  {

  }

  public void closeOutput() throws Exception
  {
    // Saves any rows still queued in saveList before finishing.
    if (!this.saveList.isEmpty())
    {
      this.dataStore.SaveDataList(this.tableName, this.saveList, this.userId);
      counter = 0;
      this.saveList.clear();
      batchCount++;
    }
    System.out.println("Conversion to Database Complete");
  }
}
