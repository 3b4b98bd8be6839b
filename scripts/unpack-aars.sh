#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR that target/aars.txt lists (written by
# maven-dependency-plugin), puts its classes into target/classes, and has aapt build R classes and
# the resource apk that Robolectric loads (named in test_config.properties).
set -euo pipefail
out=target
res=(-S src/main/res)
packages=()
for aar in $(tr ':' ' ' < "$out/aars.txt"); do
    # Numbered, as two AARs may share a file name.
    dir="$out/aars/${#packages[@]}-$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"; done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.ralralio.indiatidetimes
PROPS
