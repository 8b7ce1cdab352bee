#!/bin/sh
# EASDelete20.sh <server folder> <host> <port> <user> <password|-no_pass>: removes the application of version 2.0
. "$(dirname "$0")/common.sh"
delete_app "$1" "$APP20"
