#!/bin/bash
# Stand-in setup, not part of the engine: GreenMail's standalone SMTP + POP3 server (com.icegreen:greenmail-standalone
# 1.6.15 from Maven Central), its own JVM, SMTP on 127.0.0.1:3025 and POP3 on 127.0.0.1:3110, unknown recipients get a mailbox whose login and password are their address.
# Its REST API is moved to port 8025, off the port 8080 of the web service stand-in.
# Usage: bash stubs/greenmail.sh   (stop: pkill -f GreenMailStandaloneRunner)
set -e
cd "$(dirname "$0")/.."
LIB=target/greenmail-lib
[ -d $LIB ] || mvn -B -q -f stubs/greenmail/pom.xml dependency:copy-dependencies -DoutputDirectory=$PWD/$LIB
if ! (exec 3<>/dev/tcp/127.0.0.1/3025) 2>/dev/null; then
	nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.pop3 -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.api.port=8025 \
		-cp "$LIB/*" com.icegreen.greenmail.standalone.GreenMailStandaloneRunner > target/greenmail.log 2>&1 &
	for i in $(seq 1 60); do (exec 3<>/dev/tcp/127.0.0.1/3025) 2>/dev/null && break; sleep 1; done
fi
echo "GreenMail up: SMTP 127.0.0.1:3025, POP3 127.0.0.1:3110"
