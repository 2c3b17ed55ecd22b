#!/usr/bin/env bash
# Packages src/main/AndroidManifest.xml and src/main/res into target/resources.ap_ with Debian's aapt,
# keeping the ids of the committed R.java: a values file declares every id of R.java and a public id
# for every resource of R.java that res/ holds.
set -euo pipefail
cd "$(dirname "$0")/.."
res=src/main/res
mkdir -p target/ids/values
# "type name xmlname" of every resource present in res/
{
  for d in "$res"/*/; do
    t=$(basename "$d"); t=${t%%-*}
    [ "$t" = values ] && continue
    for f in "$d"*; do [ -e "$f" ] && n=$(basename "$f") && n=${n%%.*} && echo "$t $n $n"; done
  done
  cat "$res"/values*/*.xml 2>/dev/null | grep -oE '<(string|color|dimen|style|attr|string-array|integer-array|array|bool|integer)[^>]* name="[^"]+"' |
    sed -E 's/<([a-z-]+)[^>]* name="([^"]+)"/\1 \2/; s/^(string-array|integer-array) /array /' |
    awk '{ n = $2; gsub(/\./, "_", n); print $1, n, $2 }'
} | sort -u > target/res-present.txt
awk '
  NR == FNR { real[$1 " " $2] = $3; next }
  /static final class/ { type = $5; next }
  /static final int [^\[]/ && type != "styleable" {
    line = $0; gsub(/[ ;]/, "", line); sub(/^publicstaticfinalint/, "", line); split(line, kv, "=")
    if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", kv[1]
    if (type == "id" || (type " " kv[1]) in real)
      printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, type == "id" ? kv[1] : real[type " " kv[1]], kv[2]
  }
  BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
  END { print "</resources>" }
' target/res-present.txt src/main/java/com/brarino/shop/R.java > target/ids/values/public.xml
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S "$res" -S target/ids \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
