#!/bin/sh
# EASDelete25.sh <server folder>: removes the application of version 2.5
. "$(dirname "$0")/common.sh"
delete_app "$1" "$APP25"
