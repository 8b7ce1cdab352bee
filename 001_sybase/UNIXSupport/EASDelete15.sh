#!/bin/sh
# EASDelete15.sh <server folder>: removes the deployed application
. "$(dirname "$0")/common.sh"
delete_app "$1" "$APP15"
