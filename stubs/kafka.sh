#!/bin/bash
# Stand-in setup, not part of the engine: Apache Kafka's own broker (org.apache.kafka:kafka_2.13:3.7.0 from Maven
# Central) in KRaft mode, in its own JVM, on 127.0.0.1:9092. Usage: bash stubs/kafka.sh   (stop: pkill -f kafka.Kafka)
set -e
cd "$(dirname "$0")/.."
LIB=target/kafka-lib
DATA=target/kafka-data
[ -d $LIB ] || mvn -B -q -f stubs/kafka/pom.xml dependency:copy-dependencies -DoutputDirectory=$PWD/$LIB
if ! (exec 3<>/dev/tcp/127.0.0.1/9092) 2>/dev/null; then
	mkdir -p $DATA
	cat > $DATA/server.properties <<PROPS
process.roles=broker,controller
node.id=1
controller.quorum.voters=1@127.0.0.1:9093
listeners=PLAINTEXT://127.0.0.1:9092,CONTROLLER://127.0.0.1:9093
advertised.listeners=PLAINTEXT://127.0.0.1:9092
controller.listener.names=CONTROLLER
listener.security.protocol.map=CONTROLLER:PLAINTEXT,PLAINTEXT:PLAINTEXT
log.dirs=$PWD/$DATA/logs
num.partitions=1
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
auto.create.topics.enable=true
PROPS
	[ -f $DATA/logs/meta.properties ] || java -cp "$LIB/*" kafka.tools.StorageTool format -t csengine-kafka-cluster01 -c $DATA/server.properties >/dev/null
	nohup java -Xmx512m -cp "$LIB/*" kafka.Kafka $DATA/server.properties > $DATA/kafka.log 2>&1 &
	for i in $(seq 1 60); do (exec 3<>/dev/tcp/127.0.0.1/9092) 2>/dev/null && break; sleep 1; done
fi
echo "Kafka up on 127.0.0.1:9092"
