package com.cs.software.engine.dataflow;

import com.cs.software.api.Schema;
import com.cs.software.api.Variables;
import com.cs.software.engine.JVMService;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
  *  DataFlowQueue class
  *  The task queue for reads and writes to the Data base for the data flow operations. A lot of this logic is used for
  *  work flow operations.
  *  This is the home for meta data operations, its a facade for the Data base operations. with this facade we
  *  control legacy database for the data flow and work flow operations, do the CRUD operations for the following
  *  <lu>
  *  	<li>cs_dataflow_history</li>
  *  	<li>cs_dataflow_queue</li>
  *  	<li>cs_stats_dataflow</li>
  *  </lu>
  *
 **/

public class DataFlowQueue
{
  private static final int TASK_COMPLETE_TYPE_SINGLE = 0;
  private static final int TASK_COMPLETE_TYPE_JOIN = 1;
  private static final int TASK_COMPLETE_TYPE_JOIN_XOR = 2;
  
  private static final String LoadDataflowEventTaskByIdRefName = "LoadDataflowEventTaskById";
  private static final String LoadDataflowEventTaskByIdSql = "SELECT Q.*, D.DATAFLOWNAME " +
    "FROM cs_dataflow_queue Q INNER JOIN cs_dataflow D ON Q.DATAFLOWID = D.DATAFLOWID " +
    "WHERE Q.DATAFLOWQUEUEID = ?";

  private static final String LoadDataFlowEventRefName = "LoadDataFlowEvent";
  private static final String LoadDataFlowEventSql = "SELECT Q.*, D.DATAFLOWNAME " +
    "FROM cs_dataflow_queue Q " +
    " INNER JOIN cs_dataflow D ON Q.DATAFLOWID = D.DATAFLOWID " +
    "WHERE Q.JOBIDENTIFIER = ?";

  private static final String LoadDataFlowEventTasksRefName = "LoadDataFlowEventTask";
  private static final String LoadDataFlowEventTasksSql = "SELECT Q.*, D.DATAFLOWNAME " +
    "FROM cs_dataflow_queue Q INNER JOIN cs_dataflow D ON Q.DATAFLOWID = D.DATAFLOWID " +
    "WHERE Q.JOBIDENTIFIER_PARENT = ?";

  private static final String DEL_DATAFLOWQUEUE_STR = "DELETE FROM cs_dataflow_queue WHERE DATAFLOWQUEUEID = ?";
  private static final String DeleteFromDataflowQueueTasks = "DELETE FROM cs_dataflow_queue WHERE TYPE_BSSLOOKUPTYPEID = ? AND DATAROWID = ?";

  private JVMService jvmService;
  private DataStoreUtil dataStore;
  private List<Map<String, Object>> eventTasks;
  private Long dataFlowQueueId;
  private Long userId;
  private String databasePoolName = Variables.DS_MYSQL;
  private int queueSize;
  
  /**
    *  Constructor with no arguments, it returns an implementation of the DataFlowQueue class
    *
    *  @return   An instance of the DataFlowQueue class
   **/
  public DataFlowQueue() throws Exception
  {
    dataStore = new DataStoreUtil();
    dataStore.setDataStorePoolName(databasePoolName);
  }

  /**  Method to set the User Id
    *  @param    anUserId  user id as Long
   **/
  public void setUserId(Long anUserId)
  {
    userId = anUserId;
  }

  /**  Method to reset the data flow queue
   **/
  public void resetDataFlowQueue()
  {
    if(eventTasks != null)
    {
      eventTasks.clear();
    }    
    queueSize = 0;
  }
  
  /**  Method to load the data flow queue
    *  @param   aJobIdentifierParent  job identifier
   **/
  public void loadDataFlowQueueSubTask(String aJobIdentifierParent) throws Exception
  {
    if(eventTasks != null)
    {
      eventTasks.clear();
    } else
    {
      eventTasks = new ArrayList<Map<String, Object>>();
    }
    List<Object> params = new ArrayList<Object>();

    params.add(aJobIdentifierParent);
    DataView dataView = dataStore.getData( LoadDataFlowEventTasksRefName, LoadDataFlowEventTasksSql, params);

    Map<String, Object> data;
    int size = dataView.getRowCount();
    for(int i = 0; i < size; i++)
    {
      data = dataView.getDataMap(i);
      eventTasks.add(data);
      data.put("UPDATED", Schema.NOTUPDATEDFLAG);
    } 

    dataView.clearTableData(); 
    queueSize = eventTasks.size();
  }
  
  /**  Method to load the data flow queue
    *  @param    aJobIdentifier  job identifier
   **/
  public void loadDataFlowQueueTask(String aJobIdentifier) throws Exception
  {
    if(eventTasks != null)
    {
      eventTasks.clear();
    } else
    {
      eventTasks = new ArrayList<Map<String, Object>>();
    }
    List<Object> params = new ArrayList<Object>();

    params.add(aJobIdentifier);
    DataView dataView = dataStore.getData(LoadDataFlowEventRefName, LoadDataFlowEventSql, params);

    Map<String, Object> data;
    queueSize = dataView.getRowCount();
    for(int i = 0; i < queueSize; i++)
    {
      data = dataView.getDataMap(i);
      eventTasks.add(data);
      data.put("UPDATED", Schema.NOTUPDATEDFLAG);
    }

    dataView.clearTableData();
  }
  
  /**  Method to load the data flow queue
    *  @param   aDataFlowQueueId  data flow queue identifier
   **/
  public Map<String, Object> loadDataFlowQueue(String aDataFlowQueueId) throws Exception
  {
    if(eventTasks != null)
    {
      eventTasks.clear();
    } else
    {
      eventTasks = new ArrayList<Map<String, Object>>();
    }
    Map<String, Object> data = null;
    List<Object> params = new ArrayList<Object>();

    params.add(aDataFlowQueueId);
    DataView dataView = dataStore.getData(LoadDataflowEventTaskByIdRefName, LoadDataflowEventTaskByIdSql, params);

    queueSize = dataView.getRowCount();
    for(int i = 0; i < queueSize; i++)
    {
      data = dataView.getDataMap(i);
      eventTasks.add(data);
      data.put("UPDATED", Schema.NOTUPDATEDFLAG);
    }

    dataView.clearTableData();
    return data;
  }

  /**  Method to get the task by job identifier
    *  @param     aJobIdentifier  job identifier
    *  @return    Map of the job data, or null if no task matches
   **/
  public Map<String, Object> getTask(String aJobIdentifier)
  {
    Map<String, Object> data = null;
    for(int i = 0; i < queueSize; i++)
    {
      data = eventTasks.get(i);
      String tmpId = (String) data.get("JOBIDENTIFIER");
      if(tmpId != null && tmpId.equals(aJobIdentifier))
      {
        return data;
      }
    }
    return null;
  }  
  
  /**  Method to update a task from a queue
    *  @param  aDataFlowQueueId  data flow queue identifier
    *  @param  aData             the data in the task
   **/
  public void updateTask(String aDataFlowQueueId, Map<String, Object> aData)
  {
    for(int i = 0; i < queueSize; i++)
    {
      Map<String, Object> data = eventTasks.get(i);
      Long tmpId = (Long) data.get("DATAFLOWQUEUEID");
      if(tmpId != null && aDataFlowQueueId.equals(tmpId.toString()))
      {
        data.putAll(aData);
        data.put("UPDATED", Schema.UPDATEDFLAG);
        break;
      }
    }
  }

  /**  Method to update the data flow queues
    *  @throw Exception 
   **/
  public void updateDataFlowQueues() throws Exception
  {
    for(int i = 0; i < queueSize; i++)
    {
      Map<String, Object> data = eventTasks.get(i);
      Boolean updatedFlag = (Boolean) data.get("UPDATED");
      if(!updatedFlag)
      {
        dataStore.SaveData("cs_dataflow_queue", data, userId);
        data.put("UPDATED", Schema.UPDATEDFLAG);
      }
    }
  }
  
  /**  Method to update the data flow queues
    *  @param    aData  Map of the data for the data flow queue
    *  @throw    Exception
   **/
  public void updateDataFlowQueues(Map<String, Object> aData) throws Exception
  {
    Boolean updatedFlag = (Boolean) aData.get("UPDATED");
    if(!updatedFlag)
    {
      dataStore.SaveData("cs_dataflow_queue", aData, userId);
      String keyField = dataStore.getPrimaryKeyFieldName("cs_dataflow_queue");
      dataFlowQueueId = (Long) aData.get(keyField);
      aData.put("UPDATED", Schema.UPDATEDFLAG);
    }
  }
  
  /**  Method update the finished Data Flow queue
    *  @param   aDataFlowQueueId  data flow queue identifier
    *  @param   aThreadId         Java thread identifier
    *  @throw   Exception
   **/
  public void finishDataFlowQueue(Long aDataFlowQueueId, String aThreadId) throws Exception
  {
    String sql = "UPDATE cs_dataflow_queue SET DF_PROCESSINGFLAG = 0, DF_PROCESSEDFLAG = 1, THREADID = ?" +
      " WHERE DATAFLOWQUEUEID = ? AND DF_PROCESSEDFLAG = 0";
    List<Object> params = new ArrayList<Object>();
    
    params.add(aThreadId);
    params.add(aDataFlowQueueId);
    int rowCount = dataStore.doSql(sql, params);
    System.out.println(aThreadId+"["+rowCount+"]");
  }
  
  /**  Method to delete the data from the data flow queues
    *  @param   aFlag  true or false argument
    *  @throw   Exception 
   **/
  public void deleteDataFlowQueues(boolean aFlag) throws Exception
  {
    List<Object> params = new ArrayList<Object>();
    String keyField = dataStore.getPrimaryKeyFieldName("cs_dataflow_queue");
    for(int i = 0; i < queueSize; i++)
    {
      Map<String, Object> data = eventTasks.get(i);
      Boolean updatedFlag = (Boolean) data.get("UPDATED");
      if(!updatedFlag || aFlag)
      {
        Object key = data.get(keyField);
        if(key != null)
        {
          params.add(key);
          dataStore.doSql(DEL_DATAFLOWQUEUE_STR, params);
          data.remove(keyField);
          params.clear();
        }
        data.put("UPDATED", Schema.NOTUPDATEDFLAG);
      }
    }
  }
  
  /**  Method to get the current data flow queue identifier
    *  @return      Data Flow Queue Id type Long
   **/
  public Long getCurrentDataFlowQueueId()
  {
    return dataFlowQueueId;
  }
  
  /**  Method to add data flow event
    *  @param   aData      Map of the data
    *  @param   aSaveFlag  true or false argument 
    *  @throw   Exception 
   **/
  public void addDataFlowEvent(Map<String, Object> aData, boolean aSaveFlag) throws Exception
  {
    if(eventTasks == null)
    {
      eventTasks = new ArrayList<Map<String, Object>>();
    }    
    eventTasks.add(aData);
    aData.put("UPDATED", Schema.UPDATEDFLAG);
    queueSize++;
    if(aSaveFlag)
    {
      aData.put("UPDATED", Schema.NOTUPDATEDFLAG);
      updateDataFlowQueues(aData);
    }
  }
  
  /**  Method to add data flow event
    *  @param  aData  Map of the data
    *  @throw   Exception
   **/
  public void addDataFlowEvent(Map<String, Object> aData) throws Exception
  {
    if(eventTasks == null)
    {
      eventTasks = new ArrayList<Map<String, Object>>();
    }    
    eventTasks.add(aData);
    aData.put("UPDATED", Schema.UPDATEDFLAG);
    queueSize++;
  }
  
  /**  Method to clear the event
    *  @param   anEventTypeId  event type id, the lookup id
    *  @param   anEventKeyId   event key id
    *  @throw   Exception 
   **/
  public void clearDataFlowEvent(Long anEventTypeId, Long anEventKeyId) throws Exception
  {
    List<Object> params = new ArrayList<Object>();
    params.add(anEventTypeId);
    params.add(anEventKeyId);
    dataStore.doSql(DeleteFromDataflowQueueTasks, params);
    if(eventTasks != null)
    {
      eventTasks.clear();
    }
    queueSize = 0;
  }

  /**  Method to check if the current status has been approved
    *  @return always false
   **/
  public boolean isCurrentApprovedStatus()
  {
   return false;
  }

  /**  Method checks if the data flow task is complete
    *  @param     aRuleTypeStr  the rule type as a string
    *  @return    true or false 
    *  @throw     Exception 
   **/
  public boolean isDataFlowTaskComplete(String aRuleTypeStr) throws Exception
  {
    int taskCompleteType = TASK_COMPLETE_TYPE_SINGLE;

    if(aRuleTypeStr.equals("FJ"))
    {
      taskCompleteType = TASK_COMPLETE_TYPE_JOIN;
    } else if(aRuleTypeStr.equals("FJX"))
    {
      taskCompleteType = TASK_COMPLETE_TYPE_JOIN_XOR;
    }
    return isDataFlowTaskCompleteCheck(taskCompleteType);
  }

  /**  Method which checks to see if the data flow task is complete
    *  @param    aTaskCompleteType  given task completition type
    *  @return   true or false 
    *  @throw    Exception 
   **/
  private boolean isDataFlowTaskCompleteCheck(int aTaskCompleteType) throws Exception
  {
    if(eventTasks == null || eventTasks.size() == 0)
    {
      return true;
    }
    boolean jobFailed = false;
    int completeTask = 0;

    for(int i = 0; i < queueSize; i++)
    {
      Map<String, Object> data = eventTasks.get(i);
      Boolean jobDone = (Boolean) data.get("DF_PROCESSEDFLAG");
      if(jobDone != null && jobDone == true)
      {
        completeTask++;
        Boolean jobPassed = (Boolean) data.get("DF_PASEDFLAG");
        if(jobPassed != null && jobPassed == false)
        {
          jobFailed = true;
        }
      }
    }
    switch(aTaskCompleteType)
    {
      case TASK_COMPLETE_TYPE_SINGLE:
      {
        if(completeTask == 1)
        {
          return true;
        }
        break;
      }
      case TASK_COMPLETE_TYPE_JOIN:
      {
        if(completeTask == queueSize)
        {
          forceDataFlowTaskComplete(Schema.UPDATEDFLAG);
          return true;
        }
        if(jobFailed)
        {
          forceDataFlowTaskComplete(Schema.NOTUPDATEDFLAG);
          return true;
        }
        break;
      }
      case TASK_COMPLETE_TYPE_JOIN_XOR:
      {
        if(completeTask > 0)
        {
          if(jobFailed)
          {
            forceDataFlowTaskComplete(Schema.NOTUPDATEDFLAG);
            if(completeTask == queueSize)
            {
              return true;
            }
          } else
          {
            forceDataFlowTaskComplete(Schema.UPDATEDFLAG);
            return true;
          }
        }
        break;
      }
    }
    return false;
  }

  /**  Method to Force the task to complete
    *  @param   aFlag  a boolean flag
    *  @throw   Exception 
   **/
  private void forceDataFlowTaskComplete(Boolean aFlag) throws Exception
  {
    for(int i = 0; i < queueSize; i++)
    {
      Map<String, Object> data = eventTasks.get(i);
      Boolean processed = (Boolean) data.get("DF_PROCESSEDFLAG");
      if(processed == null)
      {
        data.put("DF_PROCESSINGFLAG", false);
        data.put("DF_PROCESSEDFLAG", aFlag);
      }
    }
    updateDataFlowQueues();
  }

  /**  Method to update the data flow history data
    *  @param  aData  Map data
    *  @throw  Exception 
   **/
  public void updateDataFlowHistory(Map<String, Object> aData) throws Exception
  {
    String key = dataStore.getPrimaryKeyFieldName("cs_dataflow_history");
    Object value = aData.get(key);

    if(value == null)
    {
      aData.put("STARTTIME", new Date());
    } else
    {
      aData.put("ENDTIME", new Date());
    }
    dataStore.SaveData("cs_dataflow_history", aData, userId);
  }

  /**  Method to update the data flow stats
    *  @param  aData        Map data
    *  @param  aPassFlag    pass flag boolean
    *  @param  anErrorMsg   error message string
    *  @throw  Exception     
   **/
  public void updateDataFlowStats(Map<String, Object> aData, boolean aPassFlag, String anErrorMsg) throws Exception
  {
    String key = dataStore.getPrimaryKeyFieldName("cs_stats_dataflow");
    Object value = aData.get(key);
    if(value == null)
    {
      aData.put("STARTDATE", new Date());
    } else
    {
      aData.put("ENDDATE", new Date());
    }
    aData.put("USERID", userId);
    aData.put("PASSFLAG", new Boolean(aPassFlag));
    aData.put("ERRORMSG", anErrorMsg);
    if(jvmService == null)
    {
      jvmService = JVMService.getInstance();
    }
    aData.put("JVMID", jvmService.getJvmId());
    aData.put("THREADID", Thread.currentThread().getName());
    dataStore.SaveData("cs_stats_dataflow", aData, userId);
  }
}
