#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aars: their classes go into <build>/classes (androidx.test's
# monitor into <build>/test-aar-classes), their res/ is linked with the app's by Debian's aapt, which
# writes R.java into <build>/generated-sources/r and the resources apk <build>/resources.ap_.
set -e
cd "$(dirname "$0")"
out=${1:-target}
gen=$out/generated-sources/r
mkdir -p "$gen" "$out/classes" "$out/test-aar-classes"
args=() pkgs=()
for aar in "$out"/aars/*.aar; do
    d=$out/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    fi
    if [ "$(basename "$d")" = monitor ]; then
        unzip -q -o "$d/classes.jar" -d "$out/test-aar-classes" 
        continue
    fi
    unzip -q -o "$d/classes.jar" -d "$out/classes" 
    [ -d "$d/res" ] && args+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
