#!/bin/bash
# Stand-in setup, not part of the engine: starts stubs/PingServer.java, the REST endpoint that the data flow
# service WebServiceClient calls by default (http://localhost:8080/ping; GET answers {"ping":"pong"}, POST echoes
# the body). Usage: bash stubs/webservice.sh   (stop: kill the pid in target/webservice.pid)
set -e
cd "$(dirname "$0")/.."
mkdir -p target
if ! (exec 3<>/dev/tcp/127.0.0.1/8080) 2>/dev/null; then
	nohup java stubs/PingServer.java 8080 > target/webservice.log 2>&1 &
	echo $! > target/webservice.pid
	for i in $(seq 1 60); do (exec 3<>/dev/tcp/127.0.0.1/8080) 2>/dev/null && break; sleep 1; done
fi
echo "Web service stub up: http://localhost:8080/ping"
