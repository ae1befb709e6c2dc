#!/usr/bin/env bash
# Stand-in for the supplier's SFTP host "files.supplier.example": an OpenSSH server on 127.0.0.1
# port 22 whose one user, named in vault.txt beside this script, logs in with that password and
# sees only files/ (copied to a root-owned chroot) over SFTP. Run as root; running it again
# restarts the server with the same host key.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=/srv/supplier-sftp
conf=/etc/ssh/supplier-sftp

if ! command -v sshd >/dev/null && [ ! -x /usr/sbin/sshd ]; then
    apt-get update
    apt-get install -y openssh-server
fi

IFS=$'\t' read -r _ user password < "$here/vault.txt"
id "$user" >/dev/null 2>&1 || useradd --no-create-home --shell /usr/sbin/nologin "$user"
echo "$user:$password" | chpasswd

# sshd refuses a chroot with a component that is not root-owned or is writable by others.
rm -rf "$root"
mkdir -p "$root"
cp -r "$here/files/." "$root"
chown -R root:root "$root"
chmod -R u=rwX,go=rX "$root"

mkdir -p "$conf" /run/sshd
[ -f "$conf/host_key" ] || ssh-keygen -q -t ed25519 -N '' -f "$conf/host_key"
cat > "$conf/sshd_config" <<CONF
ListenAddress 127.0.0.1
Port 22
HostKey $conf/host_key
PidFile $conf/sshd.pid
PasswordAuthentication yes
KbdInteractiveAuthentication no
UsePAM yes
Subsystem sftp internal-sftp
Match User $user
    ChrootDirectory $root
    ForceCommand internal-sftp
    AllowTcpForwarding no
    X11Forwarding no
CONF

if [ -f "$conf/sshd.pid" ]; then
    pid=$(cat "$conf/sshd.pid")
    kill "$pid" 2>/dev/null || true
    for _ in $(seq 50); do
        [ -e "/proc/$pid" ] || break
        sleep 0.1
    done
    rm -f "$conf/sshd.pid"
fi
/usr/sbin/sshd -f "$conf/sshd_config"
echo "SFTP host for $user listening on 127.0.0.1:22"
