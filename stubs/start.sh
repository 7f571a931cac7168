#!/usr/bin/env bash
# Starts the stand-ins in the background, each only where it doesn't run yet: the shop's server
# (server.py, HTTP on port 80 and FTP) and the printer (printer.sh).
cd "$(dirname "$0")"
if ! (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
	nohup /usr/bin/python3 server.py > server.log 2>&1 &
	for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break; sleep 0.2; done
fi
bash printer.sh
