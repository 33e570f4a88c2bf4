#!/usr/bin/env bash
# Android steps of the Maven build (run by maven-antrun-plugin in generate-sources, from the project root):
# unpacks the AARs that maven-dependency-plugin copied to target/aars, runs Debian's aapt over
# src/main/res and the AARs' res into one R per package, copies src/main/java less the files listed
# in sources-left-out.txt, and the library stand-ins in stubs/lib/java, to target/src, and writes the
# resource config that Robolectric reads. Arguments: the build directory and the list of files left out.
set -euo pipefail
T=${1:-target}
LEFT_OUT=$(realpath "${2:-sources-left-out.txt}")
APP_PACKAGE=de.oblatix.business.onetwothreetv.base
# The push SDK's own R, besides the app's.
OWN_R_PACKAGES=com.melvarel.sdk
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/aar" "$T/src" "$T/r"
mkdir -p "$T/aar" "$T/src" "$T/r" "$T/classes" "$T/test-classes/com/android/tools"

packages=$OWN_R_PACKAGES
res_args=()
unpack() { # $1 = aar, $2 = where its classes go
  local name dir
  name=$(basename "$1" .aar)
  dir="$T/aar/$name"
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
  done
  [ "$2" = "$T/classes" ] || return 0
  local pkg
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$dir/res" ]; then
    # AAPT1 does not know these AAPT2 forms and newer resource folders.
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g' \
      -e 's#(<attr name="android:[^"]*")[^>]*format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
}
for aar in "$T"/aars/main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -I "$FRAMEWORK" \
  -J "$T/r" --extra-packages "$packages" -F "$T/resources.ap_"

(cd src/main/java && find . -type f | sed 's#^\./##' | sort \
  | comm -23 - <(grep -v '^#' "$LEFT_OUT" | sed '/^$/d' | sort) \
  | tar -cf - -T -) | tar -xf - -C "$T/src"
[ -d stubs/lib/java ] && cp -r stubs/lib/java/. "$T/src/"
cp -r "$T/r/." "$T/src/"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath "$T")/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
