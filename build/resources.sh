#!/bin/bash
# Takes classes.jar and res/ out of each AAR that Maven copied to target/aar, puts the classes into
# target/classes (Maven puts no AAR on a class path) and links every res/ with src/main/res through
# Debian's aapt into R classes (target/generated-sources/r) and the resource apk Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# R classes that the first commit brings itself: aapt must not write these packages again
OWN_R=" androidx.recyclerview androidx.lifecycle.runtime com.belrenor.sdk com.brilano.sdk.sdk.core "
mkdir -p $T/aar-res $T/classes $T/generated-sources/r $T/generated-test-resources/com/android/tools
stamp=$T/classes/.aar-stamp
if [ ! -f $stamp ] || [ -n "$(find $T/aar -newer $stamp -name '*.aar')" ]; then
    rm -rf $T/aar-res/*
    for aar in $T/aar/*.aar; do
        name=$(basename "$aar" .aar)
        d=$T/aar-res/$name
        mkdir -p $d
        unzip -q -o "$aar" 'classes.jar' 'res/*' AndroidManifest.xml -d $d 2>/dev/null || true
        if [ -f $d/classes.jar ]; then
            unzip -q -o $d/classes.jar -x 'META-INF/*' -d $T/classes
        fi
        # aapt 1 stops on <id name="x"/> in values files
        if [ -d $d/res ]; then
            grep -rl '<id name=' $d/res --include='*.xml' | xargs -r sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g'
        fi
    done
    touch $stamp
fi
res_args=(-S src/main/res)
pkgs=()
for d in $T/aar-res/*/; do
    [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] || continue
    res_args+=(-S $d/res)
    p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)
    case "$OWN_R" in *" $p "*) ;; *) pkgs+=("$p");; esac
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$extra"
# what Robolectric reads
cat > $T/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.ralnoto.v380
PROPS
