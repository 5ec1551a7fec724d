#!/usr/bin/env python3
"""Before kapt: unpacks android-libs.lock into target/classes, builds resources.ap_ and R with aapt and
points Robolectric at them. Args: the local Maven repository, then the extra packages that need the app's R."""
import glob, os, re, shutil, subprocess, sys, zipfile

repo, extra = sys.argv[1], sys.argv[2:]
T, C, manifest = 'target/android', 'target/classes', 'src/main/AndroidManifest.xml'
config = 'target/test-classes/com/android/tools/test_config.properties'

libs = [tuple((l + ':aar').split(':')[:4]) for l in re.sub('#.*', '', open('android-libs.lock').read()).split()]
shutil.rmtree(T, ignore_errors=True)
shutil.rmtree(C, ignore_errors=True)
os.makedirs(T + '/r')
dep = ('<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type>'
       '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
open(T + '/pom.xml', 'w').write('<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>'
                                '<version>0</version><dependencies>%s</dependencies></project>' % ''.join(dep % l for l in libs))
subprocess.run(['mvn', '-q', '-B', '-f', T + '/pom.xml', '-Dmaven.repo.local=' + repo, '-DoutputDirectory=lib',
                'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies'], check=True)

pkg = lambda xml: re.search(r'package="([^"]+)"', open(xml).read())[1]
res, pkgs = [], []
for g, a, v, t in libs:
    f = f'{T}/lib/{a}-{v}.{t}'
    if t == 'jar':
        zipfile.ZipFile(f).extractall(C)
        continue
    d = f[:-4]
    zipfile.ZipFile(f).extractall(d)
    for j in glob.glob('classes.jar', root_dir=d) + glob.glob('libs/*.jar', root_dir=d):
        zipfile.ZipFile(f'{d}/{j}').extractall(C)
    if os.path.isdir(d + '/res'):
        res += ['-S', d + '/res']
        pkgs.append(pkg(d + '/AndroidManifest.xml'))
# A module-info.class (jakarta.inject-api) makes kotlinc/kapt treat target/classes as a Java module.
for m in glob.glob(C + '/**/module-info.class', recursive=True):
    os.remove(m)

# Library resources for API 31+ use framework symbols that API 29 lacks (system_* colors, android:lStar).
for d in glob.glob(T + '/lib/*/res/*-v3[1-9]*'):
    shutil.rmtree(d)
# aapt v1 has no res/navigation: move graphs to res/xml and alias them as navigation resources.
shutil.copytree('src/main/res', T + '/res')
nav = [os.path.basename(f)[:-4] for f in glob.glob(T + '/res/navigation/*.xml')]
for n in nav:
    os.renames(f'{T}/res/navigation/{n}.xml', f'{T}/res/xml/{n}.xml')
os.makedirs(T + '/res/values', exist_ok=True)
open(T + '/res/values/navigation.xml', 'w').write(
    '<resources>%s</resources>' % ''.join(f'<item type="navigation" name="{n}">@xml/{n}</item>' for n in nav))
# Rewrite aapt2-only syntax: macros, <id> tags, formats on android: attrs, percent dimens,
# forward references to ids; android:lStar (API 31) becomes a local attr with the same R field name.
files = glob.glob(T + '/**/res/*/*.xml', recursive=True)
macros = dict(m for f in files for m in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f).read()))
for f in files:
    s = re.sub(r'<macro name=[^>]*>[^<]*</macro>', '', open(f).read())
    while '@macro/' in s:
        s = re.sub(r'@macro/(\w+)', lambda m: macros[m[1]], s)
    s = re.sub(r'<attr (format="[^"]*" )?name="(android:[^"]*)"( format="[^"]*")?', r'<attr name="\2"', s)
    s = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
    s = s.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    open(f, 'w').write(s.replace('<id ', '<item type="id" ').replace('"@id/', '"@+id/'))

subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-S', T + '/res', *res,
                '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', T + '/r', '-F', C + '/resources.ap_'], check=True)
# Other packages (extra + libraries) get a stub R whose nested classes extend the app's: the JVM and kotlinc
# resolve R$id.x through superclasses, and javac compiles one big R.java instead of one per package.
app = f"{T}/r/{pkg(manifest).replace('.', '/')}/R.java"
r = open(app).read().replace('public static final class', 'public static class')
open(app, 'w').write(r)
for p in extra + pkgs:
    os.makedirs(f"{T}/r/{p.replace('.', '/')}", exist_ok=True)
    open(f"{T}/r/{p.replace('.', '/')}/R.java", 'w').write(f'package {p};\npublic final class R {{\n' + ''.join(
        f'    public static class {k} extends {pkg(manifest)}.R.{k} {{}}\n' for k in re.findall(r'public static class (\w+)', r)) + '}\n')
subprocess.run(['javac', '-nowarn', '-d', C, *glob.glob(T + '/r/**/R.java', recursive=True)], check=True)

os.makedirs(os.path.dirname(config), exist_ok=True)
open(config, 'w').write(f'android_merged_manifest={os.path.abspath(manifest)}\n'
                        f'android_resource_apk={os.path.abspath(C)}/resources.ap_\n'
                        f'android_custom_package={pkg(manifest)}\n')
