#!/usr/bin/env bash
# Usage: launch.sh RUNTIME_DIR APPLICATION_ID [application arguments]
# Starts Equinox from an assembled runtime folder with the given Eclipse application, under xvfb-run when
# no DISPLAY is set, and exits with the application's exit code.
set -euo pipefail
RUN=$(cd "$1" && pwd); APP=$2; shift 2
CP="$(ls "$RUN"/plugins/com.sap.dataexplorer.example_*.jar):$(ls "$RUN"/plugins/org.eclipse.osgi_*.jar)"
CMD=(java -cp "$CP" com.sap.dataexplorer.example.Launcher
     -configuration "$RUN/configuration" -data "$RUN/workspace" -application "$APP"
     -consoleLog -clean -clearPersistedState "$@")
if [ -n "${DISPLAY:-}" ]; then exec "${CMD[@]}"; else exec xvfb-run -a -s "-screen 0 1280x1024x24" "${CMD[@]}"; fi
