#!/usr/bin/env bash
# Compiles the WHOLE tree (every source under src/main/java and stubs/) without failing and saves
# the compilers' log, for: python3 ../shared/area-errors.py LOG [AREA ...]
# kotlinc runs first; while the .kt files have errors, their errors are logged and javac then runs
# without their classes.
# Usage: bash src/build/whole-tree.sh [LOG] [BUILD_DIR]   (defaults: target/whole-tree.log, target)
set -uo pipefail
cd "$(dirname "$0")/../.."
log=${1:-target/whole-tree.log}
dir=${2:-$PWD/target}
mkdir -p "$(dirname "$log")"
if ! mvn -B -Pwhole-tree -Dbuild.dir="$dir" compile > "$log" 2>&1; then
  mvn -B -Pwhole-tree -Dbuild.dir="$dir" -Dkotlin.compile.phase=none compile >> "$log" 2>&1
fi
# kotlinc's "FILE.kt: (LINE, COL) message" as javac's "FILE.kt:LINE:COL: error: message"
sed -i -E 's#^\[ERROR\] (/[^ ]+\.kt): \(([0-9]+), ([0-9]+)\) #\1:\2:\3: error: #' "$log"
python3 ../shared/area-errors.py "$log" | tail -n 1
