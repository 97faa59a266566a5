#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies
# has put every AAR of the dependency tree (all scopes) into target/aar.
#  - the classes of each AAR (classes.jar, libs/*.jar) go to target/classes,
#    which Maven puts on the compile and the test class path;
#  - aapt builds target/resources.ap_ (read by Robolectric) and R.java for the
#    app and for every AAR package that has an R.txt, in target/generated-sources/r.
set -euo pipefail
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] ||
  { echo "needs Debian packages: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/generated-sources/r"
S=() P=(com.app.webview)   # older files import com.app.webview.R
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt2-only shorthand <id name="x"/> -> <item type="id" name="x"/> (same resource)
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    S+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$T/aar"   # copied afresh each build, so a changed version leaves no stale AAR behind
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${S[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
