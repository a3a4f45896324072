#!/usr/bin/env bash
# Starts the guide: builds it if needed, starts the deals stand-in server, then runs the MIDlet
# com.symetix.ui.Main in MicroEmulator's window on the 240x320 touch device of stubs/device/.
# Usage: ./run.sh [files-folder]
#   files-folder: the folder that MicroEmulator's JSR-75 file system serves (each subfolder is a
#   root; default data/filesystem, with one root "sdcard"). The record store and the emulator's
#   settings are kept in files under data/ (MICROEMU_DATA), so they survive a restart.
set -euo pipefail
cd "$(dirname "$0")"
DATA=$(mkdir -p "${MICROEMU_DATA:-data}" && cd "${MICROEMU_DATA:-data}" && pwd)
FILES=${1:-$DATA/filesystem}
[ -n "${1:-}" ] || mkdir -p "$FILES/sdcard"
FILES=$(cd "$FILES" && pwd)
PORT=${DEALS_PORT:-8765}

if [ ! -f target/classes/com/symetix/ui/Main.class ] || [ ! -f target/classpath.txt ]; then
    mvn -q -B package -DskipTests
    mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
fi

mkdir -p "$DATA/.microemulator"
cat > "$DATA/.microemulator/config2.xml" <<XML
<config>
  <extensions>
    <extension>
      <className>org.microemu.cldc.file.FileSystem</className>
      <properties>
        <property NAME="fsRoot" VALUE="$FILES"/>
      </properties>
    </extension>
  </extensions>
</config>
XML

java -cp target/classes deals.DealsServer "$PORT" stubs/deals &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT

java -Duser.home="$DATA" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
    -cp "$(cat target/classpath.txt):target/classes:stubs" \
    org.microemu.app.Main --device device/touch240x320.xml --rms file com.symetix.ui.Main
