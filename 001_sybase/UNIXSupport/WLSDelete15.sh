#!/bin/sh
# WLSDelete15.sh <server folder> <server install folder> <server> <t3://host:port> <user> <password|-no_pass>: removes the deployed application
. "$(dirname "$0")/common.sh"
delete_app "$1" "$APP15"
