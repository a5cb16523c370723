package com.cs.software.engine.dataflow.services;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.DataFlowServiceBase;
import com.cs.software.engine.dataprocess.DataProcess;
import com.cs.software.engine.dataprocess.DataProcessTemplateIntf;
import com.cs.software.engine.dataprocess.JSONDataProcess;

/**
 * The DataProcess will process and transform data
 *
 */
public class DataProcessService extends DataFlowServiceBase {
	private static final long serialVersionUID = 1L;
	
	/**
	 * This method is used to perform the default behavior of the service.
	 */
	public MessageIntf runService() {
		MessageIntf msg = getMessage();
		try {
			String configDir = (String)msg.getParam("DATAPROCESSCONFIG");
			String templateDir = (String)msg.getParam("TEMPLATECONFIG");
			DataProcess loader = new DataProcess();
		    JSONDataProcess jsonDataProcess = new JSONDataProcess();
		    DataProcessTemplateIntf template = jsonDataProcess.loadDataProcessTemplate(templateDir);
			final int err = loader.setRunTimeParams(configDir, template, "INTERNAL", "INTERNAL", msg);
	        if (err > 0 ) {
	            System.exit(err);
	        }
	        loader.run();
			msg.setErrorCode(0);
		} catch (Exception e) {
			e.printStackTrace();
			msg.setErrorMessage(e.getMessage());
			msg.setErrorCode(1);
		}
		return msg;
	}

	/**
	 * This method is used to create a new instance of the service.
	 */
	public ServicesIntf cloneService() throws Exception {
		return null;
	}
}
