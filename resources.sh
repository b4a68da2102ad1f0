#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the aars that
# maven-dependency-plugin copied, puts their classes on the class paths, and compiles the app's
# res/ with each library's res/ into R sources and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target

unpack() { # unpack AAR_DIR CLASSES_DIR
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" "$2"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$2" && jar xf "$jar")
        done
        rm -rf "$2/META-INF"
    done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-aar-classes"

libres=()
for res in "$target"/aar/*/res; do
    [ -n "$(ls -A "$res")" ] && libres+=(-S "$res")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages android.support.design:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.v7.cardview:android.support.transition

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zalberix.globalindia
EOF
