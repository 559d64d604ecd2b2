#!/bin/bash
# Key and certificate of the stand-in server (stubs/server), made at build time and never committed:
#   target/stub-tls/server.p12  the server's key and self-signed certificate, its subjectAltName listing
#                               every host name of stubs/hosts
#   target/stub-tls/trust.p12   a trust store holding that certificate (-Djavax.net.ssl.trustStore=)
# Made again only when missing or when stubs/hosts is newer.
set -e
cd "$(dirname "$0")/.."
D=target/stub-tls; PASS=changeit
if [ -f $D/server.p12 ] && [ -f $D/trust.p12 ] && [ ! stubs/hosts -nt $D/server.p12 ]; then exit 0; fi
rm -rf $D; mkdir -p $D
SAN=$(grep -vE '^\s*(#|$)' stubs/hosts | awk '{for (i = 2; i <= NF; i++) print "dns:" $i}' | sort -u | paste -sd, -)
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub server" \
  -ext "SAN=dns:localhost,$SAN" -keystore $D/server.p12 -storetype PKCS12 -storepass $PASS -keypass $PASS > /dev/null 2>&1
keytool -exportcert -alias stub -keystore $D/server.p12 -storepass $PASS -rfc -file $D/server.crt > /dev/null 2>&1
keytool -importcert -noprompt -alias stub -file $D/server.crt -keystore $D/trust.p12 -storetype PKCS12 \
  -storepass $PASS > /dev/null 2>&1
