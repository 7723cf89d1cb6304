#!/bin/sh
# Stand-in for WebSphere Application Server's bin/startServer.sh, which is not to be had: after stopServer.sh in the
# same shell, it starts the repository server again in its working folder with the command line it had.
saved="${TMPDIR:-/tmp}/stopServer.$PPID"
[ -f "$saved" ] || exit 1
cd "$(head -n 1 "$saved")" || exit 1
tail -n +2 "$saved" | tr '\n' '\0' | nohup xargs -0 sh -c '"$@" > /dev/null 2>&1 &' sh > /dev/null 2>&1
rm -f "$saved"
