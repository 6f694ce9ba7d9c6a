#!/usr/bin/env bash
# Stops what stubs/up.sh started.
RUN=${RUN:-/tmp/fiesta-run}
for name in parse twitter youtube; do
  if [ -s "$RUN/$name.pid" ]; then P=$(cat "$RUN/$name.pid"); kill "$P" 2>/dev/null && while kill -0 "$P" 2>/dev/null; do sleep 0.1; done; rm -f "$RUN/$name.pid"; fi
done
[ -s "$RUN/pg/data/postmaster.pid" ] && runuser -u postgres -- /usr/lib/postgresql/15/bin/pg_ctl -D "$RUN/pg/data" -m fast -w stop >/dev/null
true
