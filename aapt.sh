#!/usr/bin/env bash
# Does the Android build's resource step for Maven: unpacks the AARs that Maven copied to
# target/aars, puts their classes on the class path (target/classes; androidx.test's on the test
# class path), runs aapt over the app's, the stand-ins' and the libraries' res and assets, making R
# for the app and every library package, and tells Robolectric where the resource package lies.
set -euo pipefail
cd "$(dirname "$0")"
target="$PWD/target"
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res -S stubs/ripple/res)
packages=com.andexert.library
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/assets" "$target/generated-sources/r"

for aar in $(find "$target/aars" -name '*.aar' | sort); do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    classes="$target/classes"
    [[ "$aar" == "$target/aars/androidx/"* ]] && classes="$target/test-classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [[ "$aar" == "$target/aars/androidx/"* ]] && continue
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/assets/"
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res[@]}" -A "$target/assets" -J "$target/generated-sources/r" \
    --extra-packages "$packages" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dornelio.somsri_android
EOF
