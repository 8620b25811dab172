#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin).
# Args: <project.basedir> <project.build.directory> <app package> [<dir with a framework resources.arsc + AndroidManifest.xml>]
# Without the 4th arg aapt links against Debian's framework-res.apk (API 29, package android-framework-res).
# SDK_R_PACKAGES: the bundled SDK's own packages whose code reads an R of its own name (same resources).
# Inputs written just before by maven-dependency-plugin:build-classpath:
#   target/aar/main.txt  ':'-separated .aar paths of scope compile+runtime (Maven resolution order)
#   target/aar/test.txt  ':'-separated .aar paths of scope test only
# Does:
#   1. unpacks every AAR into target/aar/<file name>/ (skipped when already unpacked)
#   2. extracts classes.jar (+ libs/*.jar) of main AARs into target/classes, of test AARs into target/test-classes
#      (the compilers and surefire have those output folders on their class paths)
#   3. aapt-compiles src/main/res + every main AAR's res into target/generated-sources/aapt (R.java for the app
#      package and, via --extra-packages, for each library package) and target/aapt/resources.ap_
#   4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
BASE=$1; T=$2; PKG=$3; FWDIR=${4:-}
SDK_R_PACKAGES=(com.calldorado.android com.calldorado.blocking com.calldorado.optin com.raltatia.datacollection com.calldorado.inappupdate)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if [ -n "$FWDIR" ]; then # aapt -I wants an apk: store the two files in a zip
  FW=$T/aapt/framework.apk
  if [ ! -f "$FW" ]; then mkdir -p "$T/aapt"; (cd "$FWDIR" && jar c0Mf "$FW" resources.arsc AndroidManifest.xml); fi
fi
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null && [ -f "$FW" ] || {
  echo "aapt.sh: needs aapt and $FW (apt-get install -y aapt android-framework-res)" >&2
  exit 1
}

unz() { # unz <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

aapt1_compat() { # rewrite aapt2-only syntax in an unpacked AAR's res folder so that aapt 1 accepts it
  local d=$1
  # resources for API 30 and later name framework values that API 29's framework-res lacks: the defaults stand
  find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e '/<attr name="android:lStar"\/>/d' {} +
  # android:lStar (API 31) is not in API 29's framework: color state lists keep their own lStar attr
  find "$d/res" -name '*.xml' -exec sed -i -e 's#android:lStar=#lStar=#g' {} +
  # <macro> (material >= 1.7): inline each @macro/x reference, drop the definitions
  local m; m=$(grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$d/res" \
    | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s~@macro/\1([^A-Za-z0-9_]|$)~\2\\1~g#' || true)
  if [ -n "$m" ]; then
    grep -rlE '@macro/|<macro ' "$d/res" | xargs sed -i -E -e "$m" -e '/<macro name=/d'
  fi
  # aapt 1 wants each @id/x declared before use: declare the ids that R.txt lists and values/ lacks
  if [ -s "$d/R.txt" ] && grep -q '^int id ' "$d/R.txt"; then
    mkdir -p "$d/res/values"
    { echo '<resources>'
      sed -n 's#^int id \([^ ]*\) .*#\1#p' "$d/R.txt" | sort -u | comm -23 - <(
        cat "$d"/res/values*/*.xml | grep -oE 'type="id" name="[^"]*"|name="[^"]*" type="id"' \
          | sed -E 's/.*name="([^"]*)".*/\1/' | sort -u) | sed 's#.*#  <item type="id" name="&"/>#'
      echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
  fi
}

# 1 + 2: unpack AARs, lay their classes into the output folders
unpack() { # unpack <list file> <classes dir>; prints the unpacked dirs, one a line
  local list=$1 out=$2 aar d aars
  [ -s "$list" ] || return 0
  IFS=: read -r -a aars < "$list" || true  # file has no final newline
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; unz "$aar" "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unz "$j" "$d/classes"; fi; done
      if [ -d "$d/res" ]; then aapt1_compat "$d"; fi
      touch "$d/.done"
    fi
    if [ -d "$d/classes" ]; then mkdir -p "$out"; cp -r "$d/classes/." "$out/"; fi
    echo "$d"
  done
}
unpack "$T/aar/main.txt" "$T/classes" > "$T/aar/main.dirs"
unpack "$T/aar/test.txt" "$T/test-classes" > "$T/aar/test.dirs"
mapfile -t MAIN < "$T/aar/main.dirs"

# 3: resources. Priority: app res first, then AARs in Maven's order (a library before its dependencies).
RES=(-S "$BASE/src/main/res")
ASSETS=(); if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
PKGS=("${SDK_R_PACKAGES[@]}")
for d in "${MAIN[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  # libraries whose code reads an R class have a non-empty R.txt
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$p" ] && [ "$p" != "$PKG" ]; then PKGS+=("$p"); fi
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
GEN=$T/generated-sources/aapt
rm -rf "$GEN"; mkdir -p "$GEN" "$T/aapt"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" ${ASSETS[@]+"${ASSETS[@]}"} -I "$FW" \
  --custom-package "$PKG" ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" -F "$T/aapt/resources.ap_"

# core reads R.styleable.ColorStateListItem_android_lStar: it names the lStar entry that stands in its place
find "$GEN" -name R.java -exec sed -i -E \
  's#^( *public static (final )?int) ColorStateListItem_lStar *= *([^;]*);#&\n\1 ColorStateListItem_android_lStar=\3;#' {} +

# 4: Robolectric reads this from the test class path
CFG=$T/test-classes/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=$PKG
EOF
echo "aapt.sh: ${#MAIN[@]} main AARs, R for $PKG + ${#PKGS[@]} library packages, $T/aapt/resources.ap_"
