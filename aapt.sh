#!/bin/sh
# Run by Maven at generate-sources, after dependency:copy-dependencies put the .aar files
# in target/aar (compile/runtime scope) and target/aar-test (test scope).
# 1. Unpacks each AAR; its classes.jar and libs/*.jar go into target/classes (test AARs:
#    target/test-classes), which Maven always puts on the class paths.
# 2. aapt 1 links the app's res + every AAR's res against framework-res (API 29) and writes
#    R.java for the app, for each AAR package (non-empty R.txt) and for the app's own library
#    packages into target/generated-sources/r, and the resource apk target/app.ap_ (with assets).
set -eu
cd "$(dirname "$0")"
T=target
# the app's own library packages that share its resources
EXTRA=com.ralsanex.imkit:com.ralsanex.library:com.ralsanex.szb:com.ralratra.chat:com.velnelix.ejulivesdk:com.zalletia.pulltozoomview
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
IN="pom.xml aapt.sh src/main/AndroidManifest.xml src/main/res src/main/assets"
# up to date: nothing newer than the last resource apk
[ -f $T/app.ap_ ] && [ -z "$(find $IN -newer $T/app.ap_ 2>/dev/null | head -n 1)" ] && exit 0
rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r $T/classes $T/test-classes
unpack() { # aar, dir for its classes
  [ -f "$1" ] || return 0; d=${1%.aar}; rm -rf "$d"; unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done; return 0
}
res="" pkgs=$EXTRA assets=""
for a in $T/aar/*.aar; do
  unpack "$a" $T/classes; d=${a%.aar}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res="$res -S $d/res"
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
for a in $T/aar-test/*.aar; do unpack "$a" $T/test-classes; done
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -I $FRAMEWORK -M src/main/AndroidManifest.xml \
  -S src/main/res $res $assets -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/app.ap_
