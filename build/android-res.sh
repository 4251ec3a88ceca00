#!/usr/bin/env bash
# Android resource step of the Maven build; exec-maven-plugin runs it in generate-sources,
# after maven-dependency-plugin:copy-dependencies has copied the .aar files to
#   $TARGET/aar-files       (compile/runtime scope: androidx, material, glide)
#   $TARGET/aar-test-files  (test scope: androidx.test:monitor brought by robolectric)
# It
#  1. unzips each .aar into $TARGET/aar/<artifactId>-<version>/
#  2. unpacks each AAR's classes.jar (and libs/*.jar) into $TARGET/classes, so javac and surefire see them;
#     test AARs' classes go to $TARGET/test-classes
#  3. aapt2 compile: app res + each library's res;  aapt2 link against the API 29 framework-res.apk:
#     resources.ap_ + R.java for the app and every library package
#  4. writes com/android/tools/test_config.properties for Robolectric's binary resources mode
set -euo pipefail
BASEDIR=$(cd "$(dirname "$0")/.." && pwd)
TARGET=$(mkdir -p "${1:-$BASEDIR/target}" && cd "${1:-$BASEDIR/target}" && pwd)
AAPT2=${AAPT2:-aapt2}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
APK=$OUT/resources.ap_

for t in "$AAPT2" unzip; do
  command -v "$t" >/dev/null || { echo "android-res.sh: $t not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$GEN" "$OUT" "$TARGET/aar" "$TARGET/aar-test"
mkdir -p "$GEN" "$OUT/flat" "$TARGET/aar" "$TARGET/aar-test" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

unpack() { # $1: folder of .aar files, $2: where to unzip them, $3: where their classes go
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    local d="$2/$(basename "$f" .aar)"
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' -d "$3"; fi
    done
  done
}
unpack "$TARGET/aar-files" "$TARGET/aar" "$TARGET/classes"
unpack "$TARGET/aar-test-files" "$TARGET/aar-test" "$TARGET/test-classes"

# aapt2 link: with -R overlays the LAST one wins, so lower-level libraries first, then these, then the app.
LAST="appcompat-resources appcompat material"
ordered=()
for d in "$TARGET"/aar/*/; do
  n=$(basename "$d"); skip=
  for p in $LAST; do case "$n" in "$p"-[0-9]*) skip=1;; esac; done
  if [ -z "$skip" ]; then ordered+=("${d%/}"); fi
done
for p in $LAST; do
  for d in "$TARGET"/aar/"$p"-[0-9]*/; do if [ -d "$d" ]; then ordered+=("${d%/}"); fi; done
done

overlays=(); pkgs=()
for d in "${ordered[@]}"; do
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$OUT/flat/$n.zip"
    overlays+=(-R "$OUT/flat/$n.zip")
  fi
  if [ -s "$d/R.txt" ]; then   # the library's code reads <its package>.R: generate it
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
"$AAPT2" compile --dir "$BASEDIR/src/main/res" -o "$OUT/flat/app.zip"
overlays+=(-R "$OUT/flat/app.zip")

assets=(); [ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")
set -x
"$AAPT2" link -o "$APK" -I "$FRAMEWORK_RES" --manifest "$MANIFEST" \
  --auto-add-overlay "${assets[@]}" "${overlays[@]}" \
  --java "$GEN" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
{ set +x; } 2>/dev/null

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
