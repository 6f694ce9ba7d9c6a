#!/usr/bin/env bash
# Builds the app and runs all its tests, with the servers of stubs/ started for them and stopped after.
set -euo pipefail
cd "$(dirname "$0")/.."
trap 'bash stubs/down.sh' EXIT
bash stubs/up.sh
mvn -B -ntp test
