#!/bin/bash
# Android part of the build, run by Maven at `initialize`:
#  1. unpacks the AARs (target/aar) and puts their classes in target/classes; jetifies the support-library ones,
#  2. links their res/ with ours by Debian's aapt into target/app.ap_ and R.java for the app and every library,
#  3. lays out the sources to build (src/main/java less build/not-built.txt) in target/generated-sources/app,
#  4. writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=target; X=$T/aar-x; GEN=$T/generated-sources
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p src/main/assets $X $T/classes $T/test-classes/com/android/tools $GEN/r $GEN/app

# unzip's 11 is 'nothing matched the -x pattern'
# (Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module, so those come along)
uz() {
  unzip -qo "$1" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  unzip -qo "$1" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || [ $? -eq 11 ]
}

if [ ! -f $X/.done ] || [ pom.xml -nt $X/.done ] || [ build/android.sh -nt $X/.done ]; then
  rm -rf $X; mkdir -p $X $T/jetified
  for f in $T/jetify/*; do
    java -cp "$T/tools/*" build/Jet.java "$f" "$T/jetified/$(basename $f)" > /dev/null
  done
  for f in $T/aar/*.aar $T/jetified/*; do
    n=$(basename "$f"); n=${n%.*}; d=$X/$n; mkdir -p $d
    case "$f" in
      *.jar) uz "$f" ;;
      *) unzip -qo "$f" -d $d
         [ -f $d/classes.jar ] && uz $d/classes.jar
         for j in $d/libs/*.jar; do [ -f "$j" ] && uz "$j"; done
         if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
           # aapt1 reads neither <id name=".."/> nor a format re-declared on android: attributes
           grep -rlE '<id name=' $d/res --include=*.xml | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
           grep -rlE '<attr format="[^"]*" name="android:' $d/res --include=*.xml | xargs -r sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g'
           sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1 > $d/package
         fi ;;
    esac
  done
  java -cp "$T/tools/*" build/Unshade.java $T/tools/kotlin-android-extensions-*.jar $T/tools/android-extensions.jar
  touch $X/.done
fi

S=""; P=""
for p in $X/*/package; do d=$(dirname $p); S="$S -S $d/res"; P="$P:$(cat $p)"; done
rm -rf $GEN/r $T/assets; mkdir -p $GEN/r $T/assets
# the libraries' assets (e.g. libphonenumber's metadata) under the app's, as a manifest merger would merge them
for a in $X/*/assets; do cp -r "$a"/. $T/assets/; done
cp -r src/main/assets/. $T/assets/
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $S -S build/res-fix --auto-add-overlay \
  -A $T/assets -I $FW -J $GEN/r -F $T/app.ap_ --extra-packages ${P#:} > $T/aapt.log 2>&1 || { cat $T/aapt.log; exit 1; }

rsync -a --delete --delete-excluded --exclude-from=build/not-built.txt src/main/java/ $GEN/app/

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=in.valririx
PROPS

# key and trust store of the stand-in server (stubs/server), made only when missing
bash build/stub-tls.sh

# Robolectric's AAR dependencies (copied by pom.xml's robolectric-aars execution): their classes.jar for surefire
for f in $T/test-aar/*.aar; do
  if [ -f "$f" ]; then unzip -qo "$f" classes.jar -d "${f%.aar}"; fi
done
