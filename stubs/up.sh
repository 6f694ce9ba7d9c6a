#!/usr/bin/env bash
# Starts the app's servers on 127.0.0.1 for the tests and the start command:
# PostgreSQL 15 (Debian) + the real parse-server (npm, stubs/parse-server) on :5433 / :1337,
# with the app's analytics kept in $RUN/analytics.log (parse-analytics.js), and the small stand-ins for Twitter (:1339, twitter-server.js) and the YouTube Data API (:1338, youtube-server.js).
# Stop them with stubs/down.sh.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
RUN=${RUN:-/tmp/fiesta-run}; PGBIN=/usr/lib/postgresql/15/bin; PGPORT=5433
[ -x $PGBIN/initdb ] || { apt-get update -q >/dev/null; DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql >/dev/null; }
[ -d "$HERE/parse-server/node_modules/parse-server" ] || (cd "$HERE/parse-server" && npm ci --no-audit --no-fund >/dev/null)
mkdir -p "$RUN"; install -d -o postgres -g postgres -m 700 "$RUN/pg"
[ -s "$RUN/pg/data/PG_VERSION" ] || runuser -u postgres -- $PGBIN/initdb -D "$RUN/pg/data" -U postgres --auth=trust >/dev/null
runuser -u postgres -- $PGBIN/pg_ctl -D "$RUN/pg/data" status >/dev/null || runuser -u postgres -- $PGBIN/pg_ctl -D "$RUN/pg/data" -l "$RUN/pg/pg.log" -w \
  -o "-c listen_addresses=127.0.0.1 -p $PGPORT -k $RUN/pg -c fsync=off" start >/dev/null
psql -h 127.0.0.1 -p $PGPORT -U postgres -qc 'CREATE DATABASE parse' 2>/dev/null || true
start() { # name, command...
  local name=$1; shift
  if [ -s "$RUN/$name.pid" ] && kill -0 "$(cat "$RUN/$name.pid")" 2>/dev/null; then return; fi
  "$@" >"$RUN/$name.log" 2>&1 &
  echo $! >"$RUN/$name.pid"
}
start parse env FIESTA_RUN="$RUN" "$HERE/parse-server/node_modules/.bin/parse-server" --appId fiesta --masterKey masterkey123 --clientKey clientkey123 \
  --databaseURI "postgres://postgres@127.0.0.1:$PGPORT/parse" --host 127.0.0.1 --port 1337 \
  --mountPath /parse --serverURL http://127.0.0.1:1337/parse \
  --allowClientClassCreation true --enableSanitizedErrorResponse false --logsFolder "$RUN/logs" --analyticsAdapter "$HERE/parse-analytics.js"
start twitter node "$HERE/twitter-server.js"
start youtube node "$HERE/youtube-server.js"
for _ in $(seq 150); do curl -sf http://127.0.0.1:1337/parse/health >/dev/null && exit 0; sleep 0.2; done
echo "parse-server did not become healthy" >&2; tail -20 "$RUN/parse.log" >&2; exit 1
