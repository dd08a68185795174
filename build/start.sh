#!/usr/bin/env bash
# The start command: starts the backend replacement and the app inside Robolectric
# (Application, then the launcher activity), prints what is on screen and saves target/start.png.
# The backend's accounts come from the data file given as the first argument.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/setup.sh
accounts=$(realpath "${1:-stubs/server/example-accounts.json}")
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false \
    -Dbackend.accounts="$accounts"
