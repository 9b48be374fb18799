#!/usr/bin/env bash
# Android resources without Gradle: unpacks the AARs that Maven copied to target/aars, puts their classes on the
# class path, compiles src/main/res with the libraries' res through Debian's aapt into R classes and the resources
# file Robolectric reads, and writes each library's R from its R.txt with the app's ids.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target; aars=$t/aars; un=$t/aar; gen=${GEN:-$t/generated-sources/r}; sym=${SYM:-$t}
mkdir -p "$un" "$gen" $t/classes $t/test-classes/com/android/tools
stamp=$un/.done
if [ ! -f "$stamp" ] || [ -n "$(find "$aars" -newer "$stamp" -name '*.aar' | head -1)" ]; then
  rm -rf "$un"; mkdir -p "$un"
  for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar); d=$un/$name
    unzip -qo "$aar" -d "$d"
    case $name in androidx.test.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    done
    if [ -d "$d/res" ]; then   # aapt v1 reads older resource syntax
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s{(<declare-styleable\b.*?</declare-styleable>)}{ (my $s = $1) =~ s{<attr\b[^>]*name="android:[^>]*>}{ (my $a = $&) =~ s/\s+format="[^"]*"//; $a }ge; $s }gse;'
      find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
    fi
  done
  touch "$stamp"
fi
res=(-S src/main/res)
for d in "$un"/*/; do
  case $d in *androidx.test.*) continue ;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$framework" -J "$gen" -F $sym/resources.ap_ --output-text-symbols $sym
# one R per library package, with the values of the app's R.txt
for d in "$un"/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ "$pkg" = games.moisoni.evfp ] && continue
  out=$gen/${pkg//.//}/R.java; [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" 'FNR==NR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); val[k]=v; jt[k]=$1; next }
    { k=$2" "$3; if (!(k in val)) next; by[$2]=by[$2] "    public static " jt[k] " " $3 " = " val[k] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (ty in by) printf "  public static final class %s {\n%s  }\n", ty, by[ty]; print "}" }' \
    $sym/R.txt "$d/R.txt" | sed 's/= { \(.*\) };/= { \1 };/' > "$out"
done
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=games.moisoni.evfp
P
