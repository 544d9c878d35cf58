#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path, links the app's and the unpacked AARs' resources with Debian's aapt into R.java (app and library
# packages) and a resource apk, and writes the config through which Robolectric finds them.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/generated-sources/r $T/generated-test-resources/com/android/tools $T/aar-res
res=(); pkgs=()
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/AndroidManifest.xml" ] || continue
  # Maven puts no AAR on a class path: its classes go where the compiler and the tests find them.
  out=$T/classes; case $n in monitor-*) out=$T/test-classes ;; esac
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unzipped" ]; then
    mkdir -p $out && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $out >/dev/null 2>&1 && touch "$d/.unzipped"
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  if [ ! -d "$T/aar-res/$n" ]; then
    cp -r "$d/res" "$T/aar-res/$n"
    # aapt 1 rejects <id name="x"/> in library values files.
    find "$T/aar-res/$n" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  res+=(-S "$T/aar-res/$n")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.apk
cat > $T/generated-test-resources/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.melvalia.hop.driver
P
