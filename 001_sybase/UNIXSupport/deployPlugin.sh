#!/bin/sh
# deployPlugin.sh <eclipse folder> <ALL or empty>: unpacks the plug-in bundle built by 002_connector
# (002_connector/target/*.jar, see common.sh) into <eclipse folder>/plugins/com.sybase.connector.ui.2.5.0.
# With ALL the Eclipse folder may be new; no Eclipse is shipped, so it then gets only the plugins folder.
. "$(dirname "$0")/common.sh"
built 002_connector/target
if [ "$2" != "ALL" ] && [ ! -d "$1/plugins" ]; then
    echo "No Eclipse plugins folder in $1" >&2
    exit 1
fi
plugin="$1/plugins/com.sybase.connector.ui.2.5.0"
rm -rf "$plugin"
mkdir -p "$plugin" || exit 1
(cd "$plugin" && jar xf "$JAR") || exit 1
echo "Installed the plug-in in $plugin"
