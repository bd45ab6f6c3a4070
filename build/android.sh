#!/usr/bin/env bash
# Android build steps Maven has no plugin for: explode the AARs, link resources with aapt v1 (R classes and
# the resource package for Robolectric) and generate the ViewBinding classes. Run by Maven at generate-sources.
set -euo pipefail
FRAMEWORK=$1
T=target; GEN=$T/generated-sources/android
mkdir -p $T/classes $T/test-classes $GEN
explode() { # $1 = aar, $2 = classes output
  local d=$T/aar/x/$(basename "$1" .aar)
  [ -d "$d" ] && return
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  if [ -d "$d/res" ]; then # aapt v1 refuses these forms
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr[^>]*name="android:/ s# format="[^"]*"##' {} +
    find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
}
RES=(-S src/main/res); PKGS=()
IFS=: read -ra ORDER < $T/aar/order.txt || true
for a in "${ORDER[@]}"; do
  explode "$a" $T/classes
  d=$T/aar/x/$(basename "$a" .aar)
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  [ -f "$d/R.txt" ] && PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for a in $T/aar/test/*.aar; do [ -f $T/aar/main/$(basename "$a") ] || explode "$a" $T/test-classes; done
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" "${RES[@]}" -J $GEN --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/app.ap_
java build/ViewBindingGen.java src/main/res/layout $GEN
