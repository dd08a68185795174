#!/usr/bin/env bash
# Build glue run by Maven in generate-sources: unpacks the AARs that Maven copied into target/aars,
# puts their classes on the class path (target/classes, or target/test-classes for test AARs) and
# runs Debian's aapt over the app's and the libraries' resources to make R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-target}"
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=()
pkgs=(com.brivofen.core)
for kind in main test; do
    out="$T/classes"
    [ "$kind" = test ] && out="$T/test-classes"
    for aar in "$T/aars/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        [ "$kind" = test ] && [ -e "$T/aars/main/$(basename "$aar")" ] && continue
        d="$T/aar/$kind/$(basename "$aar" .aar)"
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
        done
        if [ "$kind" = main ]; then
            [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
            if [ -s "$d/R.txt" ]; then
                pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
            fi
        fi
    done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I "$FW" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The app's own com.brivofen.zhaohuo.Manifest holds its permission names: drop aapt's copy.
find "$T/generated-sources/r" -name Manifest.java -delete
