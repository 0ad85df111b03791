#!/usr/bin/env bash
# Makes the SDK's rule databases from src/main/sql/NAME.sql and packs each into the asset
# target/assets/NAME.7z, which DatabaseHelper unpacks at start; src/main/assets is copied beside.
set -euo pipefail
out=target/assets db=target/rules
rm -rf $out $db && mkdir -p $out $db
for sql in src/main/sql/*.sql; do
  name=$(basename "$sql" .sql)
  python3 -c 'import sqlite3,sys; c=sqlite3.connect(sys.argv[1]); c.executescript(open(sys.argv[2]).read()); c.commit()' "$db/$name" "$sql"
  (cd $db && 7z a -bd -y "../assets/$name.7z" "$name" >/dev/null)
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. $out/; fi
