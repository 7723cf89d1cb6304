#!/bin/sh
# Stand-in for WebSphere Application Server's bin/stopServer.sh, which is not to be had. The setup's restart runs
# "stopServer.sh SERVER -profileName NAME [-username USER -password PASSWORD] ; startServer.sh SERVER -profileName NAME"
# in a shell that the repository server started: this stops that server (the process id in its data folder's
# server.pid) and keeps its working folder and command line, by the shell's process id, for startServer.sh.
server=$(ps -o ppid= -p $PPID | tr -d ' ')
cd /proc/$server/cwd || exit 1
data=$(tr '\0' '\n' < /proc/$server/cmdline | sed -n '/^com\.ibm\.ram\.ewas\.startserver\./{n;p;q}')
pid=$(cat "$data/server.pid") || exit 1
{ pwd -P; tr '\0' '\n' < /proc/$pid/cmdline; } > "${TMPDIR:-/tmp}/stopServer.$PPID"
echo "Stopping $1 (process $pid)"
kill $pid
while kill -0 $pid 2>/dev/null; do sleep 1; done
