package com.cs.software.engine.dataprocess;

/**
 * An output writer registered in the writer map of the config, chosen by the OutputType of the output map
 */
public interface DataProcessWriterIntf
{
	public void openOutput(DataProcessConfigIntf aConfig) throws Exception;
	public void processBlockDetail(DataProcessEngine anEngine, DataProcessBlock aBlock, int aCount) throws Exception;
	public void writeHeaderOutput() throws Exception;
	public void writeOutput(String aData) throws Exception;
	public void closeOutput() throws Exception;
}
