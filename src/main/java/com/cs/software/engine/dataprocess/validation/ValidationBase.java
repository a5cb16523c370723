/*
 * Default validator for the data-process engine. init stores the config and engine for subclasses
 * to use, doValidation rejects every value by always returning false, and shutdown does nothing.
 */
package com.cs.software.engine.dataprocess.validation;

import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.dataprocess.ValidationIntf;

public class ValidationBase implements ValidationIntf
{
  private static final int DEF_ERROR_CODE = -2838;
  
  protected DataProcessConfigIntf dataProcessConfigIntf;
  protected DataProcessEngine dataProcessEngine;
  
  /**
   * Must be called before a subclass's doValidation, which reads dataProcessEngine.
   */
  public void init(DataProcessConfigIntf aConfig, DataProcessEngine anEngine) throws Exception
  {
    dataProcessConfigIntf = aConfig;
    dataProcessEngine = anEngine;
  }
  
  public boolean doValidation(String aValue, DataProcessField aField, String aValidate) throws Exception
  {
    return false;
  }
  
  public void shutdown() throws Exception
  {
    
  }
  
  public int getDefError()
  {
    return DEF_ERROR_CODE;
  }
}
