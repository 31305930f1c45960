#!/usr/bin/env python3
"""Puts back into the generated R classes the styleable entries of attributes newer than API 29
that fix_res.py drops for aapt: androidx.core reads ColorStateListItem_android_lStar when it
inflates a colour selector. The framework's id goes into the array in its sorted place, and the
indices after it move up by one."""
import re, sys, pathlib
NEWER = {'ColorStateListItem': ('android_lStar', 0x01010647)}
for path in pathlib.Path(sys.argv[1]).rglob('R.java'):
    text = path.read_text(encoding='utf-8')
    for styleable, (field, attr) in NEWER.items():
        array = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % styleable, text)
        if not array or '%s_%s ' % (styleable, field) in text:
            continue
        ids = [int(i, 16) for i in re.findall(r'0x[0-9a-fA-F]+', array.group(1))]
        at = sum(1 for i in ids if i < attr)
        ids.insert(at, attr)
        entry = 'public static final int[] %s = {\n            %s\n        };\n        public static final int %s_%s = %d;' % (
            styleable, ', '.join('0x%08x' % i for i in ids), styleable, field, at)
        text = text[:array.start()] + entry + text[array.end():]
        text = re.sub(r'(public static final int %s_(?!%s )\w+ = )(\d+);' % (styleable, field),
                      lambda m: m.group(1) + str(int(m.group(2)) + (int(m.group(2)) >= at)) + ';', text)
    path.write_text(text, encoding='utf-8')
