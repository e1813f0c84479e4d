# Build step the Android Gradle plugin would do: unpacks the AARs' classes, compiles and links the
# resources with aapt2 into target/resources.apk, writes each package's R into the filtered sources,
# merges the libraries' manifests and points Robolectric at the result.
import os, re, subprocess, sys, zipfile, xml.etree.ElementTree as ET
T = sys.argv[1] if len(sys.argv) > 1 else 'target'
PKG = 'com.torsalor.gallery.hdgallery'
A = 'http://schemas.android.com/apk/res/android'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ET.register_namespace('android', A)
ET.register_namespace('tools', 'http://schemas.android.com/tools')

def aars(name):
    f = os.path.join(T, name)
    return [p for p in open(f).read().strip().split(os.pathsep) if p] if os.path.exists(f) else []

def unpack(aar, classes):
    out = os.path.join(T, 'aar', os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
    for root, _, files in os.walk(out):
        for jar in files:
            if jar.endswith('.jar') and (root == out or root.endswith('libs')):
                with zipfile.ZipFile(os.path.join(root, jar)) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
    return out

def compile_res(res, flat):
    if os.path.isdir(res) and os.listdir(res):
        subprocess.run(['aapt2', 'compile', '--dir', res, '-o', flat], check=True)
        return [flat]
    return []

def merge_manifest(libs):
    tree = ET.parse('src/main/AndroidManifest.xml')
    root = tree.getroot()
    app = root.find('application')
    perms = {e.get('{%s}name' % A) for e in root.findall('uses-permission')}
    by_name = {e.get('{%s}name' % A): e for e in app}
    for lib in libs:
        m = os.path.join(lib, 'AndroidManifest.xml')
        if not os.path.exists(m):
            continue
        lroot = ET.fromstring(open(m).read().replace('${applicationId}', PKG))
        for e in lroot.findall('uses-permission'):
            if e.get('{%s}name' % A) not in perms:
                perms.add(e.get('{%s}name' % A))
                root.insert(0, e)
        lapp = lroot.find('application')
        for e in (lapp if lapp is not None else []):
            name = e.get('{%s}name' % A)
            if name in by_name:
                have = {c.get('{%s}name' % A) for c in by_name[name]}
                by_name[name].extend(c for c in e if c.get('{%s}name' % A) not in have)
            else:
                by_name[name] = e
                app.append(e)
    tree.write(os.path.join(T, 'AndroidManifest.xml'), xml_declaration=True, encoding='utf-8')

def write_r(package, symbols, values):
    groups = {}
    for kind, typ, name in symbols:
        if (typ, name) in values:
            groups.setdefault(typ, []).append('    public static %s %s = %s;' % (kind, name, values[typ, name]))
    body = ''.join('  public static final class %s {\n%s\n  }\n' % (t, '\n'.join(l)) for t, l in groups.items())
    d = os.path.join(T, 'generated-sources', 'r', *package.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('package %s;\n\npublic final class R {\n%s}\n' % (package, body))

def read_symbols(path):
    out = []
    for line in open(path):
        m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)', line.strip())
        if m:
            out.append(m.groups())
    return out

def main():
    libs = [unpack(a, os.path.join(T, 'classes')) for a in aars('aars.txt')]
    for a in set(aars('test-aars.txt')) - set(aars('aars.txt')):
        unpack(a, os.path.join(T, 'test-classes'))
    flats = []
    os.makedirs(os.path.join(T, 'flat'), exist_ok=True)
    for lib in libs:
        flat = os.path.join(T, 'flat', os.path.basename(lib) + '.zip')
        flats += [flat] if os.path.exists(flat) else compile_res(os.path.join(lib, 'res'), flat)
    flats += compile_res('src/main/res', os.path.join(T, 'flat', 'app.zip'))
    merge_manifest(libs)
    cmd = ['aapt2', 'link', '-I', FRAMEWORK, '--manifest', os.path.join(T, 'AndroidManifest.xml'), '--auto-add-overlay',
           '-o', os.path.join(T, 'resources.apk'), '--output-text-symbols', os.path.join(T, 'R.txt')]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    for f in flats:
        cmd += ['-R', f]
    subprocess.run(cmd, check=True)
    symbols = read_symbols(os.path.join(T, 'R.txt'))
    values = {(t, n): v for _, t, n, v in symbols}
    write_r(PKG, [(k, t, n) for k, t, n, _ in symbols], values)
    packages = {}
    for lib in libs:
        rtxt, man = os.path.join(lib, 'R.txt'), os.path.join(lib, 'AndroidManifest.xml')
        if os.path.exists(rtxt) and os.path.exists(man):
            package = ET.parse(man).getroot().get('package')
            if package and package != PKG:
                packages.setdefault(package, set()).update((k, t, n) for k, t, n, _ in read_symbols(rtxt))
    for package, syms in packages.items():
        write_r(package, sorted(syms), values)
    conf = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(conf, exist_ok=True)
    open(os.path.join(conf, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
        % (os.path.abspath(os.path.join(T, 'AndroidManifest.xml')), os.path.abspath(os.path.join(T, 'resources.apk')), PKG))

main()
