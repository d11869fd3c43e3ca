#!/usr/bin/env bash
# Run by Maven before compiling. Unpacks the AARs that Maven copied to target/aar (target/aar-test
# for the tests), puts their classes on the class path, links the app's and every library's res/
# with Debian's aapt into R.java and target/app.ap_, and tells Robolectric where these are.
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aars && mkdir -p $t/aars $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
    d=$t/aars/$(basename "$aar" .aar) out=$t/classes
    [ -d "$d" ] && continue
    [[ $aar == $t/aar-test/* ]] && out=$t/test-classes
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -d "$d/res" ] || continue
    # aapt v1 rejects three forms that newer tools wrote into these res folders.
    find "$d/res" -name '*.xml' -exec perl -pi -e 's/<id name=("[^"]*")\s*\/>/<item type="id" name=$1\/>/g;
        s/(<attr)(?: format="[^"]*")?( name="android:[^"]*")(?: format="[^"]*")?/$1$2/g; s/"\@id\//"\@+id\//g' {} +
    res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/app.ap_ --extra-packages "${pkgs#:}"
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=uk.obledex.morning
EOF
