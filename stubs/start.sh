#!/usr/bin/env bash
# Starts the app as Android does (the Application, then the manifest's launcher activity) under
# Robolectric, with the servers of stubs/ up; seeds the clubs of stubs/discos.json when the Parse
# server holds none. Saves target/screenshots/start.png and prints the texts on the screen.
set -euo pipefail
cd "$(dirname "$0")/.."
trap 'bash stubs/down.sh' EXIT
bash stubs/up.sh
H=(-H "X-Parse-Application-Id: fiesta" -H "X-Parse-Master-Key: masterkey123" -H "Content-Type: application/json")
if ! curl -sf "${H[@]}" "http://127.0.0.1:1337/parse/classes/Discos?limit=1" | grep -q objectId; then
  curl -sf "${H[@]}" -X POST --data-binary @stubs/discos.json http://127.0.0.1:1337/parse/batch >/dev/null
fi
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
