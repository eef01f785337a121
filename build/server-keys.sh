#!/usr/bin/env bash
# Build step (generate-test-resources): makes the stand-in server's HTTPS key and the trust store the
# tests hand to the JVM, with the JDK's keytool. The certificate names every host in stubs/server/hosts.
#   <target>/server-keys/server.p12: the server's key and certificate (StubServer reads it)
#   <target>/server-keys/trust.p12: that certificate alone, as -Djavax.net.ssl.trustStore
set -euo pipefail
target="$1"
hosts="$(pwd)/stubs/server/hosts"
out="$target/server-keys"
pass=stubserver
if [ -f "$out/trust.p12" ] && [ "$out/trust.p12" -nt "$hosts" ]; then
  exit 0
fi
rm -rf "$out" && mkdir -p "$out"
san="$(awk '!/^#/ && NF > 1 {printf "%sdns:%s", (n++ ? "," : ""), $2}' "$hosts")"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=server.example" \
  -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass" -noprompt
keytool -exportcert -alias server -keystore "$out/server.p12" -storepass "$pass" -file "$out/server.crt"
keytool -importcert -alias server -file "$out/server.crt" -keystore "$out/trust.p12" -storetype PKCS12 \
  -storepass "$pass" -noprompt
