#!/usr/bin/env bash
# Assembles the Equinox runtime folders from the bundles that Maven copied into target/:
# target/runtime (the example application) and target/test-runtime (the same plus the UI tests).
# Each holds plugins/ (every bundle as <symbolic name>_<version>.jar) and configuration/config.ini.
set -euo pipefail
cd "$(dirname "$0")/target"

manifest() { unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | awk '/^ /{sub(/^ /,""); last=last $0; next} {if(last!="")print last; last=$0} END{print last}' || true; }

# The e4 CSS engine needs batik and the SAC API as bundles; Maven Central has them as plain jars only,
# so they are merged into two bundles with a generated manifest.
wrap() { # bsn version extra-headers('|'-separated) jars...
  local bsn=$1 ver=$2 extra=$3; shift 3
  local d=wrap/$bsn; rm -rf "$d"; mkdir -p "$d"
  for j in "$@"; do (cd "$d" && unzip -qo "../../$j"); done
  rm -rf "$d"/META-INF/MANIFEST.MF "$d"/META-INF/*.SF "$d"/META-INF/*.RSA "$d"/META-INF/*.DSA
  local exp; exp=$(cd "$d" && find . -name '*.class' | sed 's|^\./||; s|/[^/]*$||' | sort -u | tr / . | sed "s/\$/;version=\"$ver\"/" | paste -sd, -)
  python3 - "wrap/$bsn.mf" "$bsn" "$ver" "$exp" "$extra" <<'PY'
import sys
out, bsn, ver, exp, extra = sys.argv[1:]
headers = ["Manifest-Version: 1.0", "Bundle-ManifestVersion: 2", "Bundle-SymbolicName: " + bsn,
           "Bundle-Version: " + ver, "Export-Package: " + exp] + [h for h in extra.split("|") if h]
lines = []
for h in headers:  # manifest lines hold at most 72 bytes; continuations start with a space
    lines += [h[:72]] + [" " + h[i:i + 71] for i in range(72, len(h), 71)]
open(out, "w").write("\n".join(lines) + "\n\n")
PY
  (cd "$d" && jar cfm "../../wrap/${bsn}_$ver.jar" "../$bsn.mf" .)
}
rm -rf wrap; mkdir -p wrap
wrap org.w3c.css.sac 1.3.0 "" bundles/xml-apis-ext-*.jar
wrap org.apache.batik.css 1.19.0 'Import-Package: org.w3c.css.sac;version="1.3.0",org.w3c.css.sac.helpers;version="1.3.0"|DynamicImport-Package: *' \
  $(for j in batik-css batik-util batik-constants batik-i18n batik-shared-resources xmlgraphics-commons; do ls bundles/$j-*.jar; done)

# Bundles started at launch; all others start lazily.
declare -A START=( [org.apache.felix.scr]=2 [org.eclipse.equinox.common]=2 [org.eclipse.equinox.event]=2 [org.eclipse.core.runtime]=4 )
for rt in runtime:bundles test-runtime:test-bundles; do
  dir=${rt%%:*}; src=${rt#*:}
  rm -rf "$dir"; mkdir -p "$dir/plugins" "$dir/configuration"
  for j in "$src"/*.jar wrap/*.jar com.sap.dataexplorer.example-*.jar; do
    mf=$(manifest "$j")
    bsn=$(echo "$mf" | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p' | tr -d ' ')
    ver=$(echo "$mf" | sed -n 's/^Bundle-Version: *//p' | tr -d ' ')
    [ -n "$bsn" ] && cp "$j" "$dir/plugins/${bsn}_${ver:-0.0.0}.jar"
  done
  entries=()
  for j in "$dir"/plugins/*.jar; do
    f=$(basename "$j" .jar); bsn=${f%_*}
    [ "$bsn" = org.eclipse.osgi ] && continue
    if [ -n "${START[$bsn]:-}" ]; then entries+=("$bsn@${START[$bsn]}:start"); else entries+=("$bsn"); fi
  done
  { echo "osgi.bundles=$(IFS=,; echo "${entries[*]}")"
    echo "osgi.bundles.defaultStartLevel=4"
    echo "eclipse.ignoreApp=false"; } > "$dir/configuration/config.ini"
done
echo "assembled: $(ls runtime/plugins | wc -l) bundles in target/runtime, $(ls test-runtime/plugins | wc -l) in target/test-runtime"
