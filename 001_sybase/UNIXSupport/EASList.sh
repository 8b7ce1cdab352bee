#!/bin/sh
# EASList.sh <server folder>: the applications deployed there
. "$(dirname "$0")/common.sh"
list_apps "$1"
