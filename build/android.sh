#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs gathered in target/aars: their classes go to
# target/classes (test AARs to target/test-classes), their res folders to aapt. aapt compiles
# src/main/res with them into target/resources.ap_ and the app's R; every library package gets a
# thin R whose inner classes extend the app's. Then Robolectric is told where manifest and
# resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=${1:-$root/target}
app_pkg=com.quavator.meziane.DzGames

mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res_args=()
lib_pkgs=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        dest=$t/classes
        case "$name" in monitor-*|espresso-*) dest=$t/test-classes;; esac
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$j" ] && (cd "$dest" && jar xf "$j")
        done
        rm -rf "$dest/META-INF"
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && lib_pkgs+=("$pkg")
done

gen=$t/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" -J "$gen" -F "$t/resources.ap_"

app_r=$gen/${app_pkg//.//}/R.java
sed -i 's/public static final class/public static class/' "$app_r"
kinds=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' "$app_r")
for pkg in $(printf '%s\n' "${lib_pkgs[@]}" | sort -u); do
    mkdir -p "$gen/${pkg//.//}"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for k in $kinds; do echo "    public static class $k extends $app_pkg.R.$k {}"; done
        echo "}"
    } > "$gen/${pkg//.//}/R.java"
done

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app_pkg
EOF
