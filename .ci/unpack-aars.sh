#!/usr/bin/env bash
# Unpacks the classes and resources of the Android libraries (AAR files) that javac cannot read.
#   $1 the build directory (target)
set -eu
target="$1"
unpack() { # <aar dir> <classes dir>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    out="$target/aar-x/$(basename "$aar" .aar)"
    rm -rf "$out" && mkdir -p "$out" "$2"
    unzip -q -o "$aar" -d "$out"
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    # Debian's aapt rejects <id name="x"/> in values files
    if [ -d "$out/res" ]; then
      find "$out/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[ ]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  done
}
unpack "$target/aar" "$target/classes"
unpack "$target/test-aar" "$target/test-classes"
