#!/usr/bin/env bash
# Build step (generate-sources): puts each unpacked AAR's classes on the class path, links the app's
# and the AARs' resources with Debian's aapt into R.java files and the resource APK, and tells
# Robolectric where they are. Usage: android-resources.sh <project dir> <target dir>
set -euo pipefail
base=$1; target=$2
aars=$target/aar; res=$target/aar-res; gen=$target/generated-sources/r
mkdir -p "$target/classes" "$res" "$gen" "$target/test-classes/com/android/tools"
packages=(); resargs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$aars/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; fi
  [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes" >/dev/null 2>&1 || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$target/classes" >/dev/null 2>&1 || true; done
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  rm -rf "$res/$name"; cp -r "$dir/res" "$res/$name"
  # aapt is older than these resources: three rewrites make them link (see android-build notes)
  find "$res/$name" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr[^>]*name="android:[^"]*")\s*format="[^"]*"#\1#g' \
    -e 's#(<attr[^>]*)format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g' {} +
  find "$res/$name" -type f -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  packages+=("$pkg"); resargs+=(-S "$res/$name")
done
extra=$(IFS=:; echo "${packages[*]}")
# Debian's framework (Android 10) lacks the newer service types, so aapt links a copy without them
sed 's#android:foregroundServiceType="[^"]*"##' "$base/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$target/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resargs[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dalveno.padma
PROPS
