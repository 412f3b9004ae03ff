#!/bin/bash
# Unpacks the AARs (copied by maven-dependency-plugin to target/aars/{main,test}) onto the class path,
# compiles the resources with aapt 1 into R.java and the resource apk, and lays out the app sources
# that are in the build: src/main/java less the files listed in src/main/not-built.txt.
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")"
T=target
X=$T/aar-x
rm -rf "$X" "$T/generated-sources/r" "$T/build-src"
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/build-src"
cp -a src/main/java/. "$T/build-src/"
while IFS= read -r f; do
  f=${f%%#*}; f=$(echo "$f" | xargs)
  [ -n "$f" ] && rm -f "$T/build-src/$f"
done < src/main/not-built.txt
S=(-S src/main/res)
PKGS=()
for aar in "$T"/aars/main/*.aar; do
  n=$(basename "$aar" .aar); d=$X/$n
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 compatibility: <id name=x/> -> <item type="id" name=x/>; no format= on android: attrs
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
      s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
      s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
      s{<dimen\s+name="([^"]+)">([-0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;' {} +
    # resources for API 30+ may reference framework resources missing from API 29 framework-res.apk
    find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9]\(-.*\)?' -exec rm -rf {} +
    # aapt 1 wants an id defined (@+id) before a plain @id/ reference; aapt2 does not care
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    S+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$T"/aars/test/*.aar; do
  n=$(basename "$aar" .aar)
  [ -f "$T/aars/main/$n.aar" ] && continue
  d=$X/test-$n
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/test-classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
done
# R classes of libraries that the app's code names but doesn't otherwise use (its resources are merged)
PKGS+=(com.karumi.dexter com.applovin.mediation)
# the first-open library inside the tree names its own R; its resources are in src/main/res
PKGS+=(com.elrino.firstopen com.elrino.firstopen.vsltemplate4)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  "${S[@]}" \
  -A src/main/assets \
  -J "$T/generated-sources/r" \
  -F "$T/app-resources.ap_" \
  --extra-packages "$EXTRA" \
  --min-sdk-version 21 --target-sdk-version 34
# consumed: drop the copies so a changed dependency set never leaves a stale AAR behind
rm -rf "$T/aars"
