#!/usr/bin/env bash
# Build step (Maven generate-sources): unpacks the AAR libraries that Maven copied to target/aars,
# puts their classes on the class paths, and runs Debian's aapt over the app's and the libraries'
# resources to write R.java (target/generated-sources/r) and the resources apk that Robolectric loads.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-res" "$t/generated-sources/r"
packages=()
resdirs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dest="$t/classes"
  case "$name" in androidx.test*) dest="$t/test-classes" ;; esac
  work="$t/aar-res/$name"
  mkdir -p "$work"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$work" 2>/dev/null || true
  for jar in "$work"/classes.jar "$work"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  [ "$dest" = "$t/test-classes" ] && continue
  if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
    # aapt v1 reads no aapt2 syntax: rewrite the few forms the libraries use.
    find "$work/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
    find "$work/res" -name '*.xml' \( -path '*layout*' -o -path '*menu*' -o -path '*/xml*' \) \
      -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$work/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$t/android"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${resdirs[@]}" \
  -J "$t/generated-sources/r" --extra-packages "$extra" \
  -F "$t/android/resources.ap_"
rm -rf "$t/aars"
