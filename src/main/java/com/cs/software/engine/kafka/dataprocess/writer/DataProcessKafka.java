/*
 * Turns engine output into Kafka messages. openOutput takes the topic from the OutputTable entry
 * of the config's output map and opens a producer. The engine then calls processBlockDetail for
 * each block. That method evaluates the block's fields into a name-to-value map, records field
 * errors, recurses into sub-blocks through the engine, and sends the map as one message when the
 * block is named Kafka. closeOutput closes the producer.
 */
package com.cs.software.engine.kafka.dataprocess.writer;

import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.dataprocess.DataProcessWriterIntf;
import com.cs.software.engine.kafka.KafkaUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataProcessKafka implements DataProcessWriterIntf {
    private static Logger cat = LoggerFactory.getLogger(DataProcessKafka.class.getName());

    private Producer<String, String> producer;
    protected Map<String, String> outputMap;
    protected String outputType;
    protected String topicName;

    public void openOutput(DataProcessConfigIntf aConfig) throws Exception {
        this.outputMap = aConfig.getOutputMap();
        this.outputType = this.outputMap.get("OutputType");
        topicName = outputMap.get("OutputTable");

        Properties configProperties = KafkaUtil.getProducerProperties();
        this.producer = new KafkaProducer<String, String>(configProperties);
    }

    @Override
    public void processBlockDetail(DataProcessEngine anEngine, DataProcessBlock aBlock, int aCount) throws Exception {
        Map<String, Object> dataMap = new HashMap<String, Object>();

        String name = aBlock.getName();

        // cb is the count this block will have once its data is accepted: no stored count gives 1,
        // and a stored 2 gives 3; it is saved only when no field fails.
        Integer cb = anEngine.getCountBlockMap(name);
        if (cb == null) {
            cb = new Integer(1); // 1st instance of this block
        } else {
            cb = new Integer(cb.intValue() + 1);
        }

        List<DataProcessField> fields = aBlock.getFields();

        StringBuffer errorBuf = new StringBuffer();

        int size = fields.size();

        for (int i = 0; i < size; ++i) {
            // Don't skip date formats in this block
            anEngine.setSkipDateFormat(false);

            DataProcessField field = fields.get(i);

            if (field.isInactive()) {
                continue;
            }

            // The engine error code is cleared before each field, so a value above zero afterwards
            // belongs to this field alone.
            anEngine.setErrorCode(0);
            String val = anEngine.processField(aBlock, field);

            dataMap.put(field.getName(), val);

            // Check for saved field errors
            int errorCode = anEngine.getErrorCode();
            if (errorCode > 0) {
                // A failing field's value is kept under name_ERR instead of its own name, so
                // amount becomes amount_ERR; code 200 is reported as a validation failure, and any
                // other positive code as a field-level failure.
                dataMap.remove(field.getName());
                dataMap.put(field.getName() + "_ERR", val);

                errorBuf.append(" ");
                errorBuf.append(field.getName());
                if (errorCode == 200) {
                    errorBuf.append("=\"Validation failure\"");
                } else {
                    errorBuf.append("=\"Field level failure\"");
                }
            }
            // Standard required field handling
            else if (((val == null) || (val.equals(""))) && field.isRequired()) {
                // A required field that is null or empty keeps its entry in the map, sets engine
                // code 100, and is listed as Is Required.
                anEngine.setErrorCode(100);
                errorBuf.append(" ");
                errorBuf.append(field.getName());
                errorBuf.append("=\"Is Required\"");
            }
        }

        // Any error is logged once with every failing field, for example b="Is Required", and the
        // block count is then not advanced.
        if (errorBuf.length() > 0) {
            cat.error("Error processing Data capture template: " + errorBuf.toString());
        } else {
            anEngine.updateCountBlockMap(name, cb);
        }

        List<DataProcessBlock> subBlocks = aBlock.getBlocks();

        size = subBlocks.size();

        int subCount = aCount + 1;

        // Sub-blocks run only for an error-free block, at depth aCount + 1; those marked to use
        // the parent line start from this block's current line and page.
        if (errorBuf.length() == 0) {
            for (int i = 0; i < size; ++i) {
                DataProcessBlock block = subBlocks.get(i);
                block.resetDupValues();

                if (block.isInactive() == false) {
                    block.setParentCurrentLine(aBlock.getCurrentLine());

                    if (block.isUseParentLine()) {
                        block.setCurrentLine(aBlock.getCurrentLine());
                        block.setCurrentPage(aBlock.getCurrentPage());
                    }

                    anEngine.processBlock(block, subCount);
                }
            }
        }

        if (errorBuf.length() > 0) {
            this.writeOutput("-->\n");
        }

        // Only a block whose name equals Kafka in any case produces a message. Its value is the
        // map's toString form, such as {id=7, code=abc} in hash order, and holds only this block's
        // fields. It is sent even when errors were recorded.
        if (aBlock.getName().equalsIgnoreCase("Kafka")) {
            ProducerRecord<String, String> rec = new ProducerRecord<String, String>(this.topicName, dataMap.toString());
            producer.send(rec);
        }
    }

    @Override
    public void writeHeaderOutput() throws Exception {}

    @Override
    public void writeOutput(String anOutputString) throws Exception {}

    @Override
    public void closeOutput() throws Exception {
        // The null check lets closeOutput run even when openOutput never created a producer.
        if (this.producer != null) {
            this.producer.close();
        }

        System.out.println("Conversion to Kafka Messages is Complete");
    }
}
