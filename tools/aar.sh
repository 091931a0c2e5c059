#!/usr/bin/env bash
# Unpacks the AARs copied by maven-dependency-plugin (target/aar, target/aar-test),
# puts their classes into target/classes (target/test-classes for test AARs)
# and runs aapt once over the app's res and every AAR's patched res.
set -euo pipefail
cd "$(dirname "$0")/.."

T=target
X=$T/aar-x
GEN=$T/generated-sources/r
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
[ -f src/main/AndroidManifest.xml ] || { echo "aar.sh: src/main/AndroidManifest.xml is missing" >&2; exit 1; }
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)

rm -rf "$X" "$GEN" "$T/resources.ap_"
mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes"

unpack_jars() { # $1 = unpacked aar, $2 = class output dir
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}

for aar in "$T"/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  d=$X/test-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  unpack_jars "$d" "$T/test-classes"
done

res_args=()
[ -d src/main/res ] && res_args=(-S src/main/res)
pkgs=()
declare -A rtxt
for aar in "$T"/aar/*.aar; do
  d=$X/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  unpack_jars "$d" "$T/classes"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an AAR whose R.txt is empty reads no R class of its own
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && [ -s "$d/R.txt" ]; then
    pkgs+=("$p"); rtxt[$p]="${rtxt[$p]:-} $d/R.txt"
  fi
  [ -d "$d/res" ] || continue
  [ -n "$(ls -A "$d/res")" ] || continue
  # aapt 1 rejects these constructs; $d/res is our own copy, patch it in place.
  find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{(<declare-styleable\b.*?</declare-styleable>)}{
      my $s = $1;
      $s =~ s{(<attr\b[^>]*>)}{
        my $a = $1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; $a
      }ge;
      $s
    }gse;'
  find "$d/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
  res_args+=(-S "$d/res")
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)

aapt package -f -m --auto-add-overlay \
  -I "$FRAMEWORK" -M src/main/AndroidManifest.xml \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" -F "$T/resources.ap_"
# aapt gives every extra package the app's whole R; keep only the fields each
# library's R.txt names (as the Android Gradle plugin does), which cuts javac's work.
for p in "${!rtxt[@]}"; do
  perl - "$GEN/${p//.//}/R.java" ${rtxt[$p]} <<'PL'
my ($java, @txt) = @ARGV;
my (%keep, @out, $type, $skip, $comment);
for my $f (@txt) { open my $t, '<', $f or die "$f: $!"; while (<$t>) { $keep{"$2 $3"} = 1 if /^(\S+) (\w+) (\w+)/ } }
open my $j, '<', $java or die "$java: $!";
while (<$j>) {
  if ($comment) { $comment = 0 if m{\*/}; next }
  if (m{^\s*/\*}) { $comment = !m{\*/}; next }
  if ($skip) { $skip = 0 if /};/; next }
  next if /^\s*@\w+\s*$/;
  $type = $1 if /static final class (\w+) \{/;
  if (/static final int(\[\])? (\w+)\s*=/ && !$keep{"$type $2"}) { $skip = 1 if $1 && !/};/; next }
  push @out, $_;
}
close $j; open $j, '>', $java or die; print $j @out; close $j;
PL
done
echo "aar.sh: $(ls "$T"/aar/*.aar | wc -l) AARs, extra packages: $extra"
