#!/usr/bin/env python3
# git merge driver for build/excluded.txt: a line removed by either side is removed; a line added
# by either side is kept.
import sys
o, a, b = sys.argv[1:4]
O = set(open(o).read().splitlines()); A = open(a).read().splitlines(); B = open(b).read().splitlines()
SA, SB = set(A), set(B)
head = [l for l in A if l.startswith('#')]
keep = {l for l in O if l in SA and l in SB} | (SA - O) | (SB - O)
open(a, 'w').write('\n'.join(head + sorted(l for l in keep if l and not l.startswith('#'))) + '\n')
