#!/usr/bin/env python3
"""Keeps tools/excluded-sources.txt honest while the app is brought into the build.

Drops the "does not compile yet" entries, then builds a copy of the tree again and again, leaving out each file that
the compiler (kotlinc, then javac) reports an error in, until the build compiles. The files left out are written back
to the list, each under its first compile error. Run from the checkout: python3 tools/exclusions.py
"""
import os, re, shutil, subprocess, sys

MARK = '# does not compile yet: '
HEAD = ["# ---- Files that don't compile yet (work in progress): each under its first compile error in the",
        "# build where it was left out (an unresolved name is often a class that is itself still out of the build)."]
LIST = 'tools/excluded-sources.txt'
COPY, BUILD = '/tmp/exclusions-tree', '/tmp/exclusions-build'


def main():
    lines = open(LIST).read().split('\n')
    kept, i = [], 0
    while i < len(lines):
        if lines[i].startswith(MARK):
            i += 2
            continue
        if lines[i] not in HEAD:
            kept.append(lines[i])
        i += 1
    while kept and not kept[-1]:
        kept.pop()
    shutil.rmtree(COPY, ignore_errors=True)
    files = subprocess.run(['git', 'ls-files', '-co', '--exclude-standard'], capture_output=True, text=True).stdout.split()
    for f in files:
        if os.path.isfile(f):
            os.makedirs(os.path.join(COPY, os.path.dirname(f)), exist_ok=True)
            shutil.copy(f, os.path.join(COPY, f))
    out = []
    for n in range(60):
        open(os.path.join(COPY, LIST), 'w').write('\n'.join(kept + [''] + HEAD + out) + '\n')
        shutil.rmtree(os.path.join(BUILD, 'classes'), ignore_errors=True)
        log = subprocess.run(['mvn', '-q', '-o', 'compile', '-Dbuild.dir=' + BUILD], cwd=COPY,
                             capture_output=True, text=True).stdout
        bad = {}
        for line in log.split('\n'):
            m = re.search(re.escape(BUILD) + r'/src/(\S+?\.(?:kt|java))(?::\d+:\d+|:\[\d+,\d+\])\s*(.*)', line)
            if m and m.group(1) not in bad:
                bad[m.group(1)] = re.sub(r'\x1b\[[0-9;]*m', '', m.group(2)).strip()[:150]
        if not bad:
            if 'BUILD FAILURE' in log or '[ERROR]' in log:
                sys.exit('the build fails outside the sources:\n' + log[-3000:])
            open(LIST, 'w').write('\n'.join(kept + [''] + HEAD + out) + '\n')
            print(f'compiles; {len(out) // 2} files left out as not compiling yet')
            return
        for path, msg in sorted(bad.items()):
            out += [MARK + msg, path]
        print(f'round {n + 1}: {len(bad)} files left out')
    sys.exit('did not converge')


if __name__ == '__main__':
    main()
