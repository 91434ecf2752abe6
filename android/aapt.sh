#!/bin/sh
# Unpacks each AAR that Maven copied, puts its classes.jar into target/classes, and builds the
# resources with Debian's aapt: R.java for the app and, with the same ids, for the package of
# every AAR, and the resource apk that Robolectric loads in its default (binary) resource mode,
# named with the manifest in com/android/tools/test_config.properties.
# Arguments: framework-res.apk, the folder of the copied AARs, the build folder.
set -e
framework=$1
aars=$2
target=$3
base=$(cd "$(dirname "$0")/.." && pwd)
res="-S $base/src/main/res"
packages=""
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r"
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        if [ -f "$dir/classes.jar" ]; then
            (cd "$target/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
        fi
    fi
    if [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
    fi
    packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
packages=$(echo $packages | tr ' ' '\n' | sort -u | paste -s -d: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" $res -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=belvevex.clickcampussolution.com.bloomingdale
PROPS
