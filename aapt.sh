#!/usr/bin/env bash
# Does for Maven what the Android build would: unpacks the AARs, puts their classes beside the
# app's (the test-only ones beside the tests'), links the app's and the libraries' resources with
# Debian's aapt into R sources and resources.ap_, and tells Robolectric where they are.
# Called by pom.xml in target/: aapt.sh BASEDIR FRAMEWORK_RES "MAIN_AARS" "TEST_AARS"
set -euo pipefail
base=$1 framework=$2 main_aars=$3 test_aars=$4 target=$PWD
rm -rf aars generated-sources/r aar-test-classes
mkdir -p aars classes generated-sources/r aar-test-classes/com/android/tools
res=() packages=() n=0

unpack() { # AAR, folder for its classes
    n=$((n + 1))
    mkdir -p "aars/$n"
    (cd "aars/$n" && jar xf "$1")
    for jar in "$target/aars/$n/classes.jar" "$target"/aars/$n/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$2" && jar xf "$jar" && rm -rf META-INF); fi
    done
}

for aar in $main_aars; do
    unpack "$aar" "$target/classes"
    if [ -d "aars/$n/res" ]; then res+=(-S "aars/$n/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aars/$n/AndroidManifest.xml" | head -n 1)")
done
for aar in $test_aars; do
    unpack "$aar" "$target/aar-test-classes"
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J generated-sources/r -F resources.ap_

cat > aar-test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPERTIES
