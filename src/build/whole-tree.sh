#!/usr/bin/env bash
# Compiles the WHOLE tree (every source under src/main/java and stubs/) without failing and saves
# javac's log, for: python3 ../shared/area-errors.py LOG [AREA ...]
# Usage: bash src/build/whole-tree.sh [LOG] [BUILD_DIR]   (defaults: target/whole-tree.log, target)
set -uo pipefail
cd "$(dirname "$0")/../.."
log=${1:-target/whole-tree.log}
dir=${2:-$PWD/target}
mkdir -p "$(dirname "$log")"
mvn -B -Pwhole-tree -Dbuild.dir="$dir" compile > "$log" 2>&1
python3 ../shared/area-errors.py "$log" | tail -n 1
