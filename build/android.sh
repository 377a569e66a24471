#!/bin/bash
# Called by maven-antrun-plugin in generate-sources.
# Env: BASEDIR TARGET AARS FRAMEWORK_RES
set -euo pipefail
APP_MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
CLASSES="$TARGET/classes"; TEST_AAR_CLASSES="$TARGET/test-aar-classes"
GEN="$TARGET/generated-sources/r"
mkdir -p "$CLASSES" "$TEST_AAR_CLASSES" "$GEN" "$TARGET/test-classes/com/android/tools" "$TARGET/native"

# 0. unzip every copied AAR into target/aars/<scope>/<name>/
for a in "$AARS"/*/*.aar; do
  [ -f "$a" ] || continue
  d="${a%.aar}"
  if [ ! -f "$d/.unpacked" ] || [ "$a" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; touch "$d/.unpacked"
  fi
done

# 1. classes.jar (+ libs/*.jar) of every AAR -> class path dirs
unjar() { # $1 = aar dir, $2 = destination
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}
for d in "$AARS"/main/*/; do unjar "$d" "$CLASSES"; done
if [ -d "$AARS/test" ]; then for d in "$AARS"/test/*/; do unjar "$d" "$TEST_AAR_CLASSES"; done; fi

# 2. aapt: app res first (highest priority), then every library res dir
res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
for d in "$AARS"/main/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$APP_MANIFEST" "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_" \
  --extra-packages "$extra" \
  --min-sdk-version 16 --target-sdk-version 34

# 3. Robolectric "build system API" config (binary resources)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$APP_MANIFEST" | head -1)
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$APP_MANIFEST
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PKG
PROPS

# 4. the encoder's JNI library for the host JVM, on Debian's ffmpeg libraries
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" \
  -o "$TARGET/native/libencoder.so" "$BASEDIR"/src/main/jni/*.c \
  $(pkg-config --cflags --libs libavformat libavcodec libswscale libavutil)

# 5. the stand-in server's TLS key for api.giphy.com (tests trust it: see surefire's argLine)
if [ ! -f "$TARGET/stub-tls.p12" ]; then
  "$JH/bin/keytool" -genkeypair -keystore "$TARGET/stub-tls.p12" -storetype PKCS12 -storepass stubpass \
    -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.giphy.com -ext SAN=dns:api.giphy.com
fi
