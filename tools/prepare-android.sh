#!/bin/sh
# Run by pom.xml (exec-maven-plugin, generate-sources): sh tools/prepare-android.sh ${project.build.directory} ${all}
# Before it, maven-dependency-plugin copied the compile-scope AARs to target/aar/ (the support library's
# to target/aar-support/), the test-scope AARs to target/aar-test/ and the Kotlin Android Extensions jars
# to target/kae/.
set -eu
T=$1
ALL=${2:-false}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
R="$T/generated-sources/r"
X="$T/aar-x"
rm -rf "$X" && mkdir -p "$X" "$R" "$T/classes" "$T/test-classes/com/android/tools"

# 0. The sources that are built: src/main/java less pending.txt (all of them when ALL is true), as hard links
SRC="$T/src-main"
rm -rf "$SRC" && mkdir -p "$SRC"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./#src/main/java/#') | sort > "$T/sources.txt"
if [ "$ALL" = true ]; then cp "$T/sources.txt" "$T/built.txt"
else grep -v '^#' pending.txt | sed '/^$/d' | sort | comm -23 "$T/sources.txt" - > "$T/built.txt"; fi
sed 's#^src/main/java/##' "$T/built.txt" | (cd src/main/java && xargs -r cp --parents -l -t "$SRC")
if first=$(git rev-list --max-parents=0 HEAD 2>/dev/null); then
  git ls-tree -r --name-only "$first" -- src/main/java | sort > "$T/first.txt"
  # a first-commit file that was renamed counts when its new path is built
  { comm -12 "$T/first.txt" "$T/built.txt"
    git diff -M --diff-filter=R --name-status "$first" HEAD -- src/main/java |
      while read -r _ old new; do if grep -qxF "$new" "$T/built.txt"; then echo "$old"; fi; done
  } | sort -u > "$T/first-built.txt"
  echo "first-commit source files in the build: $(grep -c . "$T/first-built.txt") of $(grep -c . "$T/first.txt")"
fi

# 1. AARs: classes where the compilers and Surefire already look, res/ for aapt.
#    Each copied .aar is removed once unpacked, so a dropped dependency leaves nothing behind.
S=""
for a in "$T"/aar/*.aar; do
  [ -f "$a" ] || continue
  d="$X/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d" && rm "$a"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"
    # aapt2-only forms that aapt v1 rejects: <attr format=".." name="android:x"/> in a styleable,
    # <id name=".."/>, and @id/x used before the @+id/x that defines it
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
done
# the support library's classes only: its res/ clashes with AndroidX in aapt
for a in "$T"/aar-support/*.aar; do
  [ -f "$a" ] || continue
  unzip -qo "$a" classes.jar -d "$T/aar-support/x" && rm "$a"
  unzip -qo "$T/aar-support/x/classes.jar" -d "$T/classes"
done
for a in "$T"/aar-test/*.aar; do
  [ -f "$a" ] || continue
  unzip -qo "$a" classes.jar -d "$T/aar-test/x" && rm "$a"
  unzip -qo "$T/aar-test/x/classes.jar" -d "$T/test-classes"
done

# 2. The app's R.java and R.txt, and the resource apk that Robolectric loads; the assets are src/main/assets and
#    what the pom unpacked into target/assets (pdf.js)
mkdir -p src/main/assets "$T/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets -A "$T/assets" \
  -I "$FW" -J "$R" --output-text-symbols "$T" -F "$T/resources.ap_"
# the tree holds its own Manifest.java (the permission the manifest declares)
rm -f "$R/com/bridalor/ykxtapp/Manifest.java"

# 3. Each library package's R class: the names in its R.txt with the app's final values
for d in "$X"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then cat "$d/R.txt" >> "$X/$pkg.R.txt"; fi
done
for f in "$X"/*.R.txt; do
  [ -f "$f" ] || continue
  pkg=$(basename "$f" .R.txt) && dir="$R/$(echo "$pkg" | tr . /)" && mkdir -p "$dir"
  awk -v pkg="$pkg" '
    NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    ($2 " " $3) in val && !seen[$2 " " $3]++ { f[$2] = f[$2] "    public static " $1 " " $3 " = " val[$2 " " $3] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (t in f) print "  public static final class " t " {\n" f[t] "  }"
          print "}" }' "$T/R.txt" "$f" > "$dir/R.java"
done

# 4. Where Robolectric finds the manifest and the resources
cat > "$T/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.bridalor.ykxtapp
END

# 5. kotlin-android-extensions with a registrar that skips its "no longer supported" error
K="$T/kae"
if [ ! -f "$K/kae-plugin.jar" ] || [ tools/KaeRegistrar.java -nt "$K/kae-plugin.jar" ]; then
  rm -rf "$K/classes" && mkdir -p "$K/classes"
  javac -nowarn -d "$K/classes" -cp "$K/kotlin-compiler-embeddable.jar:$K/kotlin-android-extensions.jar" tools/KaeRegistrar.java
  (cd "$K/classes" && unzip -qo ../kotlin-android-extensions.jar)
  echo kae.KaeRegistrar > "$K/classes/META-INF/services/org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar"
  jar cf "$K/kae-plugin.jar" -C "$K/classes" .
fi
