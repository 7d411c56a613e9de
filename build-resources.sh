#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes into the build, test-only ones
# into the test classes) and compiles the app's resources with Debian's aapt: R.java into
# target/generated-sources/r, the resource table into target/resources.ap_ for Robolectric.
set -euo pipefail
top=$(cd "$(dirname "$0")" && pwd)
cd "$top/target"
res=(-S "$top/src/main/res")
packages=()
for aar in aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$top/target/$aar")
    classes=classes
    case "$aar" in aar/androidx.test.*) classes=test-classes ;; esac
    mkdir -p "$classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$top/target/$jar")
    done
    rm -rf "$classes/META-INF"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$top/target/$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf generated-sources/r && mkdir -p generated-sources/r assets
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M "$top/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
