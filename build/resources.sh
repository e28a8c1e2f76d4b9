#!/usr/bin/env bash
# Build step: unpacks the AndroidX AARs, merges their classes into the app's output (as an Android
# build does), and makes every R and the resource package with Debian's aapt.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
unpack() { # $1 folder of AARs, $2 classes output
	mkdir -p "$2"
	for aar in "$1"/*.aar; do
		[ -e "$aar" ] || continue
		dir=${aar%.aar}
		if [ ! -d "$dir" ]; then
			mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
		fi
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			[ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x "META-INF/*" >/dev/null
		done
	done
	return 0
}
unpack "$target/aar" "$target/classes"
unpack "$target/test-aar" "$target/test-aar-classes"

args=(); packages=()
for dir in "$target"/aar/*/; do
	[ -d "$dir/res" ] && args+=(-S "$dir/res")
	pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
	[ -n "$pkg" ] && packages+=("$pkg")
done
packages+=(com.elrivia.corelib)
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --custom-package com.elrivia.mainlib \
	-M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
	$( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
	-I "$framework" -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$extra"
