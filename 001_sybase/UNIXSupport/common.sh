# Sourced by the other UNIXSupport scripts, which the installer beans run as
# "sh UNIXSupport/<name>.sh <server folder> ..." (from the installer's folder) or from the copies in
# <server folder>/repra/_uninst/UNIXSupport/ (uninstall).
# The application servers are not here: an application counts as deployed in a server folder when
# it lies in <server folder>/deploy/<application name>. The runtime deployed is the one built by
# 003_repra below REPRA_BUILD (default: the project holding this folder): 003_repra/target/*.jar,
# the jars in 003_repra/target/dependency, and the home content 003_repra/src/main/home, which goes
# to <server folder>/repra unless that already holds a home; deployPlugin.sh puts the plug-in bundle
# built by 002_connector (002_connector/target/*.jar) into Eclipse.

APP15=SybaseRepConnector15
APP25=SybaseRepConnector
APP20=Repra

# server_folder <folder>: stops the script unless the folder exists
server_folder() {
    if [ ! -d "$1" ]; then
        echo "No application server folder $1" >&2
        exit 1
    fi
}

# list_apps <folder>: one line per deployed application
list_apps() {
    server_folder "$1"
    for app in "$1"/deploy/*; do
        if [ -d "$app" ]; then
            basename "$app"
        fi
    done
}

# delete_app <folder> <application>
delete_app() {
    server_folder "$1"
    if [ -d "$1/deploy/$2" ]; then
        rm -rf "$1/deploy/$2"
        echo "Removed $2"
    fi
}

# built <folder below the build>: sets BUILD, and JAR to a jar built there, or stops the script
built() {
    BUILD=${REPRA_BUILD:-$(cd "$(dirname "$0")/../.." && pwd)}
    JAR=
    for jar in "$BUILD/$1"/*.jar; do
        if [ -f "$jar" ]; then
            JAR=$jar
        fi
    done
    if [ -z "$JAR" ]; then
        echo "Not built: no jar in $BUILD/$1" >&2
        exit 1
    fi
}

# deploy_app <folder> <application>: copies the runtime, and these scripts for the uninstall
deploy_app() {
    server_folder "$1"
    built 003_repra/target
    app_dir="$1/deploy/$2"
    rm -rf "$app_dir"
    mkdir -p "$app_dir/lib" "$1/repra/_uninst/UNIXSupport" || exit 1
    cp "$BUILD"/003_repra/target/*.jar "$app_dir/lib/" || exit 1
    if [ -d "$BUILD/003_repra/target/dependency" ]; then
        cp "$BUILD"/003_repra/target/dependency/*.jar "$app_dir/lib/" || exit 1
    fi
    if [ ! -f "$1/repra/security/repralogin.key" ]; then
        cp -R "$BUILD/003_repra/src/main/home/." "$1/repra/" || exit 1
    fi
    cp "$(dirname "$0")"/*.sh "$1/repra/_uninst/UNIXSupport/" || exit 1
    echo "Deployed $2"
}
