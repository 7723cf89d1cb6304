#!/usr/bin/env python3
"""Fixed point for the excluded lists of some folders.
usage: python3 excluded/refresh.py WORKDIR FOLDER [FOLDER ...]   (after `mvn -B package -DskipTests`, for target/classpath.txt)
Reads excluded/*.txt; for the FOLDERs named, drops every entry whose reason starts with
'does not compile yet' (copies and split parts stay), then compiles the whole build with javac
(the libraries of target/classpath.txt, stubs/src/main/java too) again and again, leaving out each file of those
FOLDERs that fails, until all compiles. Rewrites excluded/FOLDER.txt for those FOLDERs only.
Files of other folders that fail (another helper's work in progress, or a break that your change caused in
them: check!) are printed as a WARNING and left out of this run only; errors in stubs/ stop it.
Env REFRESH_SLOTS: how many runs may compile at once (default 4). Env CP_FILE: another class-path file (for a library not yet in pom.xml). Name all folders at once to let files that
need each other across folders come in together."""
import sys,os,re,subprocess,collections,glob,fcntl,time
root=os.environ.get('ROOT',os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
work=sys.argv[1]; folders=set(sys.argv[2:])
os.makedirs(work,exist_ok=True)
files=[]
for d in sorted(os.listdir(root)):
    if re.match(r'\d{3}_',d):
        for dp,dn,fn in os.walk(os.path.join(root,d,'src/main/java')):
            for f in fn:
                if f.endswith('.java'): files.append(os.path.relpath(os.path.join(dp,f),root))
excl={}
for p in glob.glob(root+'/excluded/*.txt'):
    reason=None
    for line in open(p):
        line=line.rstrip('\n')
        if line.startswith('#'): reason=line[2:]; continue
        if line.strip(): excl[line.strip()]=reason
for f in list(excl):
    if f.split('/')[0] in folders and (excl[f] or '').startswith('does not compile yet'):
        del excl[f]
cp=open(os.environ.get('CP_FILE',os.path.join(root,'target/classpath.txt'))).read().strip()
stubs=[os.path.join(dp,f) for dp,dn,fn in os.walk(root+'/stubs/src/main/java') for f in fn if f.endswith('.java')]
slot=None  # at most REFRESH_SLOTS (default 4) runs compile at once on this machine
while slot is None:
    for i in range(int(os.environ.get('REFRESH_SLOTS','4'))):
        fd=open(f'/tmp/refresh-slot.{i}','w')
        try: fcntl.flock(fd,fcntl.LOCK_EX|fcntl.LOCK_NB); slot=fd; break
        except OSError: fd.close()
    else: time.sleep(2)
it=0
while True:
    it+=1
    inc=[f for f in files if f not in excl and os.path.exists(os.path.join(root,f))]
    open(work+'/args','w').write('\n'.join([os.path.join(root,f) for f in inc]+stubs))
    out_dir=work+'/out'; subprocess.run(['rm','-rf',out_dir]); os.makedirs(out_dir)
    r=subprocess.run(['javac','-J-Xmx4g','--release','8','-nowarn','-proc:none','-encoding','UTF-8','-Xmaxerrs','100000','-XDshould-stop.ifError=FLOW','-d',out_dir,'-cp',cp,'@'+work+'/args'],capture_output=True,text=True,cwd=root)
    out=r.stdout+r.stderr
    open(work+'/last.txt','w').write(out)
    errs=collections.defaultdict(list); other=[]
    cur=None
    for line in out.splitlines():
        m=re.match(r'^('+re.escape(root)+r'/(.*?\.java)):\d+: error: (.*)$',line)
        if m:
            cur=m.group(2); errs[cur].append(m.group(3)); continue
        m=re.match(r'^\s+symbol:\s+(?:class|variable|method)\s+(.*)$',line)
        if m and cur: errs[cur][-1]+=' '+m.group(1)
    print('iteration',it,'compiled',len(inc),'failing',len(errs),flush=True)
    if r.returncode!=0 and not errs:
        print(out[-3000:]); sys.exit(1)
    stub_errs=[f for f in errs if f.startswith('stubs/')]
    if stub_errs:
        print('errors in stubs/ (see',work+'/last.txt): nothing written')
        for f in stub_errs[:30]: print(' ',f,errs[f][0][:150])
        sys.exit(1)
    bad=[f for f in errs if f.split('/')[0] not in folders]
    for f in bad:
        print('  WARNING: fails outside your folders, left out of this run only:',f,errs[f][0][:150])
        excl[f]='(outside)'
        del errs[f]
    if not errs and not bad: break
    for f,es in errs.items(): excl[f]='does not compile yet: '+es[0][:200]
by=collections.defaultdict(lambda: collections.defaultdict(list))
for f,r in excl.items():
    if f.split('/')[0] in folders: by[f.split('/')[0]][r].append(f)
for d in folders:
    p=f'{root}/excluded/{d}.txt'
    rs=by.get(d)
    if not rs:
        if os.path.exists(p): os.remove(p)
        print(d,': every file in the build'); continue
    with open(p,'w') as o:
        o.write(f'# {d}: files left out of the build, each under the reason why (one path a line; "#" lines are comments)\n')
        def key(r): return (0 if r.startswith('another') else 1 if r.startswith('split') else 2, r)
        for r in sorted(rs,key=key):
            o.write(f'# {r}\n')
            for f in sorted(rs[r]): o.write(f+'\n')
    print(d,':',sum(len(v) for v in rs.values()),'left out')
