#!/bin/sh
# WLSList.sh <server folder> <server install folder> <server> <t3://host:port> <user> <password>: the applications deployed there
. "$(dirname "$0")/common.sh"
list_apps "$1"
