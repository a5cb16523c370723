package com.cs.software.engine.dataflow.services;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.DataFlowServiceBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.PumpStreamHandler;

/**
 * <p>This service runs a command line program or process.</p>
 * 
 * <p>Available Message Variable Parameters</p>
 * <ul>
 * <li>Command: Command Program or Process to run</li>
 * <li>Arg_*: String argument where the * is the value of 1,2,3,4, etc. sequentially with no gaps in the numbers</li>
 * <li>CommandName: Defined name for this command</li>
 * </ul>
 *
 */
public class Command extends DataFlowServiceBase {
	private static final long serialVersionUID = 1L;

	private static final String PARAM_COMMAND_NAME = "CommandName";
	private static final String PARAM_COMMAND = "Command";
	private static final String PARAM_ARG = "Arg_";
	
	/**
	 * This method is used to perform the default behavior of the service.
	 */
	public MessageIntf runService() {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        PumpStreamHandler streamHandler = new PumpStreamHandler(outputStream);
        MessageIntf msg = getMessage();        
		try {
			String command = (String) msg.getParam(PARAM_COMMAND);
			CommandLine cl = new CommandLine(command);
			int i=0;
			boolean args=true;
			while(args) {
				i++;
				String arg = (String) msg.getParam(PARAM_ARG + i);
				if(arg==null || arg.isEmpty()) args = false;
				else cl.addArgument(arg);
			}
			String commandName = (String) msg.getParam(PARAM_COMMAND_NAME);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String outputFileName = "cmd_" + commandName + "_" + dateFormat.format(new Date()) + ".log";
			
            DefaultExecutor de = new DefaultExecutor();
            de.setStreamHandler(streamHandler);
            de.execute(cl);
            String outputDir = File.separator + outputFileName;
            try {
                PrintWriter out = new PrintWriter(outputDir);
                out.print(outputStream.toString());
                out.flush();
                out.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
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
