#!/usr/bin/env bash
# Build step: puts the classes of each AAR on the class path (main ones in target/classes, test
# ones in target/test-classes) and makes R with Debian's aapt from the app's res/ and the AARs'.
set -e
cd target
res=() packages=()
for aar in aar/main/*.aar aar/test/*.aar; do
  dir=${aar%.aar}
  case $aar in
    aar/main/*) out=classes ;;
    *) [ -f "aar/main/${aar##*/}" ] && continue; out=test-classes ;;
  esac
  rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; mkdir -p $out
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  if [ $out = classes ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  -S ../src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")"
