#!/usr/bin/env bash
# Unpacks the AARs (their classes go into target/classes, on every class path; the tests' own
# AARs into target/test-classes), then
# makes R (app and library packages) and the resource apk with Debian's aapt, from src/main/res,
# the manifest, the assets and the res/ of every unpacked AAR; then tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
out=$target/generated-sources/r
mkdir -p "$out" "$target/test-classes/com/android/tools"
[ -d "$target/aar-classes" ] || rm -rf "$target/aar"
mkdir -p "$target/aar" "$target/aar-classes"
for f in "$target"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d=$target/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; unzip -q -o "$f" -d "$d"
    [ -d "$d/res" ] && python3 build/fix_res.py "$d/res"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/aar-classes" -x "META-INF/*.SF" "META-INF/*.RSA" "META-INF/*.DSA" "META-INF/MANIFEST.MF" 2>/dev/null || true
    done
    touch "$d"
  fi
done
# target/classes starts each build as the AARs' classes alone, so no class of a left-out file lingers.
rm -rf "$target/classes"
cp -a "$target/aar-classes" "$target/classes"
# AARs that only the tests use (Robolectric's androidx.test) go on the test class path.
mkdir -p "$target/test-classes" "$target/aar-test"
for f in "$target"/aar-test-files/*.aar; do
  [ -e "$f" ] && [ ! -e "$target/aar-files/$(basename "$f")" ] || continue
  unzip -qq -o -j "$f" classes.jar -d "$target/aar-test/$(basename "$f" .aar)"
  unzip -qq -o "$target/aar-test/$(basename "$f" .aar)/classes.jar" -d "$target/test-classes" -x "META-INF/*.SF" "META-INF/*.RSA" "META-INF/*.DSA" "META-INF/MANIFEST.MF" 2>/dev/null || true
done
args=(-S src/main/res)
packages=(app com.draratix.android com.usercentrics.sdk com.usercentrics.sdk.ui io.bidmachine.rendering
          tech.jalvalor.core_sdk tech.jalvalor.cracklertbsdk)
for aar in "$target"/aar/*/; do
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
  if [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$out" -M src/main/AndroidManifest.xml "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$target/resources.apk"
python3 build/fix_r.py "$out"
abs=$(pwd)/$target
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$abs/resources.apk
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=in.mellavo.cryptogram
PROPS
