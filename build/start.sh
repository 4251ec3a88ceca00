#!/usr/bin/env bash
# The start: the server's stand-in (stubs/) plus the launcher activity under Robolectric, the Android host here.
# Prints what the screens show (com.soldalio.app.AppStart).
set -euo pipefail
cd "$(dirname "$0")/.."
log=$(mktemp)
mvn -B -q test-compile > "$log" 2>&1 || { cat "$log"; exit 1; }
mvn -B -q exec:exec -Dexec.executable=java -Dexec.classpathScope=test \
  -Dexec.args="-Drobolectric.usePreinstrumentedJars=false -classpath %classpath com.soldalio.app.AppStart"
