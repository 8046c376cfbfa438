#!/bin/sh
# Stand-in for an Android device: runs the app under Robolectric (AppHost) against the stand-in shop server.
# Usage: stubs/start.sh [steps-file] [-Dname=value ...]   (no file: steps are read from standard input)
cd "$(dirname "$0")/.." || exit 1
steps=
case "${1:-}" in -*|"") ;; *) steps=$1; shift ;; esac
if [ -z "$steps" ]; then
    steps=$(mktemp)
    cat > "$steps"
fi
exec mvn -q test-compile surefire:test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false \
    -Ddeli.steps="$(realpath "$steps")" "$@"
