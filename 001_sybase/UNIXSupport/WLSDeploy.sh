#!/bin/sh
# WLSDeploy.sh <server folder> <server install folder> <server> <t3://host:port> <user> <password|-no_pass>: deploys the runtime there
. "$(dirname "$0")/common.sh"
deploy_app "$1" "$APP15"
