#!/usr/bin/env bash
# Compile app res/ + every AAR's res/ with aapt 1 (Debian 'aapt', against API 29 framework-res)
# into R.java (app package + one copy per library package) and a resources .ap_ that
# Robolectric's BINARY resource mode loads. Called by exec-maven-plugin in generate-sources.
set -euo pipefail
MANIFEST=$1 APP_RES=$2 APP_ASSETS=$3 ORDER_FILE=$4 FRAMEWORK=$5 GEN_DIR=$6 AP_FILE=$7 APP_PKG=$8 STUB_RES=${9:-}

command -v aapt >/dev/null || { echo "aapt.sh: no aapt; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "aapt.sh: no $FRAMEWORK; run: apt-get install -y android-framework-res" >&2; exit 1; }

# -S order = overlay priority (first wins): the app, the stand-ins' res (stubs/res), then the AARs in Maven's resolution order
# (ORDER_FILE: one extracted AAR dir per line, written by tools/AarTool.java res).
res_args=(-S "$APP_RES")
[ -n "$STUB_RES" ] && [ -d "$STUB_RES" ] && res_args+=(-S "$STUB_RES")
pkgs=()
while IFS= read -r dir; do
  [ -n "$dir" ] || continue
  [ -f "$dir/AndroidManifest.xml" ] || { echo "aapt.sh: no manifest in $dir" >&2; exit 1; }
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  # an R class only for libraries whose R.txt lists symbols (an empty R.txt = code never uses R)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && { [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; }; then
    pkgs+=("$pkg")
  fi
  [ -d "$dir/res" ] || continue
  res_args+=(-S "$dir/res")
  # --- make AAPT2-era library resources digestible by aapt 1 (idempotent, edits the unpacked copy) ---
  # 1. drop qualifiers above API 29 (they reference android:* symbols framework-res 29 lacks)
  find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
       -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  # 2. values: <id name=x/> -> <item type="id">; no format= on android: attrs; NN% dimen -> fraction item
  find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*(?:/>|>\s*</id>)}{<item type="id" name="$1"/>}g;
    s{<attr\b([^>]*?)\s+format="[^"]*"([^>]*?\bname="android:[^"]+")}{<attr$1$2}g;
    s{<attr\b([^>]*?\bname="android:[^"]+"[^>]*?)\s+format="[^"]*"}{<attr$1}g;
    s{<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
  # 3. other XML: forward references @id/x -> @+id/x (aapt 1 needs ids declared before use)
  find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{="\@id/}{="\@+id/}g'
done < "$ORDER_FILE"
extra=$(printf '%s\n' "${pkgs[@]}" | awk '!seen[$0]++' | paste -sd: -)

rm -rf "$GEN_DIR"; mkdir -p "$GEN_DIR" "$(dirname "$AP_FILE")"
asset_args=(); [ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")
cmd=(aapt package -f -m --auto-add-overlay
     -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" "${asset_args[@]}"
     --extra-packages "$extra" -J "$GEN_DIR" -F "$AP_FILE")
echo "aapt.sh: $(( ${#res_args[@]} / 2 )) res dirs, $(wc -w <<< "${extra//:/ }") extra R packages"
printf '%q ' "${cmd[@]}" > "$(dirname "$AP_FILE")/aapt-command.txt"
"${cmd[@]}"
