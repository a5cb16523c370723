/*
 * Worker service that processes one Kafka record carried in a KafkaMessage. It logs the record's
 * metadata, turns the payload into the page structures a DataProcessEngine expects, and runs the
 * template against them. The record parameters and the DataProcess come from the message built by
 * the pooled Kafka reader. The template is loaded from the configured template path on first use
 * and kept for the life of the instance.
 */
package com.cs.software.engine.kafka.dataflow.services;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.DataFlowServiceBase;
import com.cs.software.engine.KafkaMessage;
import com.cs.software.engine.dataprocess.DataProcess;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessTemplateIntf;
import com.cs.software.engine.dataprocess.JSONDataProcess;

import java.util.ArrayList;
import java.util.List;

public class KafkaService extends DataFlowServiceBase {
	private static final long serialVersionUID = -6340372261491827961L;

	protected DataProcessEngine engine = new DataProcessEngine();
	protected List<List<String>> pageList = new ArrayList<List<String>>();
	protected List<String> pages =  new ArrayList<String>();
	// each pooled service works on its own copy of the template: the engine keeps the record's lines in its blocks
	protected DataProcessTemplateIntf template;

	@Override
	public MessageIntf runService() {
		// Instances are reused for many records, so both collections are cleared first; otherwise
		// pageList would keep the previous record's rows.
		this.pages.clear();
		this.pageList.clear();
		KafkaMessage msg = (KafkaMessage)getMessage();

		try {
			String threadName = Thread.currentThread().getName();
			System.out.println(threadName + " - Record Key: " + msg.getParam("__Record Key"));
			System.out.println(threadName + " - Record value: " + msg.getParam("__Payload"));
			System.out.println(threadName + " - Record partition: " + msg.getParam("__K Record Partition"));
			System.out.println(threadName + " - Record offset: " + msg.getParam("__K Record Offset"));
			System.out.println(threadName + " - Record Topic: " + msg.getParam("__K Record Topic"));
			System.out.println(threadName + " - Record Headers: " + msg.getParam("__K Record Headers"));
			System.out.println(threadName + " - Record Timestamp: " + msg.getParam("__K Record Timestamp"));

		    DataProcess dataProcess = (DataProcess) msg.getParam("DataProcess");
			// The template is loaded only once per instance, from the DataProcess configuration's
			// template path.
			if (this.template == null)
				this.template = new JSONDataProcess().loadDataProcessTemplate(dataProcess.getDataProcessConfigIntf().getTemplatePath());

		    String val = (String)msg.getParam("__Payload");
			List<String> tmpData = new ArrayList<String>();
			List<String> tmpDataRow = new ArrayList<String>();
			tmpData.add(val);
			// The payload becomes one page holding the whole value plus one row list split on
			// newlines; for a\nb\n that gives pages [a\nb\n] and pageList [[a, b]], because
			// String.split drops trailing empty strings.
			String[] rows = val.split("\n");
			for ( int a=0; a<rows.length; a++) {
				tmpDataRow.add(rows[a]);
			}
			this.pages = tmpData;
			this.pageList.add(tmpDataRow);
			engine.setData(this.pages,this.pageList);

			engine.processTemplate(template, dataProcess);

			return(msg);
		} catch (Exception e) {
			// Failures are only printed, and the message is returned with whatever parameters it
			// already had.
			e.printStackTrace();

			return(msg);
		}
	}

	@Override
	public ServicesIntf cloneService() throws Exception {
		// Each clone starts with its own engine and a null template, so it loads its own template
		// copy.
		return new KafkaService();
	}
}
