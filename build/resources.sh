#!/usr/bin/env bash
# Links the app's resources with the unpacked AARs' (Debian's aapt), writes R for the app and every
# library package, puts each AAR's classes.jar on the class path and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars=$target/aars
mkdir -p $aars
for aar in $target/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  [ -d "$aars/$name" ] || unzip -qo "$aar" -d "$aars/$name"
done
mkdir -p $target/classes $target/test-libs/com/android/tools $target/generated-sources/r
res_args=()
packages=()
for dir in "$aars"/*/; do
  dir=${dir%/}
  # Debian's aapt rejects <id name="x"/> in values files.
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  package=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
  if [ -f "$dir/classes.jar" ]; then
    case "$(basename "$dir")" in
      monitor* | espresso-idling-resource*) unzip -qo "$dir/classes.jar" -d $target/test-libs -x 'META-INF/*' ;;
      *) unzip -qo "$dir/classes.jar" -d $target/classes -x 'META-INF/*' ;;
    esac
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $target/generated-sources/r \
  -F $target/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $target/test-libs/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$target/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.zalnovia.byvoicelite
PROPS
