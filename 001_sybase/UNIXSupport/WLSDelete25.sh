#!/bin/sh
# WLSDelete25.sh <server folder> <server install folder> <server> <t3://host:port> <user> <password|-no_pass>: removes the application of version 2.5
. "$(dirname "$0")/common.sh"
delete_app "$1" "$APP25"
