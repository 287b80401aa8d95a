#!/bin/sh
# Builds the native stand-ins from binder.c with gcc for this machine (Arm or x86):
# the engine's five libraries, callaren binding CallaRenJni when it loads, and monodroid for
# the managed-runtime stand-in. Usage: build.sh OUT_DIR JAVA_HOME
set -e
out=$1
jdk=$2
here=$(dirname "$0")
mkdir -p "$out"
cc="gcc -shared -fPIC -O2 -Wall -I$jdk/include -I$jdk/include/linux $(pkg-config --cflags libffi 2>/dev/null)"
for lib in corelooper crypt http cloudp2p monodroid; do
    $cc -o "$out/lib$lib.so" "$here/binder.c" -lffi
done
$cc -DON_LOAD_CLASS='"stubs/callaren/Engine"' -o "$out/libcallaren.so" "$here/binder.c" -lffi
