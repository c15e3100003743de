#!/usr/bin/env bash
# Android resource step of the Maven build (run in generate-sources by exec-maven-plugin):
#  1. copies src/main/java into target/app-src, less the files in tools/not-yet-compiled.txt;
#  2. unpacks every AAR (target/aars.txt) once: classes.jar and libs/*.jar into target/classes, res/ kept
#     and rewritten where aapt v1 rejects AGP-7+ syntax (tools/aar-res-fix.py);
#  3. runs Debian's aapt v1 over src/main/res and the libraries' res, writing R.java and the resources apk
#     that Robolectric loads; then R stubs for the library packages and the app's other packages.
# Usage: tools/android-res.sh TARGET_DIR R_PACKAGE FRAMEWORK_RES_APK
set -euo pipefail
target=$1 rpkg=$2 framework=$3
base=$(pwd)
mkdir -p "$target/classes" "$target/aars" "$target/android" "$target/generated-sources/r"

# 1. the sources that compile now
rm -rf "$target/app-src"; mkdir -p "$target/app-src"
cp -r src/main/java/. "$target/app-src/"
while IFS= read -r f || [ -n "$f" ]; do
  case "$f" in ''|'#'*) continue;; esac
  rm -f "$target/app-src/$f"
done < tools/not-yet-compiled.txt

# 2. the libraries
[ -f "$target/android/framework-attrs.txt" ] || aapt dump resources "$framework" \
  | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$target/android/framework-attrs.txt"
resdirs=() pkgs=()
IFS=: read -r -a aars < "$target/aars.txt" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$target/classes"; done
    rm -f "$target/classes/META-INF/"*.SF "$target/classes/META-INF/"*.RSA "$target/classes/META-INF/"*.DSA
    [ -d "$dir/res" ] && python3 tools/aar-res-fix.py "$dir" "$target/android/framework-attrs.txt"
    touch "$dir/.unpacked"
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resdirs+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
done

# 3. aapt
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --max-res-version 29
  -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${resdirs[@]}" "${assets[@]}"
  -J "$target/generated-sources/r" --custom-package "$rpkg" -F "$target/android/resources.ap_")
printf '%q ' "${cmd[@]}" > "$target/android/aapt-command.txt"
if ! "${cmd[@]}" > "$target/android/aapt.log" 2>&1; then
  cat "$target/android/aapt-command.txt" "$target/android/aapt.log" >&2; exit 1
fi
rfile="$target/generated-sources/r/${rpkg//.//}/R.java"
python3 tools/aar-res-fix.py --r "$rfile" "$target/aars"

# R stubs: the manifest package, the app's other packages and the libraries (not those whose R is committed)
mpkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
kinds=$(grep -o 'public static class [a-z]*' "$rfile" | awk '{print $4}')
for p in "$mpkg" com.calvetec.qrscanner com.calvetec.utils.fileexplorerutil com.calvetec.alldownloader $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  case "$p" in "$rpkg"|com.calvetec.adsdk|it.dramefen.library|com.google.android.play.core.client) continue;; esac
  [ -e "src/main/java/${p//.//}/R.java" ] && continue
  d="$target/generated-sources/r/${p//.//}"; mkdir -p "$d"
  { echo "package $p;"; echo "public final class R {"
    for k in $kinds; do echo "  public static final class $k extends $rpkg.R.$k {}"; done
    echo "}"; } > "$d/R.java"
done
