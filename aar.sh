#!/bin/bash
# Run by Maven (generate-sources) after dependency:copy-dependencies put every AAR into target/aar.
# 1. unpacks each AAR, extracts its classes.jar (+ libs/*.jar) into target/classes (javac and surefire see it)
# 2. compiles app + library res with Debian's aapt v1 into target/resources.ap_ and R.java files
# 3. writes the Robolectric test_config.properties
set -euo pipefail
cd "$(dirname "$0")"
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] ||
  { echo "aar.sh needs: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
T=target
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
RES=() LIBS=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d $T/classes; fi
  done
  [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ] || continue
  RES+=(-S "$d/res") && LIBS+=("$d")
done
rm -f $T/aar/*.aar   # copied again by the next build, so AARs of replaced versions never linger

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
ASSETS=() && if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
# app res first: the first -S wins. The stderr filter drops harmless warnings.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --output-text-symbols $T -F $T/resources.ap_ 2>&1 |
  { grep -v -E 'ResourceType W|Package not found for resource #01|Entry identifier 0x[0-9a-f]+ is larger' >&2 || true; }

# R class per library package: the symbols of its AARs' R.txt, with the merged ids from the app's R.txt
declare -A SYMS
for d in "${LIBS[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ ! -f "$d/R.txt" ]; then SYMS[$pkg]+=" $T/R.txt"; elif [ -s "$d/R.txt" ]; then SYMS[$pkg]+=" $d/R.txt"; fi
done
for pkg in "${!SYMS[@]}"; do
  mkdir -p "$T/generated-sources/r/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { val[$2 " " $3] = $0; next }
    ($2 " " $3) in val && !seen[$2 " " $3]++ {
      v = val[$2 " " $3]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
      body[$2] = body[$2] sprintf("    public static final %s %s = %s;\n", $1, $3, v)
    }
    END {
      print "package " pkg ";\npublic final class R {"
      for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
      print "}"
    }' $T/R.txt ${SYMS[$pkg]} > "$T/generated-sources/r/${pkg//.//}/R.java"
done

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
EOF
