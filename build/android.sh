#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aars into the build (classes.jar into target/aar-classes, copied into target/classes each build; res/ before
# aapt), then makes R for the app's package and every other package whose R the code imports with Debian's
# aapt, packs the resources and tells Robolectric where they are.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
app=com.dorvinor.newspaper.cairnspost
# the code's other R packages (each gets a copy of the app's R)
own=androidx.databinding.library:com.sylavel.handset:com.sylavel.handset.podcast:com.sylavel.api.article:com.sylavel.api.config:com.sylavel.api.sports:com.sylavel.api.auth:com.sylavel.module.comics:com.sollario.reader_sdk:com.sollario.readerui:com.sollario.pdftools:com.dorvinor.smedia_sdk:com.brightcove.player:com.brightcove.player.offline:com.pdftron.pdf.tools

mkdir -p "$target/aar-classes" "$target/aar" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
packages=$own
resdirs=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/aar-classes" -x 'META-INF/*'
    # Kotlin finds a library's top-level functions (as androidx.lifecycle.map) through its module file
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$target/aar-classes" 2>/dev/null || true; }
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects <id name="x"/> in values; <item type="id"> is the same resource
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"\s*>\s*</id>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    resdirs+=(-S "$dir/res")
    packages=$packages:$pkg
  fi
done

# target/classes starts from the AARs' classes alone each build, so no class of an earlier build hides an error
rm -rf "$target/classes"
cp -al "$target/aar-classes" "$target/classes"

# the numbers of the first commit's R$*.java copies, kept through public.xml
python3 "$base/build/public.py" "$base/src/main/java" "$target/public-res/values/public.xml" "$base/src/main/res" "${resdirs[@]/-S/}"

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$packages" \
  -M "$base/src/main/AndroidManifest.xml" -S "$target/public-res" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app
PROPS

# The stand-in server: the hosts that the code names point at this machine, with a certificate for them
address=${2:-127.0.0.1}
standin=$target/standin
mkdir -p "$standin"
hosts=$(grep -v '^#' "$base/stubs/standin/hosts.txt" | grep -v '^\s*$' | sort -u)
printf '%s\n' "$hosts" | sed "s/^/$address /" > "$standin/hosts.new"
if ! cmp -s "$standin/hosts.new" "$standin/hosts" || [ ! -f "$standin/truststore.p12" ]; then
  mv "$standin/hosts.new" "$standin/hosts"
  rm -f "$standin/keystore.p12" "$standin/truststore.p12" "$standin/standin.crt"
  san=$(printf '%s\n' "$hosts" | sed 's/^/dns:/' | paste -sd, -),dns:localhost
  keytool -genkeypair -keystore "$standin/keystore.p12" -storetype PKCS12 -storepass standin -keypass standin \
    -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$san" >/dev/null 2>&1
  keytool -exportcert -keystore "$standin/keystore.p12" -storepass standin -alias standin -file "$standin/standin.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$standin/truststore.p12" -storetype PKCS12 -storepass standin \
    -alias standin -file "$standin/standin.crt" >/dev/null 2>&1
fi
rm -f "$standin/hosts.new"
