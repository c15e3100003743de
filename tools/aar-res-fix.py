#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res/ so that Debian's aapt v1 accepts it, and later fixes the generated R.

  aar-res-fix.py AAR_DIR FRAMEWORK_ATTRS   rewrite AAR_DIR/res in place (once per unpack):
      <id name=x/> -> <item type="id">; format= dropped from <attr name="android:..">; <macro>s inlined;
      fraction <dimen>s -> <item type="dimen">; "@id/ -> "@+id/ in layouts; <attr name="android:X"/> dropped
      from styleables where the framework lacks X (recorded in AAR_DIR/.dropped-attrs).
  aar-res-fix.py --r R_JAVA AARS_DIR       make R's inner classes extendable and alias S_android_X to S_X
      for every dropped attr.
"""
import os, re, sys


def fix_res(aar, attrs_file):
    res = os.path.join(aar, 'res')
    known = set(open(attrs_file).read().split())
    macros = {}
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, f), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
    dropped = []
    for root, _, files in os.walk(res):
        folder = os.path.basename(root)
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            new = text
            for _ in range(5):
                new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
            if folder.startswith('values'):
                new = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', '', new)
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<attr ([^>]*?)format="[^"]*"([^>]*?name="android:[^"]+")', r'<attr \1\2', new)
                new = re.sub(r'<attr ([^>]*name="android:[^"]+"[^>]*?)\s*format="[^"]*"', r'<attr \1', new)
                new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)

                def styleable(m):
                    body = m.group(2)
                    for a in re.findall(r'<attr name="android:([A-Za-z0-9_]+)"\s*/>', body):
                        if a not in known:
                            dropped.append((m.group(1), a))
                            body = re.sub(r'<attr name="android:%s"\s*/>' % a, '', body)
                    return m.group(0).replace(m.group(2), body)
                new = re.sub(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', styleable, new, flags=re.S)
            else:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)
    with open(os.path.join(aar, '.dropped-attrs'), 'w') as out:
        for s, a in dropped:
            out.write('%s %s\n' % (s.replace('.', '_'), a))


def fix_r(r_java, aars):
    text = open(r_java, encoding='utf-8').read()
    text = text.replace('public static final class ', 'public static class ')
    aliases = []
    for aar in sorted(os.listdir(aars)):
        rec = os.path.join(aars, aar, '.dropped-attrs')
        if os.path.exists(rec):
            for line in open(rec):
                s, a = line.split()
                local = re.search(r'int %s_%s\s*=\s*(\d+);' % (s, a), text)
                alias = local and 'public static final int %s_android_%s = %s;' % (s, a, local.group(1))
                if local and alias not in aliases and ('int %s_android_%s ' % (s, a)) not in text:
                    aliases.append(alias)
                elif not local:
                    print('warning: no local attr %s_%s to alias' % (s, a), file=sys.stderr)
    if aliases:
        text = re.sub(r'(public static class styleable \{)', lambda m: m.group(1) + '\n        ' + '\n        '.join(aliases), text, count=1)
    open(r_java, 'w', encoding='utf-8').write(text)


if __name__ == '__main__':
    if sys.argv[1] == '--r':
        fix_r(sys.argv[2], sys.argv[3])
    else:
        fix_res(sys.argv[1], sys.argv[2])
