#!/bin/sh
# EASList20.sh <server folder>: tells whether version 2.0 of the application is deployed there
. "$(dirname "$0")/common.sh"
server_folder "$1"
if [ -d "$1/deploy/$APP20" ]; then
    echo "$APP20 2.0 exists"
fi
