#!/usr/bin/env bash
# Unpacks the AARs that Maven listed (target/aars.txt, target/test-aars.txt) and puts their classes on the class path;
# makes R.java (target/generated-sources/r) and the resource package (target/resources.ap_) with Debian's aapt,
# from src/main/res and the AARs' res/, and tells Robolectric where they are (test_config.properties).
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
unpack() { # list-file, classes-dir
  rm -rf "$T/$1" && mkdir -p "$T/$1" "$2"
  [ -s "$T/$1.txt" ] || return 0
  { tr ':' '\n' < "$T/$1.txt"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    dir=$T/$1/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack aars $T/classes
unpack test-aars $T/test-classes
gen=$T/generated-sources/r
rm -rf "$gen" $T/aar-res && mkdir -p "$gen" $T/aar-res $T/test-classes/com/android/tools
libs=() packages=(com.hjq.base com.borax.lib)
for aar in $T/aars/*/; do
  name=$(basename "$aar")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && packages+=("$package")
  [ -d "$aar/res" ] || continue
  cp -r "$aar/res" "$T/aar-res/$name"
  # aapt2's <id name=".."/> is not known to aapt 1
  { grep -rl '<id name=' "$T/aar-res/$name" || true; } | xargs -r sed -i 's|<id name=\("[^"]*"\)\s*/>|<item type="id" name=\1/>|g'
  # nor a format given to an android: attribute
  find "$T/aar-res/$name" -path '*/values*/*.xml' -exec sed -i 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
  # aapt 1 wants an id declared before a layout names it
  find "$T/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  libs+=(-S "$T/aar-res/$name")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.valvotra.htjxuser
PROPS
