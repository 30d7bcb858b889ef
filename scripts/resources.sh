#!/usr/bin/env bash
# Build step (run by the pom at generate-sources). Maven puts no AAR on a class path, so this unpacks
# each AAR that the pom copied into target/aar, with its classes going into target/classes. Then it
# links the app's own resources with Debian's aapt, giving com.alremex.R and the resource package that
# Robolectric loads, and writes each AAR's R class from its R.txt. aapt links against the API 29 framework, which lacks attributes that
# newer androidx resources use, so the libraries' resources are not linked; their code only needs
# their R ids (androidx.core's view tags, for example).
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
gen="$target/generated-sources/r"
rm -rf "$gen"
mkdir -p "$gen" "$target/classes"
for aar in "$target"/aar/*.aar; do
  dir="${aar%.aar}"
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar" classes.jar R.txt AndroidManifest.xml)
  [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
done
aapt package -f -m --auto-add-overlay --custom-package com.alremex \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -I "$framework" \
  -J "$gen" -F "$target/app.ap_"
library=0
for dir in "$target"/aar/*/; do
  [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d '"' -f 2)
  out="$gen/${pkg//.//}/R.java"
  [ -n "$pkg" ] && [ ! -f "$out" ] || continue
  mkdir -p "$(dirname "$out")"
  # An AAR's R.txt gives every id as 0, so each library gets its own package byte here, and each
  # resource a distinct id under it; styleable indexes and arrays stay as written.
  library=$((library + 1))
  awk -v pkg="$pkg" -v lib="$((library + 31))" '
    { type = $2; if (!(type in body)) { order[++n] = type; slot[type] = n }
      value = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value)
      if ($1 == "int" && type != "styleable") value = sprintf("0x%02x%02x%04x", lib, slot[type], ++count[type])
      body[type] = body[type] "    public static " ($1 == "int" ? "final int " : "int[] ") $3 " = " value ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$dir/R.txt" > "$out"
done
