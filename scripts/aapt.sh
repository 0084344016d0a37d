#!/bin/sh
# Links the app's res with the res of every AAR (unpacked by android-libs) using Debian's aapt:
# writes the R classes to target/generated-sources/r and the resource table to target/resources.ap_.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
aars="$root/android-libs/target/aars"
out="$root/target"
res="$out/aar-res"
rm -rf "$res" "$out/generated-sources/r"
mkdir -p "$res" "$out/generated-sources/r"
pkgs="com.ralroVo.documentreaderapp:com.example.more_tools:com.example.languagemodule:com.tools.camscanner:app:rewarded.common"
args=""
for d in "$aars"/*/; do
  name=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  # The support library (used by material-dialogs' classes) shares its resource names with AndroidX:
  # its R classes come from the AndroidX res through --extra-packages.
  case "$name" in com.android.support.*|android.arch.*) continue;; esac
  [ -d "$d/res" ] || continue
  mkdir -p "$res/$name"
  cp -r "$d/res/." "$res/$name/"
  # aapt 1 links against API 29: drop the folders for newer platforms and the newer framework attribute.
  find "$res/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\(-.*\)?$' -exec rm -rf {} +
  find "$res/$name" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|' -e '/android:lStar/d' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find "$res/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  args="$args -S $res/$name"
done
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" $args \
  --extra-packages "$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
# The framework attribute android:lStar (API 31, 0x01010647) was left out of the link above, but
# androidx.core reads R.styleable.ColorStateListItem_android_lStar whenever it inflates a colour
# state list: put it back into each ColorStateListItem styleable (sorted between android:alpha and
# the app's attributes).
grep -rl 'int\[\] ColorStateListItem = {' "$out/generated-sources/r" | xargs perl -0pi -e '
  next if /ColorStateListItem_android_lStar/;
  s/(int\[\] ColorStateListItem = \{\s*0x010101a5, 0x0101031f),/$1, 0x01010647,/;
  s/(ColorStateListItem_alpha = )(\d+)/$1.($2+1)/e;
  s/(ColorStateListItem_lStar = )(\d+)/$1.($2+1)/e;
  s/(\n(\s*)public static final int ColorStateListItem_alpha)/\n$2public static final int ColorStateListItem_android_lStar = 2;$1/;'
