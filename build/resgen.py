#!/usr/bin/env python3
"""Makes the app's resources from what its Java code references: layouts with the views that the code looks up or binds,
of the types that it casts them to; ids, strings (words from the name), colours, dimens, placeholder art (one solid
PNG each); and the manifest's component list. Run it after a build (it reads the library classes that build/android.sh
puts into target/classes, and the class path that Maven lists in target/classpath.txt). Files without the "generated" comment are left alone: a layout that needs more than the
generator gives is taken over by hand by deleting that comment."""
import os, re, sys, zlib, struct, hashlib, collections, zipfile

# ---- class files: the super class of each library class
def super_of(data):
    # returns (this, super) internal names
    i = 10; n = struct.unpack('>H', data[8:10])[0]; cp = [None]*n; k = 1
    while k < n:
        t = data[i]
        if t == 1:
            l = struct.unpack('>H', data[i+1:i+3])[0]; cp[k] = ('u', data[i+3:i+3+l].decode('utf8','replace')); i += 3+l
        elif t in (3,4): i += 5
        elif t in (5,6): i += 9; k += 1
        elif t == 7: cp[k] = ('c', struct.unpack('>H', data[i+1:i+3])[0]); i += 3
        elif t in (8,16,19,20): i += 3
        elif t in (9,10,11,12,17,18): i += 5
        elif t == 15: i += 4
        else: raise ValueError(t)
        k += 1
    acc, this, sup = struct.unpack('>HHH', data[i:i+6])
    name = lambda c: cp[cp[c][1]][1] if c else None
    return name(this), name(sup), acc
def load_classes(jars_dirs, prefixes):
    h = {}
    for p in jars_dirs:
        if os.path.isdir(p):
            for d, _, fs in os.walk(p):
                for f in fs:
                    if f.endswith('.class'):
                        rel = os.path.relpath(os.path.join(d, f), p)
                        if rel.startswith(prefixes):
                            t, s, a = super_of(open(os.path.join(d, f), 'rb').read()); h[t.replace('/', '.')] = ((s or '').replace('/', '.'), a)
        elif p.endswith('.jar'):
            z = zipfile.ZipFile(p)
            for e in z.namelist():
                if e.endswith('.class') and e.startswith(prefixes):
                    t, s, a = super_of(z.read(e)); h[t.replace('/', '.')] = ((s or '').replace('/', '.'), a)
    return h

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
RES = 'src/main/res'
MARK = '<!-- generated from the code\'s references -->'
ANDROID_ALL = os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar')

files = {}
for root in ['src/main/java', 'stubs']:
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith('.java') and not f.endswith('_ViewBinding.java'):
                p = os.path.join(d, f)
                files[p] = open(p, encoding='utf8', errors='replace').read()

def strip_comments(s):
    out, i, n = [], 0, len(s)
    while i < n:
        c = s[i]
        if c == '/' and s.startswith('//', i):
            j = s.find('\n', i); i = n if j < 0 else j
        elif c == '/' and s.startswith('/*', i):
            j = s.find('*/', i + 2); j = n if j < 0 else j + 2
            out.append('\n' * s.count('\n', i, j)); i = j
        elif c in '"\'':
            j = i + 1
            while j < n and s[j] != c and s[j] != '\n':
                j += 2 if s[j] == '\\' else 1
            out.append(s[i:j + 1]); i = j + 1
        else:
            out.append(c); i += 1
    return ''.join(out)
code = {p: re.sub(r'(?<![\w.])com\.(?:valvotra\.htjxuser|borax\.lib|hjq\.base)\.R\.', 'R.', strip_comments(t)) for p, t in files.items()}

# ---- class index -------------------------------------------------------------------------------------------
pkg_of, imports_of, classes_in = {}, {}, {}
simple_index = collections.defaultdict(list)   # simple name -> fqns
src_super = {}                                  # fqn -> (super simple name, file)
implementers = collections.defaultdict(list)    # (interface simple name, file) -> implementing class simple names
for p, t in code.items():
    m = re.search(r'^\s*package\s+([\w.]+)\s*;', t, re.M)
    pkg = m.group(1) if m else ''
    pkg_of[p] = pkg
    imports_of[p] = re.findall(r'^\s*import\s+([\w.]+)\s*;', t, re.M)
    for m in re.finditer(r'\bclass\s+(\w+)(?:\s*<[^{]*?>)?\s*(?:extends\s+[\w.]+(?:<[^{]*?>)?)?\s*implements\s+([^{]+)\{', t):
        for iface in re.split(r'\s*,\s*', re.sub(r'<[^<>]*>', '', m.group(2)).strip()):
            implementers[(iface.split('.')[-1], p)].append(m.group(1))
    for m in re.finditer(r'\b(?:class|interface|enum)\s+(\w+)(?:\s*<[^{]*?>)?\s*(?:extends\s+([\w.]+))?', t):
        name = m.group(1)
        top = os.path.basename(p)[:-5]
        fqn = pkg + '.' + (name if name == top else top + '$' + name)
        simple_index[name].append(fqn)
        classes_in.setdefault(p, []).append(fqn)
        if m.group(2):
            src_super[fqn] = (m.group(2), p)

lib = load_classes([ANDROID_ALL, 'target/classes'] + [j for j in open('target/classpath.txt').read().strip().split(':') if j.endswith('.jar')],
                     ('android/widget', 'android/view', 'android/webkit', 'android/inputmethodservice', 'androidx', 'com/google/android', 'com/flyco', 'de/hdodenhof', 'razerdp', 'com/amap/api/maps', 'com/luck', 'com/king'))

def resolve(simple, p):
    simple = simple.split('<')[0].strip()
    if '.' in simple and simple[0].islower():
        return simple
    outer, _, inner = simple.partition('.')
    for imp in imports_of.get(p, []):
        if imp.endswith('.' + outer):
            return imp + ('$' + inner.replace('.', '$') if inner else '')
    for fqn in simple_index.get(outer, []):
        if fqn.rsplit('.', 1)[0] == pkg_of[p] or fqn.startswith(pkg_of[p] + '.' + outer):
            return fqn.split('$')[0] + ('$' + inner.replace('.', '$') if inner else '') if not inner else fqn + '$' + inner
    for imp in imports_of.get(p, []):   # nested class imported through its outer class
        if imp.endswith('.' + outer.split('$')[0]):
            return imp
    for pre in ('android.widget.', 'android.view.', 'android.webkit.'):
        if pre + outer in lib:
            return pre + outer
    if outer in simple_index:
        return simple_index[outer][0]
    return None

def supers(fqn):
    seen = []
    while fqn and fqn not in seen:
        seen.append(fqn)
        if fqn in lib:
            fqn = lib[fqn][0]
        elif fqn in src_super:
            s, p = src_super[fqn]; fqn = resolve(s, p)
        else:
            break
    return seen

def is_view(fqn):
    return fqn is not None and 'android.view.View' in supers(fqn)

def view_for(fqn):
    """A view type for a declared type: the type itself, or a view class of the sources that implements it."""
    if fqn is None or is_view(fqn):
        return fqn
    simple = fqn.split('.')[-1].split('$')[-1]
    for (iface, p), names in implementers.items():
        if iface == simple and resolve(iface, p) == fqn:
            for n in names:
                c = resolve(n, p)
                if c and is_view(c):
                    return c
    return None

ABSTRACT = {'android.view.ViewGroup': 'android.widget.FrameLayout', 'android.widget.AbsListView': 'android.widget.ListView',
            'android.widget.AdapterView': 'android.widget.ListView', 'android.widget.CompoundButton': 'android.widget.CheckBox',
            'android.widget.AbsSeekBar': 'android.widget.SeekBar', 'android.widget.AbsSpinner': 'android.widget.Spinner',
            'android.widget.ViewAnimator': 'android.widget.ViewFlipper', 'android.widget.Checkable': 'android.widget.CheckBox',
            'android.widget.AbsoluteLayout': 'android.widget.FrameLayout'}
def concrete(fqn):
    if fqn in ABSTRACT: return ABSTRACT[fqn]
    if fqn in lib and lib[fqn][1] & 0x0400:   # abstract library class: first concrete known subclass is unknown, keep a FrameLayout
        return 'android.widget.FrameLayout' if 'android.view.ViewGroup' in supers(fqn) else 'android.view.View'
    return fqn

def more_specific(a, b):
    if a is None: return b
    if b is None: return a
    if a in supers(b): return b
    if b in supers(a): return a
    return a   # unrelated: keep the first

# ---- R references ------------------------------------------------------------------------------------------
R_REF = re.compile(r'(?<![\w.])(?:com\.valvotra\.htjxuser\.)?R\.(\w+)\.(\w+)')
refs = collections.defaultdict(set)
for p, t in code.items():
    if p.startswith('stubs/') and not re.search(r'import com\.\w+\.\w+\.R;', files[p]) and not re.search(r'com\.\w+\.\w+\.R\.', files[p]):
        continue
    for m in R_REF.finditer(t):
        refs[m.group(1)].add(m.group(2))
# names given by the libraries (the merged R of the current build)
lib_names = collections.defaultdict(set)
rj = 'target/generated-sources/r/com/valvotra/htjxuser/R.java'
cur = None
own_names = collections.defaultdict(set)
for d, _, fs in os.walk(RES):
    for f in fs:
        pth = os.path.join(d, f); kind = os.path.basename(d).split('-')[0]
        txt = open(pth, encoding='utf8', errors='replace').read() if f.endswith('.xml') else ''
        if MARK in txt: continue
        if kind == 'values':
            for m in re.finditer(r'<(string|color|dimen|style|string-array|array|integer|bool|item type="(\w+)")\s+name="([\w.]+)"', txt):
                k = m.group(2) or {'string-array': 'array'}.get(m.group(1), m.group(1))
                own_names[k].add(m.group(3).replace('.', '_'))
        else:
            own_names[kind].add(f.split('.')[0])
for d, _, fs in os.walk('target/aar-res'):
    for f in fs:
        pth = os.path.join(d, f); kind = os.path.basename(d).split('-')[0]
        if kind == 'values':
            txt = open(pth, encoding='utf8', errors='replace').read()
            for m in re.finditer(r'<(string|color|dimen|style|string-array|array|integer|bool|attr|declare-styleable|item type="(\w+)")\s+name="([\w.:]+)"', txt):
                k = m.group(2) or {'string-array': 'array', 'declare-styleable': 'styleable'}.get(m.group(1), m.group(1))
                lib_names[k].add(m.group(3).replace('.', '_'))
            for m in re.finditer(r'@\+id/(\w+)', txt):
                lib_names['id'].add(m.group(1))
        else:
            lib_names[kind].add(f.split('.')[0])
            if f.endswith('.xml'):
                for m in re.finditer(r'@\+id/(\w+)', open(pth, encoding='utf8', errors='replace').read()):
                    lib_names['id'].add(m.group(1))
def wanted(kind):
    return sorted(n for n in refs[kind] if n not in lib_names[kind] and n not in own_names[kind])

# ---- layouts: which file owns which layout, and the views that each file looks up --------------------------
layout_owners = collections.defaultdict(set)    # layout -> files whose general ids go in it
layout_root = {}                                 # layout -> root view type
layout_item = set()                              # layouts inflated as list items / parts (wrap_content root)
layout_specific = collections.defaultdict(dict)  # layout -> {id: type} from var.findViewById
file_ids = collections.defaultdict(dict)         # file -> {id: type}
specific_ids = collections.defaultdict(set)      # file -> ids looked up in a layout inflated into a variable
ctor_layout = re.compile(r'new\s+([\w.]+)\s*(?:<[^>(]*>)?\s*\(\s*R\.layout\.(\w+)')
VIEWISH = r'(?:\(\s*([\w.]+)\s*\)\s*)?'
def field_type(t, p, var):
    m = re.search(r'(?:^|[;{}(,]|\b(?:private|public|protected|static|final))\s*([A-Z][\w.]*(?:<[^;=()]*?>)?)\s+(?:\w+\s*,\s*)*' + re.escape(var) + r'\s*[;=,)]', t)
    return resolve(m.group(1), p) if m else None

for p, t in code.items():
    lays = set(re.findall(r'R\.layout\.(\w+)', t))
    if not lays and 'R.id.' not in t:
        continue
    specific_layouts = set()
    # var = ...inflate(R.layout.X ...)
    for m in re.finditer(r'(?:([\w.<>]+)\s+)?(\w+)\s*=\s*' + VIEWISH + r'[^;]*?inflate\(\s*(?:[\w.()]+\s*,\s*)?R\.layout\.(\w+)', t):
        decl, var, cast, lay = m.group(1), m.group(2), m.group(3), m.group(4)
        typ = cast or (decl if decl and decl not in ('return',) else None) or None
        if typ:
            rt = resolve(typ, p)
            if rt and is_view(rt) and rt != 'android.view.View':
                layout_root[lay] = more_specific(layout_root.get(lay), rt)
        uses = re.findall(r'\b' + re.escape(var) + r'\s*\.\s*findViewById\(\s*R\.id\.(\w+)\s*\)', t)
        if uses:
            specific_layouts.add(lay)
        if 'setContentView' not in t[max(0, m.start() - 40):m.start()]:
            layout_item.add(lay)
        for m2 in re.finditer(r'(?:\(\s*([\w.]+)\s*\)\s*)?\b' + re.escape(var) + r'\s*\.\s*findViewById\(\s*R\.id\.(\w+)\s*\)', t):
            cast2, vid = m2.group(1), m2.group(2)
            ty = resolve(cast2, p) if cast2 else None
            if not ty:
                pre = t[max(0, m2.start() - 120):m2.start()]
                a = re.search(r'(?:([A-Z][\w.]*)(?:<[^;]*?>)?\s+)?(\w+)\s*=\s*$', pre)
                if a:
                    ty = resolve(a.group(1), p) if a.group(1) else field_type(t, p, a.group(2))
            layout_specific[lay][vid] = more_specific(layout_specific[lay].get(vid), view_for(ty))
            specific_ids[p].add(vid)
    # a view holder built from a layout whose root it casts: super(R.layout.x) ... (Type) getItemView()
    for m in re.finditer(r'super\(\s*R\.layout\.(\w+)\s*\)[^}]*?\(\s*([\w.]+)\s*\)\s*getItemView\(\)', t):
        rt = resolve(m.group(2), p)
        if rt and is_view(rt):
            layout_root[m.group(1)] = rt
            layout_item.add(m.group(1))
    for m in re.finditer(r'inflate\(\s*(?:[\w.()]+\s*,\s*)?R\.layout\.(\w+)', t):
        if not re.search(r'setContentView\s*\(\s*$', t[max(0, m.start() - 60):m.start()]):
            layout_item.add(m.group(1))
    for m in ctor_layout.finditer(t):
        cls, lay = m.group(1), m.group(2)
        fq = resolve(cls, p)
        target = None
        if fq:
            top = fq.split('$')[0]
            for q in code:
                if q.endswith('/' + top.replace('.', '/') + '.java'):
                    target = q
        layout_item.add(lay)
        if target:
            layout_owners[lay].add(target)
        lays.discard(lay) if target and target != p else None
    for lay in lays:
        if lay not in specific_layouts or len(lays) == 1:
            layout_owners[lay].add(p)
    for lay in specific_layouts:
        layout_owners.setdefault(lay, set())

    # the ids that this file looks up, and their types
    ids = file_ids[p]
    def note(vid, ty):
        ty = view_for(ty)
        ids[vid] = more_specific(ids.get(vid), ty)
    for m in re.finditer(r'@BindView\(\s*R\.id\.(\w+)\s*\)\s*(?:@\w+\s*)*(?:(?:public|private|protected|static|final)\s+)*([\w.]+)(?:<[^;]*?>)?\s+\w+', t):
        note(m.group(1), resolve(m.group(2), p))
    for m in re.finditer(r'@BindViews\(\s*\{([^}]*)\}\s*\)\s*(?:(?:public|private|protected)\s+)*(?:List<([\w.]+)>|([\w.]+)\[\])', t):
        for vid in re.findall(r'R\.id\.(\w+)', m.group(1)):
            note(vid, resolve(m.group(2) or m.group(3), p))
    for m in re.finditer(r'(?:\(\s*([\w.]+)\s*\)\s*)?(?:[\w.()\[\]]+\s*\.\s*)?(findViewById|getView|findView)\s*\(\s*R\.id\.(\w+)\s*\)', t):
        cast, vid = m.group(1), m.group(3)
        ty = resolve(cast, p) if cast else None
        if not ty:
            pre = t[max(0, m.start() - 160):m.start()]
            a = re.search(r'(?:([A-Z][\w.]*)(?:<[^;]*?>)?\s+)?(\w+)\s*=\s*$', pre)
            if a:
                ty = resolve(a.group(1), p) if a.group(1) else field_type(t, p, a.group(2))
        note(vid, ty)
    HOLDER = {'setText': 'android.widget.TextView', 'setTextColor': 'android.widget.TextView', 'setImageResource': 'android.widget.ImageView',
              'setImageBitmap': 'android.widget.ImageView', 'setImageDrawable': 'android.widget.ImageView', 'setChecked': 'android.widget.CheckBox',
              'setProgress': 'android.widget.ProgressBar', 'setRating': 'android.widget.RatingBar', 'setTypeface': 'android.widget.TextView',
              'setHint': 'android.widget.TextView', 'linkify': 'android.widget.TextView', 'setMax': 'android.widget.ProgressBar'}
    for m in re.finditer(r'\.\s*(\w+)\s*\(\s*R\.id\.(\w+)\s*[,)]', t):
        meth, vid = m.group(1), m.group(2)
        if meth in HOLDER:
            note(vid, HOLDER[meth])
        elif vid not in ids:
            ids[vid] = None
    for vid in re.findall(r'customeTitleBarResId\s*=\s*R\.id\.(\w+)', t):
        note(vid, 'com.android.widget.CustomeTitleBar')
    for m in re.finditer(r'return\s+(?:\(\s*[\w.]+\s*\)\s*)?(?:\w+\s*\.\s*)?findViewById\(\s*R\.id\.(\w+)\s*\)', t):
        decl = re.findall(r'([\w.]+)(?:<[^;{}()]*>)?\s+\w+\s*\([^;{}]*\)\s*(?:throws[^{]*)?\{', t[:m.start()])
        if decl:
            note(m.group(1), resolve(decl[-1], p))
    for m in re.finditer(r'new\s+SimpleGridView\(\s*[^,]+,\s*R\.layout\.(\w+)\s*,\s*R\.id\.(\w+)\s*,\s*R\.layout\.(\w+)\s*,\s*R\.id\.(\w+)\s*,\s*R\.id\.(\w+)', t):
        layout_specific[m.group(1)][m.group(2)] = 'android.widget.GridView'
        layout_specific[m.group(3)][m.group(4)] = 'android.widget.TextView'
        layout_specific[m.group(3)][m.group(5)] = 'android.widget.ImageView'
        layout_item.add(m.group(3))
    for vid in re.findall(r'R\.id\.(\w+)', t):
        ids.setdefault(vid, None)

# ---- writing -----------------------------------------------------------------------------------------------
def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path) and MARK not in open(path, encoding='utf8', errors='replace').read():
        return
    open(path, 'w', encoding='utf8').write(text)

def tag_of(fqn):
    fqn = concrete(fqn or 'android.view.View')
    for pre in ('android.widget.', 'android.view.', 'android.webkit.'):
        if fqn.startswith(pre) and '.' not in fqn[len(pre):] and '$' not in fqn:
            return fqn[len(pre):], ''
    if '$' in fqn:
        return 'view', ' class="%s"' % fqn
    return fqn, ''

BIG = ('RecyclerView', 'ListView', 'GridView', 'ViewPager', 'ViewPager2', 'WebView', 'ScrollView', 'NestedScrollView',
       'SmartRefreshLayout', 'SwipeRefreshLayout', 'ExpandableListView', 'BridgeWebView', 'MapView')
def words(name):
    w = [x for x in re.split(r'[_\W]+', name) if x and x not in ('btn', 'bt', 'tv', 'iv', 'll', 'rl')]
    return ' '.join(w) or name

gen_layouts = 0
for lay in sorted(set(refs['layout'])):
    if lay in lib_names['layout'] or lay in own_names['layout']:
        continue
    ids = {}
    for f in sorted(layout_owners.get(lay, ())):
        for vid, ty in file_ids[f].items():
            if vid not in specific_ids[f] or vid in layout_specific.get(lay, {}):
                ids[vid] = more_specific(ids.get(vid), ty)
    for vid, ty in layout_specific.get(lay, {}).items():
        ids[vid] = more_specific(ids.get(vid), ty)
    root = layout_root.get(lay)
    item = lay in layout_item and not lay.startswith('activity')
    rt, rcls = tag_of(root or 'android.widget.LinearLayout')
    is_group = root is None or 'android.view.ViewGroup' in supers(concrete(root))
    lines = ['<?xml version="1.0" encoding="utf-8"?>', MARK]
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    rh = 'wrap_content' if item else 'match_parent'
    orient = ' android:orientation="vertical"' if rt == 'LinearLayout' else ''
    if not is_group:
        lines.append('<%s %s%s android:layout_width="match_parent" android:layout_height="match_parent" />' % (rt, ns, rcls))
    else:
        lines.append('<%s %s%s android:layout_width="match_parent" android:layout_height="%s"%s>' % (rt, ns, rcls, rh, orient))
        for vid in sorted(ids):
            t, c = tag_of(ids[vid])
            if t == 'ViewStub':
                t = 'FrameLayout'
            big = any(t.endswith(b) for b in BIG) and not item and rt == 'LinearLayout'
            h = '0dp" android:layout_weight="1' if big else 'wrap_content'
            extra = ''
            simple = t.split('.')[-1]
            if simple in ('Button', 'AppCompatButton', 'BoraxRoundButton', 'ShapeButton'):
                extra = ' android:text="%s"' % words(vid)
            elif simple.endswith('Toolbar'):
                extra = ' android:background="@android:color/white"'
            lines.append('    <%s%s android:id="@+id/%s" android:layout_width="match_parent" android:layout_height="%s"%s />' % (t, c, vid, h, extra))
        lines.append('</%s>' % rt)
    write('%s/layout/%s.xml' % (RES, lay), '\n'.join(lines) + '\n')
    gen_layouts += 1

def values(name, body):
    write('%s/values/%s.xml' % (RES, name), '<?xml version="1.0" encoding="utf-8"?>\n' + MARK + '\n<resources>\n' + body + '</resources>\n')

values('ids', ''.join('    <item type="id" name="%s" />\n' % n for n in wanted('id')))

# strings: words from the name, with the placeholders that their callers fill in
def arg_count(t, start):
    depth, i, n, seen = 1, start, 0, False
    while i < len(t) and depth:
        c = t[i]
        if c in '([{': depth += 1
        elif c in ')]}': depth -= 1
        elif c == ',' and depth == 1: n += 1
        elif c == '"':
            i += 1
            while i < len(t) and t[i] != '"': i += 2 if t[i] == '\\' else 1
        i += 1
    return n
fmt = {}
for p, t in code.items():
    for m in re.finditer(r'getString\(\s*R\.string\.(\w+)\s*,', t):
        fmt[m.group(1)] = ('java', max(fmt.get(m.group(1), ('', 0))[1], arg_count(t, m.end() - 1 + 1) + 1))
    for m in re.finditer(r'(MessageFormat|String)\.format\(', t):
        inner = t[m.end():m.end() + 200]
        s = re.search(r'R\.string\.(\w+)', inner.split(';')[0])
        if s:
            first_arg_end = m.end()
            n = arg_count(t, m.end())
            kind = 'mf' if m.group(1) == 'MessageFormat' else 'java'
            fmt[s.group(1)] = (kind, n)
def xml_escape(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"')
body = ''
for n in wanted('string'):
    text = words(n).capitalize()
    if n in fmt:
        kind, k = fmt[n]
        text += ' ' + ' '.join(('{%d}' % i) if kind == 'mf' else ('%%%d$s' % (i + 1)) for i in range(k))
    body += '    <string name="%s">%s</string>\n' % (n, xml_escape(text))
values('strings_code', body)

NAMED = {'white': 'FFFFFF', 'black': '000000', 'transparent': '00000000', 'red': 'FF3B30', 'blue': '2F7BFF', 'green': '34C759',
         'gray': '999999', 'grey': '999999', 'orange': 'FF9500', 'yellow': 'FFCC00', 'bg': 'F5F5F5', 'background': 'F5F5F5',
         'line': 'E5E5E5', 'main': '2F7BFF', 'error': 'FF3B30', 'online': '34C759', 'offline': '999999', 'money': 'FF3B30'}
def colour(n):
    m = re.search(r'(?:^|_|text|color|font)([0-9A-Fa-f]{8}|[0-9A-Fa-f]{6}|[0-9A-Fa-f]{3})$', n)
    if m:
        h = m.group(1)
        return '#' + (''.join(c * 2 for c in h) if len(h) == 3 else h).upper()
    if '50transparent' in n: return '#80FFFFFF'
    for k, v in NAMED.items():
        if k in n.lower().split('_') or n.lower().endswith(k):
            return '#' + v
    return '#666666'
values('colors_code', ''.join('    <color name="%s">%s</color>\n' % (n, colour(n)) for n in wanted('color')))
def dimen(n):
    m = re.match(r'(dp|sp)_(\d+)$', n)
    return '%s%s' % (m.group(2), m.group(1)) if m else '8dp'
values('dimens_code', ''.join('    <dimen name="%s">%s</dimen>\n' % (n, dimen(n)) for n in wanted('dimen')))

# placeholder art: one small solid PNG each, a colour from its name
def png(path, rgb, size=24):
    raw = b''.join(b'\0' + bytes(rgb) * size for _ in range(size))
    chunk = lambda k, d: struct.pack('>I', len(d)) + k + d + struct.pack('>I', zlib.crc32(k + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    if not os.path.exists(path):
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'wb').write(data)
for kind in ('drawable', 'mipmap'):
    for n in wanted(kind):
        h = hashlib.md5(n.encode()).digest()
        png('%s/%s/%s.png' % (RES, kind, n), (64 + h[0] % 160, 64 + h[1] % 160, 64 + h[2] % 160))
print('layouts', gen_layouts, {k: len(wanted(k)) for k in refs}, file=sys.stderr)

# ---- manifest: every activity, service and receiver that the sources hold ---------------------------------
kinds = {'android.app.Activity': 'activity', 'android.app.Service': 'service', 'android.content.BroadcastReceiver': 'receiver'}
entries = []
for p, t in code.items():
    if p.startswith('src/test'):
        continue
    for fqn in classes_in.get(p, []):
        if '$' in fqn:
            continue
        m = re.search(r'((?:public|abstract|final|\s)*)\b(class)\s+' + re.escape(fqn.rsplit('.', 1)[1]) + r'\b', t)
        if not m or 'abstract' in m.group(1):
            continue
        chain = supers(fqn)
        for base, kind in kinds.items():
            if base in chain:
                entries.append((kind, fqn))
LAUNCHERS = {'com.valvotra.htjxuser.activity.SplashScreenActivity', 'com.braravex.y.logic.main.SplashActivity'}
SINGLE_TASK = {'com.valvotra.htjxuser.HomeActivity'}
out = []
for kind, fqn in sorted(entries, key=lambda e: (e[0], e[1])):
    attrs = ' android:launchMode="singleTask"' if fqn in SINGLE_TASK else ''
    if fqn in LAUNCHERS:
        out.append('        <%s android:name="%s" android:exported="true"%s>\n            <intent-filter>\n'
                   '                <action android:name="android.intent.action.MAIN" />\n'
                   '                <category android:name="android.intent.category.LAUNCHER" />\n'
                   '            </intent-filter>\n        </%s>' % (kind, fqn, attrs, kind))
    else:
        out.append('        <%s android:name="%s"%s />' % (kind, fqn, attrs))
man = open('src/main/AndroidManifest.xml', encoding='utf8').read()
a = '        <!-- components: generated from the sources -->'
b = '        <!-- end of components -->'
if a in man:
    man = man[:man.index(a) + len(a)] + '\n' + '\n'.join(out) + '\n' + man[man.index(b):]
    open('src/main/AndroidManifest.xml', 'w', encoding='utf8').write(man)
print('manifest entries', len(out), file=sys.stderr)
