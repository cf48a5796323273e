#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (their classes join target/classes, or
# target/test-classes for the test ones) and makes R.java and the resource apk with Debian's aapt.
# Robolectric finds the apk and the manifest through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/.."
t=target
res=""
pkgs=""
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in
        */main/*) classes=$t/classes ;;
        *) classes=$t/test-classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then unzip -qqo "$dir/classes.jar" -x 'META-INF/*' -d "$classes"; fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
mkdir -p $t/generated/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated/r -F $t/resources.ap_ \
    --extra-packages "${pkgs#:}"
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.mivebex.sab2v13
END
