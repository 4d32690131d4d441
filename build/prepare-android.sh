#!/usr/bin/env bash
# Build step before compile: unpacks the AARs that dependency:copy left in TARGET/aars (classes into
# TARGET/classes; androidx.test's into TARGET/test-classes), then runs Debian's aapt once over the app's
# resources, the stand-in SDK's and each library's, writing R sources and the resource package.
set -euo pipefail
T=$1
FW=${2:-/usr/share/android-framework-res/framework-res.apk}
ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar-x"
res=() pkgs=(com.lannevel.adx.sdk)
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar) d="$T/aar-x/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    dest="$T/classes"; [[ $n == monitor-* ]] && dest="$T/test-classes"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$dest" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]; fi
    done
  fi
  [[ $n == monitor-* ]] && continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
stubres=()
[ -d "$ROOT/stubs/res" ] && stubres=(-S "$ROOT/stubs/res")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$ROOT/src/main/res" "${stubres[@]}" "${res[@]}" "${assets[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
