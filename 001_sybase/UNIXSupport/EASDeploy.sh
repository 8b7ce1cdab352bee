#!/bin/sh
# EASDeploy.sh <server folder>: deploys the runtime there
. "$(dirname "$0")/common.sh"
deploy_app "$1" "$APP15"
