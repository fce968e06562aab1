#!/usr/bin/env bash
# Links the app's resources with the AARs' into one resource APK and generates R.java for every package.
set -e
T=${1:-target}; mkdir -p $T; T=$(cd $T && pwd); rm -rf $T/res-aar $T/generated-sources/r; mkdir -p $T/res-aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
S=""; PK=""
for f in $T/aar/*.aar; do a=$(basename $f .aar); rm -rf $T/aar/$a; mkdir -p $T/aar/$a; (cd $T/aar/$a && unzip -qo ../$a.aar); done
for d in $T/aar/*/; do
  a=$(basename $d)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo $d/classes.jar -x 'META-INF/*' 2>/dev/null || true; unzip -qo $d/classes.jar 'META-INF/*.kotlin_module' 2>/dev/null || true)
  if [ -d $d/res ]; then
    cp -r $d/res $T/res-aar/$a; S="$S -S $T/res-aar/$a"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); PK="$PK:$p"
  fi
done
# aapt1 wants <item type="id">, no repeated or re-typed android: attrs, and ids declared before @id/ refers to them.
find $T/res-aar -name '*.xml' -path '*values*' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +
python3 - $T/res-aar <<'PY'
import re,sys,glob
for p in glob.glob(sys.argv[1]+'/*/values*/*.xml'):
    t=open(p).read()
    def fix(m):
        seen=set()
        return re.sub(r'<attr name="([^"]+)"\s*/>', lambda a: '' if a.group(1) in seen or seen.add(a.group(1)) else a.group(0), m.group(0))
    open(p,'w').write(re.sub(r'<declare-styleable.*?</declare-styleable>',fix,t,flags=re.S))
PY
mkdir -p $T/res-ids/values; (echo '<resources>'; grep -rhoE '@id/[A-Za-z0-9_]+' $T/res-aar | sort -u | sed -E 's|@id/(.*)|<item type="id" name="\1"/>|'; echo '</resources>') > $T/res-ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $T/res-ids $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${PK#:}
# aapt1 takes only ASCII asset names: the assets go into the resource APK as plain zip entries.
(cd src/main && python3 -c 'import os,sys,zipfile; z=zipfile.ZipFile(sys.argv[1],"a"); [z.write(os.path.join(r,f)) for r,_,fs in os.walk("assets") for f in fs]' $T/resources.ap_)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=me.sign
P
