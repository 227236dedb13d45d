#!/usr/bin/env bash
# Unpacks the AARs Maven resolved, puts their classes on the class path and compiles all
# resources and assets with Debian's aapt (API-29 framework-res.apk) into one resource APK, R.java for
# the app and an R class for every library package, and writes Robolectric's test_config.
# Usage: aapt.sh BASEDIR TARGETDIR   (reads TARGETDIR/aars-main.txt, TARGETDIR/aars-test.txt)
set -euo pipefail
base=$1 t=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$fw" ] ||
  { echo "aapt.sh: run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
gen=$t/generated-sources/r
rm -rf "$t/aars" "$gen"; mkdir -p "$t/aars" "$gen" "$t/classes" "$t/test-classes/com/android/tools"
res=(-S "$base/src/main/res") pkgs=()
# $1 = list written by dependency:build-classpath, $2 = where the AAR classes go
unpack() {
  [ -s "$1" ] || return 0
  local aar d pkg
  for aar in $(tr ':' ' ' < "$1"); do
    d=$t/aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    [ "$2" = "$t/classes" ] || continue          # test-only AARs: classes only
    if [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      # aapt2-only syntax -> aapt 1: <id name=x/> short form, format= on redeclared android:
      # attrs, forward @id/ references (aapt 1 needs @+id/ until the id is defined)
      find "$d/res" ! -path '*/values*' -name '*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -n1)
    [ -z "$pkg" ] || pkgs+=("$pkg")       # every library package gets an R (see below)
  done
}
unpack "$t/aars-main.txt" "$t/classes"
unpack "$t/aars-test.txt" "$t/test-classes"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" -I "$fw" -J "$gen" -F "$t/resources.ap_"
# Library R classes: instead of aapt --extra-packages (a 2 MB copy of the app's R.java per
# library), each pkg.R.<type> subclasses the app's R.<type>; the JVM resolves the library's
# getstatic pkg/R$string.x through the superclass, so ids and styleable arrays are shared.
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -n1)
sed -i 's/public static final class /public static class /' "$gen/${app//.//}/R.java"
types=$(sed -n 's/^    public static class \([a-z_]*\) {.*/\1/p' "$gen/${app//.//}/R.java")
for pkg in "${pkgs[@]}"; do
  mkdir -p "$gen/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"
    for ty in $types; do echo "  public static final class $ty extends $app.R.$ty {}"; done
    echo "}"; } > "$gen/${pkg//.//}/R.java"
done
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app
PROPS
echo "aapt.sh: R for $app + ${#pkgs[@]} library packages: ${pkgs[*]}"
