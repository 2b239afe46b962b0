#!/usr/bin/env bash
# Usage: ./run.sh [-view|-dialog|-crosstable] FILE | ./run.sh -workspace FILE...
# Builds what is missing, then starts the example application in a workbench on the CSV file FILE, or with
# -workspace on a workspace of the CSV files FILE... (under xvfb-run when no DISPLAY is set).
set -euo pipefail
args=()
for a in "$@"; do
  if [[ $a == -* ]]; then args+=("$a"); else args+=("$(realpath "$a")"); fi
done
cd "$(dirname "$0")"
[ -d example/target/runtime ] || mvn -B -q package -DskipTests
exec example/launch.sh example/target/runtime com.sap.dataexplorer.example.app "${args[@]}"
