#!/usr/bin/env bash
# Resource step of the build (run by exec-maven-plugin in generate-sources), see README:
# copies the compiled part of src/main/java, unpacks the AARs, runs Debian's aapt for R and the resource package,
# and writes Robolectric's config files.
# Args: basedir target app-package extra-packages(a:b) android-all-jar exclude-list
set -euo pipefail
BASE="$1"; TARGET="$2"; PKG="$3"; EXTRA="$4"; ANDROID_ALL="$5"; EXCLUDE="$6"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip perl; do
  command -v "$tool" >/dev/null || { echo "android-res.sh: '$tool' is missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK is missing: apt-get install android-framework-res" >&2; exit 1; }
ANDROID="$TARGET/android"; mkdir -p "$ANDROID"

# 1. the sources in the build: all of src/main/java but the files the exclude list names
INC="$TARGET/included-sources"
rm -rf "$INC"; mkdir -p "$INC"
( cd "$BASE/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort ) > "$ANDROID/all-sources.txt"
grep -v '^\s*#' "$EXCLUDE" | sed '/^\s*$/d' | sort -u > "$ANDROID/excluded.txt" || true
comm -23 "$ANDROID/all-sources.txt" "$ANDROID/excluded.txt" > "$ANDROID/included.txt"
( cd "$BASE/src/main/java" && tr '\n' '\0' < "$ANDROID/included.txt" | xargs -0 -r cp -p --parents -t "$INC" )

# 2. unpack the AARs
split() { { tr ':' '\n' < "$1"; echo; } | sed '/^\s*$/d'; }
split "$ANDROID/aar-main.txt" > "$ANDROID/aar-main.list"
split "$ANDROID/aar-test.txt" > "$ANDROID/aar-test.list"
grep -vxF -f "$ANDROID/aar-main.list" "$ANDROID/aar-test.list" > "$ANDROID/aar-testonly.list" || true
HASH=$( (cat "$ANDROID/aar-main.list" "$ANDROID/aar-test.list" "$0") | sha1sum | cut -d' ' -f1)
AARS="$ANDROID/aars"
if [ "$(cat "$ANDROID/aar.hash" 2>/dev/null)" != "$HASH" ]; then
  rm -rf "$AARS" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/maven-status" "$TARGET/kotlin-classes" "$TARGET/kotlin-test-classes"
  mkdir -p "$AARS" "$TARGET/classes" "$TARGET/test-classes"
  unpack() { # aar dest
    local name; name=$(basename "$1" .aar); local dir="$AARS/$name"
    mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" && rm -f "$2/META-INF/MANIFEST.MF"
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s{<id\s+name="([^"]+)"\s*(/>|>\s*</id>)}{<item type="id" name="$1"/>}g;
        s{(<attr\s+name="android:[^"]+")\s+format="[^"]*"}{$1}g;
        s{<attr\s+format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;'
    fi
    return 0
  }
  while read -r a; do unpack "$a" "$TARGET/classes"; done < "$ANDROID/aar-main.list"
  while read -r a; do unpack "$a" "$TARGET/test-classes"; done < "$ANDROID/aar-testonly.list"
  while read -r a; do
    dir="$AARS/$(basename "$a" .aar)"
    if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
      mkdir -p "$dir/res/values"
      { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
        { grep -rhoE '(type="id" name="[^"]+"|name="[^"]+" type="id")' "$dir/res/values" || true; } | { grep -oE 'name="[^"]+"' || true; } | cut -d'"' -f2 | sort -u > "$dir/declared-ids.txt"
        awk '$2=="id"{print $3}' "$dir/R.txt" | sort -u | comm -23 - "$dir/declared-ids.txt" | awk '{print "  <item type=\"id\" name=\""$1"\"/>"}'
        echo '</resources>'; } > "$dir/res/values/aapt1-ids.xml"
    fi
  done < "$ANDROID/aar-main.list"
  echo "$HASH" > "$ANDROID/aar.hash"
fi

# 3. aapt: R for the app, its extra packages and each library package; the resource package
PACKAGES="$EXTRA"
RES_ARGS=(-S "$BASE/src/main/res")
while read -r a; do
  dir="$AARS/$(basename "$a" .aar)"
  if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
    p=$(perl -ne 'if(/package="([^"]+)"/){print $1; exit}' "$dir/AndroidManifest.xml")
    [ -n "$p" ] && PACKAGES="$PACKAGES:$p"
  fi
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
done < "$ANDROID/aar-main.list"
# R packages of not-served libraries whose R the code names (their stand-ins live in stubs/)
[ -f "$BASE/src/build/r-packages.txt" ] && PACKAGES="$PACKAGES:$(grep -v '^#' "$BASE/src/build/r-packages.txt" | sed '/^\s*$/d' | paste -sd:)"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
RHASH=$( (echo "$PACKAGES"; cat "$BASE/src/main/AndroidManifest.xml"; find "$BASE/src/main/res" "$BASE/src/main/assets" -type f -exec sha1sum {} + 2>/dev/null | sort; cat "$0") | sha1sum | cut -d' ' -f1)
if [ "$(cat "$ANDROID/res.hash" 2>/dev/null)" != "$RHASH" ] || [ ! -f "$ANDROID/resources.ap_" ]; then
  rm -rf "$TARGET/generated-sources/aapt"; mkdir -p "$TARGET/generated-sources/aapt"
  aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
    "${RES_ARGS[@]}" "${ASSETS[@]}" --custom-package "$PKG" --extra-packages "$PACKAGES" \
    -J "$TARGET/generated-sources/aapt" -F "$ANDROID/resources.ap_"
  echo "$RHASH" > "$ANDROID/res.hash"
fi

# 4. Robolectric's config
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$ANDROID/resources.ap_
android_custom_package=$PKG
PROPS
VERSION=$(basename "$(dirname "$ANDROID_ALL")")
echo "org.robolectric\:android-all\:$VERSION=$ANDROID_ALL" > "$TARGET/test-classes/robolectric-deps.properties"
