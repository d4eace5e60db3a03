#!/usr/bin/env bash
# Generates R classes for the app, its plug-in package and the Android libraries, and the resource
# package that Robolectric reads (target/resources.ap_).
#   $1 the build directory (target)   $2 the folder for the generated sources
set -eu
target="$1"; gen="$2"
cd "$(dirname "$0")/.."
mkdir -p "$gen"
args=(); pkgs="io.dcloud.sdk.poly.adapter.pg"
for dir in "$target"/aar-x/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  case "$(basename "$dir")" in monitor-*|espresso-*) continue ;; esac
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
assets=(); for a in src/main/assets src/test/assets; do [ -d "$a" ] && assets+=(-A "$a"); done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F "$target/resources.ap_"
