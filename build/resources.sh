#!/usr/bin/env bash
# Packages src/main/res, src/main/assets and the manifest with Debian's aapt into target/resources.ap_,
# pinning every resource to the id that the committed R.java gives it, and fails when the res tree
# defines a resource that R.java lacks or that would get another id. Then writes the
# test_config.properties through which Robolectric finds the app.
# Usage: resources.sh FRAMEWORK_RES_APK TARGET_DIR
set -euo pipefail
framework=$1
target=$2
root=$(cd "$(dirname "$0")/.." && pwd)
main=$root/src/main
rjava=$main/java/com/elrenia/eduproject/R.java
gen=$target/gen-res/values
mkdir -p "$gen" "$target/gen-r" "$target/test-classes/com/android/tools"

# type/name=id for every int of R.java, its nested class naming the type
committed=$target/r-committed.txt
awk '/public static final class/ {type=$5}
     /public static final int [A-Za-z0-9_]+=0x/ {sub(/;.*/, ""); split($5, kv, "="); print type "/" kv[1] "=" kv[2]}' \
  "$rjava" | sort > "$committed"

# the names that the res tree defines, as type/name
defined=$target/r-defined.txt
{
  for dir in "$main"/res/*/; do
    kind=$(basename "$dir"); kind=${kind%%-*}
    [[ $kind == values ]] && continue
    for f in "$dir"*; do
      [[ -f $f ]] || continue
      name=$(basename "$f"); name=${name%%.*}
      echo "$kind/$name"
    done
  done
  cat "$main"/res/values*/*.xml 2>/dev/null \
    | grep -oE '<(string|color|dimen|style|attr|string-array|integer-array|array|integer|bool|item type="[a-z]+")[^>]*name="[^"]+"' \
    | sed -E 's/<item type="([a-z]+)"/<\1/; s/<(string|integer)-array/<array/; s/<integer-array/<array/' \
    | sed -E 's/^<([a-z]+)[^>]*name="([^"]+)"/\1\/\2/' \
    | sed -E 's/\./_/g'
} | sort -u > "$defined"

{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep '^id/' "$committed" | sed -E 's#^id/([^=]+)=.*#    <item type="id" name="\1"/>#'
  echo '</resources>'
} > "$gen/ids.xml"

{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  while IFS='=' read -r key id; do
    type=${key%%/*}; name=${key#*/}
    if [[ $type == id ]] || grep -qx "$key" "$defined"; then
      echo "    <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
    fi
  done < "$committed"
  echo '</resources>'
} > "$gen/public.xml"
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" -S "$main/res" -S "$target/gen-res" -A "$main/assets" \
  -I "$framework" -J "$target/gen-r" -F "$target/resources.ap_"

awk '/public static final class/ {type=$5}
     /public static final int [A-Za-z0-9_]+=0x/ {sub(/;.*/, ""); split($5, kv, "="); print type "/" kv[1] "=" kv[2]}' \
  "$target/gen-r/com/elrenia/eduproject/R.java" | sort > "$target/r-built.txt"
wrong=$(comm -23 "$target/r-built.txt" "$committed")
if [[ -n $wrong ]]; then
  echo "resources missing from R.java or given another id than R.java's:" >&2
  echo "$wrong" >&2
  exit 1
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.elrenia.eduproject
PROPS
