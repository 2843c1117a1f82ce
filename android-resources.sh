#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class paths, and makes R (the app's and every library's) and the binary resource
# package that Robolectric reads, with Debian's aapt.
# Argument: the framework-res.apk to link against.
set -euo pipefail
framework="$1"
target=target
unpacked="$target/aars-unpacked"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# unzip exits 11 when a jar holds nothing but META-INF (support-v4's, for one)
extract_classes() {
    unzip -q -o "$1" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
}

res_args=()
packages=()
for aar in $(cd "$target/aars/main" && find . -name '*.aar' | sort); do
    dir="$unpacked/${aar%.aar}"
    mkdir -p "$dir"
    unzip -q -o "$target/aars/main/$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && extract_classes "$jar" "$target/classes"
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

# AARs that only the tests bring (androidx.test, for Robolectric)
for aar in $(cd "$target/aars/test" && find . -name '*.aar' | sort); do
    [ -f "$target/aars/main/$aar" ] && continue
    dir="$unpacked/test/${aar%.aar}"
    mkdir -p "$dir"
    unzip -q -o "$target/aars/test/$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && extract_classes "$dir/classes.jar" "$target/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$framework" \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -J "$target/generated-sources/r" \
    --custom-package com.LandaVik.InstaSquarePhotoEditor \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"
