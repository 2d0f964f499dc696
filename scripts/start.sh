#!/usr/bin/env bash
# The start command (README "Start"): builds, starts the backend (stubs/backend, run from target/test-classes) on a
# free port, then launches the app in Robolectric from its launcher through StartDevice (src/test/java), which prints
# each screen and dialog that opens. Backend log: target/backend.log. DEVICE_SECONDS: how long a quiet app is watched.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
rm -f target/backend.log
java -cp target/test-classes backend.Backend 0 > target/backend.log 2>&1 &
BACKEND=$!
trap 'kill $BACKEND 2>/dev/null || true' EXIT
until grep -q "listening on" target/backend.log; do kill -0 $BACKEND; sleep 0.2; done
URL=$(sed -n 's/.*listening on //p' target/backend.log | head -1)
mvn -q -B surefire:test -Dtest=StartDevice -Dsurefire.failIfNoSpecifiedTests=false -Dsurefire.reportsDirectory=target/start-reports \
    -Dbackend.url="$URL" -Ddevice.seconds="${DEVICE_SECONDS:-8}"
echo "[start] backend requests:"; grep '^\[backend\] [A-Z]* ' target/backend.log || true
