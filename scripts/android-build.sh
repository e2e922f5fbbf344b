#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into $1/aars/<scope>, puts their classes
# on the class path (compile scope into classes, test scope into aar-test-classes, which Surefire
# adds) and runs Debian's
# aapt over the app's and the libraries' resources: R sources and the resource APK for Robolectric.
set -euo pipefail
target="$1"
framework="$2"
root="$(pwd)"
unpacked="$target/aar-unpacked"
gen="$target/generated-sources/r"
apk_dir="$target/generated-sources/aapt"
mkdir -p "$unpacked" "$gen" "$apk_dir" "$target/classes" "$target/aar-test-classes" "$target/tmp"

res_args=()
packages=()
for scope in compile test; do
    dest="$target/classes"
    [ "$scope" = test ] && dest="$target/aar-test-classes"
    for aar in "$target/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name="$(basename "$aar" .aar)"
        dir="$unpacked/$name"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            (cd "$dir" && jar xf "$aar")
        fi
        for classes in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$classes" ] && (cd "$dest" && jar xf "$classes")
        done
        rm -rf "$dest/META-INF"
        if [ "$scope" = compile ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            # Only the top-level manifest names the library's package.
            pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
            [ -n "$pkg" ] && packages+=("$pkg")
        fi
    done
done

extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I "$framework" \
    -J "$gen" \
    -F "$apk_dir/resources.ap_" \
    --extra-packages "$extra" \
    -S "$root/src/main/res" "${res_args[@]}"
