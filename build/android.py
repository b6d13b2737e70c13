#!/usr/bin/env python3
"""Does what the Android Gradle plugin would do for this Maven build (generate-sources phase).

- unpacks the AARs that copy-dependencies put in target/aars/{main,test}: their classes and libs
  go onto the compile class path (target/classes, or target/test-classes for test AARs);
- copies src/main/java and the stand-ins' source roots (stubs/*/ but the test-side stubs/server
  and stubs/pdfrenderer) into
  target/src, less the files that the pom's app.excluded lists;
- compiles every resource folder with aapt2, links them against Debian's framework-res.apk into
  target/resources.ap_ (with the assets) and writes an R class for the app, for the pedal SDK's
  ui package, and for each library from its own R.txt;
- writes the test config that Robolectric reads to load that apk.
Usage: android.py <basedir> "<excluded paths, relative to src/main/java>"
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base = sys.argv[1]
excluded = set(sys.argv[2].split()) if len(sys.argv) > 2 else set()
T = os.path.join(base, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGES = ['com.zenvifen.vsheetmusic', 'com.almelia.airturnsdk.ui']
MAX_API = 29


def run(*cmd):
    if subprocess.run(cmd).returncode:
        sys.exit('%s %s failed' % cmd[:2])


def copy_sources():
    dest = os.path.join(T, 'src')
    shutil.rmtree(dest, ignore_errors=True)
    roots = [os.path.join(base, 'src/main/java')] + sorted(
        d for d in glob.glob(os.path.join(base, 'stubs/*/')) if os.path.basename(d.rstrip('/')) not in ('server', 'pdfrenderer'))
    for root in roots:
        for dirpath, _, files in os.walk(root):
            for f in files:
                rel = os.path.relpath(os.path.join(dirpath, f), root)
                if root.endswith('src/main/java') and rel in excluded:
                    continue
                if f.endswith(('.kt', '.java')):
                    os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
                    shutil.copy2(os.path.join(dirpath, f), os.path.join(dest, rel))


def unpack_aars():
    libs = []  # (package, R.txt path, compiled res zip)
    for scope, classes in (('main', 'classes'), ('test', 'test-classes')):
        out_classes = os.path.join(T, classes)
        os.makedirs(out_classes, exist_ok=True)
        for aar in sorted(glob.glob(os.path.join(T, 'aars', scope, '*.aar'))):
            name = os.path.basename(aar)[:-4]
            if scope == 'test' and os.path.exists(os.path.join(T, 'aars', 'main', name + '.aar')):
                continue
            d = os.path.join(T, 'aar', name)
            done = os.path.exists(os.path.join(d, '.unpacked'))
            if not done:
                shutil.rmtree(d, ignore_errors=True)
                with zipfile.ZipFile(aar) as z:
                    z.extractall(d)
            for res_dir in glob.glob(os.path.join(d, 'res', '*-v[0-9]*')):
                m = re.search(r'-v(\d+)$', res_dir)
                if m and int(m.group(1)) > MAX_API:
                    shutil.rmtree(res_dir)
            for jar in [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar')):
                if done or not os.path.exists(jar):
                    continue
                with zipfile.ZipFile(jar) as z:
                    for info in z.infolist():
                        if info.is_dir():
                            continue
                        target = info.filename
                        if target.startswith('META-INF/'):
                            if not target.endswith('.kotlin_module'):
                                continue
                            target = 'META-INF/%s-%s' % (name, os.path.basename(target))
                        path = os.path.join(out_classes, target)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with z.open(info) as src, open(path, 'wb') as dst:
                            shutil.copyfileobj(src, dst)
            if scope == 'main':
                manifest = open(os.path.join(d, 'AndroidManifest.xml')).read()
                package = re.search(r'package="([^"]+)"', manifest).group(1)
                res_zip = None
                if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res')):
                    res_zip = os.path.join(T, 'aar', name + '-res.zip')
                    if not done:
                        run('aapt2', 'compile', '--dir', os.path.join(d, 'res'), '-o', res_zip)
                libs.append((package, os.path.join(d, 'R.txt'), res_zip))
            open(os.path.join(d, '.unpacked'), 'w').close()
    return libs


def java_of(package, symbols):
    classes = {}
    for kind, cls, name, value in symbols:
        classes.setdefault(cls, []).append((kind, name, value))
    out = ['package %s;\n\npublic final class R {' % package]
    for cls in sorted(classes):
        out.append('  public static final class %s {' % cls)
        for kind, name, value in classes[cls]:
            out.append('    public static final %s %s = %s;' % (kind, name, value))
        out.append('  }')
    out.append('}\n')
    return '\n'.join(out)


def parse_symbols(path):
    symbols = []
    for line in open(path):
        kind, cls, name, value = line.rstrip('\n').split(' ', 3)
        symbols.append((kind, cls, name, value))
    return symbols


def resources(libs):
    app_zip = os.path.join(T, 'app-res.zip')
    run('aapt2', 'compile', '--dir', os.path.join(base, 'src/main/res'), '-o', app_zip)
    cmd = ['aapt2', 'link', '-I', FRAMEWORK, '--manifest', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '--auto-add-overlay', '--output-text-symbols', os.path.join(T, 'R.txt'),
           '-o', os.path.join(T, 'resources.ap_')]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    for _, _, res_zip in libs:
        if res_zip:
            cmd += ['-R', res_zip]
    run(*(cmd + ['-R', app_zip]))
    # Robolectric lists asset folders from the apk's entries, and aapt2 writes files only: add an
    # entry for each folder, as a phone's AssetManager lists them.
    apk = os.path.join(T, 'resources.ap_')
    with zipfile.ZipFile(apk) as z:
        names = set(z.namelist())
    folders = {n[:i + 1] for n in names if n.startswith('assets/') for i, c in enumerate(n) if c == '/'}
    with zipfile.ZipFile(apk, 'a') as z:
        for folder in sorted(folders - names):
            z.writestr(folder, b'')
    symbols = parse_symbols(os.path.join(T, 'R.txt'))
    values = {(cls, name): (kind, value) for kind, cls, name, value in symbols}
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    wanted = {p: symbols for p in APP_PACKAGES}
    for package, r_txt, _ in libs:
        if package in wanted or not os.path.exists(r_txt) or not os.path.getsize(r_txt):
            continue
        wanted[package] = [(k, c, n, values[(c, n)][1]) for k, c, n, _ in parse_symbols(r_txt)
                           if (c, n) in values]
    for package, syms in wanted.items():
        path = os.path.join(gen, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write(java_of(package, syms))
    config = os.path.join(T, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_custom_package=com.zenvifen.vsheetmusic\n')


copy_sources()
resources(unpack_aars())
