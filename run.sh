#!/bin/sh
# Build and test: install the Debian tools the build needs where they are missing, then Maven.
set -eu
cd "$(dirname "$0")"
sh ./install-tools.sh
mvn -B test "$@"
