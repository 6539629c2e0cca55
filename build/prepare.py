#!/usr/bin/env python3
"""Prepares the Android parts of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unpacks each AAR that maven-dependency-plugin copied to target/aars: classes.jar and libs/*.jar
   into target/classes (test-only AARs into target/test-classes), res/ into target/aar/<name>/res,
   rewritten where Debian's aapt (v1) cannot read aapt2-only syntax.
2. Compiles a tiny resource package of the android: names newer than Debian's framework-res (API 29)
   that the AAR resources use, with their real ids read from android-all.
3. Runs aapt over src/main/res and the AAR resources: target/resources.ap_, R.txt and the R classes
   of the app's packages; writes one R class per library package with the app's ids.
4. Copies the sources of src/main/java that are not named in build/excluded.txt (nor, for the default list,
   in build/excluded-new.txt) to target/app-src.
5. Adds the stand-ins of stubs/java to those sources, and builds each stubs/native/<name> folder of
   C files into target/native/lib<name>.so (extra gcc arguments in its build.flags).
6. Writes Robolectric's test_config.properties.
"""
import glob
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(ROOT, "target")
EXCLUDED = sys.argv[2] if len(sys.argv) > 2 else os.path.join(ROOT, "build", "excluded.txt")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.torbera.usbtools"
OWN_PACKAGES = ["com.torbera.commons", "com.torbera.stackabledialogfragment", "com.torbera.data"]
SRC = os.path.join(ROOT, "src", "main", "java")
APP_SRC = os.path.join(TARGET, "app-src")
GEN = os.path.join(TARGET, "generated-r")


def run(cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))
    return result.stdout


def unpack_jar(data, dest, written):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            if name.endswith("/") or (name.startswith("META-INF/") and not name.endswith(".kotlin_module")):
                continue
            if name == "module-info.class":
                continue
            written.append(name)
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as out:
                out.write(jar.read(name))


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)

    def styleable(m):
        return re.sub(r'<attr (format="[^"]*" )?(name="android:[^"]+")( format="[^"]*")?', r"<attr \2", m.group(0))

    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)


def unpack_aars():
    """Returns [(package, res dir or None, R.txt path or None)] for the main AARs."""
    libraries = []
    library_files = {False: set(), True: {"com/android/tools/test_config.properties"}}
    main = {os.path.basename(p) for p in glob.glob(os.path.join(TARGET, "aars", "main", "*.aar"))}
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "test", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        test_only = os.path.basename(aar) not in main
        out = os.path.join(TARGET, "aar", name)
        done = os.path.join(out, ".done")
        classes = os.path.join(TARGET, "test-classes" if test_only else "classes")
        if not unpacked(done, classes):
            shutil.rmtree(out, ignore_errors=True)
            os.makedirs(out)
            written = [classes]
            with zipfile.ZipFile(aar) as z:
                for entry in z.namelist():
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        unpack_jar(io.BytesIO(z.read(entry)), classes, written)
                    elif entry.startswith("res/") and not entry.endswith("/") or entry in ("R.txt", "AndroidManifest.xml"):
                        path = os.path.join(out, entry)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with open(path, "wb") as f:
                            f.write(z.read(entry))
            fix_res(os.path.join(out, "res"))
            with open(done, "w") as f:
                f.write("\n".join(written))
        library_files[test_only].update(open(done).read().split("\n")[1:])
        if test_only:
            continue
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, "res")
        rtxt = os.path.join(out, "R.txt")
        libraries.append((package, res if os.path.isdir(res) else None,
                          rtxt if os.path.exists(rtxt) and os.path.getsize(rtxt) else None))
    for test_only, keep in library_files.items():
        remove_stale(os.path.join(TARGET, "test-classes" if test_only else "classes"), keep)
    return libraries


def unpacked(done, classes):
    """True when an AAR's classes stand where this build wants them (the first line of .done)."""
    if not os.path.exists(done):
        return False
    lines = open(done).read().split("\n")
    return lines[0] == classes and all(os.path.exists(os.path.join(classes, p)) for p in lines[1:] if p)


def remove_stale(classes, keep):
    """Removes what earlier builds compiled, so that a class left out now is really gone."""
    for folder, _, files in os.walk(classes):
        for name in files:
            path = os.path.join(folder, name)
            if os.path.relpath(path, classes) not in keep:
                os.remove(path)


def fix_res(res):
    if not os.path.isdir(res):
        return
    macros = {}
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2)
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        folder = os.path.basename(os.path.dirname(path))
        text = open(path, encoding="utf-8").read()
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
        if folder.startswith("values"):
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", new)
            new = fix_values(new)
            if folder == "values-v30":
                new = re.sub(r'\s*<item name="android:windowLayoutInDisplayCutoutMode">always</item>', "", new)
        else:
            new = new.replace("@id/", "@+id/")
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def framework_names():
    names = set()
    for line in run(["aapt", "dump", "resources", FRAMEWORK]).splitlines():
        m = re.match(r"\s+spec resource 0x[0-9a-f]+ android:([a-z]+)/([^:]+):", line)
        if m:
            names.add((m.group(1), m.group(2)))
    return names


def android_extras(res_dirs):
    """A resource package of the android: names that framework-res (API 29) lacks."""
    out = os.path.join(TARGET, "android-extras")
    apk = os.path.join(out, "extras.apk")
    known = framework_names()
    wanted = set()
    paths = [p for res in res_dirs for p in glob.glob(os.path.join(res, "*", "*.xml"))]
    for path in paths + [os.path.join(ROOT, "src", "main", "AndroidManifest.xml")]:
        text = open(path, encoding="utf-8").read()
        for m in re.finditer(r"[@?]android:([a-z]+)/([A-Za-z0-9_.]+)", text):
            wanted.add((m.group(1), m.group(2)))
        for m in re.finditer(r"\?android:([A-Za-z0-9_]+)\b(?!/)", text):
            wanted.add(("attr", m.group(1)))
        for m in re.finditer(r'\sandroid:([A-Za-z0-9_]+)\s*=', text):
            wanted.add(("attr", m.group(1)))
        for m in re.finditer(r'name="android:([A-Za-z0-9_]+)"', text):
            wanted.add(("attr", m.group(1)))
    missing = sorted(w for w in wanted if w not in known)
    listing = os.path.join(out, "missing.txt")
    if os.path.exists(apk) and os.path.exists(listing) and open(listing).read() == repr(missing):
        return apk
    jar = glob.glob(os.path.expanduser(
        "~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar"))[0]
    ids = {}
    for kind in sorted({k for k, _ in missing}):
        dump = subprocess.run(["javap", "-constants", "-cp", jar, "android.R$" + kind],
                              capture_output=True, text=True).stdout
        for m in re.finditer(r"public static final int (\w+) = (-?\d+);", dump):
            ids[(kind, m.group(1))] = int(m.group(2)) & 0xFFFFFFFF
    values = []
    public = []
    for kind, name in missing:
        if (kind, name) not in ids:
            continue
        public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, ids[(kind, name)]))
        if kind == "attr":
            values.append('  <attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>' % name)
        elif kind == "color":
            values.append('  <color name="%s">#ff808080</color>' % name)
        elif kind == "dimen":
            values.append('  <dimen name="%s">0dp</dimen>' % name)
        elif kind == "style":
            values.append('  <style name="%s"/>' % name)
        else:
            values.append('  <item type="%s" name="%s"/>' % (kind, name))
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, "res", "values"))
    with open(os.path.join(out, "res", "values", "values.xml"), "w") as f:
        f.write("<resources>\n%s\n%s\n</resources>\n" % ("\n".join(values), "\n".join(public)))
    with open(os.path.join(out, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run(["aapt", "package", "-f", "-x", "-M", os.path.join(out, "AndroidManifest.xml"),
         "-S", os.path.join(out, "res"), "-I", FRAMEWORK, "-F", apk])
    with open(listing, "w") as f:
        f.write(repr(missing))
    return apk


def read_rtxt(path):
    entries = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            entries[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return entries


def write_library_r(package, names, app):
    lines = ["package %s;" % package, "", "public final class R {"]
    by_type = {}
    for kind, name in names:
        if (kind, name) in app:
            by_type.setdefault(kind, []).append(name)
    for kind in sorted(by_type):
        lines.append("  public static final class %s {" % kind)
        for name in sorted(by_type[kind]):
            java_type, value = app[(kind, name)]
            if java_type == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    path = os.path.join(GEN, package.replace(".", "/"), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def stamp_of(paths):
    parts = ["%s %d" % (p, os.path.getmtime(p)) for p in paths if os.path.isfile(p)]
    for top in paths:
        for folder, _, files in os.walk(top):
            for name in sorted(files):
                path = os.path.join(folder, name)
                parts.append("%s %d %d" % (path, os.path.getmtime(path), os.path.getsize(path)))
    return "\n".join(sorted(parts))


def resources(libraries):
    app_res = os.path.join(ROOT, "src", "main", "res")
    inputs = [app_res, os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), os.path.join(ROOT, "src", "main", "assets")]
    stamp = stamp_of(inputs)
    stamp_file = os.path.join(TARGET, "resources.stamp")
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp and os.path.isdir(GEN):
        return
    lib_res = [res for _, res, _ in libraries if res]
    extras = android_extras(lib_res)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    symbols = os.path.join(TARGET, "r-symbols")
    os.makedirs(symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-S", app_res]
    for res in lib_res:
        cmd += ["-S", res]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-I", extras, "--extra-packages", ":".join(OWN_PACKAGES),
            "-J", GEN, "--output-text-symbols", symbols, "-F", os.path.join(TARGET, "resources.ap_")]
    run(cmd)
    app = read_rtxt(os.path.join(symbols, "R.txt"))
    done = {APP_PACKAGE, *OWN_PACKAGES}
    for package, _, rtxt in libraries:
        if rtxt and package not in done:
            done.add(package)
            write_library_r(package, read_rtxt(rtxt).keys(), app)
    with open(stamp_file, "w") as f:
        f.write(stamp)


def sources():
    excluded = set()
    if os.path.exists(EXCLUDED):
        excluded = {line.strip() for line in open(EXCLUDED) if line.strip() and not line.startswith("#")}
    if os.path.realpath(EXCLUDED) == os.path.realpath(os.path.join(ROOT, "build", "excluded.txt")) and os.path.exists(EXCLUDED[:-4] + "-new.txt"):
        excluded |= {line.strip() for line in open(EXCLUDED[:-4] + "-new.txt") if line.strip() and not line.startswith("#")}
    shutil.rmtree(APP_SRC, ignore_errors=True)
    for folder, _, files in os.walk(SRC):
        for name in files:
            path = os.path.join(folder, name)
            rel = os.path.relpath(path, SRC)
            if rel in excluded or not name.endswith((".kt", ".java")):
                continue
            dest = os.path.join(APP_SRC, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(path, dest)
    for top in (GEN, os.path.join(ROOT, "stubs", "java")):
        copy_tree(top, APP_SRC, excluded)


def copy_tree(top, dest_root, excluded=()):
    for folder, _, files in os.walk(top):
        for name in files:
            path = os.path.join(folder, name)
            if os.path.relpath(path, top) in excluded:
                continue
            dest = os.path.join(dest_root, os.path.relpath(path, top))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(path, dest)


def native_stubs():
    javac = os.path.realpath(shutil.which("javac"))
    java_home = os.path.dirname(os.path.dirname(javac))
    out = os.path.join(TARGET, "native")
    os.makedirs(out, exist_ok=True)
    for folder in sorted(glob.glob(os.path.join(ROOT, "stubs", "native", "*"))):
        sources = sorted(glob.glob(os.path.join(folder, "*.c")))
        if not sources:
            continue
        lib = os.path.join(out, "lib%s.so" % os.path.basename(folder))
        inputs = sources + glob.glob(os.path.join(folder, "*.h")) + glob.glob(os.path.join(folder, "build.flags"))
        if os.path.exists(lib) and os.path.getmtime(lib) >= max(os.path.getmtime(p) for p in inputs):
            continue
        flags_file = os.path.join(folder, "build.flags")
        flags = open(flags_file).read().split() if os.path.exists(flags_file) else []
        run(["gcc", "-shared", "-fPIC", "-O2", "-I", os.path.join(java_home, "include"),
             "-I", os.path.join(java_home, "include", "linux"), "-o", lib] + sources + flags)


def robolectric_config():
    path = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    resources(unpack_aars())
    sources()
    native_stubs()
    robolectric_config()
