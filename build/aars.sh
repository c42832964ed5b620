#!/usr/bin/env bash
# Unpacks the AARs that Maven lists (target/aars-*.txt): their classes.jar into target/classes
# (test-only ones into target/test-classes), then runs aapt over the app's and the AARs'
# resources to make R and the resource package that Robolectric loads.
set -euo pipefail
target=$1 rdir=$2
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$rdir"
res=(-S src/main/res) packages=()
while read -r aar; do
  dir=$aars/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
  fi
  out=$target/classes
  grep -qxF "$aar" <(tr ':' '\n' < "$target/aars-main.txt") || out=$target/test-classes
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  if [ "$out" = "$target/classes" ]; then
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(tr ':' '\n' < "$target/aars-test.txt" | grep .)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$extra" -J "$rdir" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.valmenex.checklists
PROPS
