#!/usr/bin/env bash
# Runs at generate-sources: puts the AARs' classes on the class paths, makes R and the resource
# package with aapt, writes the compilers' argument files (the sources less build/kept-out.txt)
# and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar-x $T/aar-res $T/generated-sources/r $T/robolectric-config/com/android/tools

# 1. AAR classes; res folders fixed for aapt v1
res_args=(); packages=(com.melsatia.org com.hzkj.pro.hzkj_android_data)
unpack() { # aar, classes dir
  local aar=$1 out=$2 name; name=$(basename "$aar" .aar)
  local x=$T/aar-x/$name
  if [ ! -d "$x" ]; then
    mkdir -p "$x" && unzip -q -o "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$out"
    for j in "$x"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      local r=$T/aar-res/$name
      rm -rf "$r"; cp -r "$x/res" "$r"; mkdir -p "$r/values"
      find "$r" -name '*.xml' -exec perl -0pi -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+name="(android:[^"]*)"/<attr name="$1"/g' {} +
      { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
        [ -f "$x/R.txt" ] && awk '$2=="id"{print "<item type=\"id\" name=\""$3"\"/>"}' "$x/R.txt"
        echo '</resources>'; } > "$r/values/zz_aar_ids.xml"
    fi
  fi
  return 0
}
for aar in $T/aar/main/*.aar; do [ -e "$aar" ] && unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do
  [ -e "$aar" ] && [ ! -e "$T/aar/main/$(basename "$aar")" ] && unpack "$aar" $T/test-classes
done
for aar in $T/aar/main/*.aar; do
  name=$(basename "$aar" .aar); x=$T/aar-x/$name
  [ -d "$T/aar-res/$name" ] && res_args+=(-S "$T/aar-res/$name")
  if [ -s "$x/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages+=("$p")
  fi
done

# 2. R and the resource package
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" \
  --custom-package com.melsatia.org.dh \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_ "${assets[@]}"

# 3. the compilers' sources: the app less the kept-out list, the stand-ins and R, linked into one source root
{ find src/main/java -name '*.kt' -o -name '*.java' | sort | grep -vxF -f <(grep -v '^#' build/kept-out.txt | sed '/^$/d') || true
  [ -d stubs ] && find stubs -path stubs/server -prune -o \( -name '*.kt' -o -name '*.java' \) -print | sort
  find $T/generated-sources/r -name '*.java'
} > $T/sources-main.txt
# each file is linked at its path below its own source root, so that target/src is a source root
rm -rf $T/src && while read -r f; do
  rel=$(echo "$f" | sed -E 's#^(src/main/java|stubs/[^/]+|target/generated-sources/r)/##')
  mkdir -p "$T/src/$(dirname "$rel")" && ln -s "$PWD/$f" "$T/src/$rel"
done < $T/sources-main.txt

# 4. Robolectric's view of the app
{ echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$PWD/$T/resources.ap_"
  echo "android_custom_package=com.melsatia.org.dh"
  [ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets"
  true
} > $T/robolectric-config/com/android/tools/test_config.properties
