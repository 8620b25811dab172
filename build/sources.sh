#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin) before the compilers.
# Args: <project.basedir> <out dir>
# Lays into <out dir> the sources that build: src/main/java and stubs/java, less each file that build/excluded.txt
# names. A line of excluded.txt is a path under src/main/java (or under stubs/java), or a folder ending in '/'
# that leaves out all beneath it; '#' starts a comment. The list only shrinks as files come into the build.
set -euo pipefail
BASE=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
LIST=$(mktemp)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASE/build/excluded.txt" | grep -v '^$' > "$LIST" || true
for root in "$BASE/src/main/java" "$BASE/stubs/java"; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) |
    awk 'NR == FNR { if ($0 ~ /\/$/) dirs[++n] = $0; else files[$0] = 1; next }
         { if ($0 in files) next; for (i = 1; i <= n; i++) if (index($0, dirs[i]) == 1) next; print }' "$LIST" - |
    (cd "$root" && xargs -r -d '\n' cp --parents -t "$OUT")
done
rm -f "$LIST"
echo "sources.sh: $(find "$OUT" -type f | wc -l) source files in the build"
