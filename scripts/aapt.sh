#!/usr/bin/env bash
# Called by maven-antrun in generate-sources, from the project dir (pom.xml).
#  1. each AAR in target/aars/main: classes.jar (+ libs/*.jar) -> target/classes, res/ kept for aapt
#     each AAR only in target/aars/test: classes.jar -> target/test-classes
#  2. aapt (Debian, v1) compiles app res + every library res against framework-res.apk (API 29):
#     R.java for the app package and for every library package (--extra-packages),
#     and target/resources.ap_ (resources.arsc + compiled xml) that Robolectric loads.
set -euo pipefail
APP_PKG="$1"
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# a new machine lacks Debian's aapt and the framework apk: install them (the build runs as root)
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res; } >&2
fi

mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
RES_ARGS=()
# packages of the app's own code that import an R of their own: they get the app's R, same ids
PKGS=(com.fensalia.feedback com.fensalia.cancelaccount com.fensalia.corners app.lbquant)
unpack() { # $1=aar $2=classes dir
  local name d
  name=$(basename "$1" .aar); d=$T/aar-x/$name
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$OLDPWD/$1")
  if [ -f "$d/classes.jar" ]; then (cd "$2" && jar xf "$OLDPWD/$d/classes.jar"); fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j"); done
  rm -rf "$2/META-INF"
}
for aar in $T/aars/main/*.aar; do
  unpack "$aar" $T/classes
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 dialect: <id name=x/> -> <item type="id" name=x/>; no format= on android: attrs in styleables;
    # forward references @id/x in layouts -> @+id/x (aapt2 tolerates them, aapt v1 does not)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $T/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done
# Hand-written top-level R$id (if any): pin every id to its value with ids.xml + public.xml,
# so that aapt's nested R.id (which replaces it in the compile) has the same numbers.
RID="src/main/java/${APP_PKG//.//}/R\$id.java"
if [ -f "$RID" ]; then
  mkdir -p $T/res-pins/values
  re='s/^[[:space:]]*public static final int ([A-Za-z0-9_]+)[[:space:]]*=[[:space:]]*(0x[0-9a-fA-F]+);.*/'
  { echo '<resources>'; sed -nE "${re}    <item type=\"id\" name=\"\1\" \/>/p" "$RID"; echo '</resources>'; } > $T/res-pins/values/pinned_ids.xml
  { echo '<resources>'; sed -nE "${re}    <public type=\"id\" name=\"\1\" id=\"\2\" \/>/p" "$RID"; echo '</resources>'; } > $T/res-pins/values/pinned_public.xml
  RES_ARGS=(-S $T/res-pins "${RES_ARGS[@]}")
fi
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" --extra-packages "$EXTRA" \
  -J $T/generated-sources/r -F $T/resources.ap_
echo "aapt: $(find $T/generated-sources/r -name R.java | wc -l) R.java files, packages: $APP_PKG:$EXTRA"
