#!/bin/sh
# Start the app as a user does, under Robolectric (its host here): the manifest's launcher
# activity, then optional steps, then a screenshot PNG and the texts on screen.
#   ./run-app.sh                         -> target/screenshots/app.png
#   ./run-app.sh nav:About               (a drawer item by title)
#   ./run-app.sh click:fab_camera back   (a click by view id name, the back key)
#   ./run-app.sh --out=target/screenshots/x.png --qualifiers=+land
set -eu
cd "$(dirname "$0")"
sh ./install-tools.sh >/dev/null
mvn -B -q -DskipTests test-compile
exec java -Dscreenshot.dir=target/screenshots \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  camerascanner.photoscanner.pdfconverter.RunApp "$@"
