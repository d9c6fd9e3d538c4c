#!/bin/sh
# Builds the stand-in of libtenpay_utils (tenpay_utils.c) into target/native, where the tests load
# it from (java.library.path).
cd "$(dirname "$0")/../.." || exit 1
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
exec gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o target/native/libtenpay_utils.so stubs/native/tenpay_utils.c
