#!/usr/bin/env python3
"""Writes a values/public.xml that gives the names in the first commit's R$*.java copies their numbers again.

Usage: public.py SRC_JAVA OUT_XML RES_DIR... . Each id is also defined here (an id needs no more); a string, drawable or xml
is pinned only where one of the resource folders defines it.
"""
import glob, os, re, sys

src, out, resdirs = sys.argv[1], sys.argv[2], sys.argv[3:]
pinned = {}
for path in glob.glob(os.path.join(src, '**', 'R$*.java'), recursive=True):
    kind = re.search(r'R\$(\w+)\.java$', path).group(1)
    for name, value in re.findall(r'public static final int (\w+)\s*=\s*(\d+);', open(path, encoding='utf-8').read()):
        pinned[(kind, name)] = int(value)

defined = set()
for res in resdirs:
    for folder in glob.glob(os.path.join(res, '*')):
        kind = os.path.basename(folder).split('-')[0]
        for f in glob.glob(os.path.join(folder, '*')):
            if kind == 'values':
                text = open(f, encoding='utf-8', errors='replace').read()
                for tag, name in re.findall(r'<(string|item type="drawable"|drawable)\s+name="([^"]+)"', text):
                    defined.add(('drawable' if 'drawable' in tag else 'string', name))
            else:
                defined.add((kind, os.path.basename(f).split('.')[0]))

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for (kind, name), value in sorted(pinned.items(), key=lambda kv: kv[1]):
    if kind == 'id':
        lines.append('    <item type="id" name="%s" />' % name)
    if kind == 'id' or (kind, name) in defined:
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, value))
lines.append('</resources>')
os.makedirs(os.path.dirname(out), exist_ok=True)
open(out, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
