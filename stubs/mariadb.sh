#!/bin/bash
# Stand-in setup, not part of the engine: installs Debian's MariaDB if missing, starts it on 127.0.0.1:3306
# and creates the database and user that config/SchemaConfig.json names (csengine / csengine / csengine); the user
# may create more databases named csengine* (the tests do). Usage: bash stubs/mariadb.sh
set -e
if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	(mysqld_safe --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 &)
	for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS csengine;
	CREATE USER IF NOT EXISTS 'csengine'@'localhost' IDENTIFIED BY 'csengine';
	CREATE USER IF NOT EXISTS 'csengine'@'127.0.0.1' IDENTIFIED BY 'csengine';
	GRANT ALL ON \`csengine%\`.* TO 'csengine'@'localhost';
	GRANT ALL ON \`csengine%\`.* TO 'csengine'@'127.0.0.1';"

echo "MariaDB up on 127.0.0.1:3306"
