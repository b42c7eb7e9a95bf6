#!/bin/sh
# The start command: launches the app from the manifest's launcher under Robolectric, with the
# server stand-in on this machine (src/test/java/com/bridalor/ykxtapp/StartApp.kt), and prints the
# visible screen's texts. Where Robolectric's native graphics library loads (x86_64), it draws the
# screen into target/start-screen.png.
G=LEGACY
[ "$(uname -m)" = x86_64 ] && G=NATIVE
mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$G "$@"
