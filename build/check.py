#!/usr/bin/env python3
"""Finds which files of src/main/java compile now.

    python3 build/check.py [--build-dir DIR] [--write] [FILE ...]

Starts from every file, compiles (mvn compile), leaves out each file that has an error, and repeats
until the rest compiles. Prints the files left out that build/excluded.txt does not hold (those
that broke), the ones it holds that now compile, and new files that do not compile yet. --write
stores the new list in build/excluded.txt; it refuses when a committed file would be added, since
the list only shrinks. With FILEs
(paths under src/main/java), prints every error found in them.
"""
import argparse
import os
import re
import subprocess
import sys
import time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LISTING = os.path.join(ROOT, "build", "excluded.txt")
HEADER = "# First-commit files that the build leaves out (paths under src/main/java); this list only shrinks.\n"
NEW_LISTING = os.path.join(ROOT, "build", "excluded-new.txt")
NEW_HEADER = ("# Files added since the first commit that the build leaves out: work in progress, and the\n"
              "# <Class>Foreign companions that hold the foreign cases moved out of merged classes.\n")


def read_list(path):
    if not os.path.exists(path):
        return set()
    return {line.strip() for line in open(path) if line.strip() and not line.startswith("#")}


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--build-dir", default=os.path.join(ROOT, "target"))
    parser.add_argument("--write", action="store_true")
    parser.add_argument("--allow-grow", action="store_true", help="write even when a committed file would be added")
    parser.add_argument("files", nargs="*")
    args = parser.parse_args()
    build_dir = os.path.abspath(args.build_dir)
    os.makedirs(build_dir, exist_ok=True)
    trial = os.path.join(build_dir, "excluded-trial.txt")
    all_files = set()
    for top in (os.path.join(ROOT, "src", "main", "java"), os.path.join(ROOT, "stubs", "java")):
        for folder, _, names in os.walk(top):
            for name in names:
                if name.endswith((".kt", ".java")):
                    all_files.add(os.path.relpath(os.path.join(folder, name), top))
    left_out = set()
    errors = {}
    for round_no in range(60):
        with open(trial, "w") as f:
            f.write("".join(p + "\n" for p in sorted(left_out)))
        started = time.time()
        result = subprocess.run(["mvn", "-o", "-q", "-B", "compile", "-Dbuild.dir=" + build_dir,
                                 "-Dexcluded.list=" + trial], capture_output=True, text=True, cwd=ROOT)
        out = result.stdout + result.stderr
        failed = set()
        for line in out.splitlines():
            m = re.search(r"app-src/([^:\s]+\.(?:kt|java))", line)
            if m:
                failed.add(m.group(1))
                errors.setdefault(m.group(1), []).append(line.strip())
        print("round %d: %d files fail (%.0f s)" % (round_no, len(failed), time.time() - started), flush=True)
        if result.returncode == 0:
            break
        outside = failed - all_files
        if outside or not failed:
            sys.exit("\n".join(line for p in outside for line in errors[p][:40]) or out[-4000:])
        left_out |= failed
    first = read_list(LISTING) | read_list(NEW_LISTING)
    tracked = subprocess.run(["git", "ls-tree", "-r", "--name-only", "HEAD", "src/main/java", "stubs/java"],
                             capture_output=True, text=True, cwd=ROOT).stdout.split()
    tracked = {os.path.relpath(p, "stubs/java" if p.startswith("stubs/") else "src/main/java") for p in tracked}
    new_failing = sorted(p for p in left_out if p not in tracked)
    added = sorted(p for p in left_out if p not in first and p in tracked)
    now_in = sorted(p for p in first if p not in left_out)
    print("compile now and leave the list: %d" % len(now_in))
    for p in now_in:
        print("  + " + p)
    print("broken (not on the list, fail now): %d" % len(added))
    for p in added:
        print("  ! " + p)
    print("new files (not yet committed) that do not compile: %d" % len(new_failing))
    for p in new_failing:
        print("  ? " + p)
    for p in args.files:
        p = os.path.relpath(os.path.abspath(p), os.path.join(ROOT, "src", "main", "java")) if os.path.exists(p) else p
        print("== %s: %s" % (p, "left out" if p in left_out else "compiles"))
        for line in errors.get(p, [])[:60]:
            print("   " + line)
    if args.write:
        if added and not args.allow_grow:
            sys.exit("not written: the list would grow")
        root = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True,
                              cwd=ROOT).stdout.split()[0]
        original = subprocess.run(["git", "ls-tree", "-r", "--name-only", root, "src/main/java"],
                                  capture_output=True, text=True, cwd=ROOT).stdout.split()
        original = {os.path.relpath(p, "src/main/java") for p in original}
        with open(LISTING, "w") as f:
            f.write(HEADER + "".join(p + "\n" for p in sorted(left_out & original)))
        with open(NEW_LISTING, "w") as f:
            f.write(NEW_HEADER + "".join(p + "\n" for p in sorted(left_out - original)))


if __name__ == "__main__":
    main()
