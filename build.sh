#!/usr/bin/env bash
# Builds the app with Maven: makes the build extension that puts AAR classes on the class path,
# copies each AAR's classes.jar beside it in the local repository, runs aapt for R and the
# resource apk, then runs mvn with the arguments given (e.g. `bash build.sh test`).
set -eo pipefail
cd "$(dirname "$0")"
T=target
EXT=$T/ext-repo/local/build/aar-handler/1
if [ ! -f $EXT/aar-handler-1.jar ]; then
  mkdir -p $EXT $T/ext/META-INF/plexus
  cat > $T/ext/META-INF/plexus/components.xml <<'XML'
<component-set><components><component>
<role>org.apache.maven.artifact.handler.ArtifactHandler</role><role-hint>aar</role-hint>
<implementation>org.apache.maven.artifact.handler.DefaultArtifactHandler</implementation>
<configuration><type>aar</type><extension>jar</extension><language>java</language><addedToClasspath>true</addedToClasspath></configuration>
</component></components></component-set>
XML
  jar cf $EXT/aar-handler-1.jar -C $T/ext META-INF
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>local.build</groupId><artifactId>aar-handler</artifactId><version>1</version></project>' > $EXT/aar-handler-1.pom
fi
if [ ! -f $T/aars.done ] || [ pom.xml -nt $T/aars.done ]; then
  mvn -q help:evaluate -Dexpression=settings.localRepository -Doutput=$T/repo.txt
  REPO=$(cat $T/repo.txt)
  mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree -DoutputFile=$T/tree.txt
  AARS=()
  for gav in $(sed -E 's/^[-|+\\ ]*//' $T/tree.txt | awk -F: 'NF>=5 {print $1":"$2":"$4}' | sort -u); do
    IFS=: read -r g a v <<< "$gav"
    if grep -q '<packaging>aar</packaging>' "$REPO/${g//.//}/$a/$v/$a-$v.pom" 2>/dev/null; then AARS+=("$gav"); fi
  done
  mkdir -p $T/aarfetch
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aarfetch</artifactId><version>1</version><dependencies>'
    for gav in "${AARS[@]}"; do IFS=: read -r g a v <<< "$gav"
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done; echo '</dependencies></project>'; } > $T/aarfetch/pom.xml
  mvn -q -f $T/aarfetch/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve
  rm -rf $T/aars
  for gav in "${AARS[@]}"; do IFS=: read -r g a v <<< "$gav"
    D=$REPO/${g//.//}/$a/$v; U=$T/aars/$a-$v
    mkdir -p "$U" && unzip -qo "$D/$a-$v.aar" -d "$U"
    [ -f "$U/classes.jar" ] || python3 -c "import zipfile,sys; zipfile.ZipFile(sys.argv[1],'w').close()" "$U/classes.jar"
    if ls "$U"/libs/*.jar >/dev/null 2>&1; then
      mkdir -p "$U/merged" && for j in "$U"/libs/*.jar; do unzip -qo "$j" -d "$U/merged" -x 'META-INF/*'; done
      jar uf "$U/classes.jar" -C "$U/merged" .
    fi
    cp "$U/classes.jar" "$D/$a-$v.jar"
    if [ -d "$U/res" ]; then
      { grep -rl -e '<id name=' -e 'lStar' "$U/res" || true; } | xargs -r sed -i -E -e 's/<id name=/<item type="id" name=/g' -e '/lStar/d'
    fi
  done
  touch $T/aars.done
fi
RES=(); for d in $T/aars/*/res; do RES+=(-S "$d"); done
PKGS=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aars/*/AndroidManifest.xml | sort -u | paste -sd:)
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/app.ap_
mvn "$@"
