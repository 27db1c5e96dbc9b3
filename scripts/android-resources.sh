#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
# unpacks the AARs that maven-dependency-plugin copied (target/aars), puts their classes on the class paths
# (main AARs in target/classes, test-only ones in target/test-classes), compiles the app's and the libraries'
# resources with Debian's aapt into target/resources.ap_, writes R.java for the app and for each library package
# (with the app's final ids), and tells Robolectric where the compiled resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
APP=au.gov.sa.my
GEN=$T/generated-sources/r

mkdir -p $T/classes $T/test-classes $T/symbols
stamp=$T/aar/.unpacked
if [ ! -f $stamp ] || [ pom.xml -nt $stamp ]; then
  rm -rf $T/aar
  mkdir -p $T/aar
  for aar in $T/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    d=$T/aar/$name
    unzip -q -o "$aar" -d "$d"
    out=$T/test-classes
    [ -f "$T/aars/main/$name.aar" ] && out=$T/classes
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $out -x 'META-INF/*' 2>/dev/null || true
    done
    if [ -d "$d/res" ]; then
      # Debian's aapt (v1) reads no aapt2-era syntax: rewrite what the libraries use of it.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  done
  touch $stamp
fi

resdirs=()
for d in $T/aar/*/; do
  [ -f "$T/aars/main/$(basename "$d").aar" ] && [ -d "$d/res" ] && resdirs+=(-S "$d/res")
done

rm -rf $GEN
mkdir -p $GEN
# The app's assets and the libraries' (libphonenumber's metadata, read by the country code picker),
# merged into one folder as an Android build would.
rm -rf $T/merged-assets
mkdir -p $T/merged-assets
for d in $T/aar/*/; do
  [ -f "$T/aars/main/$(basename "$d").aar" ] && [ -d "$d/assets" ] && cp -r "$d/assets/." $T/merged-assets/
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/merged-assets/
assets=(-A $T/merged-assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  --output-text-symbols $T/symbols -J $GEN -F $T/resources.ap_

# Each library's R: the symbols its R.txt lists, with the app's final ids.
done_pkgs=" $APP "
for d in $T/aar/*/; do
  [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && [ -f "$T/aars/main/$(basename "$d").aar" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$done_pkgs" in *" $pkg "*) continue ;; esac
  done_pkgs="$done_pkgs$pkg "
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; line[key] = $0; next }
    { key = $2 " " $3; if (key in line && !(key in seen)) { seen[key] = 1; types[$2] = types[$2] "\n" line[key] } }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (t in types) {
        print "  public static final class " t " {"
        n = split(types[t], rows, "\n")
        for (i = 1; i <= n; i++) {
          if (rows[i] == "") continue
          split(rows[i], f, " ")
          value = rows[i]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value)
          print "    public static final " f[1] " " f[3] " = " value ";"
        }
        print "  }"
      }
      print "}"
    }' $T/symbols/R.txt "$d/R.txt" > "$GEN/${pkg//.//}/R.java"
done

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/merged-assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP
EOF
