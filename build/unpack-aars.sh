#!/usr/bin/env bash
# Build step (generate-sources): unpacks the .aar libraries that maven-dependency-plugin copied,
# then runs Debian's aapt to make the R classes and the binary resources that Robolectric reads.
#   - each aar's classes.jar (and libs/*.jar) goes into target/classes, so javac and the tests see it;
#   - each aar's res/ goes to aapt, and its manifest package gets an R of its own (--extra-packages);
#   - androidx.test monitor (for Robolectric) goes to target/test-libs/monitor.jar.
set -euo pipefail
target="$1"
base="$(pwd)"
classes="$target/classes"
mkdir -p "$classes" "$target/aar-res" "$target/test-libs" "$target/generated-sources/r"

packages="com.zenritec.horoscope:com.cs.bd.subscribe.officialstyle"
resdirs=()
for aar in "$target"/aar/*.aar; do
  name="$(basename "$aar" .aar)"
  out="$target/aar-res/$name"
  if [ ! -f "$out/.done" ] || [ "$aar" -nt "$out/.done" ]; then
    rm -rf "$out" && mkdir -p "$out"
    (cd "$out" && unzip -qo "$aar" 'classes.jar' 'res/*' 'libs/*.jar' AndroidManifest.xml 2>/dev/null || true)
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$classes" && unzip -qo "$jar" -x 'META-INF/*')
    done
    touch "$out/.done"
  fi
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    resdirs+=(-S "$out/res")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)"
    packages="$packages:$pkg"
  fi
done

(cd "$target/test-libs" && unzip -qo "$target/test-aar/monitor.aar" classes.jar && mv -f classes.jar monitor.jar)

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
