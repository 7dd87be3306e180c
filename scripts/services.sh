#!/usr/bin/env bash
# Installs (when missing) and starts MariaDB and Redis from Debian's packages, then creates the
# database tiktok_members and its user tiktok/tiktok. Safe to run again.
set -euo pipefail

if ! command -v mariadbd >/dev/null 2>&1 || ! command -v redis-server >/dev/null 2>&1; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server redis-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null || (mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld && (mysqld_safe >/dev/null 2>&1 &))
fi
if ! redis-cli ping >/dev/null 2>&1; then
  redis-server --daemonize yes >/dev/null
fi

for _ in $(seq 1 30); do
  mariadb-admin ping >/dev/null 2>&1 && redis-cli ping >/dev/null 2>&1 && break
  sleep 1
done

mariadb -e "CREATE DATABASE IF NOT EXISTS tiktok_members DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'tiktok'@'localhost' IDENTIFIED BY 'tiktok';
CREATE USER IF NOT EXISTS 'tiktok'@'127.0.0.1' IDENTIFIED BY 'tiktok';
GRANT ALL PRIVILEGES ON tiktok_members.* TO 'tiktok'@'localhost';
GRANT ALL PRIVILEGES ON tiktok_members.* TO 'tiktok'@'127.0.0.1';
FLUSH PRIVILEGES;"
echo "MariaDB and Redis are up; database tiktok_members ready."
