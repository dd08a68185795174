#!/usr/bin/env bash
# The test command: installs what the build needs, then builds the app and runs every test.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/setup.sh
mvn -B clean test "$@"
