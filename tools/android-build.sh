#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: unpacks the AARs that
# maven-dependency-plugin copied, puts their classes on the class paths, runs Debian's
# aapt over the app's and the libraries' resources (R, resources.ap_), writes one small R
# class per library package from its R.txt with the app's final ids, and writes the
# test_config.properties that Robolectric reads.
set -euo pipefail
base=$1; out=$2
cd "$base"
unpacked=$out/aar
rm -rf "$unpacked" "$out/generated-sources/r"
mkdir -p "$unpacked" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

unpack() { # unpack AAR $1, its classes into $2
    local dir=$unpacked/$(basename "$1" .aar)
    unzip -q -o "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know three aapt2-era forms: rewrite them in the unpacked copy.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
            's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g; s/\s*<attr name="android:lStar"\s*\/>//g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g; s/\s+android:lStar="[^"]*"//g' {} +
    fi
    return 0
}
for aar in "$out"/aars/*.aar; do unpack "$aar" "$out/classes"; done
for aar in "$out"/aars-test/*.aar; do
    [ -f "$out/aars/$(basename "$aar")" ] || unpack "$aar" "$out/test-classes"
done

res=(-S src/main/res)
for dir in "$unpacked"/*/; do [ -d "$dir/res" ] && res+=(-S "$dir/res"); done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --custom-package com.zallanor.android \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --output-text-symbols "$out"

# One R per library package, holding the names of its R.txt with the ids aapt gave the app.
for dir in "$unpacked"/*/; do
    [ -f "$dir/R.txt" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && [ "$pkg" != com.zallanor.android ] || continue
    target=$out/generated-sources/r/${pkg//.//}/R.java
    [ -f "$target" ] && continue
    mkdir -p "$(dirname "$target")"
    awk -v pkg="$pkg" 'FNR == NR { key = $2 " " $3; line[key] = $0; next }
        { key = $2 " " $3; if (!(key in line) || seen[key]++) next
          split(line[key], f, " "); value = line[key]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value)
          body[$2] = body[$2] "        public static " f[1] " " $3 " = " value ";\n"; types[$2] = 1 }
        END { print "package " pkg ";\n\npublic final class R {"
              for (t in types) print "    public static final class " t " {\n" body[t] "    }"
              print "}" }' "$out/R.txt" "$dir/R.txt" > "$target"
done

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.zallanor.android
PROPS
