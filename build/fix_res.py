#!/usr/bin/env python3
"""Makes an unpacked AAR's res/ readable by Debian's aapt (API 29 framework): <id> and <macro>
tags that aapt does not know, folders and attributes newer than API 29 and attributes that a styleable names twice."""
import re, shutil, sys, pathlib
NEWER = ('android:lStar',)
res = pathlib.Path(sys.argv[1])
for folder in list(res.iterdir()):
    v = re.search(r'-v(\d+)(?:-|$)', folder.name)
    if v and int(v.group(1)) > 29:
        shutil.rmtree(folder)
macros, ids = {}, set()
for path in res.rglob('*.xml'):
    text = path.read_text(encoding='utf-8')
    macros.update(re.findall(r'<macro name="([^"]+)">\s*([^<\s]+)\s*</macro>', text))
    if path.parent.name.startswith('layout'):
        ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', text))
if ids:
    (res / 'values').mkdir(exist_ok=True)
    (res / 'values' / 'layout_ids.xml').write_text('<resources>\n' + ''.join(
        f'    <item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n', encoding='utf-8')
for path in res.rglob('*.xml'):
    text = path.read_text(encoding='utf-8')
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r'\s*<macro\b[^>]*>.*?</macro>', '', new, flags=re.S)
    for _ in range(3):
        new = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
    new = re.sub(r'(<attr) format="[^"]*" (name="android:[^"]+")', r'\1 \2', new)
    new = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', new)
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    new = ''.join(l for l in new.splitlines(True) if not any(a in l for a in NEWER))
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).splitlines(True):
            a = re.search(r'<attr name="([^"]+)"', line)
            if a and a.group(1) in seen and line.rstrip().endswith('/>'):
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return ''.join(out)
    new = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe, new, flags=re.S)
    if new != text:
        path.write_text(new, encoding='utf-8')
