#!/usr/bin/env bash
# Builds libun7z.so, the stand-in for AndUn7z's native library, over Debian's libarchive-dev.
set -euo pipefail
out=target/native
mkdir -p $out
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
gcc -shared -fPIC -O2 -o $out/libun7z.so stubs/native/un7z.c \
  -I"$jdk/include" -I"$jdk/include/linux" -larchive
